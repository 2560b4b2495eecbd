/*
 * Lays out children left to right, wrapping to a new row when the next one would pass the content
 * width; each row is as tall as the tallest child plus the vertical spacing. When collapsed with a
 * positive row limit and a visible dots view, onMeasure stops at the first child that overflows
 * the last allowed row and writes the remaining count into the dots view; onLayout then places the
 * dots view there. onMeasure sets mHeight and mRestItems, which onLayout reads. Tapping the dots
 * view toggles the state, and expanded layouts record children beyond the limit in overflowViews,
 * which updateLastRowVisibility hides or shows.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;

public class AbstractFlowLayout extends ViewGroup {
    public final static String TAG = "AbstractFlowLayout";
    /**
     * Tag set on the dots view so onLayout can tell, through findViewWithTag, whether it is
     * already a child and add it only once.
     */
    public final static String DOTS_VIEW_TAG = AbstractFlowLayout.class.getSimpleName() + "_DOTS_VIEW";
    
    /**
     * Row pitch, recomputed on every onMeasure as the largest child height plus VERTICAL_SPACING;
     * onLayout advances y by this value for each new row.
     */
    protected int mHeight;
    /**
     * Height of all rows while expanded, rowCount * mHeight (4 rows of 40 px give 160); it is
     * reported instead of the measured height while mShouldDeferMeasure is set.
     */
    protected int mExpandedHeight;
    /**
     * Row limit from the styled attributes, default 0; only values above 0 enable collapsing
     * behind the dots view.
     */
    protected final int ALLOWED_ROWS_COUNT;

    protected final int VERTICAL_SPACING;
    protected final int HORIZONTAL_SPACING;

    protected final int INITIAL_STATE;

    protected View mDotsView;
    protected LayoutTransition mLayoutTransition;

    /**
     * Number of children hidden behind the dots view in the collapsed state; reset to 0 at the
     * start of each onMeasure.
     */
    protected int mRestItems = 0;

    protected int mCurrentState = STATE_COLLAPSED;

    protected boolean mIsAnimated = false;
    /**
     * Set when an animated collapse starts and cleared when the dots view's CHANGE_DISAPPEARING
     * transition ends, which keeps the expanded height during the animation.
     */
    protected boolean mShouldDeferMeasure = false;

    protected AbstractFlowLayout.OnExpandChangedListener mOnExpandChangedListener;

    /**
     * WeakReference does not override equals, so the set cannot detect duplicates by itself;
     * isOverflowView is checked before each add, and cleared references are skipped when
     * iterating.
     */
    public Set<WeakReference<View>> overflowViews;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutState {}
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    public AbstractFlowLayout(Context context) {
        this(context, null);
    }

    public AbstractFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();

        int defaultVerticalSpacing = res.getDimensionPixelSize(R.dimen.interestVerticalSpacing);
        int defaultHorizontalSpacing = res.getDimensionPixelSize(R.dimen.interestHorizontalSpacing);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbstractFlowLayout, defStyleAttr, 0);
        ALLOWED_ROWS_COUNT = ta.getInt(1, 0);
        VERTICAL_SPACING = ta.getDimensionPixelSize(3, defaultVerticalSpacing);
        HORIZONTAL_SPACING = ta.getDimensionPixelSize(0, defaultHorizontalSpacing);
        INITIAL_STATE = ta.getInt(2, STATE_COLLAPSED);
        ta.recycle();

        // Any nonzero attribute value means expanded; for example, 2 maps to STATE_EXPANDED.
        mCurrentState = INITIAL_STATE != STATE_COLLAPSED ? STATE_EXPANDED : STATE_COLLAPSED;

        overflowViews = new HashSet<>();
    }

    protected View.OnClickListener mDotsViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onDotsViewClicked();
        }
    };

    public final void updateLastRowVisibility() {
        LogHelper.v(TAG, "Invalidate last row views...");
        // Collapsed hides the recorded overflow children with GONE, which onMeasure and onLayout
        // skip; expanded shows them again. The dots view is never toggled here.
        int newVisibility = (mCurrentState == STATE_COLLAPSED) ? View.GONE : View.VISIBLE;

        for(WeakReference<View> viewRef : overflowViews) {
            View view = viewRef.get();
            if (view != null && view != mDotsView) {
                view.setVisibility(newVisibility);
                if (newVisibility ==View.GONE) {
                    LogHelper.v(TAG, "Hide " + view);
                } else {
                    LogHelper.v(TAG, "Show " + view);
                }
            }
        }
    }

    public final void refreshExpandState() {
        // requestLayout only schedules a pass, so the visibility changes below are already in
        // place when measuring runs; the listener then receives the new state.
        requestLayout();
        updateLastRowVisibility();
        if (mOnExpandChangedListener != null) {
            mOnExpandChangedListener.onExpandChanged(mCurrentState);
        }
    }

    public void enableLayoutTransition(boolean enable) {
        mIsAnimated = enable;

        // The transition and its listener are created once and reused; disabling only detaches it
        // from this layout.
        if (mIsAnimated && mLayoutTransition == null) {
            mLayoutTransition = new LayoutTransition();
            mLayoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(final LayoutTransition transition, final ViewGroup container,
                        final View view, final int transitionType) {
                }

                @Override
                public void endTransition(final LayoutTransition transition, final ViewGroup container,
                        final View view, final int transitionType) {
                    // Only the end of the dots view's CHANGE_DISAPPEARING transition releases a
                    // deferred measure, letting the collapsed height take effect.
                    if (view == mDotsView) {
                        if (transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                            mShouldDeferMeasure = false;
                            requestLayout();
                        }
                    }
                }
            });
        }
        setLayoutTransition(mIsAnimated ? mLayoutTransition : null);
    }

    public void onDotsViewClicked() {
        int previousState = mCurrentState;
        mCurrentState = (previousState == STATE_COLLAPSED) ? STATE_EXPANDED : STATE_COLLAPSED;

        // Only an animated collapse defers measuring; expanding, or any change without animation,
        // measures normally.
        if (mIsAnimated && (previousState == STATE_EXPANDED)) {
            mShouldDeferMeasure = true;
        }
        refreshExpandState();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogHelper.v(TAG, "------");
        LogHelper.v(TAG, "On layout request. Changed: " + changed + "["+l+"-"+t+"-"+r+"-"+b+"]");
        // Content width between the paddings, used as the wrap limit for x.
        final int width = r - l - getPaddingLeft() - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        final int count = getChildCount();
        int rowCount = 1;
        LogHelper.v(TAG, "There is " + count + " views to position");
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space and do not count toward rows.
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (x + childWidth > width) {
                LogHelper.v(TAG, "View doesn't fit to the row");
                if (mCurrentState == STATE_COLLAPSED) {
                    // If we have too much items and the dots view is shown
                    if ((ALLOWED_ROWS_COUNT > 0) 
                        && (mDotsView != null) && (mDotsView.getVisibility() != GONE)) {
                        // The overflowing child is on the last allowed row, so the dots view takes
                        // its place and layout stops; later children are not positioned.
                        if (rowCount == ALLOWED_ROWS_COUNT) {
                            childWidth = mDotsView.getMeasuredWidth();

                            // Move '...' view to the next row if it doesn't fit to the current one
                            if (x + childWidth > width) {
                                x = getPaddingLeft();
                                y += mHeight;
                            }

                            mDotsView.setTag(DOTS_VIEW_TAG);
                            // Added as a child only once; the tag lookup finds it on later passes.
                            if (findViewWithTag(DOTS_VIEW_TAG) == null) {
                                addView(mDotsView);
                            }
                            // The dots view uses its own measured width but the height of the
                            // child it replaces.
                            mDotsView.layout(x, y, x + childWidth, y + childHeight);

                            // onMeasure sets it on each pass; set here only when onMeasure did
                            // not. For example, 12 children stopping at i = 7 gives 5.
                            if (mRestItems == 0) {
                                mRestItems = count - i; // Needed for onMeasure();
                            }
                            break;
                        } else {
                            x = getPaddingLeft();
                            y += mHeight;
                            rowCount++;
                        }
                    } else {
                        x = getPaddingLeft();
                        y += mHeight;
                        rowCount++;
                    }

                } else {
                    x = getPaddingLeft();
                    y += mHeight;
                    rowCount++;
                }
            }

            if (mCurrentState == STATE_EXPANDED) {
                // Children in rows past the limit (row 3 and later with a limit of 2) are
                // remembered so that collapsing can hide them.
                if (ALLOWED_ROWS_COUNT > 0 && rowCount >= ALLOWED_ROWS_COUNT + 1 && !isOverflowView(child)) {
                    WeakReference<View> viewRef = new WeakReference<>(child);
                    overflowViews.add(viewRef);
                }
            }

            child.layout(x, y, x + childWidth, y + childHeight);

            x += childWidth + HORIZONTAL_SPACING;
        }

        LogHelper.v(TAG, "Rest items after layout="+mRestItems);
        LogHelper.v(TAG, "------");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int count = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowCount = 1;

        // Children may be at most the content width; their height is bounded only when the parent
        // gives AT_MOST, and is otherwise unbounded, even under an EXACTLY parent.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

        int childHeightSpec;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        // Reset so that mHeight and mRestItems reflect only this pass.
        mHeight = 0;
        mRestItems = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            mHeight = Math.max(mHeight, child.getMeasuredHeight() + VERTICAL_SPACING);

            if (x + childWidth > width) {
                // y is advanced before the decision below and is undone if the dots view fits on
                // the current row.
                y += mHeight;

                if (mCurrentState == STATE_COLLAPSED) {
                    if ((ALLOWED_ROWS_COUNT > 0)
                            && (mDotsView != null) && (mDotsView.getVisibility() != GONE)) {

                        // Reached only on the last allowed row. For example, 12 children with the
                        // dots view already the last child and overflow at i = 7 give 12 - 7 - 1 =
                        // 4 hidden items.
                        if (rowCount == ALLOWED_ROWS_COUNT) {
                            if (mRestItems == 0) {
                                // The dots view, once added as the last child, is not a rest item.
                                mRestItems = count - i - (mDotsView.getParent() == this ? 1 : 0); // Needed for current method
                            }

                            // Set the rest items count to '...' view and measure it
                            String moreText = String.format(getResources().getString(
                                    R.string.profile_material_interests_more), mRestItems);

                            ((TextView)mDotsView).setText(moreText);
                            // Measured with the children's specs after its text is set, so its
                            // width matches the displayed count.
                            mDotsView.measure(childWidthSpec, childHeightSpec);

                            // If has a free space for '...' view place it here, otherwise show '...' view at next row
                            if ((x + mDotsView.getMeasuredWidth() <= width)) {
                                // The dots view fits after the current row's children, so no extra
                                // row is counted.
                                y -= mHeight;
                            }
                            break;
                        }
                    }
                }
                x = getPaddingLeft();
                rowCount++;
            }
            x += childWidth + HORIZONTAL_SPACING;
        }
        if (mCurrentState == STATE_EXPANDED) {
            mExpandedHeight = rowCount * mHeight;
        }

        // EXACTLY keeps the given size, UNSPECIFIED uses y + mHeight (the bottom of the last row),
        // and AT_MOST takes the smaller of the two. For example, 3 rows of 40 px from paddingTop 0
        // give y = 80 and a height of 120.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            measuredHeight = y + mHeight;
        } else if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (y + mHeight < measuredHeight) {
                measuredHeight = y + mHeight;
            }
        }

        // Width always takes the full given size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                mShouldDeferMeasure ? mExpandedHeight : measuredHeight);
    }

    public void setOnExpandChangedListener(OnExpandChangedListener li) {
        mOnExpandChangedListener = li;
    }

    /**
     * Linear scan that compares referents by identity.
     */
    private boolean isOverflowView(View child) {
        for (WeakReference<View> ref : overflowViews) {
            if (ref.get() == child) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the state after every refreshExpandState, which includes each dots view tap.
     */
    public interface OnExpandChangedListener {
        public void onExpandChanged(@LayoutState int state);
    }
}
