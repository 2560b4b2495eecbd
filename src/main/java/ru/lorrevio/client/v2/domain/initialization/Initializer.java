/*
 * Holds an ordered list of initialization commands and runs them one after another against the
 * same Activity, in the order they were added.
 */
package ru.lorrevio.client.v2.domain.initialization;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Initializer {
    public List<InitializationCommand> commands = new ArrayList<>();

    /**
     * An exception thrown by one command ends the loop, so the commands after it do not run.
     */
    public void execute(Activity activity) {
        for (InitializationCommand initializationCommand : commands) {
            initializationCommand.execute(activity);
        }
    }

    public void addCommand(InitializationCommand command) {
        commands.add(command);
    }
}
