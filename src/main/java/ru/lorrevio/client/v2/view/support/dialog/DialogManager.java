/*
 * Static helpers that build dialogs of this package's AlertDialog type from resource ids, strings
 * and DialogButtonParameters, and show them as fragments. Creation funnels into the
 * createAlertDialog overloads, which copy the title, image, description and any non-null button
 * parameters and listeners into an AlertDialog.Builder. Showing funnels into
 * showImageDialog(AlertDialog, Context, FragmentManager), which checks canShowDialog first and
 * adds the dialog under DIALOG_TAG_IMAGE. The image overloads pass builder type 6 and the alert
 * overloads type 0. A few methods wire fixed buttons to navigation or analytics; the buy-coins
 * dialog is delegated to DialogsManager instead of this path.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

/**
 * Упрощает создание и отображение диалогов {@link AlertDialog} (различные конфигурации)
 */
public class DialogManager {

	public static final String logTag = DialogManager.class.getSimpleName();

	/**
	 * Single tag shared by every dialog shown through showImageDialog(AlertDialog, ...), whatever
	 * its kind.
	 */
	public static final String DIALOG_TAG_IMAGE = "dialog-image";

	/** Проверяет, можно ли показывать диалог: {@link FragmentActivity} не завершена, а {@link FragmentManager} не уничтожен */
	public static boolean canShowDialog(Context context, FragmentManager fragmentManager) {
		// For an activity context, only the activity's finished state decides and the fragment
		// manager is not consulted. For any other context, a destroyed fragment manager blocks the
		// dialog and anything else allows it.
		if (FragmentActivity.class.isInstance(context)) {
			return !MambaUiUtils.isActivityFinished((FragmentActivity) context);
		} else {
			if (fragmentManager.isDestroyed()) {
				return false;
			}
		}

		return true;
	}

