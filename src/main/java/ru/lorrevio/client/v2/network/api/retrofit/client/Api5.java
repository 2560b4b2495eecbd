package ru.lorrevio.client.v2.network.api.retrofit.client;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.lorrevio.client.v2.network.api.retrofit.request.v5.AddCommentRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.AddComplaintRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.AppsFlyerIntentRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.ContactIdsRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.EnabledFlagRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.EvaluationRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.InterestsRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LocationPostRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginBySecretRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginGoogleV3OauthRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthByCodeRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PhotoIdsRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseByCoinsRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseGiftRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseTokenRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendLocationMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendPhotoMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.StickerRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.UploadSocialPhotosRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.UploadSocialPhotosStatusRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.AlbumResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.AttachAlbumResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.CommentResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.ContactsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.CredentialsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.EmailConfirmationResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.EnabledFlagResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.EvaluationResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.FolderResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.FormBuilderResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetAlbumsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetFoldersResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetGeoListResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetGiftsProductsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetGiftsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetMessagesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetPhotoCommentsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetPhotoUploadingUrlResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetPromoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetStickersResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.IncognitoStatusResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.InterestsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.LoginResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.MiniProfileResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.NotificationsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.OauthVendorsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.PhoneConfirmResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.PhotolineResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.ProductResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.ProductsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.ProfileResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.PurchaseTokenResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RatePhotoRatingResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RegistrationResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RetrofitResponseApi5;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.SettingsListResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.TestsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.UploadPhotoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.UploadSocialPhotosResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.UploadSocialPhotosStatusResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotosPurchase;
import ru.lorrevio.client.v2.view.feature.FeaturePurchase;

public interface Api5 {

    //<editor-fold desc="Конакты">

    /**
     * Отметить анкету как "Избранная"
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @POST("users/{anketaId}/favorite/")
    Call<RetrofitResponseApi5> addAnketaToFavourite(@Path("anketaId") int anketaId);

    /**
     * Добавить анкету в игнорируемые
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @POST("users/{anketaId}/ignore/")
    Call<RetrofitResponseApi5> addAnketaToIgnore(@Path("anketaId") int anketaId);

    /**
     * Пожаловаться на анкету
     *
     * @param anketaId  id анкеты
     * @param post_data данные, сопровождающие запрос
     * @return Запрос
     */
    @POST("complaint/add/{anketaId}/")
    Call<RetrofitResponseApi5> addComplaint(@Path("anketaId") int anketaId,
                                            @Body AddComplaintRequest post_data);

    /**
     * Добавляет коментарий к фотографии профиля
     *
     * @param anketaId  id анкеты
     * @param photoId   id фотографии
     * @param post_data сообщение для для отправки
     * @return Запрос
     */
    @POST("users/{anketaId}/photos/{photoId}/comments/")
    Call<CommentResponse> addPhotoComment(@Path("anketaId") int anketaId,
                                          @Path("photoId") long photoId,
                                          @Body AddCommentRequest post_data);

    /**
     * Подтвердить доступ к инкогнито контакту
     *
     * @param anketaId  id анкеты
     * @return Ответ в POJO
     */
    @POST("incognito/{anketaId}/approve/")
    Call<RetrofitResponseApi5> approveIncognitoAccess(@Path("anketaId") int anketaId);

    /**
     * Проверяет статус звонка для подтверждения телефона
     *
     * @return Запрос
     */
    @GET("call_status/")
    Call<PhoneConfirmResponse> checkConfirmCallStatus();

    /**
     * Очищает папку контактов
     *
     * @param folderId ID папки
     * @return Запрос
     */
    @POST("folders/{folderId}/clear/")
    Call<RetrofitResponseApi5> clearMessageFolder(@Path("folderId") int folderId);

    /**
     * Create photo album
     *
     * @param post_data данные, сопровождающие запрос
     * @return Запрос
     */
    @POST("albums/")
    Call<AlbumResponse> createAlbum(@Body RequestBody post_data);

