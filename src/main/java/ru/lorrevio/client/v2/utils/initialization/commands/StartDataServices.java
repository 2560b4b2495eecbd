/*
 * Starts StartupDataService, with the launching activity as its context.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import ru.lorrevio.client.service.StartupDataService;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;

public final class StartDataServices implements InitializationCommand {
    @Override
    public void execute(Activity activity) {
        StartupDataService.start(activity);
    }
}
