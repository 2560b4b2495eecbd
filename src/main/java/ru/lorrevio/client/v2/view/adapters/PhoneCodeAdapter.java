/*
 * Shows phone prefix codes. Each row has "+" and the prefix, the country name, a flag drawable
 * looked up by the code's value, and a check mark. The row whose code the linked PhoneInputField
 * reports as selected gets the theme's activated color and a visible check; other rows get the
 * default text color and a hidden check. Rows are recycled through a ViewHolder kept in the view's
 * tag.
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

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField.CodesDictionary.Code;

/**
 * Phone prefix list adapter
 */
public class PhoneCodeAdapter
        extends ArrayAdapter<Code> {

    public int selectedColor;
    public int defaultColor;

    public PhoneInputField phoneInputField;

    public PhoneCodeAdapter(Context context, PhoneInputField phoneInputField, List<Code> codeDictionary) {
        // The layout resource passed here is -1 because getView inflates its own row layout.
        super(context, -1, codeDictionary);

        this.phoneInputField = phoneInputField;

        // Both colors are resolved once here and reused for every bind.
        selectedColor = getAttributeColor(R.attr.refControlActivatedColor);
        defaultColor = context.getResources().getColor(R.color.text_primary_dark);
    }

    /**
     * Populate views with values
     *
     * @param holder View holder
     * @param item This is item of list adapter
     */
    public final void bindItem(ViewHolder holder, Code item) {
        holder.codeView.setText("+" + item.prefix);
        holder.nameView.setText(item.name);

        // This is overwritten below, because the selection branch sets the check visibility either
        // way.
        holder.checkView.setVisibility(View.VISIBLE);

        // The flag is found by name; for example, a value of "DE" looks up the drawable
        // flags_small_de.
        int resId = getFlagResourceId(item.value.toLowerCase());
        // getIdentifier returns 0 when no such drawable exists. The image is then cleared, so a
        // recycled row does not keep the previous country's flag.
        if (resId > 0) {
            holder.flagView.setImageResource(resId);
        } else {
            holder.flagView.setImageDrawable(null);
        }

        // Both branches set the text colors and the check visibility, so a reused row never
        // carries over the look of its previous code.
        if (phoneInputField.isSelected(item)) {
            holder.codeView.setTextColor(selectedColor);
            holder.nameView.setTextColor(selectedColor);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.codeView.setTextColor(defaultColor);
            holder.nameView.setTextColor(defaultColor);
            holder.checkView.setVisibility(View.INVISIBLE);
        }
    }

    public final int getFlagResourceId(String locale) {
        String resName = "flags_small_" + locale;
        return getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
    }

    /**
     * Evaluate color from attributes
     *
     * @param resId Resources ID which can be evaluated by Context
     *
     * @return Resolved color
     */
    public int getAttributeColor(int resId) {
        TypedValue typedValue = new TypedValue();
        // The attribute is resolved through any references, and the color resource it ends at is
        // then read. The attribute must therefore point at a color resource.
        getContext().getTheme().resolveAttribute(resId, typedValue, true);

        return getContext().getResources().getColor(typedValue.resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.v2_phone_prefix_adapter_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.codeView = (TextView) convertView.findViewById(R.id.prefix_item_code);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.prefix_item_name);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.prefix_item_check_icon);
            viewHolder.flagView = (ImageView) convertView.findViewById(R.id.prefix_item_flag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Code item = getItem(position);
        if (item != null) {
            bindItem(viewHolder, item);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView codeView;
        public TextView nameView;
        public ImageView flagView;
        public ImageView checkView;

        private ViewHolder() {}
    }
}
