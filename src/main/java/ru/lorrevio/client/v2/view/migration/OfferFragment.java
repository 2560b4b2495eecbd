/*
 * Offer screen fragment that shows a title, a body with one bold phrase, and a button that tries
 * to open another app. onCreateView inflates the layout, sets up the toolbar, binds views, formats
 * the body text and wires the button to the mediator. The toolbar's navigation icon is tinted, and
 * pressing it closes the host activity with RESULT_OK.
 */
package ru.lorrevio.client.v2.view.migration;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

public class OfferFragment extends ToolbarBaseFragment<OfferFragmentMediator> {

    public static final String TAG = "OfferFragment";

    @BindView(R.id.success_button)
    View mSuccessButton;

    @BindView(butterknife.R.id.text)
    TextView mTextView;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.wamba_2_mamba_offer_title);
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public void close() {
        if (getActivity() != null ){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * The string marks its bold part with asterisks, which are removed before display. If fewer
     * than two asterisks are found, the text is shown unstyled.
     */
    public final void bindBodyText() {

        String rawBodyText = getActivity()
                .getResources()
                .getString(R.string.wamba_2_mamba_offer_body);

        final int indexStartAsterisk = rawBodyText.indexOf("*");
        // The minus one covers the first asterisk, which is removed before the last one. For "a
        // *bold* b" the first asterisk is at 2 and the last at 7, so the exclusive end is 6; in "a
        // bold b", 2 to 6 is exactly "bold". A single asterisk gives an end before the start and
        // falls to the unstyled branch.
        final int indexLastAsterisk = rawBodyText.lastIndexOf("*") - 1;

        if (indexStartAsterisk < 0 || indexLastAsterisk < indexStartAsterisk) {
            // string not valid
            mTextView.setText(rawBodyText);
            return;
        }

        String styledText = rawBodyText.replace("*", "");

        SpannableStringBuilder str = new SpannableStringBuilder(styledText);
        str.setSpan(new StyleSpan(Typeface.BOLD),
                indexStartAsterisk, indexLastAsterisk,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextView.setText(str);
    }

    @Override
    public void initToolbar(View view) {

        super.initToolbar(view);

        // The icon is wrapped so that the tint applies to the compat drawable, which is then set
        // back on the toolbar.
        final int colorNormal = getResources().getColor(R.color.universal_button_pink_normal);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        // A toolbar without a navigation icon stays untinted but still gets the click listener.
        if(navigationIcon != null) {
            Drawable wrapDrawable = DrawableCompat.wrap(navigationIcon);
            DrawableCompat.setTint(wrapDrawable, colorNormal);
            mToolbar.setNavigationIcon(wrapDrawable);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.wamba_2_mamba_offer_fragment, container, false);

        // The toolbar is set up from the inflated view before ButterKnife binds this fragment's
        // own fields.
        initToolbar(view);

        ButterKnife.bind(this, view);

        // bindBodyText needs mTextView bound and the fragment attached, because it reads resources
        // through getActivity().
        bindBodyText();

        mSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.onSuccessButtonClick();
            }
        });

        return view;
    }

    @Override
    public OfferFragmentMediator createMediator() {
        return new OfferFragmentMediator();
    }

    public static OfferFragment newInstance() {
        return new OfferFragment();
    }
}
