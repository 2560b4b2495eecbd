/*
 * Renders one form block: a header with icon and name above a container of per-field widgets.
 * Fields go in a single column, or in two-column rows when the block options mark them horizontal.
 * setBlock stores the block and calls populate, which looks up the header views, highlights the
 * name group, then runs fill to build the field widgets and applyOptions to show or hide the
 * header parts. The shared mOptions feeds both the layout choice and every child field widget.
 * fill always reads block and nameView, so a block must be set and the layout must hold the name
 * view before populate or update runs.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.v2.view.WidgetIconsFactory;
import ru.lorrevio.client.v2.view.formbuilder.options.BlockOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;

public class BlockWidget extends FormBuilderWidget {

    public ImageView iconView;
    public TextView nameView;
    public ViewGroup fieldsContainer;
    public ViewGroup nameGroup;

    public Block block;

    public BlockWidget(Context context) {
        super(context);
        // The layout is inflated here, but views are only looked up and filled once setBlock calls
        // populate.
        createView();
    }

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_block;
    }

    public void createView() {
        inflateInside(getInflateResource());
    }

    public void setBlock(Block block) {
        this.block = block;

        populate();
    }

    @Override
    public void populate() {
        super.populate();

        // Each header view is looked up only if the layout contains its id; otherwise the field
        // keeps its earlier value, which is null on the first populate.
        if (null != findViewById(R.id.fb_widget_icon)) {
            iconView = findViewById(R.id.fb_widget_icon);

            // The icon is chosen from the block's field; a non-positive resource id leaves
            // whatever image the layout declares.
            int iconResource = WidgetIconsFactory.getWidgetIconResource(block.field);
            if (iconResource > 0) {
                iconView.setImageResource(iconResource);
            }
        }

        if (null != findViewById(R.id.fb_widget_main_textview)) {
            nameView = findViewById(R.id.fb_widget_main_textview);
        }

        if (null != findViewById(R.id.fb_widget_name_group)) {
            nameGroup = findViewById(R.id.fb_widget_name_group);
        }

        // Unlike the header views, this lookup is unconditional, and fill calls removeAllViews on
        // it, so the layout must provide this id.
        fieldsContainer = findViewById(R.id.fb_widget_main_container);

        setBackgroundToView(nameGroup, getHighlightDrawable(mControlHighlightedColor));

        fill();
        applyOptions();
    }

    public void applyOptions() {
        // Without options both header parts keep the visibility the layout gives them.
        if (null == mOptions) return;

        BlockOptions blockOptions = mOptions.getOptionsForBlock(block);

        nameView.setVisibility(blockOptions.showName ? View.VISIBLE : View.GONE);
        iconView.setVisibility(blockOptions.showIcon ? View.VISIBLE : View.GONE);
    }

    public void fill() {
        // Clearing first makes populate repeatable: update rebuilds every field widget from
        // scratch instead of appending duplicates.
        fieldsContainer.removeAllViews();

        nameView.setText(block.name);

        // A block with null fields still shows its name but gets no field rows.
        if (null == block.fields) return;

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup horisontalContainer = null;
        ViewGroup horisontalContainerLeft = null;
        ViewGroup horisontalContainerRight = null;

        // Horizontal fields fill a row left side first, then right. A row is attached when its
        // right side gets a field, or after the loop if it is left unpaired. So h1, v, h2 shows v
        // above the row h1|h2.
        for (Field field : block.fields) {
            // A fresh widget is created for every field on each fill, including fills triggered by
            // update.
            View fieldView = inflateField(field);
            if (isViewHorisontal(field)) {
                // start a new pair once the current one has both sides filled
                if (null == horisontalContainer || horisontalContainerRight.getChildCount() > 0) {
                    horisontalContainer = (ViewGroup) inflater.inflate(
                        R.layout.v2_field_container_double, fieldsContainer, false
                    );
                    horisontalContainerLeft = horisontalContainer.findViewById(R.id.fb_field_container_left);
                    horisontalContainerRight = horisontalContainer.findViewById(R.id.fb_field_container_right);
                }

                if (0 == horisontalContainerLeft.getChildCount()) {
                    horisontalContainerLeft.addView(fieldView);
                } else {
                    horisontalContainerRight.addView(fieldView);
                }

                if (horisontalContainerRight.getChildCount() > 0) {
                    fieldsContainer.addView(horisontalContainer);
                }
            } else {
                fieldsContainer.addView(fieldView);
            }

            // The same color is applied once per field, so after a non-empty list the icon ends up
            // tinted with mIconActivatedColor; an empty or null field list leaves the previous
            // tint.
            affectColor(mIconActivatedColor);
        }

        // Only a row still missing its right side reaches this point unattached; for example h1, v
        // yields v first, then the row with h1 on the left and an empty right side.
        if (null != horisontalContainer && 0 == horisontalContainerRight.getChildCount()) {
            fieldsContainer.addView(horisontalContainer);
        }
    }

    public View inflateField(Field field) {
        // The factory chooses the widget class for the field, and that widget is itself the View
        // placed in the container, sharing this block's options.
        FormBuilderFieldWidget widget = FormWidgetFactory.getFormWidgetFor(getContext(), field);
        widget.setOptions(mOptions);
        widget.setField(field);

        return widget;
    }

    public boolean isViewHorisontal(Field field) {
        // With no options every field is laid out vertically.
        if (null == mOptions) return false;

        BlockOptions blockOptions = mOptions.getOptionsForBlock(block);

        // Membership is tested by the field's formField value in the block's horisontalFields
        // collection.
        if (blockOptions.horisontalFields.contains(field.formField)) {
            return true;
        }

        return false;
    }

    public void update() {
        // An update is a full re-populate: header views are looked up again and all field widgets
        // are rebuilt.
        populate();
    }

    public void affectColor(int color) {
        // SRC_IN paints the given color through the icon's own alpha, so the shape stays and its
        // original colors are replaced.
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
