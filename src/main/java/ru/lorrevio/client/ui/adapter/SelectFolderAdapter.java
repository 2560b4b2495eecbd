/*
 * Shows folder options as a plain list of their names, reusing an iconified item layout with its
 * icon hidden.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.message.FolderOptions;

public final class SelectFolderAdapter extends ArrayAdapter<FolderOptions> {
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final ItemViewHolder holder;
        // Hides the icon and stores the holder only when a new row is inflated; recycled rows
        // already carry both, so only the title is set below.
        if (convertView == null) {
            final LayoutInflater li = LayoutInflater.from(getContext());
            view = li.inflate(R.layout.iconified_list_item, parent, false);
            holder = new ItemViewHolder();

            holder.titleView = (TextView) view.findViewById(R.id.title_view);

            View iconView = view.findViewById(R.id.icon_view);
            iconView.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        holder.titleView.setText(getItem(position).name);

        return view;
    }

    public SelectFolderAdapter(final Context context, final List<FolderOptions> folders) {
        // The layout id given to the base class is the same one getView inflates itself, since
        // getView never calls the base implementation.
        super(context, R.layout.iconified_list_item, folders);
    }

    private class ItemViewHolder {
        TextView titleView;
    }
}
