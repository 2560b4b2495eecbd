package ru.lorrevio.client.v2.controlles.chat;

import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IMessages;
import ru.lorrevio.client.v2.network.api.data.IStickers;
import ru.lorrevio.client.v2.network.api.data.holder.IAttachAlbumHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IProfileHolder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер чата, позволяет работать с сообщениями.
 *
 */
public class ChatController extends BaseController {
    private final static String TAG5 = ChatController.class.getSimpleName();

    /**
     * Устанавливает входящие сообщения (обновление сообщений чата).
     *
     * @param mediator   посредник, в котором находится данный кантроллер
     * @param uid        пользователь, переписка между текущим с которым обновляется
     * @param page       номер страницы загрузки
     * @param count      количество сообщений для загрузки
     * @param callback   колбек с ответом
     */
    public void getMessages(final ViewMediator mediator, final int uid, final int page,
                            final int count, final Callbacks.MessagesCallback callback) {
        // Each request gets its own wrapper. The caller's callback goes to bindAndExecute with the
        // request, and the wrapper's handlers later fetch it back with unbindCallback, keyed by
        // the wrapper itself.
        ControllerApiResponse<IMessages> wrapper
                = new ControllerApiResponse<IMessages>(mediator) {

            @Override
            public void onApiResponse(IMessages data) {
                Callbacks.MessagesCallback cb;
                // A null result means no callback is bound to this wrapper any more. The response
                // is then dropped without logging.
                cb = (Callbacks.MessagesCallback) unbindMessagesSuccessCallback(ChatController.this, this, Callbacks.MessagesCallback.class);
                if (cb != null) {
                    // An empty body is reported as an error with null errorInfo, so
                    // MessagesCallback.onError must accept null.
                    if (data != null) {
                        cb.onMessagesLoaded(data);
                    } else {
                        LogHelper.e(getLogTag(), "Failed to load messages: null response data");
                        cb.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors return without unbinding, so the callback stays bound for
                // whatever follows resolution. Only errors that cannot be resolved are unbound and
                // delivered here.
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.MessagesCallback cb;
                cb = (Callbacks.MessagesCallback) unbindMessagesErrorCallback(ChatController.this, this, Callbacks.MessagesCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };

        // Java evaluates the network call before bindAndExecute is entered. The request is
        // therefore created, with the wrapper attached, before the callback is bound.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getMessages(uid, page, count, wrapper));
    }

    /**
     * Отправить текстовое сообщение другому пользователю.
     *
     * @param mediator посредник, в котором находится данный кантроллер
     * @param uid      номер учетной записи другого пользователя
     * @param message  текст сообщения
     * @param callback колбек с ответом
     */
    public void sendMessage(final ViewMediator mediator, int uid, String message,
                            Callbacks.ApiCallback callback) {
        // The simple post-error handler only returns control to the controller after resolution. A
        // screen that must close after an error would need createFinishHandler instead.
        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().sendMessage(uid, message, wrapper));
    }


    /**
     * Удалить все сообщения в текущей переписке.
     *
     * @param mediator посредник, в котором находится данный кантроллер
     * @param uid      номер учетной записи другого пользователя
     * @param callback колбек с ответом
     */
    public void clearMessages(final ViewMediator mediator, int uid, Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> wrapper = createClearMessagesCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().clearMessages(uid, wrapper));
    }


    /**
     * Послать стикер другому пользователю.
     *
     * @param mediator  посредник, в котором находится данный кантроллер
     * @param uid       номер учетной записи другого пользователя
     * @param messageId номер сообщения
     * @param callback  колбек с ответом
     */
    public void sendStickerMessage(final ViewMediator mediator, int uid, int messageId,
                                   Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().sendStickerToAnketa(uid, messageId, wrapper));
    }


    /**
     * Послать геоданные другому пользователю.
     *
     * @param mediator посредник, в котором находится данный кантроллер
     * @param uid      номер учетной записи другого пользователя
     * @param lat      широта
     * @param lng      долгота
     * @param callback колбек с ответом
     */
    public void sendLocationMessage(final ViewMediator mediator, int uid, float lat, float lng,
                                    Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().sendLocationToAnketa(uid, lat, lng, wrapper));
    }

