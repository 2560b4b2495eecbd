/*
 * Lays out interest labels and adds a "more" label whose text switches between a count of hidden
 * items and a collapse prompt. The label view, its click listener, the state and the hidden count
 * all come from AbstractFlowLayout. This class inflates the label, then after construction and
 * after each label click it schedules a text refresh that reads those fields on the next layout
 * pass.
 */
package ru.lorrevio.client.v2.view.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.support.view.AbstractFlowLayout;

public class InterestsFlowLayout extends AbstractFlowLayout {


    public InterestsFlowLayout(Context context) {
        this(context, null);
    }

    public InterestsFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestsFlowLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so this constructor does not add the label to the layout.
        mDotsView = inflater.inflate(R.layout.profile_interest_blob_more, this, false);
        mDotsView.setOnClickListener(mDotsViewClickListener);
        // The first text is set only after the first layout pass has run.
        updateMoreText();
    }

    @Override
    public void onDotsViewClicked() {
        super.onDotsViewClicked();
        updateMoreText();
    }

    /**
     * Registers a one-shot global layout listener, so the state and hidden count are read after
     * layout rather than at the moment of the call. Each call adds its own listener.
     */
    public final void updateMoreText() {
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // state 0 shows the count of hidden items, state 1 the collapse text
                            switch (mCurrentState) {
                                case 0:
                                    ((TextView) mDotsView).setText(
                                            String.format(getResources().getString(R.string.profile_material_interests_more), mRestItems));
                                    break;
                                case 1:
                                    ((TextView) mDotsView).setText(
                                            getResources().getString(R.string.profile_material_interests_more_collapse));
                                    break;
                            }
                        } catch (Exception e){
                            /*Preventing from possible crashes*/
                            LogHelper.e(TAG, "Preventing from crash...");
                        }
                        // Sits outside the try, so the listener is removed even when setting the
                        // text throws. A state other than 0 or 1 leaves the text unchanged.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }
}
