/*
 * Shows each variant of a field as a button in a container and keeps one button marked selected,
 * writing that variant's key into the field's stringValue. populate finds the container and builds
 * the buttons from the field's variants. selectButton is the single path for both user clicks and
 * variants that arrive already selected, and it tracks the current choice in selectedButton.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.formbuilder.views.VariantButton;

public class ButtonsSingleSelectFormBuilderWidget extends FormBuilderFieldWidget {
    public ViewGroup buttonContainer;

    public VariantButton selectedButton;

    public ButtonsSingleSelectFormBuilderWidget(Context context) {
        super(context);
    }

    public ButtonsSingleSelectFormBuilderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResource() {
        return R.layout.universal_fb_buttons_single_select;
    }

    @Override
    public void populate() {
        super.populate();

        buttonContainer = (ViewGroup) findViewById(com.wamba.client.R.id.container);

        if (null == getField()) return;

        List<Variant> buttons = getField().variants;
        // With no field or no variants the method returns before addVariantButtons, so buttons
        // from an earlier populate stay in the container.
        if (null == buttons || buttons.isEmpty()) return;

        addVariantButtons(buttons);
    }

    public final void addVariantButtons(List<Variant> buttons) {
        if (null == buttonContainer) return;

        // Old buttons are removed, but selectedButton is not reset here and keeps pointing at the
        // previous button until a new one is selected.
        buttonContainer.removeAllViews();

        for (Variant button: buttons) {
            VariantButton variantButton = new VariantButton(getContext(),
                    R.layout.universal_fb_select_button, buttonContainer);
            variantButton.bind(button);

            variantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the button that is already selected selects it again and still
                    // fires notifyValueChanged.
                    selectButton(variantButton);

                    hideErrorText();
                }
            });

            // If several variants arrive with selected set, each takes the selection in turn, so
            // the last one wins, and every one fires notifyValueChanged while the buttons are
            // being built.
            if (button.selected) {
                selectButton(variantButton);
            }
        }
    }

    public final void selectButton(VariantButton button) {
        if (null != selectedButton) {
            // The identity check keeps the highlight on a button that is being selected again.
            if (selectedButton != button) {
                selectedButton.setSelected(false);
            }
        }

        button.setSelected(true);
        selectedButton = button;

        // getField() is dereferenced here, so a selection requires a bound field.
        getField().stringValue = button.getVariant().key;
        notifyValueChanged();
    }
}
