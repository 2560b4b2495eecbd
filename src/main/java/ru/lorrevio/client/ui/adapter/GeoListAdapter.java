/*
 * Lists GeoItem entries as single text rows showing each item's val. The list is held by
 * reference, so changes the caller makes to it show after the adapter is refreshed. getView reads
 * rows through getItem, which returns null outside the list instead of throwing.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.util.LogHelper;

public class GeoListAdapter extends BaseAdapter {

    public List<GeoItem> items;
    public LayoutInflater inflater;

    public GeoListAdapter(Context context, List<GeoItem> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GeoItem getItem(int position) {
        // Negative or too large positions, including any position when the list is empty, give
        // null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = convertView;
        // The holder is built only for a fresh row; a reused row came from this adapter, so its
        // tag is a ViewHolder.
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_geo, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.txt_title);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        GeoItem item = getItem(position);
        // A null item leaves the reused row's old text in place and is only logged.
        if (item != null) {
            viewHolder.title.setText(item.val);
        } else {
            LogHelper.v("TAG", "item null");
        }
        return v;
    }

    public static class ViewHolder {
        public TextView title;
    }

}
