/*
 * Loads and submits two kinds of server-described forms, settings and question groups, each named
 * by a dtoName and sent through the shared MambaNetworkManager. Both loading methods share the
 * handler from createFormCallback, and both saving methods share the one from
 * createFormPostCallback. Each handler finds the caller's callback with unbindCallback and
 * forwards the result. A saved form that comes back with a form builder is reported as invalid,
 * not as saved. Unlike IncognitoController, every error is forwarded, whether or not it is
 * resolvable.
 */
package ru.lorrevio.client.v2.controlles.profile;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller for profile edit
 *
 */
public class ProfileEditController extends BaseController {

    /**
     * Log tag, also used when a form fails to load.
     */
    private final static String TAG = ProfileEditController.class.getSimpleName();

    /**
     * Loads the settings form named by dtoName and delivers its form builder through
     * onFormAvailable.
     */
    public void getSettingsForm(ViewMediator mediator, String dtoName, Callbacks.FormBuilderCallback callback){
        ApiResponseCallback<IFormBuilder> responseCallback
                = createFormCallback(mediator, null);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getSettingsForm(dtoName, responseCallback));
    }

    /**
     * Sends dtoBody as the new content of the settings form named by dtoName; the reply decides
     * between onFormInvalid, onSuccess and onError.
     */
    public void postSettingsForm(ViewMediator mediator, String dtoName, String dtoBody,
                                 Callbacks.FormPostCallback callback){
        ApiResponseCallback<IFormBuilder> responseCallback
                = createFormPostCallback(mediator, null);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().saveSettingsForm(dtoName, dtoBody, responseCallback));
    }

    /**
     * Same flow as getSettingsForm, but the request goes to the question-groups endpoint.
     */
    public void getQuestionGroupsForm(ViewMediator mediator, String dtoName, Callbacks.FormBuilderCallback callback){
        ApiResponseCallback<IFormBuilder> responseCallback
                = createFormCallback(mediator, null);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getQuestionGroups(dtoName, responseCallback));
    }

    /**
     * Same flow as postSettingsForm, but the request goes to the question-groups endpoint.
     */
    public void postQuestionGroupsForm(ViewMediator mediator, String dtoName, String dtoBody,
                                 Callbacks.FormPostCallback callback){
        ApiResponseCallback<IFormBuilder> responseCallback
                = createFormPostCallback(mediator, null);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().editQuestionGroups(dtoName, dtoBody, responseCallback));
    }

    /* To retrieve form */
    private ApiResponseCallback<IFormBuilder> createFormCallback(ViewMediator mediator,
                                                                      @Nullable ResolveErrorCallback onErrorResolve) {
        return new ControllerApiResponse<IFormBuilder>(mediator, onErrorResolve) {
            @Override
            public void onApiResponse(IFormBuilder data) {
                Callbacks.FormBuilderCallback callback =  unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if(callback != null) {
                    // A null response is treated as a load failure, not as an empty form.
                    if (data != null) {
                        callback.onFormAvailable(data.getFormBuilder());
                    }
                    else {
                        LogHelper.writeFailedToLoadError(TAG, "Form");
                        // The error is passed as null here because there is no ProcessErrorInfo,
                        // so FormBuilderCallback implementations must accept a null argument.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // There is no isResolvable check, so resolvable errors reach the caller as well.
                Callbacks.FormBuilderCallback callback =  unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if(callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /* To post form */
    private ApiResponseCallback<IFormBuilder> createFormPostCallback(ViewMediator mediator,
                                                                      @Nullable ResolveErrorCallback onErrorResolve) {
        return new ControllerApiResponse<IFormBuilder>(mediator, onErrorResolve) {
            @Override
            public void onApiResponse(IFormBuilder formBuilder) {
                Callbacks.FormPostCallback callback =  unbindCallback(this, Callbacks.FormPostCallback.class);
                if(callback != null) {
                    // A null response goes to onError(null), the same way a failed form load does.
                    if (formBuilder != null) {
                        // The server sends a form builder back only when it rejects the submitted
                        // values. For example, a reply carrying a form goes to onFormInvalid,
                        // while a reply without one goes to onSuccess with its message.
                        if (formBuilder.getFormBuilder() != null) {
                            callback.onFormInvalid(formBuilder.getFormBuilder());
                        } else {
                            callback.onSuccess(formBuilder.getMessage());
                        }
                    }
                    else {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // As with loading, every error is forwarded with no resolvability filter.
                Callbacks.FormPostCallback callback =  unbindCallback(this, Callbacks.FormPostCallback.class);
                if(callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

}
