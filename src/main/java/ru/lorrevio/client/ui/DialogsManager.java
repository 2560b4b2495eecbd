/*
 * Static helpers that build and show the app's shared dialogs: progress, tips, alerts, two-button
 * prompts, a VIP offer, a copy menu, and the photo-source and social-network pickers. Most helpers
 * build an AlertDialog and show it at once. The progress helper returns its dialog unshown, so the
 * caller decides when it appears and when it is dismissed. The two picker helpers instead set up a
 * dialog fragment and show it through the activity's support fragment manager under that
 * fragment's TAG. A null button listener leaves the button closing the dialog and doing nothing
 * else.
 */
package ru.lorrevio.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.response.Tip;
import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.ui.fragment.dialog.SocialNetworkChooseDialog;

/**
 * Builds and shows the app's common dialogs.
 */
public final class DialogsManager {

    /** Gets the text entered in an edit dialog when it is confirmed. */
    public interface EditDialogPositiveListener {
        void complete(String text);
    }

    /** Gets the position of the row picked in a list dialog. */
    public interface AdapterDialogSelectionListener {
        void itemSelected(int position);
    }

    /**
     * The private constructor keeps the class from being instantiated from outside, since it only
     * holds static helpers.
     */
    private DialogsManager() {
    }

    public static Dialog createProgressDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // The user can cancel the dialog with back or an outside touch only when a cancel listener
        // is given. With null, the user cannot dismiss it and the caller has to.
        dialog.setCancelable(cancelListener != null);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * One dialog with the messages of all tips; a tip with a link adds a button that opens it.
     */
    public static void showTipsDialog(Activity activity, TipsMessage tipsMessage) {
        // Nothing is shown for a null or finishing activity, or when there are no tips.
        // tipsMessage and its items list must not be null.
        if (activity == null || activity.isFinishing() || tipsMessage.items.isEmpty()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        Tip linkTip = null;
        for (Tip tip : tipsMessage.items) {
            // Tips are joined with a blank line between them and none before the first, so tips A
            // and B give "A\n\nB".
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(tip.message);
            // Only the first tip with a non-empty url gets a link button. Links of later tips are
            // dropped, but their messages still appear.
            if (linkTip == null && !TextUtils.isEmpty(tip.url)) {
                linkTip = tip;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
        if (linkTip != null) {
            // Copied to final locals so the anonymous click listener can capture them.
            final String url = linkTip.url;
            final Activity host = activity;
            // The button is labelled with urlLabel, or with the raw url when the label is empty.
            builder.setNeutralButton(TextUtils.isEmpty(linkTip.urlLabel) ? url : linkTip.urlLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the link with whatever app handles a VIEW intent for that Uri.
                            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
        }
        builder.show();
    }

    /**
     * Untitled message whose OK button only closes it.
     */
    public static void showAlertDialog(Context context, int messageRes) {
        showAlertDialog(context, 0, messageRes, R.string.ok, null);
    }

    /**
     * Untitled message whose OK button runs positiveListener.
     */
    public static void showAlertDialog(Context context, int messageRes, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(context, 0, messageRes, R.string.ok, positiveListener);
    }

    /**
     * Titled variant that uses OK as the button text.
     */
    public static void showAlertDialog(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(context, titleRes, messageRes, R.string.ok, positiveListener);
    }

    /**
     * A message with one button; titleRes 0 shows no title.
     */
    public static void showAlertDialog(Context context, int titleRes, int messageRes, int positiveRes,
                                       DialogInterface.OnClickListener positiveListener) {
        // A null context shows nothing, so callers need not check for it.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, positiveListener);
        // Android never gives 0 as a resource id, so 0 serves as the marker for no title.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.show();
    }

    public static void showCustomDialog(FragmentActivity activity, String title, String message,
                                        int positiveRes, int negativeRes,
                                        DialogInterface.OnClickListener positiveListener) {
        // No negative or cancel listener is passed, so the negative button only closes the dialog
        // and cancelling does nothing more.
        showCustomDialog(activity, title, message, positiveRes, negativeRes, positiveListener, null, null);
    }

    /**
     * A message with two buttons; a null title shows none.
     */
    public static void showCustomDialog(FragmentActivity activity, String title, String message,
                                        int positiveRes, int negativeRes,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnCancelListener cancelListener) {
        // activity must be non-null here, because it goes straight to the builder without a check.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveRes, positiveListener)
                .setNegativeButton(negativeRes, negativeListener)
                .setOnCancelListener(cancelListener);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Stickers are for VIP users: offers to get VIP or to leave it for later.
     */
    public static void showStickerVipDialog(Activity activity, DialogInterface.OnClickListener getVipListener,
                                            DialogInterface.OnClickListener laterListener) {
        // Both buttons close the dialog, and a null listener makes that button a plain dismiss.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sticker_vip_dialog_title)
                .setMessage(R.string.sticker_vip_dialog_message)
                .setPositiveButton(R.string.sticker_vip_dialog_get_vip, getVipListener)
                .setNegativeButton(R.string.sticker_vip_dialog_later, laterListener)
                .show();
    }

    /**
     * A menu with one item that copies the text.
     */
    public static void showCopyToClipboardDialog(AppCompatActivity activity, final View.OnClickListener copyListener) {
        // A menu with a single row. The row's index is not used, since there is only one item.
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(R.string.copy_to_clipboard)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog's list view is passed because the caller's listener
                                // expects a View and a DialogInterface is not one.
                                copyListener.onClick(((AlertDialog) dialog).getListView());
                            }
                        })
                .show();
    }

    /**
     * The sources of a new photo: the gallery, the camera and, when allowed, the photos of a
     * social network.
     */
    public static void showChoosePhotoMethodDialog(FragmentActivity activity, boolean allowChooseFromWamba,
                                                   ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener listener) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        ChoosePhotoMethodDialogFragment dialog = ChoosePhotoMethodDialogFragment.newInstance();
        dialog.setTitle(R.string.action_add_photo);
        // Gallery and camera are always added, in that order. The social option comes last and
        // only when allowChooseFromWamba is true, so with it false the list has two rows.
        dialog.addMethod(ChoosePhotoMethodDialogFragment.UploadSourceType.GALLERY,
                R.drawable.ic_photo_source_gallery, R.string.photo_source_gallery);
        dialog.addMethod(ChoosePhotoMethodDialogFragment.UploadSourceType.CAMERA,
                R.drawable.ic_photo_source_camera, R.string.photo_source_camera);
        if (allowChooseFromWamba) {
            dialog.addMethod(ChoosePhotoMethodDialogFragment.UploadSourceType.SOCIAL_NETWORKS,
                    R.drawable.ic_photo_source_social, R.string.photo_source_social);
        }
        dialog.setOnUploadTypeSelectedListener(listener);
        // Shown as a fragment, so it follows the activity's fragment lifecycle rather than being a
        // bare dialog.
        dialog.show(activity.getSupportFragmentManager(), ChoosePhotoMethodDialogFragment.TAG);
    }

    public static void showChooseSocialNetworkDialog(FragmentActivity activity,
                                                     SocialNetworkChooseDialog.OnSocialNetworkSelectedListener listener) {
        if (activity == null) {
            return;
        }
        SocialNetworkChooseDialog dialog = SocialNetworkChooseDialog.newInstance();
        // The listener goes into the dialog's retainable holder, not into a plain field.
        dialog.setOnSocialNetworkSelectedListener(listener);
        dialog.show(activity.getSupportFragmentManager(), SocialNetworkChooseDialog.TAG);
    }
}