    /**
     * Отправить сообщение-фотографию.
     *
     * @param mediator  посредник, в котором запущен энтот конторллер
     * @param anketaId  id анкеты
     * @param text      текст сообщения
     * @param albumId   id альбома
     * @param photoId   id фотографий
     * @param callback  калбек вызывающийся при получении ответа
     */
    public void sendPhotoMessage(final ViewMediator mediator, final int anketaId, final String text,
                                            final long albumId, final List<Long> photoId, Callbacks.ApiCallback callback) {

        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().sendPhotoMessage(anketaId, text, albumId, photoId, wrapper));
    }

    /**
     * Перемещает контакты в указанную папку
     * @param mediator представитель вьюхи, от имени которой запущен запрос
     * @param folderId id папки в которой помствить контакты
     * @param contactIds список id перемещаемых контактов
     * @param callback результат или ошибка
     */
    public void moveContactsToFolder(final ViewMediator mediator, final int folderId, final List<Integer> contactIds,
                              final Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        // moveContacts takes the contact ids first and the folder second, the reverse of this
        // method's parameter order.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().moveContacts(contactIds, folderId, wrapper));
    }

    /**
     * Возвращает список папок и счетчики диалогов в них
     * @param mediator представитель вью-контроллера в рамках которого запрашиваются данные
     * @param callback результат или ошибка
     */
    public void getFolders(final ViewMediator mediator, final Callbacks.FoldersChatCallback callback){
        ControllerApiResponse<IFoldersHolder> wrapper = new ControllerApiResponse<IFoldersHolder>(mediator){
            @Override
            public void onApiResponse(IFoldersHolder data) {
                Callbacks.FoldersChatCallback cb;
                cb = (Callbacks.FoldersChatCallback) unbindFoldersSuccessCallback(ChatController.this,this,Callbacks.FoldersChatCallback.class);
                if (cb != null){
                    // Folder data is passed on without a null check, so onFoldersLoaded may
                    // receive null.
                    cb.onFoldersLoaded(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()){
                    return;
                }
                Callbacks.FoldersChatCallback cb;
                cb = (Callbacks.FoldersChatCallback) unbindFoldersErrorCallback(ChatController.this,this,Callbacks.FoldersChatCallback.class);
                if (cb != null){
                    cb.onError(errorInfo);
                }
            }
        };
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getFolders(wrapper));
    }


