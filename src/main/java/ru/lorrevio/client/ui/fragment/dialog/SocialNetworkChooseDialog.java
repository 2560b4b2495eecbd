/*
 * Shows a list dialog with one row per social network, each with an icon and a name, and reports
 * the tapped network to a listener. The listener is kept in a ConcreteListenerHolder from the
 * RetainableDialog base, and the holder passes attachActivity on to the listener so it can be
 * given a new activity. The setter creates the holder if there is none yet, so it can be called
 * right after newInstance. A tap dismisses the dialog first and then calls the listener if one is
 * set.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.adapter.DialogPhotoAdapter;
import ru.lorrevio.client.util.SocialPhotoUtils;
import ru.lorrevio.client.v2.view.support.dialog.RetainableDialog;
import ru.lorrevio.client.v2.view.support.dialog.RetainableListener;

/**
 * List of the social networks that photos can be taken from; a tap reports the network.
 */
public final class SocialNetworkChooseDialog extends RetainableDialog {

    public static final String TAG = "SocialNetworkChooseDialog";

    /**
     * Extends RetainableListener and is bound to a FragmentActivity, so the holder can re-attach
     * it to another activity.
     */
    public abstract static class OnSocialNetworkSelectedListener extends RetainableListener<Object> {
        public OnSocialNetworkSelectedListener(FragmentActivity activity) {
            super(activity);
        }

        public abstract void onSocialNetworkSelected(SocialPhotoUtils.SocialNetwork socialNetwork);
    }

    public static final class ConcreteListenerHolder extends ListenerHolder {
        private OnSocialNetworkSelectedListener listener;

        @Override
        public void attachActivity(FragmentActivity activity) {
            // With no listener set there is nothing to re-attach.
            if (listener != null) {
                listener.attachActivity(activity);
            }
        }
    }

    public static SocialNetworkChooseDialog newInstance() {
        return new SocialNetworkChooseDialog();
    }

    @Override
    public ListenerHolder createListenerHolder() {
        return new ConcreteListenerHolder();
    }

    public void setOnSocialNetworkSelectedListener(OnSocialNetworkSelectedListener listener) {
        // Creates the holder on first use, so the listener can be set before the dialog is shown.
        if (mListenerHolder == null) {
            mListenerHolder = createListenerHolder();
        }
        ((ConcreteListenerHolder) mListenerHolder).listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured by the click listener. The row index which maps straight into this array
        // because the adapter rows are added in the same order.
        final SocialPhotoUtils.SocialNetwork[] networks = SocialPhotoUtils.SocialNetwork.getAllNetworks();
        DialogPhotoAdapter adapter = new DialogPhotoAdapter(getActivity(), R.layout.iconified_list_item);
        for (SocialPhotoUtils.SocialNetwork network : networks) {
            DialogPhotoAdapter.ItemPhoto item = new DialogPhotoAdapter.ItemPhoto();
            item.image = network.getIcon();
            item.title = network.getName(getActivity());
            adapter.add(item);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.photo_source_social)
                .setNegativeButton(R.string.cancel, null)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before the callback runs, so the dialog also closes when no
                        // listener is set.
                        dismiss();
                        // The listener is read at tap time, so it is whichever listener is set or
                        // re-attached by then.
                        OnSocialNetworkSelectedListener listener = ((ConcreteListenerHolder) mListenerHolder).listener;
                        if (listener != null) {
                            listener.onSocialNetworkSelected(networks[which]);
                        }
                    }
                })
                .create();
    }
}
