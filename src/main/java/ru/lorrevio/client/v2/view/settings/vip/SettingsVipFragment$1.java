package ru.lorrevio.client.v2.view.settings.vip;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import ru.lorrevio.client.v2.analytics.AnalyticManager;

/**
 * OK button of the age filter dialog. If min exceeds max, min is lowered to max, so 40 and 30
 * become 30 and 30. The mediator never gets an inverted range from here. All three fields must be
 * set before the dialog is shown.
 */
class SettingsVipFragment$1 implements DialogInterface.OnClickListener {
    public SettingsVipFragment fragment;
    public NumberPicker agePickerMin ;
    public NumberPicker agePickerMax;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticManager.sendPopupSettingsVIPSettingsAgeFilterButtonEvent("ok");
        int min = this.agePickerMin.getValue();
        int max = this.agePickerMax.getValue();
        if (min > max) {
            min = max;
        }
        ((SettingsVipFragmentMediator) SettingsVipFragment.getMediator(this.fragment)).onAgeRangeSelected(min, max);
    }
}