    /**
     * Создаёт папку контактов
     *
     * @return Запрос
     */
    @POST("folders/")
    Call<FolderResponse> createFolder(@Body RequestBody post_data);

    /**
     * Отклонить доступ к инкогнито контакту
     *
     * @param anketaId  id анкеты
     * @return Ответ в POJO
     */
    @POST("incognito/{anketaId}/decline/")
    Call<RetrofitResponseApi5> declineIncognitoAccess(@Path("anketaId") int anketaId);

    /**
     * Delete photo album
     *
     * @param album_id ID фотоальбома
     * @return Запрос
     */
    @DELETE("albums/{albumId}/")
    Call<RetrofitResponseApi5> deleteAlbum(@Path("albumId") long album_id);

    /**
     * Удаляет папку контактов
     *
     * @param folderId ID папки
     * @return Запрос
     */
    @DELETE("folders/{folderId}/")
    Call<RetrofitResponseApi5> deleteFolder(@Path("folderId") int folderId);

    /**
     * Удаляет анкеты из игнорируемых
     */
    @HTTP(method = "DELETE", path = "contacts/", hasBody = true)
    Call<RetrofitResponseApi5> deleteIgnoredContacts(@Body ContactIdsRequest postData);

    /**
     * Delete photo
     *
     * @param photo_id идентификатор фотографии
     * @param anketaId id анкеты
     */
    @DELETE("photos/{photoId}/")
    Call<RetrofitResponseApi5> deletePhoto(@Path("photoId") long photo_id,
                                           @Query("anketaId") int anketaId);

    /**
     * Удаляет комментарий к фотографии профиля
     *
     * @param anketaId  id анкеты
     * @param photoId   id фотографии
     * @param commentId id комментария
     * @return Запрос
     */
    @DELETE("users/{anketaId}/photos/{photoId}/comments/{commentId}/")
    Call<RetrofitResponseApi5> deletePhotoComment(@Path("anketaId") int anketaId,
                                                  @Path("photoId") long photoId,
                                                  @Path("commentId") int commentId);

    /**
     * Удаляет множество фотографий
     *
     * @param post_data массив с id фотографий, предназначенных для удаления
     * @return Запрос
     */
    @POST("photos/delete/")
    Call<RetrofitResponseApi5> deletePhotos(@Body PhotoIdsRequest post_data);

    /**
     * Edit photo album
     *
     * @param album_id  ID фотоальбома
     * @param post_data Данные, сопровождающие запрос
     * @return Запрос
     */
    @PUT("albums/{albumId}/")
    Call<RetrofitResponseApi5> editAlbum(@Path("albumId") long album_id,
                                         @Body RequestBody post_data);

    /**
     * Редактирует параметры папки контактов
     *
     * @param folderId  id Папки
     * @param post_data Означает тело PUT
     * @return Запрос
     */
    @PUT("folders/{folderId}/")
    Call<FolderResponse> editFolder(@Path("folderId") int folderId,
                                    @Body RequestBody post_data);

    /**
     * @return The {@link Call} with a response type for Request
     */
    @PUT("photos/{photoId}/")
    Call<FormBuilderResponse> editPhoto(@Path("photoId") long photoId, @Body RequestBody post_data);

    /**
     * Редактирование данных из формы.
     *
     * @param postData данные, сопровождающие запрос
     * @return Запрос
     */
    @PUT("question_groups/")
    Call<FormBuilderResponse> editQuestionGroups(@Query("tag") String field,
                                                 @Body RequestBody postData);

    /**
     * Редактирование данных из формы.
     *
     * @param postData данные, сопровождающие запрос
     * @return Запрос
     */
    @PUT("question_groups/")
    Call<FormBuilderResponse> editQuestionGroups(@Body RequestBody postData);

    /**
     * Отправляет оценку
     */
    @POST("evaluation/add/")
    Call<EvaluationResponse> evaluate(@Body EvaluationRequest postData);