/**
 * Создание колбека и его разбинд для загрузки стикеров
*/

    public void getStickers(final ViewMediator mediator, final Callbacks.StickersCallback callback) {
        final ControllerApiResponse<IStickers> wrapper = new ControllerApiResponse<IStickers>(mediator) {
            @Override
            public void onApiResponse(IStickers data) {
                Callbacks.StickersCallback cb;
                cb = (Callbacks.StickersCallback) unbindStickersSuccessCallback(ChatController.this, this, Callbacks.StickersCallback.class);
                if (cb != null) {
                    // As with folders, a null stickers body reaches onStickersLoaded as is instead
                    // of being turned into an error.
                    cb.onStickersLoaded(data);
                }

            }
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.StickersCallback cb;
                cb = (Callbacks.StickersCallback) unbindStickersErrorCallback(ChatController.this, this, Callbacks.StickersCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getStickers(wrapper));
    }

    /**
     * Возвращает фотоальбом с фотографиями для прикрепления к сообщениям
     * @param mediator управляемое вью, от имени которого отправляется запрос
     * @param anketaId пользователь с которым переписываемся
     * @param albumId фотоальбом из которого получаем фото
     * @param callback результат или ошибка
     */
    public void getAttachPhotoAlbum(final ViewMediator mediator, int anketaId,
                                           final int albumId, final Callbacks.ObjectCallback<IAttachAlbumHolder> callback) {
        ControllerApiResponse<IAttachAlbumHolder> wrapper
                = new ControllerApiResponse<IAttachAlbumHolder>(mediator) {

            @Override
            public void onApiResponse(IAttachAlbumHolder data) {
                // The raw ObjectCallback type skips the generic check. This relies on the caller
                // having passed an ObjectCallback of IAttachAlbumHolder; any other type fails only
                // when the receiver uses the object.
                Callbacks.ObjectCallback cb;
                cb = (Callbacks.ObjectCallback) unbindObjectSuccessCallback(ChatController.this, this, Callbacks.ObjectCallback.class);
                if (cb != null) {
                    cb.onObjectReceived(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.ObjectCallback cb;
                cb = (Callbacks.ObjectCallback) unbindObjectErrorCallback(ChatController.this, this, Callbacks.ObjectCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };

        // anketaId and albumId go to the network call in the same order as this method's
        // parameters.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getUserAlbumAttachPhotos(anketaId,albumId,wrapper));
    }

    /**
     * Получение профиля (без увеличения хитов).
     *
     * @param mediator  посредник, в котором находится данный кантроллер
     * @param uid       id пользователя
     * @param callback  колбек с ответом
     */
    public void getProfile(final ViewMediator mediator, final int uid, final Callbacks.ObjectCallback<IProfile> callback) {
        // createProfileCallback unwraps the holder, so the caller receives the IProfile itself,
        // matching ObjectCallback of IProfile.
        final ApiResponseCallback<IProfileHolder> wrapper = createProfileCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getProfileWithoutHit(uid, wrapper));
    }

    /**
     * Изменение доступа к фотографиям анкеты.
     *
     * @param mediator  посредник, в котором находится данный кантроллер
     * @param uid       id пользователя
     * @param access    boolean если true, то отдашь доступ, иначе закроем доступ
     * @param callback  колбек с ответом
     */
    public void changeIncognitoAccess(final ViewMediator mediator, int uid, boolean access,
                                            Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> wrapper = createApiCallback(mediator,
                PostErrorHandlerFactory.createSimpleHandler());
        // Exactly one of the two requests is built, chosen by access. Both use the same wrapper,
        // so success and error delivery are identical either way.
        bindAndExecute(mediator, callback, access ?
                MambaNetworkManager.getInstance().approveIncognitoAccess(uid, wrapper) :
                MambaNetworkManager.getInstance().declineIncognitoAccess(uid, wrapper));
    }

    /**
     * Добавить анкету в ЧС.
     *
     * @param mediator посредник, в котором запущен этот конторллер
     * @param uid      id анкеты
     * @param callback калбек вызывающийся при получении ответа
     */
    public void addAnketaToIgnore(final ViewMediator mediator, int uid, Callbacks.ApiCallback callback) {
        // The result reaches callback through the binding made in bindAndExecute. The wrapper is
        // the same kind createApiCallback builds, with a simple handler.
        bindAndExecute(mediator, callback,
                MambaNetworkManager.getInstance().addAnketaToIgnore(uid, createDefaultCallback(mediator, callback)));
    }

    /**
     * Добавить анкету в избранное.
     *
     * @param mediator посредник, в котором запущен этот конторллер
     * @param uid      id анкеты
     * @param callback калбек вызывающийся при получении ответа
     */
    public void addAnketaToFavourite(final ViewMediator mediator, int uid, Callbacks.ApiCallback callback) {
        bindAndExecute(mediator, callback,
                MambaNetworkManager.getInstance().addAnketaToFavourite(uid, createDefaultCallback(mediator, callback)));

    }

    //region private

    /**
     * Стандартный обработчик успешного ответа.
     */
    public final ApiResponseCallback<IApiData> createDefaultCallback(final ViewMediator mediator, final Callbacks.ApiCallback callback) {
        // A new simple handler is created on each call. The caller's callback is reached later
        // through unbindCallback on the returned wrapper.
        return createApiCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
    }

    /**
     * Обертка для обработчика успешный, ошибочных ответов.
     */
    public final ApiResponseCallback<IProfileHolder> createProfileCallback(final ViewMediator mediator,
                                                                      @Nullable ResolveErrorCallback callback) {
        // Here callback is the post-error handler given to ControllerApiResponse, not the caller's
        // result callback, and it may be null.
        return new ControllerApiResponse<IProfileHolder>(mediator, callback) {
            @Override
            public void onApiResponse(IProfileHolder holder) {
                Callbacks.ObjectCallback cb = (Callbacks.ObjectCallback) unbindProfileSuccessCallback(ChatController.this, this, Callbacks.ObjectCallback.class);
                if (cb != null) {
                    // A null holder becomes onError with null errorInfo, as in getMessages, so the
                    // error path must accept null.
                    if (holder != null) {
                        cb.onObjectReceived(holder.getProfile());
                    } else {
                        LogHelper.e(getLogTag(), "Failed to load: profile");
                        cb.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Same rule as the other wrappers: a resolvable error keeps the callback bound and
                // nothing is delivered yet.
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.ObjectCallback cb;
                cb = (Callbacks.ObjectCallback) unbindProfileErrorCallback(ChatController.this, this, Callbacks.ObjectCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Обертка для ответа на удаление сообщений в диалоге.
     */
    public final ApiResponseCallback<IApiData> createClearMessagesCallback(final ViewMediator mediator,
                                                                             @Nullable ResolveErrorCallback callback) {
        return new ControllerApiResponse<IApiData>(mediator, callback) {
            @Override
            public void onApiResponse(IApiData data) {
                // This handler never reads data, so any response, even a null one, is reported as
                // success with a fixed message.
                Callbacks.ApiCallback cb = (Callbacks.ApiCallback) unbindSimpleSuccessCallback(ChatController.this, this, Callbacks.ApiCallback.class);
                if (cb != null) {
                    cb.onSuccess("");
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.ApiCallback cb;
                cb = (Callbacks.ApiCallback) unbindSimpleErrorCallback(ChatController.this, this, Callbacks.ApiCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };
    }


    /**
     * Обертка для обработчика успешных, ошибочных ответов.
     */
    public final ApiResponseCallback<IApiData> createApiCallback(final ViewMediator mediator,
                                                                   @Nullable ResolveErrorCallback callback) {
        // Shared by sendMessage, the sticker, location and photo messages, moving contacts,
        // incognito access and the ignore and favourite calls. Each of them gets its own instance.
        return new ControllerApiResponse<IApiData>(mediator, callback) {
            @Override
            public void onApiResponse(IApiData data) {
                Callbacks.ApiCallback cb;
                cb = (Callbacks.ApiCallback) unbindApiSuccessCallback(ChatController.this, this, Callbacks.ApiCallback.class);
                if (cb != null) {
                    // Only the message text of the response reaches the caller, not the data
                    // object itself.
                    if (data != null) {
                        cb.onSuccess(data.getMessage());
                    } else {
                        LogHelper.e(getLogTag(), "Failed to load: null response data");
                        cb.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Errors that will be resolved are not delivered here. The bound callback waits
                // for what comes after resolution.
                if (errorInfo.isResolvable()) {
                    return; // Ошибка будет обработана
                }
                Callbacks.ApiCallback cb;
                cb = (Callbacks.ApiCallback) unbindApiErrorCallback(ChatController.this, this, Callbacks.ApiCallback.class);
                if (cb != null) {
                    cb.onError(errorInfo);
                }
            }
        };
    }


    private static String getLogTag() {
        return TAG5;
    }


    /**
     * All unbind helpers share one body and differ only in the wrapper's type parameter. aClass is
     * the callback interface that the result is cast to by the caller.
     */
    private static Callbacks.Callback unbindApiErrorCallback(ChatController controller, ApiResponseCallback<IApiData> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindApiSuccessCallback(ChatController controller, ApiResponseCallback<IApiData> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindProfileErrorCallback(ChatController controller, ApiResponseCallback<IProfileHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindProfileSuccessCallback(ChatController controller, ApiResponseCallback<IProfileHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
     }

    private static Callbacks.Callback unbindSimpleSuccessCallback(ChatController controller, ApiResponseCallback<IApiData> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindSimpleErrorCallback(ChatController controller, ApiResponseCallback<IApiData> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindMessagesSuccessCallback(ChatController controller, ApiResponseCallback<IMessages> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindMessagesErrorCallback(ChatController controller, ApiResponseCallback<IMessages> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindStickersSuccessCallback(ChatController controller, ApiResponseCallback<IStickers> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindStickersErrorCallback(ChatController controller, ApiResponseCallback<IStickers> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindFoldersErrorCallback(ChatController controller, ApiResponseCallback<IFoldersHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindFoldersSuccessCallback(ChatController controller, ApiResponseCallback<IFoldersHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindObjectSuccessCallback(ChatController controller, ApiResponseCallback<IAttachAlbumHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    private static Callbacks.Callback unbindObjectErrorCallback(ChatController controller, ApiResponseCallback<IAttachAlbumHolder> wrapper, Class aClass) {
        return controller.unbindCallback(wrapper, aClass);
    }

    //endregion

}
