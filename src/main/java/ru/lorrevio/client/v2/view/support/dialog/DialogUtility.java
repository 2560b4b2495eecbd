/*
 * Shows fixed-content dialogs built directly with this package's AlertDialog.Builder on an
 * activity's support fragment manager. These cover rejection reason lists, a network error prompt,
 * a round-image prompt and a swipe prompt. Most methods first return early with an info log when
 * the activity is already finished. Button colours come from the theme attribute
 * refControlActivatedColor or from colour resources. Dialogs are added under DIALOG_TAG, except
 * the error dialog, which uses ERROR_DIALOG_TAG.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.injection.Injector;

public class DialogUtility {

    public static final String logTag = DialogUtility.class.getSimpleName();

    // Теги диалогов
    public static final String DIALOG_TAG = DialogUtility.class.getSimpleName() + "_dialog";
    public static final String ERROR_DIALOG_TAG = DialogUtility.class.getSimpleName() + "_error_dialog";

    /**
     * Passing a null listener selects the single agree-button form of showListDialog.
     */
    public static void showGreetingRejectedDialog(FragmentActivity activity) {
        showGreetingRejectedDialog(activity, null);
    }

    public static void showGreetingRejectedDialog(final FragmentActivity activity, @Nullable final View.OnClickListener changeListener) {
        // Five reason string resources in a fixed order; the item variant below uses six, in a
        // different order.
        showListDialog(activity,
                activity.getString(R.string.reject_content_greeting_title),
                new int[ ]{
                        R.string.reject_content_reason_sixth,
                        R.string.reject_content_reason_first,
                        R.string.reject_content_reason_second,
                        R.string.reject_content_reason_fourth,
                        R.string.reject_content_reason_fifth},
                changeListener);
    }

    public static void showItemRejectedDialog(FragmentActivity activity, String itemName) {
        showItemRejectedDialog(activity, itemName, null);
    }

    public static void showItemRejectedDialog(final FragmentActivity activity, String itemName,
                                              @Nullable final View.OnClickListener changeListener) {
        // String.format fills the title pattern with itemName, so the title resource must contain
        // a format specifier for the name to appear.
        showListDialog(activity,
                String.format(activity.getString(R.string.reject_content_field_title), itemName),
                new int[ ]{
                        R.string.reject_content_reason_first,
                        R.string.reject_content_reason_second,
                        R.string.reject_content_reason_third,
                        R.string.reject_content_reason_fourth,
                        R.string.reject_content_reason_sixth,
                        R.string.reject_content_reason_fifth},
                changeListener);
    }

    /**
     * itemIds are string resource ids handed to setListItems, shown in an immutable list dialog of
     * type TYPE_LIST_IMMUTABLE.
     */
    public static void showListDialog(final FragmentActivity activity, String title, int itemIds[], @Nullable final View.OnClickListener changeListener) {
        if (MambaUiUtils.isActivityFinished(activity)) {
            LogHelper.i(logTag, "Activity has been destroyed");
            return;
        }

        final int colorResId = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.TYPE_LIST_IMMUTABLE);
        builder.setTitle(title);
        builder.setListItems(itemIds);

        // With a change listener there are two buttons: agree on the left with no listener and
        // change on the right. Without one, agree alone takes the right slot.
        if (changeListener != null) {
            builder.setLeftButton(R.string.button_agree, null, colorResId);
            builder.setRightButton(R.string.button_change, changeListener, colorResId);
        } else {
            builder.setRightButton(R.string.button_agree, null, colorResId);
        }

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        builder.build().show(fragmentManager, DIALOG_TAG);
    }

    /**
     * Show an error in case communication with server.
     * The activity should have been finished after dismissing this dialog by the user (back button or dismiss)
     *
     * @param activity
     * @param listener a listener for the update button
     */
    public static void showErrorDialog(final FragmentActivity activity, @Nullable final View.OnClickListener listener) {

        if (MambaUiUtils.isActivityFinished(activity)) {
            LogHelper.i(logTag, "Activity has been destroyed");
            return;
        }

        // Besides being unfinished, the activity must be reported active by the app's activity
        // manager, looked up by class name; otherwise nothing is shown.
        if (!Injector.getAppComponent().getActivityManager().isActivityActive(activity.getClass().getName())) {
            LogHelper.i(logTag, "Activity is not active");
            return;
        }

        final int colorResId = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);

        // Close and cancel both finish the activity, so the user leaves the screen either way
        // unless they press update.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.TYPE_TEXT);
        builder.setTitle(R.string.attention_label);
        builder.setDescription(R.string.network_error_text);
        builder.setLeftButton(R.string.button_update, listener, colorResId);
        builder.setRightButton(R.string.button_close, closeClickListener, colorResId);
        builder.setOnCancelListener(cancelListener);
        // Touching outside does not dismiss, so the user must choose update, close or back.
        builder.setDissmissableOnTouchOutside(false);

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A failing show, an IllegalStateException from the fragment transaction, is logged and
        // ignored.
        try {
            builder.build().show(fragmentManager, ERROR_DIALOG_TAG);
        } catch (IllegalStateException e) {
            LogHelper.e(logTag, "IllegalStateException while showing dialog");
        }
    }

    public static void showRoundImgDialog(final FragmentActivity activity, @StringRes int titleId,
                                          String description,
                                          final int leftButtonId, final int rightBtnId,
                                          String thumbId, String altPhotoUrl,
                                          @Nullable final View.OnClickListener changeListener,
                                          @Nullable final View.OnClickListener leftBtnListener,
                                          @Nullable final View.OnClickListener rightBtnListener
    ) {
        int rightButtonColor = activity.getResources().getColor(R.color.MambaWhiteTransparent95);
        int leftButtonColor = activity.getResources().getColor(R.color.rating_tips_button);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.TYPE_ROUND_IMAGE);
        builder.setTitle(titleId);
        builder.setDescription(description);
        builder.setImgUrl(thumbId, altPhotoUrl, changeListener);

        builder.setLeftButton(leftButtonId, leftBtnListener, leftButtonColor);
        builder.setRightButton(rightBtnId, rightBtnListener, rightButtonColor);
        // Unlike the error dialog, this one can be dismissed by touching outside.
        builder.setDissmissableOnTouchOutside(true);

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DialogFragment d = builder.build();
        d.show(fragmentManager, DIALOG_TAG);
        // show only schedules the fragment transaction. Executing pending transactions creates the
        // dialog now, so getDialog returns it and its window background can be made transparent
        // right away.
        fragmentManager.executePendingTransactions();
        d.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void showSwipePromptDialog(final FragmentActivity activity, String title, String description,
                                             @StringRes final int rightButton, @StringRes final int leftButton,
                                             final View.OnClickListener rightButtonClickListener,
                                             final View.OnClickListener leftButtonClickListener) {
        if (MambaUiUtils.isActivityFinished(activity)) {
            LogHelper.i(logTag, "Activity has been destroyed");
            return;
        }

        final int colorResIdRightButton = MambaUiUtils.getAttributeColor(activity, R.attr.refControlActivatedColor);
        // The left button uses a secondary text colour resource, while the right uses the theme's
        // activated colour.
        final int colorResIdLeftButton = activity.getResources().getColor(R.color.text_secondary_dark_opacity60);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.TYPE_TEXT);
        builder.setTitle(title);
        builder.setDescription(description);
        builder.setRightButton(rightButton, rightButtonClickListener, colorResIdRightButton);
        builder.setLeftButton(leftButton, leftButtonClickListener, colorResIdLeftButton);

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        builder.build().show(fragmentManager, DIALOG_TAG);
    }
}