    /**
     * Получает параметры для a/b тестирования
     *
     * @param testsId id Теста
     * @return Запрос
     */
    @GET("abtest/tests/")
    Call<TestsResponse> getABTests(@Query("testsId") String testsId);

    /**
     * Get all user's albums
     *
     * @param anketaId ID пользователя
     * @return Запрос
     */
    @GET("users/{anketaId}/albums/")
    Call<GetAlbumsResponse> getAlbums(@Path("anketaId") int anketaId);

    /**
     * Get all user's albums
     *
     * @param anketaId ID пользователя
     * @param photos   Yes, if in response include one of the photos for the album
     * @param limit    How many album contains into response
     * @return Запрос
     */
    @GET("users/{anketaId}/albums/photos/")
    Call<GetAlbumsResponse> getAlbums(@Path("anketaId") int anketaId,
                                      @Query("photos") boolean photos,
                                      @Query("limit") int limit);

    /**
     * Получает список всех контанктов, отсортированных в обратном хронологическом порядке
     *
     * @return Запрос
     */
    @GET("contacts/all/")
    Call<ContactsResponse> getAllContacts(@Query("status") String statuses,
                                          @Query("limit") int limit,
                                          @Query("offset") int offset,
                                          @Query("lastMessage") boolean lastMessage);

    /**
     * Получает текущую настройку автоматического определение локации при поиске пользователей
     *
     * @return Ответ в POJO
     */
    @GET("settings/geo/auto_detect_location/")
    Call<EnabledFlagResponse> getAutoDetectLocationEnabled();

    /**
     * Получает контакты, связвнные с папкой. Сообщения отсортированы в обратном хронологическом порядке
     *
     * @param folderId    ID папки
     * @param statuses    список идентификаторов статусов, которые должны быть получены
     * @param limit       Ограничение для результата
     * @param offset      Сдвиг выборки
     * @param lastMessage
     * @return Запрос
     */
    @GET("folders/{folderId}/contacts/")
    Call<ContactsResponse> getContacts(@Path("folderId") int folderId,
                                       @Query("status") String statuses,
                                       @Query("limit") int limit,
                                       @Query("offset") int offset,
                                       @Query("lastMessage") boolean lastMessage);

    /**
     * Takes no arguments. The request carries only what the Retrofit instance adds to every call.
     */
    @GET("credentials/")
    Call<CredentialsResponse> getCredentials();

    /**
     * @return Request
     */
    @GET("albums/{albumId}/edit/")
    Call<FormBuilderResponse> getEditingAlbumForm(@Path("albumId") long albumId);

    /**
     * Получает параметры формы редактирования папки контактов
     *
     * @return Запрос
     */
    @GET("folders/{folderId}/edit/")
    Call<FormBuilderResponse> getEditingFolderForm(@Path("folderId") int folderId);

    /**
     * photoId is a long here, as in editPhoto, which PUTs the filled form back to
     * photos/{photoId}/. A value outside int range must still arrive as a long.
     */
    @GET("photos/{photoId}/edit/")
    Call<FormBuilderResponse> getEditingPhotoForm(@Path("photoId") long photoId);

    /**
     * A GET with no parameters. The reply is parsed into EmailConfirmationResponse.
     */
    @GET("registration/confirm_email/")
    Call<EmailConfirmationResponse> getEmailConfirmation();

    /**
     * Возвращает папку
     *
     * @param folderId ID Папки
     * @return Запрос
     */
    @GET("folders/{folderId}/")
    Call<FolderResponse> getFolder(@Path("folderId") int folderId);

    /**
     * Возвращает полный список папок
     *
     * @return Запрос
     */
    @GET("folders/")
    Call<GetFoldersResponse> getFolders();

    /**
     * Get country, city and district list
     *
     * @return Список
     */
    @GET("geo_list/")
    Call<GetGeoListResponse> getGeoList();

    /**
     * получает список городов по названию или части названия
     *
     * @param location подстрока расположения
     * @return Список
     */
    @GET("geo_list/")
    Call<GetGeoListResponse> getGeoListByLocation(@Query("location") String location);

