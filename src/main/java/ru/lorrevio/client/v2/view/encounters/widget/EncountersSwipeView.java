/*
 * Shows the first cards of an EncountersCardsAdapter as stacked child views and lets the user
 * fling the top one left or right. Adapter changes reach processChanges through a DataSetObserver.
 * DataChangeEventAnalyzer turns them into INIT, ADD, REMOVE and UPDATE events, which add, remove
 * or rebind child views. After each event, the last child becomes the top card and gets a fresh
 * EncountersCardListener. Drag progress comes back as scrollOffset, which layoutCard uses to
 * shrink the spacing of the cards underneath, so the stack moves up while the top card is dragged.
 * flingListener is called without null checks from the observer and the card callbacks, so it
 * needs to be set before the adapter.
 */
package ru.lorrevio.client.v2.view.encounters.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter;
import ru.lorrevio.client.v2.view.adapters.encounters.item.Draggable;

/**
 * Класс болталки для перелистывания карточек влево вправо.
 */

public class EncountersSwipeView extends BaseEncountersAdapterView {

    public static final String TAG = EncountersSwipeView.class.getSimpleName();

    /**
     * True only during the loop in onLayout. The requestLayout override drops any request made
     * then, so laying out children cannot queue another layout pass.
     */
    private boolean layoutSuppressed = false;

    /**
     * Guards processChanges against re-entry. A call that arrives while a pass runs only sets
     * updatePending, and the running pass then repeats itself at its end.
     */
    private boolean updatePending;
    private boolean updateInProgress;

    /**
     * Максимально возможное число отображаемых карточек, которое задается в атрибутах карточки анкета/карусель.
     */
    private final int visibleCount;

    /**
     * Размер стека, который задается в атрибутах
     */
    private final int stackSize;

    /**
     * Угол поворота карточек.
     */
    private final float cardRotation;

    /**
     * Расстояние между карточками при раздаче "колодой".
     */
    private final int deckSpacing;

    /**
     * Расстояние между карточками при раздаче "стопкой", т.е. одна над другой.
     */
    private final int cardSpacing;

    /**
     * Слушатель событий свайпов вправо-влево карточек.
     */
    private EncountersCardListener cardListener;

    /**
     * Массив с данными, по которым строятся карты.
     */
    private EncountersCardsAdapter cardsAdapter;

    /**
     * Текущая, к которой привязана перелистывалка.
     */
    private View topCard = null;

    /**
     * Длина, на которую сдвинута текущая карта.
     */
    private float scrollOffset;

    /**
     * Слушатель событий жизненного цикла нашей карточки с анкетой.
     */
    private OnCardEventListener flingListener;

    /**
     * Слушатель изменений в адаптере.
     */
    private AdapterDataSetObserver adapterObserver;

    /**
     * Признак деки - вертикального расположения карт "колодой" друг над другом.
     */
    private boolean deckMode;

    /**
     * Created in setAdapter for each adapter, with visibleCount. It caches the child view for each
     * item uid, so views can be found by uid for removal and rebinding.
     */
    private DataChangeEventAnalyzer changeAnalyzer;

    public EncountersSwipeView(Context context) {
        this(context, null);
    }

