package ru.lorrevio.client.v2.view.formbuilder.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import ru.lorrevio.client.model.formbuilder.Variant;

/**
 * One variant of a single-choice field shown as a button: inflated from the given layout (whose
 * root is a text view) into the container, titled with the variant's name.
 */
public class VariantButton {

    private final TextView view;
    private Variant variant;

    public VariantButton(Context context, @LayoutRes int layout, ViewGroup container) {
        view = (TextView) LayoutInflater.from(context).inflate(layout, container, false);
        container.addView(view);
    }

    public void bind(Variant variant) {
        this.variant = variant;
        view.setText(variant.name);
    }

    public Variant getVariant() {
        return variant;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
    }
}