    /**
     * Получает список подарков, которые доступны для покупки анкете
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @GET("products/gift/")
    Call<GetGiftsProductsResponse> getGiftProducts(@Query("anketaId") int anketaId, @Query("tag") String tag);

    /**
     * limit and offset are primitives, so both are always sent. Paging forward means raising
     * offset by limit each time, for example 0, 20, 40 with limit 20.
     */
    @GET("users/{anketaId}/gifts/")
    Call<GetGiftsResponse> getGifts(@Path("anketaId") int anketaId,
                                    @Query("limit") int limit,
                                    @Query("offset") int offset);

    /**
     * Получает исходящий статус запроса на получение доступа к инкогнито контакту
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @GET("incognito/{anketaId}/outgoing-status/")
    Call<IncognitoStatusResponse> getIncognitoOutgoingStatus(@Path("anketaId") int anketaId);

    /**
     * Возвращает группы интересов и их статус, отобранные пользователем
     *
     * @return Запрос
     */
    @GET("interests/")
    Call<InterestsResponse> getInterests();

    /**
     * Получает список интересов пользователя
     *
     * @param anketaId id анкеты пользователя, чьи интересы запращиваются
     * @return Запрос
     */
    @GET("interests/{anketaId}/")
    Call<InterestsResponse> getInterests(@Path("anketaId") int anketaId);

    /**
     * Получает форму авторизации
     *
     * @return Запрос
     */
    @GET("login/builder/")
    Call<FormBuilderResponse> getLoginForm();

    /**
     * Возвращает историю переписки
     *
     * @param anketaId anketaId
     * @param limit    лимит
     * @param offset   смещение
     * @return Запрос
     */
    @GET("users/{anketaId}/chat/")
    Call<GetMessagesResponse> getMessages(@Path("anketaId") int anketaId,
                                          @Query("limit") int limit,
                                          @Query("offset") int offset);

    /**
     * Получает краткую информацию о пользователе
     *
     * @return Запрос
     */
    @GET("profile/mini/")
    Call<MiniProfileResponse> getMiniProfile();

    /**
     * Reads the album creation form. The filled form is posted back as a raw RequestBody through
     * createAlbum. getEditingAlbumForm is the counterpart for an existing album id.
     */
    @GET("albums/new/")
    Call<FormBuilderResponse> getNewAlbumForm();

    /**
     * Получает параметры формы добавления папки контактов
     *
     * @return Запрос
     */
    @GET("folders/new/")
    Call<FormBuilderResponse> getNewFolderForm();

    /**
     * Возвращает группы уведомлений
     *
     * @return Запрос
     */
    @GET("notifications/")
    Call<NotificationsResponse> getNotificationGroups();

    /**
     * Возвращает список уведомлений для представления в списке
     *
     * @param tag    вид уведомлений
     * @param limit  соотв.
     * @param offset соотв.
     * @return Запрос
     */
    @GET("notifications/{tag}/")
    Call<NotificationsResponse> getNotifications(@Path("tag") String tag,
                                                 @Query("limit") int limit,
                                                 @Query("offset") int offset);

    /**
     * A GET with no parameters. Returns the OAuth vendor list in OauthVendorsResponse.
     */
    @GET("oauth/vendors/")
    Call<OauthVendorsResponse> getOauthVendors();

    /**
     * @return Запрос
     */
    @GET("anketa/blockgreeting/")
    Call<FormBuilderResponse> getPersonalGreetingForm();

    /**
     * @return Запрос
     */
    @GET("anketa/blockpersonal/")
    Call<FormBuilderResponse> getPersonalNameForm();

    /**
     * Получает комментарии к фотографии профиля
     *
     * @param anketaId  id анкеты
     * @param photoId   id фотографии
     * @param commentId используется для загрузки последующих страниц
     * @param limit     предельное кол-во сообщений в одной странице
     * @return Запрос
     */
    @GET("users/{anketaId}/photos/{photoId}/comments/")
    Call<GetPhotoCommentsResponse> getPhotoComments(@Path("anketaId") int anketaId, @Path("photoId") long photoId,
                                                    @Query("commentId") int commentId,
                                                    @Query("limit") int limit);


