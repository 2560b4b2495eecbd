/*
 * Keeps one process-wide flag that says whether start-of-application processing is done.
 * notifyApplicationStarted clears it, updateStatisticsByProfile requests the mini profile only
 * while it is clear, and the request callbacks set it.
 */
package ru.lorrevio.client.v2.utils;

import android.app.Activity;

import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;

public class ApplicationStatisticsManager {

    /**
     * Created lazily in the synchronized getInstance; startProcessed itself is read and written
     * without any locking.
     */
    public static ApplicationStatisticsManager instance;

    public boolean startProcessed;

    public static synchronized ApplicationStatisticsManager getInstance() {
        if (instance == null) {
            instance = new ApplicationStatisticsManager();
        }
        return instance;
    }

    private ApplicationStatisticsManager() {
    }

    public boolean isApplicationStartProcessed() {
        return startProcessed;
    }

    public void notifyApplicationStartProcessed() {
        startProcessed = true;
    }

    public void notifyApplicationStarted() {
        startProcessed = false;
    }

    public void updateStatisticsByProfile(final Activity activity) {

        // Calls made before the first response arrives each send their own request, because the
        // flag is only set inside the callbacks.
        if (isApplicationStartProcessed()) {
            return;
        }

        MambaNetworkManager.getInstance().getMiniProfile(new ApiResponseCallback<IMiniProfileHolder>() {
            @Override
            public void onApiResponse(IMiniProfileHolder response) {
                IProfileMini anketa = response.getAnketaMini();
                // If the activity has finished or the profile is null, the flag stays clear, so a
                // later call requests the profile again.
                if (!MambaUiUtils.isActivityFinished(activity) && anketa != null) {
                    notifyApplicationStartProcessed();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Any error marks processing done, so a failed request is not retried until
                // notifyApplicationStarted clears the flag.
                notifyApplicationStartProcessed();
            }
        }).execute();
    }
}
