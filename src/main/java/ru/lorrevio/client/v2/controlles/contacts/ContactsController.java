/*
 * Sends contacts, folder, ignore-list and match-bar requests through the MambaNetworkManager
 * singleton and hands each result back to the caller's callback. Each public method follows the
 * same steps. It builds a response handler from one of the private inner classes, with a simple
 * post-error handler from PostErrorHandlerFactory. It passes that handler into the network call,
 * then gives bindAndExecute the view mediator, the caller's callback and the network call's return
 * value. When a reply arrives, the handler fetches the callback with unbindCallback, using itself
 * and the expected callback type. It then reports success, empty data or an error, and it skips
 * non-resolvable errors only after checking isResolvable.
 */
package ru.lorrevio.client.v2.controlles.contacts;

import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IContacts;
import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller for the contacts screens; every public method here pairs one network request with one
 * inner response class of matching data type.
 */
public class ContactsController extends BaseController {

    /**
     * Log tag returned by getLogTag, which every inner response class passes to LogHelper.
     */
    public static final String TAG = "ContactsController";

    /**
     * Loads one page of contacts in a folder; all paging and sort arguments go to getContacts
     * unchanged, and ContactsResponse decides between loaded, no-contacts and error callbacks.
     */
    public void getContactsForFolder(ViewMediator viewMediator, int folderId, String sortType, int page, int count, boolean withNewPhoto,
                                     Callbacks.ContactsForMessageFolderCallback contactsForMessageFolderCallback) {
        // The handler must exist before the request, because getContacts takes it as its last
        // argument; the simple post-error handler becomes its ResolveErrorCallback.
        ApiResponseCallback<IContacts> apiResponse = createContactsHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                contactsForMessageFolderCallback,
                MambaNetworkManager.getInstance().getContacts(folderId, sortType, page, count, withNewPhoto, apiResponse));
    }

    /**
     * Same flow as getContactsForFolder without a folder id, reusing ContactsResponse, so the
     * caller gets the same callback type and the same empty-result rules.
     */
    public void getAllContacts(ViewMediator viewMediator, String sortType, int page, int count, boolean withNewPhoto,
                               Callbacks.ContactsForMessageFolderCallback contactsForMessageFolderCallback) {
        ApiResponseCallback<IContacts> apiResponse = createContactsHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                contactsForMessageFolderCallback,
                MambaNetworkManager.getInstance().getAllContacts(sortType, page, count, withNewPhoto, apiResponse));

    }

    /**
     * Requests the folder list, and FoldersResponse reports either the folders or a load error.
     */
    public void getAllFolders(ViewMediator viewMediator, Callbacks.FoldersCallback foldersCallback) {
        ApiResponseCallback<IFoldersHolder> apiResponse = createFoldersHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                foldersCallback,
                MambaNetworkManager.getInstance().getFolders(apiResponse));
    }

    /**
     * Removes the given ids through deleteContacts; on success the caller receives the server
     * message from IgnoreDeleteResponse.
     */
    public void deleteIgnoredContacts(ViewMediator viewMediator, List<Integer> ids, Callbacks.ApiCallback apiCallback) {
        ApiResponseCallback<IApiData> apiResponse = createIgnoreDeleteHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                apiCallback,
                MambaNetworkManager.getInstance().deleteContacts(ids, apiResponse));
    }

    /**
     * Deletes one folder by id; FolderDeleteResponse passes the reply message to onSuccess.
     */
    public void deleteFolder(ViewMediator viewMediator, int id, Callbacks.ApiCallback apiCallback) {
        ApiResponseCallback<IApiData> apiResponse = createFolderDeleteHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                apiCallback,
                MambaNetworkManager.getInstance().deleteFolder(id, apiResponse));
    }

    /**
     * Moves the given ids to the ignore list through ignoreContacts; a null reply reaches the
     * caller as onError(null) instead of onSuccess.
     */
    public void moveContactsToIgnoreList(ViewMediator viewMediator, List<Integer> ids, Callbacks.ApiCallback apiCallback) {
        ApiResponseCallback<IApiData> apiResponse = createIgnoreContactsHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                apiCallback,
                MambaNetworkManager.getInstance().ignoreContacts(ids, apiResponse));
    }

    /**
     * Fetches the match bar, passing limit, label and count to getMatchBar in the same order they
     * arrive here.
     */
    public void getMatchBar(ViewMediator viewMediator, int limit, String label, int count, Callbacks.MatchBarCallback matchBarCallback) {
        ApiResponseCallback<IMatchBar> apiResponse = createMatchBarHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                matchBarCallback,
                MambaNetworkManager.getInstance().getMatchBar(limit, label, count, apiResponse));
    }

    /**
     * Marks a match as viewed for userId; success is reported through onEmptyData, since the reply
     * payload is not read.
     */
    public void postMatchView(ViewMediator viewMediator, int userId, Callbacks.ApiCallbackWithEmpty apiCallback) {
        ApiResponseCallback<IApiData> apiResponse = createViewMatchHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                apiCallback,
                MambaNetworkManager.getInstance().viewMatch(userId, apiResponse));
    }

    /**
     * moveContacts takes the ids before the folder id, the reverse of this method's parameter
     * order, so keep the two in step if either signature changes.
     */
    public void moveContactsToFolder(ViewMediator viewMediator, int folderId, List<Integer> ids, Callbacks.ApiCallback apiCallback) {
        ApiResponseCallback<IApiData> apiResponse = createMoveContactsHandler(viewMediator, PostErrorHandlerFactory.createSimpleHandler());

        bindAndExecute(viewMediator,
                apiCallback,
                MambaNetworkManager.getInstance().moveContacts(ids, folderId, apiResponse));
    }

    /**
     * Static accessor so the inner response classes can log under the controller's tag.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Turns an IContacts reply into one of three outcomes for a ContactsForMessageFolderCallback:
     * contacts loaded, none loaded, or error.
     */
    private class ContactsResponse extends  ControllerApiResponse<IContacts> {

        public ContactsResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IContacts response) {
            // unbindCallback yields null when no callback of this type is available for this
            // handler, and in that case the reply is dropped without notice.
            Callbacks.ContactsForMessageFolderCallback callback = unbindCallback(this, Callbacks.ContactsForMessageFolderCallback.class);
            if (callback != null) {
                if (response != null) {
                    // Any of three conditions counts as empty. For example, a reported count of 5
                    // with an empty list, or a count of 0 with a non-empty list, both lead to
                    // onNoContactsLoaded, which still receives the folder.
                    if (response.getContactsCount() <= 0 || response.getContacts() == null
                            || response.getContacts().isEmpty()) {
                        LogHelper.d(getLogTag(), "No contacts loaded");
                        callback.onNoContactsLoaded(response.getFolder());
                    } else {
                        // The total passed on is the server's contacts count, not the size of the
                        // list, so it can exceed the number of contacts in this page.
                        callback.onContactsLoaded(response.getContacts(), response.getFolder(), response.getContactsCount(),
                                response.getPlaceCode());
                    }
                } else {
                    // A null reply is treated as an error; onError receives null because no
                    // ProcessErrorInfo exists here.
                    LogHelper.e(getLogTag(), "Get contacts for folder");
                    callback.onError(null);
                }

            }
        }

        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            // Resolvable errors return before unbindCallback is called, so the callback is neither
            // fetched nor notified on this path.
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ContactsForMessageFolderCallback callback = unbindCallback(this, Callbacks.ContactsForMessageFolderCallback.class);
            if (callback != null) {
                callback.onError(processInfo);
            }
        }
    }

    /**
     * Delivers the folder list from an IFoldersHolder reply to a FoldersCallback.
     */
    private class FoldersResponse extends ControllerApiResponse<IFoldersHolder> {


        public FoldersResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IFoldersHolder response) {
            Callbacks.FoldersCallback callback = unbindCallback(this, Callbacks.FoldersCallback.class);
            if (callback != null) {
                // Both a null reply and a null folder list become onFoldersLoadError; an empty but
                // non-null list is still reported as loaded.
                if (response != null && response.getFolders() != null) {
                    callback.onFoldersLoaded(response.getFolders());
                } else {
                    LogHelper.e(getLogTag(), "Get all folders");
                    callback.onFoldersLoadError();
                }
            }
        }

        /**
         * onFoldersLoadError takes no argument, so the ProcessErrorInfo of a non-resolvable error
         * is not passed on to the caller.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.FoldersCallback callback = unbindCallback(this, Callbacks.FoldersCallback.class);
            if (callback != null) {
                callback.onFoldersLoadError();
            }
        }
    }

    /**
     * Reports the result of removing contacts to an ApiCallback, passing on the reply's message.
     */
    private class IgnoreDeleteResponse extends ControllerApiResponse<IApiData> {

        public IgnoreDeleteResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                callback.onSuccess(response.getMessage());
            }
        }

        /**
         * Only non-resolvable errors are logged and forwarded, with the full ProcessErrorInfo.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                LogHelper.e(getLogTag(), "Ignore contacts");
                callback.onError(processInfo);
            }
        }
    }

    /**
     * Reports a folder deletion to an ApiCallback; its structure matches IgnoreDeleteResponse
     * apart from the log label.
     */
    private class FolderDeleteResponse extends ControllerApiResponse<IApiData> {

        public FolderDeleteResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                callback.onSuccess(response.getMessage());
            }
        }

        /**
         * Follows the same resolvable-first check as the other handlers, and logs under "Folder
         * delete" before reporting.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                LogHelper.e(getLogTag(), "Folder delete");
                callback.onError(processInfo);
            }
        }
    }

    /**
     * Reports the move to the ignore list; unlike the delete handlers, it checks the reply for
     * null before reading its message.
     */
    private class IgnoreContactsResponse extends ControllerApiResponse<IApiData> {

        public IgnoreContactsResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            // Both branches require a callback: a present reply goes to onSuccess, and a null
            // reply goes to onError(null).
            if (callback != null && response != null) {
                callback.onSuccess(response.getMessage());
            } else if (callback != null) {
                callback.onError(null);
            }
        }

        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                LogHelper.e(getLogTag(), "Ignore contacts");
                callback.onError(processInfo);
            }
        }
    }

    /**
     * Reports a move of contacts into a folder, with the same null-reply rule as
     * IgnoreContactsResponse.
     */
    private class MoveContactsResponse extends ControllerApiResponse<IApiData> {

        public MoveContactsResponse(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null && response != null) {
                callback.onSuccess(response.getMessage());
            } else if (callback != null) {
                callback.onError(null);
            }
        }

        /**
         * Non-resolvable errors are logged under "Move contacts" and forwarded with their
         * ProcessErrorInfo.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
            if (callback != null) {
                LogHelper.e(getLogTag(), "Move contacts");
                callback.onError(processInfo);
            }
        }
    }

    /**
     * Hands the whole IMatchBar reply to a MatchBarCallback; a null reply and a non-resolvable
     * error both end in onMatchesLoadError.
     */
    private class MatchBarResponse extends ControllerApiResponse<IMatchBar> {

        public MatchBarResponse(ViewMediator viewMediator, ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IMatchBar response) {
            Callbacks.MatchBarCallback callback = unbindCallback(this, Callbacks.MatchBarCallback.class);
            if (callback != null && response != null) {
                callback.onMatchesLoaded(response);
            } else if (callback != null) {
                callback.onMatchesLoadError();
            }
        }

        /**
         * As in FoldersResponse, the error callback takes no argument, so the error details stop
         * here.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.MatchBarCallback callback = unbindCallback(this, Callbacks.MatchBarCallback.class);
            if (callback != null) {
                callback.onMatchesLoadError();
            }
        }
    }

    /**
     * Reports a match view to an ApiCallbackWithEmpty; every successful reply, null or not, ends
     * in onEmptyData.
     */
    private class ViewMatchResponse extends ControllerApiResponse<IApiData> {

        public ViewMatchResponse(ViewMediator viewMediator, ResolveErrorCallback errorCallback) {
            super(viewMediator, errorCallback);
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallbackWithEmpty callback = unbindCallback(this, Callbacks.ApiCallbackWithEmpty.class);
            if (callback != null) {
                callback.onEmptyData();
            }
        }

        /**
         * Non-resolvable errors go to onError with their ProcessErrorInfo, without logging.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo processInfo) {
            if (processInfo.isResolvable()) {
                return;
            }
            Callbacks.ApiCallbackWithEmpty callback = unbindCallback(this, Callbacks.ApiCallbackWithEmpty.class);
            if (callback != null) {
                callback.onError(processInfo);
            }
        }
    }


    /**
     * Each factory below returns a new handler instance per request, so each request carries its
     * own handler object for unbindCallback to look up.
     */
    private ApiResponseCallback<IContacts> createContactsHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new ContactsResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the folder-list handler used by getAllFolders.
     */
    private ApiResponseCallback<IFoldersHolder> createFoldersHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new FoldersResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by deleteIgnoredContacts.
     */
    private ApiResponseCallback<IApiData> createIgnoreDeleteHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new IgnoreDeleteResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by deleteFolder.
     */
    private ApiResponseCallback<IApiData> createFolderDeleteHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new FolderDeleteResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by moveContactsToIgnoreList.
     */
    private ApiResponseCallback<IApiData> createIgnoreContactsHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new IgnoreContactsResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by moveContactsToFolder.
     */
    private ApiResponseCallback<IApiData> createMoveContactsHandler(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new MoveContactsResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by getMatchBar.
     */
    private ApiResponseCallback<IMatchBar> createMatchBarHandler(ViewMediator viewMediator, ResolveErrorCallback errorCallback) {
        return new MatchBarResponse(viewMediator, errorCallback);
    }

    /**
     * Builds the handler used by postMatchView.
     */
    private ApiResponseCallback<IApiData> createViewMatchHandler(ViewMediator viewMediator, ResolveErrorCallback errorCallback) {
        return new ViewMatchResponse(viewMediator, errorCallback);
    }

}
