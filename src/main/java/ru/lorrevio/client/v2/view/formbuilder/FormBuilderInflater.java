/*
 * Builds the view tree for a whole form. A container is inflated from a fixed layout, and one
 * BlockWidget per Block is added to it in list order, each given the same Options. A null form or
 * block list yields an empty container.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;

public class FormBuilderInflater {

    /**
     * A single shared instance with no state, reachable through the public field or getInstance.
     */
    public static final FormBuilderInflater instance = new FormBuilderInflater();

    public static FormBuilderInflater getInstance() {
        return instance;
    }

    public int getFormLayoutResource() {
        return R.layout.v2_fb_widget_form;
    }

    public ViewGroup createFormViewContainer(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and not attached, so the caller must add the returned container
        // to a view hierarchy.
        return (ViewGroup) inflater.inflate(getFormLayoutResource(), null, false);
    }

    public View inflateForm(Context context, FormBuilder formBuilder, Options options) {
        ViewGroup result = createFormViewContainer(context);
        if (formBuilder != null && formBuilder.blocks != null) {
            List<Block> blocks = formBuilder.blocks;
            for (Block block : blocks) {
                View blockWidget = inflateBlock(context, block, options);
                result.addView(blockWidget);
            }
        }
        return result;
    }

    public View inflateBlock(Context context, Block block, Options options) {
        BlockWidget widget = new BlockWidget(context);
        // The block is set before the options.
        widget.setBlock(block);
        widget.setOptions(options);
        return widget;
    }
}
