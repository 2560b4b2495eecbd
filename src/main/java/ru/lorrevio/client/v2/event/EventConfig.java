package ru.lorrevio.client.v2.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Конфигурация системы событий
 *
 */
public class EventConfig {

    /**
     * Категория события
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {}

    /**
     * Действие события
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataAction {}

    /**
     * Like the other annotations here, this is source-retained: it is dropped at compile time and
     * only marks which int constant a parameter expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationAction {}

    /**
     * Тип события
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * The int constants below form two groups. Categories are matched against getCategory() and
     * actions against getAction(), so a number may repeat across the groups but not within one.
     * For example, PASSWORD_VERIFICATION and APPLY are both 22, and AUTHORIZATION and CANCEL are
     * both 21.
     */
    public static final String ARGS_ENUM = "event.arg.enum";

    /**
     * Категория "Поиск"
     */
    public static final int SEARCH = 1;
    /**
     * Категория "Настройки поиска"
     */
    public static final int SEARCH_SETTINGS = 2;
    /**
     * Категория "Навигация - мессенджер"
     */
    public static final int MESSENGER = 3;
    /**
     * Категория "Навигация - фотографии"
     */
    public static final int PHOTOS = 4;
    /**
     * Категория "Навигация - анкета"
     */
    public static final int PERSONAL = 5;
    /**
     * Категория "Навигация - оценка"
     */
    public static final int RATING = 6;
    /**
     * Категория "Настройки оценки"
     */
    public static final int RATING_SETTINGS = 7;
    /**
     * Категория "Навигация - платежи"
     */
    public static final int PAYMENTS = 8;
    /**
     * Категория "Навигация - платные фичи по фотографиям"
     */
    public static final int FEATURE_PHOTO = 9;
    /**
     * Категория "Статистика посетителей"
     */
    public static final int VISITORS_STATISTICS = 10;
    /**
     * Категория "Навигация - Посетили меня"
     */
    public static final int VISITORS = 11;
    /**
     * Категория "Настройки push-уведомлений"
     */
    public static final int PUSH_SETTINGS = 12;
    /**
     * Категория "Навигация - спросить о реальных фотографиях"
     */
    public static final int REAL = 13;
    /**
     * Категория "Навигация - подтверждение телефона"
     */
    public static final int PHONE_VERIFICATION = 14;
    /**
     * Категория "Навигация - верификация кода из sms"
     */
    public static final int CODE_VERIFICATION = 16;
    /**
     * Категория "Навигация - оповещение об успехе верификации кода из sms"
     */
    public static final int CODE_VERIFICATION_RESULT = 17;
    /**
     * Категория "Навигация - папка из раздела фотографии"
     */
    public static final int FOLDER = 18;
    /**
     * Категория "Показуемые фотографии, полученные от разных сервисов"
     */
    public static final int SHOWCASE = 19;
    /**
     * Категория "Фотографии пользователей, пришедшие с сервера"
     */
    public static final int PHOTOLINE = 20;
    /**
     * Категория "Авторизация"
     */
    public static final int AUTHORIZATION = 21;
    /**
     * Проверка пароля для страницы личных данных
     */
    public static final int PASSWORD_VERIFICATION = 22;

     /**
     * Категория "Верификация фотографии"
     */
    public static final int PHOTO_VERIFICATION = 27;

    /**
     * Категория "Верификация телеграма"
     */
    public static final int TELEGRAM_VERIFICATION = 28;

    /**
     * Установить новое значение
     */
    public static final int APPLY = 22;
    /**
     * Открыть
     */
    public static final int OPEN = 23;
    /**
     * Закрыть
     */
    public static final int CLOSE = 24;
    /**
     * Обновить
     */
    public static final int REFRESH = 25;
    /**
     * Перейти назад
     */
    public static final int BACK = 26;
    /**
     * Отмена
     */
    public static final int CANCEL = 21;
    /**
     * Создание
     */
    public static final int CREATE = 32;

    /**
     * Добавить
     */
    public static final int ADD = 36;

    /**
     * Удалить
     */
    public static final int DELETE = 34;

    /**
     * смена стратегии отображения ошибки
     */
    public static final int ERROR_STRATEGY = 35;

    /**
     * Изменение источника собыйтие
     */
    public static final int SOURCE_CHANGE = 31;

    /**
     * Action value; it must not repeat another action's number, because listeners tell actions
     * apart by number alone.
     */
    public static final int RELOAD = 38;
    /**
     * Смена вью
     */
    public static final int VIEW_CHANGE = 37;
}
