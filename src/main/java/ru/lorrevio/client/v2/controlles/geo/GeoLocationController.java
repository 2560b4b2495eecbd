/*
 * Handles location features. It asks the server for the user's own profile locations and reports
 * whether GPS is on. It also shows a dialog that leads to the system location settings and
 * schedules background location workers through WorkManager. Scheduling first requires
 * fine-location permission. It then picks the Google-based worker when Play Services is available
 * and the default worker otherwise, each under its own unique work name. The KEEP policies make
 * repeated start calls leave already queued work alone. Stopping cancels both periodic names, so
 * whichever variant was started is removed. The profile request follows the controller pattern of
 * a handler plus bindAndExecute.
 */
package ru.lorrevio.client.v2.controlles.geo;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.service.location.DefaultLocationWorker;
import ru.lorrevio.client.service.location.GoogleLocationWorker;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IProfilesLocationResponse;
import ru.lorrevio.client.v2.utils.PlayServicesCheckHelper;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

@Singleton
public class GeoLocationController extends BaseController {

    private static final String logTag = "GeoLocationController";

    private CallbackAdapter<ViewMediator, ApiResponseCallback, Callbacks.ObjectCallback<IProfilesLocationResponse>> profilesLocationCallbacks =
            new CallbackAdapter<>();

    /**
     * Taken from the application context when the controller is built. getSystemService can return
     * null, which isLocationEnabled checks before use.
     */
    private LocationManager locationManager = (LocationManager) MambaApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    /**
     * The no-argument getInstance needs WorkManager to be initialized before this controller is
     * constructed.
     */
    private WorkManager workManager = WorkManager.getInstance();

    @Inject
    public GeoLocationController() {
    }

