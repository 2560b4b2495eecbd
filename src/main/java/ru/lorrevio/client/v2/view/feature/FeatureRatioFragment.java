/*
 * Dialog that shows a ratio in an animated ticker together with a plural-aware sentence, and
 * offers a button that opens the featured photo showcase. newInstance stores the ratio in the
 * arguments and sends a popup analytics event. onCreate reads the ratio back before the base class
 * runs, onCreateDialog removes the title bar, and onCreateView binds the views with ButterKnife
 * and fills them. onResume sets the window size from dimension resources each time the dialog
 * resumes.
 */
package ru.lorrevio.client.v2.view.feature;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerView;
import com.wamba.client.R;

import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

public class FeatureRatioFragment extends DialogFragment {
    /**
     * Argument key shared by newInstance and readArguments.
     */
    private static final String EXTRA_RATIO = "extra_ratio";
    public static final String TAG = FeatureRatioFragment.class.getSimpleName();
    @BindView(R.id.description)
    TextView mDescriptionView;
    @BindView(R.id.right_button)
    Button mRightButton;
    @BindView(ru.lorrevio.client.R.id.tickerView)
    TickerView mTickerView;
    /**
     * Stays 0.0 when no arguments were set.
     */
    public double ratio;

    public static FeatureRatioFragment newInstance(double ratio) {
        FeatureRatioFragment fragment = new FeatureRatioFragment();
        Bundle args = new Bundle();
        args.putDouble(EXTRA_RATIO, ratio);
        fragment.setArguments(args);
        // The event is sent when the instance is built, not when the dialog appears.
        AnalyticManager.sendPopupEvent("Popup_GuarantiedShows_Efficiency");
        return fragment;
    }

    public final void readArguments(Bundle extras) {
        if (extras != null) {
            this.ratio = extras.getDouble(EXTRA_RATIO);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        readArguments(getArguments());
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so it keeps its ratio without
        // onCreate running again.
        setRetainInstance(true);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before content is added, which is why it is set
        // here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(ru.lorrevio.client.R.layout.feature_ratio_fragment, container, false);
        ButterKnife.bind(this, view);
        // Passing true animates the ticker to the new text. String.valueOf prints the double, so
        // 2.5 shows as "2.5" and 3 as "3.0".
        this.mTickerView.setText(String.valueOf(this.ratio), true);
        this.mRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticManager.sendGuarantiedShowsEfficiencyButtonEvent("get_more");
                MambaNavigationUtils.openFeaturePhotoShowcase(FeatureRatioFragment.this.getActivity());
                // Dismisses after starting navigation so the dialog does not stay over the
                // showcase.
                FeatureRatioFragment.this.dismiss();
            }
        });
        // The plural form is chosen from the truncated integer, but the double is the format
        // argument. A ratio of 2.7 selects the form for 2 and formats 2.7.
        String times = getActivity().getResources().getQuantityString(ru.lorrevio.client.R.plurals.times_text, (int) this.ratio, this.ratio);
        this.mDescriptionView.setText(String.format(getActivity().getResources().getString(ru.lorrevio.client.R.string.feature_ratio_text), times));
        return view;
    }

    public void onResume() {
        int dialogWidth = getResources().getDimensionPixelSize(ru.lorrevio.client.R.dimen.dialog_min_width);
        int dialogHeight = getResources().getDimensionPixelSize(ru.lorrevio.client.R.dimen.dialog_small_height);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        super.onResume();
    }
}
