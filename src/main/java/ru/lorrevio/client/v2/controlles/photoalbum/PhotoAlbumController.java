/*
 * Sends photo and album requests to the network layer and passes each reply back to the caller's
 * callback. Each request method picks a listener from one of the factory methods below. It then
 * hands the view mediator, the caller's callback and the request built by the network manager
 * singleton to bindAndExecute. When a reply arrives, the listener gets the caller's callback by
 * calling unbindCallback with itself and the callback's interface class, so the callback type each
 * request method accepts must match the class its listener looks up. Data goes to the callback's
 * data method, a null body becomes onError(null), and only unresolvable errors are passed on.
 */
package ru.lorrevio.client.v2.controlles.photoalbum;

import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IAlbums;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.data.holder.IAlbumHolder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Each request method builds a new listener on every call, and that listener passes itself to
 * unbindCallback, so every request looks up its callback through its own listener instance.
 */
public class PhotoAlbumController extends BaseController {
    /**
     * Log tag, used only when a form reply comes back with a null body in newFormBuilderCallback.
     */
    public static final String TAG = "PhotoAlbumController";

    /**
     * Получить список фотоальбомов на странице.
     *
     * @param viewMediator   экземпляр ViewMediator
     * @param page           номер страницы
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getAlbums(final ViewMediator viewMediator, final int page,
                          final Callbacks.DataListCallback<IAlbum> objectCallback) {
        // No resolve-error strategy is given here; getPhotoEditForm is the only request method in
        // this class that passes the mediator's strategy callback instead of null.
        final ApiResponseCallback<IAlbums> apiListener = newAlbumsCallback(viewMediator, null);
        // The DataListCallback pairs with newAlbumsCallback, which looks up DataListCallback.class
        // and hands over response.getAlbums().
        bindAndExecute(viewMediator, objectCallback, MambaNetworkManager.getInstance().getAlbums(page, apiListener));
    }

    /**
     * Получить список фотоальбомов на странице.
     *
     * @param viewMediator   экземпляр ViewMediator
     * @param page           номер страницы
     * @param perPage        количество элементов на страницу
     * @param isMyObject     принадлежат ли фотки текущему пользователю
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getAlbums(final ViewMediator viewMediator, final int page, final int perPage,
                          final boolean isMyObject, final Callbacks.DataListCallback<IAlbum> objectCallback) {
        // Same listener as the single-page overload; only the request sent differs.
        final ApiResponseCallback<IAlbums> apiListener = newAlbumsCallback(viewMediator, null);
        // The network call takes isMyObject before perPage, which is not the order of this
        // method's parameters: page 2, perPage 20, isMyObject true becomes getAlbums(2, true, 20,
        // listener).
        bindAndExecute(viewMediator, objectCallback,
                MambaNetworkManager.getInstance().getAlbums(page, isMyObject, perPage, apiListener));
    }

    /**
     * Получить фотоальбом с установленным userId и albumId.
     *
     * @param viewMediator   экземпляр ViewMediator
     * @param userId         userId пользователя, на которого мы пытаемся смотреть
     * @param albumId        идентификатор альбома
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getPhotosForAlbum(final ViewMediator viewMediator, final int userId, final long albumId,
                                  final int page, final int perPage,
                                  final Callbacks.ObjectCallback<IAlbum> objectCallback) {
        // newPhotosCallback unwraps the holder and hands response.getAlbum() to the callback, so
        // the caller receives an IAlbum rather than the IAlbumHolder that createAlbum's listener
        // delivers.
        final ApiResponseCallback<IAlbumHolder> apiListener = newPhotosCallback(viewMediator, null);
        // Arguments go through in this method's own order: userId, albumId, page, perPage.
        bindAndExecute(viewMediator, objectCallback,
                MambaNetworkManager.getInstance().getPhotosForAlbum(userId, albumId, page, perPage, apiListener));
    }

    /**
     * Удалить фотографию с конкретным userId и photoId.
     *
     * @param viewMediator    экземпляр ViewMediator
     * @param photoId         идентификатор удаляемой фотографии
     * @param userId          userId пользователя, удаляющего фотографию
     * @param onOperationDone объект, который заполняет данными объект
     */
    public void deletePhoto(final ViewMediator viewMediator, final int photoId, final long userId,
                            final Callbacks.ApiCallback onOperationDone) {
        // On success the ApiCallback receives only the message string from the reply, not the
        // reply object itself.
        final ApiResponseCallback<IApiData> apiListener = newApiDataCallback(viewMediator, null);

        // The network call takes userId before photoId, the reverse of this method's parameters;
        // swapping them would send each id in the other's place.
        bindAndExecute(viewMediator, onOperationDone,
                MambaNetworkManager.getInstance().deletePhoto(userId, photoId, apiListener));
    }