    public EncountersSwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwipeEncountersStyle);
    }

    public EncountersSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by attribute index into the final fields. With nothing set, the defaults
        // give 4 visible cards, a stack size of 6, a rotation of 15 and zero for both spacings.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EncountersSwipeView, defStyleAttr, 0);

        visibleCount = typedArray.getInt(1, 4);
        stackSize = typedArray.getInt(2, 6);
        cardRotation = typedArray.getFloat(3, 15f);

        deckSpacing = typedArray.getDimensionPixelSize(5, 0);
        cardSpacing = typedArray.getDimensionPixelSize(0, 0);

        typedArray.recycle();
    }

    private void addCardView(View view, int pos) {

        // Position 0 goes to the end of the child list, so it is drawn last and sits on top; any
        // other position goes to index 0, under the existing cards. For example, rebuildCards
        // adding items 0, 1 and 2 ends with children [2, 1, 0], with item 0 last. Using
        // addViewInLayout avoids a layout request for each card.
        addViewInLayout(view, pos == 0 ? getChildCount() : 0, (FrameLayout.LayoutParams) view.getLayoutParams(), true);
        layoutCard(view);
    }

    /**
     * Measures and places one child by hand. Each deeper card gets a larger size reduction or
     * offset, and that reduction shrinks as scrollOffset grows. getLayoutDirection needs API 17,
     * hence the annotation.
     */
    @TargetApi(17)
    private void layoutCard(View view) {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Depth counted from the top of the stack: with children [2, 1, 0], the last child gets 0
        // and the first gets 2.
        final int childIndex = getChildCount() - (indexOfChild(view) + 1);

        int sizeIncrement = 0;

        if (deckMode) {
            final int pullOff = Math.round(2 * deckSpacing * scrollOffset);
            final int spread = Math.round(cardSpacing * scrollOffset);
            lParams.gravity = Gravity.CENTER_VERTICAL;

            // While the card listener is dragging, flinging or returning the top card, its
            // translation is left alone. Only a resting top card and the cards below it are placed
            // here.
            if (childIndex > 0 || !isCardMoving() && !isFlingInProcess() && !isReturnInProcess()) {
                // For example, cardSpacing 10, childIndex 2 and scrollOffset 0.5 give 20 - 5 = 15
                // pixels to the right.
                view.setTranslationX(cardSpacing * childIndex - spread);
            }
            // Deeper cards are measured shorter by 2 * deckSpacing per level, minus pullOff. For
            // example, deckSpacing 8, childIndex 1 and scrollOffset 0.5 give 16 - 8 = 8 pixels.
            sizeIncrement = 2 * deckSpacing * childIndex - pullOff;
            // Every card loses the full spread of visibleCount - 1 spacings in width, so all cards
            // share one width whatever their depth.
            int translationIncrement = cardSpacing * (visibleCount - 1);
            view.measure(getChildMeasureSpec(getWidthMeasureSpec(), getPaddingLeft() + getPaddingRight() + lParams.leftMargin + lParams.rightMargin + translationIncrement, lParams.width),
                    getChildMeasureSpec(getHeightMeasureSpec(), sizeIncrement + getPaddingTop() + getPaddingBottom() + lParams.topMargin + lParams.bottomMargin, lParams.height));
        } else {
            lParams.gravity = Gravity.CENTER;
            int contentIncrementWidth = 0;
            int contentIncrementHeight = 0;
            // In stack mode the top card is measured at full size. Each deeper card loses
            // cardSpacing per level in both width and height, minus its scroll share. For example,
            // cardSpacing 20, childIndex 1 and scrollOffset 0.25 give 20 - 5 = 15 pixels.
            if (childIndex > 0) {
                contentIncrementWidth = cardSpacing * childIndex - Math.round(cardSpacing * scrollOffset);
                contentIncrementHeight = cardSpacing * childIndex - Math.round(cardSpacing * scrollOffset);
            }
            view.measure(getChildMeasureSpec(getWidthMeasureSpec(), contentIncrementWidth + getPaddingLeft() + getPaddingRight() + lParams.leftMargin + lParams.rightMargin, lParams.width),
                    getChildMeasureSpec(getHeightMeasureSpec(), contentIncrementHeight + getPaddingTop() + getPaddingBottom() + lParams.topMargin + lParams.bottomMargin, lParams.height));
        }

        int widthNoPadding = view.getMeasuredWidth();
        int heightNoPadding = view.getMeasuredHeight();

        int containerWidth = getWidth();
        int containerHeight = getHeight();
        int gravity = lParams.gravity;
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }

        int layoutDirection = getLayoutDirection();
        // Resolving against the layout direction maps START and END to left or right for
        // right-to-left layouts.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int childTop;
        int childLeft;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = (containerWidth + getPaddingLeft() - getPaddingRight() - widthNoPadding) / 2 + lParams.leftMargin - lParams.rightMargin;
                break;
            case Gravity.END:
                childLeft = containerWidth + getPaddingRight() - widthNoPadding - lParams.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = getPaddingLeft() + lParams.leftMargin;
        }

        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (containerHeight + getPaddingTop() - getPaddingBottom() - heightNoPadding) / 2 + lParams.topMargin - lParams.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = containerHeight - getPaddingBottom() - heightNoPadding - lParams.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = getPaddingTop() + lParams.topMargin;
        }

        view.layout(childLeft, childTop, childLeft + widthNoPadding, childTop + heightNoPadding);
    }

    private void addCard(int position, long uid) {
        // Always inflates a new view, with no view to reuse. The view is stored under the uid so
        // later REMOVE and UPDATE events can find it.
        final View view = cardsAdapter.getView(position, null, this);

        addCardView(view, position);
        changeAnalyzer.addChildCache(position, uid, view);
    }

    private void processChanges() {

        if (updateInProgress) {
            updatePending = true;
            return;
        } else {
            updateInProgress = true;
        }

        // Events are applied in the order the analyzer returns them, and the top card is brought
        // back in sync after each one.
        List<DataChangeEventAnalyzer.DataChangeEvent> list = changeAnalyzer.analyze();

        for (DataChangeEventAnalyzer.DataChangeEvent event : list) {
            LogHelper.d(TAG, "type = " + event.getType() + ", position = " + event.getPosition() + ", itemId = " + event.getItemId());
            switch (event.getType()) {
                //Перерисовка списка родителем
                case INIT:
                    rebuildCards();
                    break;
                case REMOVE:
                    removeCard(event.getItemId());
                    break;
                case ADD:
                    addCard(event.getPosition(), event.getItemId());
                    break;
                case UPDATE:
                    rebindCard(event.getPosition(), event.getItemId());
                    break;
            }

            // Checked after every event; a new listener is attached only when the first child has
            // changed, so the top card and its listener always match the current first child.
            if (getChildCount() > 0 && getChildAt(getChildCount() - 1) != topCard) {
                attachTopCard();
            } else {
                updateTouchListener();
            }
        }

        // Changes that arrived during this pass are handled by one more full pass. This repeats
        // until no update is pending.
        updateInProgress = false;

        if (updatePending) {
            updatePending = false;
            processChanges();
        }
    }

    private void removeCard(long uid) {
        // An empty adapter clears every child and reports onNoMoreCards before the uid's own view
        // is removed.
        if (cardsAdapter.isEmpty()) {
            removeAllViewsInLayout();
            flingListener.onNoMoreCards();
        }

        removeCardView(uid);
    }

    private void rebindCard(final int position, final long uid) {
        // Reuses the cached view for the uid and binds the item at its current position into it,
        // without adding it again or laying it out.
        final View view = changeAnalyzer.findViewByItemId(uid);

        cardsAdapter.bindAgain(view, position);
    }

    /**
     * After the superclass pass, every child is measured and placed again by layoutCard. Nothing
     * is laid out until an adapter is set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (cardsAdapter == null) {
            return;
        }
        layoutSuppressed = true;
        for (int i = 0; i < getChildCount(); i++) {
            layoutCard(getChildAt(i));
        }
        layoutSuppressed = false;
    }

    private void rebuildCards() {
        //Полная перерисовка списка
        changeAnalyzer.reset();
        // At most visibleCount cards are created. With 10 items and visibleCount 4, items 0 to 3
        // are added, and item 0 ends up as the last child.
        int n = Math.min(getAdapter().getCount(), visibleCount);

        removeAllViewsInLayout();
        for (int i = 0; i < n; i++) {
            addCard(i, cardsAdapter.getItemId(i));
        }

        // A single layout request after all cards are added places the whole stack in one pass;
        // then the top card gets its listener.
        requestLayout();
        attachTopCard();
    }

    private void removeCardView(final long uid) {
        removeViewInLayout(changeAnalyzer.findViewByItemId(uid));
        changeAnalyzer.removeChildCache(uid);
        // Requests a layout so the remaining cards re-space for their new depths.
        requestLayout();
    }

    /**
     * Binds a new EncountersCardListener to the last child, which is drawn on top, together with
     * the adapter's item 0. Its callbacks reset scrollOffset when the card leaves and forward
     * exits and scrolls to flingListener.
     */
    private void attachTopCard() {
        if (getChildCount() <= 0) {
            return;
        }
        int childIndex = getChildCount() - 1;
        topCard = getChildAt(childIndex);

        if (topCard == null) {
            flingListener.onNoMoreCards();
            return;
        }

        cardListener = new EncountersCardListener(topCard,
                cardsAdapter.getItem(0), cardRotation, 0f, 0f, getWidth(), getHeight(),
                new EncountersCardListener.FlingListener() {
                    @Override
                    public void onCardExited() {
                        // Clearing topCard makes the next processChanges pass see a different last
                        // child, so it attaches a new listener.
                        topCard = null;
                        scrollOffset = 0;
                    }

                    @Override
                    public void leftExit(Object dataObject, boolean isByUser) {
                        flingListener.onLeftCardExit(dataObject, isByUser);
                        scrollOffset = 0;
                    }

                    @Override
                    public void rightExit(Object dataObject, boolean isByUser) {
                        flingListener.onRightCardExit(dataObject, isByUser);
                        scrollOffset = 0;
                    }

                    @Override
                    public void onClick(View view) {
                        // Position 0 and the id of item 0 are reported, since the top card always
                        // shows the adapter's first item.
                        performItemClick(view, 0, cardsAdapter.getItemId(0));
                    }

                    @Override
                    public void onScroll(float value) {
                        // Only the magnitude is kept for layout, because left and right drags
                        // shrink the stack alike. The signed value goes to flingListener.
                        scrollOffset = Math.abs(value);
                        // Each scroll step requests a full layout so layoutCard re-spaces the
                        // cards underneath.
                        requestLayout();
                        flingListener.onScroll(value);
                    }
                });

        updateTouchListener();
        // The top card is clickable only if an item click listener is set at the time it is
        // attached.
        topCard.setClickable(getOnItemClickListener() != null);
        flingListener.onCardEntered();
    }

    @Override
    public void requestLayout() {
        if (!layoutSuppressed) {
            super.requestLayout();
        }
    }

    private boolean isFlingInProcess() {
        // These three report the card listener's state and return false before any card has been
        // attached.
        return cardListener != null && cardListener.isFlingInProcess();
    }

    private boolean isReturnInProcess() {
        return cardListener != null && cardListener.isReturnInProcess();
    }

    private boolean isCardMoving() {
        return cardListener != null && cardListener.hasActivePointer();
    }

    private void updateTouchListener() {
        if (topCard == null || cardListener == null) {
            return;
        }

        // Touch goes to the card listener unless item 0 reports isDraggable false, in which case
        // the listener is removed. A null item leaves the current listener unchanged.
        final Draggable draggable = cardsAdapter.getItem(0);
        if (draggable == null) {
            return;
        }

        if (Draggable.class.isInstance(draggable)) {
            if (draggable.isDraggable()) {
                topCard.setOnTouchListener(cardListener);
            } else {
                topCard.setOnTouchListener(null);
            }
        } else {
            topCard.setOnTouchListener(cardListener);
        }
    }

    /**
     * Takes effect on the next layout; it does not request one itself.
     */
    public void setDeckView(boolean deckMode) {
        this.deckMode = deckMode;
    }

    public void setFlingListener(OnCardEventListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous adapter and drops its analyzer. A non-null
        // adapter then gets a new analyzer and a new observer. Any adapter that is not an
        // EncountersCardsAdapter fails the cast with ClassCastException.
        if (cardsAdapter != null && adapterObserver != null) {
            cardsAdapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        changeAnalyzer = null;

        cardsAdapter = (EncountersCardsAdapter) adapter;
        if (cardsAdapter != null && adapterObserver == null) {
            changeAnalyzer = new DataChangeEventAnalyzer(cardsAdapter, visibleCount);
            adapterObserver = new AdapterDataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    final int count = cardsAdapter.getCount();
                    // Fires only when the count equals stackSize exactly. With stackSize 6 it
                    // fires when the count becomes 6, but not at 5 or 7. The change itself has
                    // already been processed by super.onChanged.
                    if (count == stackSize) {
                        flingListener.onAdapterAboutToEmpty(count);
                   }
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                }
            };
            cardsAdapter.registerDataSetObserver(adapterObserver);
        }

        if (adapterObserver != null) {
            // Calling onChanged by hand builds the first cards from the new adapter right away.
            adapterObserver.onChanged();
        }
    }

    @Override
    public Adapter getAdapter() {
        return cardsAdapter;
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    public void autoSwipeLeft() {
        // Both auto swipes need an attached top card, because cardListener stays null until the
        // first attachTopCard.
        cardListener.flingLeft();
    }

    public void autoSwipeRight() {
        cardListener.flingRight();
    }

    /*==============================================================================================
     *	ИНТЕРФЕЙСЫ СОБЫТИЙ
     *============================================================================================*/

    /**
     * Класс наблюдений изменения данных.
     */
    private class AdapterDataSetObserver extends DataSetObserver {
        /**
         * Data changes and invalidation both go through the same event analysis.
         */
        @Override
        public void onChanged() {
            processChanges();
        }

        @Override
        public void onInvalidated() {
            processChanges();
        }
    }

    /**
     * Слушатель событий от нашей перелистывалки.
     */
    public interface OnCardEventListener {

        /**
         * При указании, что карта ушла влево.
         *
         * @param object  Данные карты
         */
        void onLeftCardExit(Object object, boolean isByUser);

        /**
         * При указании в нашем классе, что карта ушла вправо.
         *
         * @param object  Данные карты
         */
        void onRightCardExit(Object object, boolean isByUser);

        /**
         * Когда в нашем классе подходят к концу данные для построения карт
         * @param itemsInAdapter количество элементов в адаптере
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * Receives the signed drag value of the top card.
         */
        void onScroll(float value);

        /**
         * Called each time a new top card is attached.
         */
        void onCardEntered();

        /**
         * Called when a removal finds the adapter empty, or when no top child can be attached.
         */
        void onNoMoreCards();
    }
}
