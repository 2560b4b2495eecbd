/*
 * A TextItem for grid cells: it inflates profile_text_grid_item into itself and binds the title
 * and description views that TextItem's getters and setters act on.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.lorrevio.client.R;

public class TextGridItem extends TextItem {

    public TextGridItem(Context context) {
        this(context, null);
    }

    public TextGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TextItem's constructors never call init, so it must run here before any accessor is
        // used.
        init(context);
    }

    @Override
    public void init(Context context){

        //Set up views
        View contentView = LayoutInflater.from(context).inflate(R.layout.profile_text_grid_item, this, true);

        // The layout must hold views with ids title and description, because TextItem's accessors
        // use these fields without null checks.
        mTitleView = (TextView) contentView.findViewById(R.id.title);
        mDescriptionView = (TextView) contentView.findViewById(R.id.description);
    }
}
