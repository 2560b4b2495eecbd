/*
 * Lists statistics entries as a count and a source name per row, drawing entries with a zero count
 * in a separate light text color. Rows are built through the base adapter's generateCustomView
 * hook, and inflated rows are reused through a holder kept in the view tag.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.response.StatisticsResponse;
import ru.lorrevio.client.ui.widget.holo.TextViewHolo;

public class StatisticsAdapter extends MambaBaseAdapter<StatisticsResponse.StatItem> {

    public StatisticsAdapter(Context context) {
        super(context, new ArrayList<StatisticsResponse.StatItem>());
    }


    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {
        StatisticViewHolder vh;
        StatisticsResponse.StatItem item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_statistics, parent, false);
            vh = new StatisticViewHolder();
            vh.amountView = (TextViewHolo) convertView.findViewById(R.id.tv_statistics_amount);
            vh.sourceView = (TextViewHolo) convertView.findViewById(R.id.tv_statistics_source);
            convertView.setTag(vh);
        } else {
            vh = (StatisticViewHolder) convertView.getTag();
        }
        vh.amountView.setText(String.valueOf(item.count));
        vh.sourceView.setText(item.name);

        int textColor;
        // Example: count 3 gives the dark color for both texts and count 0 the light one; both are
        // set on every bind because a recycled row keeps the color of its previous entry.
        if (item.count != 0) {
            textColor = mContext.getResources().getColor(R.color.StatisticsDarkTextColor);
        } else {
            textColor = mContext.getResources().getColor(R.color.StatisticsLightTextColor);
        }
        vh.amountView.setTextColor(textColor);
        vh.sourceView.setTextColor(textColor);
        return convertView;
    }

    /**
     * Static, since it only holds the two views and needs nothing from the adapter.
     */
    private static class StatisticViewHolder {

        public TextViewHolo amountView;
        public TextViewHolo sourceView;

    }
}
