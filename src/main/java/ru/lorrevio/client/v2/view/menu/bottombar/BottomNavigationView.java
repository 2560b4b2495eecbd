/*
 * Builds a bottom tab bar as a vertical LinearLayout with a thin divider above a horizontal row of
 * BottomNavigationItemView children, which are inflated from a menu layout resource. The
 * constructor reads colors, divider margins, the starting position and the menu resource from XML
 * attributes, then builds the divider and the item row. Binding gives each item its colors and a
 * click handler. Selection goes through setCurrentItem, which clears every selected item, records
 * currentPosition, notifies the select listener and marks the target selected. currentPosition is
 * the shared state: it is saved and restored with the view state and applied again after
 * restoration.
 */
package ru.lorrevio.client.v2.view.menu.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.menu.INavigationMenuBar;

public class BottomNavigationView extends LinearLayout implements INavigationMenuBar {

    /**
     * Created in addDivider and kept at child index 0 of this layout.
     */
    public View dividerView;

    /**
     * Row that holds the menu items; child indexes of this container are the positions used by
     * every selection and lookup method.
     */
    public LinearLayout itemContainer;

    /**
     * Handed to each item in bindItemListeners; the disabled color is applied as the item's
     * notification color.
     */
    public final int itemNormalColor;
    public final int itemActiveColor;
    public final int itemDisabledColor;
    public final int dividerColor;
    /**
     * Used as the divider's left and right margins, in pixels.
     */
    public final int dividerMarginStart;
    public final int dividerMarginEnd;
    /**
     * -1 when no menu attribute is given, and then no items are inflated.
     */
    public final int menuResId;

    public OnTabSelectListener tabSelectListener;
    public OnTabReselectListener tabReselectListener;

