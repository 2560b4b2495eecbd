/*
 * Feeds a list of sections built from ListItemHolder entries: an entry with no user list draws as
 * a header, and an entry with users draws as a row of profiles. View types are the base adapter's
 * plus one header type, and the base progress row also shows wherever getItem returns null. Every
 * bound row view is remembered so that freePicassoImages can release their images in one pass.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.widget.HitListRows;
import ru.lorrevio.client.util.LogHelper;

public class HitListAdapter extends MambaBaseAdapter<ListItemHolder> {

    public final static String LOG_TAG = "HitListAdapter";

    public final View.OnClickListener rowClickListener;
    /**
     * Grows by one on each bind, so a recycled row can appear several times; only
     * freePicassoImages walks it.
     */
    public final List<HitListRows> rowViews;

    public HitListAdapter(Context context, View.OnClickListener rowClickListener) {
        super(context, new ArrayList<ListItemHolder>());
        this.rowViews = new ArrayList<HitListRows>();
        this.rowClickListener = rowClickListener;
    }

    /**
     * A null holder means the position is past the items, which is the load-more slot; null users
     * means a header. With 3 entries and load-more on, position 3 gives TYPE_PROGRESS and the
     * others give TYPE_CUSTOM or the header type.
     */
    @Override
    public int getItemViewType(int position) {
        ListItemHolder holder = getItem(position);
        if (holder == null) {
            return TYPE_PROGRESS;
        }
        if (holder.getUsers() == null) {
            return TYPE_CUSTOM + 2;
        }
        return TYPE_CUSTOM;
    }

    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final int viewType = getItemViewType(position);
        // TYPE_PROGRESS is handled by the base getView and never arrives here, so the default
        // branch only logs and returns the convertView as given.
        switch (viewType) {
            case TYPE_CUSTOM:
                view = bindRowsView(convertView, position);
                break;

            case TYPE_CUSTOM + 2:
                view = bindHeaderView(convertView, parent, position);
                break;

            default:
                LogHelper.v(LOG_TAG, "WTF!; view type: " + getItemViewType(position));

        }

        return view;
    }

    public final View bindRowsView(View convertView, int position) {
        View view;
        HitListRows rows;
        // The click listener is set only when a row is created; a recycled row keeps the one it
        // got, which is the same instance.
        if (convertView == null) {
            rows = new HitListRows(mContext);
            rows.setRowOnClickListener(rowClickListener);
            view = rows;
        } else {
            rows = (HitListRows) convertView;
            view = convertView;
        }

        rowViews.add(rows);

        rows.setMambaUsers(getItem(position).getUsers());
        return view;
    }


    public final View bindHeaderView(View view, ViewGroup parent, int position) {
        HeaderViewHolder holder;
        // The list view reuses only views of the same type, so a non-null view here carries a
        // HeaderViewHolder tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.hit_list_header, parent, false);
            holder = new HeaderViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_section_title);
            holder.underline = view.findViewById(R.id.view_underline);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        holder.title.setText(getItem(position).getHeader());

        return view;
    }

    public void freePicassoImages() {
        for (HitListRows rowView : rowViews) {
            if (rowView != null) {
                rowView.freePicassoImages();
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        int typeView = getItemViewType(position);
        // Only profile rows are clickable; header rows and the progress slot are not.
        if (typeView != TYPE_CUSTOM + 2 && typeView != TYPE_PROGRESS) {
            return true;
        }
        return false;
    }

    public static class HeaderViewHolder {
        public TextView title;
        public View underline;
    }

    @Override
    public int getViewTypeCount() {
        // Four types, 0 to 3, so the header type TYPE_CUSTOM + 2, which is 3, stays in range.
        return TYPE_COUNT + 1;
    }


}
