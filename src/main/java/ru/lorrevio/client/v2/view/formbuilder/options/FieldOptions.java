/*
 * Carries display and input settings for a single form field. They are built with the nested
 * Builder and copied one by one in the constructor through its static getters. Visibility starts
 * true and every other flag false, the input type starts at 0, and the validator, listener and
 * date format stay null until set. Most values become final on the built object. The value-change
 * listener, date format and decoration string stay assignable afterwards. Options keeps these
 * instances as per-field and default settings.
 */
package ru.lorrevio.client.v2.view.formbuilder.options;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;

import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;
import ru.lorrevio.client.v2.view.formbuilder.validation.WidgetValidator;

public class FieldOptions {
    public final boolean isVisible;
    public final boolean showName;
    public final boolean showDesc;
    public final boolean showIcon;
    public final boolean fullWidth;
    public final boolean expandableSelector;
    public final boolean focused;
    /**
     * Copied by reference, so one validator is shared by every field that resolves to this options
     * instance.
     */
    public final WidgetValidator validator;

    /**
     * Meaningful only when shouldChangeInputType is true. The flag tells an explicit
     * setInputType(0) apart from the untouched default 0.
     */
    public final int textInputType;
    public final boolean shouldChangeInputType;

    public final boolean noPadding;

    /**
     * Unlike the settings above, this listener and the two date fields below are not final. They
     * can be replaced on an options object that is already built and possibly shared.
     */
    public FormBuilderFieldWidget.OnValueChangeListener valueChangeListener;

    /**
     * The same SimpleDateFormat instance the builder held, since only the reference is copied.
     */
    public SimpleDateFormat dateFormat;
    public String dateDecorateString;

    public String getDateDecorateString() {
        return dateDecorateString;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public FormBuilderFieldWidget.OnValueChangeListener getOnValueChangeListener() {
        return valueChangeListener;
    }

    /**
     * The builder's field named visibility lands in isVisible here.
     */
    public FieldOptions(Builder builder) {
        isVisible = Builder.getVisibility(builder);
        showName = Builder.getShowName(builder);
        showDesc = Builder.getShowDesc(builder);
        showIcon = Builder.getShowIcon(builder);
        fullWidth = Builder.getFullWidth(builder);
        expandableSelector = Builder.getExpandableSelector(builder);
        focused = Builder.getFocused(builder);
        validator = Builder.getValidator(builder);
        textInputType = Builder.getTextInputType(builder);
        shouldChangeInputType = Builder.getShouldChangeInputType(builder);
        noPadding = Builder.getNoPadding(builder);
        valueChangeListener = Builder.getOnValueChangeListener(builder);
        dateFormat = Builder.getDateFormat(builder);
        dateDecorateString = Builder.getDateDecorateString(builder);
    }

    public static class Builder {
        public boolean showName;
        public boolean showDesc;
        public boolean showIcon;
        public boolean fullWidth;
        public boolean expandableSelector;
        public boolean focused;
        public WidgetValidator validator;

        public int textInputType;
        public boolean shouldChangeInputType;
        public boolean noPadding;
        /**
         * The one default that is true, so a field stays visible unless setVisibility(false) is
         * called.
         */
        public boolean visibility = true;

        public FormBuilderFieldWidget.OnValueChangeListener onValueChangeListener;

        public SimpleDateFormat dateFormat;
        public String dateDecorateString;

        public FieldOptions build() {
            return new FieldOptions(this);
        }

        public Builder setShowName(boolean showName) {
            this.showName = showName;
            return this;
        }

        public Builder setShowDesc(boolean showDesc) {
            this.showDesc = showDesc;
            return this;
        }

        public Builder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder setExpandableSelector(boolean expandableSelector) {
            this.expandableSelector = expandableSelector;
            return this;
        }

        public Builder setFocused(boolean focused) {
            this.focused = focused;
            return this;
        }

        public Builder setValidator(WidgetValidator validator) {
            this.validator = validator;
            return this;
        }

        /**
         * Raises shouldChangeInputType together with the type, so choosing any type, 0 included,
         * marks it as explicitly set. No builder setter lowers the flag again.
         */
        public Builder setInputType(int type) {
            textInputType = type;
            shouldChangeInputType = true;
            return this;
        }

        public Builder setNoPadding(boolean noPadding) {
            this.noPadding = noPadding;
            return this;
        }

        public Builder setVisibility(boolean visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder setOnValueChangeListener(FormBuilderFieldWidget.OnValueChangeListener listener) {
            this.onValueChangeListener = listener;
            return this;
        }

        /**
         * Sets the format and its decoration string together. Passing nulls clears both, and a
         * later call replaces both.
         */
        public Builder setDateFormat(@Nullable SimpleDateFormat dateFormat, @Nullable String decorateString) {
            this.dateFormat = dateFormat;
            this.dateDecorateString = decorateString;
            return this;
        }

        /**
         * Instance getters for the date settings. The static getDateFormat(Builder) and
         * getDateDecorateString(Builder) below return the same fields, and those are what the
         * FieldOptions constructor uses.
         */
        @Nullable
        public SimpleDateFormat getDateFormat() {
            return dateFormat;
        }

        @Nullable
        public String getDateDecorateString() {
            return dateDecorateString;
        }

        public static boolean getShowName(Builder builder) {
            return builder.showName;
        }

        public static boolean getShowDesc(Builder builder) {
            return builder.showDesc;
        }

        public static boolean getShowIcon(Builder builder) {
            return builder.showIcon;
        }

        public static boolean getFullWidth(Builder builder) {
            return builder.fullWidth;
        }

        public static boolean getExpandableSelector(Builder builder) {
            return builder.expandableSelector;
        }

        public static boolean getFocused(Builder builder) {
            return builder.focused;
        }

        public static WidgetValidator getValidator(Builder builder) {
            return builder.validator;
        }

        public static int getTextInputType(Builder builder) {
            return builder.textInputType;
        }

        public static boolean getShouldChangeInputType(Builder builder) {
            return builder.shouldChangeInputType;
        }

        public static boolean getNoPadding(Builder builder) {
            return builder.noPadding;
        }

        public static boolean getVisibility(Builder builder) {
            return builder.visibility;
        }

        public static FormBuilderFieldWidget.OnValueChangeListener getOnValueChangeListener(Builder builder) {
            return builder.onValueChangeListener;
        }

        public static SimpleDateFormat getDateFormat(Builder builder) {
            return builder.dateFormat;
        }

        public static String getDateDecorateString(Builder builder) {
            return builder.dateDecorateString;
        }
    }
}
