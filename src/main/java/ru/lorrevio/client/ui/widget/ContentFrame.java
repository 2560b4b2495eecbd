package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import ru.lorrevio.client.R;

/**
 * The root of an older screen's content: the screen's own view in a container with the given id,
 * and the stubs of the loading and error views that {@link LayoutSwitcher} shows in its place.
 */
public class ContentFrame extends FrameLayout {

    private View dataView;

    public ContentFrame(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_frame_old, this, true);
    }

    public void setDataView(@LayoutRes int layout, @IdRes int containerId) {
        setDataView(LayoutInflater.from(getContext()).inflate(layout, this, false), containerId);
    }

    public void setDataView(View view, @IdRes int containerId) {
        FrameLayout container = new FrameLayout(getContext());
        container.setId(containerId);
        container.addView(view);
        addView(container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dataView = view;
    }

    public View getDataView() {
        return dataView;
    }
}
