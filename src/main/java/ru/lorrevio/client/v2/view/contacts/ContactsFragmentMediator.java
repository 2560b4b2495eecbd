/*
 * Runs the contacts screen. It asks ContactsController for the message folder list, shows the
 * folder names, and tracks the chosen folder and the all/online filter. Menu clicks become Bundles
 * published on the FOLDER event category as SOURCE_CHANGE or VIEW_CHANGE. Loading runs initData
 * and then the folders callback, which stores the list and reports success or failure to the data
 * adapter; representInitData then reads that list. Incoming FOLDER events update the toolbar count
 * and decoration style in onDataUpdate. The static system folder ids are shared by every instance,
 * and the selection and menu handlers need the folder list to be loaded first.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.contacts.ContactsController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class ContactsFragmentMediator extends FragmentMediator<ContactsFragment> implements ViewMediator.Representer, EventListener {

	public static final String TAG = ContactsFragmentMediator.class.getSimpleName();

	/**
	 * Set in representInitData from the folder whose icon name is "Income". It holds the int
	 * default 0 until then and is overwritten by each instance that loads folders.
	 */
	public static int ALL_FOLDER_ID;

	/**
	 * Key for the decoration style (0 or 1) sent with VIEW_CHANGE and read back in onDataUpdate.
	 */
	public static final String ARG_DECORATE_STYLE = "arg_decorate_style";

	public static final String ARG_CURRENT_FILTER = "arg_current_filter";
	
	public static final String ARG_FOLDER_ID = "arg_folder_id";

	/**
	 * Key read by onDataUpdate for the toolbar count; a missing key reads as 0.
	 */
	public static final String ARG_COUNT = "arg_count";

	public static final String ARG_DESTINATION_FOLDER_ID = "arg_destination_folder_id";

	public static final String ARG_ACTION = "arg_action";
	
	/**
	 * Values stored under ARG_ACTION; the Action annotation limits checked parameters to these
	 * four at source level.
	 */
	protected static final int ACTION_MOVE = 1;
	
	protected static final int ACTION_IGNORE = 3;
	
	protected static final int ACTION_SELECT_ALL = 5;
	
	protected static final int ACTION_DELETE = 6;
	
	/**
	 * Filled from the "Favorite" folder, as IGNORE_FOLDER_ID is from "VipBlocked"; both stay 0
	 * until representInitData runs.
	 */
	public static int FAVORITE_FOLDER_ID;
	
	public static int IGNORE_FOLDER_ID;
	
	public static int CUSTOM_FOLDER_ID;

	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = {ACTION_MOVE, ACTION_IGNORE, ACTION_SELECT_ALL, ACTION_DELETE})
	public @interface Action {}

	private ViewMediator.DataPresentAdapter dataAdapter;

	private ContactsController controller;

	/**
	 * Holds the id from resolveFolderId, not always currentFolder.id. It starts as the id of
	 * folders[0] and is updated on each selection.
	 */
	private int currentFolderId;

	/**
	 * 0 shows loading, 1 shows content and 2 shows the error view (see showResult); it starts at
	 * 0.
	 */
	private int state;

	private MessageFolder currentFolder;

	private List<MessageFolder> folders;

	/**
	 * Passed as the error code when loading folders fails.
	 */
	private final int defaultState = 1;

	/**
	 * Either "all" or "online"; it is included in every Bundle this mediator publishes.
	 */
	private String currentFilter = "all";

	/**
	 * Set from VIEW_CHANGE events; onPageChanged resets it through onEditBackPressed when it is 1.
	 */
	private int decorateStyle = 0;
	
	@Override
	public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
		// The adapter must be stored before loadFolders, because the folders callback reports to
		// it.
		this.dataAdapter = dataAdapter;
		controller = ControllersProvider.getInstance().getController(ContactsController.class);
		loadFolders();
	}

	@Override
	public void onMediatorCreate() {

	}

	@Override
	public void onMediatorStart() {
		// Re-applies the last state to the view; before any load this shows loading.
		showResult();
	}

	@Override
	public void onMediatorStop() {

	}

	@Override
	public void onMediatorDestroy() {
		// The controller is null if initData never ran.
		if (controller != null) {
			controller.unsubscribe(this);
		}
	}

	public void onItemSelected(int position) {
		MambaApplication.getSettings().incrementContactsOpenedCounter();
		// Position indexes folders directly, so the list must be loaded and in the same order as
		// the names passed to setupAdapters.
		currentFolder = folders.get(position);
		currentFolderId = resolveFolderId(currentFolder);
		trackFolder(currentFolderId);
		LogHelper.d(getLogTag(), "Folder changed to folder " + currentFolder.name);
		notifyFilterChanged();
		if (currentFolder.isDeletable) {
			// The delete menu gets the folder's raw id, while the published event carries the
			// resolved currentFolderId.
			mView.showDeleteMenu(currentFolder.id);
		} else {
			mView.clearMenu();
		}
	}

	public void onDeleteMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_DELETE);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		// Delete, select-all and ignore send only the action and filter, with no folder id.
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onSelectAllMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_SELECT_ALL);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onIgnoreMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_IGNORE);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onFavoriteMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_MOVE);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		// Destination is -1 if no folder has the "Favorite" icon name.
		bundle.putInt(ARG_DESTINATION_FOLDER_ID, findFavoriteFolderId());
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onUnignoreMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_MOVE);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		// Unignore and unfavorite both move to the "Income" folder, or to -1 if none exists.
		bundle.putInt(ARG_DESTINATION_FOLDER_ID, findAllFolderId());
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onUnfavoriteMenuItemClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ACTION, ACTION_MOVE);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		bundle.putInt(ARG_DESTINATION_FOLDER_ID, findAllFolderId());
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	public void onMoveMenuItemClicked() {
		// The current folder is left out of the targets, and the clicked item's id is sent as the
		// destination folder id.
		mView.inflateGenericMenu(getOtherFolders(), new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				Bundle bundle = new Bundle();
				bundle.putInt(ARG_ACTION, ACTION_MOVE);
				bundle.putString(ARG_CURRENT_FILTER, currentFilter);
				bundle.putInt(ARG_DESTINATION_FOLDER_ID, menuItem.getItemId());
				notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	public void onEditBackPressed() {
		Bundle bundle = new Bundle();
		// Style 0 is published as a VIEW_CHANGE to end the style that onPageChanged checks for.
		bundle.putInt(ARG_DECORATE_STYLE, 0);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.VIEW_CHANGE, bundle);
	}

	public void onPageChanged(int position) {
		// Page 0 maps to "all" and any other page to "online", so position 1 gives "online".
		currentFilter = position == 0 ? "all" : "online";
		trackFilter(currentFilter);
		if (decorateStyle == 1) {
			onEditBackPressed();
		}
	}

	public void onReload() {
		dataAdapter.invalidateInitData();
	}

	@Override
	public void representInitData() {
		// The content state is shown before the ids are recorded. If two folders share an icon
		// name, the last one wins; other icon names leave the static ids unchanged.
		changeState(1);
		// Remember the ids of the system folders by their icon names
		for (MessageFolder item : folders) {
			switch (item.iconName) {
				case "Income":
					ALL_FOLDER_ID = item.id;
					break;
				case "VipBlocked":
					IGNORE_FOLDER_ID = item.id;
					break;
				case "Favorite":
					FAVORITE_FOLDER_ID = item.id;
					break;
			}
		}
		// This needs at least one folder, because it reads folders.get(0).
		showFolderNames();
	}

	@Override
	public void representInitError(int errorCode) {
		// Any error code gives the same error state.
		changeState(2);
	}

	@Override
	public List<Integer> defineSourceCategories() {
		// FOLDER is the only subscribed category.
		return Arrays.asList(EventConfig.FOLDER);
	}

	@Override
	public void onDataUpdate(int category, int eventAction, @Nullable Bundle data) {
		// A count of 3 gives the title "3" for both DELETE and ADD, and a missing Bundle counts as
		// 0.
		int count = 0;
		if (data != null) {
			count = data.getInt(ARG_COUNT);
		}
		switch (eventAction) {
			case EventConfig.DELETE:
				// DELETE blanks the title for zero or negative counts. ADD shows the
				// number as is, including 0.
				if (count <= 0) {
					mView.setToolbarTitle("");
				} else {
					mView.setToolbarTitle(String.valueOf(count));
				}
				break;
			case EventConfig.ADD:
				mView.setToolbarTitle(String.valueOf(count));
				break;
			// VIEW_CHANGE without a Bundle is ignored, as is every other action, including
			// SOURCE_CHANGE.
			case EventConfig.VIEW_CHANGE:
				if (data != null) {
					decorateStyle = data.getInt(ARG_DECORATE_STYLE);
					mView.decorate(decorateStyle);
				}
		}
	}

	@Override
	public void onNavigationUpdate(int category, int eventAction) {

	}

	public void updateMenuForAction(int actionDecorate) {
		// The menu is always cleared first, so a null folder or any style other than 0 or 1 leaves
		// it empty.
		mView.clearMenu();
		if (currentFolder == null) {
			return;
		}
		switch (actionDecorate) {
			case 0:
				if (currentFolder.isDeletable) {
					// Unlike onItemSelected, this passes the resolved currentFolderId.
					mView.showDeleteMenu(currentFolderId);
				}
				break;
			case 1:
				switch (currentFolder.iconName) {
					case "Favorite" :
						mView.showFavoritesMenu();
						break;
					case "VipBlocked" :
						mView.showIgnoredMenu();
						break;
					default:
						mView.showStandardMenu();
				}
				break;
		}
	}

	private void trackFilter(String type) {
		// Only "all" and "online" send an event.
		switch (type){
			case "all":
				AnalyticManager.sendContactListScreenButtonEvent("all");
				break;
			case "online":
				AnalyticManager.sendContactListScreenButtonEvent("online");
				break;
		}
	}

	private void trackFolder(int folderId){
		// The checks run in this order, so while all static ids are still 0, a folder id of 0 is
		// tracked as "common".
		if (folderId == ALL_FOLDER_ID){
			AnalyticManager.sendContactListScreenButtonEvent("common");
		} else if (folderId == FAVORITE_FOLDER_ID){
			AnalyticManager.sendContactListScreenButtonEvent("favorite");
		} else if (folderId == IGNORE_FOLDER_ID) {
			AnalyticManager.sendContactListScreenButtonEvent("ignored");
		} else {
			AnalyticManager.sendContactListScreenButtonEvent("custom");
		}
	}

	private void notifyFilterChanged() {
		Bundle bundle = new Bundle();
		// Carries the folder id and filter, with no ARG_ACTION.
		bundle.putInt(ARG_FOLDER_ID, currentFolderId);
		bundle.putString(ARG_CURRENT_FILTER, currentFilter);
		notifyDataUpdate(EventConfig.FOLDER, EventConfig.SOURCE_CHANGE, bundle);
	}

	private void changeState(int state) {
		this.state = state;
		showResult();
	}

	private void showResult() {
		// With no view attached this does nothing; state values other than 0, 1 and 2 are also
		// ignored.
		if (mView != null) {
			switch (state) {
				case 2: {
					mView.showError();
					break;
				}
				case 0: {
					mView.showLoading();
					break;
				}
				case 1: {
					mView.showContent();
					break;
				}
			}
		}
	}

	private int findAllFolderId(){
		// Returns the first "Income" match, or -1 if there is none. Each folder's iconName must be
		// non-null here and in the switch statements.
		int id = -1;
		for (MessageFolder messageFolder : folders) {
			if (messageFolder.iconName.equals("Income")){
				id = messageFolder.id;
				break;
			}
		}
		return id;
	}

	private int findFavoriteFolderId(){
		int id = -1;
		for (MessageFolder messageFolder : folders) {
			if (messageFolder.iconName.equals("Favorite")){
				id = messageFolder.id;
				break;
			}
		}
		return id;
	}

	private int resolveFolderId(MessageFolder folder){
		int id;
		// System icons map to the static ids and other folders to their own id. For example, a
		// "Favorite" folder with id 7 gives FAVORITE_FOLDER_ID, which is 7 once representInitData
		// has run.
		switch (folder.iconName){
			case "Favorite":
				id = FAVORITE_FOLDER_ID;
				break;
			case "Income" :
				id = ALL_FOLDER_ID;
				break;
			case "VipBlocked":
				id = IGNORE_FOLDER_ID;
				break;
			default:
				id = folder.id;
		}
		return id;
	}

	// Folders other than the current one, offered as move targets
	private List<MessageFolder> getOtherFolders() {
		List<MessageFolder> result = new ArrayList<>();
		for (MessageFolder folder : folders) {
			// Raw folder ids are compared with the resolved currentFolderId.
			if (folder.id != currentFolderId) {
				result.add(folder);
			}
		}
		return result;
	}

	private void showFolderNames() {
		// The first folder becomes the default selection.
		currentFolderId = resolveFolderId(folders.get(0));
		String[] folderNames = new String[folders.size()];
		for (int i = 0; i < folders.size(); i++) {
			// Names keep list order, so index i names folders.get(i), the index onItemSelected
			// expects.
			folderNames[i] = folders.get(i).name;
		}
		mView.setupAdapters(folderNames);
	}

	private void loadFolders() {
		// This mediator is passed as the subscriber that onMediatorDestroy later unsubscribes.
		controller.getAllFolders(this, createFoldersCallback());
	}

	private Callbacks.FoldersCallback createFoldersCallback() {
		return new Callbacks.FoldersCallback() {
			@Override
			public void onFoldersLoaded(List<MessageFolder> result) {
				// The list is replaced as a whole before the adapter is told the load is complete.
				folders = result;
				dataAdapter.onDataInitComplete();
			}

			@Override
			public void onFoldersLoadError() {
				dataAdapter.onDataInitError(defaultState);
			}
		};
	}

	/**
	 * Shared by deleteFolder. Success shows the message and invalidates the init data; failure
	 * switches to the error state.
	 */
	Callbacks.ApiCallback apiCallback = new Callbacks.ApiCallback() {
		@Override
		public void onSuccess(String message) {
			mView.showSnackbar(message);
			dataAdapter.invalidateInitData();
		}

		@Override
		public void onError(@Nullable ProcessErrorInfo error) {
			changeState(2);
		}
	};

	public void deleteFolder(int id){
		LogHelper.v(TAG, "Delete folder with id: " + id);
		controller.deleteFolder(this, id, apiCallback);
	}

}
