/*
 * A ViewAnimator that switches children by view id: a linear scan finds the first child with that
 * id and shows it by index.
 */
package ru.lorrevio.client.v2.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose shown child is chosen by the child's view id.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context) {
        super(context);
    }

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedChildId(int id) {
        // If that id is already shown, nothing is called at all.
        if (getDisplayedChildId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        // An id no child has is a caller error; duplicate ids resolve to the first match.
        throw new IllegalArgumentException("No view with ID " + id);
    }

    public int getDisplayedChildId() {
        View child = getChildAt(getDisplayedChild());
        // NO_ID covers an index with no child, for example an empty animator.
        return child != null ? child.getId() : View.NO_ID;
    }
}
