/*
 * Drives the location map screen. Once the map is ready, it asks for location permission if
 * needed; otherwise it centres the map on the stored location, adds a marker titled with the
 * current username and reports the accuracy to the activity. While started, it listens to the app
 * settings and redraws after each change of the LOCATION_ACCURACY key. A tap on send closes the
 * activity with RESULT_OK.
 */
package ru.lorrevio.client.v2.view.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import javax.inject.Inject;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class ChatLocationActivityMediator
        extends
        ActivityMediator <ChatLocationActivity>
        implements
        OnMapReadyCallback,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    public GeoLocationController locationController;

    /**
     * Null until onMapReady runs; updateLocation does nothing while it is null.
     */
    public GoogleMap map;

    public ChatLocationActivityMediator() {
        Injector.getAppComponent().inject(this);
    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onMediatorStart() {
        // Registered only between start and stop, so setting changes made while stopped trigger no
        // redraw.
        MambaApplication.getSettings().registerListener(this);
    }

    @Override
    public void onMediatorStop() {
        MambaApplication.getSettings().unregisterListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The permission is requested only if it is not granted and the user has not chosen never
        // to be asked. Otherwise updateLocation runs, and it does nothing if the permission is
        // still missing.
        if (!PermissionsManager.get().isLocationGranted() && !PermissionsManager.get().neverAskForLocation(mView)) {
            PermissionsManager.get().requestLocationPermission(mView);
        } else {
            updateLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode) {
            // location permission request
            case 2:
                // A result with no entries, as when the request is interrupted, counts as a denial
                // and shows the failure dialog.
                if (grantResult.length > 0 && grantResult[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    locationController.startSingleLocationService(mView);
                } else {
                    DialogsManager.showAlertDialog(mView, R.string.send_location_failed);
                }
                break;
        }
    }

    public void onSendLocationClick() {
        // No data intent is attached; only the RESULT_OK code goes back to the caller.
        mView.setResult(Activity.RESULT_OK);
        mView.finish();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if("LOCATION_ACCURACY".equals(key)){
            updateLocation();
        }
    }

    public final void updateLocation() {
        // With no stored location yet, a single location request is started instead of drawing
        // anything.
        if (map != null && PermissionsManager.get().isLocationGranted()) {
            Location location = MambaApplication.getSettings().getLocation();
            if(location == null){
                //Location has not been received yet
                locationController.startSingleLocationService(mView);
            } else {
                map.setMyLocationEnabled(true);
                LatLng locationPos = new LatLng(location.getLatitude(), location.getLongitude());
                // Each refresh replaces the earlier marker with a new one.
                map.clear();
                addLocationMarker(map, locationPos);
                animateToLocation(map, locationPos);
                showAccuracy(location.getAccuracy());
            }
        }
    }

    public final void animateToLocation(GoogleMap map, LatLng locationPos) {
        // Jumps to GOOGLE_MAPS_ZOOM, zooms in one level, then animates back to it over
        // GOOGLE_MAPS_ZOOM_DURATION ms.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationPos, Constants.Location.GOOGLE_MAPS_ZOOM));
        map.animateCamera(CameraUpdateFactory.zoomIn());
        map.animateCamera(CameraUpdateFactory.zoomTo(Constants.Location.GOOGLE_MAPS_ZOOM), Constants.Location.GOOGLE_MAPS_ZOOM_DURATION, null);
    }

    public final void addLocationMarker(GoogleMap map, LatLng locationPos) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(locationPos);
        markerOptions.title(MambaApplication.getSettings().getCurrentUsername());
        map.addMarker(markerOptions);
    }

    public final void showAccuracy(float accuracy){
        // Forwards to the activity, which rounds and shows the value.
        mView.setLocationAccuracy(accuracy);
    }
}
