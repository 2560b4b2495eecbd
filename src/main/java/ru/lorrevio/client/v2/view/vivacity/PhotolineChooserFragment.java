/*
 * Modal choice between two photoline variants, preset from a PhotolineClass. newInstance puts that
 * class into the arguments, onCreate reads it back, and onCreateDialog builds a single-choice
 * dialog from it. When OK is pressed, the dialog compares the checked row with the preset row.
 * Only if they differ and a listener is set does it call onPhotolineChangeRequested, and it does
 * not say which row was chosen. The listener lives in a plain field, so a fragment the system
 * rebuilds has none until setChangePhotolineListener is called again.
 */
package ru.lorrevio.client.v2.view.vivacity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineClass;

public class PhotolineChooserFragment extends DialogFragment {

    private static final String PV_EXTRA = "PhotolineChooserFragment.photolineClass";

    public interface OnChangePhotolineListener {
        void onPhotolineChangeRequested();
    }

    public OnChangePhotolineListener changePhotolineListener;

    public PhotolineClass photolineClass;

    public PhotolineChooserFragment() {
    }

    /**
     * Use this rather than the empty constructor, because onCreate reads the class from the
     * arguments set here.
     */
    public static PhotolineChooserFragment newInstance(PhotolineClass photolineClass) {
        Bundle args = new Bundle();
        args.putParcelable(PV_EXTRA, photolineClass);
        PhotolineChooserFragment fragment = new PhotolineChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photolineClass = getArguments().getParcelable(PV_EXTRA);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Row 0 stands for a special photoline and row 1 for any other, so isSpecial() returning
        // true presets row 0.
        final int checkedPosition = photolineClass.isSpecial() ? 0 : 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.photoline_chooser_title)
                .setSingleChoiceItems(R.array.photoline_chooser_variants, checkedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // leave it blank
                        // this code is needed just to show the chosen variant
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list keeps the user's tap as its checked row, so this value is the
                        // current pick.
                        ListView listView = ((AlertDialog) dialog).getListView();
                        int checkedItemPosition = listView.getCheckedItemPosition();
                        // For example, if row 1 is preset and the user picks row 0, the listener
                        // fires; leaving row 1 checked does nothing.
                        if (checkedItemPosition != checkedPosition
                                && getChangePhotolineListener() != null) {
                            getChangePhotolineListener().onPhotolineChangeRequested();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    private OnChangePhotolineListener getChangePhotolineListener() {
        return changePhotolineListener;
    }

    public void setChangePhotolineListener(OnChangePhotolineListener changePhotolineListener) {
        this.changePhotolineListener = changePhotolineListener;
    }
}
