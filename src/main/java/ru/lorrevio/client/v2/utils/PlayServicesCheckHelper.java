package ru.lorrevio.client.v2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ru.lorrevio.client.util.LogHelper;

/**
 * Хелпер для проверки и восстановления наличия Google Play Services
 */
public class PlayServicesCheckHelper {

    /** Лог тэг */
    public static final String logTag = PlayServicesCheckHelper.class.getSimpleName();

    /** Диалог для восстановления наличия Play Services */
    public Dialog dialog;

    /**
     * Set by each checking call. An activity result with code 33 that arrives before any check
     * reaches a null listener.
     */
    @NonNull
    public OnServicesCheckingListener listener;

    /**
     * Колбэк для уведомления о проверке Play Services
     */
    public interface OnServicesCheckingListener {
        void onChecked(boolean available);
    }

    /**
     * Проверяет наличие Play Services в системе
     *
     * @param context контекст
     * @return true если доступны, иначе false
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Every status other than SUCCESS counts as unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Проверяет наличие Play Services в системе и пытается их установить, если они отсутствуют.
     * Если Play Services восстановить не удалось то вызовет onChecked на listener с параметром false.
     *
     * @param activity активити
     * @param listener коллбэк, который будет вызван при проверке Play Services
     */
    public void isGooglePlayServicesAvailable(final Activity activity, @NonNull OnServicesCheckingListener listener) {
        LogHelper.i(logTag, "Start checking Play Services");
        this.listener = listener;
        if (!isGooglePlayServicesAvailable(activity)) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int result = googleApiAvailability.isGooglePlayServicesAvailable(activity);
            if (googleApiAvailability.isUserResolvableError(result)) {
                LogHelper.i(logTag, "Show resolve Play Services dialog");
                // Request code 33 must match the check in notifyOnActivityResult. The outcome of a
                // resolution arrives there, not through this call.
                dialog = googleApiAvailability.getErrorDialog(activity, result, 33,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                LogHelper.i(logTag, "Play Services dialog canceled");
                                // Canceling the dialog reports the services as unavailable.
                                notifyChecked(false);
                            }
                        });
                // When no dialog can be built, the result is reported as unavailable at once.
                if(dialog == null) {
                    notifyChecked(false);
                } else {
                    dialog.show();
                }
            } else {
                notifyChecked(false);
            }
        } else {
            notifyChecked(true);
        }
    }

    /**
     * Нужно вызывать в момент destroy вашего activity.
     * Метод закрывает диалог, который показывается,
     * чтобы помочь пользователю восстановить Play Services
     */
    public void destroyDialog() {
        // The field is not cleared, so a second call dismisses the same dialog again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void notifyChecked(boolean available) {
        LogHelper.i(logTag, "Play Services available: " + available);
        listener.onChecked(available);
    }

    /**
     * Нужно вызывать в методе вашей активити onActivityResult, чтобы сообщить
     * о результате попытки восстановить Play Services
     *
     * @param requestCode код запроса
     * @param resultCode код результата
     */
    public void notifyOnActivityResult(int requestCode, int resultCode) {
        if (requestCode == 33) {
            LogHelper.i(logTag, "Activity result from Play Services dialog");
            // Only a result code of RESULT_CANCELED counts as available; any other value reports
            // false.
            boolean available = resultCode == Activity.RESULT_CANCELED;
            notifyChecked(available);
        }
    }
}
