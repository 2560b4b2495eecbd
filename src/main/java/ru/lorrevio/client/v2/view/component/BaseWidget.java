/*
 * Base for settings rows: it inflates a shared layout of icon, title and description into itself
 * and passes taps on the text area to the subclass. Both constructors keep the context and run
 * initView, so the bound views are ready as soon as construction ends.
 */
package ru.lorrevio.client.v2.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

public abstract class BaseWidget extends FrameLayout {
    @BindView(ru.lorrevio.client.R.id.icon)
    ImageView mIcon;
    @BindView(butterknife.R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(ru.lorrevio.client.R.id.text_container)
    LinearLayout mTextContainer;
    public View rootView;
    public Context context;

    public abstract void onWidgetClicked();

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(ru.lorrevio.client.R.layout.widget_layout, this);
        // Fills the annotated fields from the inflated views; the calls below need this to have
        // run first.
        ButterKnife.bind(this, rootView);

        // The icon is drawn at 40% opacity.
        mIcon.setAlpha(0.4f);

        // Only the text area reacts to taps; subclasses decide what a tap does in onWidgetClicked.
        mTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWidgetClicked();
            }
        });

    }

    public BaseWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
