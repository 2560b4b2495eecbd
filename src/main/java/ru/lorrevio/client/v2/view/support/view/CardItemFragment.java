/*
 * A fragment showing one card with an icon and text, built from resource ids and a position that
 * newInstance stores in its arguments. On attach it takes the host activity as its
 * OnCardClickListener. onCreateView inflates the card, applies the ids, and reports clicks on the
 * container to that listener together with the card's position.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;

public class CardItemFragment extends Fragment {

    static public final String TAG = "CardItemFragment";

    public int position;

    protected ViewGroup mContainer;
    protected ImageView mImageView;
    protected TextView mTextView;
    protected OnCardClickListener mClickListener;

    public interface OnCardClickListener {
        void onClick(View view, int cardPosition);
    }

    /**
     * The values go into the arguments bundle so they survive when the framework recreates the
     * fragment. onCreateView reads them back under the same keys.
     */
    public static CardItemFragment newInstance(@DrawableRes int cardIconResId, @StringRes int cardTextResId, int cardPosition) {
        CardItemFragment fragment = new CardItemFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_icon_resId", cardIconResId);
        args.putInt("bundle_key_text_resId", cardTextResId);
        args.putInt("bundle_key_page_position", cardPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. onCreateView
     * expects the arguments that newInstance sets, so direct use of this constructor alone leaves
     * it without them.
     */
    public CardItemFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity doesn't implement the interface, the ClassCastException is logged
        // and rethrown, so attaching fails.
        try {
            mClickListener = (OnCardClickListener) activity;
        } catch (ClassCastException e) {
            LogHelper.e(TAG, "Host Activity must implement OnCardClickListener interface");
            throw (e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.card_view, container, false);
        mContainer = (ViewGroup) rootView.findViewById(com.wamba.client.R.id.container);
        mImageView = (ImageView) rootView.findViewById(R.id.icon);
        mTextView = (TextView) rootView.findViewById(butterknife.R.id.text);

        Bundle args = getArguments();
        int cardIconResId = args.getInt("bundle_key_icon_resId");
        int cardTextResId = args.getInt("bundle_key_text_resId");
        // The position is kept in a field so the click handler can report it. For example, a card
        // created at position 2 calls onClick(view, 2).
        position = args.getInt("bundle_key_page_position");

        mContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mClickListener != null) {
                    mClickListener.onClick(v, position);
                }
            }
        });
        mImageView.setImageResource(cardIconResId);
        mTextView.setText(cardTextResId);

        return rootView;
    }
}