    /**
     * Удалить фотоальбом с конкретным albumId.
     *
     * @param viewMediator  экземпляр ViewMediator
     * @param albumId       идентификатор удаляемого альбома
     * @param onOperationDone объект, который заполняет данными объект
     */
    public void deleteAlbum(final ViewMediator viewMediator, final long albumId,
                            final Callbacks.ApiCallback onOperationDone) {
        // Same listener as deletePhoto, so a successful reply again reaches onOperationDone as a
        // message string.
        final ApiResponseCallback<IApiData> apiListener = newApiDataCallback(viewMediator, null);

        bindAndExecute(viewMediator, onOperationDone,
                MambaNetworkManager.getInstance().deleteAlbum(albumId, apiListener));
    }

    /**
     * Получить исходный код формы для редактирования фотографии с конкретным photoId.
     *
     * @param viewMediator экземпляр ViewMediator
     * @param photoId      идентификатор редактируемой фотографии
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getPhotoEditForm(final ViewMediator viewMediator, final long photoId,
                                 final Callbacks.FormBuilderCallback objectCallback) {
        // The only request method here that gives its listener the mediator's error strategy
        // callback instead of null.
        final ApiResponseCallback<IFormBuilder> apiListener = newFormBuilderCallback(viewMediator,
                viewMediator.getErrorStrategyCallback());

        // When the reply arrives, the FormBuilderCallback is given the form from getFormBuilder()
        // on the reply.
        bindAndExecute(viewMediator, objectCallback,
                MambaNetworkManager.getInstance().getEditingPhotoForm(photoId, apiListener));
    }

    /**
     * Отредактировать фотографию с конкретным photoId.
     *
     * @param viewMediator     экземпляр ViewMediator
     * @param photoId          идентификатор редактируемой фотографии
     * @param description      описание фотографии
     * @param onValidationDone объект, который заполняет данными объект
     */
    public void editPhoto(final ViewMediator viewMediator, final long photoId, final String description,
                                 final Callbacks.FormPostCallback onValidationDone) {
        // Uses the form-post listener: a reply that still carries a form means the edit was
        // rejected, and a reply without one means it was accepted.
        final ApiResponseCallback<IFormBuilder> apiListener = newFormPostCallback(viewMediator,
                null);

        bindAndExecute(viewMediator, onValidationDone,
                MambaNetworkManager.getInstance().editPhoto(photoId, description, apiListener));
    }

    /**
     * Получить исходный код формы для создания фотоальбомов.
     *
     * @param viewMediator экземпляр ViewMediator
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getAlbumCreateForm(final ViewMediator viewMediator,
                                   final Callbacks.FormBuilderCallback objectCallback) {
        // Same listener kind as getPhotoEditForm, but without an error strategy callback.
        final ApiResponseCallback<IFormBuilder> apiListener = newFormBuilderCallback(viewMediator,
                null);
        bindAndExecute(viewMediator, objectCallback, MambaNetworkManager.getInstance().getNewAlbumForm(apiListener));
    }

    /**
     * Создать фотоальбом с конкретным именем.
     *
     * @param viewMediator     экземпляр ViewMediator
     * @param name             имя создаваемого альбома
     * @param onValidationDone объект, который заполняет данными объект
     */
    public void createAlbum(final ViewMediator viewMediator, final String name,
                            final Callbacks.ObjectCallback<IAlbumHolder> onValidationDone) {
        // This listener hands the whole IAlbumHolder to the callback, which is why the callback is
        // typed ObjectCallback<IAlbumHolder>.
        final ApiResponseCallback<IAlbumHolder> apiListener = newAlbumHolderCallback(viewMediator,
                null);
        bindAndExecute(viewMediator, onValidationDone,
                MambaNetworkManager.getInstance().createAlbum(name, apiListener));
    }

