/*
 * Dialog fragment that lists location choices in a RecyclerView. newInstance stores the saved
 * location name and an enabled flag in the arguments. onCreate reads them before super.onCreate,
 * and createMediator hands them to the mediator, which builds the rows and calls setAdapter.
 * Choices come back through setValue to the listener set by setGeoDialogSelectListener. The list
 * option opens a separate GeolistFragment, whose selection is forwarded the same way.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.v2.view.adapters.geo.GeoDialogAdapter;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class GeoDialogFragment
        extends BaseFragment<GeoDialogFragmentMediator> {

    /**
     * The field is not final, and both argument keys are built from it when the class initializes.
     * For example, ARG_LOCATION_NAME becomes "GeoDialogFragment_location_name".
     */
    public static String TAG = GeoDialogFragment.class.getSimpleName();

    public final static String ARG_LOCATION_NAME = TAG + "_location_name";
    /**
     * This key carries the boolean locationEnabled flag.
     */
    public final static String ARG_LOCATION_COORDINATES = TAG + "_location_coordinates";

    public String locationName;
    public boolean locationEnabled;
    public IGeoDialogSelect listener;
    public LinearLayoutManager layoutManager;

    @BindView(R.id.rv_geo)
    RecyclerView mRecyclerView;


    public static GeoDialogFragment newInstance(final String locationName, final boolean locationEnabled) {

        final GeoDialogFragment fragment = new GeoDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_LOCATION_NAME, locationName);
        args.putBoolean(ARG_LOCATION_COORDINATES, locationEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public final void readArguments(final Bundle arguments) {
        if (null != arguments) {
            locationName = arguments.getString(ARG_LOCATION_NAME);
            // A missing key yields false. A null bundle leaves the fields at null and false.
            locationEnabled = arguments.getBoolean(ARG_LOCATION_COORDINATES, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the arguments first means anything that super.onCreate calls, createMediator
        // included, already sees locationName and locationEnabled.
        readArguments(getArguments());
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog from super is ignored, and a fresh AlertDialog is built around the inflated
        // view.
        super.onCreateDialog(savedInstanceState);

        final View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_v2_geodialog, null, false);
        // Binds mRecyclerView. This must happen before setLayoutManager here, and before any
        // setAdapter call.
        ButterKnife.bind(this, dialogView);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }

    public void setValue(String val, boolean useAutoDetection) {
        // Passes a null key. The mediator uses this overload for the "near me" and saved-location
        // rows.
        setValue(null, val, useAutoDetection);
    }

    public void showGeoSelectDialog() {
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        final GeolistFragment geolistFragment = GeolistFragment.newInstance(null);
        // On selection, forwards the item's key and val with auto-detection off, then dismisses
        // the list.
        geolistFragment.setOnGeoSelectedListener(new OnGeoSelectedListener() {
            @Override
            public void onGeoSelected(GeoItem item) {
                setValue(item.key, item.val, false);
                geolistFragment.dismiss();
            }
        });
        // Shown on the activity's fragment manager rather than a child one, so it stays up after
        // the mediator closes this dialog right after showing it.
        geolistFragment.show(manager, TAG);
    }

    public void close(){
        dismiss();
    }

    public void setValue(String key, String name, boolean geoAutoDetect) {
        // With no listener set, the selection is dropped.
        if (null != listener) {
            listener.onGeoDialogSelect(key, name, geoAutoDetect);
        }
    }

    @Override
    public GeoDialogFragmentMediator createMediator() {
        // The values read from the arguments reach the mediator through its constructor.
        return new GeoDialogFragmentMediator(locationName, locationEnabled);
    }

    public void setAdapter(GeoDialogAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setGeoDialogSelectListener(IGeoDialogSelect listener) {
        this.listener = listener;
    }
}
