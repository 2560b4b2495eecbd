package ru.lorrevio.client.v2.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Custom drawer layout with special handling of multi-pointer touches
 */

public class MambaDrawerLayout extends DrawerLayout {

    public boolean interceptDisallowed = false; // по дефолту запрет на отменен

    public MambaDrawerLayout(Context context) {
        super(context);
    }

    public MambaDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MambaDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Обработка множественных касаний. Здесь мы на время отключаем "запрет на отмену"
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getPointerCount() > 1 && interceptDisallowed) {
            // мы попали на касание несколькими пальцами и "Запрет на пересылку" включен.
            // Для начала выключим его
            requestDisallowInterceptTouchEvent(false);
            boolean retVal = super.dispatchTouchEvent(ev);
            // Теперь включим "Запрет на пересылку"
            requestDisallowInterceptTouchEvent(true);
            return retVal;
        } else {
            // Вызываем оригинальный метод
            return super.dispatchTouchEvent(ev);
        }

    }

    /**
     * Всегда измеряем DrawerLayout с режимом EXACTLY.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.EXACTLY;

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.EXACTLY;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Ловим вызов от DrawerLayout, чторбы запомнить состояние disallowIntercept
        interceptDisallowed = disallowIntercept;
        // Вызываем оригинальный метод
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