    /**
     * @param albumId ID фотоальбома, в котором будет лежать фото
     * @return The {@link Call} with a response type for Request
     */
    @GET("photos/upload/")
    Call<GetPhotoUploadingUrlResponse> getPhotoUploadingUrl(@Query("albumId") long albumId);

    /**
     * Возвращает список фотографий для фотолайна
     *
     * @param limit          ограничение
     * @param offset         сдвиг
     * @param lid            идентификатор местоположения
     * @param oppositeGender если true, то выведет противоположный гендер
     * @return Запрос
     */
    @GET("photoline/")
    Call<PhotolineResponse> getPhotoline(@Query("limit") int limit,
                                         @Query("offset") int offset,
                                         @Query("lid") int lid,
                                         @Query("oppositeGender") boolean oppositeGender);

    /**
     * Получение формы добавления в фото-линейку
     *
     * @return Запрос
     */
    @GET("photoline/add/")
    Call<FormBuilderResponse> getPhotolineForm();

    /**
     * Get photos from the album
     *
     * @param anketaId ID пользователя
     * @param album_id ID фотоальбома
     * @param offset   Сдвиг выборки
     * @param limit    How many photos contains into response
     * @return Запрос
     */
    @GET("users/{anketaId}/albums/{albumId}/photos/")
    Call<AlbumResponse> getPhotosForAlbum(@Path("anketaId") int anketaId,
                                          @Path("albumId") long album_id,
                                          @Query("limit") int limit,
                                          @Query("offset") int offset);

    /**
     * Возвращает все доступные продукты для покупки
     *
     * @return Запрос
     */
    @GET("products/google_play/")
    Call<ProductsResponse> getProducts();

    /**
     * Загружает профиль аутентифицированного пользователя
     *
     * @return Запрос
     */
    @GET("profile/")
    Call<ProfileResponse> getProfile();

    /**
     * Загружает профиль пользователя
     *
     * @param placeCode id расположения, с которого пришел запрос
     * @return Запрос
     */
    @GET("users/{anketaId}/")
    Call<ProfileResponse> getProfile(@Path("anketaId")int anketaId, @Query("placeCode") int placeCode);

    /**
     * Загружает профиль пользователя
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @GET("users/{anketaId}/")
    Call<ProfileResponse> getProfile(@Path("anketaId") int anketaId);

    /**
     * Same path as the other getProfile overloads, and the overload chosen depends on the Java
     * type of the second argument. A boolean picks this one and sends makeHit. An int picks the
     * placeCode overload instead. makeHit is always sent, so passing false sends makeHit=false
     * rather than leaving the parameter out.
     */
    @GET("users/{anketaId}/")
    Call<ProfileResponse> getProfile(@Path("anketaId") int anketaId, @Query("makeHit") boolean makeHit);

    /**
     * A GET with no parameters. The reply is parsed into GetPromoResponse.
     */
    @GET("promo/")
    Call<GetPromoResponse> getPromo();

    /**
     * Despite the "get" in its name, this is a POST. The PurchaseTokenRequest body is serialized
     * by the converter the Retrofit instance was built with.
     */
    @POST("products/google_play/tokenize/")
    Call<PurchaseTokenResponse> getPurchaseToken(@Body PurchaseTokenRequest postData);

    /**
     * Reads every question group. The filled form is sent back as a raw RequestBody through
     * editQuestionGroups, a PUT to the same path.
     */
    @GET("question_groups/")
    Call<FormBuilderResponse> getQuestionGroups();

    /**
     * The tag overload of getQuestionGroups. Retrofit leaves out a null String query, so passing
     * null here sends the same request as the no-argument overload. An empty string still sends
     * "tag=". editQuestionGroups follows the same rule for its PUT to this path.
     */
    @GET("question_groups/")
    Call<FormBuilderResponse> getQuestionGroups(@Query("tag") String field);

