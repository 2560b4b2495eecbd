/*
 * Builds a new Initializer for each lifecycle point of the app, each filled with its own fixed
 * sequence of commands. Every call returns a fresh instance, so command objects are not shared
 * between lifecycle points. The order of the addCommand calls is the order in which the commands
 * run. None of these methods runs anything; the caller must call execute with an Activity.
 */
package ru.lorrevio.client.v2.domain.initialization;

import ru.lorrevio.client.v2.utils.initialization.commands.AppsFlyer;
import ru.lorrevio.client.v2.utils.initialization.commands.BranchIo;
import ru.lorrevio.client.v2.utils.initialization.commands.CheckAuth;
import ru.lorrevio.client.v2.utils.initialization.commands.LoadServerFeaturesCommand;
import ru.lorrevio.client.v2.utils.initialization.commands.NotificationChannels;
import ru.lorrevio.client.v2.utils.initialization.commands.PromoPopups;
import ru.lorrevio.client.v2.utils.initialization.commands.ReminderNotification;
import ru.lorrevio.client.v2.utils.initialization.commands.StartDataServices;
import ru.lorrevio.client.v2.utils.initialization.commands.StartLocationService;

public class InitializerFactory {
    /**
     * Initializer Factory method.
     * Every time when application created
     * @return Initializer
     */
    public static Initializer onCreate() {
        Initializer initializer = new Initializer();
        // The auth check is the only command registered for app creation.
        initializer.addCommand(new CheckAuth());
        return initializer;
    }

    /**
     * Initializer Factory method.
     * Every time when LaunchActivity created
     * @return Initializer
     */
    public static Initializer onCreateLaunchActivity() {
        Initializer initializer = new Initializer();
        // Server features are loaded first, then notification channels are set up, then AppsFlyer,
        // because the Initializer runs commands in insertion order.
        initializer.addCommand(new LoadServerFeaturesCommand());
        initializer.addCommand(new NotificationChannels());
        initializer.addCommand(new AppsFlyer());
        return initializer;
    }

    /**
     * Initializer Factory method.
     * Every time after onStart application event
     * @return Initializer
     */
    public static Initializer onStart() {
        Initializer initializer = new Initializer();
        // Data services start before promo popups and the location service.
        initializer.addCommand(new StartDataServices());
        initializer.addCommand(new PromoPopups());
        initializer.addCommand(new StartLocationService());
        return initializer;
    }

    /**
     * Initializer Factory method.
     * Every time when AuthorizeActivity created
     * @return Initializer
     */
    public static Initializer onStartAuthorizeActivity() {
        Initializer initializer = new Initializer();
        // Branch.io runs before the reminder notification command.
        initializer.addCommand(new BranchIo());
        initializer.addCommand(new ReminderNotification());
        return initializer;
    }
}
