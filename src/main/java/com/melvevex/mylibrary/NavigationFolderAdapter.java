/*
 * Cursor adapter for the navigation folder list. changeCursor caches the column positions of _id,
 * Name, ItemCount and TreeDepth. newView inflates a row, stores a Holder as its tag, and sets the
 * icon and, when counts are hidden, a chooser text style. bindView indents each row by its tree
 * depth and writes the name, with the item count when enabled. The column positions must be cached
 * before bindView runs, which holds when cursors arrive through changeCursor.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Views;

public class NavigationFolderAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private int iconResId;
    private final boolean showItemCount;

    private int idColumn;
    private int nameColumn;
    private int itemCountColumn;
    private int depthColumn;

    private final float leftMargin;
    private final float depthIndent;

    public NavigationFolderAdapter(Context context, int iconResId, boolean showItemCount) {
        // Starts with no cursor and no auto-requery; the data arrives later through changeCursor.
        super(context, null, false);

        this.iconResId = iconResId;
        this.showItemCount = showItemCount;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        leftMargin = context.getResources().getDimension(R.dimen.folder_left_margin);
        depthIndent = context.getResources().getDimension(R.dimen.folder_depth_indent);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // On null the previous column positions are kept; the super call then closes the old
        // cursor.
        if (cursor != null) {
            idColumn = cursor.getColumnIndex("_id");
            nameColumn = cursor.getColumnIndex("Name");
            itemCountColumn = cursor.getColumnIndex("ItemCount");
            depthColumn = cursor.getColumnIndex("TreeDepth");
        }

        super.changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.li_folder, parent, false);

        Holder holder = new Holder(view);
        view.setTag(holder);

        // The icon and text style depend only on constructor settings, so they are set once per
        // new row, not on every bind.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

        if (!showItemCount) {
            holder.label.setTextAppearance(context, R.style.TextAppearance_NavigationListItem_Chooser);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = (Holder) view.getTag();

        int depth = cursor.getInt(depthColumn);
        // Example: depth 2 with a 16 px margin and a 12 px indent gives 16 + 2 × 12 = 40 px of
        // left padding; a fractional result is truncated to int.
        int left = (int) (leftMargin + (depth * depthIndent));
        holder.label.setPadding(left, holder.label.getPaddingTop(), holder.label.getPaddingRight(),
                holder.label.getPaddingBottom());

        if (showItemCount) {
            holder.label.setText(cursor.getString(nameColumn) + " (" + cursor.getInt(itemCountColumn) + ")");
        } else {
            holder.label.setText(cursor.getString(nameColumn));
        }
    }

    static class Holder {
        public TextView label;

        public Holder(View view) {
            Views.inject(this, view);
        }
    }
}
