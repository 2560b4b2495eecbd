/*
 * Binds view mediators to API calls through a shared ApiCallAdapter and handles API errors for
 * controllers. Each request gets a ControllerApiResponse. On error it stores the error, reports to
 * onBeforeErrorResolved whether the error is resolvable and already locked, then runs
 * resolveError. For a resolvable, unlocked error with a live mediator, resolveError locks the
 * error type for that mediator, attaches the error's lifecycle proxy and lets the mediator's
 * FragmentActivity or Fragment view resolve it. When resolution succeeds, onErrorStrategyFinished
 * retries all the mediator's calls through the adapter.
 */
package ru.lorrevio.client.v2.controlles;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.callbacks.ApiCallAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.ApiErrorHandlingLocker;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Base class for each Controller
 */
public abstract class BaseController {

    public final static String TAG = BaseController.class.getSimpleName();
    /**
     * Taken from ApiCallAdapter.getInstance() when the controller is built; every bind, unbind,
     * retry and callback lookup in this class goes through it.
     */
    public ApiCallAdapter apiCallAdapter = ApiCallAdapter.getInstance();

    /**
     * Stays -1 until onApiErrorCode stores a code; getApiErrorCode is the only reader here.
     */
    public int apiErrorCode = -1;

    /**
     * Static, so subclasses can hide it but not override it: code written in this class, including
     * ControllerApiResponse, always logs under BaseController's tag.
     */
    static String getLogTag() {
        return TAG;
    }

    public void bind(ViewMediator mediator) {
        LogHelper.d(getLogTag(), String.format("Binding mediator: %s", mediator));
        apiCallAdapter.bind(mediator);
    }

    /**
     * Binding must come before execute(), so the response handler can find the callback through
     * unbindCallback even when the call completes at once.
     */
    public void bindAndExecute(ViewMediator mediator, Callbacks.Callback callback, IApiCall apiCall) {
        LogHelper.d(getLogTag(), String.format("Binding mediator: %s with call: %s",
                LogHelper.toString(mediator), LogHelper.toString(apiCall)));
        apiCallAdapter.bind(mediator, callback, apiCall);
        LogHelper.d(getLogTag(), "Executing call: " + LogHelper.toString(apiCall));
        apiCall.execute();
    }

    public void unbind(ViewMediator mediator) {
        LogHelper.d(getLogTag(), "Unbinding mediator: " + LogHelper.toString(mediator));
        apiCallAdapter.unbind(mediator);
    }

    /**
     * Only an alias for unbind here; a subclass that overrides it can give it a different meaning.
     */
    @Deprecated
    public void unsubscribe(ViewMediator mediator) {
        unbind(mediator);
    }

    /**
     * Per-request response handler. Subclasses supply onApiResponse and onBeforeErrorResolved, and
     * error handling runs through onError and resolveError.
     */
    public abstract class ControllerApiResponse<ResponseDataClass> implements ApiResponseCallback<ResponseDataClass> {
        public ApiError error;
        /**
         * Held weakly so a pending request does not keep the view's mediator alive; the resolve
         * callbacks re-read it and stop if it has been cleared.
         */
        public WeakReference<ViewMediator> mediatorRef;
        public ResolveErrorCallback resolveCallback;
        /**
         * When false, willErrorBeProcessed returns false for every error, so resolveError never
         * locks or resolves.
         */
        public final boolean processResolvableErrors;

        public ControllerApiResponse(ViewMediator mediator) {
            this(mediator, null);
        }

        public ControllerApiResponse(ViewMediator mediator, ResolveErrorCallback resolveCallback) {
            this(mediator, resolveCallback, true);
        }

        public ControllerApiResponse(ViewMediator mediator, ResolveErrorCallback resolveCallback,
                                        boolean processResolvableErrors) {
            mediatorRef = new WeakReference<>(mediator);
            // A null callback is replaced with a simple handler, so resolveError can call the
            // callback without null checks when it is called from onError.
            this.resolveCallback = resolveCallback == null ? PostErrorHandlerFactory.createSimpleHandler() : resolveCallback;
            this.processResolvableErrors = processResolvableErrors;
        }

        @Override
        public void onError(final ApiError error) {
            this.error = error;

            final ViewMediator mediator = this.mediatorRef.get();
            // The lock state is read before resolveError can take the lock, so it reflects earlier
            // handling of this error type for the mediator. The resolvable flag comes straight
            // from the error and ignores processResolvableErrors.
            onBeforeErrorResolved(new ProcessErrorInfo(this.error.isResolvable(),
                    ApiErrorHandlingLocker.getInstance().isLocked(mediator, error.getType())));

            resolveError(this.error, mediator, this.resolveCallback);
        }

        public abstract void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo);

