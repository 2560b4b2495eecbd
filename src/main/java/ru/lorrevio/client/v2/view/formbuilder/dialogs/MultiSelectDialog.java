/*
 * Dialog that lists a Field's variants as checkboxes and returns the chosen ones. Arguments travel
 * in a Bundle and are read back in onCreate. populateVariants builds one VariantProxy per variant
 * in the same order, and each checkbox edits only its proxy. The proxies are written back to the
 * field's variants on OK, by position, before the selected variants go to the listener. Options
 * may limit selection: single mode allows one checked box and zero mode allows none. Blocked
 * attempts are unchecked again and reported through their own listeners. selectedCount tracks the
 * number of checked boxes and is rebuilt from the field by collectSelectedVariants.
 */
package ru.lorrevio.client.v2.view.formbuilder.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.utils.Utility;

public class MultiSelectDialog extends BaseWidgetDialog {

    public static final String LOG_TAG = MultiSelectDialog.class.getSimpleName();

    public Button okButton;
    public Button cancelButton;
    public ViewGroup itemsContainer;

    public List<VariantProxy> variantProxies;

    public Field field;
    public Options options;
    public LayoutInflater inflater;
    /**
     * Running count of checked variants. It is reset from the field's selected flags in
     * collectSelectedVariants, then moved up and down by checkbox events; only single mode reads
     * it.
     */
    public int selectedCount = 0;

    public OnVariantsSelectedListener variantsSelectedListener;
    public OnSelectedManyVariantsInSingleModeListener singleModeListener;
    public OnSelectedAnyVariantsInZeroModeListener zeroModeListener;

    public static MultiSelectDialog newInstance(Field field){
        return createWithOptions(field, null);
    }

    public static MultiSelectDialog newInstance(Field field, @Nullable Options options){
        return createWithOptions(field, options);
    }

