/*
 * Tracks and requests Android runtime permissions for camera, storage, location, contacts, phone
 * and a startup set, through one shared instance built by init and returned by get. Permission
 * checks go through ContextCompat against the stored context. Each request path records an "asked"
 * flag in the application settings and then hands the permission list to the activity or fragment
 * request API. The neverAskFor methods compare that flag with the system's rationale answer to
 * detect a request the system will no longer show. The camera, storage and startup lists depend on
 * the SDK level read once in the constructor.
 */
package ru.lorrevio.client.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

/**
 * Holds no mutable state beyond the static instance; every grant answer is read live from the
 * system on each call, and every "asked" answer from the application settings.
 */
public class PermissionsManager {
    public static final String TAG = "PermissionsManager";

    /**
     * Stays null until init runs, so get() returns null before that.
     */
    public static PermissionsManager instance;

    /**
     * Request codes passed to the request APIs; callers match them in their permission-result
     * callbacks to tell which group was answered.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1;

    public static final int REQUEST_LOCATION_PERMISSION = 2;

    public static final int REQUEST_CONTACTS_PERMISSION = 3;

    public static final int REQUEST_STORAGE_PERMISSION = 4;

    public static final int REQUEST_PHONE_PERMISSION = 5;

    public static final int REQUEST_SMS_PERMISSION = 6;

    public static final int REQUEST_GET_ACCOUNTS_PERMISSION = 7;

    /**
     * Used with startupPermissions, whose contents depend on the SDK level.
     */
    public static final int REQUEST_STARTUP_PERMISSION = 8;

    /**
     * A second call only logs a message and still replaces the instance with a new one built from
     * the given context.
     */
    public static void init(Context context) {
        if (null != instance) {
            LogHelper.v(TAG, "PermissionsManager has already been initialized.");
        }
        instance = new PermissionsManager(context);
    }

    /**
     * Used for every self-permission check and for the package name in intentToAppSettings.
     */
    public final Context context;

    /**
     * Filled once in the constructor according to Build.VERSION.SDK_INT; the arrays are shared by
     * the check, rationale and request paths, so all three always use the same list.
     */
    public final String[] cameraPermissions;
    public final String[] storagePermissions;
    public final String[] startupPermissions;