        /**
         * Resolve Api error
         */
        public void resolveError(final ApiError error, @Nullable final ViewMediator mediator,
                                  final ResolveErrorCallback callback) {
            boolean willBeProcessed = willErrorBeProcessed(error, mediator);

            // Used only in the log line; the decision relies on willBeProcessed, which already
            // includes the lock check.
            boolean alreadyLocked = ApiErrorHandlingLocker.getInstance().isLocked(mediator, error.getType());

            LogHelper.i(getLogTag(), "ResolveError: " + error
                            + ". Mediator: " + mediator
                            + ", AlreadyLocked: " + alreadyLocked
                            + ", willBeProcessed: " + willBeProcessed
            );

            // Covers a collected mediator and errors that will not be processed. Network and SSL
            // errors then get no callback at all, while every other type is reported as resolved
            // straight away.
            if (mediator == null || !willBeProcessed) {
                if (error.getType() != ApiError.NETWORK_ERROR &&
                        error.getType() != ApiError.SSL_ERROR) {
                    callback.onResolved();
                }
            } else {
                LogHelper.i(getLogTag(), "Lock error " + error + " and start resolving");
                // Locks this error type for this mediator, so willErrorBeProcessed returns false
                // for later errors of the same type on the same mediator while the lock is held.
                ApiErrorHandlingLocker.getInstance().lock(mediator, error.getType());

                final LifecycleProxy proxy = error.getLifecycleProxy();
                // The proxy stays on the mediator until one of the callbacks below removes it. If
                // the mediator has been collected by then, the callback returns early and the
                // caller's callback is not invoked.
                mediator.addLifecycleProxy(proxy);
                LogHelper.v(getLogTag(), "add proxy: " + mediator.hashCode() + ", proxy: " + proxy.hashCode());

                ResolveErrorCallback resolveCallback = new ResolveErrorCallback() {
                    @Override
                    public void onResolveFailed() {
                        LogHelper.d(getLogTag(), "On error resolve failed.");
                        final ViewMediator mediator = mediatorRef.get();
                        if (mediator == null) {
                            LogHelper.e(getLogTag(), "Mediator is null");
                            return;
                        }
                        mediator.removeLifecycleProxy(proxy);
                        LogHelper.v(getLogTag(), "remove 2 proxy: " + mediator.hashCode() + ", proxy: " + proxy.hashCode());
                        callback.onResolveFailed();
                        // Retries happen only in the success path, so a failed resolution does not
                        // re-run the mediator's calls.
                        onErrorStrategyFinished(mediator, false);
                    }

                    @Override
                    public void onResolved() {
                        LogHelper.d(getLogTag(), "On error resolved.");
                        final ViewMediator mediator = mediatorRef.get();
                        if (mediator == null) {
                            LogHelper.e(getLogTag(), "Mediator is null");
                            return;
                        }
                        mediator.removeLifecycleProxy(proxy);
                        LogHelper.v(getLogTag(), "remove 1 proxy: " + mediator.hashCode() + ", proxy: " + proxy.hashCode());
                        callback.onResolved();
                        onErrorStrategyFinished(mediator, true);
                    }
                };

                // Only FragmentActivity and Fragment views are passed to resolve. Any other view
                // type gets no resolve call, so neither callback above fires, and the proxy is
                // removed at once.
                if (FragmentActivity.class.isInstance(mediator.getView())) {
                    error.resolve(((FragmentActivity) mediator.getView()), resolveCallback);
                } else if (Fragment.class.isInstance(mediator.getView())) {
                    error.resolve(((Fragment) mediator.getView()), resolveCallback);
                } else {
                    mediator.removeLifecycleProxy(proxy);
                }
            }
        }

        /**
         * All three conditions must hold. For example, a resolvable error with
         * processResolvableErrors true gives false once its type is locked for this mediator.
         */
        public boolean willErrorBeProcessed(ApiError error, ViewMediator mediator) {
            return processResolvableErrors && error.isResolvable() &&
                    !ApiErrorHandlingLocker.getInstance().isLocked(mediator, error.getType());
        }

        public boolean couldBeResolved() {
            return this.error != null && this.error.isResolvable();
        }

        public int getErrorType() {
            // NONE is returned before any error arrives, and the same applies to the empty message
            // below.
            return this.error == null ? ApiError.NONE : this.error.getType();
        }

        public String getErrorMessage() {
            return this.error == null ? "" : this.error.getMessage();
        }
    }

    public void onApiErrorCode(int errorCode) {
        this.apiErrorCode = errorCode;
    }

    public int getApiErrorCode() {
        return this.apiErrorCode;
    }

    public boolean isBounded(ViewMediator mediator) {
        return apiCallAdapter.isBounded(mediator);
    }

    public void onErrorStrategyFinished(ViewMediator mediator, boolean success) {
        // Runs after a successful resolution and re-submits every call the adapter holds for this
        // mediator.
        if (success) {
            // All submitted actions should be restarted after error was resolved
            apiCallAdapter.retryAllActivityCalls(mediator);
        }
    }

    /**
     * Removes the callback bound to this response and returns it as the given class. Callers in
     * this code null-check the result before they use it.
     */
    public <CallbackClass extends Callbacks.Callback> CallbackClass unbindCallback(ApiResponseCallback callback, Class<CallbackClass> callbackClass) {
        return apiCallAdapter.unbindCallback(callback, callbackClass);
    }
}
