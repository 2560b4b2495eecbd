package ru.lorrevio.client.v2.domain.initialization;

import android.app.Activity;

/**
 * One step of an Initializer, run with the activity that started initialization.
 */
public interface InitializationCommand {
    void execute(Activity activity);
}
