package ru.lorrevio.client.v2.controlles.callbacks;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.model.OauthVendor;
import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.model.api.IHoroscopeRecipient;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoModerationStatus;
import ru.lorrevio.client.v2.network.api.data.ICredentials;
import ru.lorrevio.client.v2.network.api.data.IFeatureList;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.network.api.data.IIncognitoStatus;
import ru.lorrevio.client.v2.network.api.data.IInterest;
import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.network.api.data.IMessages;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.network.api.data.IRatingVote;
import ru.lorrevio.client.v2.network.api.data.ISearch;
import ru.lorrevio.client.v2.network.api.data.IStickers;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;

/**
 * Интерфейсы коллбэков для Controllers разных функционалов.
 */
public class Callbacks {

    /*
     * Общие для контроллеров коллбэки
     */

    /**
     * Базовый интерфейс коллбэков
     */
    public interface Callback {
    }

    /**
     * Коллбэк контроллера с обработкой ошибки
     */
    public interface ControllerCallback extends Callback {
        /**
         * errorInfo may be null, so implementations must handle a missing error description. Every
         * interface extending ControllerCallback inherits this method besides its own outcomes.
         * Interfaces that extend Callback directly have no such method and report failures only
         * through their own methods.
         */
        void onError(@Nullable ProcessErrorInfo errorInfo);
    }

    /*
     * Для общих запросов
     */

    public interface ApiCallback extends ControllerCallback {
        /**
         * Same signature as FormPostCallback.onSuccess(String); a class implementing both
         * interfaces provides one body that serves both.
         */
        void onSuccess(String response);
    }

    /**
     * Both outcomes carry a string value. Failures of the request itself still arrive through
     * onError.
     */
    public interface DataConfirmedCallback extends ControllerCallback {
        void onConfirmed(String value);

        void onNotConfirmed(String value);
    }

    /**
     * Extends ApiCallback, so an implementer handles three outcomes: onSuccess, onEmptyData and
     * onError.
     */
    public interface ApiCallbackWithEmpty extends ApiCallback {
        void onEmptyData();
    }

    /**
     * The parameterless onSuccess signature is shared with GdprRejectCallback and TicketCallback;
     * in a class implementing more than one of them, one body serves all.
     */
    public interface ApiSuccessCallback extends ControllerCallback {
        void onSuccess();
    }

    /*
     * Для списков данных
     */

    public interface DataListCallback<T> extends ControllerCallback {
        void onDataAvailable(List<T> data);
    }

    /**
     * Declares the same onDataAvailable as DataListCallback but does not extend it, so an instance
     * of this type is not a DataListCallback. Lookups that test the callback class, such as
     * ApiCallAdapter.unbindCallback, throw when asked for the other type.
     */
    public interface DataListCallbackWithReason<T> extends ControllerCallback {
        void onDataAvailable(List<T> data);

        void onDisable(String reason);
    }

    /*
     * Для единичных данных
     */

    public interface ObjectCallback<T> extends ControllerCallback {
        void onObjectReceived(T data);
    }

    /**
     * Same relation to ObjectCallback: the method matches but the types are unrelated, so this
     * cannot stand in for an ObjectCallback.
     */
    public interface ObjectCallbackWithReason<T> extends ControllerCallback {
        void onObjectReceived(T data);

        void onDisable(String reason);
    }

    /**
     * Unlike ObjectCallbackWithReason, this type is an ObjectCallback and passes a class check for
     * it.
     */
    public interface ObjectCallbackWithEmpty<T> extends ObjectCallback<T> {
        void onObjectEmpty();
    }

    public interface ProfileMiniCallback extends ControllerCallback {
        void onProfileMiniAvailable(IProfileMini profile);
    }

    public interface ProfileCallback extends ControllerCallback {
        void onProfileAvailable(Profile profile);
    }

    public interface ProductCallback extends ControllerCallback {
        void onProductAvailable(Product product, String purchaseMethod);

        /**
         * Failures can arrive here as a string map or through onError, so implementers handle
         * both.
         */
        void onFailure(Map<String, String> errors);
    }

    /**
     * Subtype of ProductCallback, so it also passes a ProductCallback class check and must
     * implement onFailure and onError as well.
     */
    public interface ProductCallbackEx extends ProductCallback {
        void onNotEnoughCoins();
    }