    /**
     * Получить исходный код формы для редактирования фотоальбомов.
     *
     * @param viewMediator экземпляр ViewMediator
     * @param albumId      идентификатор редактируемого альбома
     * @param objectCallback объект, который заполняет данными объект
     */
    public void getAlbumEditForm(final ViewMediator viewMediator, final long albumId,
                                 final Callbacks.FormBuilderCallback objectCallback) {
        // Same form listener as getAlbumCreateForm; only the request, which carries albumId,
        // differs.
        final ApiResponseCallback<IFormBuilder> apiListener = newFormBuilderCallback(viewMediator,
                null);
        bindAndExecute(viewMediator, objectCallback,
                MambaNetworkManager.getInstance().getEditingAlbumForm(albumId, apiListener));
    }

    /**
     * Редактировать фотоальбом.
     *
     * @param viewMediator     экземпляр ViewMediator
     * @param albumId          идентификатор редактируемого альбома
     * @param name             имя, на которое нужно установить альбом
     * @param onOperationDone объект, который заполняет данными объект
     */
    public void editAlbum(final ViewMediator viewMediator, final long albumId, final String name,
                          final Callbacks.ApiCallback onOperationDone) {
        // Only a success message or an error comes back here, whereas editPhoto can also get back
        // a rejected form.
        final ApiResponseCallback<IApiData> apiListener = newApiDataCallback(viewMediator,
                null);
        bindAndExecute(viewMediator, onOperationDone,
                MambaNetworkManager.getInstance().editAlbum(albumId, name, apiListener));
    }

    /**
     * Переместить фотографии в другой фотоальбом.
     *
     * @param viewMediator   экземпляр ViewMediator
     * @param toAlbumId      идентификатор альбома, в который нужно переместить фотографии
     * @param photoIds       список photoId, которые нужно переместить
     * @param onOperationDone объект, который заполняет данными объект
     */
    public void movePhotos(final ViewMediator viewMediator, final long toAlbumId, final List<Long> photoIds,
                           final Callbacks.ApiCallback onOperationDone) {
        final ApiResponseCallback<IApiData> apiListener = newApiDataCallback(viewMediator,
                null);
        // The network call takes photoIds first and toAlbumId second, reversed from this method's
        // parameters; this method itself does not check the list for null or emptiness.
        bindAndExecute(viewMediator, onOperationDone,
                MambaNetworkManager.getInstance().movePhotos(photoIds, toAlbumId, apiListener));
    }

