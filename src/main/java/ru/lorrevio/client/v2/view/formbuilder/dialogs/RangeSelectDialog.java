/*
 * Shows a dialog for choosing an integer range for a form field. A RangeSeekBar and two text
 * inputs edit the same minimum and maximum, and optional tabs show the values in two unit systems
 * linked by a ConvertFunction. The factories store the field, TabOptions and EnableOptions as
 * arguments, onCreate reads them, and onCreateView wires the tabs, input watchers and bar listener
 * before loading the field's range. The bar holds the values and currentTab records their units,
 * so each tab switch converts everything on the bar. OK passes both the shown values and the
 * first-tab values to OnRangeSelectedListener, unless EnableOptions disables selection.
 */
package ru.lorrevio.client.v2.view.formbuilder.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.formbuilder.views.RangeSeekBar;

public class RangeSelectDialog extends BaseWidgetDialog {

    public static final String LOG_TAG = "RangeSelectDialog";


    /**
     * Lint-only set of the tab values from TabOptions, used to annotate switchTab's argument;
     * source retention means it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TabOptions.TAB_FIRST, TabOptions.TAB_SECOND})
    public @interface State {
    }

    /**
     * -1 means no tab is active: getUnits then returns an empty string and the converted getters
     * return the bar values unchanged. Only switchTab sets it.
     */
    private int currentTab = -1;

    private View lineSeparator;
    private Button okButton;
    private Button cancelButton;
    private Button firstTabButton, secondTabButton;
    private View firstTabUnderline, secondTabUnderline;
    private ViewGroup tabsContainer;
    private ViewGroup seekBarContainer;
    private EditText firstValueInput;
    private EditText secondValueInput;
    /**
     * True only when a factory received non-null TabOptions; the methods that read tabOptions run
     * only on paths where this is true.
     */
    private boolean hasTabs = false;
    /**
     * Appended after the tab units when OK reports; it is empty by default, so a dialog without
     * tabs reports just this suffix.
     */
    private String unitsSuffix = "";
    private Field field;

    private TabOptions tabOptions;
    /**
     * Null means no restriction: updateEnabledState changes nothing and OK always reports.
     * forceAction mutates it.
     */
    private EnableOptions enableOptions;

    private int activeTextColor, inactiveTextColor;
    private OnRangeSelectedListener rangeSelectedListener;

    // Set when one input updates the other, so the other's watcher skips that change
    private boolean suppressFirstWatcher, suppressSecondWatcher;

    /**
     * Holds the absolute bounds and the selected values in the current tab's units; the two inputs
     * only mirror it, and every getter reads from here.
     */
    private RangeSeekBar<Integer> seekBar;
    /**
     * Called with the new tab on each switch, including the first switch made while the view is
     * built, if the listener was set before then.
     */
    private OnTabChosenListener tabChosenListener;

    /**
     * Each factory forwards to create; hasTabs is derived from whether TabOptions is non-null, so
     * tabs cannot be requested without options.
     */
    public static RangeSelectDialog newInstance(Field field) {
        return create(field, false, null, null);
    }

    public static RangeSelectDialog newInstance(Field field, @Nullable EnableOptions enableOptions) {
        return create(field, false, null, enableOptions);
    }

    public static RangeSelectDialog newInstance(Field field, @Nullable TabOptions tabOptions) {
        return create(field, tabOptions != null, tabOptions, null);
    }

    public static RangeSelectDialog newInstance(Field field, @Nullable TabOptions tabOptions, @Nullable EnableOptions enableOptions) {
        return create(field, tabOptions != null, tabOptions, enableOptions);
    }

