/*
 * Settings row holding a location id, its name and a near-me flag. The click dialog has a single
 * checkbox, and each tap on it calls setValue at once with the stored id and name. The change is
 * therefore applied before OK, which only closes the dialog. setValue stores the three values and
 * redraws the row.
 */
package ru.lorrevio.client.v2.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.R;

/**
 * Settings row with the place to look in: the location id and its name, or "near me". A click
 * opens a dialog where "near me" is switched on or off.
 */
public class LocationSelectWidget extends BaseWidget {

    public String locationId;
    public String locationName;
    public boolean nearMe;

    public LocationSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onWidgetClicked() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.widget_settings_location)
                .setMultiChoiceItems(new String[]{context.getString(R.string.widget_settings_location_near_me)},
                        new boolean[]{nearMe}, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                setValue(locationId, locationName, isChecked);
                            }
                        })
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void setValue(String locationId, String locationName, boolean isNearMe) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.nearMe = isNearMe;
        mTitle.setText(R.string.widget_settings_location);
        // With near me on, the row shows the near-me label instead of the location name, but the
        // id and name are kept.
        mDescription.setText(isNearMe ? context.getString(R.string.widget_settings_location_near_me) : locationName);
        mIcon.setImageResource(R.drawable.ic_search_settings_location);
    }

    /**
     * Returns the id even while near me is on; callers check isNearMe to tell the two cases apart.
     */
    public String getValue() {
        return locationId;
    }

    public boolean isNearMe() {
        return nearMe;
    }
}
