/*
 * Wraps the app's HTTP endpoints behind one shared object. Each method turns its arguments into a
 * request object, a JSON RequestBody or a multipart part, then gets a Retrofit client interface
 * from ApiClientProvider. The resulting Call is paired with the caller's ApiResponseCallback,
 * wrapped in RetrofitCallback. Methods that return IApiCall give that pair to RetrofitCall and
 * return it; void methods start the call at once with Retrofit's enqueue, so the caller gets no
 * handle. No request state is kept between calls, apart from the lazily created singleton, and
 * error listeners are passed through to ErrorEventDispatcher.
 */
package ru.lorrevio.client.v2.network;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.model.api.ProfileStatusType;
import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.model.response.v5.Complaint;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.domain.social.instagram.model.InstagramEnvelope;
import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramMedia;
import ru.lorrevio.client.v2.network.api.data.IAbility;
import ru.lorrevio.client.v2.network.api.data.IAlbums;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList;
import ru.lorrevio.client.v2.network.api.data.IContacts;
import ru.lorrevio.client.v2.network.api.data.ICredentials;
import ru.lorrevio.client.v2.network.api.data.IDeleteAllowedResponse;
import ru.lorrevio.client.v2.network.api.data.IElectionEnabled;
import ru.lorrevio.client.v2.network.api.data.IElectionsUrl;
import ru.lorrevio.client.v2.network.api.data.IEmailConfirmation;
import ru.lorrevio.client.v2.network.api.data.IEmailResponse;
import ru.lorrevio.client.v2.network.api.data.IEroticPhotosEnabled;
import ru.lorrevio.client.v2.network.api.data.IEvaluationResult;
import ru.lorrevio.client.v2.network.api.data.IFeatureList;
import ru.lorrevio.client.v2.network.api.data.IFindMeForInvitation;
import ru.lorrevio.client.v2.network.api.data.IFlagState;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.data.IGdprStatusResponse;
import ru.lorrevio.client.v2.network.api.data.IGeoList;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.network.api.data.IGifts;
import ru.lorrevio.client.v2.network.api.data.IHitList;
import ru.lorrevio.client.v2.network.api.data.IHitListStatistics;
import ru.lorrevio.client.v2.network.api.data.IIncognitoStatus;
import ru.lorrevio.client.v2.network.api.data.ILogin;
import ru.lorrevio.client.v2.network.api.data.IMainPhotoChangingMode;
import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.network.api.data.IMessages;
import ru.lorrevio.client.v2.network.api.data.IMessengerFilterSettings;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.INotifications;
import ru.lorrevio.client.v2.network.api.data.IPhoneConfirmation;
import ru.lorrevio.client.v2.network.api.data.IPhotoline;
import ru.lorrevio.client.v2.network.api.data.IPhotolinePosts;
import ru.lorrevio.client.v2.network.api.data.IProfilesLocationResponse;
import ru.lorrevio.client.v2.network.api.data.IPromo;
import ru.lorrevio.client.v2.network.api.data.IPromoCode;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.network.api.data.IRatePhotoRating;
import ru.lorrevio.client.v2.network.api.data.IRatingFeatureRatio;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotos;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosPurchase;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.network.api.data.IRatingPreferences;
import ru.lorrevio.client.v2.network.api.data.IRatingVote;
import ru.lorrevio.client.v2.network.api.data.IRealUserSetting;
import ru.lorrevio.client.v2.network.api.data.IRegistration;
import ru.lorrevio.client.v2.network.api.data.IResponse;
import ru.lorrevio.client.v2.network.api.data.IRestoreProfileResponse;
import ru.lorrevio.client.v2.network.api.data.ISearchVisibilityStatus;
import ru.lorrevio.client.v2.network.api.data.IStartScreen;
import ru.lorrevio.client.v2.network.api.data.IStickers;
import ru.lorrevio.client.v2.network.api.data.ISubscriptionsList;
import ru.lorrevio.client.v2.network.api.data.ITestPassword;
import ru.lorrevio.client.v2.network.api.data.ITests;
import ru.lorrevio.client.v2.network.api.data.IVipSettings;
import ru.lorrevio.client.v2.network.api.data.comment.IComments;
import ru.lorrevio.client.v2.network.api.data.hitlist.IPhotosUploadStatus;
import ru.lorrevio.client.v2.network.api.data.holder.IAlbumHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IAttachAlbumHolder;
import ru.lorrevio.client.v2.network.api.data.holder.ICoinsHolder;
import ru.lorrevio.client.v2.network.api.data.holder.ICommentHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IFolderHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IIdHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IInterestsHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IMessageHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IOauthVendorsHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IProductsHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IProfileHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IPurchaseTokenHolder;
import ru.lorrevio.client.v2.network.api.data.holder.ISettingsHolder;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscriptionGroups;
import ru.lorrevio.client.v2.network.api.data.verification.IExternalConfirmationUrl;
import ru.lorrevio.client.v2.network.api.data.verification.IModerationStatus;
import ru.lorrevio.client.v2.network.api.data.verification.IPasswordRequirement;
import ru.lorrevio.client.v2.network.api.data.verification.IRealPhonePrefixes;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationGesturePickUp;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.ApiErrorFactory;
import ru.lorrevio.client.v2.network.api.error.ErrorEventDispatcher;
import ru.lorrevio.client.v2.network.api.error.ErrorEventListener;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.network.api.retrofit.callback.RetrofitCallback;
import ru.lorrevio.client.v2.network.api.retrofit.client.Api5;
import ru.lorrevio.client.v2.network.api.retrofit.client.Api6;
import ru.lorrevio.client.v2.network.api.retrofit.client.ApiClientProvider;
import ru.lorrevio.client.v2.network.api.retrofit.client.InstagramClient;
import ru.lorrevio.client.v2.network.api.retrofit.client.WambaStatistics;
import ru.lorrevio.client.v2.network.api.retrofit.process.RetrofitCall;
import ru.lorrevio.client.v2.network.api.retrofit.request.statistic.MailStatRequest;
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
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseRequestProduct;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseTokenRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.PurchaseTokenRequestItem;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendLocationMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.SendPhotoMessageRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.StickerRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.UploadSocialPhotosRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.UploadSocialPhotosStatusRequest;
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
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.GetPhotoUploadingUrlResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.UploadPhotoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AddToPhotolineResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.ComplaintsStateResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HoroscopePersonalPromoResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentTypesResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineSwitchAvailability;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.SendComplaintRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.UpdateCoordRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationUploadResponse;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;
import ru.lorrevio.client.v2.view.feature.FeaturePurchase;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Обратите внимание, что все методы этого класса, должны возвращать наружу {@link IApiCall}
 * либо занимать тред сами
 */
public class MambaNetworkManager {

    /**
     * The one shared manager. It stays null until the first getInstance call creates it, and that
     * object is then reused.
     */
    public static MambaNetworkManager instance;
    /**
     * Log tag returned by getTag. The Instagram failure path logs under it.
     */
    public static final String TAG = "MambaNetworkManager";

    /**
     * Private, so code outside this class can get a manager only through getInstance.
     */
    private MambaNetworkManager() {
    }

    /**
     * Locks on the class, so the null check and the assignment happen as one step. Two threads
     * making the first call at the same moment still end up with one shared instance. Every later
     * call also takes the lock, even though the field is already set.
     */
    public static synchronized MambaNetworkManager getInstance() {
        if (instance == null) {
            instance = new MambaNetworkManager();
        }
        return instance;
    }

    /**
     * Static accessor for TAG. The anonymous Instagram callback calls it because it cannot use the
     * outer instance's members by a short name.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Статусы анкет (онлайн и VIP) через запятую для запросов рейтинга
     */
    public final String getOnlineVipStatuses() {
        // Joins the ONLINE key and then the VIP key with a single comma and no spaces, always in
        // that order; keys A and B give "A,B". All four rating-photo requests below append this
        // value, so changing it changes every rating query at once.
        return TextUtils.join(",",
                Arrays.asList(new String[]{ProfileStatusType.ONLINE.getKey(), ProfileStatusType.VIP.getKey()}));
    }

    // ---------- AUTH

    public void login(String json, final ApiResponseCallback<ILogin> callback) {
        // Sends the caller's JSON string unchanged as an application/json body; it is not parsed
        // or checked here. Unlike the overload below, the call is enqueued at once, so the caller
        // cannot hold or cancel it through this class.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .login(RequestBody.create(MediaType.parse("application/json"), json))
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Puts login and password into a LoginRequest body. Source and vendor are passed to the client
     * as separate arguments beside the body, not inside it.
     */
    public IApiCall login(String login, String password, String source, String vendor, final ApiResponseCallback<ILogin> callback) {
        LoginRequest request = new LoginRequest();
        request.login = login;
        request.password = password;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .login(request, source, vendor),
                new RetrofitCallback<>(callback));
    }

    /**
     * Fetches the login form description from Api5 as an IFormBuilder. The call is wrapped and
     * returned, not started here.
     */
    public IApiCall getLoginForm(final ApiResponseCallback<IFormBuilder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getLoginForm(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Passes a request the caller has already built, together with the vendor string, to the Api5
     * OAuth login. This method changes nothing in the request.
     */
    public IApiCall loginOauth(final LoginOauthRequest request, String vendor, final ApiResponseCallback<ILogin> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .loginOauth(request, vendor),
                new RetrofitCallback<>(callback));
    }

    /**
     * Same shape as loginOauth, but with the code-based request type and the client's code login
     * endpoint. Both results arrive as ILogin.
     */
    public IApiCall loginByCodeOauth(final LoginOauthByCodeRequest request, String vendor, final ApiResponseCallback<ILogin> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .loginByCodeOauth(request, vendor),
                new RetrofitCallback<>(callback));
    }

