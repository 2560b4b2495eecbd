/*
 * Fetches the geo list, either unfiltered or filtered by a location string, and passes the result
 * to a view's GeolistCallback. getGeoList creates a fresh network callback, registers it in
 * geoListCallbacks together with the mediator and the view callback, and then starts the request.
 * When the answer arrives, the network callback takes the view callback back out of that adapter
 * and reports either the name and locations or an error. unsubscribe removes the mediator's
 * entries from the same adapter.
 */
package ru.lorrevio.client.v2.controlles.geo.geolist;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.model.response.v5.GeoListResponse;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер, отвечающий за получение домашней страны
 */
public class GeoListController extends BaseController {

    /**
     * Links each network callback to its mediator and view callback; getGeoList, the network
     * callbacks and unsubscribe all work on this one adapter.
     */
    private final CallbackAdapter<ViewMediator, MambaCallback, Callbacks.GeolistCallback> geoListCallbacks = new CallbackAdapter<>();

    /**
     * Получить текущую локуцию
     *
     * @param mediator Медиатор проекта
     * @param location Параметры локации, если есть. Если локация задана, то будет возвращен список локаций, отфельтрованных
     *                 согласно параметру
     * @param callback Коллбек о новой локации
     */
    public void getGeoList(ViewMediator mediator,
                           @Nullable String location,
                           Callbacks.GeolistCallback callback) {
        final MambaCallback<GeoListResponse> geoListCallback = createGeoListCallback();
        // Subscribing happens before the request starts, so a response can already find its view
        // callback in the adapter.
        geoListCallbacks.subscribe(mediator, callback, geoListCallback);

        // TextUtils.isEmpty treats both null and "" as no location, which selects the unfiltered
        // request.
        if (TextUtils.isEmpty(location)) {
            ApiFacade.getInstance().getGeoList(geoListCallback);
        } else {
            ApiFacade.getInstance().getGeoListForLocation(location, geoListCallback);
        }

    }

    private MambaCallback<GeoListResponse> createGeoListCallback() {
        return new MambaCallback<GeoListResponse>() {


            @Override
            public void onFailure(Call<GeoListResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // On a transport failure the view gets onError with no error details.
                Callbacks.ControllerCallback callback = geoListCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<GeoListResponse> call, Response<GeoListResponse> response) {
                super.onResponse(call, response);
                Callbacks.GeolistCallback callback = geoListCallbacks.extractCallback(this);
                // When the adapter gives back no callback, there is no one to notify, so the
                // response is dropped.
                if (callback == null) {
                    return;
                }

                final GeoListResponse geoListResponse = response.body();
                // A missing body and an API error flag both end in onError(null); only in the
                // second case is the error code logged.
                if (geoListResponse == null) {
                    callback.onError(null);
                    return;
                }
                if (geoListResponse.isApiError()) {
                    LogHelper.e(TAG, "Error with code [" + geoListResponse.errorCode + "] has ocurred!");
                    callback.onError(null);
                    return;
                }

                callback.onGeolistAvailable(geoListResponse.name, geoListResponse.locations);

            }
        };
    }

    @Override
    public void unsubscribe(ViewMediator mediator) {
        geoListCallbacks.unsubscribe(mediator);

    }
}
