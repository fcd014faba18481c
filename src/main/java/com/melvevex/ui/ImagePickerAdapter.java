/*
 * Feeds a grid with image thumbnails from a MediaStore cursor. changeCursor caches the column
 * positions that bindView then reads. Each row view carries a Holder with the image id and its
 * content URI, which the picker fragment reads when an item is clicked, and Picasso loads the
 * thumbnail into the view.
 */
package com.melvevex.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class ImagePickerAdapter extends CursorAdapter
{

	private WeakReference<Context> contextRef;

	private int dataColumnIndex = 0;

	private int idColumnIndex = 0;

	private LayoutInflater inflater;

	public ImagePickerAdapter(Context context)
	{
		// The adapter starts with no cursor until the loader delivers one, and it does not requery
		// automatically.
		super(context, null, false);
		contextRef = new WeakReference<Context>(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void changeCursor(Cursor cursor)
	{
		if (cursor != null)
		{
			dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		}
		// The indexes are set before the cursor is handed over, so rows bound from it use matching
		// columns. On null the previous indexes are kept, and a column missing from the cursor
		// gives -1.
		super.changeCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		ImageView imageView = (ImageView) inflater.inflate(R.layout.li_image_picker, parent, false);
		imageView.setTag(new Holder());
		return imageView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		ImageView image = (ImageView) view;
		Holder holder = (Holder) image.getTag();

		holder.setId(cursor.getInt(idColumnIndex));
		Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(holder.getId()));
		holder.setUri(imageUri);

		Picasso.with(contextRef.get())
				.load(imageUri)
				.resizeDimen(R.dimen.image_picker_thumbnail_width, R.dimen.image_picker_thumbnail_height)
				.centerCrop()
				.placeholder(R.drawable.image_picker)
				.into(image);
	}

	public static class Holder
	{
		private int id;

		private Uri uri;

		public void setId(int id)
		{
			this.id = id;
		}

		public int getId()
		{
			return id;
		}

		public void setUri(Uri uri)
		{
			this.uri = uri;
		}

		public Uri getUri()
		{
			return uri;
		}

	}
}
