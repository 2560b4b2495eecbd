/*
 * Carries one dialog button's title string resource, optional click listener and colour into the
 * builders of DialogManager.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Используется в {@link DialogManager#showAlertDialog(Context, FragmentManager, int, int,
 * DialogButtonParameters, DialogInterface.OnDismissListener)} и других методах отображения диалогов
 * {@link DialogManager}, чтобы задать параметры кнопок в диалоге
 */
public class DialogButtonParameters {

	@StringRes
	public int titleRes;
	/**
	 * Stays -1 unless the three-argument constructor is used; createAlertDialog passes the value
	 * to the builder unchanged.
	 */
	@ColorInt
	public int color = -1;
	public View.OnClickListener onClickListener;

	public DialogButtonParameters(@StringRes int titleRes, @Nullable View.OnClickListener onClickListener, @ColorInt int color) {
		this.titleRes = titleRes;
		this.onClickListener = onClickListener;
		this.color = color;
	}

	public DialogButtonParameters(@StringRes int titleRes, @Nullable View.OnClickListener onClickListener) {
		this.titleRes = titleRes;
		this.onClickListener = onClickListener;
	}

	/**
	 * Title only: the listener stays null and the colour keeps its default of -1.
	 */
	public DialogButtonParameters(@StringRes int titleRes) {
		this.titleRes = titleRes;
	}

	@StringRes
	public int getTitleRes() {
		return titleRes;
	}

	@ColorInt
	public int getColor() {
		return color;
	}

	@Nullable
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