    /**
     * Listener used by createAlbum. It looks up ObjectCallback.class, and because generic types
     * are erased at runtime the cast to ObjectCallback<IAlbumHolder> is unchecked, so it holds
     * only if the bound callback really expects a holder.
     */
    public final ApiResponseCallback<IAlbumHolder> newAlbumHolderCallback(final ViewMediator viewMediator,
                                                                     @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IAlbumHolder>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IAlbumHolder response) {
                final Callbacks.ObjectCallback<IAlbumHolder> dataCallback =
                        (Callbacks.ObjectCallback<IAlbumHolder>) unbindCallback(this, Callbacks.ObjectCallback.class);
                // A null here means unbindCallback found no callback for this listener, and the
                // reply is dropped without any further call.
                if (dataCallback != null) {
                    if (response != null) {
                        dataCallback.onObjectReceived(response);
                    } else {
                        // A reply with no body is reported as onError with null error info, so
                        // callbacks have to accept a null argument.
                        dataCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                // A resolvable error returns before unbindCallback is called, so the caller's
                // callback stays bound for a later outcome of the same request.
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.ObjectCallback<IAlbumHolder> callback =
                        (Callbacks.ObjectCallback<IAlbumHolder>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    // Only unresolvable errors reach the caller, together with their error info.
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Listener shared by deletePhoto, deleteAlbum, editAlbum and movePhotos; it reduces any
     * successful reply to its message string.
     */
    public final ApiResponseCallback<IApiData> newApiDataCallback(final ViewMediator viewMediator,
                                                             @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IApiData>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IApiData response) {
                final Callbacks.ApiCallback dataCallback =
                        unbindCallback(this, Callbacks.ApiCallback.class);
                if (dataCallback != null) {
                    if (response != null) {
                        // Only getMessage() is passed on; any other data in the reply is not
                        // forwarded.
                        dataCallback.onSuccess(response.getMessage());
                    } else {
                        dataCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                // As in the other listeners, a resolvable error leaves the ApiCallback bound and
                // nothing is reported yet.
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.ApiCallback callback =
                        unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Listener for both getAlbums overloads; the element type IAlbum in the cast is not checked at
     * runtime.
     */
    public final ApiResponseCallback<IAlbums> newAlbumsCallback(final ViewMediator viewMediator,
                                                           @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IAlbums>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IAlbums response) {
                final Callbacks.DataListCallback<IAlbum> dataCallback =
                        (Callbacks.DataListCallback<IAlbum>) unbindCallback(this, Callbacks.DataListCallback.class);
                if (dataCallback != null) {
                    if (response != null) {
                        // The album list goes to the callback unchanged; an empty page is still a
                        // normal onDataAvailable call, not an error.
                        dataCallback.onDataAvailable(response.getAlbums());
                    } else {
                        dataCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                // A resolvable error returns early and leaves the DataListCallback bound; any
                // other error reaches onError below.
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.DataListCallback<IAlbum> callback =
                        (Callbacks.DataListCallback<IAlbum>) unbindCallback(this, Callbacks.DataListCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Listener used by getPhotoEditForm, getAlbumCreateForm and getAlbumEditForm; it hands the
     * caller the form taken from the reply.
     */
    public final ApiResponseCallback<IFormBuilder> newFormBuilderCallback(final ViewMediator viewMediator,
                                                                     @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IFormBuilder>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IFormBuilder iFormBuilder) {
                final Callbacks.FormBuilderCallback objectCallback =
                        unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if (objectCallback != null) {
                    if (iFormBuilder != null) {
                        objectCallback.onFormAvailable(iFormBuilder.getFormBuilder());
                    } else {
                        // Among the listeners here, only this one logs a null body, under TAG,
                        // before reporting onError(null).
                        LogHelper.e(TAG, "Failed to get form");
                        objectCallback.onError(null);
                    }
                }
            }

            // A resolvable error leaves the FormBuilderCallback bound; an unresolvable one ends
            // in onError.
            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.FormBuilderCallback callback =
                        unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Listener for getPhotosForAlbum. It looks up the same ObjectCallback.class as
     * newAlbumHolderCallback, and erased generics cannot tell the two apart, so each request
     * method must pass the callback type its own listener delivers.
     */
    public final ApiResponseCallback<IAlbumHolder> newPhotosCallback(final ViewMediator viewMediator,
                                                                @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IAlbumHolder>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IAlbumHolder response) {
                final Callbacks.ObjectCallback<IAlbum> dataCallback =
                        (Callbacks.ObjectCallback<IAlbum>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (dataCallback != null) {
                    if (response != null) {
                        // Unwraps the holder: the callback gets the IAlbum from getAlbum(), not
                        // the holder itself.
                        dataCallback.onObjectReceived(response.getAlbum());
                    } else {
                        dataCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                // As elsewhere, a resolvable error keeps the callback bound; only an unresolvable
                // one is reported below.
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.ObjectCallback<IAlbum> callback =
                        (Callbacks.ObjectCallback<IAlbum>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Listener used by editPhoto; one reply type, IFormBuilder, carries either a rejected form or
     * a success message.
     */
    public final ApiResponseCallback<IFormBuilder> newFormPostCallback(final ViewMediator viewMediator,
                                                                @Nullable final ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IFormBuilder>(viewMediator, strategyCallback) {
            @Override
            public void onApiResponse(final IFormBuilder response) {
                final Callbacks.FormPostCallback dataCallback =
                        unbindCallback(this, Callbacks.FormPostCallback.class);
                if (dataCallback != null) {
                    if (response != null) {
                        // The presence of a form decides the outcome: a reply with a form goes to
                        // onFormInvalid(form), and a reply whose getFormBuilder() is null goes to
                        // onSuccess(getMessage()).
                        if (response.getFormBuilder() != null) {
                            dataCallback.onFormInvalid(response.getFormBuilder());
                        } else {
                            dataCallback.onSuccess(response.getMessage());
                        }
                    } else {
                        // A null body is reported as onError(null), the same as in the other
                        // listeners.
                        dataCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo errorInfo) {
                // Resolvable errors leave the FormPostCallback bound; unresolvable ones are passed
                // to onError below with their info.
                if (errorInfo.isResolvable()) {
                    return;
                }
                final Callbacks.FormPostCallback callback =
                        unbindCallback(this, Callbacks.FormPostCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }
}
