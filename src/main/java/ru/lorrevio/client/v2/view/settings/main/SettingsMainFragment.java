/*
 * Main settings screen view. It inflates the layout, binds its views and forwards taps on the five
 * setting rows to the mediator, which decides what happens and calls back into the methods here to
 * update the screen. Taps on email, password and main photo also send an analytics event before
 * they are forwarded. The mediator drives all state. This fragment only renders the main-photo
 * mode, whether that row is enabled and the location text, and shows the geo-permission and
 * photo-mode dialogs when asked.
 */
package ru.lorrevio.client.v2.view.settings.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.settings.SettingsPageFragment;
import ru.lorrevio.client.v2.view.settings.main.delete.SettingsDeleteReasonFragment;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

/**
 * Main settings fragment.
 */
public class SettingsMainFragment extends SettingsPageFragment<SettingsMainFragmentMediator> {

    @BindView(R.id.main_photo)
    LinearLayout mMainPhoto;
    @BindView(R.id.main_photo_description)
    TextView mMainPhotoDescription;
    @BindView(R.id.location)
    TextView mLocationView;

    /**
     * Takes no arguments, so the instance carries no bundle and all of its data arrives later
     * through the mediator.
     */
    public static SettingsMainFragment newInstance() {
        SettingsMainFragment settingsFragment = new SettingsMainFragment();
        return settingsFragment;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.settings_category_main);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment_main, container, false);

        // Binding must happen before the mediator calls any update method, because those methods
        // write to the bound views, which stay null until then.
        ButterKnife.bind(this, view);

        initToolbar(view);

        return view;
    }

    /**
     * One handler serves all five rows and dispatches on the tapped view's id. Location and delete
     * send no analytics event here, and an id not in the switch does nothing.
     */
    @OnClick({R.id.main_photo, R.id.password, R.id.location_pin, com.wamba.client.R.id.email, R.id.delete})
    public void onSettingsClick(View view) {
        switch (view.getId()) {
            case com.wamba.client.R.id.email:
                AnalyticManager.sendSettingsGeneralButtonEvent("email");
                mMediator.openEmailSettings();
                break;
            case R.id.password:
                AnalyticManager.sendSettingsGeneralButtonEvent("password");
                mMediator.openPasswordSettings();
                break;
            case R.id.main_photo:
                AnalyticManager.sendSettingsGeneralButtonEvent("mainPhoto");
                mMediator.openMainPhotoSettings();
                break;
            case R.id.location_pin:
                mMediator.requestGeolocation();
                break;
            case R.id.delete:
                mMediator.onDeleteSettingsClick();
                break;
        }

    }

    /**
     * Replaces the activity's whole content area and adds the change to the back stack, so Back
     * returns to this screen.
     */
    public void openDeleteScreen() {
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, SettingsDeleteReasonFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shown when location permission is refused. The first button opens the app's system settings
     * page, the second does nothing by itself, and the dismiss callback closes the dialog.
     */
    public void showGeoSettingsDialog() {
        DialogManager.showAlertDialog(getActivity(), getActivity().getSupportFragmentManager(),
                R.string.geo_title, R.string.geo_text,
                new DialogButtonParameters(R.string.app_menu_settings,
                        view -> openAppSettings(view),
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor)),
                new DialogButtonParameters(R.string.cancel,
                        view -> onCancelClick(view),
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlSecondaryColor)),
                SettingsMainFragment::dismissDialog
        );
    }

    private void openAppSettings(View view) {
        PermissionsManager.get().intentToAppSettings(getActivity());
    }

    /**
     * Static so that it can be passed as a method reference to the dialog helper.
     */
    public static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    public static void onCancelClick(View view) {
    }

    @Override
    public SettingsMainFragmentMediator createMediator() {
        return new SettingsMainFragmentMediator();
    }

    /**
     * Enables or disables the whole main-photo row and its children. It then shows the auto text
     * for AUTO and the manual text for any other mode. The mode must not be null, because equals
     * is called on it.
     */
    public void updateMainPhotoState(MainPhotoChangingMode mode, boolean enable) {
        MambaUiUtils.setViewEnabledRecursive(enable, mMainPhoto);
        int textId = mode.equals(MainPhotoChangingMode.AUTO)
                ? R.string.main_photo_changing_mode_auto
                : R.string.main_photo_changing_mode_manual;
        mMainPhotoDescription.setText(textId);
    }

    /**
     * Marks the current mode as checked by its position among the enum constants, so the string
     * array must list the modes in enum declaration order. For example, if mode is the second
     * constant, selected is 1. If mode is not found, selected stays -1 and no item is checked.
     */
    public void showMainPhotoModeDialog(MainPhotoChangingMode mode) {
        final MainPhotoChangingMode[] modes = MainPhotoChangingMode.values();
        int selected = -1;
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == mode) {
                selected = i;
                break;
            }
        }
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.main_photo_changing_mode_list, selected,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped row, mapped back to the enum
                                // constant by that same position. The dialog closes right after
                                // the choice is passed on.
                                mMediator.changeMainPhotoMode(modes[which]);
                                dialog.dismiss();
                            }
                        })
                .create();
        dlg.show();
    }

    public void setGeolocationValue(String countryAndCity) {
        mLocationView.setText(countryAndCity);
    }


}
