/*
 * Builds the three-row choice list for the location dialog and reacts to taps. onMediatorStart
 * makes rows for "near me", the saved location name and "select from list", then gives the view an
 * adapter. The third constructor argument is locationEnabled for the first row, its negation for
 * the second and false for the third. onItemClicked routes by row id. "Near me" reports with
 * auto-detection on when permission is granted and otherwise shows a settings prompt. The saved
 * row reports with auto-detection off. The list row opens the full list.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.view.adapters.geo.GeoDialogAdapter;
import ru.lorrevio.client.v2.view.adapters.geo.model.GeoDialogItem;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

public class GeoDialogFragmentMediator extends FragmentMediator<GeoDialogFragment> implements IGeoItemClickListener {

    public final String locationName;
    public final boolean locationEnabled;

    /**
     * Row ids matched against item.getId() in onItemClicked. They are instance constants, not
     * static ones.
     */
    public final int ITEM_NEAR_ME = 0;
    public final int ITEM_SAVED_LOCATION = 1;
    public final int ITEM_SELECT_FROM_LIST = 2;

    public GeoDialogFragmentMediator(final String locationName, final boolean locationEnabled) {
        this.locationName = locationName;
        this.locationEnabled = locationEnabled;
    }

    @Override
    public void onMediatorStart() {
        // Runs on every start, so the rows are rebuilt and the adapter is replaced each time.
        final Context context = mView.getActivity();

        final List<GeoDialogItem> items = new ArrayList<>();
        items.add(new GeoDialogItem(ITEM_NEAR_ME,
                context.getResources().getString(R.string.near_me), locationEnabled));
        // The name comes from the arguments and is null if they lacked it. Exactly one of the
        // first two rows gets true as its flag.
        items.add(new GeoDialogItem(ITEM_SAVED_LOCATION, locationName, !locationEnabled));
        items.add(new GeoDialogItem(ITEM_SELECT_FROM_LIST,
                context.getResources().getString(R.string.select_from_list), false));

        final GeoDialogAdapter adapter = new GeoDialogAdapter(context, items);
        adapter.setOnGeoItemClickListener(this);
        mView.setAdapter(adapter);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onItemClicked(GeoDialogItem item) {
        // Taps that arrive after the view is gone are ignored.
        if (null == mView) return;
        switch (item.getId()) {
            case ITEM_NEAR_ME:
                if (PermissionsManager.get().isLocationGranted()) {
                    // Goes through the two-argument setValue, so the key is null and the name is
                    // the "near me" label.
                    mView.setValue(item.getName(), true);
                    mView.close();
                } else
                    DialogManager.showAlertDialog(mView.getActivity(), mView.getFragmentManager(),
                            R.string.location_permission_dialog_title, R.string.location_permission_dialog_title_description,
                            new DialogButtonParameters(R.string.app_menu_settings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PermissionsManager.get().intentToAppSettings(mView.getActivity());
                                }
                            }, MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)),
                            new DialogButtonParameters(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mView.close();
                                }
                            }, MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mView.close();
                                }
                            });
                break;
            case ITEM_SAVED_LOCATION:
                // Reports the saved name with auto-detection off and a null key.
                mView.setValue(item.getName(), false);
                mView.close();
                break;
            case ITEM_SELECT_FROM_LIST:
                // The list dialog is shown before this one closes. It lives on the activity's
                // fragment manager, so close does not take it along.
                mView.showGeoSelectDialog();
                mView.close();
                break;
        }
    }
}
