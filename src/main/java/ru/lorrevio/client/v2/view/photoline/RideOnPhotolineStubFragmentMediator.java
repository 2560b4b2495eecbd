/*
 * Handles the stub fragment's add-photo action. It checks that a camera or external storage is
 * present, and shows a warning if neither is. Otherwise it opens the photo-method dialog and
 * passes the chosen source to the fragment's PhotoUploadHelper. The lifecycle hooks have no work
 * to do.
 */
package ru.lorrevio.client.v2.view.photoline;

import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.util.PhotoUploadUtils;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class RideOnPhotolineStubFragmentMediator extends FragmentMediator<RideOnPhotolineStubFragment> {

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    public void showChooseDialog() {

        // When the check fails, its warning dialog has already been shown, and no chooser opens.
        if ( !checkStorageAvailable() ) {
            return;
        }

        DialogsManager.showChoosePhotoMethodDialog(mView.getActivity(), true, new ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener(mView.getActivity()) {
            @Override
            public void onTypeSelected(ChoosePhotoMethodDialogFragment.UploadSourceType sourceType) {
                mView.getPhotoUploadHelper().applySelectedTypeByFragment(sourceType, mView);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }

    private boolean checkStorageAvailable() {
        // The check fails only when both are missing; a device with a camera but no mounted
        // storage passes, and so does one with storage but no camera.
        if (!PhotoUploadUtils.hasCamera(mView.getActivity()) && !PhotoUploadUtils.isExternalStorageAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity(), R.style.MambaAlertDialogStyle);
            builder.setTitle(R.string.attention_label);
            builder.setMessage(R.string.sdcard_not_mounted);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            return false;
        }
        return true;
    }

}