    /**
     * The only OAuth login that is enqueued at once instead of returned as IApiCall. Callers get
     * the ILogin result only through the callback.
     */
    public void loginGoogleOauth(final LoginGoogleV3OauthRequest request, String vendor, final ApiResponseCallback<ILogin> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .loginGoogleOauth(request, vendor)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends no body at all. Success is reported as bare IApiData, so callers learn only whether
     * the call worked.
     */
    public IApiCall logout(final ApiResponseCallback<IApiData> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .logout(),
                new RetrofitCallback<>(callback));
    }

    /**
     * The single secret value is the only field set on the request.
     */
    public IApiCall loginBySecret(String authSecret, final ApiResponseCallback<ILogin> callback) {
        LoginBySecretRequest request = new LoginBySecretRequest();
        request.authSecret = authSecret;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .loginBySecret(request),
                new RetrofitCallback<>(callback));
    }

    /**
     * The registration form travels as a raw JSON body. The registration source is a separate
     * client argument, so it is never merged into the JSON.
     */
    public IApiCall register(String registrationForm, String registrationSource, final ApiResponseCallback<IRegistration> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .register(RequestBody.create(MediaType.parse("application/json"), registrationForm), registrationSource),
                new RetrofitCallback<>(callback));
    }

    /**
     * Overload without coordinates; the next one passes latitude and longitude through unchanged
     * as doubles.
     */
    public IApiCall getRegistrationForm(final ApiResponseCallback<IFormBuilder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getRegistrationForm(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Latitude comes first, then longitude, in the same order as the client's parameters. Swapping
     * them would silently request a form for a different place.
     */
    public IApiCall getRegistrationForm(double lat, double lon, final ApiResponseCallback<IFormBuilder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getRegistrationForm(lat, lon),
                new RetrofitCallback<>(callback));
    }

    /**
     * Uses Api6, unlike the other login and registration calls above. All four social-network
     * strings are copied into one request object; a null argument is copied as null.
     */
    public IApiCall verificationBySocialAccessToken(
            String socialNetworkName,
            String appId,
            String socialNetworkAccessToken,
            String socialNetworkUserId,
            final ApiResponseCallback<IApiData> callback) {
        VerificationBySocialAccessTokenRequest request = new VerificationBySocialAccessTokenRequest();
        request.provider = socialNetworkName;
        request.appId = appId;
        request.accessToken = socialNetworkAccessToken;
        request.password = socialNetworkUserId;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .verificationBySocialAccessToken(request),
                new RetrofitCallback<>(callback));
    }

    // ---------- RECOVERY PASSWORD

    public IApiCall restorePassword(String form, final ApiResponseCallback<IFormBuilder> callback) {
        // Sends the filled recovery form as raw JSON to Api5 and returns the next form state as
        // IFormBuilder.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .restorePassword(RequestBody.create(MediaType.parse("application/json"), form)),
                new RetrofitCallback<>(callback));
    }

    // ---------- PROFILE

    public IApiCall getMyProfile(String fields, boolean withOnlineStatus, final ApiResponseCallback<IProfile> callback) {
        // Api6 call that returns IProfile directly, not wrapped in a holder like the Api5
        // getProfile overloads. The fields string is passed as given, and withOnlineStatus is
        // passed as a separate flag.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getMyProfile(fields, withOnlineStatus),
                new RetrofitCallback<>(callback));
    }

    /**
     * Overload with no profile id. The Api5 client decides which profile this means.
     */
    public IApiCall getProfile(final ApiResponseCallback<IProfileHolder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getProfile(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Looks up one profile by its anketa id and returns it in an IProfileHolder.
     */
    public IApiCall getProfile(
            int anketaId,
            final ApiResponseCallback<IProfileHolder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getProfile(anketaId),
                new RetrofitCallback<>(callback));
    }

    /**
     * Adds an int source beside the id. It binds to the client's (int, int) getProfile variant.
     */
    public IApiCall getProfile(
            int anketaId,
            int source,
            final ApiResponseCallback<IProfileHolder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getProfile(anketaId, source),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getProfileWithoutHit(
            int anketaId,
            final ApiResponseCallback<IProfileHolder> callback) {
        // Passes the literal false, which binds to the client's (int, boolean) getProfile variant.
        // An int here would silently bind to the source overload above instead.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getProfile(anketaId, false),
                new RetrofitCallback<>(callback));
    }

    // ---------- REAL USER

    public IApiCall getRealAllowedMethods(final ApiResponseCallback<IVerificationInfo> callback) {
        // Api6 lookup of which verification methods are available, returned as IVerificationInfo.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class).getRealAllowedMethods(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Fetches the list of phone prefixes as IRealPhonePrefixes.
     */
    public IApiCall getRealPhonePrefixes(final ApiResponseCallback<IRealPhonePrefixes> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRealPhonePrefixes(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Enqueued at once on Api6; the settings arrive only through the callback.
     */
    public void getRealSettings(final ApiResponseCallback<IRealUserSetting> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRealSettings()
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Api5 form fetch, enqueued at once. The matching save goes through saveRealStatusForm.
     */
    public void getRealStatusForm(final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getRealStatusForm()
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Posts the filled form as raw JSON. The reply is read as IPhoneConfirmation, not as a form.
     */
    public void saveRealStatusForm(String form, final ApiResponseCallback<IPhoneConfirmation> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .saveRealStatusForm(RequestBody.create(MediaType.parse("application/json"), form))
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Sends no body and reads the reply as IPhoneConfirmation, the same type saveRealStatusForm
     * uses.
     */
    public void checkConfirmCallStatus(final ApiResponseCallback<IPhoneConfirmation> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .checkConfirmCallStatus()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall confirmationCode(String phone, final ApiResponseCallback<IApiData> callback) {
        RealUserCodeRequest request = new RealUserCodeRequest();
        // The phone argument goes into the request's mValue field, which is the only field set.
        request.mValue = phone;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .confirmationCode(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall confirmationPhone(String phonePrefix, String phone, String password, final ApiResponseCallback<IApiData> callback) {
        RealUserPhoneRequest realUserPhoneRequest = new RealUserPhoneRequest();
        // Joins prefix and number with no separator; prefix "12" and phone "345" give "12345". A
        // null part becomes the text "null" by Java string concatenation.
        realUserPhoneRequest.mPhone = phonePrefix + phone;
        realUserPhoneRequest.password = password;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .confirmationPhone(realUserPhoneRequest),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getPasswordRequirement(final ApiResponseCallback<IPasswordRequirement> callback) {
        // Delegates with a null password, so both overloads use the same Api6 endpoint.
        return getPasswordRequirement(callback, null);
    }

    public IApiCall getPasswordRequirement(
            final ApiResponseCallback<IPasswordRequirement> callback,
            String password) {
        // The password, possibly null from the overload above, is passed to the client unchanged.
        // The callback comes first in this signature, unlike most Api5 methods.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getPasswordRequirement(password),
                new RetrofitCallback<>(callback));
    }

    // ---------- COMMENTS

    public IApiCall addPhotoComment(int anketaId, long photoId, String comment, final ApiResponseCallback<ICommentHolder> callback) {
        // Only the comment text is sent in the body. The anketa id and photo id are separate
        // client arguments.
        AddCommentRequest request = new AddCommentRequest();
        request.comment = comment;
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .addPhotoComment(anketaId, photoId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall deletePhotoComment(int anketaId, long photoId, int commentId, final ApiResponseCallback<IApiData> callback) {
        // The comment id is an int while the photo id is a long. Keep these widths matched to the
        // client method's parameters.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .deletePhotoComment(anketaId, photoId, commentId),
                new RetrofitCallback<>(callback));
    }

    /**
     * Paging arguments go to the client in the order limit, then offset, the same order as this
     * method's parameters.
     */
    public IApiCall getPhotoComments(int anketaId, long photoId, int limit, int offset, final ApiResponseCallback<IComments> callback) {
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getPhotoComments(anketaId, photoId, limit, offset),
                new RetrofitCallback<>(callback));
    }

    // ---------- PHOTOLINE

    public IApiCall getPhotoline(final ApiResponseCallback<IPhotolinePosts> callback) {
        // Api6 photoline list returned as IPhotolinePosts. The later getPhotoline overload with
        // paging uses Api5 and a different result type.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getPhotoline(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Fetches the photoline options as PhotolineOptionsResponse.
     */
    public IApiCall getPhotolineOptions(final ApiResponseCallback<PhotolineOptionsResponse> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getPhotolineOptions(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Checks whether a photoline mode switch is available, as PhotolineSwitchAvailability.
     */
    public IApiCall getPhotolineSwitchAvailability(final ApiResponseCallback<PhotolineSwitchAvailability> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getPhotolineSwitchAvailability(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Sends no body; the endpoint alone selects auto detection.
     */
    public IApiCall switchToAutoDetectionPhotoline(final ApiResponseCallback<IApiData> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .switchToAutoDetectionPhotoline(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Counterpart of the switch to auto detection; it also sends no body.
     */
    public IApiCall switchToRegularPhotoline(final ApiResponseCallback<IApiData> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .switchToRegularPhotoline(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendSupportForm(
            @Nullable Bitmap screenshot,
            String userName,
            String userEmail,
            String subject,
            String message,
            final ApiResponseCallback<Void> callback) {
        // Four Api6 overloads exist, one for each combination of email present or absent and
        // screenshot present or absent. Exactly one branch below assigns this variable.
        Call<RetrofitResponseApi6> request;
        MultipartBody.Part screenshotPart = null;
        if (screenshot != null) {
            // Compression runs on the calling thread and fills an in-memory buffer before any Call
            // exists. The whole PNG is held as a byte array.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android's compress ignores the quality argument; 0 does not
            // lower the image quality.
            screenshot.compress(Bitmap.CompressFormat.PNG, 0, stream);
            RequestBody screenshotBody = RequestBody.create(MediaType.parse("image/png"), stream.toByteArray());
            // The form field name and the file name are fixed. Changing them changes the multipart
            // form that is sent.
            screenshotPart = MultipartBody.Part.createFormData("image[contents]", "screenshot.png", screenshotBody);
        }
        // TextUtils.isEmpty is true for both null and "". In either case the email part is left
        // out entirely instead of being sent blank.
        if (TextUtils.isEmpty(userEmail)) {
            if (screenshotPart != null) {
                request = ApiClientProvider.getInstance()
                        .getClient(Api6.class)
                        .sendSupportForm(
                                RequestBody.create(MediaType.parse("text/plain"), userName),
                                RequestBody.create(MediaType.parse("text/plain"), subject),
                                RequestBody.create(MediaType.parse("text/plain"), message),
                                screenshotPart);
            } else {
                // Name, subject and message are each sent as a separate text/plain part, in that
                // order.
                request = ApiClientProvider.getInstance()
                        .getClient(Api6.class)
                        .sendSupportForm(
                                RequestBody.create(MediaType.parse("text/plain"), userName),
                                RequestBody.create(MediaType.parse("text/plain"), subject),
                                RequestBody.create(MediaType.parse("text/plain"), message));
            }
        } else {
            if (screenshotPart != null) {
                // With an email, the part order is name, subject, email, message, then the
                // screenshot. The client overload must expect exactly this order.
                request = ApiClientProvider.getInstance()
                        .getClient(Api6.class)
                        .sendSupportForm(
                                RequestBody.create(MediaType.parse("text/plain"), userName),
                                RequestBody.create(MediaType.parse("text/plain"), subject),
                                RequestBody.create(MediaType.parse("text/plain"), userEmail),
                                RequestBody.create(MediaType.parse("text/plain"), message),
                                screenshotPart);
            } else {
                request = ApiClientProvider.getInstance()
                        .getClient(Api6.class)
                        .sendSupportForm(
                                RequestBody.create(MediaType.parse("text/plain"), userName),
                                RequestBody.create(MediaType.parse("text/plain"), subject),
                                RequestBody.create(MediaType.parse("text/plain"), userEmail),
                                RequestBody.create(MediaType.parse("text/plain"), message));
            }
        }
        // Wraps whichever Call the branches picked. The Void callback gets no typed payload.
        return new RetrofitCall<>(request, new RetrofitCallback<>(callback));
    }

    /**
     * Coordinate-based paging overload. It takes age range, gender, offset, the rateId of the last
     * seen item and two coordinates. Its parameters are ordered ages first, which is how Java
     * tells it apart from the name-based overload below.
     */
    public IApiCall getRatingPhotos(
            int ageMin,
            int ageMax,
            String gender,
            int offset,
            long rateId,
            double latMin,
            double lonMin,
            final ApiResponseCallback<IRating> callback) {
        // The coordinate values are passed as latMin and lonMin, and the online-and-VIP status
        // string is appended last.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingPhotos(ageMin, ageMax, gender,
                        offset, rateId,
                        latMin, lonMin,
                        getOnlineVipStatuses()),
                new RetrofitCallback<>(callback));
    }

    /**
     * Location-name overload. Gender comes first and lastId replaces rateId. Mixing up the two
     * overloads' parameter orders still compiles only when the types happen to line up, so check
     * the order when calling.
     */
    public IApiCall getRatingPhotos(
            String gender,
            int ageMin,
            int ageMax,
            String locationName,
            int offset,
            long lastId,
            final ApiResponseCallback<IRating> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingPhotos(gender,
                        ageMin, ageMax,
                        locationName,
                        offset,
                        lastId,
                        getOnlineVipStatuses()),
                new RetrofitCallback<>(callback));
    }

    /**
     * First page of the coordinate-based flow. It has no rateId, since nothing has been seen yet.
     */
    public IApiCall getRatingPhotosInitial(
            int ageMin,
            int ageMax,
            String gender,
            int offset,
            double latMin,
            double lonMin,
            final ApiResponseCallback<IRating> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingPhotosInitial(ageMin, ageMax, gender,
                        offset,
                        latMin, lonMin,
                        getOnlineVipStatuses()),
                new RetrofitCallback<>(callback));
    }

    /**
     * First page of the location-name flow. Apart from the missing lastId, its arguments match the
     * paging overload.
     */
    public IApiCall getRatingPhotosInitial(
            String gender,
            int ageMin,
            int ageMax,
            String locationName,
            int offset,
            final ApiResponseCallback<IRating> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingPhotosInitial(gender,
                        ageMin, ageMax,
                        locationName,
                        offset,
                        getOnlineVipStatuses()),
                new RetrofitCallback<>(callback));
    }

    /**
     * Reads the saved rating preferences as IRatingPreferences.
     */
    public IApiCall getRatingPref(final ApiResponseCallback<IRatingPreferences> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingPref(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall putRatingPref(
            String gender,
            int ageMin,
            int ageMax,
            String locationName,
            boolean onlyOnline,
            final ApiResponseCallback<IApiData> callback) {
        // The EncountersRequestPrefs constructor takes gender, ageMin, ageMax, locationName and
        // onlyOnline in that order. This order differs from getRatingPhotos and must match the
        // constructor.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .putRatingPref(new EncountersRequestPrefs(
                        gender, ageMin, ageMax, locationName, onlyOnline)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall ratingVoteLike(long photoId,
                                   int voteSource,
                                   final ApiResponseCallback<IRatingVote> callback) {
        // Like and dislike build the same request type with only the vote source set. Only the
        // client endpoint differs.
        RatingVoteRequest request = new RatingVoteRequest();
        request.mVoteSource = voteSource;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .ratingVoteLike(photoId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall ratingVoteDislike(long photoId,
                                      int voteSource,
                                      final ApiResponseCallback<IRatingVote> callback) {
        // Mirror of ratingVoteLike. The photo id is passed to the client, while the source travels
        // in the body.
        RatingVoteRequest request = new RatingVoteRequest();
        request.mVoteSource = voteSource;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .ratingVoteDislike(photoId, request),
                new RetrofitCallback<>(callback));
    }

    /**
     * Api5 call enqueued at once. The rating bounds are passed as plain ints and are not checked
     * here; a min above the max is sent as given.
     */
    public void postPhotoratingPhoto(int anketaId, long photoId, int ratingMin, int ratingMax, final ApiResponseCallback<IRatePhotoRating> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .postPhotoratingPhoto(anketaId, photoId, ratingMin, ratingMax)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Api6 list of featured rating photos.
     */
    public IApiCall getRatingFeaturedPhotos(final ApiResponseCallback<IRatingFeaturedPhotos> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingFeaturedPhotos(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Api6 showcase of featured rating photos; it has a separate result type from the plain list.
     */
    public IApiCall getRatingFeaturedPhotosShowcase(final ApiResponseCallback<IRatingFeaturedPhotosShowcase> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getRatingFeaturedPhotosShowcase(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Archives one featured photo by id and returns the updated IRatingFeatureRatio.
     */
    public IApiCall archiveRatingFeaturedPhoto(long photoId, final ApiResponseCallback<IRatingFeatureRatio> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .archiveRatingFeaturedPhoto(photoId),
                new RetrofitCallback<>(callback));
    }

    /**
     * The name and greeting forms each have a fetch and a post method. All four are enqueued at
     * once on Api5.
     */
    public void getPersonalNameForm(final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPersonalNameForm()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getPersonalGreetingForm(final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPersonalGreetingForm()
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Posts the filled name form as raw JSON. The reply is another IFormBuilder, so field errors
     * come back as a form.
     */
    public void postPersonalNameForm(String json, final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .postPersonalNameForm(RequestBody.create(MediaType.parse("application/json"), json))
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Same flow as the name form, for the greeting form.
     */
    public void postPersonalGreetingForm(final String json, final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .postPersonalGreetingForm(RequestBody.create(MediaType.parse("application/json"), json))
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The key picks which settings form Api5 returns.
     */
    public IApiCall getSettingsForm(String key, final ApiResponseCallback<IFormBuilder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getSettingsForm(key),
                new RetrofitCallback<>(callback));
    }

    /**
     * The same key must be used as for getSettingsForm, and the JSON body is sent unchanged.
     */
    public IApiCall saveSettingsForm(String key, String formJson, final ApiResponseCallback<IFormBuilder> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .saveSettingsForm(key, RequestBody.create(MediaType.parse("application/json"), formJson)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall giveConsent(final ApiResponseCallback<Void> callback, final String consentId) {
        // GdprRequest gets the current language code, the consent id and the fixed literal 25741
        // as a string. This method has no additionalOptions parameter, so an empty value fills
        // that last slot.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .giveConsent(new GdprRequest(
                        LocaleUtils.getLanguageCode(),
                        consentId,
                        String.valueOf(25741),
                        ""
                )), new RetrofitCallback<>(callback));
    }

    public IApiCall rejectAgreement(final ApiResponseCallback<Void> callback, String consentId, String additionalOptions) {
        // Same GdprRequest layout as giveConsent, but the caller's additionalOptions replace the
        // empty last value.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .rejectAgreement(new GdprRequest(
                        LocaleUtils.getLanguageCode(),
                        consentId,
                        String.valueOf(25741),
                        additionalOptions
                )), new RetrofitCallback<>(callback));
    }

    public IApiCall withdrawConsent(final ApiResponseCallback<Void> callback, String consentId, String additionalOptions) {
        // Uses the same arguments as rejectAgreement but sends them to the withdraw endpoint.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .withdrawConsent(new GdprRequest(
                        LocaleUtils.getLanguageCode(),
                        consentId,
                        String.valueOf(25741),
                        additionalOptions
                )), new RetrofitCallback<>(callback));
    }

    // ---------- SETTINGS: ETC

    public IApiCall getOauthVendors(final ApiResponseCallback<IOauthVendorsHolder> callback) {
        // Api5 list of OAuth vendors inside an IOauthVendorsHolder.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getOauthVendors(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Api5 read of the location auto-detect flag, enqueued at once.
     */
    public void getAutoDetectLocationEnabled(final ApiResponseCallback<IFlagState> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getAutoDetectLocationEnabled()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void setAutoDetectLocationEnabled(boolean enabled, final ApiResponseCallback<IFlagState> callback) {
        // Api5 write that returns the flag state. The Api6 method below changes the same setting
        // by name, but with a different request and reply type.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .setAutoDetectLocationEnabled(new EnabledFlagRequest(enabled))
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void setAutodetectLocationEnabledApi6(
            final ApiResponseCallback<IApiData> callback,
            boolean enabled) {
        // Api6 variant that takes the callback first and replies with bare IApiData. It is also
        // enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .setAutodetectLocation(new EnableRequest(enabled))
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall setInvisibleModeEnabled(
            final ApiResponseCallback<IApiData> callback,
            boolean enabled) {
        // The Api6 toggles from here on take the callback first and the flag second, the reverse
        // of most Api5 methods.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeInvisibleMode(new EnabledRequest(enabled)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setOnlyVipMessageFilter(
            final ApiResponseCallback<IApiData> callback,
            boolean enabled) {
        // Sends an EnabledRequest to the VIP-only message filter switch.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .switchOnlyVipMessageFilter(new EnabledRequest(enabled)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setOnlyLikedMessageFilter(
            final ApiResponseCallback<IApiData> callback,
            boolean enabled) {
        // Sends an EnabledRequest to the liked-only message filter switch.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .switchOnlyLikedMessageFilter(new EnabledRequest(enabled)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setEroticPhotosEnabled(
            final ApiResponseCallback<IApiData> callback,
            boolean enabled) {
        // Write side of the erotic photos setting; getEroticPhotosEnabled reads it back.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .setEroticPhotosEnabled(new EnabledRequest(enabled)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getEroticPhotosEnabled(final ApiResponseCallback<IEroticPhotosEnabled> callback) {
        // Returns the current erotic photos flag as IEroticPhotosEnabled.
        return new RetrofitCall<>(
                ApiClientProvider
                        .getInstance()
                        .getClient(Api6.class)
                        .getEroticPhotosEnabled(),
                new RetrofitCallback<>(callback)
        );
    }

    public IApiCall setLastTimeHidden(
            final ApiResponseCallback<IApiData> callback,
            boolean lastTimeHidden) {
        // HiddenRequest carries "hidden", so true hides the last access time; here true does not
        // mean shown.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeLastAccessTimeVisibility(new HiddenRequest(lastTimeHidden)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setAgeVisibility(
            final ApiResponseCallback<IApiData> callback,
            boolean ageHidden) {
        // Same HiddenRequest meaning as above: true hides the age.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeAgeVisibility(new HiddenRequest(ageHidden)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getAlbums(int anketaId, final ApiResponseCallback<IAlbums> callback) {
        // Overload with only an id; the next one adds the withHidden flag and a limit.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getAlbums(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getAlbums(
            final int anketaId,
            final boolean withHidden,
            final int limit,
            final ApiResponseCallback<IAlbums> callback) {
        // Arguments go to the client in the order id, withHidden, limit.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getAlbums(anketaId, withHidden, limit),
                new RetrofitCallback<>(callback));
    }

    // ---------- MESSAGES

    public IApiCall getFolders(final ApiResponseCallback<IFoldersHolder> callback) {
        // Api5 folder list for messages.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getFolders(),
                new RetrofitCallback<>(callback));
    }

    public void createFolder(String form, final ApiResponseCallback<IFolderHolder> callback) {
        // Posts the new folder form as JSON, enqueued at once. It replies with the created folder.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .createFolder(RequestBody.create(MediaType.parse("application/json"), form))
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Form fetch that pairs with createFolder.
     */
    public void getNewFolderForm(final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getNewFolderForm()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall deleteFolder(int folderId, final ApiResponseCallback<IApiData> callback) {
        // Removes a folder by id and returns IApiData only.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .deleteFolder(folderId),
                new RetrofitCallback<>(callback));
    }

    /**
     * Form fetch that pairs with editFolder further down.
     */
    public void getEditingFolderForm(int folderId, final ApiResponseCallback<IFormBuilder> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getEditingFolderForm(folderId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Notification groups are fetched without paging.
     */
    public void getNotificationGroups(final ApiResponseCallback<INotifications> callback) {
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getNotificationGroups()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getNotifications(String groupSysName, int offset, int limit, final ApiResponseCallback<INotifications> callback) {
        // Paging order is offset, then limit, the opposite of getMessages and getPhotoComments.
        // Keep it matched to the client.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getNotifications(groupSysName, offset, limit)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getNotificationSubscriptions(final ApiResponseCallback<INotificationSubscriptionGroups> callback) {
        // Uses Api6 despite sitting among Api5 notification calls; its result type is
        // INotificationSubscriptionGroups.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getNotificationSubscriptionGroups()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getMessengerFilterSettings(final ApiResponseCallback<IMessengerFilterSettings> callback) {
        // Api6 read of the messenger filter settings.
        return new RetrofitCall<>(
                ApiClientProvider
                        .getInstance()
                        .getClient(Api6.class)
                        .getMessengerFilterSettings(),
                new RetrofitCallback<>(callback)
        );
    }

    public IApiCall setMessengerGenderFilter(final ApiResponseCallback<IApiData> callback, GenderFilter filter) {
        // Wraps the GenderFilter value in a ChangeGenderFilter body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeGenderFilter(new ChangeGenderFilter(filter)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setMessageFlilterAge(final ApiResponseCallback<IApiData> callback, AgeRange range) {
        // Wraps the AgeRange value in a MessageFilterRequest body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeMessageAgeFilter(new MessageFilterRequest(range)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getMessages(int folderId, int offset, int limit, final ApiResponseCallback<IMessages> callback) {
        // Paging order here is offset, then limit.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getMessages(folderId, offset, limit),
                new RetrofitCallback<>(callback));
    }

    public IApiCall clearMessages(int anketaId, final ApiResponseCallback<IApiData> callback) {
        // Api6 call that clears the message history with one anketa.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .clearMessages(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendMessage(int anketaId, String message, final ApiResponseCallback<IApiData> callback) {
        // Only the message text goes into the body. The anketa id is a separate client argument.
        SendMessageRequest request = new SendMessageRequest();
        request.message = message;

        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .sendMessage(anketaId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendWink(int anketaId, final ApiResponseCallback<IApiData> callback) {
        // Sends no body; the anketa id alone identifies the recipient.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .sendWink(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendLocationToAnketa(
            int anketaId,
            float lat,
            float lon,
            final ApiResponseCallback<IApiData> callback) {
        // Coordinates are floats here, unlike the doubles used by updateCoord and the registration
        // form.
        SendLocationMessageRequest request = new SendLocationMessageRequest(lat, lon);
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .sendLocationMessage(anketaId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendPhotoMessage(
            int anketaId,
            String message,
            long albumId,
            List<Long> photos,
            final ApiResponseCallback<IApiData> callback) {
        // The photo list is stored by reference, not copied. The caller should leave it unchanged
        // while the request may still be serialized.
        SendPhotoMessageRequest request = new SendPhotoMessageRequest();
        request.message = message;
        request.albumId = albumId;
        request.photos = photos;

        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .sendPhotoMessage(anketaId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall deleteContacts(
            List<Integer> contacts,
            final ApiResponseCallback<IApiData> callback) {
        // The ids are sent to the client's deleteIgnoredContacts endpoint inside a
        // ContactIdsRequest.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .deleteIgnoredContacts(new ContactIdsRequest(contacts)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall ignoreContacts(
            List<Integer> contacts,
            final ApiResponseCallback<IApiData> callback) {
        // Uses the same ContactIdsRequest shape as deleteContacts.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .ignoreContacts(new ContactIdsRequest(contacts)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall moveContacts(
            List<Integer> contacts,
            int folderId,
            final ApiResponseCallback<IApiData> callback) {
        // The target folder id is a separate client argument after the id list body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .moveContacts(new ContactIdsRequest(contacts), folderId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getContacts(
            int folderId,
            String folderName,
            int limit,
            int offset,
            boolean distanceHidden,
            final ApiResponseCallback<IContacts> callback) {
        // Folder id and folder name are both passed. The distanceHidden flag goes last.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getContacts(folderId, folderName, limit, offset, distanceHidden),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getAllContacts(
            String folderName,
            int limit,
            int offset,
            boolean distanceHidden,
            final ApiResponseCallback<IContacts> callback) {
        // Same as getContacts but without a folder id.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getAllContacts(folderName, limit, offset, distanceHidden),
                new RetrofitCallback<>(callback));
    }

    public IApiCall checkFeatures(String screen, String device, final ApiResponseCallback<IFeatureList> callback) {
        // Screen and device names are packed into one FeatureListRequest.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getFeatures(new FeatureListRequest(screen, device)),
                new RetrofitCallback<>(callback));
    }

    public void evaluate(String stars, int score, final ApiResponseCallback<IEvaluationResult> callback) {
        // The stars string is stored as the message and the score as the evaluation.
        EvaluationRequest evaluateRequest = new EvaluationRequest();
        evaluateRequest.message = stars;
        evaluateRequest.evaluation = score;
        // Joins manufacturer and model with one space; MAKER and M1 give "MAKER M1".
        evaluateRequest.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        evaluateRequest.osVersion = Build.VERSION.RELEASE;
        // Brand id, build and version are fixed literals written here, not read from the installed
        // package at run time.
        evaluateRequest.brandId = 1;
        evaluateRequest.build = "25741";
        evaluateRequest.version = "4.66.0 (25741)";

        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .evaluate(evaluateRequest)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getHitList(String countryName, int expiresAfter, int limit, final ApiResponseCallback<IHitList> callback) {
        // The caller gives expiresAfter before limit, but the client receives limit first. Any
        // change to either signature must keep this order matched.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getHitList(countryName, limit, expiresAfter),
                new RetrofitCallback<>(callback));
    }

    public IApiCall markHitAsViewed(HitListViewRequest request, final ApiResponseCallback<IApiData> callback) {
        // Passes a request the caller has already built, unchanged.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .markHitAsViewed(request),
                new RetrofitCallback<>(callback));
    }

    public void getPhotoUploadingUrl(long albumId, final ApiResponseCallback<GetPhotoUploadingUrlResponse> callback) {
        // Api5 upload URL lookup for an album, enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPhotoUploadingUrl(albumId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getSubscriptionsList(final ApiResponseCallback<ISubscriptionsList> callback) {
        // Api6 subscription list; the two product calls below use Api5.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getSubscriptionsList(),
                new RetrofitCallback<>(callback));
    }

    public void getProducts(final ApiResponseCallback<IProductsHolder> callback) {
        // Api5 product list in an IProductsHolder.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getProducts()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getSubscriptions(final ApiResponseCallback<IProductsHolder> callback) {
        // Subscriptions come in the same holder type as products.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getSubscriptions()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getGifts(int anketaId, final int limit, int offset, final ApiResponseCallback<IGifts> callback) {
        // Paging order is limit, then offset.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getGifts(anketaId, limit, offset),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getIncognito(final ApiResponseCallback<IMyIncognito> callback) {
        // Api6 read of the user's incognito state.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getIncognito(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall enableIncognito(final ApiResponseCallback<IApiData> callback) {
        // Enable and disable send no body; the endpoint decides the action.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .enableIncognito(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall disableIncognito(final ApiResponseCallback<IApiData> callback) {
        // Counterpart of enableIncognito.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .disableIncognito(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall requestIncognitoAccess(int anektaId, final ApiResponseCallback<IApiData> callback) {
        // The request, approve and decline actions on another profile use Api5 and take only that
        // profile's id.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .requestIncognitoAccess(anektaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall approveIncognitoAccess(int anektaId, final ApiResponseCallback<IApiData> callback) {
        // Approves incognito access for the given profile.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .approveIncognitoAccess(anektaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall declineIncognitoAccess(int anektaId, final ApiResponseCallback<IApiData> callback) {
        // Declines incognito access for the given profile.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .declineIncognitoAccess(anektaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getIncognitoOutgoingStatus(int anketaId, final ApiResponseCallback<IIncognitoStatus> callback) {
        // Reads the outgoing incognito status for one profile.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getIncognitoOutgoingStatus(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getAdsAvailability(final ApiResponseCallback<IFlagState> callback) {
        // Api6 flag for ads availability, read as IFlagState.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getAdsAvailability(),
                new RetrofitCallback<>(callback));
    }

    public void updateInterests(Map<String, Boolean> interests, final ApiResponseCallback<IApiData> callback) {
        // The map is handed to setUpdatedInterests. Its entries pair interest keys with booleans,
        // and this method does not filter them.
        InterestsRequest request = new InterestsRequest();
        request.setUpdatedInterests(interests);
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .updateInterests(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getGiftProducts(int recipientAnketaId, String destinationCoins, final ApiResponseCallback<IGiftProducts> callback) {
        // The recipient id and the destinationCoins string are passed through unchanged.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getGiftProducts(recipientAnketaId, destinationCoins),
                new RetrofitCallback<>(callback));
    }

    public void purchase(
            String purchaseType,
            String bundle,
            String signature,
            String currencyCode,
            float price,
            final ApiResponseCallback<IPurchase> callback) {
        PurchaseRequest request = new PurchaseRequest();
        // Fills a nested product object with type, bundle, signature, currency and amount, then
        // attaches it to the outer request. The float price becomes the amount as given.
        PurchaseRequestProduct product = new PurchaseRequestProduct();
        product.type = purchaseType;
        product.bundle = bundle;
        product.signature = signature;
        product.currency = currencyCode;
        product.amount = price;
        request.product = product;

        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .purchase(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall purchaseProductByCoins(final PurchaseByCoinsRequest request, final ApiResponseCallback<IPurchase> callback) {
        // Takes a ready request; the overload below builds one from a product and a purchase
        // method.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .purchaseProductByCoins(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall purchaseProductByCoins(Product product, PurchaseMethod purchaseMethod, final ApiResponseCallback<IPurchase> callback) {
        // Builds the request from product and method, then delegates, so both overloads share one
        // endpoint.
        return purchaseProductByCoins(new PurchaseByCoinsRequest(product, purchaseMethod), callback);
    }

    public IApiCall purchasePhotorating(final FeaturePurchase purchase, final ApiResponseCallback<IRatingFeaturedPhotosPurchase> callback) {
        // The FeaturePurchase value is sent as the request body unchanged.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .purchasePhotorating(purchase),
                new RetrofitCallback<>(callback));
    }

    public IApiCall purchaseGiftByCoins(Product product, PurchaseMethod purchaseMethod, int anketaIdTo, final ApiResponseCallback<IPurchase> callback) {
        // The recipient id goes into the PurchaseGiftRequest together with product and method.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .purchaseGiftByCoins(new PurchaseGiftRequest(product, purchaseMethod, anketaIdTo)),
                new RetrofitCallback<>(callback));
    }

    public void notifyVipPurchased(final ApiResponseCallback<IApiData> callback) {
        // Sends no body, enqueued at once; it only notifies the server.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .notifyVipPurchased()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall addAnketaToFavourite(int anketaId, final ApiResponseCallback<IApiData> callback) {
        // Adding uses the Api5 favourite endpoint.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .addAnketaToFavourite(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall removeAnketaFromFavourite(int anketaId, final ApiResponseCallback<IApiData> callback) {
        // Removing does not call a delete endpoint. It moves the profile to the default folder
        // through Api6.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .moveAnketaToDefaultFolder(new MoveAnketaToFolderRequest(anketaId)),
                new RetrofitCallback<>(callback));
    }

    public void getSocialPhotosUploadStatus(int requestId, final ApiResponseCallback<IPhotosUploadStatus> callback) {
        // The int request id is the only field sent.
        UploadSocialPhotosStatusRequest request = new UploadSocialPhotosStatusRequest();
        request.requestId = requestId;
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getSocialPhotosUploadStatus(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void uploadSocialPhotos(List<SocialPostPhoto> photos, String albumId, final ApiResponseCallback<IIdHolder> callback) {
        // Album id is a String here, while the album calls below use a long.
        UploadSocialPhotosRequest request = new UploadSocialPhotosRequest();
        request.photos = photos;
        request.albumId = albumId;
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .uploadSocialPhotos(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall createAlbum(String form, final ApiResponseCallback<IAlbumHolder> callback) {
        // Posts the new album form as JSON and replies with the album holder.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .createAlbum(RequestBody.create(MediaType.parse("application/json"), form)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall deleteAlbum(long albumId, final ApiResponseCallback<IApiData> callback) {
        // Deletes an album by its long id.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .deleteAlbum(albumId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getEditingAlbumForm(long albumId, final ApiResponseCallback<IFormBuilder> callback) {
        // Form fetch that pairs with editAlbum.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getEditingAlbumForm(albumId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall editAlbum(long albumId, String json, final ApiResponseCallback<IApiData> callback) {
        // Sends the album form as raw JSON; the reply is only IApiData, not an updated form.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .editAlbum(albumId, RequestBody.create(MediaType.parse("application/json"), json)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getNewAlbumForm(final ApiResponseCallback<IFormBuilder> callback) {
        // Form fetch for a new album, which createAlbum then posts.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getNewAlbumForm(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getEditingPhotoForm(long photoId, final ApiResponseCallback<IFormBuilder> callback) {
        // Form fetch that pairs with editPhoto.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getEditingPhotoForm(photoId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall editPhoto(long photoId, String formJson, final ApiResponseCallback<IFormBuilder> callback) {
        // Unlike editAlbum, the reply comes back as IFormBuilder.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .editPhoto(photoId, RequestBody.create(MediaType.parse("application/json"), formJson)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall deletePhoto(long albumId, int photoId, final ApiResponseCallback<IApiData> callback) {
        // The photo id is an int here, while most photo methods use long ids. The value must fit
        // the client's parameter.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .deletePhoto(albumId, photoId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getUserAlbumAttachPhotos(int anketaId, int photosLimit, final ApiResponseCallback<IAttachAlbumHolder> callback) {
        // Fetches albums with attachable photos, capped by photosLimit.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getUserAlbumAttachPhotos(anketaId, photosLimit),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getPhotosForAlbum(int anketaId, long albumId, int photosLimit, int photosOffset, final ApiResponseCallback<IAlbumHolder> callback) {
        // Paging for one album, with the limit before the offset.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getPhotosForAlbum(anketaId, albumId, photosLimit, photosOffset),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getInterests(final ApiResponseCallback<IInterestsHolder> callback) {
        // Returned-call overload with no profile id. The overload below takes an id and is
        // enqueued at once.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getInterests(),
                new RetrofitCallback<>(callback));
    }

    public void getInterests(int anketaId, final ApiResponseCallback<IInterestsHolder> callback) {
        // Api5 interests of the given profile, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getInterests(anketaId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall sendComplaint(
            final int anketaId,
            final IComplaint.ComplaintType complaintType,
            final long complaintId,
            int complaintCause,
            final ApiResponseCallback<IApiData> callback) {
        // The constructor takes anketaId, type, cause, then id, while this method takes id before
        // cause. Keep the constructor's order when editing.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .sendComplaint(new SendComplaintRequest(
                        anketaId, complaintType, complaintCause, complaintId)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall addComplaint(
            final int anketaId,
            int complaintCause,
            int complaintId,
            String complaintKind,
            String complaintText,
            final ApiResponseCallback<IApiData> callback) {
        // Cause, entity id, kind and text go into a Complaint, which is nested inside the request.
        Complaint complaint = new Complaint();
        complaint.cause = complaintCause;
        complaint.entityId = complaintId;
        complaint.kind = complaintKind;
        complaint.text = complaintText;

        AddComplaintRequest request = new AddComplaintRequest();
        // The anketa id is set in the body and is also passed to the client separately below.
        request.anketaId = anketaId;
        request.complaint = complaint;

        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .addComplaint(anketaId, request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getComplaintCauses(
            final int anketaId,
            final IComplaint.ComplaintType complaintType,
            final long complaintId,
            final ApiResponseCallback<IComplaintCausesList> callback) {
        // Complaint causes depend on the profile, the complaint type and the complained-about id.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getComplaintCauses(anketaId, complaintType, complaintId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getComplaintsStates(
            final int anketaId,
            final IComplaint.ComplaintType complaintType,
            final ApiResponseCallback<ComplaintsStateResponse> callback) {
        // Reads complaint states for a profile and complaint type.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getComplaintsStates(anketaId, complaintType),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getComplaintsStatesGeneral(
            final int anketaId,
            final IComplaint.ComplaintType complaintType,
            final ApiResponseCallback<ComplaintsStateResponse> callback) {
        // Same arguments as getComplaintsStates, sent to the general endpoint.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getComplaintsStatesGeneral(anketaId, complaintType),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getExternalConfirmationUrl(
            final String confirmationKey,
            final ApiResponseCallback<IExternalConfirmationUrl> callback) {
        // Turns a confirmation key into an external confirmation URL through Api6.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getExternalConfirmationUrl(confirmationKey),
                new RetrofitCallback<>(callback));
    }

    public IApiCall chooseVerificationGesture(final ApiResponseCallback<IVerificationGesturePickUp> callback) {
        // Asks the server to pick a verification gesture.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .pickupVerificationGesture(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall checkPhotoVerificationStatus(final ApiResponseCallback<IModerationStatus> callback) {
        // Reads the moderation status of the photo verification.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getPhotoVerificationStatus(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall uploadVerificationPhoto(String pathToPhoto, final ApiResponseCallback<VerificationUploadResponse> callback) {
        // Only a File reference is made here. OkHttp reads the file when the body is written, so a
        // missing file fails then, not at this point.
        File photoFile = new File(pathToPhoto);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
        // The field name is "photo", unlike the "image" name used by the album photo uploads. The
        // content type is always image/jpeg, whatever the file holds.
        MultipartBody.Part photoTypedFile = MultipartBody.Part.createFormData("photo", photoFile.getName(), requestFile);

        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .uploadVerificationPhoto(photoTypedFile),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getMiniProfile(final ApiResponseCallback<IMiniProfileHolder> callback) {
        // Api5 mini profile in its holder.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getMiniProfile(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getCredentials(final ApiResponseCallback<ICredentials> callback) {
        // Api5 credentials read as ICredentials.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getCredentials(),
                new RetrofitCallback<>(callback));
    }

    public void getPhotoline(final int limit, final int offset, int skipFirst, final boolean withoutPhoto, final ApiResponseCallback<IPhotoline> callback) {
        // Paged Api5 photoline with limit, offset, skipFirst and the withoutPhoto flag, enqueued
        // at once. The no-argument overload above uses Api6.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPhotoline(limit, offset, skipFirst, withoutPhoto)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getPhotolineForm(final ApiResponseCallback<IFormBuilder> callback) {
        // Photoline form fetch through Api5.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPhotolineForm(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall addToPhotoline(AddToPhotolineRequest request, final ApiResponseCallback<AddToPhotolineResponse> callback) {
        // Passes a request the caller has already built to Api6.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .addToPhotoline(request),
                new RetrofitCallback<>(callback));
    }

    public void deletePhotos(List<Long> photoIds, final ApiResponseCallback<IApiData> callback) {
        // The one-argument constructor carries only ids; movePhotos below also passes a
        // destination.
        PhotoIdsRequest request = new PhotoIdsRequest(photoIds);
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .deletePhotos(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall movePhotos(final List<Long> photosIds, long destinationAlbumId, final ApiResponseCallback<IApiData> callback) {
        // The destination album id is passed first to the two-argument PhotoIdsRequest
        // constructor.
        PhotoIdsRequest request = new PhotoIdsRequest(destinationAlbumId, photosIds);
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .movePhotos(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setMainPhoto(final long photoId, final ApiResponseCallback<IApiData> callback) {
        // Sets the main photo by its long id through Api5.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .setMainPhoto(photoId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getMainPhotoChangingMode(final ApiResponseCallback<IMainPhotoChangingMode> callback) {
        // Api6 read of the main photo changing mode.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getMainPhotoMode(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setMainPhotoChangingMode(final ApiResponseCallback<IApiData> callback, MainPhotoChangingMode mode) {
        // Wraps the mode in a ChangeMainPhotoChangingMode body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .changeMainPhotoMode(new ChangeMainPhotoChangingMode(mode)),
                new RetrofitCallback<>(callback));
    }

    public void uploadPhoto(String pathToPhoto, long albumId, final ApiResponseCallback<UploadPhotoResponse> callback) {
        // Same file handling as the verification upload: the file is read only when the body is
        // written, and it is always sent as image/jpeg.
        File photoFile = new File(pathToPhoto);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
        // The field name "image" is shared with uploadMainPhoto; the album id is a separate
        // argument.
        MultipartBody.Part photoTypedFile = MultipartBody.Part.createFormData("image", photoFile.getName(), requestFile);
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .uploadPhoto(photoTypedFile, albumId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void uploadMainPhoto(String pathToPhoto, final ApiResponseCallback<UploadPhotoResponse> callback) {
        // The same multipart part as uploadPhoto, with no album id.
        File photoFile = new File(pathToPhoto);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
        MultipartBody.Part photoTypedFile = MultipartBody.Part.createFormData("image", photoFile.getName(), requestFile);
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .uploadMainPhoto(photoTypedFile)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void deleteAccount(final ApiResponseCallback<IApiData> callback) {
        // Api6 deletion, enqueued at once. requestAccountRemoval further down is a separate
        // endpoint with a body.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .deleteAccount()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void subscribeOnPushes(List<? extends INotificationSubscription> subscriptions, final ApiResponseCallback<IApiData> callback) {
        SubscribeOnPushRequest request = new SubscribeOnPushRequest();
        List<Long> subscribeList = new ArrayList<>();
        List<Long> unsubscribeList = new ArrayList<>();
        // Splits the list by isSubscribed into two id lists and keeps the input order. Ids 1 (on),
        // 2 (off) and 3 (on) give subscribed [1, 3] and unsubscribed [2]. Duplicates are kept. An
        // empty list still sends two empty lists, and a null list throws in the for-each.
        for (INotificationSubscription subscription : subscriptions) {
            if (subscription.isSubscribed()) {
                subscribeList.add(subscription.getId());
            } else {
                unsubscribeList.add(subscription.getId());
            }
        }
        request.subscribedList = subscribeList;
        request.unsubscribedList = unsubscribeList;
        // Both lists go in one request, so one call sets every listed subscription.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .subscribeOnPushes(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getGeoList(final ApiResponseCallback<IGeoList> callback) {
        // Api5 geo list with no filter, enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getGeoList()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getGeoListByLocation(String locationCode, final ApiResponseCallback<IGeoList> callback) {
        // Same geo list narrowed by a location code passed as given.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getGeoListByLocation(locationCode)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall setSearchVisibilityStatus(final ApiResponseCallback<IApiData> callback, SearchVisibility visibility) {
        // Wraps the SearchVisibility value in a ChangeSearchVisibilityRequest.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .setSearchVisibilityStatus(new ChangeSearchVisibilityRequest(visibility)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getSearchVisibilityStatus(final ApiResponseCallback<ISearchVisibilityStatus> callback) {
        // Reads the current search visibility.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getSearchVisibility(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall postProfileLocation(LocationPostRequest request, final ApiResponseCallback<IApiData> callback) {
        // Passes a location request the caller has already built to Api5.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .postProfileLocation(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getRecoveryPasswordForm(final ApiResponseCallback<IFormBuilder> callback) {
        // Api5 recovery password form fetch.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getRecoveryPasswordForm(),
                new RetrofitCallback<>(callback));
    }

    /**
     * Если matchType = 0, в параметре type отсутствует
     */
    public IApiCall getMatchBar(int anketaId, String source, int matchType, @Nullable final ApiResponseCallback<IMatchBar> callback) {
        if (matchType == 0) {
            // A match type of 0 picks the client overload with no type argument, so the type is
            // absent from the request. Any other value, including a negative one, is sent.
            return new RetrofitCall<>(ApiClientProvider.getInstance()
                    .getClient(Api6.class)
                    .getMatchBar(anketaId, source),
                    new RetrofitCallback<>(callback));
        }
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getMatchBar(anketaId, source, matchType),
                new RetrofitCallback<>(callback));
    }

    public IApiCall viewMatch(int anketaId, @Nullable final ApiResponseCallback<IApiData> callback) {
        // Wraps the anketa id in a MatchViewRequest. The callback may be null, as annotated.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .viewMatch(new MatchViewRequest(anketaId)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getSelfProfilesLocation(final ApiResponseCallback<IProfilesLocationResponse> callback) {
        // Api6 read of the user's own profile locations.
        return new RetrofitCall<>(
                ApiClientProvider
                        .getInstance()
                        .getClient(Api6.class)
                        .getSelfProfileLocation(),
                new RetrofitCallback<>(callback)
        );
    }

    public IApiCall getStickers(final ApiResponseCallback<IStickers> callback) {
        // Api5 sticker list.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getStickers(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall sendStickerToAnketa(int anketaId, int stickerId, final ApiResponseCallback<IApiData> callback) {
        // The sticker id goes in the body, and the anketa id is a separate client argument.
        StickerRequest request = new StickerRequest();
        request.stickerId = stickerId;
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .sendStickerToAnketa(anketaId, request),
                new RetrofitCallback<>(callback));
    }

    public void getABTests(String[] tests, final ApiResponseCallback<ITests> callback) {
        // Joins the names with commas and no trailing comma: the divider is empty for the first
        // item and "," for every later one. For tests "a" and "b" the loop yields "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        String divider = "";
        for (String test : tests) {
            stringBuilder.append(divider);
            stringBuilder.append(test);
            divider = ",";
        }
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getABTests(stringBuilder.toString())
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getMyEmail(final ApiResponseCallback<IEmailResponse> callback) {
        // Api6 email read.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getMyEmail(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getEmailConfirmationStatus(final ApiResponseCallback<IEmailConfirmation> callback) {
        // The email confirmation status comes from Api5, unlike getMyEmail.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getEmailConfirmation(),
                new RetrofitCallback<>(callback));
    }

    public void registerPushConsumer(String token, String versionOs, boolean dev, String locale, final ApiResponseCallback<IApiData> callback) {
        // Token, OS version, dev flag and locale are copied into the request. The locale is stored
        // in its language field.
        RegisterPushConsumerRequest request = new RegisterPushConsumerRequest();
        request.token = token;
        request.versionOs = versionOs;
        request.dev = dev;
        request.language = locale;

        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .registerPushConsumer(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void unregisterPushConsumer(String token, final ApiResponseCallback<IApiData> callback) {
        // Only the token is sent.
        UnregisterPushConsumerRequest request = new UnregisterPushConsumerRequest();
        request.token = token;

        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .unregisterPushConsumer(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getAstrostarPersonalPromo(final ApiResponseCallback<HoroscopePersonalPromoResponse> callback) {
        // Api6 personal promo read as HoroscopePersonalPromoResponse.
        return new RetrofitCall<>(
                ApiClientProvider
                        .getInstance()
                        .getClient(Api6.class)
                        .getAstrostarPersonalPromo(),
                new RetrofitCallback<>(callback)
        );
    }

    public void sendAppsflyerIntent(String deviceId, String installTime, final ApiResponseCallback<IApiData> callback) {
        // Device id and install time are passed to the request constructor as strings.
        AppsFlyerIntentRequest request = new AppsFlyerIntentRequest(deviceId, installTime);
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .sendAppsFlyerIntent(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall updateCoord(double latitude, double longitude, final ApiResponseCallback<Void> callback) {
        // Api6 coordinate update with a Void callback.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .updateCoords(new UpdateCoordRequest(latitude, longitude)),
                new RetrofitCallback<>(callback));
    }

    public void instagramGetMedia(int count, String maxId, String accessToken,
                                  final ApiResponseCallback<InstagramEnvelope<InstagramMedia>> callback) {
        // Uses the Instagram client and a plain Retrofit Callback instead of RetrofitCallback, so
        // its failures do not go through the shared callback wrapper.
        ApiClientProvider.getInstance()
                .getClient(InstagramClient.class)
                .getMedia(count, maxId, accessToken)
                .enqueue(new Callback<InstagramEnvelope<InstagramMedia>>() {
                    @Override
                    public void onFailure(Call<InstagramEnvelope<InstagramMedia>> call, Throwable e) {
                        // A transport failure is logged and passed to the caller's onError.
                        LogHelper.e(MambaNetworkManager.getTag(), "Error while retrieving instagram media: ", e);
                        // ApiErrorFactory turns the Throwable into the ApiError type the callback
                        // expects.
                        callback.onError(ApiErrorFactory.getInstance().createError(e));
                    }

                    @Override
                    public void onResponse(Call<InstagramEnvelope<InstagramMedia>> call,
                                           Response<InstagramEnvelope<InstagramMedia>> response) {
                        // Every HTTP response, whatever its status, reaches onApiResponse.
                        // Retrofit's body() is null when the status is not a success, so the
                        // caller may get null here.
                        callback.onApiResponse(response.body());
                    }
                });
    }

    public void sendMailStat(String messageId, final ApiResponseCallback<IResponse> callback) {
        // The message id is stored in the request's token field and sent through the statistics
        // client.
        MailStatRequest request = new MailStatRequest();
        request.token = messageId;
        ApiClientProvider.getInstance()
                .getClient(WambaStatistics.class)
                .sendMailStatStatistics(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall startMigration(final ApiResponseCallback<IApiData> callback) {
        // Start and finish send the same fixed migration id, so the two values must stay equal.
        MigrationRequest request = new MigrationRequest();
        request.migrationId = "greetup-wamba";
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .startMigration(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall finishMigration(final ApiResponseCallback<IApiData> callback) {
        // Same request as startMigration, sent to the finish endpoint.
        MigrationRequest request = new MigrationRequest();
        request.migrationId = "greetup-wamba";
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .finishMigration(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall addAnketaToIgnore(int anketaId, final ApiResponseCallback<IApiData> callback) {
        // Api5 call that adds the anketa to the ignore list.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .addAnketaToIgnore(anketaId),
                new RetrofitCallback<>(callback));
    }

    public void throwApiError(
            int errorCode,
            @NonNull ViewMediator viewMediator,
            @Nullable ResolveErrorCallback resolveErrorListener) {
        // Builds an ApiError locally without any network call. Type and code both get errorCode,
        // and the resolve strategy is looked up for that code.
        ApiError error = ApiError.getBuilder()
                .setType(errorCode)
                .setCode(errorCode)
                .setMessage("This is test message.")
                .setResolveStrategy(ApiErrorFactory.getResolveErrorStrategy(errorCode))
                .build();

        // Local callback used only to feed this error through the same resolve flow a failed
        // request would take; its success path does nothing.
        final ApiResponseCallback<Object> callback = new ApiResponseCallback<Object>() {
            @Override
            public void onApiResponse(Object response) {
            }

            @Override
            public void onError(ApiError error) {
                // An error that cannot be resolved is reported to the listener as resolved, not as
                // failed, and no lifecycle proxy is added.
                if (!error.isResolvable()) {
                    if (resolveErrorListener != null) {
                        resolveErrorListener.onResolved();
                    }
                    return;
                }

                LifecycleProxy proxy = error.getLifecycleProxy();

                // The proxy is registered with the mediator before resolving, so it follows the
                // view lifecycle while resolution runs. It is removed in onResolved and in
                // onResolveFailed.
                viewMediator.addLifecycleProxy(proxy);

                // Wraps the caller's listener so the proxy is removed before the listener hears
                // either outcome.
                ResolveErrorCallback errorResolverListenerProxy = new ResolveErrorCallback() {
                    @Override
                    public void onResolveFailed() {
                        viewMediator.removeLifecycleProxy(proxy);
                        if (resolveErrorListener != null) {
                            resolveErrorListener.onResolveFailed();
                        }
                    }

                    @Override
                    public void onResolved() {
                        viewMediator.removeLifecycleProxy(proxy);
                        if (resolveErrorListener != null) {
                            resolveErrorListener.onResolved();
                        }
                    }
                };

                // Only a FragmentActivity or a Fragment view can resolve. For any other view,
                // including null, resolve is never called and neither listener method fires. The
                // proxy added above is then removed at once.
                if (FragmentActivity.class.isInstance(viewMediator.getView())) {
                    error.resolve((FragmentActivity) viewMediator.getView(), errorResolverListenerProxy);
                } else if (Fragment.class.isInstance(viewMediator.getView())) {
                    error.resolve((Fragment) viewMediator.getView(), errorResolverListenerProxy);
                } else {
                    viewMediator.removeLifecycleProxy(proxy);
                }
            }
        };

        // Runs onError synchronously on the calling thread, so any resolve UI starts from the
        // caller's thread.
        callback.onError(error);
    }

    public void addErrorEventListener(final ErrorEventListener listener, boolean enableWambaToasts) {
        // Passes straight to the ErrorEventDispatcher singleton; the boolean flag is passed
        // through as given.
        ErrorEventDispatcher.getInstance().addErrorEventListener(listener, enableWambaToasts);
    }

    public void removeErrorEventListener(final ErrorEventListener listener) {
        // Counterpart of addErrorEventListener on the same dispatcher.
        ErrorEventDispatcher.getInstance().removeErrorEventListener(listener);
    }

    public void getPurchaseToken(
            String type,
            String productId,
            final ApiResponseCallback<IPurchaseTokenHolder> callback) {
        PurchaseTokenRequest request = new PurchaseTokenRequest();
        // Type and product id go into a nested item, which becomes the request's product.
        PurchaseTokenRequestItem itemRequest = new PurchaseTokenRequestItem();
        itemRequest.type = type;
        itemRequest.productId = productId;
        request.product = itemRequest;

        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getPurchaseToken(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getHitListStatistics(String hitId, final ApiResponseCallback<IHitListStatistics> callback) {
        // Api6 statistics for one hit, looked up by a String id.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getHitListStatistics(hitId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getInvitationMessage(final ApiResponseCallback<IMessageHolder> callback) {
        // Api6 invitation message in an IMessageHolder.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getInvitationMessage(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall requestAccountRemoval(final ApiResponseCallback<IApiData> callback) {
        // Sends a freshly constructed RemoveReasonRequest with no fields set by this method.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .requestAccountRemoval(new RemoveReasonRequest()),
                new RetrofitCallback<>(callback));
    }

    public IApiCall restoreProfile(final ApiResponseCallback<IRestoreProfileResponse> callback) {
        // Api6 profile restore returned as IRestoreProfileResponse.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .restoreProfile(), new RetrofitCallback<>(callback));
    }

    public IApiCall askToFillInterests(final ApiResponseCallback<IApiData> callback, int anketaId) {
        // Wraps the anketa id in an AskInterestsRequest.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .askToFillInterests(new AskInterestsRequest(anketaId)),
                new RetrofitCallback<>(callback));
    }

    public IApiCall isAbleToAskToFillInterests(final ApiResponseCallback<IAbility> callback, int anketaId) {
        // Checks by anketa id whether the interests request is allowed; the id is a plain
        // argument, not a body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .isAbleToAskInterests(anketaId),
                new RetrofitCallback<>(callback));
    }

    public IApiCall testPassword(
            final ApiResponseCallback<ITestPassword> callback,
            String password) {
        // Wraps the password in a PasswordRequest body.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .testPassword(new PasswordRequest(password)),
                new RetrofitCallback<>(callback));
    }

    /**
     * Api6 check of whether deletion is allowed.
     */
    public IApiCall isAllowedDelete(final ApiResponseCallback<IDeleteAllowedResponse> callback) {
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .isAllowedDelete(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getGdprStaus(final ApiResponseCallback<IGdprStatusResponse> callback) {
        // Api6 GDPR status read.
        return new RetrofitCall<>(ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getGdprStaus(),
                new RetrofitCallback<>(callback));
    }

    public void getStartScreen(final ApiResponseCallback<IStartScreen> callback) {
        // Api6 start screen read, enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getStartScreen()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall rateCurrentTicket(int rating, final ApiResponseCallback<RetrofitResponseApi6> callback) {
        // The int rating is wrapped in a RateTicketRequest.
        RateTicketRequest request = new RateTicketRequest(rating);
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .rateCurrentTicket(request),
                new RetrofitCallback<>(callback));
    }

    public IApiCall openTicket(final ApiResponseCallback<RetrofitResponseApi6> callback) {
        // Opens a ticket with no body; the raw Api6 response type is returned.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .openTicket(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall getFindMeForInvitation(final ApiResponseCallback<IFindMeForInvitation> callback) {
        // Read side of the invitation setting.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getFindMeForInvitation(),
                new RetrofitCallback<>(callback));
    }

    public IApiCall setFindMeForInvitation(final ApiResponseCallback<IApiData> callback, boolean findMeForInvitation) {
        // Wraps the boolean in a FindMeForInvitationRequest.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .setFindMeForInvitation(new FindMeForInvitationRequest(findMeForInvitation)),
                new RetrofitCallback<>(callback));
    }

    public void getInvitationCoins(final ApiResponseCallback<ICoinsHolder> callback) {
        // Api6 invitation coins, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getInvitationCoins()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void confirmInvitationRegistration(long invitationId, final ApiResponseCallback<IApiData> callback) {
        // The long invitation id is passed as a plain client argument.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .confirmInvitationRegistration(invitationId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getPromo(final ApiResponseCallback<IPromo> callback) {
        // Api5 promo read, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getPromo()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getFolder(int folderId, final ApiResponseCallback<IFolderHolder> callback) {
        // Api5 read of one folder by id.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getFolder(folderId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void clearFolder(int folderId, final ApiResponseCallback<IApiData> callback) {
        // Clears a folder's messages through the client's clearMessageFolder endpoint.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .clearMessageFolder(folderId)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void requestPayment(String service, String paymentType, int tariff, long phone, final ApiResponseCallback<IApiData> callback) {
        PaymentRequest request = new PaymentRequest();
        request.service = service;
        request.paymentType = paymentType;
        request.tariff = tariff;
        // Writes into customParams of the fresh request, so this line depends on PaymentRequest
        // providing that object. The phone is a long.
        request.customParams.phone = phone;

        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .requestPayment(request)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getPaymentTypes(String service, final ApiResponseCallback<PaymentTypesResponse> callback) {
        // Api6 payment types for one service.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getPaymentTypes(service)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getPaymentForm(String service, String tariff, int paymentType, final ApiResponseCallback<PaymentForm> callback) {
        // Here the tariff is a String and the payment type an int, the reverse of requestPayment's
        // types.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getPaymentForm(service, tariff, paymentType)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void postPromoCode(String code, final ApiResponseCallback<IPromoCode> callback) {
        // The promo code string is passed to Api6 unchanged.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .postPromoCode(code)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void editFolder(int id, String formJson, final ApiResponseCallback<IFolderHolder> callback) {
        // The folder form is sent as raw JSON together with the folder id.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .editFolder(id, RequestBody.create(MediaType.parse("application/json"), formJson))
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getQuestionGroups(final ApiResponseCallback<IFormBuilder> callback) {
        // Api5 question groups with no type, enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getQuestionGroups()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public IApiCall getQuestionGroups(String groupType, final ApiResponseCallback<IFormBuilder> callback) {
        // Typed overload that returns a call.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .getQuestionGroups(groupType),
                new RetrofitCallback<>(callback));
    }

    public IApiCall editQuestionGroups(String groupType, String formJson, final ApiResponseCallback<IFormBuilder> callback) {
        // The group type and the raw JSON body are both passed.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .editQuestionGroups(groupType, RequestBody.create(MediaType.parse("application/json"), formJson)),
                new RetrofitCallback<>(callback));
    }

    public void editQuestionGroups(String formJson, final ApiResponseCallback<IFormBuilder> callback) {
        // Untyped overload, enqueued at once.
        ApiClientProvider.getInstance()
                .getClient(Api5.class)
                .editQuestionGroups(RequestBody.create(MediaType.parse("application/json"), formJson))
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void sendPushOpen(String payloadJson, final ApiResponseCallback<RetrofitResponseApi6> responseCallback) {
        // The push payload JSON is sent unchanged.
        ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .sendPushOpen(RequestBody.create(MediaType.parse("application/json"), payloadJson))
                .enqueue(new RetrofitCallback<>(responseCallback));
    }

    public IApiCall getVipSettings(final ApiResponseCallback<IVipSettings> callback) {
        // Api6 VIP settings read.
        return new RetrofitCall<>(ApiClientProvider.getInstance()
                .getClient(Api6.class)
                .getVipSettings(),
                new RetrofitCallback<>(callback));
    }

    public void getSettings(final ApiResponseCallback<ISettingsHolder> callback) {
        // Api5 settings in an ISettingsHolder, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api5.class)
                .getSettings()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void isElectionsEnabled(final ApiResponseCallback<IElectionEnabled> callback) {
        // Api6 flag read, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .isElectionsEnabled()
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void getInfoAboutElectionsUrl(final ApiResponseCallback<IElectionsUrl> callback) {
        // Api6 URL read, enqueued at once.
        ApiClientProvider
                .getInstance()
                .getClient(Api6.class)
                .getInfoAboutElectionsUrl()
                .enqueue(new RetrofitCallback<>(callback));
    }
}