    /**
     * Field and options travel as Parcelable arguments so the fragment can be rebuilt from its
     * Bundle; a null options argument means unrestricted multi selection.
     */
    public static MultiSelectDialog createWithOptions(Field field, @Nullable Options options){
        if(options != null) {
            LogHelper.v(LOG_TAG, "Options: " + options.toString());
        }
        MultiSelectDialog dialog = new MultiSelectDialog();
        Bundle args = new Bundle();
        args.putParcelable("bundle_key_field", field);
        args.putParcelable("bundle_key_options", options);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void forceAction() {
        super.forceAction();

        // Switches an existing options object to multi mode. Checkbox events read the mode at
        // event time, so the single and zero limits stop applying to later clicks.
        if(options != null){
            options.selectMode = Options.SELECT_MODE_MULTI;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        field = args.getParcelable("bundle_key_field");
        options = args.getParcelable("bundle_key_options");
        // The proxy list starts empty and is refilled by populateVariants each time the view is
        // created.
        variantProxies = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.v2_fb_adv_dialog_multi_select,
                container,
                false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView)view.findViewById(butterknife.R.id.title);
        title.setSingleLine(false);

        // A non-empty options name replaces the field's own name as the title.
        if(options != null && !TextUtils.isEmpty(options.name)){
            title.setText(options.name);
        }else{
            title.setText(field.name);
        }

        okButton = (Button) view.findViewById(R.id.OK_button);
        cancelButton = (Button) view.findViewById(R.id.CANCEL_button);
        itemsContainer = (ViewGroup) view.findViewById(R.id.items_container);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The proxies are copied back to the field only when a selection listener is set,
                // so without one the field's variants keep their old flags.
                if(variantsSelectedListener != null) {
                    applyVariantSelection();
                    variantsSelectedListener.onVariantsSelected(collectSelectedVariants());
                }
                MultiSelectDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        populateVariants(itemsContainer);
        // Called for its side effect of setting selectedCount from the variants already selected,
        // before any clicks.
        collectSelectedVariants();

        return view;
    }

    /**
     * Clears both the proxy list and the views first, so calling it again does not duplicate
     * items. The proxy index must stay equal to the variant index, because applyVariantSelection
     * relies on that order.
     */
    public final void populateVariants(final ViewGroup container){
        variantProxies.clear();
        container.removeAllViews();

        for(final Variant variant: field.variants){

            LogHelper.v(TAG, "Hash field: " + field.hashCode() + ", " + variant.toString());

            final VariantProxy variantProxy = new VariantProxy(variant);
            variantProxies.add(variantProxy);

            OverlayCheckBox checkBox = new OverlayCheckBox(getActivity().getBaseContext());
            OverlayCheckBox.setBoxLabel(checkBox,variant.name);
            OverlayCheckBox.setBoxChecked(checkBox, variant.selected);

            OverlayCheckBox.setBoxListener(checkBox, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    LogHelper.v(TAG, "Checked changed: " + VariantProxy.nameOf(variantProxy) + ", flag = " + checked);
                    if(options != null && checked){
                        // Single mode with a box already checked: the new check is undone. For
                        // example, with selectedCount at 1, checking a second box notifies the
                        // listener and calls setChecked(false). That re-enters this method with
                        // checked false; the proxy is still unselected, so the count stays 1.
                        if(options.selectMode == Options.SELECT_MODE_SINGLE && selectedCount > 0){
                            LogHelper.i(TAG, "Single Mode: detected attempt to set more than single element checked");
                            if(singleModeListener != null){
                                singleModeListener.onSelected();
                            }
                            compoundButton.setChecked(false);
                            return;
                        }
                        // Zero mode checkboxes only look disabled through the overlay and can
                        // still be clicked, so every check is reverted here.
                        if(options.selectMode == Options.SELECT_MODE_ZERO){
                            LogHelper.i(TAG, "Zero Mode: detected attempt to set an element checked");
                            if(zeroModeListener != null){
                                zeroModeListener.onSelected();
                            }
                            compoundButton.setChecked(false);
                            return;
                        }
                    }
                    // The decrement happens only for a proxy that was selected, which keeps the
                    // reverted clicks above from lowering the count.
                    if(checked){
                        selectedCount += 1;
                    }else if(VariantProxy.isSelectedOf(variantProxy)){
                        selectedCount -= 1;
                    }
                    VariantProxy.setSelectedOf(variantProxy, checked);
                }
            });

            // Zero mode uses the overlay look for every box; other modes disable the inner
            // checkbox per variant.
            if(options != null && options.selectMode == Options.SELECT_MODE_ZERO){
                checkBox.setEnabled(false);
            }else{
                checkBox.applyEnabled(variant.isEnabled());
            }
            container.addView(checkBox, container.getChildCount());
        }
    }

    /**
     * Reads the field's variants, not the proxies. After applyVariantSelection it gives the user's
     * choice; before that it gives the initial selection.
     */
    public final List<Variant> collectSelectedVariants(){
        final List<Variant> selectedVariantFields = new ArrayList<>(field.variants.size());

        for(Variant variant: field.variants){
            if(variant.selected){
                selectedVariantFields.add(variant);
            }
        }
        selectedCount = selectedVariantFields.size();
        LogHelper.v(TAG, "Already selected variants counter: " + selectedCount);
        return selectedVariantFields;
    }

    public final void applyVariantSelection(){
        int counter = 0;
        for(VariantProxy variantProxy: variantProxies){
            // Copies proxy flags onto variants by position; this assumes the list still matches
            // the one populateVariants walked.
            field.variants.get(counter++).setSelected(VariantProxy.isSelectedOf(variantProxy));
        }
    }

    public void setOnSelectedAnyVariantsInZeroModeListener(OnSelectedAnyVariantsInZeroModeListener listener){
        this.zeroModeListener = listener;
    }

    public void setOnSelectedManyVariantsInSingleMode(OnSelectedManyVariantsInSingleModeListener listener){
        this.singleModeListener = listener;
    }

    public void setOnVariantsSelectedListener(OnVariantsSelectedListener listener){
        this.variantsSelectedListener = listener;
    }

    public static class Options implements Parcelable{

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({SELECT_MODE_MULTI, SELECT_MODE_SINGLE, SELECT_MODE_ZERO})
        public @interface SelectMode {}

        /**
         * Multi allows any number of checked boxes, single allows at most one and zero allows
         * none.
         */
        public static final int SELECT_MODE_MULTI = 0;
        public static final int SELECT_MODE_SINGLE = 1;
        public static final int SELECT_MODE_ZERO = 2;

        public String name;
        public int selectMode = SELECT_MODE_MULTI;

        public Options(){}

        /**
         * Reads fields in the order writeToParcel writes them: name, then mode.
         */
        public Options(Parcel in){
            name = in.readString();
            selectMode =  in.readInt();
        }

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append(name).append(", ").append(Integer.toString(selectMode));
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(selectMode);
        }

        public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>(){
            @Override
            public Options createFromParcel(Parcel source) {
                return new Options(source);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }

    /**
     * Copies a variant's key, name and selected flag, so checkbox changes stay off the Variant
     * until the OK button is pressed.
     */
    public static class VariantProxy{
        public final String key;
        public final String name;
        public boolean selected;

        public static String nameOf(VariantProxy variantProxy){
            return variantProxy.getName();
        }

        public static boolean isSelectedOf(VariantProxy variantProxy){
            return  variantProxy.isSelected();
        }

        public static void setSelectedOf(VariantProxy variantProxy, boolean isSelected){
            variantProxy.setSelected(isSelected);
        }

        public VariantProxy(@NonNull Variant variant){
            key = variant.key;
            name = variant.name;
            selected = variant.selected;
        }

        public final String getName(){
            return name;
        }

        public final boolean isSelected(){
            return selected;
        }

        public final void setSelected(boolean isSelected){
            selected = isSelected;
        }
    }
    
    /**
     * Checkbox wrapped in a FrameLayout with an overlay view on top, so an item can look disabled
     * without disabling the checkbox.
     */
    public static final class OverlayCheckBox extends FrameLayout{

        public static final String TAG = OverlayCheckBox.class.getSimpleName();

        public CheckBox checkBox;
        public View overlay;
        public boolean checked = false;
        public boolean enabled = false;

        public static void setBoxLabel(OverlayCheckBox checkBox, CharSequence label){
            checkBox.applyLabel(label);
        }

        public static void setBoxChecked(OverlayCheckBox checkBox, boolean checked){
            checkBox.applyChecked(checked);
        }

        public static void setBoxListener(OverlayCheckBox checkBox, CompoundButton.OnCheckedChangeListener listener){
            checkBox.applyListener(listener);
        }

        public OverlayCheckBox(Context context) {
            this(context, null, 0);
        }

        public OverlayCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        public final void initView(Context context){
            LogHelper.v(TAG, "Overlay CheckBox init");
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.v2_fb_adv_checkbox, this, true);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            overlay = view.findViewById(R.id.overlay);
            // The padding is adjusted in code right after inflation.
            Utility.adjustCheckboxPadding(getResources(), checkBox, 16);
        }

        public final void applyListener(final CompoundButton.OnCheckedChangeListener listener){
            // Wraps the caller's listener so the raw CompoundButton events reach it unchanged;
            // only one listener is held at a time.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        public final void applyLabel(CharSequence text){
            checkBox.setText(text);
        }

        /**
         * Setting the checked state here, before any listener is attached, does not trigger the
         * selection counting.
         */
        public final void applyChecked(boolean checked){
            this.checked = checked;
            checkBox.setChecked(checked);
        }

        /**
         * Unlike setEnabled below, this disables the inner checkbox itself, so it stops taking
         * clicks.
         */
        public void applyEnabled(boolean enabled){
            this.enabled = enabled;
            checkBox.setEnabled(enabled);
        }

        // Disabled state is shown by a semi-transparent white overlay instead of disabling the checkbox
        @Override
        public void setEnabled(boolean enabled){
            this.enabled = enabled;
            int backgroundColor = enabled ? Color.TRANSPARENT : 0x88FFFFFF;
            overlay.setBackgroundColor(backgroundColor);
        }
    }

    public interface OnVariantsSelectedListener{
        public void onVariantsSelected(List<Variant> variants);
    }

    public interface OnSelectedManyVariantsInSingleModeListener {
        void onSelected();
    }

    public interface OnSelectedAnyVariantsInZeroModeListener {
        void onSelected();
    }
}
