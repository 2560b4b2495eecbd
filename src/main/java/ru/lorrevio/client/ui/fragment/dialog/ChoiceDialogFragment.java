/*
 * Shows a single-choice list of primary and secondary text pairs, each row with a radio icon.
 * There are two modes. In instant mode, tapping a row reports its position and closes the dialog,
 * and the OK button is hidden. Otherwise a tap only marks the row, and OK reports the marked
 * position. Title, choices, mode and listener are set through setters before the view is built,
 * because getView reads them at that point. selectedPosition is shared between the fragment and
 * its inner adapter, which switches the radio on for the matching row.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;

public class ChoiceDialogFragment extends MambaDialogFragment {

    /**
     * Must hold a valid string resource id by the time getView calls setText, because 0 names no
     * resource.
     */
    public int titleId = 0;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * List order gives the positions that are reported to the listener.
     */
    public List<Pair<String, String>> choices = new ArrayList<Pair<String, String>>();
    public boolean instantSelection = false;
    /**
     * -1 matches no row, so every radio is drawn off.
     */
    public int selectedPosition = -1;

    public ChoiceDialogFragment() {
        super();
    }

    public static ChoiceDialogFragment newInstance() {
        ChoiceDialogFragment f = new ChoiceDialogFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View getView() {
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice, null);
        TextView titleView = (TextView)root.findViewById(R.id.dialog_choice_title);
        titleView.setText(titleId);

        // Instant mode clears any preset position, so setSelectedPosition has no visible effect in
        // that mode.
        if (instantSelection) {
            selectedPosition = -1;
        }

        View okButton = root.findViewById(R.id.dialog_choice_ok);

        if (instantSelection) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAndDismiss();
                }
            });
        }

        ListView listView = (ListView)root.findViewById(R.id.dialog_choice_choices);
        final ChoicesAdapter adapter = new ChoicesAdapter(getActivity(), choices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // notifyDataSetChanged redraws every row, so the radio moves from the old row to
                // the new one.
                selectedPosition = i;
                adapter.notifyDataSetChanged();

                if (instantSelection) {
                    selectAndDismiss();
                }
            }
        });

        return root;
    }

    /**
     * Reports selectedPosition as it stands, which is -1 if OK is pressed before any row is
     * tapped; the listener must be set beforehand.
     */
    public final void selectAndDismiss() {
        onItemSelectedListener.onItemSelected(selectedPosition);
        dismiss();
    }

    public void setIsInstantSelection(boolean isInstantSelection) {
        this.instantSelection = isInstantSelection;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void addChoice(String primary, String secondary) {
        choices.add(Pair.create(primary, secondary));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    /**
     * An inner class, so getView reads the fragment's current selectedPosition each time a row is
     * drawn.
     */
    public class ChoicesAdapter extends ArrayAdapter<Pair<String, String>> {
        public ChoicesAdapter(Context context, List<Pair<String, String>> objects) {
            super(context, R.layout.dialog_choice_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, which avoids repeating the
            // findViewById lookups.
            View view = convertView;
            ItemViewHolder holder;
            if(view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.dialog_choice_item, parent, false);
                holder = new ItemViewHolder();
                holder.primaryText = (TextView)view.findViewById(R.id.dialog_choice_item_text_primary);
                holder.secondaryText = (TextView)view.findViewById(R.id.dialog_choice_item_text_secondary);
                holder.imageView = (ImageView)view.findViewById(R.id.dialog_choice_item_image);

                view.setTag(holder);
            } else {
                holder = (ItemViewHolder)view.getTag();
            }
            Pair<String, String> current = getItem(position);
            holder.primaryText.setText(current.first);

            // Covers both null and empty strings; the row then shows only the primary text.
            if (TextUtils.isEmpty(current.second)) {
                holder.secondaryText.setVisibility(View.GONE);
            } else {
                holder.secondaryText.setVisibility(View.VISIBLE);
                holder.secondaryText.setText(current.second);
            }

            // For example, with selectedPosition 2, row 2 gets the on radio and rows 0, 1 and 3
            // get the off radio.
            holder.imageView.setImageResource(position == selectedPosition ? R.drawable.btn_radio_on_focused_holo_dark : R.drawable.btn_radio_off_focused_holo_dark);

            return view;
        }

        public class ItemViewHolder {
            public TextView primaryText;
            public TextView secondaryText;
            public ImageView imageView;

            public ItemViewHolder() {}
        }
    }
}
