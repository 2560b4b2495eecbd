/*
 * Takes over a touch gesture from its children once the finger moves more than 8 dp from where it
 * went down. A child can still receive taps, but drags go to this layout's own onTouchEvent. The
 * down time and point are recorded on ACTION_DOWN and cleared after the first interception.
 * setInterceptingEnabled(false) passes every event straight to RelativeLayout.
 */
package ru.lorrevio.client.v2.view.encounters.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import ru.lorrevio.client.v2.utils.ScreenUtils;

public class InterceptTouchRelativeLayout extends RelativeLayout {

    private boolean interceptingEnabled = true;
    /**
     * A value of 0 means no gesture is being tracked, so MOVE events are ignored until the next
     * DOWN.
     */
    private long lastTouchTime = 0;
    private float downX = -1;
    private float downY = -1;

    private int touchSlop;

    public InterceptTouchRelativeLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // 8 dp converted to pixels once, at construction.
        touchSlop = ScreenUtils.dpToPixel(getContext(), 8f);
    }

    public void setInterceptingEnabled(boolean enabled) {
        interceptingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptingEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // запоминаем время
                    lastTouchTime = System.currentTimeMillis();
                    // запоминаем координаты старта
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastTouchTime <= 0) {
                        break;
                    }

                    // если сдвинули палец достаточно, то перехватываем событие
                    float curX = ev.getX();
                    float curY = ev.getY();

                    // Straight-line distance from the down point. For example, a move of 6 px
                    // across and 8 px down is 10 px, which is intercepted only if touchSlop is
                    // below 10.
                    double dist = Math.sqrt((curX - downX) * (curX - downX) + (curY - downY) * (curY - downY));
                    if (dist > touchSlop) {
                        // обнуляем значение времени касания, чтобы больше не проверять
                        lastTouchTime = 0;
                        downX = -1;
                        downY = -1;

                        // Returning true takes the gesture from the child, which receives
                        // ACTION_CANCEL. Later events then go to this layout's onTouchEvent.
                        return true;
                    }
                    break;
            }
        }


        return super.onInterceptTouchEvent(ev);

    }
}
