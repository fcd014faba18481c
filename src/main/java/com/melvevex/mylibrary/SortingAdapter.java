/*
 * Adapts the two SortOrder values for a spinner-style control, adding them in the constructor so
 * position 0 is Name and position 1 is Date. The closed view from li_selected_sort shows the
 * caller-set current label together with the item's label, while each drop-down row shows only the
 * item's label in the platform dropdown layout. Both views reuse convert views through holder
 * objects stored in their tags, and labelFor maps each order to a string resource read once at
 * construction.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.melvevex.util.AndroidBus;

public class SortingAdapter extends ArrayAdapter<SortOrder>
{
    private final LayoutInflater inflater;
    private final String nameLabel;
    private final String dateLabel;
    /**
     * Starts empty, so the closed view shows no selected text until setCurrentLabel is called.
     */
    private String currentLabel = "";

    public SortingAdapter(Context context, AndroidBus bus)
    {
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        add(SortOrder.Name);
        nameLabel = context.getString(R.string.sort_by_name);

        add(SortOrder.Date);
        dateLabel = context.getString(R.string.sort_by_date);
    }

    public void setCurrentLabel(String label)
    {
        currentLabel = label;
        // Asks attached views to redraw so the new label appears.
        notifyDataSetChanged();
    }

    @Override public View getView(int position, View convertView, ViewGroup container)
    {
        SelectionHolder holder;
        // A fresh view gets its holder in the tag; a recycled view is assumed to come from this
        // method's layout, since its tag is cast to SelectionHolder.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.li_selected_sort, container, false);
            holder = new SelectionHolder(convertView);
            convertView.setTag(holder);
        }
        else
            holder = (SelectionHolder) convertView.getTag();

        // Every position shows the same current label; only the order text differs by position.
        holder.selectedText.setText(currentLabel);
        holder.orderText.setText(labelFor(getItem(position)));

        return convertView;
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup container)
    {
        DropDownHolder holder;
        if(convertView == null)
        {
            // Drop-down rows use the platform layout and a DropDownHolder, not the layout and
            // holder from getView.
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, container, false);
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        }
        else
            holder = (DropDownHolder) convertView.getTag();

        holder.labelText.setText(labelFor(getItem(position)));

        return convertView;
    }

    private String labelFor(SortOrder order)
    {
        switch(order)
        {
            case Name:
                return nameLabel;
            case Date:
                return dateLabel;
            // Not reached for the two current values; Java still needs a return on every path of a
            // switch over an enum.
            default:
                return "Unknown Sort Order";
        }
    }

    /**
     * Holds the two text views of a closed view, bound once per inflated view by Views.inject.
     */
    static class SelectionHolder
    {
        // --------------------------------------------------------------------------------------------
        //  Views
        @InjectView(android.R.id.text1) public TextView selectedText;
        @InjectView(android.R.id.text2) public TextView orderText;

        // --------------------------------------------------------------------------------------------
        //  Constructor
        private SelectionHolder(View root)
        {
            Views.inject(this, root);
        }
    }

    /**
     * Holds the single label view of a drop-down row.
     */
    static class DropDownHolder
    {
        // --------------------------------------------------------------------------------------------
        //  Views
        @InjectView(android.R.id.text1) public TextView labelText;

        // --------------------------------------------------------------------------------------------
        //  Constructor
        private DropDownHolder(View root)
        {
            Views.inject(this, root);
        }
    }
}