    /**
     * Коллбэк VIP статуса
     */
    public interface VipStatusCallback extends ControllerCallback {

        /**
         * Функция обработчик Vip статус отключен
         */
        void onVipStatusDisabled();

        /**
         * Функция обработчик Vip статус включен
         *
         * @param vipExpire Время окончания действия
         */
        void onVipStatusEnabled(int vipExpire);
    }

    /**
     * Коллбэк редактирования папки сообщений
     */
    public interface EditMessageFolderCallback extends FormPostCallback {
        /**
         * Extends FormPostCallback, so an implementer also provides onSuccess(String),
         * onFormInvalid and onError besides this method.
         */
        void onFolderEdited(MessageFolder folder);
    }

    /**
     * Коллбэк покупки
     */
    public interface PurchaseCallback extends ControllerCallback {
        void onPurchase(IPurchase purchase);
    }

    /**
     * Коллбэк подтверждения покупки сервером.
     */
    public interface ServerPurchaseCallback extends ControllerCallback {
        /**
         * Коллбэк успешной покупки.
         */
        void onPurchaseAcceptedByServer();

        /**
         * Коллбэк ошибки покупки.
         */
        void onPurchaseRejectedByServer();
    }

    /**
     * Коллбэк загрузки стикеров
     */
    public interface StickersCallback extends ControllerCallback {
        void onStickersLoaded(IStickers stickers);
    }

    /*
     * Переписки
     */

    /**
     * Коллбэк для папок чата
     */
    public interface FoldersChatCallback extends ControllerCallback {
        void onFoldersLoaded(IFoldersHolder foldersHolder);
    }

    /**
     * Коллбэк для диалогов одного юзера
     */
    public interface MessagesCallback extends ControllerCallback {
        void onMessagesLoaded(IMessages messages);
    }

    /*
     * Поиск
     */

    /**
     * Коллбэк запроса на начало поиска
     */
    public interface SearchCallback extends ObjectCallback<ISearch> {
        /**
         * Extends ObjectCallback<ISearch>: the search result comes through onObjectReceived.
         * onSearchError and onNotInSearch are further outcomes besides onError.
         */
        void onSearchError(String data);

        void onNotInSearch(String data);
    }

    /*
     * Рейтинг
     */

    /**
     * Коллбэк рейтинга
     */

    public interface RatingServiceCallback extends Callback {
        // base rating callback
    }

    /**
     * RatingServiceCallback adds nothing to Callback, so neither rating interface has onError and
     * every failure comes through its own methods. onNoPhotosError, onLimitReachedVipError and
     * onLimitReachedError have the same signatures in both interfaces, so a class implementing
     * both writes each once.
     */
    public interface RatingCallback extends RatingServiceCallback {
        void onRatingLoaded(IRating formBuilder);

        void onRatingLoadError();

        void onLimitReachedVipError();

        void onLimitReachedError();

        void onNoPhotosError();

        void onPhotoRatingError(IProfileMini profileMini);
    }

    /**
     * Коллбэк оценки
     */
    public interface RateLikeRatingCallback extends RatingServiceCallback {
        void onVoted(IRatingVote formBuilder);

        void onVoteError();

        void onNoPhotosError();

        void onLimitReachedVipError();

        void onLimitReachedError();
    }

    /*
     * Аутентификация
     */

    /**
     * Коллбэк верификации через соцсеть
     */
    public interface VerificationBySocialCallback extends ApiCallback {
        /**
         * Through ApiCallback this also requires onSuccess(String) and onError.
         */
        void onSocialAccountAlreadyInUse();

        void onInvalidSocialAccount();
    }

    /**
     * Коллбэк подтверждения номера телефона
     */
    public interface VerificationBySmsCodeCallback extends ApiCallback {
        /**
         * Through ApiCallback this also requires onSuccess(String) and onError.
         */
        void onInvalidCode();
    }

    /**
     * Коллбэк верификации по телефону
     * Запрос пароля при привязке телефона
     */
    public interface VerificationPhoneCallback extends ApiCallback {
        /**
         * Through ApiCallback this also requires onSuccess(String) and onError besides the three
         * methods below.
         */
        void onPasswordRequired(String password);

        void onPasswordInvalid(String password);

