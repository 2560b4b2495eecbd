/*
 * Single-select field whose choices open in a PopupWindow with a list just below the top of the
 * field instead of in a dialog. The list puts the selected variant first; a click marks the
 * variant with that name as selected, stores its key, shows its name, closes the popup and
 * refreshes the field icon from the stored value. The popup is dismissed when the view leaves the
 * window, and dismissing it restores the unfocused look through onDialogClosed().
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.WidgetIconsFactory;

public class SingleSelectPopupWidget extends SelectWidgetSingleline {

    public SingleSelectPopupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectPopupWidget(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the popup from staying on screen after its anchor view is gone.
        dismissPopup();
    }

    @Override
    public void populate() {
        super.populate();
        if (mField == null) {
            return;
        }
        updateIcon();
    }

    public final void dismissPopup() {
        // The reference is cleared only when the popup was showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void updateIcon() {
        // With an empty value, or a value with no icon (negative resource), the current icon is
        // left as it is.
        if (!TextUtils.isEmpty(mField.stringValue)) {
            int iconResource = WidgetIconsFactory.getWidgetIconResource(mField.stringValue);
            if (iconResource >= 0) {
                mIconView.setImageResource(iconResource);
            }
        }
    }

    /**
     * Set each time populateDialog() runs; dismissPopup() clears it.
     */
    public PopupWindow popupWindow;

    @Override
    public void populateDialog() {
        super.populateDialog();
        final List<String> names = new ArrayList<>();

        // The selected variant is shown first
        for (Variant variant : mField.variants) {
            if (variant.selected) {
                // Because the selected entry is moved to the front, list positions no longer match
                // variant order, so clicks are resolved by name.
                names.add(0, variant.name);
            } else {
                names.add(variant.name);
            }
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.v2_item_text, names);
        final ListView listView = (ListView) layoutInflater.inflate(R.layout.v2_list_view, null, false);
        listView.setAdapter(adapter);
        // Falls back to the label view for the popup width when the value view has zero width.
        TextView view = (mMainTextView.getWidth() == 0 ? mNameTextView : mMainTextView);
        // The last argument makes the popup focusable, so it takes input while open.
        popupWindow = new PopupWindow(listView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mPrimaryInverseColor));
        popupWindow.setElevation(6);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                for (Variant variant : mField.variants) {
                    if (variant.name.equals(name)) {
                        variant.selected = true;
                        mField.stringValue = variant.key;
                        onDialogResult(variant.name);
                        // Dismissing also fires the dismiss listener below, so onDialogClosed()
                        // runs after onDialogResult().
                        dismissPopup();
                        updateIcon();
                    } else {
                        variant.selected = false;
                    }
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDialogClosed();
            }
        });
        // Offsets that place the popup over the field's main container
        float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()),
                y = mMainContainer.getHeight() -
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics()) +
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        // Both offsets are truncated to whole pixels. y works out to the container height minus
        // 8dp, so a 56dp container gives 48dp and the popup opens 8dp below the container's top
        // edge, 16dp to the left.
        popupWindow.showAsDropDown(mMainContainer, -(int) x, (int) (-y));
    }
}
