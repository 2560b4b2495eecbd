package ru.lorrevio.client.v2.view.settings.vip;

import android.content.DialogInterface;

import ru.lorrevio.client.v2.analytics.AnalyticManager;

/**
 * Cancel button: logs the event and closes the dialog without changing the filter.
 */
class SettingsVipFragment$2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticManager.sendPopupSettingsVIPSettingsAgeFilterButtonEvent("cancel");
        dialog.dismiss();
    }
}