        void onPhoneAlreadyInUse(String phone);
    }

    /*
     * Бар матчей (лент)
     */

    /**
     * Коллбэк бара мачей
     */
    public interface MatchBarCallback extends Callback {
        /**
         * No onError here: load failures come only through onMatchesLoadError.
         */
        void onMatchesLoaded(IMatchBar matchBar);

        void onMatchesLoadError();
    }

    /*
     * Переписка
     */

    /**
     * Коллбэк миграции
     */
    public interface MigrationCallback extends Callback {
        /**
         * Only a success method; the type extends Callback directly, so this interface has no
         * error path.
         */
        void onMigrationCallSuccess();
    }

    /**
     * Коллбэк папок
     */
    public interface FoldersCallback extends Callback {
        /**
         * Failures arrive only through onFoldersLoadError, since there is no onError. This is a
         * different type from FoldersChatCallback, which receives an IFoldersHolder and does
         * extend ControllerCallback.
         */
        void onFoldersLoaded(List<MessageFolder> response);

        void onFoldersLoadError();
    }

    /**
     * Коллбэк промо-кода
     */
    public interface PromoCodeCallback extends Callback {
        /**
         * No onError; a rejected code is reported through onInvalidPromoCode.
         */
        void onPostPromoCodeSuccess(int response);

        void onInvalidPromoCode();
    }

    /**
     * Коллбэк списка OAuth-вендоров
     */
    public interface VendorsCallback extends ControllerCallback {
        void onVendorsAvailable(List<OauthVendor> vendors);
    }

    /**
     * Коллбэк получения платежных систем
     */
    public interface PaymentTypeCallback<DataResponse> extends Callback {
        /**
         * Функция обработчик успешного получения данных
         *
         * @param responseData дата response после парсинга
         */
        void onGetPaymentTypesSuccess(DataResponse responseData);

        /**
         * Функция обработчик ошибок, когда нет ответа с данными
         */
        void onNoPaymentTypes();

    }

    /**
     * Коллбэк для загрузки настроек фотополосы
     */
    public interface PhotolineOptionsCallback extends ObjectCallback<PhotolineOptionsResponse> {
        /**
         * Extends ObjectCallback<PhotolineOptionsResponse>, so the options arrive through
         * onObjectReceived. This method is a further outcome next to onError.
         */
        void onPublishForbidden();
    }


    /**
     * Коллбэк персонального промо
     */
    public interface PersonalPromoCallback extends ControllerCallback {

        /**
         * Промо получено
         *
         * @param recipient Получатель
         * @param promoText Текст промо
         */
        void onPromoReady(IHoroscopeRecipient recipient, String promoText);
    }

    // ========================================================================
    // section FORM
    // ========================================================================

    public interface FormBuilderCallback extends ControllerCallback {

        /**
         * Коллбэк формы
         *
         * @param formBuilder Форма
         */
        void onFormAvailable(FormBuilder formBuilder);
    }

    /**
     * Коллбэк отправки формы
     */
    public interface FormPostCallback extends ControllerCallback {

        /**
         * Коллбэк успешной отправки формы
         *
         * @param response Ответ API
         */
        void onSuccess(String response);

        /**
         * Коллбэк некорректной формы
         *
         * @param formBuilder Ответ API
         */
        void onFormInvalid(FormBuilder formBuilder);
    }

    // ========================================================================
    // section GEO
    // ========================================================================

    /**
     * Коллбэк местоположения
     */
    public interface GeolistCallback extends ControllerCallback {

        /**
         * Коллбэк успеха появления списка местоположений
         *
         * @param type     Тип
         * @param response Ответ API
         */
        void onGeolistAvailable(String type, List<GeoItem> response);
    }

    // ========================================================================
    // section INTERESTS
    // ========================================================================

    /**
     * Коллбэк интересов
     */
    public interface InterestsCallback extends ControllerCallback {

        /**
         * Коллбэк успеха появления списка интересов
         *
         * @param type      Тип
         * @param interests Интересы
         */
        void onInterestsAvailable(String type, List<IInterest> interests);

    }

    /**
     * Коллбэк контактов папки сообщений
     */
    public interface ContactsForMessageFolderCallback extends ControllerCallback {

