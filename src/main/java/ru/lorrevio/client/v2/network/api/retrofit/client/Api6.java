/*
 * Declares the version-6 HTTP endpoints of the client as a Retrofit service interface. On each
 * method, the annotations give the verb and a relative path, and the parameters become query
 * values, path segments, multipart parts or a body serialized by the Retrofit instance's
 * converter. Retrofit builds the implementation at runtime, so no method here has code. Each call
 * returns an unstarted Call that the caller runs with execute or enqueue, and a Call can run only
 * once unless it is cloned. Paths have no leading slash, so they are added to the base URL's path,
 * which must end in a slash. Several overloads differ only in which parameters they send, because
 * primitive query values are always written and cannot be dropped by passing null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.v6.Profile;
import ru.lorrevio.client.model.api.v6.StartScreen;
import ru.lorrevio.client.v2.network.api.retrofit.client.creator.NullableResponse;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.AddToPhotolineRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.AskInterestsRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.ChangeGenderFilter;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.ChangeMainPhotoChangingMode;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.ChangeSearchVisibilityRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.EnableRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.EnabledRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.EncountersRequestPrefs;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.FeatureListRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.FindMeForInvitationRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.GdprRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.HiddenRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.HitListViewRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.MatchViewRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.MessageFilterRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.MigrationRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.MoveAnketaToFolderRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.PasswordRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.PaymentRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RateTicketRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RatingVoteRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RealUserCodeRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RealUserPhoneRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RegisterPushConsumerRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RemoveReasonRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.SubscribeOnPushRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.UnregisterPushConsumerRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.VerificationBySocialAccessTokenRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AbilityResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AddToPhotolineResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AdsAvailableResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.CheckPasswordRequiredResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ComplaintCausesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ComplaintsStateResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.DeleteAllowedResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ElectionEnabledResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ElectionsUrlResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.EmailResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.EroticPhotosEnabled;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ExternalConfirmationUrlResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.FeaturesListResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.FindMeForInvitation;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.GdprResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.GdprStatusResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HitListResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HitListStatisticsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HoroscopePersonalPromoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.InvitationCoinsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.InvitationResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.MainPhotoChangingModeResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.MatchBarResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.MessengerFilterSettings;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ModerationStatusResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.MyIncognito;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.NotificationSubscriptionGroups;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentTypesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolinePostResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineSwitchAvailability;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ProfilesLocationResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PromoCodeResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeatureRatio;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotos;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingPreferencesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingVoteResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RealUserSettingResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RealUserSuccessResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RestoreProfileResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.SearchVisibilityStatusResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.SendComplaintRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.SubscriptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.TestPasswordResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.UpdateCoordRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationGesturePickUp;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationInfoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationPhonePrefixesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationUploadResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VipSettingsResponse;

public interface Api6 {

    /**
     * Sends three named text parts. Retrofit writes each RequestBody as a form-data part named by
     * the bracketed key and uses that body's own media type. The four sendSupportForm overloads
     * share this path and differ only in whether they add a login part and a file part.
     */
    @Multipart
    @POST("support/unauthorized/message/")
    Call<RetrofitResponseApi6> sendSupportForm(@Part(value = "message[name]") RequestBody name,
                                               @Part(value = "message[email]") RequestBody email,
                                               @Part(value = "message[text]") RequestBody text);

    @Multipart
    @POST("support/unauthorized/message/")
    Call<RetrofitResponseApi6> sendSupportForm(@Part(value = "message[name]") RequestBody name,
                                               @Part(value = "message[email]") RequestBody email,
                                               @Part(value = "message[text]") RequestBody text,
                                               @Part MultipartBody.Part file);

    /**
     * Adds a login part to the text-only form. Parts are written in parameter order, so login
     * comes between email and text.
     */
    @Multipart
    @POST("support/unauthorized/message/")
    Call<RetrofitResponseApi6> sendSupportForm(@Part(value = "message[name]") RequestBody name,
                                               @Part(value = "message[email]") RequestBody email,
                                               @Part(value = "message[login]") RequestBody login,
                                               @Part(value = "message[text]") RequestBody text);

    /**
     * Sends all five parts: name, email, login, text and file. Retrofit skips a null RequestBody
     * or null Part instead of writing an empty part, so a null file gives the same body as the
     * overload without a file.
     */
    @Multipart
    @POST("support/unauthorized/message/")
    Call<RetrofitResponseApi6> sendSupportForm(@Part(value = "message[name]") RequestBody name,
                                               @Part(value = "message[email]") RequestBody email,
                                               @Part(value = "message[login]") RequestBody login,
                                               @Part(value = "message[text]") RequestBody text,
                                               @Part MultipartBody.Part file);

    /**
     * A null statusNames is dropped from the URL. The boolean is always sent, as the literal
     * photo=true or photo=false.
     */
    @GET("profiles/my/")
    Call<Profile> getMyProfile(@Query("statusNames") String statusNames, @Query("photo") boolean photo);

    @GET("notifications/subscriptions/")
    Call<NotificationSubscriptionGroups> getNotificationSubscriptionGroups();

    @POST("notifications/subscribeOnPushes/")
    Call<RetrofitResponseApi6> subscribeOnPushes(@Body SubscribeOnPushRequest request);

    /**
     * PUT with no parameters, so Retrofit sends an empty request body, because PUT requires one.
     * NullableResponse is a method annotation, and Retrofit passes method annotations to the
     * converter and call-adapter factories, which are the only place it can affect how the
     * response is read.
     */
    @PUT("incognito/")
    @NullableResponse
    Call<RetrofitResponseApi6> enableIncognito();

    /**
     * Uses the same path as enableIncognito with DELETE and carries the same NullableResponse
     * marker. getIncognito below has no marker and expects a MyIncognito body.
     */
    @DELETE("incognito/")
    @NullableResponse
    Call<RetrofitResponseApi6> disableIncognito();

    @GET("incognito/")
    Call<MyIncognito> getIncognito();

    /**
     * paging[id] is an int, so it is always written. Use this overload to continue from a known
     * id. For example, limit 20 and id 123 give paging[limit]=20, paging[mode] set to the given
     * string, and paging[id]=123.
     */
    @GET("matchbar/")
    Call<MatchBarResponse> getMatchBar(@Query("paging[limit]") int limit,
                                       @Query("paging[mode]") String paginationMode,
                                       @Query("paging[id]") int anketaId);

    /**
     * Leaves paging[id] out of the query entirely, which the int-typed overload above cannot do.
     */
    @GET("matchbar/")
    Call<MatchBarResponse> getMatchBar(@Query("paging[limit]") int limit,
                                       @Query("paging[mode]") String paginationMode);

    @POST("matchbar/viewMatch/")
    Call<RetrofitResponseApi6> viewMatch(@Body MatchViewRequest request);

    /**
     * The invisible-mode switch, the messenger only-liked and only-VIP filters and the
     * erotic-photos switch all send EnabledRequest. A change to that class's serialized fields
     * affects every one of these endpoints.
     */
    @POST("settings/vip/switchInvisibleMode/")
    Call<RetrofitResponseApi6> changeInvisibleMode(@Body EnabledRequest request);

    @GET("settings/vip/settings/")
    Call<VipSettingsResponse> getVipSettings();

    /**
     * Age visibility and last-access-time visibility both send HiddenRequest. The two endpoints
     * differ only in their path.
     */
    @POST("settings/vip/hideOrRevealAge/")
    Call<RetrofitResponseApi6> changeAgeVisibility(@Body HiddenRequest request);

    @POST("settings/vip/hideOrRevealLastAccessTime/")
    Call<RetrofitResponseApi6> changeLastAccessTimeVisibility(@Body HiddenRequest request);

    @POST("settings/vip/changeAgeFilterForMessages/")
    Call<RetrofitResponseApi6> changeMessageAgeFilter(@Body MessageFilterRequest request);

    @GET("settings/messenger_filter/settings/")
    Call<MessengerFilterSettings> getMessengerFilterSettings();

    @POST("settings/messenger_filter/changeGenderFilter/")
    Call<RetrofitResponseApi6> changeGenderFilter(@Body ChangeGenderFilter request);

    /**
     * Start and finish post the same MigrationRequest type to two sibling paths. Only the path
     * tells the server which step is meant.
     */
    @POST("brand_migration/startMigration/")
    Call<RetrofitResponseApi6> startMigration(@Body MigrationRequest request);

    @POST("brand_migration/finishMigration/")
    Call<RetrofitResponseApi6> finishMigration(@Body MigrationRequest request);

    @POST("settings/messenger_filter/switchOnlyLiked/")
    Call<RetrofitResponseApi6> switchOnlyLikedMessageFilter(@Body EnabledRequest request);

    @POST("settings/messenger_filter/switchOnlyVip/")
    Call<RetrofitResponseApi6> switchOnlyVipMessageFilter(@Body EnabledRequest request);

    /**
     * Takes EnableRequest, which is a different class from the EnabledRequest used by the VIP and
     * filter switches. The compiler rejects passing one in place of the other.
     */
    @POST("location/autodetect/")
    Call<RetrofitResponseApi6> setAutodetectLocation(@Body EnableRequest request);

    @GET("settings/profile_visibility/status/")
    Call<SearchVisibilityStatusResponse> getSearchVisibility();

    @POST("settings/profile_visibility/changeProfileVisibility/")
    Call<RetrofitResponseApi6> setSearchVisibilityStatus(@Body ChangeSearchVisibilityRequest request);

    @GET("real_user/phone_prefixes/")
    Call<VerificationPhonePrefixesResponse> getRealPhonePrefixes();

    @GET("real_user/allowed_methods/")
    Call<VerificationInfoResponse> getRealAllowedMethods();

    /**
     * The phone request and the code check below both return RealUserSuccessResponse. They differ
     * in body type: RealUserPhoneRequest here, RealUserCodeRequest there.
     */
    @POST("real_user/requestPhoneVerification/")
    Call<RealUserSuccessResponse> confirmationPhone(@Body RealUserPhoneRequest request);

    @POST("real_user/verifyPhone/")
    Call<RealUserSuccessResponse> confirmationCode(@Body RealUserCodeRequest request);

    /**
     * Asks for the feature list with a POST, so the FeatureListRequest travels in the body rather
     * than as query values.
     */
    @POST("features/")
    Call<FeaturesListResponse> getFeatures(@Body FeatureListRequest request);

    @GET("photoline/main/switch_availability/")
    Call<PhotolineSwitchAvailability> getPhotolineSwitchAvailability();

    @GET("real_user/cascade_confirmation/settings/")
    Call<RealUserSettingResponse> getRealSettings();

    @GET("start_screen/")
    Call<StartScreen> getStartScreen();

    @GET("mobile_invitation/message/")
    Call<InvitationResponse> getInvitationMessage();

    @GET("mobile_invitation/coins/")
    Call<InvitationCoinsResponse> getInvitationCoins();

    /**
     * inviterId is a long placed in the path, so 42 gives mobile_invitation/confirmation/42/. It
     * is a PUT with no body, so Retrofit sends an empty one.
     */
    @PUT("mobile_invitation/confirmation/{inviterId}/")
    Call<RetrofitResponseApi6> confirmInvitationRegistration(@Path("inviterId") long inviterId);

    @GET("photoline/main/")
    Call<PhotolinePostResponse> getPhotoline();

    @POST("photoline/main/publishPhoto/")
    Call<AddToPhotolineResponse> addToPhotoline(@Body AddToPhotolineRequest request);

    /**
     * Takes a raw okhttp3 RequestBody, which Retrofit sends unchanged without the converter. The
     * caller therefore sets the content and the media type itself.
     */
    @POST("pushes/views/")
    Call<RetrofitResponseApi6> sendPushOpen(@Body RequestBody body);

    @POST("add_complaint/")
    Call<RetrofitResponseApi6> sendComplaint(@Body SendComplaintRequest request);

    /**
     * Sends no query string. The overload below adds context, and passing it null sends the same
     * request as this method, because Retrofit drops null query values.
     */
    @GET("real_user/passwordRequirement/")
    Call<CheckPasswordRequiredResponse> getPasswordRequirement();

    /**
     * Password requirement for the given context.
     *
     * @param modeCes value of the "context" query parameter
     */
    @GET("real_user/passwordRequirement/")
    Call<CheckPasswordRequiredResponse> getPasswordRequirement(@Query("context") String modeCes);

    /**
     * A null method drops the query parameter instead of sending an empty value.
     */
    @GET("real_user/external_confirmation_url/")
    Call<ExternalConfirmationUrlResponse> getExternalConfirmationUrl(@Query("method") String method);

    /**
     * Uploading verification photo
     *
     * @param photo - photo file as a multipart part
     */
    @Multipart
    @POST("photo_verification/uploadPhoto/")
    Call<VerificationUploadResponse> uploadVerificationPhoto(@Part MultipartBody.Part photo);

    /**
     * Asks the user to fill in interests
     *
     * @param requestBody request with the user to ask
     */
    @POST("interests/askToFillInterests/")
    Call<RetrofitResponseApi6> askToFillInterests(@Body AskInterestsRequest requestBody);


    /**
     * Can the user be asked to fill in interests?
     *
     * @param userID user id
     */
    @GET("interests/ability_to_ask_to_fill/")
    Call<AbilityResponse> isAbleToAskInterests(@Query("userId") int userID);

    /**
     * Checking password
     *
     * @param passwordRequest - password to check
     */
    @POST("users/password/testPassword/")
    Call<TestPasswordResponse> testPassword(@Body PasswordRequest passwordRequest);

    /**
     * POST with no parameters, so Retrofit supplies an empty body. This switch and
     * switchToRegularPhotoline differ only in their path.
     */
    @POST("photoline/switchToClassAutoDetection/")
    Call<RetrofitResponseApi6> switchToAutoDetectionPhotoline();

    @POST("photoline/switchToRegularClass/")
    Call<RetrofitResponseApi6> switchToRegularPhotoline();

    @GET("gdpr/status/")
    Call<GdprStatusResponse> getGdprStaus();

    /**
     * Giving consent, rejecting the agreement and withdrawing consent all post GdprRequest and
     * read GdprResponse. One request shape serves all three paths.
     */
    @POST("gdpr/giveConsent/")
    Call<GdprResponse> giveConsent(@Body GdprRequest request);

    @POST("gdpr/rejectAgreement/")
    Call<GdprResponse> rejectAgreement(@Body GdprRequest request);

    @POST("gdpr/withdrawConsent/")
    Call<GdprResponse> withdrawConsent(@Body GdprRequest request);

    @GET("elections/enabled/")
    Call<ElectionEnabledResponse> isElectionsEnabled();

    @GET("elections/about_url/")
    Call<ElectionsUrlResponse> getInfoAboutElectionsUrl();

    @GET("astrostar/horoscope/personal/")
    Call<HoroscopePersonalPromoResponse> getAstrostarPersonalPromo();

    /**
     * Page by location name. offsetPhotoId is a long and is always written, so this overload is
     * for requests after the first one. getRatingPhotosInitial leaves the offset out.
     */
    @GET("ratings/v2/voting/photos/")
    Call<RatingResponse> getRatingPhotos(
        @Query("location") String locationName,
        @Query("ageFrom") int ageFrom,
        @Query("ageTo") int ageTo,
        @Query("gender") String gender,
        @Query("limit") int limit,
        @Query("offsetPhotoId") long offsetPhotoId,
        @Query("statuses") String statuses
    );

    /**
     * Page by coordinates. The doubles are written in their string form, so 55.5 becomes
     * coordinates[latitude]=55.5. No location value is sent.
     */
    @GET("ratings/v2/voting/photos/")
    Call<RatingResponse> getRatingPhotos(
        @Query("ageFrom") int ageFrom,
        @Query("ageTo") int ageTo,
        @Query("gender") String gender,
        @Query("limit") int limit,
        @Query("offsetPhotoId") long offsetPhotoId,
        @Query("coordinates[latitude]") double latitude,
        @Query("coordinates[longitude]") double longitude,
        @Query("statuses") String statuses
    );

    /**
     * First page by coordinates. It takes the same parameters as the coordinate getRatingPhotos
     * except offsetPhotoId, which is absent from the query.
     */
    @GET("ratings/v2/voting/photos/")
    Call<RatingResponse> getRatingPhotosInitial(
        @Query("ageFrom") int ageFrom,
        @Query("ageTo") int ageTo,
        @Query("gender") String gender,
        @Query("limit") int limit,
        @Query("coordinates[latitude]") double latitude,
        @Query("coordinates[longitude]") double longitude,
        @Query("statuses") String statuses
    );

    /**
     * First page by location name. With the other three overloads, it covers location or
     * coordinates, with or without an offset, all on one path.
     */
    @GET("ratings/v2/voting/photos/")
    Call<RatingResponse> getRatingPhotosInitial(
        @Query("location") String locationName,
        @Query("ageFrom") int ageFrom,
        @Query("ageTo") int ageTo,
        @Query("gender") String gender,
        @Query("limit") int limit,
        @Query("statuses") String statuses
    );

    /**
     * GET and PUT share ratings/v2/preferences/. Reading returns RatingPreferencesResponse, and
     * writing takes EncountersRequestPrefs.
     */
    @GET("ratings/v2/preferences/")
    Call<RatingPreferencesResponse> getRatingPref();

    @PUT("ratings/v2/preferences/")
    Call<RetrofitResponseApi6> putRatingPref(@Body EncountersRequestPrefs request);

    /**
     * PUT with no body on the photo's archived sub-path. A photoId of 5 gives
     * ratings/featured_photos/photos/5/archived/.
     */
    @PUT("ratings/featured_photos/photos/{photoId}/archived/")
    Call<RatingFeatureRatio> archiveRatingFeaturedPhoto(@Path("photoId") long photoId);

    @GET("ratings/featured_photos/photos/")
    Call<RatingFeaturedPhotos> getRatingFeaturedPhotos();

    @GET("ratings/featured_photos/showcase/")
    Call<RatingFeaturedPhotosShowcase> getRatingFeaturedPhotosShowcase();

    /**
     * photoId goes in the path and RatingVoteRequest in the body. Like and dislike differ only in
     * the last path segment and return the same RatingVoteResponse.
     */
    @POST("ratings/v2/voting/photos/{photoId}/dislike/")
    Call<RatingVoteResponse> ratingVoteDislike(@Path("photoId") long photoId, @Body RatingVoteRequest body);

    @POST("ratings/v2/voting/photos/{photoId}/like/")
    Call<RatingVoteResponse> ratingVoteLike(@Path("photoId") long photoId, @Body RatingVoteRequest body);

    @POST("settings/main_photo_mode/switchMode/")
    Call<RetrofitResponseApi6> changeMainPhotoMode(@Body ChangeMainPhotoChangingMode changeMainPhotoChangingMode);

    @GET("settings/main_photo_mode/mode/")
    Call<MainPhotoChangingModeResponse> getMainPhotoMode();

    /**
     * DELETE with contactId in the path. As an int it can never be null, so the segment is always
     * present.
     */
    @DELETE("messenger/contacts/{contactId}/messages/")
    Call<RetrofitResponseApi6> clearMessages(@Path("contactId") int contactId);

    @PUT("messenger/folders/default/contacts/")
    Call<RetrofitResponseApi6> moveAnketaToDefaultFolder(@Body MoveAnketaToFolderRequest request);

    @GET("banners/availability/")
    Call<AdsAvailableResponse> getAdsAvailability();

    /**
     * Registering and unregistering post different request classes to sibling paths under
     * notifications/.
     */
    @POST("notifications/registerPushConsumer/")
    Call<RetrofitResponseApi6> registerPushConsumer(@Body RegisterPushConsumerRequest registerPushConsumerRequest);

    @POST("notifications/unregisterPushConsumer/")
    Call<RetrofitResponseApi6> unregisterPushConsumer(@Body UnregisterPushConsumerRequest unregisterPushConsumerRequest);

    /**
     * The period string is passed as given. A null interval drops the period parameter from the
     * query.
     */
    @GET("hitlist/stat/")
    Call<HitListStatisticsResponse> getHitListStatistics(@Query("period") String interval);

    /**
     * Offset paging, where offset and limit are ints and always sent. For example, offset 20 and
     * limit 10 give period=…&offset=20&limit=10.
     */
    @GET("hitlist/")
    Call<HitListResponse> getHitList(@Query("period") String interval, @Query("offset") int offset, @Query("limit") int limit);

    @POST("hitlist/view/")
    Call<RetrofitResponseApi6> markHitAsViewed(@Body HitListViewRequest request);

    @GET("settings/erotic_photos/enabled/")
    Call<EroticPhotosEnabled> getEroticPhotosEnabled();
    
    /**
     * Posts the same EnabledRequest class as the VIP and messenger-filter switches.
     */
    @POST("settings/erotic_photos/switch/")
    Call<RetrofitResponseApi6> setEroticPhotosEnabled(@Body EnabledRequest request);

    @GET("settings/inviter/status/")
    Call<FindMeForInvitation> getFindMeForInvitation();

    @POST("settings/inviter/hideOrReveal/")
    Call<RetrofitResponseApi6> setFindMeForInvitation(@Body FindMeForInvitationRequest findMeForInvitationRequest);

    @GET("photoline/options/")
    Call<PhotolineOptionsResponse> getPhotolineOptions();

    /**
     * Fills three path segments. Retrofit turns the ComplaintType enum into a segment with its
     * string converter, which by default uses toString, so that text must match what the server
     * expects. A null type makes Retrofit throw IllegalArgumentException, because path values must
     * not be null.
     */
    @GET("complaints/general_causes/{violatorId}/{typeOfEntity}/{entityId}/")
    Call<ComplaintCausesResponse> getComplaintCauses(@Path("violatorId") int violatorId, @Path("typeOfEntity") IComplaint.ComplaintType type, @Path("entityId") long entityId);

    /**
     * Takes the same arguments as getComplaintsStates below. The two differ only in the
     * state_with_general_causes path segment and share ComplaintsStateResponse.
     */
    @GET("complaints/state_with_general_causes/{anketaId}/{type}/")
    Call<ComplaintsStateResponse> getComplaintsStatesGeneral(@Path("anketaId") int anketaId, @Path("type") IComplaint.ComplaintType type);

    @GET("complaints/state/{anketaId}/{type}/")
    Call<ComplaintsStateResponse> getComplaintsStates(@Path("anketaId") int anketaId, @Path("type") IComplaint.ComplaintType type);

    /**
     * POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("support/openTicket/")
    Call<RetrofitResponseApi6> openTicket();

    @POST("support/rateCurrentTicket/")
    Call<RetrofitResponseApi6> rateCurrentTicket(@Body RateTicketRequest rateTicketRequest);

    @GET("billing/subscriptions/list/")
    Call<SubscriptionsResponse> getSubscriptionsList();

    /**
     * The code is a String path value. Retrofit URL-encodes it because encoded is not set, and a
     * null code makes Retrofit throw IllegalArgumentException.
     */
    @POST("billing/promocode/{code}/apply/")
    Call<PromoCodeResponse> postPromoCode(@Path("code") String code);

    @GET("photo_verification/status/")
    Call<ModerationStatusResponse> getPhotoVerificationStatus();

    /**
     * This POST has no parameters yet returns data, so Retrofit sends an empty body.
     */
    @POST("photo_verification/requestGesture/")
    Call<VerificationGesturePickUp> pickupVerificationGesture();

    /**
     * Both account-deletion endpoints are POSTs. This one sends no fields, while
     * requestAccountRemoval sends a RemoveReasonRequest.
     */
    @POST("settings/delete_account/deleteAccount/")
    Call<RetrofitResponseApi6> deleteAccount();

    @POST("settings/delete_account/requestAccountRemoval/")
    Call<RetrofitResponseApi6> requestAccountRemoval(@Body RemoveReasonRequest remoteReasonRequest);

    /**
     * Reads DeleteAllowedResponse through a POST with an empty body, not a GET.
     */
    @POST("settings/delete_account/is_allowed_to_delete/")
    Call<DeleteAllowedResponse> isAllowedDelete();

    @POST("settings/restore_account/restoreAccount/")
    Call<RestoreProfileResponse> restoreProfile();

    /**
     * The service segment comes from appName. A null appName makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET("billing/payment_type_list/{service}/")
    Call<PaymentTypesResponse> getPaymentTypes(@Path("service") String appName);

    /**
     * Fills three path segments in order. For example, "app", "card" and 7 give
     * billing/payment_form/app/card/7/. productId is an int, so the tariff segment is always
     * numeric.
     */
    @GET("billing/payment_form/{service}/{paymentType}/{tariff}/")
    Call<PaymentForm> getPaymentForm(@Path("service") String appName,
                                     @Path("paymentType") String paymentCode,
                                     @Path("tariff") int productId);

    @POST("billing/payment_request/")
    Call<RetrofitResponseApi6> requestPayment(@Body PaymentRequest paymentRequest);

    /**
     * Coordinates are posted as UpdateCoordRequest, while getSelfProfileLocation below reads the
     * location with a GET.
     */
    @POST("profiles/my/coords/")
    Call<RetrofitResponseApi6> updateCoords(@Body UpdateCoordRequest updateCoordsRequest);

    @GET("profiles/my/location/")
    Call<ProfilesLocationResponse> getSelfProfileLocation();

    @GET("profiles/my/email/")
    Call<EmailResponse> getMyEmail();

    /**
     * The access token travels in the serialized body rather than the URL.
     */
    @POST("real_user/verifySocialAccountByAccessToken/")
    Call<RetrofitResponseApi6> verificationBySocialAccessToken(@Body VerificationBySocialAccessTokenRequest accessTokenRequest);
}
