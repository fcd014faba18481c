// Stand-in for CWAC MergeAdapter (not served here): written from NavigationFragment's calls.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its pieces (adapters and single views) one after another as one list.
 */
public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addView(View view, boolean enabled) {
        pieces.add(new ViewPiece(view, enabled));
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    /**
     * The piece that owns the position; local[0] is set to the position within that piece.
     */
    private ListAdapter pieceAt(int position, int[] local) {
        for (ListAdapter piece : pieces) {
            int count = piece.getCount();
            if (position < count) {
                local[0] = position;
                return piece;
            }
            position -= count;
        }
        // An out-of-range position throws here, while CWAC's MergeAdapter returns null, -1 or
        // false from these per-position methods instead.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).getItemId(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        return pieceAt(position, local).getView(local[0], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    /**
     * Each piece's types follow those of the pieces before it.
     */
    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (ListAdapter piece : pieces) {
            int count = piece.getCount();
            if (position < count) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : offset + type;
            }
            position -= count;
            offset += piece.getViewTypeCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Asks each piece in this stub; CWAC's MergeAdapter always returns false.
        for (ListAdapter piece : pieces) {
            if (!piece.areAllItemsEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        return pieceAt(position, local).isEnabled(local[0]);
    }

    /**
     * One row showing the given view. It has no row id.
     */
    private static class ViewPiece extends BaseAdapter {
        private final View view;
        private final boolean enabled;

        ViewPiece(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return enabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabled;
        }
    }
}
