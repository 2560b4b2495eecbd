/*
 * Lists form variants, each row with a title and a check mark. A variant whose selected flag is
 * set gets the theme's activated color and a visible check; other variants get the default text
 * color and a hidden check. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Variant;

/**
 * Single select adapter
 */
public class SingleSelectAdapter extends ArrayAdapter<Variant> {

    /**
     * A separate list holding the same variants passed in. The rows shown by getView come from
     * getItem, not from this list.
     */
    public final List<Variant> variants;

    public SingleSelectAdapter(Context context, List<Variant> values) {
        // getView inflates this same layout itself, so the rows it returns do not depend on this
        // id.
        super(context, R.layout.v2_item_single_select, values);
        variants = new ArrayList<>();
        variants.addAll(values);
    }

    public int getAttributeColor(int resId) {
        TypedValue typedValue = new TypedValue();
        // Resolves the attribute through any references and reads the color resource it ends at,
        // so the attribute must point to a color resource.
        getContext().getTheme().resolveAttribute(resId, typedValue, true);

        return getContext().getResources().getColor(typedValue.resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.v2_item_single_select, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Variant item = getItem(position);
        if (item != null) {
            viewHolder.titleView.setText(item.name);
            // Colors are looked up again on every bind. Both the color and the check visibility
            // are set in either case, so a recycled row never keeps its previous variant's state.
            viewHolder.titleView.setTextColor(
                    item.selected
                            ? getAttributeColor(R.attr.refControlActivatedColor)
                            : getContext().getResources().getColor(R.color.text_primary_dark)
            );
            viewHolder.checkView.setVisibility(
                    item.selected
                            ? View.VISIBLE
                            : View.INVISIBLE
            );
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public ImageView checkView;

        private ViewHolder() {}
    }
}
