/*
 * A dialog that shows a grid of smile images and reports picks to an OnClickSmileListener.
 * onCreateView builds a SmileAdapter, whose constructor fills a fixed list of Smile entries, each
 * an image with its codes. Each bound cell's ImageButton gets an OnClickItem that sends a space
 * followed by the smile's first code, while the grid's item click sends a space followed by the
 * cell position. setOnClickSmileListener must be called before the user taps, because both click
 * paths call the listener without a null check.
 */
package ru.lorrevio.client.ui.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import ru.lorrevio.client.R;

public class SmilesFragment extends DialogFragment {
    /**
     * Receives picked smiles; set from outside and read by both click paths.
     */
    public OnClickSmileListener listener;

    public static SmilesFragment newInstance() {
        return new SmilesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // Only delegates to the superclass.
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smiles_grid, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // The activity serves as the Context from which the adapter gets its LayoutInflater.
        gridView.setAdapter(new SmileAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Sends the zero-based position as text, for example " 2" for the third cell.
                listener.addSmile(" " + position);
            }
        });
        return view;
    }

    public void setOnClickSmileListener(OnClickSmileListener l) {
        listener = l;
    }

    /**
     * Click handler bound to one Smile; as an inner class it can reach the fragment's listener
     * field.
     */
    public class OnClickItem implements View.OnClickListener {
        public Smile smile;

        public OnClickItem(Smile smile) {
            this.smile = smile;
        }

        @Override
        public void onClick(View v) {
            // Only the first code is used, so the third smile always sends " :(" and never " ;(".
            listener.addSmile(" " + smile.getCode());
        }
    }


    /**
     * Callback for a chosen smile; the string it receives already starts with a space.
     */
    public interface OnClickSmileListener {
        void addSmile(String smile);
    }

    /**
     * Adapter over the fixed smile list, which is filled once in its constructor.
     */
    public class SmileAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public ArrayList<Smile> smiles = new ArrayList<>();

        public SmileAdapter(Context context) {
            super();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            populateSmiles();
        }

        @Override
        public Smile getItem(int position) {
            return smiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position gets the same id, 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses convertView when the grid passes one, and inflates a new cell only when it
            // does not.
            if (view == null) {
                view = inflater.inflate(R.layout.emoji_item, parent, false);
            }
            ImageButton image = (ImageButton) view.findViewById(R.id.image);
            image.setImageResource(getItem(i).getRes());
            // A new listener is set on every bind, so a recycled cell reports the smile it now
            // shows, not the one it showed before.
            image.setOnClickListener(new OnClickItem(getItem(i)));
            return view;
        }

        @Override
        public int getCount() {
            return smiles.size();
        }

        /**
         * Adds 32 smiles in drawable order 01 to 32, and each one's index in this list is its grid
         * cell position. The entries at positions 2, 8 and 14 carry two codes each.
         */
        public void populateSmiles() {
            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_01)
                    .code(":)")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_02)
                    .code(":D")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_03)
                    .code(":(").code(";(")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_04)
                    .code(";)")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_05)
                    .code(":P")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_06)
                    .code(":O")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_07)
                    .code("*cool*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_08)
                    .code(":*")
                    .build());

            // Two codes; OnClickItem sends only ":*)".
            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_09)
                    .code(":*)").code(";*)")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_10)
                    .code("*love*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_11)
                    .code("*crazy*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_12)
                    .code("|-)")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_13)
                    .code("*angry*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_14)
                    .code(":$")
                    .build());

            // Two codes; OnClickItem sends only ":'(".
            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_15)
                    .code(":'(").code(";'(")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_16)
                    .code("*cat-smile*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_17)
                    .code("*cat-tear*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_18)
                    .code("*cat-inlove*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_19)
                    .code("*cat-kiss*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_20)
                    .code("*kiss*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_21)
                    .code("*devil*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_22)
                    .code("*angel*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_23)
                    .code("*y*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_24)
                    .code("*ok*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_25)
                    .code("*n*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_26)
                    .code("*drink*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_27)
                    .code("*steps*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_28)
                    .code("*eyes*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_29)
                    .code("*telegram*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_30)
                    .code("*lips*")
                    .build());

            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_31)
                    .code("*heart*")
                    .build());

            // The last entry, so getCount returns 32.
            smiles.add(new Smile.Builder()
                    .res(R.drawable.smile_max_32)
                    .code("*gift*")
                    .build());

        }
    }
}
