/*
 * Lists filter types, each with an icon and a file count such as "label (5)", reading the counts
 * from UserPreferences. updateFilters, run from the constructor, decides which types appear in the
 * list. getView recycles row views through a Holder whose label is bound by the view injector.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Views;

public class FilterAdapter extends ArrayAdapter<FilterType> {
    private final LayoutInflater inflater;
    private final UserPreferences preferences;

    public FilterAdapter(Context context, UserPreferences preferences) {
        // Passes resource id 0 because getView inflates its own row layout.
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.preferences = preferences;
        updateFilters();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and tags a new row only when there is no recycled view. A recycled row already
        // carries its Holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.li_folder, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        FilterType filterType = getItem(position);
        // Counts are read from preferences on each bind, so a changed count appears once the list
        // redraws.
        holder.label.setText(filterType.getLabel(getContext()) + " (" + getFilterCount(filterType) + ")");
        holder.label.setCompoundDrawablesWithIntrinsicBounds(getIconResource(filterType), 0, 0, 0);

        return convertView;
    }

    private int getIconResource(FilterType filterType) {
        int iconRes;

        switch (filterType) {
            case ALL:
                iconRes = R.drawable.ic_all;
                break;
            case MY_COMPUTER:
                iconRes = R.drawable.ic_my_computer;
                break;
            case RECENT:
                iconRes = R.drawable.ic_recent;
                break;
            case TRASH:
                iconRes = R.drawable.ic_trash;
                break;
            case MOBILE:
                iconRes = R.drawable.ic_mobile;
                break;
            case INSTAGRAM:
                iconRes = R.drawable.ic_instagram;
                break;
            case FACEBOOK:
                iconRes = R.drawable.ic_facebook;
                break;
            // Both stock types share one icon, and getFilterCount gives them the same stock image
            // count.
            case STOCK_IMAGE:
            case SHUTTERSTOCK:
                iconRes = R.drawable.ic_stock;
                break;
            // Any other unlisted type gets the folder icon.
            default:
                iconRes = R.drawable.ic_folder;
                break;
        }

        return iconRes;
    }

    private int getFilterCount(FilterType filterType) {
        int count;

        switch (filterType) {

            case ALL:
                count = preferences.getAllFileCount();
                break;
            case MY_COMPUTER:
                count = preferences.getMyComputerFileCount();
                break;
            case RECENT:
                count = preferences.getRecentFileCount();
                break;
            case MOBILE:
                count = preferences.getMobileFileCount();
                break;
            case INSTAGRAM:
                count = preferences.getInstagramFileCount();
                break;
            case FACEBOOK:
                count = preferences.getFacebookFileCount();
                break;
            case STOCK_IMAGE:
            case SHUTTERSTOCK:
                count = preferences.getStockImageFileCount();
                break;
            // TRASH has no stored count, so it shows 0.
            default:
                count = 0;
                break;
        }

        return count;
    }

    public void updateFilters() {
        // Turns off per-change notifications so that clear and each add don't each refresh the
        // list. The single notifyDataSetChanged at the end sends one update and turns auto-notify
        // back on.
        setNotifyOnChange(false);
        clear();
        // ALL and RECENT are always listed, and the other types only when their count is positive.
        // TRASH and SHUTTERSTOCK are never added here.
        add(FilterType.ALL);
        add(FilterType.RECENT);

        if (preferences.getMyComputerFileCount() > 0) {
            add(FilterType.MY_COMPUTER);
        }
        if (preferences.getMobileFileCount() > 0) {
            add(FilterType.MOBILE);
        }
        if (preferences.getFacebookFileCount() > 0) {
            add(FilterType.FACEBOOK);
        }
        if (preferences.getInstagramFileCount() > 0) {
            add(FilterType.INSTAGRAM);
        }
        if (preferences.getStockImageFileCount() > 0) {
            add(FilterType.STOCK_IMAGE);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the label view of one row so getView doesn't have to look it up again.
     */
    static class Holder {
        public TextView label;

        public Holder(View view) {
            Views.inject(this, view);
        }
    }
}
