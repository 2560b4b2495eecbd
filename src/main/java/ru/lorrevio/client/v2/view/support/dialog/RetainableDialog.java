/*
 * Keeps a dialog's ListenerHolder across recreation of the fragment by parking it in a static map
 * between onSaveInstanceState and the next onCreate. The key is the hashCode of the first
 * instance, written to the bundle and read back by each recreated instance, so it stays the same
 * over repeated recreations. Subclasses supply createListenerHolder, which is used whenever no
 * holder was retained, as after process death. Every onCreate then attaches the holder to the
 * current activity.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Диалог, сохраняющий {@link ListenerHolder} при пересоздании (например, при повороте).
 * Можно переопределить {@link #createListenerHolder()} для задания более сложных случаев
 */
public abstract class RetainableDialog extends DialogFragment {

	protected final String TAG = getClass().getSimpleName();

	protected static final String BUNDLE_KEY_DIALOG_INSTANCE_ID = "bundle_key_dialog_instance_id";
	protected int mDialogHashcode;
	/**
	 * Shared by all subclasses; an entry lives from saveState until the matching restoreState
	 * removes it.
	 */
	public static Map<Integer, ListenerHolder> pendingListenerHolders = new HashMap<>();
	protected ListenerHolder mListenerHolder;
	public abstract static class ListenerHolder {

		public abstract void attachActivity(FragmentActivity activity);
	}

	/**
	 * Создание слушателя
	 * @return слушатель
	 */
	public abstract ListenerHolder createListenerHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
			// после пересоздания процесса сохраненного слушателя нет
			if (mListenerHolder == null) {
				mListenerHolder = createListenerHolder();
			}
		} else {
			mDialogHashcode = hashCode();

			if (mListenerHolder == null) {
				mListenerHolder = createListenerHolder();
			}
		}
		mListenerHolder.attachActivity(getActivity());
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		saveState(outState);

		super.onSaveInstanceState(outState);
	}

	public void restoreState(@NonNull Bundle savedInstanceState) {
		mDialogHashcode = savedInstanceState.getInt(BUNDLE_KEY_DIALOG_INSTANCE_ID);
		mListenerHolder = pendingListenerHolders.get(mDialogHashcode);
		pendingListenerHolders.remove(mDialogHashcode);
	}

	public void saveState(@NonNull Bundle outState) {
		outState.putInt(BUNDLE_KEY_DIALOG_INSTANCE_ID, mDialogHashcode);
		pendingListenerHolders.put(mDialogHashcode, mListenerHolder);
	}
}