    /**
     * Only logs; granted entries are not removed, so the request still carries the full list.
     */
    public final void logAlreadyGrantedPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                LogHelper.d(TAG, "You don't need to ask for " + permission + ". It's already been granted!");
            }
        }
    }

    /**
     * Adds each of the three contacts permissions only if it is not yet granted, in the order
     * read, write, accounts; when all three are granted the result is an empty array.
     */
    public final String[] getMissingContactsPermissions() {
        List<String> list = new ArrayList<>();
        if (!isReadContactsGranted()) {
            list.add(Manifest.permission.READ_CONTACTS);
        }
        if (!isWriteContactsGranted()) {
            list.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (!isAccountsGranted()) {
            list.add(Manifest.permission.GET_ACCOUNTS);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * On TIRAMISU and later the camera list holds only CAMERA and the storage list is empty, while
     * older versions add the two external-storage permissions to both.
     */
    public PermissionsManager(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            cameraPermissions = new String[] {
                    Manifest.permission.CAMERA
            };
        } else {
            cameraPermissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // With an empty storage list, areAllPermissionsGranted returns true and both storage
        // rationale methods return false, because the loop never runs and the start value is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[] {
            };
        } else {
            storagePermissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // POST_NOTIFICATIONS joins the startup set only on TIRAMISU and later, where it is a
        // runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startupPermissions = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            startupPermissions = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
    }

    /**
     * Marks contacts as asked before working out the list, so the contacts request paths set the
     * flag here rather than directly.
     */
    public final String[] getContactsPermissionsToRequest() {
        MambaApplication.getSettings().setContactsPermissionsAsked();
        return getMissingContactsPermissions();
    }

    /**
     * Returns false for an empty array. The platform delivers empty result arrays when a request is
     * interrupted, so callers reading a cancelled request see "not granted".
     */
    public boolean arePermissionsGranted(@NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // Stops at the first result that is not PERMISSION_GRANTED, so one denial among several
        // results gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the context passed in, not the stored field, to query handlers and grant access.
     */
    public void grantUriPermissions(Context context, final Intent intent, final Uri uri) {
        // setFlags replaces any flags already on the intent with read and write URI grants.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // MATCH_DEFAULT_ONLY limits the matches to activities that accept the default category; if
        // nothing matches, no grant is made.
        final List<ResolveInfo> matches = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write access on the URI to the package of each matching activity.
        for (ResolveInfo match : matches) {
            context.grantUriPermission(match.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Tries the app's own details page first and falls back to the list of installed apps; if
     * neither resolves, nothing is started.
     */
    public void intentToAppSettings(@NonNull Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uses the stored context's package name while resolving against the activity's package
        // manager.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Both branches use the same request code, so the caller's result handler gets the
            // same code whichever screen opened.
            activity.startActivityForResult(intent, 168);
        } else {
            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, 168);
            }
        }
    }

    /**
     * True only when every entry of cameraPermissions is granted, so on older SDKs the two storage
     * permissions are needed too.
     */
    public boolean isCameraGranted() {
        return areAllPermissionsGranted(cameraPermissions);
    }

    public boolean isCoarseLocationGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any one of the three contacts permissions is enough for true, unlike the request path, which
     * asks for whichever of the three are missing.
     */
    public boolean isContactsGranted() {
        return isReadContactsGranted() || isWriteContactsGranted() || isAccountsGranted();
    }

    public boolean isFineLocationGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True if either fine or coarse location is granted.
     */
    public boolean isLocationGranted() {
        return isFineLocationGranted() || isCoarseLocationGranted();
    }

    /**
     * Needs all three of call log, phone state and read contacts, unlike the either-or location
     * and contacts checks.
     */
    public boolean isPhoneGranted() {
        return isCallLogGranted() && isPhoneStateGranted() && isReadContactsGranted();
    }

    public boolean isStartupPermissionsGranted() {
        return areAllPermissionsGranted(startupPermissions);
    }

    public boolean isStorageGranted() {
        return areAllPermissionsGranted(storagePermissions);
    }

    /**
     * Returns asked XOR rationale. Example: asked once, then the system answers false for the
     * rationale, gives true; never asked and rationale false gives false; asked and rationale true
     * gives false. The rationale methods also return false once the permission is granted, so an
     * asked and granted camera gives true here too.
     */
    public boolean neverAskForCamera(@NonNull Activity activity) {
        return hasAskedForCameraPermission() != shouldShowCameraRationaleForActivity(activity);
    }

    public boolean neverAskForCamera(@NonNull Fragment fragment) {
        return hasAskedForCameraPermission() != shouldShowCameraRationale(fragment);
    }

    public boolean neverAskForContacts(@NonNull Activity activity) {
        return hasAskedForContactsPermission() != shouldShowContactsRationaleForActivity(activity);
    }

    public boolean neverAskForContacts(@NonNull Fragment fragment) {
        return hasAskedForContactsPermission() != shouldShowContactsRationale(fragment);
    }

    public boolean neverAskForLocation(@NonNull Activity activity) {
        return hasAskedForLocationPermission() != shouldShowLocationRationaleForActivity(activity);
    }

    public boolean neverAskForLocation(@NonNull Fragment fragment) {
        return hasAskedForLocationPermission() != shouldShowLocationRationale(fragment);
    }

    public boolean neverAskForPhone(@NonNull Activity activity) {
        return hasAskedForCallingPermission() != shouldShowPhoneRationaleForActivity(activity);
    }

    public boolean neverAskForPhone(@NonNull Fragment fragment) {
        return hasAskedForCallingPermission() != shouldShowPhoneRationale(fragment);
    }

    /**
     * The startup flag is read from settings directly, and the rationale uses the full startup
     * list, so it is true only if every startup permission is both ungranted and flagged for
     * rationale.
     */
    public boolean neverAskForStartupPermissions(@NonNull Activity activity) {
        return MambaApplication.getSettings().isStartupPermissionsAsked() != shouldShowRationaleForActivityPermissions(activity, startupPermissions);
    }

    public boolean neverAskForStorage(@NonNull Activity activity) {
        return hasAskedForStoragePermission() != shouldShowStorageRationaleForActivity(activity);
    }

    public boolean neverAskForStorage(@NonNull Fragment fragment) {
        return hasAskedForStoragePermission() != shouldShowRequestStorageRationale(fragment);
    }

    /**
     * Sets the asked flag before the request, so neverAskForCamera sees it as asked even if the
     * dialog is cancelled.
     */
    public void requestCameraPermission(@NonNull Activity activity) {
        MambaApplication.getSettings().setCameraPermissionsAsked();
        requestPermission(activity, REQUEST_CAMERA_PERMISSION, cameraPermissions);
    }

    public void requestCameraPermission(@NonNull Fragment fragment) {
        MambaApplication.getSettings().setCameraPermissionsAsked();
        requestPermission(fragment, REQUEST_CAMERA_PERMISSION, cameraPermissions);
    }

    /**
     * Sends the popup event before requesting; the asked flag is set inside
     * getContactsPermissionsToRequest, and only the missing contacts permissions are requested.
     */
    public void requestContactsPermission(@NonNull Activity activity) {
        AnalyticManager.sendPopupEvent("Popup_PhoneBookAccess");
        requestPermission(activity, REQUEST_CONTACTS_PERMISSION, getContactsPermissionsToRequest());
    }

    public void requestContactsPermission(@NonNull Fragment fragment) {
        AnalyticManager.sendPopupEvent("Popup_PhoneBookAccess");
        requestPermission(fragment, REQUEST_CONTACTS_PERMISSION, getContactsPermissionsToRequest());
    }

    /**
     * Requests both fine and coarse location together under one request code.
     */
    public void requestLocationPermission(@NonNull Activity activity) {
        AnalyticManager.sendPopupEvent("Popup_GeoRequest");
        MambaApplication.getSettings().setLocationPermissionsAsked();
        requestPermission(activity, REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestLocationPermission(@NonNull Fragment fragment) {
        AnalyticManager.sendPopupEvent("Popup_GeoRequest");
        MambaApplication.getSettings().setLocationPermissionsAsked();
        requestPermission(fragment, REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both overloads pass the varargs array straight to the platform unchanged; the callback
     * arrives on the activity here and on the fragment in the overload below.
     */
    public void requestPermission(@NonNull Activity activity, int requestCode, @NonNull String... permissions) {
        // log already granted permissions
        logAlreadyGrantedPermissions(permissions);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermission(@NonNull Fragment fragment, int requestCode, @NonNull String... permissions) {
        // log already granted permissions
        logAlreadyGrantedPermissions(permissions);
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * READ_CONTACTS is part of the phone group, which matches the three-way check in
     * isPhoneGranted.
     */
    public void requestPhonePermission(@NonNull Activity activity) {
        AnalyticManager.sendPopupEvent("Popup_PhoneCallsAccess");
        MambaApplication.getSettings().setPhonePermissionsAsked();
        requestPermission(activity, REQUEST_PHONE_PERMISSION, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    public void requestPhonePermission(@NonNull Fragment fragment) {
        AnalyticManager.sendPopupEvent("Popup_PhoneCallsAccess");
        AnalyticManager.sendPopupEvent("Popup_PhoneBookAccess");
        MambaApplication.getSettings().setPhonePermissionsAsked();
        requestPermission(fragment, REQUEST_PHONE_PERMISSION, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Marks startup permissions as asked, which neverAskForStartupPermissions reads back from
     * settings.
     */
    public void requestStartupPermissions(@NonNull Activity activity) {
        MambaApplication.getSettings().setStartupPermissionsAsked();
        requestPermission(activity, REQUEST_STARTUP_PERMISSION, startupPermissions);
    }

    /**
     * On TIRAMISU and later storagePermissions is empty, so this passes an empty list to the
     * request API.
     */
    public void requestStoragePermission(@NonNull Activity activity) {
        MambaApplication.getSettings().setStoragePermissionsAsked();
        requestPermission(activity, REQUEST_STORAGE_PERMISSION, storagePermissions);
    }

    public void requestStoragePermission(@NonNull Fragment fragment) {
        MambaApplication.getSettings().setStoragePermissionsAsked();
        requestPermission(fragment, REQUEST_STORAGE_PERMISSION, storagePermissions);
    }

    public boolean shouldShowCameraRationale(@NonNull Fragment fragment) {
        return shouldShowRationaleForFragmentPermissions(fragment, cameraPermissions);
    }

    public final boolean shouldShowCameraRationaleForActivity(@NonNull Activity activity) {
        return shouldShowRationaleForActivityPermissions(activity, cameraPermissions);
    }

    /**
     * True only when no contacts permission is granted and the system would show a rationale for
     * all three; one permission without a rationale makes the whole result false.
     */
    public boolean shouldShowContactsRationale(@NonNull Fragment fragment) {
        return !isContactsGranted() &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.READ_CONTACTS) &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.WRITE_CONTACTS) &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.GET_ACCOUNTS);
    }

    public boolean shouldShowLocationRationale(@NonNull Fragment fragment) {
        return !isLocationGranted() &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.ACCESS_FINE_LOCATION) &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean shouldShowPhoneRationale(@NonNull Fragment fragment) {
        return !isPhoneGranted() &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.READ_CALL_LOG) &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.READ_PHONE_STATE) &&
                shouldShowRequestPermissionRationale(fragment, Manifest.permission.READ_CONTACTS);
    }

    /**
     * The activity and fragment overloads let the rationale helpers share code while calling the
     * matching platform API.
     */
    public boolean shouldShowRequestPermissionRationale(@NonNull Activity activity, @NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public boolean shouldShowRequestPermissionRationale(@NonNull Fragment fragment, @NonNull String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Starts at true and ANDs each check, so an empty array gives true; the parameter name does
     * not limit it to camera permissions, since storage and startup lists are passed in too.
     */
    public final boolean areAllPermissionsGranted(String[] cameraPermissions) {
        boolean result = true;
        for (String permission : cameraPermissions) {
            // Once result is false the && short-circuits, so later entries are not checked.
            result = result && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    public final boolean isAccountsGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isCallLogGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isPhoneStateGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isReadContactsGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isWriteContactsGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean shouldShowContactsRationaleForActivity(@NonNull Activity activity) {
        return !isContactsGranted() &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS) &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS);
    }

    public final boolean shouldShowLocationRationaleForActivity(@NonNull Activity activity) {
        return !isLocationGranted() &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public final boolean shouldShowPhoneRationaleForActivity(@NonNull Activity activity) {
        return !isPhoneGranted() &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG) &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE) &&
                shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Starts from "not all granted" and ANDs each permission's rationale answer. Example with two
     * permissions, one granted: the start value is true, and the result is true only if both still
     * report a rationale; with both granted it is false at once.
     */
    public final boolean shouldShowRationaleForActivityPermissions(@NonNull Activity activity, final String[] storagePermissions) {
        boolean result = !areAllPermissionsGranted(storagePermissions);
        for (String permission : storagePermissions) {
            result = result && shouldShowRequestPermissionRationale(activity, permission);
        }
        return result;
    }

    /**
     * Same rule as the activity version, using the fragment's rationale API.
     */
    public final boolean shouldShowRationaleForFragmentPermissions(@NonNull Fragment fragment, final String[] storagePermissions) {
        boolean result = !areAllPermissionsGranted(storagePermissions);
        for (String permission : storagePermissions) {
            result = result && shouldShowRequestPermissionRationale(fragment, permission);
        }
        return result;
    }

    public final boolean shouldShowStorageRationaleForActivity(@NonNull Activity activity) {
        return shouldShowRationaleForActivityPermissions(activity, storagePermissions);
    }

    public boolean shouldShowRequestStorageRationale(@NonNull Fragment fragment) {
        return shouldShowRationaleForFragmentPermissions(fragment, storagePermissions);
    }

    /**
     * Every hasAskedFor method reads a flag stored in the application settings, so the answers
     * last beyond this instance.
     */
    public boolean hasAskedForCallingPermission() {
        return MambaApplication.getSettings().isPhonePermissionsAsked();
    }

    public boolean hasAskedForCameraPermission() {
        return MambaApplication.getSettings().isCameraPermissionsAsked();
    }

    public boolean hasAskedForContactsPermission() {
        return MambaApplication.getSettings().isContactsPermissionsAsked();
    }

    public boolean hasAskedForLocationPermission() {
        return MambaApplication.getSettings().isLocationPermissionsAsked();
    }

    public boolean hasAskedForStoragePermission() {
        return MambaApplication.getSettings().isStoragePermissionsAsked();
    }

    /**
     * Returns the instance set by the most recent init call, or null if init was never called.
     */
    public static PermissionsManager get() {
        return instance;
    }

    /**
     * Single-method callback with no arguments; nothing here calls it.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
