/*
 * Renders each queued upload file as a list row with a thumbnail, a name, and one of: its size, an
 * error, a progress bar or a success line. getView inflates a row only once, keeps its child views
 * in a Holder stored as the row's tag, and then rebinds every field for the item at the current
 * position. The delete button posts a removal event on the bus, carrying the position the row was
 * last bound to. getAllFiles copies the current items out in display order.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Views;

import com.melvevex.mylibrary.data.UploadFile;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;
import com.melvevex.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UploadFilesAdapter extends ArrayAdapter<UploadFile> {

    /**
     * Caches a row's child views so recycled rows skip the lookups; the constructor fills the
     * fields through view injection.
     */
    static class Holder {
        public ImageView thumbnail;
        public TextView nameText;
        public View divider;
        public ProgressBar progressBar;
        public View deleteButton;
        public TextView statusText;

        public Holder(View row) {
            Views.inject(this, row);
        }

    }

    private final LayoutInflater layoutInflater;
    private final Picasso picasso;
    private final AppPreferences appPreferences;
    private final AndroidBus bus;
    /**
     * When true, rows show only the file size, and the visibility of the status text, bar, delete
     * button and divider is never changed here.
     */
    private final boolean showFileSize;

    public UploadFilesAdapter(Context context, Picasso picasso,
                              AppPreferences appPreferences, AndroidBus bus, boolean showFileSize) {
        // Zero is passed as the resource id because getView inflates rows itself.
        super(context, 0);

        this.picasso = picasso;
        this.appPreferences = appPreferences;
        this.bus = bus;
        this.showFileSize = showFileSize;

        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.li_upload_file, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);

            // Progress values are percentages, so a max of 100 makes 100 a full bar.
            holder.progressBar.setMax(100);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position set during the latest bind, not the position at
                    // inflation, because recycled rows are rebound to other items.
                    Integer position = (Integer)view.getTag();
                    UploadFilesAdapter.this.bus.post(new UploadFileRemovedEvent(position));
                }
            });

        } else {
            holder = (Holder)convertView.getTag();
        }

        UploadFile uploadFile = getItem(position);

        // Overwrite tag value with correct position
        holder.deleteButton.setTag(position);

        holder.nameText.setText(uploadFile.getName());

        // Progress ranges over -1 ... 0 ... 100
        int progress = uploadFile.getUploadProgress();
        if(showFileSize) {
            holder.statusText.setText(StringUtils.formatFileSize(uploadFile.getSize()));

        }
        else {

            // Progress of -1 means there was an error
            if (progress == -1) {
                Ln.debug("Showing error on: " + position + " - " + uploadFile);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(uploadFile.getErrorMessage());
                holder.progressBar.setVisibility(View.GONE);
            } else {

                holder.statusText.setText(StringUtils.formatFileSize(uploadFile.getSize()));

                // First make either progress bar or status text visible
                if (appPreferences.isUploading()) {
                    // This check comes before the completion check, so while any upload runs every
                    // row shows the bar, even rows at 0 or 100.
                    Ln.debug("Setting progress visible on: " + position + " - " + uploadFile);
                    holder.statusText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (progress == 100) {
                    // Upload has completed...
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("Uploaded successfully");
                    holder.progressBar.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);

                    // cheap way to hide divider
                    holder.divider.setVisibility(View.GONE);
                } else {
                    // Not uploading and not done: the size shows instead of the bar.
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }

            }

            // Then only show delete button and divider when not uploading and not uploaded
            holder.deleteButton.setVisibility((appPreferences.isUploading() || progress == 100 ? View.GONE : View.VISIBLE));
            // The divider follows the same rule as the delete button. With progress 40 and nothing
            // uploading both show; at 100, or during any upload, both are gone; error rows at -1
            // keep both when idle.
            holder.divider.setVisibility((appPreferences.isUploading() || progress == 100 ? View.GONE : View.VISIBLE));
        }


        // Make sure to always update progress so we don't hide it with recycled rows
        holder.progressBar.setProgress(progress);
        // Any positive progress fills the secondary track completely, so progress 30 draws 30 over
        // a full secondary bar; 0 and -1 clear it.
        if(progress > 0)
            holder.progressBar.setSecondaryProgress(100);
        else
            holder.progressBar.setSecondaryProgress(0);

        Ln.debug("Loading thumbnail: " + uploadFile.getFileUri());
        // Loads the file's URI, resized to the thumbnail dimension resources and center-cropped
        // into the row's image view.
        picasso.load(uploadFile.getFileUri())
                .resizeDimen(R.dimen.thumbnail_width, R.dimen.thumbnail_height)
                .centerCrop()
                .into(holder.thumbnail);

        return convertView;
    }

    /**
     * Builds a new list in display order, so later adapter changes don't alter it, though the
     * UploadFile objects themselves are shared.
     */
    public ArrayList<UploadFile> getAllFiles() {
        ArrayList<UploadFile> files = new ArrayList<UploadFile>(getCount());
        for(int i = 0; i < getCount(); i ++) {
            files.add(getItem(i));
        }
        return files;
    }
}
