/*
 * Adapts a Retrofit callback to an ApiResponseCallback, turning responses and failures into either
 * a body or an ApiError. Each response is first checked by ApiErrorFactory. A real error goes to
 * the global ErrorEventDispatcher and then to the wrapped callback's onError. A clean response is
 * preprocessed and passed to onApiResponse.
 */
package ru.lorrevio.client.v2.network.api.retrofit.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.ApiErrorFactory;
import ru.lorrevio.client.v2.network.api.error.ErrorEventDispatcher;
import ru.lorrevio.client.v2.network.api.error.ErrorEventListener;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitResponse;

public class RetrofitCallback<RetrofitResponseClass extends RetrofitResponse> implements Callback<RetrofitResponseClass> {

    private ApiResponseCallback mApiResponseCallback;

    public RetrofitCallback(ApiResponseCallback apiResponseCallback) {
        mApiResponseCallback = apiResponseCallback;
    }

    public boolean notifyRequestFailed(ApiError error) {
        // A null error, or one of type NONE, counts as success. The dispatcher runs before the
        // callback's own onError.
        if (error != null && error.getType() != ApiError.NONE) {
            ErrorEventDispatcher.getInstance().dispatchErrorEvent(error);
            onApiError(error);
            return true;
        }
        return false;
    }

    public void onApiError(ApiError apiError) {
        // ApiResponseCallback also serves as an ErrorEventListener, and a null callback skips this
        // step.
        ErrorEventListener callback = mApiResponseCallback;
        if (callback != null) {
            callback.onError(apiError);
        }
    }

    @Override
    public void onResponse(Call<RetrofitResponseClass> call, Response<RetrofitResponseClass> response) {
        if (notifyRequestFailed(ApiErrorFactory.getInstance().createError(response))) {
            /**
             * Если ответ оказался ошибкой, она диспетчеризуется
             * и onApiResponse не вызывается
             */
            return;
        }

        // The body may be null here; it is still handed to onApiResponse, just without preprocess.
        RetrofitResponseClass apiResponse = response.body();

        /**
         * Перед передачей ответа выполняем его предобработку
         */
        if (apiResponse != null) {
            apiResponse.preprocess();
        }

        onApiResponse(apiResponse);
    }

    public int getCallbackHashCode() {
        return mApiResponseCallback.hashCode();
    }

    public void onApiResponse(RetrofitResponseClass apiResponse) {
        mApiResponseCallback.onApiResponse(apiResponse);
    }

    /**
     * Если запрос не удалось выполнить, ошибка создаётся из исключения
     */
    @Override
    public void onFailure(Call<RetrofitResponseClass> call, Throwable t) {
        // The return value is ignored, since there is no body to deliver either way.
        notifyRequestFailed(ApiErrorFactory.getInstance().createError(t));
    }
}
