/*
 * Shows a list of entries, each drawn as an icon and a title from an ItemPhoto. Entries are added
 * through ArrayAdapter's own methods, and each row is inflated once and then reused.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.lorrevio.client.R;

public class DialogPhotoAdapter extends ArrayAdapter<DialogPhotoAdapter.ItemPhoto> {

    public LayoutInflater inflater;

    /**
     * The resource id goes to ArrayAdapter, but getView always inflates its own row layout.
     */
    public DialogPhotoAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.iconified_list_item, parent, false);
        }

        ((ImageView) v.findViewById(R.id.icon_view)).setImageResource(getItem(position).image);
        ((TextView) v.findViewById(R.id.title_view)).setText(getItem(position).title);

        return v;
    }

    /**
     * image is a drawable resource id and title the shown text; methodTag is not read by this
     * adapter.
     */
    public static class ItemPhoto {
        public int image;
        public int methodTag;
        public String title;
    }
}
