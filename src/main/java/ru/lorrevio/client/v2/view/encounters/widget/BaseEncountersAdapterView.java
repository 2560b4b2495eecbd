/*
 * An AdapterView base for the encounters cards that keeps the width and height specs from its
 * latest onMeasure for subclasses to read, and refuses setSelection.
 */
package ru.lorrevio.client.v2.view.encounters.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseEncountersAdapterView extends AdapterView {

    public int heightMeasureSpec;
    public int widthMeasureSpec;

    public BaseEncountersAdapterView(Context context) {
        super(context);
    }

    public BaseEncountersAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEncountersAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int i) {
        // Position-based selection is not supported and always throws.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both specs stay 0 until the first measure pass.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

}