    /**
     * -1 unless set from XML; a position with no item child clears the selection and leaves this
     * value unchanged.
     */
    public int currentPosition;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultColor = Color.parseColor("#e5e5e5");
        // Attributes are read through R.styleable.BottomNavigationView's index constants. Any
        // color that is not set falls back to the same default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView, 0, 0);
        dividerColor = ta.getColor(R.styleable.BottomNavigationView_bnv_dividerColor, defaultColor);
        itemNormalColor = ta.getColor(R.styleable.BottomNavigationView_bnv_itemNormalColor, defaultColor);
        itemActiveColor = ta.getColor(R.styleable.BottomNavigationView_bnv_itemActiveColor, defaultColor);
        itemDisabledColor = ta.getColor(R.styleable.BottomNavigationView_bnv_itemDisabledColor, defaultColor);
        dividerMarginStart = ta.getDimensionPixelSize(R.styleable.BottomNavigationView_bnv_dividerMarginStart, 0);
        dividerMarginEnd = ta.getDimensionPixelSize(R.styleable.BottomNavigationView_bnv_dividerMarginEnd, 0);
        // Read before initViews so that bindItemListeners can select this starting position while
        // the views are built.
        currentPosition = ta.getInteger(R.styleable.BottomNavigationView_bnv_currentPosition, -1);
        menuResId = ta.getResourceId(R.styleable.BottomNavigationView_bnv_menu, -1);
        ta.recycle();
        initViews();
    }

    /**
     * Non-item children, and indexes with no child (getChildAt returns null), fail the instanceof
     * check and are skipped.
     */
    public final void clearSelection() {
        for (int i = 0; i <= itemContainer.getChildCount(); i++) {
            View v = itemContainer.getChildAt(i);
            if (v instanceof BottomNavigationItemView && v.isSelected()) {
                ((BottomNavigationItemView) v).setSelected(false);
            }
        }
    }

    /**
     * The divider is added first because the item container is inserted at index 1, right below
     * it.
     */
    public final void initViews() {
        setOrientation(VERTICAL);
        addDivider();
        addItemContainer();
    }

    public final void addDivider() {
        dividerView = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        ViewDimensUtil.dpToPx(getContext(), 1));
        params.setMargins(dividerMarginStart, 0, dividerMarginEnd, 0);
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(dividerColor);
        addView(dividerView, 0);
    }

    /**
     * On tablets the row is fixed at 360 dp wide and centered; otherwise it spans the full width.
     * Items are inflated straight into the row and bound before the row is attached to this view.
     */
    public final void addItemContainer() {
        itemContainer = new LinearLayout(getContext());

        int width = LayoutParams.MATCH_PARENT;
        if (MambaUiUtils.isTablet(getContext())) {
            width = ViewDimensUtil.dpToPx(getContext(), 360);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        itemContainer.setLayoutParams(params);

        // Items align to the bottom edge with 8 dp of bottom padding, and the row is at least 56
        // dp tall.
        itemContainer.setGravity(Gravity.BOTTOM);
        itemContainer.setPadding(0, 0, 0, ViewDimensUtil.dpToPx(getContext(), 8));
        itemContainer.setMinimumHeight(ViewDimensUtil.dpToPx(getContext(), 56));
        if (menuResId != -1) {
            View.inflate(getContext(), menuResId, itemContainer);
            bindItemListeners();
        }
        addView(itemContainer, 1);
    }

    /**
     * Gives each item child its colors and a click handler that captures the item's child index,
     * then applies currentPosition. Clicking an item that is already selected only calls the
     * reselect listener with the item's view id; clicking any other item selects it as a user
     * action.
     */
    public final void bindItemListeners() {
        if (itemContainer == null) {
            return;
        }

        for (int i = 0; i <= itemContainer.getChildCount(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            View v = itemContainer.getChildAt(i);

            if (v instanceof BottomNavigationItemView) {
                BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) v;
                bottomNavigationItemView.setSelectedColor(itemActiveColor);
                bottomNavigationItemView.setUnselectedColor(itemNormalColor);
                bottomNavigationItemView.setNotificationColor(itemDisabledColor);

                bottomNavigationItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            if (tabReselectListener != null) {
                                tabReselectListener.onTabReSelected(v.getId());
                            }
                        } else {
                            setCurrentItem(position, true);
                        }
                    }
                });
            }
        }

        // With currentPosition at -1, getChildAt returns null, so this call only clears the
        // selection.
        selectItem(currentPosition);
    }

    /**
     * Set current item
     */
    public final void setCurrentItem(int position, boolean fromUser) {
        // Selection is cleared even when the position has no item, so an out-of-range position
        // leaves nothing selected.
        clearSelection();
        View target = itemContainer.getChildAt(position);
        if (target != null && target instanceof BottomNavigationItemView) {
            currentPosition = position;
            if (tabSelectListener != null) {
                // The listener receives the item's view id, not its position, and is called before
                // the item is marked selected.
                tabSelectListener.onTabSelected(target.getId());
            }
            // On a user click, an item whose icon is animated is not marked selected here;
            // programmatic selection (fromUser false) always marks it.
            if (!((BottomNavigationItemView) target).isIconAnimated() || !fromUser) {
                target.setSelected(true);
            }
        }
    }

    /**
     * Restore the selected position from the saved instance state
     *
     * @param state {@link Parcelable} savedState
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not produced by onSaveInstanceState are passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The restored position is applied with fromUser false, so the select listener fires again
        // if one is set.
        currentPosition = savedState.selectedPosition;
        selectItem(currentPosition);
    }

    /**
     * Save the selected position into the instance state
     *
     * @return {@link Parcelable} savedState
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = currentPosition;
        return savedState;
    }

    @Override
    public int getCurrentItemPosition() {
        return currentPosition;
    }

    @Override
    public BottomNavigationItemView getCurrentMenuItem() {
        // Returns null when currentPosition is -1 or beyond the last child.
        return (BottomNavigationItemView) itemContainer.getChildAt(currentPosition);
    }

    @Override
    public BottomNavigationItemView getMenuItemById(@IdRes int id) {
        // Searches the item row, nested views included, by view id.
        return (BottomNavigationItemView) itemContainer.findViewById(id);
    }

    @Override
    public BottomNavigationItemView getMenuItemByPosition(int position) {
        return (BottomNavigationItemView) itemContainer.getChildAt(position);
    }

    @Override
    public void selectItem(int index) {
        setCurrentItem(index, false);
    }

    @Override
    public void setOnItemReselectListener(OnTabReselectListener listener) {
        tabReselectListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Parcels the selected position after the superclass state; the parcel constructor must read
     * fields in the same order that writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedPosition);
        }

        public SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }
    }
}
