/*
 * Drives a FragmentActivity's bottom navigation bar. The constructor finds the bar by
 * R.id.bottomBar and attaches listeners. Selecting a tab swaps the matching fragment into the
 * container. A change to the new-messages or new-visitors count in the "mamba" preferences
 * refreshes the badge on the messages or vivacity item. The activity is held only weakly, and
 * release must run at the end so that the listeners are removed.
 */
package ru.lorrevio.client.v2.view.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.contacts.ContactsFragment;
import ru.lorrevio.client.v2.view.menu.bottombar.BottomNavigationItemView;
import ru.lorrevio.client.v2.view.menu.bottombar.OnTabReselectListener;
import ru.lorrevio.client.v2.view.menu.bottombar.OnTabSelectListener;
import ru.lorrevio.client.v2.view.profile.account.AccountFragment;
import ru.lorrevio.client.v2.view.rating.RatingFragment;
import ru.lorrevio.client.v2.view.vivacity.VivacityFragment;

public class NavigationMenuPresenter {

	public static final String TAG = "NavigationMenuPresenter";
	/**
	 * Weak so that the presenter does not keep the activity alive; release clears it.
	 */
	public final WeakReference<FragmentActivity> activityRef;

	@Nullable
	public INavigationMenuBar menuBar;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, and
	 * unregistering needs this same instance.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPrefs, key) -> {
		onPreferenceChanged(sharedPrefs, key);
	};

	/**
	 * Throws when the layout has no R.id.bottomBar view or that view does not implement
	 * INavigationMenuBar; instanceof is false for null as well.
	 */
	public NavigationMenuPresenter(@NonNull FragmentActivity activity) {
		activityRef = new WeakReference<>(activity);

		View menuBar = getActivity().findViewById(R.id.bottomBar);

		if (menuBar instanceof INavigationMenuBar) {
			this.menuBar = (INavigationMenuBar) menuBar;
		} else {
			throw new RuntimeException("Activity must have View implemented INavigationMenuBar in the layout");
		}

		attachListeners();
	}

	private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A null key is dropped first because a switch on a null String throws
		// NullPointerException; any key other than the two counters is ignored.
		if (key == null) return;
		switch (key) {
			case "setting.new.visitors.count":
				updateVisitorsBadge();
				break;

			case "setting.new.messages.count":
				updateMessagesBadge();
				break;
		}
	}

	public void checkNotifications() {
		updateMessagesBadge();
		updateVisitorsBadge();
	}

	/**
	 * Replaces the container's content with a new fragment for the tab, but only when no fragment
	 * with that tag is found, so tapping the tab already shown keeps its fragment.
	 * commitAllowingStateLoss lets the commit go through after the activity saved its state. The
	 * messages case bumps the contacts-opened counter only when it creates a fragment. Ids outside
	 * the four cases do nothing.
	 */
	public final void showFragmentForMenuItem(@IdRes int id) {
		String tag;
		FragmentManager fm;
        FragmentManager fragmentManager;

        FragmentActivity activity = getActivity();
        // The reference is empty once the activity is collected or release has run.
        if (activity == null) {
			return;
		}

		fm = activity.getSupportFragmentManager();
		fragmentManager = fm;

		switch (id) {
			case R.id.app_menu_message:
				tag = ContactsFragment.TAG;
				if (null == fragmentManager.findFragmentByTag(tag)) {
					MambaApplication.getSettings().incrementContactsOpenedCounter();
					ContactsFragment contactsFragment = ContactsFragment.newInstance();
					fragmentManager.beginTransaction()
							.replace(com.wamba.client.R.id.container,
									contactsFragment,
									tag)
							.commitAllowingStateLoss();
				}
				break;
			case R.id.app_menu_profile:
				if (null == fragmentManager.findFragmentByTag(AccountFragment.getTAG())) {
					AccountFragment f = AccountFragment.newInstance();
					tag = AccountFragment.getTAG();
					fragmentManager.beginTransaction()
							.replace(com.wamba.client.R.id.container,
									f,
									tag)
							.commitAllowingStateLoss();
				}
				break;
			case R.id.app_menu_top100:
				if (null == fragmentManager.findFragmentByTag(RatingFragment.TAG)) {
					RatingFragment ratingFragment = RatingFragment.newInstance();
					tag = RatingFragment.TAG;
					fragmentManager.beginTransaction()
							.replace(com.wamba.client.R.id.container,
									ratingFragment,
									tag)
							.commitAllowingStateLoss();
				}
				break;
			case R.id.app_menu_vivacity:
				if (null == fragmentManager.findFragmentByTag(VivacityFragment.TAG)) {
					VivacityFragment vivacityFragment = VivacityFragment.newInstance();
					tag = VivacityFragment.TAG;
					fragmentManager.beginTransaction()
							.replace(com.wamba.client.R.id.container,
									vivacityFragment,
									tag)
							.commitAllowingStateLoss();
				}
				break;
		}

	}

	/**
	 * Registers the preference listener through the bar's Context and routes tab selection to
	 * showFragmentForMenuItem; the reselect listener is empty, so tapping the current tab does
	 * nothing.
	 */
	public final void attachListeners() {
		if (menuBar != null) {
			menuBar.getContext().getSharedPreferences("mamba", Context.MODE_PRIVATE)
					.registerOnSharedPreferenceChangeListener(
							preferenceListener);
			menuBar.setOnItemSelectedListener(new OnTabSelectListener() {
				@Override
				public void onTabSelected(@IdRes int tabId) {
					NavigationMenuPresenter.this.showFragmentForMenuItem(tabId);
				}
			});
			menuBar.setOnItemReselectListener(new OnTabReselectListener() {
				@Override
				public void onTabReSelected(@IdRes int tabId) {
				}
			});
		}
	}

	/**
	 * Unregisters the same preferenceListener instance and clears both tab listeners.
	 */
	public final void detachListeners() {
		if (menuBar != null) {
			menuBar.getContext().getSharedPreferences("mamba", Context.MODE_PRIVATE)
					.unregisterOnSharedPreferenceChangeListener(
							preferenceListener);
			menuBar.setOnItemSelectedListener(null);
			menuBar.setOnItemReselectListener(null);
		}
	}

	/**
	 * Show or hide badge for menu item
	 *
	 * @param count     count of notifications
	 * @param menuItem  description of menu element
	 * @param animation enabled animation or not
	 */
	public final void updateBadge(int count, BottomNavigationItemView menuItem, boolean animation) {
		//проверяем на null
		if (menuItem == null) {
			// A null item, as when menuBar is null or has no item with the id, leaves nothing to
			// update.
			return;
		}

		//больше 0 - показываем бейдж
		//равно 0 - скрываем бейдж
		if (count > 0) {
			// Only an indicator is shown and the number is never displayed, so counts 1 and 50
			// look the same; zero or negative hides it.
			menuItem.showNotification(animation);
		} else {
			menuItem.hideNotification();
		}
	}

	/**
	 * Reads the stored count and applies it to the messages item with animation; a count of 3
	 * shows the indicator, 0 hides it.
	 */
	public final void updateMessagesBadge() {
		int messagesCount = MambaApplication.getSettings().getNewMessagesCount();
		LogHelper.v(TAG, "New messages count: " + messagesCount);
		BottomNavigationItemView notificationItem = menuBar != null ? menuBar.getMenuItemById(R.id.app_menu_message) : null;
		showBadge(messagesCount, notificationItem);
	}

	/**
	 * Same as updateMessagesBadge, but for the visitors count and the vivacity item.
	 */
	public final void updateVisitorsBadge() {
		int visitorsCount = MambaApplication.getSettings().getNewVisitorsCount();
		LogHelper.v(TAG, "New visitors count: " + visitorsCount);
		BottomNavigationItemView notificationItem = menuBar != null ? menuBar.getMenuItemById(R.id.app_menu_vivacity) : null;
		showBadge(visitorsCount, notificationItem);
	}

	/**
	 * Destroy objects for being cleaned
	 */
	public void release() {
		// detachListeners must run before preferenceListener is nulled, since unregistering needs
		// that instance; detaching goes through the bar's Context, so clearing the activity first
		// does not affect it.
		activityRef.clear();
		detachListeners();
		preferenceListener = null;
	}

	/**
	 * Select item manually
	 */
	public void selectItem(int position) {
		if (menuBar != null) {
			menuBar.selectItem(position);
		}
	}

	/**
	 * Select item manually
	 */
	public void setCurrentItemPosition(int position) {
		// Makes the same selectItem call on the bar as selectItem above.
		if (menuBar != null) {
			menuBar.selectItem(position);
		}
	}

	/**
	 * Show badge with specified value
	 *
	 * @param count the badge value
	 * @param menuItem the menu item to update
     */
	public final void showBadge(int count, BottomNavigationItemView menuItem) {
		updateBadge(count, menuItem, true);
	}

	// GETTERS & SETTERS
	public FragmentActivity getActivity () {
		// Returns null once the activity is collected or release has cleared the reference.
		return activityRef.get();
	}

}