    /**
     * Reads the form that saveRealStatusForm later posts back to get_real/.
     */
    @GET("get_real/")
    Call<FormBuilderResponse> getRealStatusForm();

    /**
     * Получение формы восстановления пароля
     *
     * @return Запрос
     */
    @GET("profile/restore_password/")
    Call<FormBuilderResponse> getRecoveryPasswordForm();

    /**
     * Получает форму регистрации
     *
     * @return Запрос
     */
    @GET("registration/")
    Call<FormBuilderResponse> getRegistrationForm();

    /**
     * Получает форму регистрации
     *
     * @param lat широта
     * @param lng долгота
     * @return Запрос
     */
    @GET("registration/")
    Call<FormBuilderResponse> getRegistrationForm(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * Get settings list
     *
     * @return Запрос
     */
    @GET("settings/")
    Call<SettingsListResponse> getSettings();

    /**
     * Get Form Builder settings form
     *
     * @return Запрос
     */
    @GET("settings/{tag}/edit/")
    Call<FormBuilderResponse> getSettingsForm(@Path("tag") String tag);

    /**
     * Получаем статус загрузки фото
     *
     * @param post_data - пост данные запроса
     * @return Ответ
     */
    @POST("photos/upload_from_social_networks/request_info/")
    Call<UploadSocialPhotosStatusResponse> getSocialPhotosUploadStatus(@Body UploadSocialPhotosStatusRequest post_data);

    /**
     * Возвращает все доступные стикеры
     *
     * @return Запрос
     */
    @GET("contacts/stickers/")
    Call<GetStickersResponse> getStickers();

    /**
     * Возвращает все доступные подписки для покупки
     *
     * @return Запрос
     */
    @GET("products/google_play_subscriptions/")
    Call<ProductsResponse> getSubscriptions();

    /**
     * Возвращает список последних фотографий пользователя c limit & offset
     *
     * @param limit  ограничение
     * @param offset сдвиг
     * @return Запрос
     */
    @GET("users/albumAttach/photos/")
    Call<AttachAlbumResponse> getUserAlbumAttachPhotos(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * Добавляет контакты в игнорируемые
     *
     * @param post_data Список id контактов
     * @return Запрос
     */
    @POST("contacts/ignore/")
    Call<RetrofitResponseApi5> ignoreContacts(@Body ContactIdsRequest post_data);

    /**
     * The body is a raw RequestBody, so Retrofit's converter is skipped. The caller has to encode
     * the form fields and set the content type. The path matches getLoginForm, which reads the
     * form this body fills. Unlike the other login overload, no partnerId or uuid is added to the
     * URL.
     */
    @POST("login/builder/")
    Call<LoginResponse> login(@Body RequestBody postData);

    /**
     * Возвращает токен аутентификации
     *
     * @return Запрос
     */
    @POST("login/")
    Call<LoginResponse> login(@Body LoginRequest postData, @Query("partnerId") String partnerId, @Query("uuid") String deviceUuid);

    /**
     * The query key on the wire is linkId, whatever the Java parameter is named. A null value is
     * left out of the URL.
     */
    @POST("oauth/auth/code/")
    Call<LoginResponse> loginByCodeOauth(@Body LoginOauthByCodeRequest postData, @Query("linkId") String partId);

    /**
     * Unlike the other login calls, no partner, link or device id goes into the URL. Only the
     * converted LoginBySecretRequest body is sent.
     */
    @POST("login/secret/")
    Call<LoginResponse> loginBySecret(@Body LoginBySecretRequest postData);

    /**
     * The partnerId argument is sent under the query key linkId. A null partnerId is left out of
     * the URL.
     */
    @POST("oauth/google/v3/")
    Call<LoginResponse> loginGoogleOauth(@Body LoginGoogleV3OauthRequest postData, @Query("linkId") String partnerId);

    /**
     * The partnerId argument is sent under the query key linkId, as in the other OAuth logins and
     * register. A null partnerId is left out of the URL.
     */
    @POST("oauth/auth/")
    Call<LoginResponse> loginOauth(@Body LoginOauthRequest postData, @Query("linkId") String partnerId);

    /**
     * @return Запрос
     */
    @GET("logout/")
    Call<RetrofitResponseApi5> logout();

    /**
     * Переносит контакты в указанную папку
     *
     * @param post_data Список переносимых id контактов
     * @param folderId  id Папки
     * @return Запрос
     */
    @POST("contacts/move/")
    Call<RetrofitResponseApi5> moveContacts(@Body ContactIdsRequest post_data, @Query("folderId") int folderId);

    /**
     * Перемещает фотографии в другой фотоальбом
     */
    @POST("photos/move/")
    Call<RetrofitResponseApi5> movePhotos(@Body PhotoIdsRequest post_data);

    /**
     * Sent as a GET with no parameters or body. Only the generic RetrofitResponseApi5 is parsed
     * from the reply.
     */
    @GET("abtest/vip_first_purchase/")
    Call<RetrofitResponseApi5> notifyVipPurchased();

    //</editor-fold>

    /**
     * Редактирование данных из формы.
     *
     * @return Запрос
     */
    @POST("anketa/blockgreeting/")
    Call<FormBuilderResponse> postPersonalGreetingForm(@Body RequestBody postData);

    /**
     * @return Запрос
     */
    @POST("anketa/blockpersonal/")
    Call<FormBuilderResponse> postPersonalNameForm(@Body RequestBody postData);

    /**
     * Голосует за фотографию в фоторейтинге
     */
    @POST("photorating/{ratingId}/photos/{photoId}/")
    Call<RatePhotoRatingResponse> postPhotoratingPhoto(@Path("ratingId") int ratingId,
                                                       @Path("photoId") long photoId,
                                                       @Query("vote") int vote,
                                                       @Query("sourceId") int sourceId);

    /**
     * Coordinates travel in the converted LocationPostRequest body, not in the query string,
     * unlike getRegistrationForm, which sends lat and lng as query values.
     */
    @POST("profile/update_coords/")
    Call<RetrofitResponseApi5> postProfileLocation(@Body LocationPostRequest postData);

    /**
     * Используется для покупки продукта
     *
     * @return Запрос
     */
    @POST("purchase/")
    Call<ProductResponse> purchase(@Body PurchaseRequest postData);

    /**
     * Покупка подарка за монеты
     *
     * @param postData id продута и id анкеты
     * @return Запрос
     */
    @POST("purchase/")
    Call<ProductResponse> purchaseGiftByCoins(@Body PurchaseGiftRequest postData);

    /**
     * Метод позволяет оплатить/купить фоторейтинг
     */
    @POST("photorating/purchase/")
    Call<RatingFeaturedPhotosPurchase> purchasePhotorating(@Body FeaturePurchase featurePurchase);

    /**
     * Покупка продукта за монеты
     */
    @POST("purchase/")
    Call<ProductResponse> purchaseProductByCoins(@Body PurchaseByCoinsRequest postData);

    /**
     * The form body is a raw RequestBody and goes out as the caller built it, with no conversion.
     * The partnerId argument is sent under the query key linkId and is left out when null.
     */
    @POST("registration/")
    Call<RegistrationResponse> register(@Body RequestBody postData, @Query("linkId") String partnerId);

    /**
     * Отправить запрос на получение доступа к инкогнито контакту
     *
     * @param anketaId id анкеты
     * @return Ответ в POJO
     */
    @POST("incognito/{anketaId}/send/")
    Call<RetrofitResponseApi5> requestIncognitoAccess(@Path("anketaId") int anketaId);

    /**
     * Отправляет запрос для восстановления пароля
     *
     * @return Запрос
     */
    @POST("profile/restore_password/")
    Call<FormBuilderResponse> restorePassword(@Body RequestBody postData);

    /**
     * Submits the form read by getRealStatusForm to the same path. The reply is parsed as
     * PhoneConfirmResponse, the type checkConfirmCallStatus uses, and not as FormBuilderResponse.
     */
    @POST("get_real/")
    Call<PhoneConfirmResponse> saveRealStatusForm(@Body RequestBody formData);

    /**
     * Отправить заполненную форму
     *
     * @return Запрос
     */
    @PUT("settings/{tag}/")
    Call<FormBuilderResponse> saveSettingsForm(@Path("tag") String tag, @Body RequestBody postData);

    /**
     * A PUT whose AppsFlyerIntentRequest body goes through the converter. The reply is read only
     * as the generic RetrofitResponseApi5.
     */
    @PUT("appsflyer/update/")
    Call<RetrofitResponseApi5> sendAppsFlyerIntent(@Body AppsFlyerIntentRequest postData);

    /**
     * Send location message
     *
     * @param anketaId Recipient ID
     * @param postData Location data
     * @return Response
     */
    @POST("users/{anketaId}/locate/")
    Call<RetrofitResponseApi5> sendLocationMessage(@Path("anketaId") int anketaId, @Body SendLocationMessageRequest postData);

    /**
     * Send text message
     *
     * @param anketaId Recipient ID
     * @param postData     Message text
     * @return Response
     */
    @POST("users/{anketaId}/post/")
    Call<RetrofitResponseApi5> sendMessage(@Path("anketaId") int anketaId, @Body SendMessageRequest postData);

    /**
     * Methods used to transfer image to the server and then sending it to the user as a message
     *
     * @param anketaId  Recipient ID
     * @param postData data for message
     * @return Response
     */
    @POST("users/{anketaId}/photoMessage/")
    Call<RetrofitResponseApi5> sendPhotoMessage(@Path("anketaId") int anketaId, @Body SendPhotoMessageRequest postData);

    /**
     * Отправляет анкете стикер
     *
     * @param anketaId  Кому отправляем стикер
     * @param postData  id стикера и текст сопровождения
     * @return Запрос
     */
    @POST("users/{anketaId}/sticker/")
    Call<RetrofitResponseApi5> sendStickerToAnketa(@Path("anketaId") int anketaId, @Body StickerRequest postData);

    /**
     * Отправить wink пользователю
     *
     * @param anketaId id анкеты
     * @return Запрос
     */
    @POST("users/{anketaId}/wink/")
    Call<RetrofitResponseApi5> sendWink(@Path("anketaId") int anketaId);

    /**
     * Устанавливает параметра автоматического определения локации при поиске пользователей
     *
     * @param auto_detect флаг включения
     * @return Запрос
     */
    @POST("settings/geo/auto_detect_location/")
    Call<EnabledFlagResponse> setAutoDetectLocationEnabled(@Body EnabledFlagRequest auto_detect);

    /**
     * Устанавливает главную фотографию профиля
     */
    @POST("profile/main_photo/")
    Call<RetrofitResponseApi5> setMainPhoto(@Query("photoId") long photoId);

    /**
     * Обновляет информацию об интересах
     */
    @PUT("interests/")
    Call<RetrofitResponseApi5> updateInterests(@Body InterestsRequest post_data);

    /**
     * Используется для загрузки фотографии, которая выставляется как аватарка
     *
     * @param photo Фотография в формате JPEG
     * @return Запрос
     */
    @Multipart
    @POST("profile/main_photo/")
    Call<UploadPhotoResponse> uploadMainPhoto(@Part MultipartBody.Part photo);

    /**
     * Используется для загрузки фотографии (например, из форм)
     *
     * @param photo    Фотография в формате JPEG
     * @param albumId ID фотоальбома, для добавления фотографии
     * @return Запрос
     */
    @Multipart
    @POST("photos/upload/")
    Call<UploadPhotoResponse> uploadPhoto(@Part MultipartBody.Part photo, @Query("albumId") long albumId);

    /**
     * Загружает фото из социальных сетей
     *
     * @param post_data - пост данные запроса
     * @return Ответ
     */
    @POST("photos/upload_from_social_networks/")
    Call<UploadSocialPhotosResponse> uploadSocialPhotos(@Body UploadSocialPhotosRequest post_data);
}
