/*
 * Builds a form field shown as a tappable text row with a title and an optional description, and
 * handles its enabled, hint, value and error states. getView inflates the row, fills the title and
 * description from the field, and only then calls populateWidgetIfNeeded, so a subclass can
 * already use setWidgetText and setWidgetHint there. setWidgetText, setWidgetHint and showError
 * use the views that getView created without checking them, so getView has to run first.
 */
package ru.lorrevio.client.ui.formbuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;

/**
 * Базовый класс для формбилдерных плагинов, которые имеют вид Спиннеров.
 * Общая практика реализация таких виджетов:
 * Пользователь нажимает на поле ввода текста и возникает диалог на выбор значения.
 * Предоставляет дополнительную функциональность:
 * - показ ошибок (showError)
 * - установка состояния виджета (setEnabled)
 * - значение в TextView
 */
public abstract class BaseSpinnerWidget extends BaseFormBuilderWidget {
    protected TextView mTextView;

    public BaseSpinnerWidget() {
    }

    /**
     * Конструктор
     *
     * @param context
     * @param f       поле для которого создается плагин
     */
    public BaseSpinnerWidget(Context context, Field f) {
        super(context, f);
    }


    /**
     * Возвращает обработчик клика по виджету
     * @return
     */
    public abstract View.OnClickListener getWidgetClickListener();

    @Override
    public View getView() {
        // Inflated without a parent, and each call replaces the root and child views held in the
        // fields.
        mRootView = mInflater.inflate(R.layout.formbuilder_spinner_widget, null);
        mTextView = (TextView) mRootView.findViewById(R.id.txt_value);

        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        // Name and description are parsed as HTML, so markup in them is rendered rather than shown
        // literally.
        mTitleView.setText(Html.fromHtml(mField.name));

        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        if (TextUtils.isEmpty(mField.description)) {
            mCommentsView.setVisibility(View.GONE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(Html.fromHtml(mField.description));
        }

        populateWidgetIfNeeded();

        return mRootView;
    }

    @Nullable
    public View getClickableView() {
        return mTextView;
    }

    @Override
    public void setEnabled(final boolean enable) {
        if (mTextView != null) {
            mTextView.setClickable(enable);
            mTextView.setEnabled(enable);

            // The click listener is only ever attached, never removed; disabling relies on the
            // clickable and enabled flags set above.
            if (enable) {
                mTextView.setOnClickListener(getWidgetClickListener());
            }
        }
        if (mField != null) {
            // Mirrors the state into the field model, even when no text view exists yet.
            mField.enable = enable;
        }
    }

    @Override
    public void setWidgetHint(String value) {
        mTextView.setText(Html.fromHtml(value));
        mTextView.setTextColor(mContext.getResources().getColor(R.color.MambaHintColor));
    }

    @Override
    public void setWidgetText(String value) {
        mTextView.setText(Html.fromHtml(value));
        mTextView.setTextColor(
                mContext.getResources().getColorStateList(R.color.formfield_textcolor_selector));
    }

    public void showDialog() {
        // Requires a context that is an Activity; hides the keyboard and clears focus from
        // whichever view holds it, and does nothing when no view has focus.
        final View focus = ((Activity) mContext).getCurrentFocus();
        if (null != focus) {
            final InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }

    }

    @Override
    public void showError() {
        // The comments view is shown with the field's error text in place of the description, even
        // if getView hid it for an empty description.
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mTitleView.setTextColor(Color.WHITE);
        mCommentsView.setTextColor(Color.WHITE);
        mCommentsView.setVisibility(View.VISIBLE);
        mCommentsView.setText(mField.error);
    }


}