    /**
     * Static, so screens can show it without the controller. The listener is optional: the
     * settings button opens location settings without calling it directly, while the cancel button
     * and the dialog's dismiss listener both call onDismiss.
     */
    public static void showLocationEnableDialog(final FragmentActivity activity, @Nullable final PermissionsManager.DismissListener listener) {
        DialogButtonParameters settingsButton =
                new DialogButtonParameters(R.string.app_menu_settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only navigates; the dialog is not dismissed here and the
                                // listener is not notified from this click.
                                MambaNavigationUtils.openLocationSettingsActivity(activity);
                            }
                        },
                        MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor));

        DialogButtonParameters cancelButton =
                new DialogButtonParameters(R.string.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onDismiss();
                                }
                            }
                        },
                        MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor));

        // The same dismiss callback is reused for every way the dialog closes, so callers should
        // treat onDismiss as "dialog gone" rather than "user cancelled".
        DialogManager.showAlertDialog(activity,
                                      activity.getSupportFragmentManager(),
                                      R.string.location_permission_dialog_title,
                                      R.string.location_permission_dialog_title_description,
                                      settingsButton,
                                      cancelButton,
                                      new DialogInterface.OnDismissListener() {
                                          @Override
                                          public void onDismiss(DialogInterface dialog) {
                                              if (listener != null) {
                                                  listener.onDismiss();
                                              }
                                          }
                                      });
    }

    /**
     * The callback gets onObjectReceived with the response, or onError for any error the handler
     * is given.
     */
    public void getSelfProfilesLocation(ViewMediator viewMediator, Callbacks.ObjectCallback<IProfilesLocationResponse> callback) {
        ApiResponseCallback<IProfilesLocationResponse> apiCallback = createProfilesLocationCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getSelfProfilesLocation(apiCallback));
    }

    public boolean isLocationEnabled(Context context) {
        if (locationManager != null) {
            try {
                // Only the GPS provider is checked, so a device with just network location turned
                // on reports false. Any exception from the check is treated as disabled, as is a
                // missing location manager.
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    public void startPeriodicLocationService(final Context context) {
        // Without fine-location permission nothing is scheduled and only a warning is logged, so
        // callers get no signal that the start was skipped.
        if (!PermissionsManager.get().isFineLocationGranted()) {
            LogHelper.w(logTag, "Fine location permission not granted");
            return;
        }

        // Play Services availability is checked on every call, so different calls may enqueue
        // different worker variants. Stopping therefore has to cancel both names.
        if (PlayServicesCheckHelper.isGooglePlayServicesAvailable(context)) {
            LogHelper.d(logTag, "Enqueue periodic GoogleLocationWorker with " + ExistingPeriodicWorkPolicy.KEEP.name() + " existing policy");
            // With KEEP, an existing periodic job under this name is left untouched, so calling
            // this on each launch does not reset its schedule or queue a duplicate.
            workManager.enqueueUniquePeriodicWork(
                    "ru.lorrevio.client.service.location.GoogleLocationWorker.NAME_PERIODIC",
                    ExistingPeriodicWorkPolicy.KEEP,
                    GoogleLocationWorker.createPeriodicWorkRequest()
            );
        } else {
            LogHelper.d(logTag, "Enqueue periodic DefaultLocationWorker with " + ExistingPeriodicWorkPolicy.KEEP.name() + " existing policy");
            workManager.enqueueUniquePeriodicWork(
                    "ru.lorrevio.client.service.location.DefaultLocationWorker.NAME_PERIODIC",
                    ExistingPeriodicWorkPolicy.KEEP,
                    DefaultLocationWorker.createPeriodicWorkRequest()
            );
        }
    }

    public void startSingleLocationService(final Context context) {
        // Same permission gate as the periodic start.
        if (!PermissionsManager.get().isFineLocationGranted()) {
            LogHelper.w(logTag, "Fine location permission not granted");
            return;
        }

        if (PlayServicesCheckHelper.isGooglePlayServicesAvailable(context)) {
            LogHelper.d(logTag, "Enqueue single GoogleLocationWorker with " + ExistingWorkPolicy.KEEP.name() + " existing policy");
            // beginUniqueWork only builds a continuation; nothing runs until enqueue. Under
            // ExistingWorkPolicy.KEEP, a pending or running single request with the same name
            // causes this new request to be ignored.
            workManager.beginUniqueWork(
                    "ru.lorrevio.client.service.location.GoogleLocationWorker.NAME_SINGLE",
                    ExistingWorkPolicy.KEEP,
                    GoogleLocationWorker.createSingleWorkRequest()
            ).enqueue();
        } else {
            LogHelper.d(logTag, "Enqueue single DefaultLocationWorker with " + ExistingWorkPolicy.KEEP.name() + " existing policy");
            workManager.beginUniqueWork(
                    "ru.lorrevio.client.service.location.DefaultLocationWorker.NAME_SINGLE",
                    ExistingWorkPolicy.KEEP,
                    DefaultLocationWorker.createSingleWorkRequest()
            ).enqueue();
        }
    }

    /**
     * Cancels by unique name for both variants, whichever was enqueued. Single-run work under the
     * NAME_SINGLE names is not cancelled here.
     */
    public void stopPeriodicLocationService() {
        workManager.cancelUniqueWork("ru.lorrevio.client.service.location.GoogleLocationWorker.NAME_PERIODIC");
        workManager.cancelUniqueWork("ru.lorrevio.client.service.location.DefaultLocationWorker.NAME_PERIODIC");
    }

    private ApiResponseCallback<IProfilesLocationResponse> createProfilesLocationCallback(ViewMediator viewMediator) {
        return new ControllerApiResponse<IProfilesLocationResponse>(viewMediator) {

            @Override
            public void onApiResponse(IProfilesLocationResponse response) {
                Callbacks.ObjectCallback<IProfilesLocationResponse> listener = (Callbacks.ObjectCallback<IProfilesLocationResponse>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (listener != null) {
                    listener.onObjectReceived(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                // Unlike the delete handlers, this one does not skip resolvable errors, so the
                // listener is unbound and told of every error passed in.
                Callbacks.ObjectCallback<IProfilesLocationResponse> listener = (Callbacks.ObjectCallback<IProfilesLocationResponse>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (listener != null) {
                    listener.onError(info);
                }
            }
        };
    }
}