	public static void showVipOrPhotoDialog(final FragmentActivity activity, @StringRes int titleRes, @DrawableRes int imageRes,
	@StringRes int description) {
		// Builds a type 0 dialog through the seven-argument createAlertDialog. Its right button
		// opens the VIP showcase and its left button opens the photo upload choice. The dialog is
		// then shown through the guarded path.
		showImageDialog(
			createAlertDialog(activity,
				0,
				titleRes,
				imageRes,
				description,
				new DialogButtonParameters(R.string.dialog_vip_or_photo_vip_button, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MambaNavigationUtils.openVipShowcase(activity, 9, false);
					}
				}),
				new DialogButtonParameters(R.string.action_add_photo, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MambaNavigationUtils.showChoosePhotoUploadMethodDialog(activity);
					}
				})),
			activity,
			activity.getSupportFragmentManager());
	}

	public static void showBuyCoinsDialog(FragmentActivity activity) {

		// Final copy captured by the anonymous click listener below.
		final FragmentActivity finalActivity = activity;
		String message = activity.getResources().getString(R.string.photoline_no_coins_message);
		DialogsManager.showCustomDialog(
			activity,
			activity.getResources().getString(R.string.photoline_no_coins_title),
			message, R.string.get_coins,
			R.string.get_up_button_accept,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Opens the coins showcase first, then closes the dialog itself from inside
					// the click handler.
					MambaNavigationUtils.openCoinsShowcase(finalActivity, 2, false);
					dialog.dismiss();
				}
			}
		);
	}

	public static AlertDialog createAlertDialog(Context context,
												int type,
												@StringRes int titleRes,
												@DrawableRes int imageRes,
												@StringRes int descriptionRes,
												@StringRes int rightButtonTitleRes,
												View.OnClickListener rightButtonListener,
												@ColorInt int rightButtonColor,
												@StringRes int leftButtonTitleRes,
												View.OnClickListener leftButtonListener,
												@ColorInt int leftButtonColor) {
		// Unlike the overloads taking DialogButtonParameters, this one sets both buttons
		// unconditionally. Null listeners, title resources and colours go straight to the builder
		// without any checks.
		return new AlertDialog.Builder(context, type)
			.setTitle(titleRes)
			.setImageRes(imageRes)
			.setDescription(descriptionRes)
			.setRightButton(rightButtonTitleRes, rightButtonListener, rightButtonColor)
			.setLeftButton(leftButtonTitleRes, leftButtonListener, leftButtonColor)
			.build();
	}

	public static AlertDialog createAlertDialog(Context context,
												int type,
												@StringRes int titleRes,
												@DrawableRes int imageRes,
												@StringRes int descriptionRes,
												@Nullable DialogButtonParameters rightButtonParameters,
												@Nullable DialogButtonParameters leftButtonParameters) {
		// Delegates to the eight-argument overload with no dismiss listener, so null button
		// parameters leave those buttons unset.
		return createAlertDialog(context, type, titleRes, imageRes, descriptionRes, rightButtonParameters,
			leftButtonParameters, null);
	}

	/**
	 * Показать диалог в виде алерта с одной кнопкой в виде текста
	 * @param context - текущая активити
	 * @param fragmentManager - fragment manager для добавления диалога
	 * @param titleRes - заголовок
	 * @param descriptionRes - описание
	 * @param rightButtonParameters - нажатие на правую кнопку
	 * @param onDismissListener - закрытие диалога
	 */
	public static void showAlertDialog(Context context,
									   FragmentManager fragmentManager,
									   @StringRes int titleRes,
									   @StringRes int descriptionRes,
									   @Nullable DialogButtonParameters rightButtonParameters,
									   @Nullable DialogInterface.OnDismissListener onDismissListener) {
		// Single-button form: passes null left parameters, so setLeftButton is never called and
		// only the right button is configured.
		showAlertDialog(context, fragmentManager, titleRes, descriptionRes, rightButtonParameters, null, onDismissListener);
	}

	/**
	 * Показать диалог в виде алерта с двумя кнопками в виде текста
	 * @param context - текущая активити
	 * @param fragmentManager - fragment manager для добавления диалога
	 * @param titleRes - заголовок
	 * @param descriptionRes - описание
	 * @param rightButtonParameters - нажатие на правую кнопку
	 * @param leftButtonParameters - нажатие на левую кнопку
	 */
	public static void showAlertDialog(Context context,
									   FragmentManager fragmentManager,
									   @StringRes int titleRes,
									   @StringRes int descriptionRes,
									   @Nullable DialogButtonParameters rightButtonParameters,
									   @Nullable DialogButtonParameters leftButtonParameters,
									   @Nullable DialogInterface.OnDismissListener onDismissListener) {
		// Alert dialog of type 0 with -1 passed as the image resource; any null button parameters
		// or dismiss listener are skipped by createAlertDialog.
		showImageDialog(
			createAlertDialog(context,
				0,
				titleRes,
				-1,
				descriptionRes,
				rightButtonParameters,
				leftButtonParameters,
				onDismissListener),
			context,
			fragmentManager);
	}

	/**
	 * Показать диалог в виде алерта с двумя кнопками в виде текста и обработкой отмены
	 */
	public static void showCancelAlertDialog(Context context,
											 FragmentManager fragmentManager,
											 @StringRes int titleRes,
											 @StringRes int descriptionRes,
											 @Nullable DialogButtonParameters rightButtonParameters,
											 @Nullable DialogButtonParameters leftButtonParameters,
											 @Nullable DialogInterface.OnCancelListener onCancelListener) {
		// Uses the nine-argument createAlertDialog with a null dismiss listener, so only the
		// cancel listener gets attached to the builder.
		showImageDialog(
			createAlertDialog(context,
				0,
				titleRes,
				-1,
				descriptionRes,
				rightButtonParameters,
				leftButtonParameters,
				null,
				onCancelListener),
			context,
			fragmentManager);
	}

	/**
	 * Показать диалог в виде картинки с заголовком, описанием, кнопкой отмены и еще одной кнопкой
	 */
	public static void showImageDialog(Context context,
									   FragmentManager fragmentManager,
									   @StringRes int titleRes,
									   @DrawableRes int imageRes,
									   @StringRes int descriptionRes,
									   @Nullable DialogButtonParameters leftButtonParameters) {
		// The fixed cancel button goes in as rightButtonParameters, but the next overload swaps
		// the slots. Cancel therefore becomes the builder's left button, and the caller's
		// leftButtonParameters become the right one.
		showImageDialog(
			context,
			fragmentManager,
			titleRes,
			imageRes,
			descriptionRes,
			new DialogButtonParameters(R.string.cancel),
			leftButtonParameters);
	}

	/**
	 * Показать диалог в виде картинки с заголовком и описанием под картинкой, и двумя кнопками под изображением.
	 */
	public static void showImageDialog(Context context,
									   FragmentManager fragmentManager,
									   @StringRes int titleRes,
									   @DrawableRes int imageRes,
									   @StringRes int descriptionRes,
									   @Nullable DialogButtonParameters rightButtonParameters,
									   @Nullable DialogButtonParameters leftButtonParameters) {
		// The caller's leftButtonParameters fill createAlertDialog's right-button slot, and
		// rightButtonParameters fill its left slot. For example, right "OK" and left "Cancel"
		// reach the builder as setRightButton with "Cancel" and setLeftButton with "OK".
		showImageDialog(
			createAlertDialog(
				context,
				6,
				titleRes,
				imageRes,
				descriptionRes,
				leftButtonParameters,
				rightButtonParameters),
			context,
			fragmentManager);
	}

	/**
	 * Показать диалог в виде картинки с заголовком и описанием под картинкой.
	 */
	public static void showImageDialog(Context context,
									   FragmentManager fragmentManager,
									   String titleText,
									   @DrawableRes int imageRes,
									   String descriptionText,
									   @Nullable DialogButtonParameters rightButtonParameters,
									   @Nullable DialogButtonParameters leftButtonParameters) {
		// Same swapped slot order and image type 6 as the resource overload, but the title and
		// description are plain strings.
		showImageDialog(
			createAlertDialog(context, 6, titleText, imageRes, descriptionText, leftButtonParameters,
				rightButtonParameters),
			context,
			fragmentManager);
	}

	/**
	 * Создает диалог через {@link AlertDialog.Builder#build()}
	 */
	public static AlertDialog createAlertDialog(Context context,
					   int type,
					   @StringRes int titleRes,
					   @DrawableRes int imageRes,
					   @StringRes int description,
					   @Nullable DialogButtonParameters rightButtonParameters,
					   @Nullable DialogButtonParameters leftButtonParameters,
					   @Nullable DialogInterface.OnDismissListener onDismissListener,
					   @Nullable DialogInterface.OnCancelListener onCancelListener) {
		// Each optional part is applied only when non-null, so the builder's button and listener
		// setters are never called with null parameter objects or listeners.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, type)
			.setTitle(titleRes)
			.setImageRes(imageRes)
			.setDescription(description);
		if (rightButtonParameters != null) {
			// Title, listener and colour are read through the getters; the listener itself may
			// still be null, and the colour may be the default -1.
			builder.setRightButton(rightButtonParameters.getTitleRes(), rightButtonParameters.getOnClickListener(), rightButtonParameters.getColor());
		}
		if (leftButtonParameters != null) {
			builder.setLeftButton(leftButtonParameters.getTitleRes(), leftButtonParameters.getOnClickListener(), leftButtonParameters.getColor());
		}
		if (onDismissListener != null) {
			builder.setOnDismissListener(onDismissListener);
		}
		// Of all the overloads shown, only this one attaches a cancel listener.
		if (onCancelListener != null) {
			builder.setOnCancelListener(onCancelListener);
		}
		return builder.build();
	}

	/**
	 * Создает диалог через {@link AlertDialog.Builder#build()}
	 */
	public static AlertDialog createAlertDialog(Context context,
												 int type,
												 @StringRes int titleRes,
												 @DrawableRes int imageRes,
												 @StringRes int description,
												 @Nullable DialogButtonParameters rightButtonParameters,
												 @Nullable DialogButtonParameters leftButtonParameters,
												 @Nullable DialogInterface.OnDismissListener onDismissListener) {
		// Same as the nine-argument overload except that no cancel listener can be given.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, type)
			.setTitle(titleRes)
			.setImageRes(imageRes)
			.setDescription(description);
		if (rightButtonParameters != null) {
			builder.setRightButton(rightButtonParameters.getTitleRes(), rightButtonParameters.getOnClickListener(), rightButtonParameters.getColor());
		}
		if (leftButtonParameters != null) {
			builder.setLeftButton(leftButtonParameters.getTitleRes(), leftButtonParameters.getOnClickListener(), leftButtonParameters.getColor());
		}
		if (onDismissListener != null) {
			builder.setOnDismissListener(onDismissListener);
		}

		return builder.build();
	}

	/**
	 * Создает диалог через {@link AlertDialog.Builder#build()}
	 */
	public static AlertDialog createAlertDialog(Context context,
												 int type,
												 String title,
												 @DrawableRes int imageRes,
												 String description,
												 @Nullable DialogButtonParameters rightButtonParameters,
												 @Nullable DialogButtonParameters leftButtonParameters) {
		// String title and description variant; it accepts no dismiss or cancel listener.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context, type)
			.setTitle(title)
			.setImageRes(imageRes)
			.setDescription(description);
		if (rightButtonParameters != null) {
			builder.setRightButton(rightButtonParameters.getTitleRes(), rightButtonParameters.getOnClickListener(), rightButtonParameters.getColor());
		}
		if (leftButtonParameters != null) {
			builder.setLeftButton(leftButtonParameters.getTitleRes(), leftButtonParameters.getOnClickListener(), leftButtonParameters.getColor());
		}

		return builder.build();
	}

	public static void showImageDialog(AlertDialog alertDialog, Context context, FragmentManager fragmentManager){
		// When the host can no longer show dialogs, the dialog is skipped and only a warning is
		// logged.
		if (canShowDialog(context, fragmentManager)) {
			try {
				// Committing the fragment can throw IllegalStateException, for example once the
				// host's state has been saved; the exception is logged and the dialog is dropped.
				alertDialog.show(fragmentManager, DIALOG_TAG_IMAGE);
			} catch (IllegalStateException e) {
				LogHelper.e(logTag, "IllegalStateException while showing dialog");
			}
		} else {
			LogHelper.w(logTag, "Can not show dialog because activity or fragment has been destroyed");
		}
	}

	public static void showGdprDeletionDialog(final Context context,
										 FragmentManager fragmentManager,
										 @Nullable DialogButtonParameters confirmButtonParameters) {
		//-- report open screen event
		AnalyticManager.sendOpenScreenEvent("Popup_GDPRAccountDeletion");
		// The cancel action becomes the right button, coloured from the theme attribute
		// refControlActivatedColor. The caller's confirm parameters, possibly null, become the
		// left button. The open-screen event above is sent even if canShowDialog later blocks the
		// dialog.
		final DialogButtonParameters cancelButtonParameters =
			new DialogButtonParameters(R.string.delete_cancel, DialogManager::onGdprDeletionCancelClick,
				MambaUiUtils.getAttributeColor(context, R.attr.refControlActivatedColor));
		// Dismissal is wired to dismissDialog, which calls dismiss on the dialog interface it
		// receives.
		showAlertDialog(context, fragmentManager, R.string.delete_title, R.string.delete_text, cancelButtonParameters,
			confirmButtonParameters, DialogManager::dismissDialog);
	}

	/**
	 * Method-reference target for the cancel button; it only sends the cancel analytics event.
	 */
	public static void onGdprDeletionCancelClick(View view) {
		//-- report click cancel gdpr deletion dialog
		AnalyticManager.sendGdprAccountDeletionButtonEvent("cancel");
	}

	public static void dismissDialog(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}
}
