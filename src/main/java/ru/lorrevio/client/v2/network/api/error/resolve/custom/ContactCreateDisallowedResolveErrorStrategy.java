/*
 * Shows a two-button dialog when contact creation is refused. The left button opens the photo
 * upload method chooser and the right button opens the VIP showcase. If the activity cannot host a
 * dialog, the callback hears not resolved. Otherwise it is told resolved as soon as the dialog is
 * shown, before the user picks either button.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;

public class ContactCreateDisallowedResolveErrorStrategy extends BaseResolveErrorStrategy {

    private static final String TAG = "ContactCreateDisallowedResolveErrorStrategy";

    @Override
    public void doResolve(final FragmentActivity activity, final ApiError error) {
        if (!isDialogFragmentAllowed(activity)) {
            LogHelper.w(TAG, "Can't resolve error because of mother activity");
            notifyErrorNotResolved();
            return;
        }
        LogHelper.d(TAG ,"Do resolve: " + error);
        LogHelper.d(TAG ,"Activity: " + activity);

        String description = activity.getResources().getString(R.string.reject_contact_create_reason);
        // Both buttons take this colour, read from a theme attribute of the host activity.
        int titleColor = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);

        View.OnClickListener addListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The listener captures the activity given to doResolve, so the chooser opens on
                // that same activity.
                MambaNavigationUtils.showChoosePhotoUploadMethodDialog(activity);
            }
        };
        View.OnClickListener purchaseListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The arguments 9 and false go to the navigation helper unchanged.
                MambaNavigationUtils.openVipShowcase(activity, 9, false);
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setDescription(description);
        builder.setLeftButton(R.string.action_add_photo, addListener, titleColor);
        builder.setRightButton(R.string.get_vip_status, purchaseListener, titleColor);
        // The fixed tag identifies this dialog in the activity's support fragment manager.
        builder.build()
                .show(activity.getSupportFragmentManager(), "ContactCreateDisallowedResolveErrorStrategy_dialog_tag");

        // The user's later choice is not reported back; only the fact that the dialog was shown
        // is.
        notifyErrorResolved();
    }

}
