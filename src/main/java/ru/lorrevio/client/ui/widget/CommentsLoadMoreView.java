/*
 * Puts a label and a centred progress bar in one frame with only one of them visible at a time.
 * showProgress and showLabel swap the two, and the view starts out showing the label.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.lorrevio.client.R;

/**
 * The row above a list of comments: a label that offers the earlier comments, or a progress
 * indicator while they load.
 */
public class CommentsLoadMoreView extends FrameLayout {

    public final TextView label;
    public final ProgressBar progress;

    public CommentsLoadMoreView(Context context) {
        super(context);
        label = new TextView(context);
        label.setText(R.string.comments_load_more);
        label.setGravity(Gravity.CENTER);
        // The label fills the frame and centres its text, while the progress bar keeps its own
        // size in the middle.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLabel();
    }

    /**
     * Hiding with GONE keeps the two from overlapping. Callers switch back with showLabel once
     * loading ends.
     */
    public void showProgress() {
        progress.setVisibility(VISIBLE);
        label.setVisibility(GONE);
    }

    public void showLabel() {
        label.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }
}
