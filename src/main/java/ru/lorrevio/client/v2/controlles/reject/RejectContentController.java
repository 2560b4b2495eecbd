/*
 * Loads and saves two kinds of editable forms and loads the user's mini profile through ApiFacade.
 * An int type chooses which request is made. Each public method creates a fresh MambaCallback and
 * subscribes it, with the view and client callback, in the CallbackAdapter for that kind of
 * result. Only then does it start the request. Each response handler extracts its own client
 * callback and reports failures as onError(null), first passing any API error code to
 * onApiErrorCode.
 */
package ru.lorrevio.client.v2.controlles.reject;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.response.v5.FormBuilderResponse;
import ru.lorrevio.client.model.response.v5.ProfileMiniResponse;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RejectContentController extends BaseController {
    private static final String LOG_TAG = RejectContentController.class.getSimpleName();

    /**
     * One adapter per kind of result, so each handler looks up only the subscriptions of its own
     * kind of request.
     */
    private CallbackAdapter<ViewMediator, MambaCallback, Callbacks.FormBuilderCallback> formCallbacks = new CallbackAdapter<>();
    private CallbackAdapter<ViewMediator, MambaCallback, Callbacks.ProfileMiniCallback> profileCallbacks = new CallbackAdapter<>();
    private CallbackAdapter<ViewMediator, MambaCallback, Callbacks.FormPostCallback> postCallbacks = new CallbackAdapter<>();

    public void getForm(ViewMediator view, int type, Callbacks.FormBuilderCallback callback) {
        LogHelper.d(LOG_TAG, "Request: get form");

        MambaCallback<FormBuilderResponse> response = createFormBuilderCallback();
        // Subscription happens before the switch, so it is made even when type matches no case and
        // no request is started.
        formCallbacks.subscribe(view, callback, response);
        // Type 2 loads the "personal" settings form and type 1 loads the question groups. Any
        // other value sends nothing.
        switch (type) {
            case 2:
                ApiFacade.getInstance().getSettingsForm("personal", response);
                break;

            case 1:
                ApiFacade.getInstance().getQuestionGroups(response);
                break;
        }
    }

    public void getProfile(ViewMediator view, int type, Callbacks.ProfileMiniCallback callback) {
        LogHelper.d(LOG_TAG, "Request: get profile");

        MambaCallback<ProfileMiniResponse> response = createProfileMiniCallback();
        profileCallbacks.subscribe(view, callback, response);
        // Types 2 and 4 both load the same mini profile. Any other type sends no request.
        switch (type) {
            case 2:
            case 4:
                ApiFacade.getInstance().getProfileMini(response);
                break;
        }
    }


    public void postForm(ViewMediator view, int type, String json, Callbacks.FormPostCallback callback) {
        LogHelper.d(LOG_TAG, "Request: post form");

        MambaCallback<FormBuilderResponse> response = createPostFormCallback();
        postCallbacks.subscribe(view, callback, response);
        switch (type) {
            case 2:
                // Saves under the same "personal" name that getForm loads for type 2, so type
                // numbers mean the same forms in both methods.
                ApiFacade.getInstance().saveSettingsFrom("personal",
                        json, response);
                break;

            case 1:
                ApiFacade.getInstance().editQuestionGroups(json, response);
                break;
        }
    }

    private MambaCallback<ProfileMiniResponse> createProfileMiniCallback() {
        return new MambaCallback<ProfileMiniResponse>() {

            @Override
            public void onFailure(Call<ProfileMiniResponse> call, Throwable t) {
                // The base class handles the failure first, and only then is the client told,
                // always with a null error info.
                super.onFailure(call, t);

                Callbacks.ProfileMiniCallback callback = profileCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<ProfileMiniResponse> call, Response<ProfileMiniResponse> response) {
                super.onResponse(call, response);

                Callbacks.ProfileMiniCallback callback = profileCallbacks.extractCallback(this);
                // If the adapter has no callback for this request, the response is ignored after
                // the base class has processed it.
                if (callback == null) {
                    return;
                }

                ProfileMiniResponse retrieved = response.body();
                // An empty body is reported as an error without an error code. An API error flag
                // or a missing profile passes the code on before reporting the error. Only a
                // present profile reaches onProfileMiniAvailable.
                if (retrieved == null) {
                    LogHelper.e(TAG, "Profile Mini is not available !");
                    callback.onError(null);
                } else if (retrieved.isApiError() || retrieved.getProfile() == null) {
                    onApiErrorCode(retrieved.errorCode);
                    callback.onError(null);
                } else {
                    callback.onProfileMiniAvailable(retrieved.getProfile());
                }
            }
        };
    }

    private MambaCallback<FormBuilderResponse> createFormBuilderCallback() {
        return new MambaCallback<FormBuilderResponse>() {

            @Override
            public void onFailure(Call<FormBuilderResponse> call, Throwable t) {
                super.onFailure(call, t);

                Callbacks.FormBuilderCallback callback = formCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<FormBuilderResponse> call, Response<FormBuilderResponse> response) {
                super.onResponse(call, response);

                Callbacks.FormBuilderCallback callback = formCallbacks.extractCallback(this);
                if (callback == null) {
                    return;
                }

                FormBuilderResponse retrieved = response.body();
                if (retrieved == null) {
                    callback.onError(null);
                    return;
                }
                // A present form counts as success without checking the API error flag. Only a
                // missing form passes the error code on.
                FormBuilder formBuilder = retrieved.formBuilder;
                if (formBuilder != null) {
                    callback.onFormAvailable(formBuilder);
                } else {
                    onApiErrorCode(retrieved.errorCode);
                    callback.onError(null);
                }
            }
        };
    }

    private MambaCallback<FormBuilderResponse> createPostFormCallback() {
        return new MambaCallback<FormBuilderResponse>() {

            @Override
            public void onFailure(Call<FormBuilderResponse> call, Throwable t) {
                super.onFailure(call, t);

                Callbacks.FormPostCallback callback = postCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<FormBuilderResponse> call, Response<FormBuilderResponse> response) {
                super.onResponse(call, response);

                Callbacks.FormPostCallback callback = postCallbacks.extractCallback(this);
                if (callback == null) {
                    return;
                }

                FormBuilderResponse retrieved = response.body();
                if (retrieved == null) {
                    callback.onError(null);
                    return;
                }
                // A returned form means the server rejected the posted values. For example, a body
                // with no form and isApiError() false calls onSuccess with the body's message,
                // while the same body with the flag set reports its error code and then
                // onError(null).
                FormBuilder builderForm = retrieved.formBuilder;
                if (builderForm != null) {
                    callback.onFormInvalid(builderForm);
                } else if (!retrieved.isApiError()) {
                    callback.onSuccess(retrieved.message);
                } else {
                    onApiErrorCode(retrieved.errorCode);
                    callback.onError(null);
                }
            }
        };
    }
}
