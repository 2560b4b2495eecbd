/*
 * Runs photo-upload intents through DataService's action dispatch, but on this service's own
 * IntentService worker queue.
 */
package ru.lorrevio.client.service;

import android.app.IntentService;
import android.content.Intent;

public class MainPhotoUploadService extends IntentService {

    public MainPhotoUploadService() {
        super("MainPhotoUploadService");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        DataService.executeAction(this, intent);
    }
}
