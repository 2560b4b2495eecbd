/*
 * Abstract ArrayAdapter that shows Costable items in a spinner, one text row per item. Both the
 * closed view and the dropdown rows come from getCustomView, which reads amount and price from the
 * item and lets the subclass turn them into the label through createSpinnerText.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.lorrevio.client.R;

public abstract class VariantSpinnerAdapter extends ArrayAdapter<Costable> {

    public ArrayList<Costable> items;
    public LayoutInflater inflater;

    /**
     * items refers to the list given to the constructor and is read by position in getCustomView.
     */
    public VariantSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Costable> objects){
        super(context, textViewResourceId, objects);
        this.items = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new row on every call, never reusing a recycled view, and fills its title with
     * the subclass's text.
     */
    public View getCustomView(int position, ViewGroup parent) {
        View row = inflater.inflate(R.layout.textified_list_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.title_view);

        Costable item = items.get(position);

        int amount = item.getAmount();
        int cost = item.getPrice();

        String montageText = createSpinnerText(amount, cost);

        label.setText(montageText);

        // When the parent is a ListView, its dividers are hidden by setting their height to 0.
        if ((parent != null) && (parent instanceof ListView)) {
            ListView list = null;
            try {
                list = (ListView) parent;
            }catch (Exception ex){

            }
            if (list != null) {
                list.setDividerHeight(0);
            }
        }

        return row;
    }

    /**
     * Subclasses decide the label format from the item's amount and price.
     */
    public abstract String createSpinnerText(int amount, int cost);

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }
}
