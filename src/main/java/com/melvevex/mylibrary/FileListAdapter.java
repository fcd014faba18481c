package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter used by the file list for efficiently populating views.
 *
 */
public class FileListAdapter extends CursorAdapter {
   /**
    * Indexes are 0 until changeCursor looks them up by name. getColumnIndex returns -1 for a
    * missing column.
    */
   private int nameColumn = 0;
   private int createdDateColumn = 0;
   private int thumbnailUrlColumn = 0;
   private int heightColumn = 0;
   private int widthColumn = 0;
   private int sizeColumn = 0;
   private int isImageColumn = 0;
   private int typeColumn = 0;
   /**
    * Loaded once from the first context's resources and shared by every adapter afterwards.
    */
   private static String imageInfoFormat;
   private static String documentInfoFormat;
   /**
    * Shared by all instances. Formats an abbreviated month, a two-digit day and a four-digit year.
    */
   private static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
   private LayoutInflater inflater;
   private Picasso picasso;

   /**
    * A cached view holder is kept with each view
    */
   protected static class Holder {
      public TextView fileNameView;
      public TextView fileInfoView;
      public ImageView thumbnailView;

      public Holder(View view) {
         Views.inject(this, view);
      }
   }

   /**
    * Creates file list adapter that can be applied to a ListView.
    * @param context the Context for this ListView
    */
   public FileListAdapter(final Context context, Picasso picasso) {
      // Starts without a cursor and without auto-requery; data arrives through changeCursor.
      super(context, null, false);
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.picasso = picasso;

      if(documentInfoFormat == null) {
         documentInfoFormat = context.getResources().getString(R.string.document_file_info);
      }
      if(imageInfoFormat == null) {
         imageInfoFormat = context.getResources().getString(R.string.image_file_info);
      }
   }

   /**
    * Initialize named cursor columns once after the cursor is set.
    * @param cursor the cursor that will be used for this adapter
    */
   @Override
   public void changeCursor(Cursor cursor) {
      super.changeCursor(cursor);
      // A null cursor keeps the previous indexes.
      if(cursor != null) {
         nameColumn = cursor.getColumnIndex("Name");
         createdDateColumn = cursor.getColumnIndex("CreatedDate");
         thumbnailUrlColumn = cursor.getColumnIndex("ThumbnailUrl");
         heightColumn = cursor.getColumnIndex("Height");
         widthColumn = cursor.getColumnIndex("Width");
         sizeColumn = cursor.getColumnIndex("Size");
         isImageColumn = cursor.getColumnIndex("IsImage");
         typeColumn = cursor.getColumnIndex("Type");
      }
   }

   /**
    * Used to create inflate a new view, but the view will not be populated at this point.
    * It can be reused for other data.
    * @param context the Context this view is attached to
    * @param cursor the cursor to create the view for
    * @param viewGroup the view group this will be attached to
    * @return the view that was inflated
    */
   @Override
   public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
      View view = inflater.inflate(R.layout.li_files, viewGroup, false);
      // The holder is kept as the view tag, so bindView reuses its views without looking them up
      // again.
      view.setTag(new Holder(view));
      return view;
   }

   /**
    * Binds one row in the adapter to a view.
    * @param view the view to bind to the data
    * @param context the Context this view is attached to
    * @param cursor the cursor to create the view for
    */
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      Holder holder = (Holder)view.getTag();
      holder.fileNameView.setText(cursor.getString(nameColumn));

      // The size is read as a long, and a negative value is shown as 0.
      long sizeBytes = cursor.getLong(sizeColumn);
      String strSize = StringUtils.formatFileSize((sizeBytes >= 0) ? sizeBytes : 0L);
      // CreatedDate is read as milliseconds since the epoch.
      String date = dateFormat.format(new Date(cursor.getLong(createdDateColumn)));
      RequestBuilder rb;

      // A nonzero IsImage marks an image, which loads its thumbnail URL. Other rows get a
      // placeholder chosen from Type. Type must hold the exact name of a FileType constant,
      // because valueOf throws otherwise.
      if(cursor.getInt(isImageColumn) > 0) {
         String fileInfo = String.format(imageInfoFormat, date, cursor.getInt(widthColumn), cursor.getInt(heightColumn), strSize);
         holder.fileInfoView.setText(fileInfo);
         rb = picasso.load(cursor.getString(thumbnailUrlColumn)).resizeDimen(R.dimen.thumbnail_width, R.dimen.thumbnail_height).centerCrop();
      } else {
         String fileInfo = String.format(documentInfoFormat, date, strSize);
         holder.fileInfoView.setText(fileInfo);
         rb = picasso.load(getPlaceholderResId(FileType.valueOf(cursor.getString(typeColumn)))).resizeDimen(R.dimen.thumbnail_width, R.dimen.thumbnail_height).centerInside();
      }

      rb.placeholder(R.drawable.ic_library).into(holder.thumbnailView);
   }

   /**
    * Word, PowerPoint, Excel and PDF types each have a placeholder; any other type gets
    * ic_missing.
    */
   private int getPlaceholderResId(FileType fileType) {
      switch(fileType) {
         case DOCX:
         case DOC:
            return R.drawable.ic_doc_thumb;
         case PPTX:
         case PPT:
            return R.drawable.ic_ppt_thumb;
         case XLS:
         case XLSX:
            return R.drawable.ic_xls_thumb;
         case PDF:
            return R.drawable.ic_pdf_thumb;
         default:
            return R.drawable.ic_missing;
      }
   }
}
