/*
 * Runs startup tasks in a service and tracks which are still pending in a static map that the
 * static isRunning and start helpers read. Each start rebuilds the map from the requested actions,
 * or marks every task pending if none are given, then launches the work for pending tasks. When a
 * task's callback arrives, markTaskDone clears its entry, broadcasts its action locally and stops
 * the service once nothing is pending.
 */
package ru.lorrevio.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.billing.ConsumeAllPurchasesUseCase;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.injection.Injector;

/**
 * Сервис выполнения задач при старте приложения.
 *
 * По завершении каждой задачи рассылается локальный broadcast с её action,
 * когда все задачи завершены, сервис останавливается.
 */
public class StartupDataService extends Service {

    public enum Task {
        MARKET("STARTUP_MARKET");

        public final String action;

        Task(final String action) {
            this.action = action;
        }
    }

	/**
	 * true means the task is pending; static so the start helpers can check it without an
	 * instance, and null until the first start command.
	 */
	public static Map<Task, Boolean> taskStates;
	@Inject
	public NotificationController notificationController;

	public static boolean isRunning(final Task task) {
        return taskStates != null && taskStates.get(task);
	}

	public static boolean isRunning() {
		if (taskStates == null) {
			return false;
		}
        for (final Task task : Task.values()) {
            if (isRunning(task)) {
                return true;
            }
        }
        return false;
	}

    /**
     * Refuses a second start while any task is pending; this overload starts a foreground service
     * with all tasks.
     */
    public static boolean start(final Context context) {
        if (isRunning()) {
            return false;
        }
        ContextCompat.startForegroundService(context, new Intent(context, StartupDataService.class));
        return true;
    }

	/**
	 * Same guard, but starts a plain service limited to the given actions; a null or empty array
	 * puts no extra, so all tasks run.
	 */
	public static boolean start(final Context context, final String... actions) {
		if (isRunning()) {
			// уже запущен
			return false;
		} else {
			// не запущен еще
			final Intent intent = new Intent(context, StartupDataService.class);
			if (actions != null && actions.length > 0) {
				intent.putExtra("EXTRA_STARTUP_ACTIONS", actions);
			}
            context.startService(intent);
            return true;
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // Runs once per instance, before any start command, so notificationController is set for
        // the rest of the service's life.
        Injector.getAppComponent().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationController.startNotificationForStartupService(this);
        }
	}

    /**
     * Returns Unit because it serves as the body of a Kotlin callback lambda.
     */
    private kotlin.Unit finishMarketTask() {
        markTaskDone(Task.MARKET);
        return kotlin.Unit.INSTANCE;
    }

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// States are reset on every start, dropping anything left from a previous run.
		if (taskStates == null) {
            taskStates = new HashMap<>();
        } else {
            taskStates.clear();
        }

        // A null intent counts as no actions, so all tasks run.
        final String[] tasksToPerform = (intent == null) ? new String[0] : intent.getStringArrayExtra("EXTRA_STARTUP_ACTIONS");
        final boolean tasksToPerformSet = tasksToPerform != null && tasksToPerform.length > 0;

        if (tasksToPerformSet) {
            for (final Task task : Task.values()) {
                // A task ends true if any action matches it: for {"X", "STARTUP_MARKET"} MARKET is
                // set false on X, then true on the match, and the loop breaks.
                for (String action : tasksToPerform) {
                    if (task.action.equals(action)) {
                        taskStates.put(task, true);
                        break;
                    } else {
                        taskStates.put(task, false);
                    }
                }
            }
        } else {
            // Не передали задачи, значит выполняем все.
            for (final Task task : Task.values()) {
                taskStates.put(task, true);
            }
        }

        if (taskStates.get(Task.MARKET)) {
            BillingController billingController = ControllersProvider.getInstance().getController(BillingController.class);
            // The callback marks MARKET done, which stops the service once no other task is
            // pending.
            new ConsumeAllPurchasesUseCase(billingController).execute(() -> finishMarketTask());
        }

		return START_NOT_STICKY;
	}

    public final void markTaskDone(Task task) {
        taskStates.put(task, false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(task.action));
        if (!isRunning()) {
            stopSelf();
        }
    }
}