    /**
     * Stores everything in the arguments Bundle under the keys onCreate reads, so the values are
     * still there when the fragment is recreated from saved state. Null options are stored as null
     * entries.
     */
    private static RangeSelectDialog create(Field field, boolean hasTabs, @Nullable TabOptions tabOptions, @Nullable EnableOptions enableOptions) {
        if(tabOptions != null) {
            LogHelper.v(LOG_TAG, "Options: " + tabOptions.toString());
        }

        RangeSelectDialog dialog = new RangeSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_field", field);
        bundle.putBoolean("bundle_key_has_tabs", hasTabs);
        bundle.putParcelable("bundle_key_options", tabOptions);
        bundle.putParcelable("bundle_key_enable_options", enableOptions);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved once. styleActiveTab uses the active color for both text and underline, while
        // styleInactiveTab uses the inactive color for the text only.
        inactiveTextColor = getResources().getColor(R.color.search_settings_text_section);
        activeTextColor = getResources().getColor(R.color.search_settings_text_active);

        // Both flags start cleared so the first edit in either input is processed.
        suppressFirstWatcher = false;
        suppressSecondWatcher = false;

        // Relies on arguments written by create; a dialog made with the bare constructor has none,
        // and these reads throw.
        Bundle extras = getArguments();
        field = extras.getParcelable("bundle_key_field");
        hasTabs = extras.getBoolean("bundle_key_has_tabs");
        tabOptions = extras.getParcelable("bundle_key_options");
        enableOptions = extras.getParcelable("bundle_key_enable_options");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View dialogView = inflater.inflate(R.layout.v2_fb_adv_dialog_range_select, container, false);
        // The dialog's own title bar is removed; the field name goes into the layout's title view
        // below, where it may wrap.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setSingleLine(false);
        title.setText(field.name);

        lineSeparator = dialogView.findViewById(R.id.line_separator);
        okButton = (Button) dialogView.findViewById(R.id.OK_button);
        cancelButton = (Button) dialogView.findViewById(R.id.CANCEL_button);
        firstTabButton = (Button) dialogView.findViewById(R.id.tab_first_button);
        secondTabButton = (Button) dialogView.findViewById(R.id.tab_second_button);

        firstTabUnderline = dialogView.findViewById(R.id.tab_first_button_underscore);
        secondTabUnderline = dialogView.findViewById(R.id.tab_second_button_underscore);
        tabsContainer = (ViewGroup) dialogView.findViewById(R.id.tabs_container);
        seekBarContainer = (ViewGroup) dialogView.findViewById(R.id.seekbar_container);
        firstValueInput = (EditText) dialogView.findViewById(R.id.first_value);
        secondValueInput = (EditText) dialogView.findViewById(R.id.second_value);

        // Built in code rather than inflated, and added to seekBarContainer near the end of this
        // method, after its listener is set.
        seekBar = new RangeSeekBar<>(getActivity());

        // With tabs, the separator and tab row are shown. Each tab button switches only when its
        // tab is not already current, so tapping the active tab does not convert the values a
        // second time.
        if (hasTabs) {
            LogHelper.v(TAG, "Dialog has tabs");

            lineSeparator.setVisibility(View.VISIBLE);
            tabsContainer.setVisibility(View.VISIBLE);

            firstTabButton.setText(TabOptions.getFirstTabTitle(tabOptions));
            firstTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != TabOptions.TAB_FIRST) {
                        switchTab(TabOptions.TAB_FIRST);
                    }
                }
            });

            secondTabButton.setText(TabOptions.getSecondTabTitle(tabOptions));
            secondTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != TabOptions.TAB_SECOND) {
                        switchTab(TabOptions.TAB_SECOND);
                    }
                }
            });
            // Any stored tab other than TAB_FIRST or TAB_SECOND becomes -1. That styles both tabs
            // inactive and converts nothing. This runs before initRangeFromField, which then
            // overwrites the bar values with the field's own values; the second tab converts them
            // again below.
            switchTab(TabOptions.getCurrentTab(tabOptions) == TabOptions.TAB_FIRST ? TabOptions.TAB_FIRST : (TabOptions.getCurrentTab(tabOptions) == TabOptions.TAB_SECOND ? TabOptions.TAB_SECOND : -1));
        } else {
            LogHelper.v(TAG, "Dialog has NO tabs");

            lineSeparator.setVisibility(View.GONE);
            tabsContainer.setVisibility(View.GONE);
        }

        // OK always dismisses; it reports only when a listener is set and selection is not
        // disabled.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableOptions != null && enableOptions.selectMode == EnableOptions.DISABLE) {
                    LogHelper.v(TAG, "Dialog has been disabled for any selection");
                } else if (rangeSelectedListener != null) {
                    // Example with a CentimeterInchConverter, the second tab active and 71 to 75
                    // selected: from and to are 71 and 75, the converted pair is 180 and 191, and
                    // units is the second tab's text plus unitsSuffix.
                    rangeSelectedListener.onRangeSelected(getSelectedMin(), getSelectedMax(), getSelectedMinConverted(), getSelectedMaxConverted(), getUnits() + unitsSuffix);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels without calling rangeSelectedListener.
                cancel();
            }
        });

        // Typed minimum: applied to the bar, pushing the selected maximum up when the new minimum
        // passes it.
        firstValueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is cleared on first use, so only the single write made by the other
                // watcher is skipped.
                if (suppressFirstWatcher) {
                    suppressFirstWatcher = false;
                    return;
                }

                int selected;
                int min = seekBar.getAbsoluteMinValue();

                // Text below the absolute minimum is raised to it, and empty or non-numeric text
                // counts as the minimum. With bounds 0 to 200, typing -5 or clearing the input
                // both give 0.
                try {
                    selected = Integer.parseInt(s.toString());
                    selected = selected >= min ? selected : min;
                } catch (NumberFormatException nfe) {
                    selected = min;
                }


                // Example: with bounds 0 to 200 and a selection of 50 to 100, typing 150 sets the
                // maximum to 150, writes 150 into secondValueInput with its watcher suppressed,
                // then sets the minimum to 150. A value above the absolute maximum leaves the
                // maximum alone.
                if (selected > seekBar.getSelectedMaxValue() && selected <= seekBar.getAbsoluteMaxValue()) {
                    seekBar.setSelectedMaxValue(selected);
                    suppressSecondWatcher = true;
                    secondValueInput.setText(Integer.toString(selected));
                }
                seekBar.setSelectedMinValue(selected);
            }
        });

        secondValueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same one-shot skip, for the write made by the first watcher.
                if (suppressSecondWatcher) {
                    suppressSecondWatcher = false;
                    return;
                }

                int selected;
                int max = seekBar.getAbsoluteMaxValue();

                // Mirror of the minimum: text above the absolute maximum is lowered to it, and
                // empty or non-numeric text counts as the maximum.
                try {
                    selected = Integer.parseInt(s.toString());
                    selected = selected <= max ? selected : max;
                } catch (NumberFormatException nfe) {
                    selected = max;
                }


                // Example: with bounds 0 to 200 and a selection of 50 to 100, typing 30 lowers the
                // minimum to 30, writes it into firstValueInput with that watcher suppressed, then
                // sets the maximum to 30.
                if (selected < seekBar.getSelectedMinValue() && selected >= seekBar.getAbsoluteMinValue()) {
                    seekBar.setSelectedMinValue(selected);
                    suppressFirstWatcher = true;
                    firstValueInput.setText(Integer.toString(selected));
                }
                seekBar.setSelectedMaxValue(selected);
            }
        });

        // Runs after both watchers are attached, so each value written into an input also passes
        // through its watcher and gets the same clamping.
        initRangeFromField();

        if (hasTabs && currentTab == TabOptions.TAB_SECOND) {
            // The field's values are in first-tab units; convert them for the second tab.
            selectSecondTab();
        }

        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                LogHelper.v(TAG, "Selected range: from = " + minValue + ", to = " + maxValue);

                // These writes are not suppressed, so each input's watcher runs and applies the
                // same value back to the bar.
                firstValueInput.setText(Integer.toString(minValue));
                secondValueInput.setText(Integer.toString(maxValue));
            }
        });

        // Clears the container first so only this bar is in it.
        seekBarContainer.removeAllViews();
        seekBarContainer.addView(seekBar);

        // Runs last, once every view it touches exists.
        updateEnabledState();
        return dialogView;
    }



    /**
     * Enables or disables the bar, both inputs and both tab buttons together. Only ENABLE counts
     * as enabled, and with null EnableOptions nothing changes.
     */
    private void updateEnabledState() {
        if(enableOptions != null) {
            seekBar.setEnabled(enableOptions.selectMode == EnableOptions.ENABLE);
            firstValueInput.setEnabled(enableOptions.selectMode == EnableOptions.ENABLE);
            secondValueInput.setEnabled(enableOptions.selectMode == EnableOptions.ENABLE);
            firstTabButton.setEnabled(enableOptions.selectMode == EnableOptions.ENABLE);
            secondTabButton.setEnabled(enableOptions.selectMode == EnableOptions.ENABLE);
        }
    }

    /**
     * Records the tab, restyles both buttons and converts the bar's values into that tab's units;
     * any other value styles both tabs inactive and converts nothing. Callers skip this when the
     * tab is already current, because each call converts again.
     */
    private void switchTab(@State int state) {
        LogHelper.v(TAG, "Changed state to: " + state);

        this.currentTab = state;

        switch (state) {
            case TabOptions.TAB_FIRST:
                styleActiveTab(firstTabButton, firstTabUnderline);
                styleInactiveTab(secondTabButton, secondTabUnderline);
                selectFirstTab();
                break;
            case TabOptions.TAB_SECOND:
                styleActiveTab(secondTabButton, secondTabUnderline);
                styleInactiveTab(firstTabButton, firstTabUnderline);
                selectSecondTab();
                break;
            default:
                styleInactiveTab(firstTabButton, firstTabUnderline);
                styleInactiveTab(secondTabButton, secondTabUnderline);
                onUnknownTabState();
                break;
        }
    }

    private void onUnknownTabState() {

    }

    private void styleInactiveTab(Button tabButton, View tabUnderline) {
        tabButton.setTextColor(inactiveTextColor);
        tabUnderline.setBackgroundColor(Color.TRANSPARENT);
    }

    private void styleActiveTab(Button tabButton, View tabUnderline) {
        tabButton.setTextColor(activeTextColor);
        tabUnderline.setBackgroundColor(activeTextColor);
    }

    /**
     * The unit label is the active tab button's text, so it follows whatever title string
     * TabOptions supplied; with no tab it is empty.
     */
    public String getUnits() {
        switch (currentTab) {
            case TabOptions.TAB_FIRST:
                return firstTabButton.getText().toString();
            case TabOptions.TAB_SECOND:
                return secondTabButton.getText().toString();
            default:
                return "";
        }
    }

    /**
     * Sets the bar, then the text. Once the watchers are attached, the text write runs the first
     * watcher, which applies the value again and may raise the maximum.
     */
    private void applySelectedMin(int selectedMin) {
        seekBar.setSelectedMinValue(selectedMin);
        firstValueInput.setText(Integer.toString(selectedMin));
    }

    /**
     * Mirror for the maximum; the second watcher may lower the minimum.
     */
    private void applySelectedMax(int selectedMax) {
        seekBar.setSelectedMaxValue(selectedMax);
        secondValueInput.setText(Integer.toString(selectedMax));
    }

    private void setAbsoluteRange(int min, int max) {
        seekBar.setRangeValues(min, max);
    }

    private int getSelectedMax() {
        return seekBar.getSelectedMaxValue();
    }

    /**
     * On the second tab the bar's value is converted back to first-tab units; on the first tab or
     * with no tab it is returned unchanged. Example with KilogramPoundConverter: 154 on the second
     * tab gives 70.
     */
    private int getSelectedMaxConverted() {
        int selectedMax = getSelectedMax();
        if (currentTab == TabOptions.TAB_SECOND) {
            selectedMax = TabOptions.getConverter(tabOptions).convertBack(selectedMax);
        }
        return selectedMax;
    }

    private int getSelectedMin() {
        return seekBar.getSelectedMinValue();
    }

    /**
     * Same conversion as getSelectedMaxConverted, for the minimum.
     */
    private int getSelectedMinConverted() {
        int selectedMin = getSelectedMin();
        if (currentTab == TabOptions.TAB_SECOND) {
            selectedMin = TabOptions.getConverter(tabOptions).convertBack(selectedMin);
        }
        return selectedMin;
    }

    /**
     * Only affects the units string passed to rangeSelectedListener, so it must be called before
     * OK is pressed.
     */
    public void setUnitsSuffix(String unitsSuffix) {
        this.unitsSuffix = unitsSuffix;
    }

    /**
     * Loads the bounds and selection from the field in first-tab units. intArrayValue must hold at
     * least two elements, minimum then maximum; fewer throw ArrayIndexOutOfBoundsException. The
     * bounds go first so the selection is applied against the field's range, and the minimum is
     * applied before the maximum.
     */
    private void initRangeFromField() {
        int absoluteMin = field.min;
        int absoluteMax = field.max;
        int selectedMin = field.intArrayValue[0];
        int selectedMax = field.intArrayValue[1];

        setAbsoluteRange(absoluteMin, absoluteMax);
        applySelectedMin(selectedMin);
        applySelectedMax(selectedMax);
    }

    /**
     * Stores the tab in tabOptions and tells tabChosenListener, then treats the bar as holding
     * second-tab units and converts the bounds and selection back. Example with
     * CentimeterInchConverter: bounds of 39 to 98 become 99 to 249.
     */
    private void selectFirstTab() {
        LogHelper.v(TAG, "On first state");
        TabOptions.setCurrentTab(tabOptions, TabOptions.TAB_FIRST);
        if (tabChosenListener != null) {
            tabChosenListener.onTabChosen(TabOptions.getCurrentTab(tabOptions));
        }

        int absoluteMin = TabOptions.getConverter(tabOptions).convertBack(seekBar.getAbsoluteMinValue());
        int absoluteMax = TabOptions.getConverter(tabOptions).convertBack(seekBar.getAbsoluteMaxValue());
        int selectedMin = TabOptions.getConverter(tabOptions).convertBack(seekBar.getSelectedMinValue());
        int selectedMax = TabOptions.getConverter(tabOptions).convertBack(seekBar.getSelectedMaxValue());
        setAbsoluteRange(absoluteMin, absoluteMax);

        applySelectedMin(selectedMin);
        applySelectedMax(selectedMax);
    }

    /**
     * Forward counterpart of selectFirstTab, converting the bar from first-tab to second-tab
     * units. Rounding can shift a value by one over a round trip: 181 becomes 71 inches, which
     * converts back to 180.
     */
    private void selectSecondTab() {
        LogHelper.v(TAG, "On second state");
        TabOptions.setCurrentTab(tabOptions, TabOptions.TAB_SECOND);
        if (tabChosenListener != null) {
            tabChosenListener.onTabChosen(TabOptions.getCurrentTab(tabOptions));
        }

        int absoluteMin = TabOptions.getConverter(tabOptions).convertForward(seekBar.getAbsoluteMinValue());
        int absoluteMax = TabOptions.getConverter(tabOptions).convertForward(seekBar.getAbsoluteMaxValue());
        int selectedMin = TabOptions.getConverter(tabOptions).convertForward(seekBar.getSelectedMinValue());
        int selectedMax = TabOptions.getConverter(tabOptions).convertForward(seekBar.getSelectedMaxValue());
        setAbsoluteRange(absoluteMin, absoluteMax);

        applySelectedMin(selectedMin);
        applySelectedMax(selectedMax);
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener rangeSelectedListener) {
        this.rangeSelectedListener = rangeSelectedListener;
    }

    public void setOnTabChosenListener(OnTabChosenListener tabChosenListener) {
        this.tabChosenListener = tabChosenListener;
    }

    /**
     * Sets selectMode to ENABLE and re-enables every control, so OK reports from then on. With
     * null EnableOptions only the refresh runs, which changes nothing.
     */
    @Override
    public void forceAction() {
        super.forceAction();
        if(enableOptions != null) {
            enableOptions.selectMode = EnableOptions.ENABLE;
        }
        updateEnabledState();
    }

    /**
     * Parcelable description of the two tabs: which one is current, their title string resources
     * and the converter between their units. The static accessors take an instance, which must be
     * non-null.
     */
    public static class TabOptions implements Parcelable {
        public static final int TAB_FIRST = 0;
        public static final int TAB_SECOND = 1;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TAB_FIRST, TAB_SECOND})
        public @interface CurrentTab {
        }

        private static final int CONVERT_TYPE_CENT_INCH = 0;
        private static final int CONVERT_TYPE_KG_POUND = 1;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({CONVERT_TYPE_CENT_INCH, CONVERT_TYPE_KG_POUND})
        public @interface CovertType {

        }

        /**
         * Not final: setCurrentTab overwrites it on each tab switch and writeToParcel saves it, so
         * a copy read from a parcel carries the last chosen tab.
         */
        private int currentTab;
        @StringRes
        private final int firstTabTitle;
        @StringRes
        private final int secondTabTitle;

        /**
         * Type code of the constructor's converter; this code, not the converter object, is what
         * gets parcelled.
         */
        private final int converterType;
        private ConvertFunction converter;

        /**
         * converter must be non-null, since its type code is read here.
         */
        public TabOptions(@CurrentTab int currentTab, @StringRes int firstTabTitle, @StringRes int secondTabTitle, ConvertFunction converter) {
            this.currentTab = currentTab;
            this.firstTabTitle = firstTabTitle;
            this.secondTabTitle = secondTabTitle;
            this.converter = converter;

            this.converterType = converter.getConvertFunctionType();
        }


        public static ConvertFunction getConverter(TabOptions tabOptions) {
            return tabOptions.converter;
        }

        public static int getCurrentTab(TabOptions tabOptions) {
            return tabOptions.currentTab;
        }

        public static int getFirstTabTitle(TabOptions tabOptions) {
            return tabOptions.firstTabTitle;
        }

        public static int getSecondTabTitle(TabOptions tabOptions) {
            return tabOptions.secondTabTitle;
        }

        public static void setCurrentTab(TabOptions tabOptions, int currentTab) {
            tabOptions.currentTab = currentTab;
        }

        /**
         * Lists the titles and converter only; currentTab is left out.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(Integer.toString(firstTabTitle));

            builder.append(", ").append(Integer.toString(secondTabTitle));
            builder.append(", ").append(converter.toString());

            return builder.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the reading order in the parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentTab);
            dest.writeInt(firstTabTitle);
            dest.writeInt(secondTabTitle);
            dest.writeInt(converterType);
        }

        public static final Parcelable.Creator<TabOptions> CREATOR = new Parcelable.Creator<TabOptions>() {
            @Override
            public TabOptions createFromParcel(Parcel in) {
                return new TabOptions(in);
            }

            @Override
            public TabOptions[] newArray(int size) {
                return new TabOptions[size];
            }
        };

        private TabOptions(Parcel parcel) {
            currentTab = parcel.readInt();
            firstTabTitle = parcel.readInt();
            secondTabTitle = parcel.readInt();
            converterType = parcel.readInt();

            // The converter is rebuilt from the type code, so only the two built-in converters
            // survive parcelling; any other code leaves converter null.
            switch (converterType) {
                case CONVERT_TYPE_CENT_INCH:
                    converter = new CentimeterInchConverter();
                    break;
                case CONVERT_TYPE_KG_POUND:
                    converter = new KilogramPoundConverter();
                    break;
            }
        }

        /**
         * Replaces the converter without changing converterType, so parcelling still restores the
         * converter that matches the constructor's type code.
         */
        public void setConvertFunction(ConvertFunction fn) {
            this.converter = fn;
        }

        /**
         * First tab centimetres, second tab inches. Example: convertForward(180) is round(70.87) =
         * 71, and convertBack(71) is round(180.34) = 180.
         */
        public static class CentimeterInchConverter implements ConvertFunction {
            private final int typeId = CONVERT_TYPE_CENT_INCH;

            @Override
            public int convertBack(int value) {
                // from inches to cm
                return (int) Math.round(value * 2.54);
            }

            @Override
            public int convertForward(int value) {
                // from cm to inches
                return (int) Math.round(value / 2.54);
            }

            @Override
            public int getConvertFunctionType() {
                return typeId;
            }
        }

        /**
         * First tab kilograms, second tab pounds, with a factor of 2.2046. Example:
         * convertForward(70) is round(154.32) = 154, and convertBack(154) is round(69.85) = 70.
         */
        public static class KilogramPoundConverter implements ConvertFunction {
            private final int typeId = CONVERT_TYPE_KG_POUND;

            @Override
            public int convertBack(int value) {
                // from pound to kg
                return (int) Math.round(value / 2.2046);
            }

            @Override
            public int convertForward(int value) {
                // from kg to pounds
                return (int) Math.round(value * 2.2046);
            }

            @Override
            public int getConvertFunctionType() {
                return typeId;
            }
        }

        /**
         * convertForward maps first-tab values to second-tab values and convertBack reverses it;
         * getConvertFunctionType returns the code TabOptions parcels to rebuild the converter.
         */
        public interface ConvertFunction {
            int convertBack(int value);
            int convertForward(int value);
            int getConvertFunctionType();
        }
    }

    /**
     * Parcelable flag for whether the dialog accepts a selection; DISABLE disables the controls
     * and makes OK close without reporting.
     */
    public static class EnableOptions implements Parcelable {

        /**
         * Public and mutable so forceAction can switch it to ENABLE.
         */
        public int selectMode;
        public static final int DISABLE = 0;
        public static final int ENABLE = 1;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({DISABLE, ENABLE})
        public @interface EnableMode {
        }

        /**
         * A new instance starts enabled.
         */
        public EnableOptions() {
            selectMode = ENABLE;
        }

        private EnableOptions(Parcel parcel) {
            selectMode = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(Integer.toString(selectMode));
            return builder.toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectMode);
        }

        public static final Parcelable.Creator<EnableOptions> CREATOR = new Parcelable.Creator<EnableOptions>() {
            @Override
            public EnableOptions createFromParcel(Parcel in) {
                return new EnableOptions(in);
            }

            @Override
            public EnableOptions[] newArray(int size) {
                return new EnableOptions[size];
            }
        };
    }

    /**
     * Receives TAB_FIRST or TAB_SECOND after tabOptions has been updated.
     */
    public interface OnTabChosenListener {
        void onTabChosen(int tab);
    }

    /**
     * from and to are in the units shown when OK was pressed; fromConverted and toConverted are in
     * first-tab units, equal to from and to unless the second tab is active.
     */
    public interface OnRangeSelectedListener {
        void onRangeSelected(int from, int to, int fromConverted, int toConverted, String units);
    }
}
