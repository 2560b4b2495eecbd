package ru.lorrevio.client.ui.fragment.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the older screens' dialogs.
 */
public class MambaDialogFragment extends DialogFragment {
}
