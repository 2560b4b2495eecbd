/*
 * Base broadcast receiver that turns an API call's result broadcast into calls on subclass hooks.
 * onReceive hides progress, then either forwards a data response or picks the first error extra
 * present and routes it: API exceptions go first to the exception's own handler with the activity,
 * internal errors and blocking exceptions go to their hooks, form errors become toasts, and tips
 * go to their hook. The activity field serves as context both for exception handling and for
 * toasts.
 */
package ru.lorrevio.client.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ru.lorrevio.client.api.ApiErrorCode;
import ru.lorrevio.client.model.response.ApiFormErrorsResponse;
import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.util.LogHelper;

/**
 * Класс для отслеживания Intent работы методов mamba api
 */
public abstract class AbstractMambaAPIReceiver extends BroadcastReceiver {

    public Activity activity;
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    public final String tag = getClass().getSimpleName();

    public AbstractMambaAPIReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Передаёт api ошибку на обработку исключению,
     * возвращает true, если она обработана
     * @param ex api exception
     * @return boolean
     */
    public final boolean handleApiException(AbstractMambaAPIException ex) {
        // An extra that is present but holds null ends here with false, and onReceive then passes
        // that null on to onApiExceptionReceive.
        if (ex == null) {
            return false;
        }

        LogHelper.e(tag, ex.getClass().getSimpleName());
        // The boolean from the exception's own handleException decides whether onReceive skips the
        // subclass hook.
        return ex.handleException(activity);
    }

    /**
     *  Обработка успешного ответа
     *  @param intent намерение
     */
    public abstract void onResponseReceive(Intent intent);

    /**
     *  Обработка блокед ошибки ответа
     *  @param blockedException blocked-исключение api
     */
    public abstract void onBlockingExceptionReceive(AbstractMambaAPIException blockedException);

    /**
     *  Обработка ошибки ответа
     *  @param exception исключение api
     */
    public abstract void onApiExceptionReceive(AbstractMambaAPIException exception);

    /**
     *  Обработка внутренней ошибки ответа
     *  @param message сообщение
     *  @param action действие
     */
    public abstract void onInternalErrorReceive(String action, int responseCode, String message);

    /**
     *  Обработка подсказки ответа
     *  @param message сообщение
     */
    public abstract void onTipsMessagesReceive(TipsMessage message);

    /**
     *  скрываем прогресс бар
     */
    public abstract void hideProgress();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any branch, so progress is hidden for every broadcast, including ones that
        // match no branch below.
        hideProgress();

        LogHelper.i(tag, String.format("onReceive action=%s; extra=%s ", intent.getAction(), intent.getExtras()));

        // A data response wins over any error extras in the same intent, since the method returns
        // here.
        if (intent.getBooleanExtra("EXTRA_IS_DATA_RESPONSE", false)) {
            onResponseReceive(intent);
            return;
        }

        // Branches are checked in a fixed order and only the first matching extra is handled; an
        // intent carrying both an API exception and tips reaches only the exception path.
        if (intent.hasExtra("api.abstractmambaapimethod.apiexception")) {
            AbstractMambaAPIException apiException =
                    (AbstractMambaAPIException) intent.getSerializableExtra("api.abstractmambaapimethod.apiexception");
            boolean handled = handleApiException(apiException);
            if (!handled)
                onApiExceptionReceive(apiException);

        } else if (intent.hasExtra("api.abstractmambaapimethod.internalerror")) {
            String errorMessage = intent.getStringExtra("api.abstractmambaapimethod.internalerror");
            // Without an "ERROR_CODE_EXTRA" value the code falls back to the code of
            // ApiErrorCode.NONE.
            int errorCode = intent.getIntExtra("ERROR_CODE_EXTRA", ApiErrorCode.NONE.getCode());
            LogHelper.e(tag, "Internal Error: " + errorMessage + " CODE=" + errorCode);
            onInternalErrorReceive(intent.getAction(), errorCode, errorMessage);
        } else if (intent.hasExtra("api.abstractmambaapimethod.networkexception")) {
            // The network-exception extra goes to the blocking hook, skipping handleApiException
            // and onApiExceptionReceive.
            onBlockingExceptionReceive((AbstractMambaAPIException) intent
                    .getSerializableExtra("api.abstractmambaapimethod.networkexception"));
        } else if (intent.hasExtra("api.abstractmambaapimethod.formerror")) {
            ApiFormErrorsResponse response = intent.getParcelableExtra("api.abstractmambaapimethod.formerror");
            // Form errors have no subclass hook; each value of the errors map becomes its own
            // short toast on the activity, in the map's iteration order.
            for (String errorObject : response.errors.values()) {
                Toast.makeText(activity, errorObject, Toast.LENGTH_SHORT).show();
            }
        } else if (intent.hasExtra("api.abstractmambaapimethod.tips")) {
            onTipsMessagesReceive((TipsMessage) intent.getParcelableExtra("api.abstractmambaapimethod.tips"));
        }
    }
}
