/*
 * Runs three complaint requests through the shared network manager: loading complaint states for a
 * client, loading the causes that can be picked for a complaint, and sending a complaint with a
 * chosen cause. Each public request method builds a ControllerApiResponse, passes it into the
 * network call, and hands the caller's callback together with that call to bindAndExecute. When
 * the answer arrives, the response object looks up the caller's callback by passing itself to
 * unbindCallback, and drops the result if nothing comes back. Resolvable errors are not forwarded;
 * only unresolvable ones reach the caller.
 */
package ru.lorrevio.client.v2.controlles.complaint;

import androidx.annotation.Nullable;

import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList;
import ru.lorrevio.client.v2.network.api.data.IComplaintsState;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ComplaintsStateResponse;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class ComplaintController extends BaseController {

    public static final String TAG = "ComplaintController";

    /**
     * Binds the caller's typed callback to a request for the complaint states of clientId under
     * the given complaint type; the response callback here is built with no resolve-error
     * callback.
     */
    public void getComplaintsStates(ViewMediator viewMediator, int clientId, IComplaint.ComplaintType type,
                              Callbacks.ObjectCallback<IComplaintsState> callback) {

        //Final callback
        ApiResponseCallback<ComplaintsStateResponse> responseCallback = createComplaintsStateCallback(viewMediator, null);
        //Start the action
        bindAndExecute(viewMediator, callback,
                MambaNetworkManager.getInstance().getComplaintsStatesGeneral(clientId, type, responseCallback));

    }

    /**
     * On success the non-null ComplaintsStateResponse goes to onObjectReceived; a null body is
     * logged and reported as onError with no error info.
     */
    public final ApiResponseCallback<ComplaintsStateResponse> createComplaintsStateCallback(ViewMediator viewMediator,
                                                                                 @Nullable ResolveErrorCallback resolveErrorCallback) {
        ApiResponseCallback<ComplaintsStateResponse> responseCallback = new ControllerApiResponse<ComplaintsStateResponse>(viewMediator,
                resolveErrorCallback) {
            @Override
            public void onApiResponse(ComplaintsStateResponse object) {
                // The class passed to the lookup is the same one used for the cast, so the two
                // agree; a null result means no callback is bound to this response, and the answer
                // is discarded.
                Callbacks.ObjectCallback callback = (Callbacks.ObjectCallback) unbindComplaintStateCallback(ComplaintController.this, this, Callbacks.ObjectCallback.class);
                if (callback == null) {
                    return;
                }

                if (object != null) {
                    callback.onObjectReceived(object);
                } else {
                    LogHelper.w(ComplaintController.getLogTag(), "Failed to load: complaints status");
                    callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // Resolvable errors return here before any unbinding, so on this path the caller's
                // callback is never looked up or called.
                if (processErrorInfo.isResolvable()) {
                    return;
                }
                // The error path goes through its own static helper, but it performs the same
                // unbindCallback lookup as the success path.
                Callbacks.ObjectCallback callback = (Callbacks.ObjectCallback) unbindComplaintStateErrorCallback(ComplaintController.this, this,
                        Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };

        return responseCallback;
    }

    /**
     * Requests the causes available for complaintId of the given type, delivering an
     * IComplaintCausesList to the caller's object callback.
     */
    public void getComplaintCauses(ViewMediator viewMediator, int clientId,
                                   IComplaint.ComplaintType complaintType, long complaintId,
                                   final Callbacks.ObjectCallback<IComplaintCausesList> callback) {

        ApiResponseCallback<IComplaintCausesList> responseCallback = createCausesCallback(viewMediator);

        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance()
                .getComplaintCauses(clientId, complaintType, complaintId, responseCallback));
    }

    /**
     * Same shape as the complaint-state callback, but built from the view mediator alone; a
     * non-null list is passed through and a null one is logged and reported as onError(null).
     */
    public final ApiResponseCallback<IComplaintCausesList> createCausesCallback(ViewMediator viewMediator) {
        ApiResponseCallback<IComplaintCausesList> responseCallback = new ControllerApiResponse<IComplaintCausesList>(viewMediator) {

            @Override
            public void onApiResponse(IComplaintCausesList object) {

                Callbacks.ObjectCallback callback = (Callbacks.ObjectCallback) unbindCausesCallback(ComplaintController.this, this, Callbacks.ObjectCallback.class);
                if (callback == null) {
                    return;
                }

                if (object != null) {
                    callback.onObjectReceived(object);
                } else {
                    LogHelper.w(ComplaintController.getLogTag(), "Failed to load: complaints status");
                    callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // As in the other callbacks, resolvable errors end here and only unresolvable ones
                // are forwarded with their ProcessErrorInfo.
                if (processErrorInfo.isResolvable()) {
                    return;
                }

                Callbacks.ObjectCallback callback = (Callbacks.ObjectCallback) unbindCausesErrorCallback(ComplaintController.this, this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };

        return responseCallback;
    }

    /**
     * Sends a complaint about complaintId with the chosen causeId; the caller learns only success
     * or failure through an ApiCallback.
     */
    public void addComplaint(ViewMediator viewMediator, int clientId, IComplaint.ComplaintType complaintType, long complaintId,
                        int causeId, final Callbacks.ApiCallback callback) {

        ApiResponseCallback<IApiData> responseCallback = createApiCallback(viewMediator);

        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance()
                .sendComplaint(clientId, complaintType, complaintId, causeId, responseCallback));
    }

    /**
     * Builds the response callback for sendComplaint; whatever body comes back is not read on
     * success.
     */
    public final ApiResponseCallback<IApiData> createApiCallback(ViewMediator viewMediator) {
        ApiResponseCallback<IApiData> responseCallback = new ControllerApiResponse<IApiData>(viewMediator) {

            @Override
            public void onApiResponse(IApiData object) {

                Callbacks.ApiCallback callback = (Callbacks.ApiCallback) unbindApiCallback(ComplaintController.this, this, Callbacks.ApiCallback.class);
                if (callback == null) {
                    return;
                }

                // Success carries no data: onSuccess always receives null, whatever IApiData
                // arrived.
                callback.onSuccess(null);
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                if (processErrorInfo.isResolvable()) {
                    return;
                }

                // Unresolvable send failures go to the caller's onError with the full
                // ProcessErrorInfo.
                Callbacks.ApiCallback callback = (Callbacks.ApiCallback) unbindApiErrorCallback(ComplaintController.this, this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };

        return responseCallback;
    }

    /**
     * Exposes TAG for the warnings logged inside the anonymous response callbacks.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Each unbind helper below is a static pass-through to the controller's unbindCallback with
     * the response callback and the expected callback class; they differ only in which request and
     * which path uses them.
     */
    public static Callbacks.Callback unbindComplaintStateCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindComplaintStateErrorCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindApiCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindApiErrorCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindCausesCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindCausesErrorCallback(ComplaintController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }
}
