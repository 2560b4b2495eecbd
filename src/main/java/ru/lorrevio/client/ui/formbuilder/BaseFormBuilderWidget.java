package ru.lorrevio.client.ui.formbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.model.formbuilder.Field;

/**
 * Базовый класс для всех плагинов формбилдера.
 */
public abstract class BaseFormBuilderWidget {
    /**
     * Uses the runtime subclass name, so each widget logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mRootView;
    protected TextView mTitleView;
    protected TextView mCommentsView;
    protected Field mField;
    protected FieldValue mInternalValue;

    public boolean enabled = true;

    /**
     * Leaves the context, inflater and field null; setValue and isSameFormField throw until mField
     * is set.
     */
    public BaseFormBuilderWidget() {
    }

    /**
     * Конструктор
     * @param context
     * @param field поле для которого создается плагин
     */
    public BaseFormBuilderWidget(Context context, Field field) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mField = field;
    }


    /**
     * Возвращает форм-филд для которого создан данный плагин
     * @return
     */
    @Nullable
    public String getFormField() {
        if (mField != null) {
            return mField.formField;
        }
        return null;
    }

    /**
     * Включает или выключает корневое представление, заголовок и комментарий
     * @param enable
     */
    public void setEnable(boolean enable) {
        // Needs mRootView, so call this only after getView(). The title and comment views are
        // optional.
        this.enabled = enable;
        mRootView.setEnabled(enable);
        if (mTitleView != null) {
            mTitleView.setEnabled(enable);
        }
        if (mCommentsView != null) {
            mCommentsView.setEnabled(enable);
        }
    }

    /**
     * Задает значение поля, которое будет использовано при создании представления
     * @param value новое значение
     */
    public void setValue(String value) {
        // Replaces any earlier value with a new pair keyed by this field's formField.
        mInternalValue = new FieldValue();
        mInternalValue.put(mField.formField, value);
    }

    /**
     * Устанавливает новый текст в поле. Не нужно путать с setValue. Этот метод локально меняет значение
     * и визуально отображает его. Но само плей не хранит и не запоминает значение - у него нет такого функционала.
     * @param value
     */
    public abstract void setWidgetText(String value);

    /**
     * Устанавливает текст-подсказку для пустого поля
     * @param hint
     */
    public abstract void setWidgetHint(String hint);

    /**
     * Создает View-представление плагина. Внутри мы обязаны отрендерить обработчики на виджет, чтобы
     * заполнить переданное представление и вернуть его. Его можно определить как отдельное представление.
     * Либо можно заюзать для кастомизации заголовка или описаний. Внутри представление обязаны храниться
     * все вьюхи, для которых используются методы setWidgetText и setWidgetHint
     * @return
     */
    public abstract View getView();

    /**
     * Скрывает View-представление
     */
    public abstract void clearView();

    /**
     * Возвращает текущее значение плагина. Этот метод хранит внутри себя значение заполняется при смене
     * значения в виджете.
     * @return
     */
    public abstract FieldValue getValue();

    /**
     * Проверяет поле для которого создан данный плагин на соответствие полю из формы.
     * @param field поле из формы (Формфилд)
     * @return
     */
    public boolean isSameFormField(Field field) {
        // TextUtils.equals is null-safe, so two null formFields match; mField itself must be set.
        return TextUtils.equals(mField.formField, field.formField);
    }

    public void dropInternalValue() {
        // Once this is null, populateWidgetIfNeeded fills the widget from the form again.
        mInternalValue = null;
    }

    /**
     * Показывает ошибку
     */
    public abstract void showError();

    /**
     * Задает отзывывчивость поля к кликам
     * @param enable
     */
    public abstract void setEnabled(boolean enable);

    /**
     * Заполняет поле данными из формы. Вызывается в момент создания поля, если
     * mInternalValue == null. В противном случае будет использовано значение mInternalValue
     */
    public abstract void populateWidgetIfNeeded();

    /**
     * Сохраняет значения поля в форму
     */
    public abstract void persistFieldValuesInForm();

    /**
     * Пара ключ=значение, где ключ - по сути formField
     */
    public static class FieldValue {
        /**
         * One instance shared by all callers; its key and value are null.
         */
        public static FieldValue EMPTY = new FieldValue();
        public Object value;
        public String key;

        /**
         * Holds a single pair; a second put overwrites the first.
         */
        public void put(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

}