        /**
         * Коллбэк на появление контактов переписки
         *
         * @param response     Контакты
         * @param folder       Папка
         * @param page         Страница
         */
        void onContactsLoaded(List<IContact> response, MessageFolder folder, int page, int lastElements);

        /**
         * Коллбэк на пустую папку
         *
         * @param folder Папка
         */
        void onNoContactsLoaded(MessageFolder folder);
    }

    // ========================================================================
    // section LOGIN
    // ========================================================================

    /**
     * Коллбэк аутентификации
     */
    public interface LoginCallback extends ControllerCallback {

        /**
         * Коллбэк авторизации
         *
         * @param responseData Ответ API
         */
        void onAuthorize(boolean responseData);

        /**
         * Коллбэк проваленной аутентификации
         *
         * @param error Ошибка
         */
        void onCredentialsIncorrect(String error);
    }

    // ========================================================================
    // section LOGOUT
    // ========================================================================

    /**
     * Коллбэк выхода
     */
    public interface LogOutCallback extends ControllerCallback {

        /**
         * Коллбэк успешного выхода из аккаунта
         *
         * @param response Ответ API
         */
        void onLogout(String response);


        /**
         * Коллбэк ошибки при выходе из аккаунта
         */
        void onLogoutError(@Nullable String errorInfo);
    }

    // ========================================================================
    // section REGISTRATION
    // ========================================================================

    /**
     * Коллбэк регистрации
     */
    public interface RegistrationCallback extends ControllerCallback {

        /**
         * Коллбэк успешной регистрации
         *
         * @param profileMini Профиль
         * @param response    Ответ API
         */
        void onRegistrationComplete(IProfileMini profileMini, String response);

        /**
         * Коллбэк некорректной формы
         *
         * @param formBuilder Форма
         */
        void onFormInvalid(FormBuilder formBuilder);
    }

    // ========================================================================
    // section SETTING
    // ========================================================================

    /**
     * Коллбэк удаления аккаута
     */
    public interface SettingDeleteCallback extends ControllerCallback {

        /**
         * Коллбэк успешно удаления аккаунта
         */
        void onDeleteSuccess();

        /**
         * Коллбэк ошибки удаления аккаунта
         */
        void onEmailError();
    }

    /**
     * Коллбэк редактирования настроек
     */
    public interface SettingChangeCallback extends ControllerCallback {

        /**
         * Коллбэк успеха изменения настроек
         */
        void onSettingsChangeSuccess();
    }

    // ========================================================================
    // section RESTORE PASSWORD
    // ========================================================================

    /**
     * Коллбэк восстановления пароля
     */
    public interface RestoreCallback extends ControllerCallback {

        /**
         * Коллбэк успеха восстановления пароля
         */
        void onRestoreSuccess();

        /**
         * Коллбэк ошибки восстановления пароля
         */
        void onRestoreError();
    }

    // ========================================================================
    // section USER ORDER
    // ========================================================================

    /**
     * Коллбэк загрузки подарков
     */
    public interface GiftsCallback extends ControllerCallback {
        void onGiftsLoaded(IGiftProducts gifts);
    }

    // ========================================================================
    // section VIP
    // ========================================================================
    /**
     * Коллбэк вип фич
     */
    public interface CheckFeaturesCallback extends ControllerCallback {

        /**
         * При удачном получении списка функций
         *
         * @param features Коллекция функций
         */
        void onFeaturesReceived(IFeatureList features);
    }

    // ========================================================================
    // section ICE BRAKER
    // ========================================================================
    /**
     * Коллбэк для прорыва отказов
     */
    public interface IceBrakerCallback extends ControllerCallback {
        void onIceBrakeSuccess();
    }

    // ========================================================================
    // section INCOGNITO
    // ========================================================================
    /**
     * Коллбэк статуса инкогнито
     */
    public interface IncognitoStatusCallback extends ControllerCallback {
        /**
         * Функция обработчик для получения успешного доступа к инкогнито
         *
         * @param incognitoStatus - объект полученный с реста
         */
        void onAccessToIncognitoApprovedOrPending(IIncognitoStatus incognitoStatus);

        /**
         * Функция обработчик для получения не успешного доступа к инкогнито
         *
         * @param incognitoStatus - объект полученный с реста
         */
        void onAccessToIncognitoDeclined(IIncognitoStatus incognitoStatus);

        /**
         * Функция обработчик для получения профиля забаненого пользователя
         */
        void onIncognitoProfileBlocked();
    }

    /**
     * Коллбэк карточки анкеты
     */
    public interface AnketaCallback extends ControllerCallback {

        /**
         * Пришла анкета с апи
         *
         * @param profile профиль
         */
        void onAnketaLoaded(Profile profile);

        /**
         * Если пользователь в игноре
         */
        void onInIgnored();

        /**
         * Если пользователь заблокирован
         */
        void onAnketaBlocked();
    }

    // ========================================================================
    // section VIP ABILITY
    // ========================================================================
    /**
     * Коллбэк для вип доступности
     */
    public interface AbilityCallback extends ControllerCallback {

        /**
         * При удачном получении проверки на вип доступность
         */
        void onAbilitySuccess();

        /**
         * При ошибке проверки на вип доступность
         */
        void onAbilityFailed();
    }

    /**
     * Коллбэк получения креденшалов
     */
    public interface CredentialsCallback extends ControllerCallback {

        /**
         * Коллбэк успешного получения креденшалов
         *
         * @param credentials Данные креденшалов
         */
        void onCredentials(ICredentials credentials);
    }

    /**
     * Коллбэк получения доступных методов верификации
     */
    public interface AllowedMethodsCallback extends ControllerCallback {

        /**
         * Коллбэк успешного получения доступных методов
         *
         * @param verificationInfo Данные верификации
         */
        void onGetAllowedMethodsSuccess(IVerificationInfo verificationInfo);

    }

    /**
     * Коллбэк загрузки фото
     */
    public interface PhotoUploadCallback extends ControllerCallback {
        /**
         * Коллбэк успеха отправки
         */
        void onUploaded();

        /**
         * Коллбэк ошибки фото - не подходит соотношение сторон
         */
        void onPhotoUnsupportedAspectRatio();

        /**
         * Коллбэк ошибки фото - маленький размер
         */
        void onPhotoTooSmall();

        /**
         * Коллбэк ошибки фото - фото повреждено или невалидный формат
         */
        void onPhotoCorrupted();
    }

    /**
     * Коллбэк получения статуса одобрения фото
     */
    public interface PhotoModerationStatusCallback extends ControllerCallback {
        /**
         * метод вызывается при получении статуса фото
         *
         * @param status статус фото
         */
        void onStatus(PhotoModerationStatus status);
    }

    /**
     * Коллбэк получения жеста, который надо показать
     */
    public interface PhotoGesturePickCallback extends ControllerCallback {
        void onGesturePicked(PhotoGesture gesture);
    }

    /**
     * Коллбэк отказа от gdpr
     */
    public interface GdprRejectCallback extends ControllerCallback {
        /**
         * При удачной отправке отказа от gdpr
         */
        void onSuccess();

        /**
         * При необходимости ввести пароль
         */
        void onNeedPassword();
    }

    /**
     * Extends Callback directly, so success is the only outcome this interface reports.
     */
    public interface TicketCallback extends Callback {
        /**
         * При удачной отправке тикета
         */
        void onSuccess();
    }

    /**
     * Both outcomes of the check are reported here; there is no onError.
     */
    public interface TestPasswordCallback extends Callback {
        /**
         * При успешной проверке пароля
         */
        void onTestSuccess();

        /**
         * При неудачной проверке пароля
         */
        void onTestFail();
    }

    /**
     * Коллбэк успешного получения времени отмены gdpr
     */
    public interface GdprStatusCallback extends Callback {
        /**
         * При удачном получении времени отмены gdpr
         */
        void onGetTimeSuccess(long timeEnd);

        /**
         * При недоступности gdpr
         */
        void onGdbrUnavailable();
    }

    /**
     * Коллбэк на успех отправки запроса в чат технической поддержки
     */
    public interface SendSupportFormCallback extends ApiSuccessCallback {

        /**
         * Невалидный ввод
         */
        void onInvalidInput(String fields[]);

        /**
         * Ошибка, если превышено число обращений в поддержку
         */
        void onToManySupport();
    }

    /**
     * Despite the name, this is a ControllerCallback, so implementers also handle onError.
     */
    public interface ConfirmationUrl extends ControllerCallback {

        void onConfirmationUrlReceived(String confirmationUrl);
    }
}
