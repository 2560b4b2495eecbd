/*
 * Adapts MambaNetworkManager callbacks to Retrofit Callback objects, so callers written against
 * Retrofit receive API results as model response objects. Each public method creates a fresh model
 * response, wraps it with the caller's callback in an anonymous RetrofitResponseCallback, and
 * hands that wrapper to the matching manager request. When the manager reports data, the wrapper
 * first copies the fields shared by every API response, then lets the anonymous subclass copy the
 * request-specific fields, and finally calls onResponse. Errors take the same route: the error
 * code, message and any body fields are written into the same response object, which is also
 * delivered through onResponse wrapped in Response.success. Callers therefore tell failure apart
 * by the error fields, not by onFailure, which nothing here calls.
 */
package ru.lorrevio.client.api.retrofit;

import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.model.photo.SocialGetUploadStatusResponse;
import ru.lorrevio.client.model.purchase.ProductsResponse;
import ru.lorrevio.client.model.purchase.PurchaseTokenResponse;
import ru.lorrevio.client.model.rate.EvaluationResponse;
import ru.lorrevio.client.model.rate.EvalutionRequest;
import ru.lorrevio.client.model.response.GiftsResponseApi5;
import ru.lorrevio.client.model.response.MambaResponseApi5;
import ru.lorrevio.client.model.response.v5.ConfirmCallStatusResponse;
import ru.lorrevio.client.model.response.v5.EnabledFlagResponse;
import ru.lorrevio.client.model.response.v5.FormBuilderResponse;
import ru.lorrevio.client.model.response.v5.GeoListResponse;
import ru.lorrevio.client.model.response.v5.LoginRequest;
import ru.lorrevio.client.model.response.v5.LoginResponse;
import ru.lorrevio.client.model.response.v5.LoginSecret;
import ru.lorrevio.client.model.response.v5.PostPhoneConfirmResponse;
import ru.lorrevio.client.model.response.v5.ProductResponse;
import ru.lorrevio.client.model.response.v5.ProfileMiniResponse;
import ru.lorrevio.client.model.response.v5.SettingsListResponse;
import ru.lorrevio.client.model.response.v5.TestsResponse;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IEvaluationResult;
import ru.lorrevio.client.v2.network.api.data.IFlagState;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.data.IGeoList;
import ru.lorrevio.client.v2.network.api.data.IGifts;
import ru.lorrevio.client.v2.network.api.data.ILogin;
import ru.lorrevio.client.v2.network.api.data.IPhoneConfirmation;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.network.api.data.ITests;
import ru.lorrevio.client.v2.network.api.data.hitlist.IPhotosUploadStatus;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IProductsHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IPurchaseTokenHolder;
import ru.lorrevio.client.v2.network.api.data.holder.ISettingsHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RetrofitResponseApi5;

public class ApiFacade {
    /**
     * Created on the first getInstance call; it is public and non-final, so any code can read or
     * replace it directly.
     */
    public static ApiFacade instance;
    public static final String TAG = "MAMBA_NET";

    /**
     * The only constructor sets this, so it is true on every constructed instance.
     */
    public final boolean ready;

    private ApiFacade() {
        ready = true;
        MambaApplication.getContext();
    }

    /**
     * The first call builds the instance; every later call returns that same object as long as the
     * field has not been reset to null.
     */
    public static ApiFacade getInstance() {
        if (instance == null) {
            instance = new ApiFacade();
        }
        return instance;
    }
    // ============================================= Services =========================================================================================
    public void checkConfirmStatusCall(Callback<ConfirmCallStatusResponse> callback) {
        MambaNetworkManager.getInstance().checkConfirmCallStatus(
                new RetrofitResponseCallback<ConfirmCallStatusResponse, IPhoneConfirmation>(new ConfirmCallStatusResponse(), callback) {
                    @Override
                    public void fillResponse(IPhoneConfirmation data) {
                        // Status and form builder come from one payload and are copied after
                        // copyData has set the shared fields, so these values take precedence.
                        response.formBuilder = data.getFormBuilder();
                        response.setStatus(data.getStatus());
                    }
                });

    }

    public void editQuestionGroups(String body,  Callback<FormBuilderResponse> callback){
        // The body string is forwarded unchanged; apart from the shared fields, the result carries
        // only the returned form builder.
        MambaNetworkManager.getInstance().editQuestionGroups(
                body, new RetrofitResponseCallback<FormBuilderResponse, IFormBuilder>(new FormBuilderResponse(), callback) {
                    @Override
                    public void fillResponse(IFormBuilder data) {
                        response.formBuilder = data.getFormBuilder();
                    }
                });
    }

    public void evaluation(EvalutionRequest body,  Callback<EvaluationResponse> callback){
        // Only message and evaluation are read from the request, and this happens before the
        // manager is called, so body must not be null.
        MambaNetworkManager.getInstance().evaluate(
                body.message,body.evaluation, new RetrofitResponseCallback<EvaluationResponse, IEvaluationResult>(new EvaluationResponse(), callback) {
                    @Override
                    public void fillResponse(IEvaluationResult data) {
                        // The added flag and the success message are copied as reported; any error
                        // details arrive through fillError instead.
                        response.added = data.isAdded();
                        response.successMessage = data.getSuccessMessage();
                    }
                });
    }

    public void getABtests(String [] body, Callback<TestsResponse> callback){
        // The array of names is passed on as is; the answer is copied as a single tests value.
        MambaNetworkManager.getInstance().getABTests(
                body, new RetrofitResponseCallback<TestsResponse, ITests>(new TestsResponse(), callback) {
                    @Override
                    public void fillResponse(ITests data) {
                        response.tests = data.getTests();
                    }
                });

    }

    public void getAutoDetectLocationEnabled(Callback<EnabledFlagResponse> callback){
        MambaNetworkManager.getInstance().getAutoDetectLocationEnabled(
                new RetrofitResponseCallback<EnabledFlagResponse, IFlagState>(new EnabledFlagResponse(), callback) {
                    @Override
                    public void fillResponse(IFlagState data) {
                        // The value comes from the server's answer, not from any local setting.
                        response.setIsEnabled(data.isEnabled());
                    }
                });

    }

    public void getGeoList(Callback<GeoListResponse> callback){
        // Same mapping as getGeoListForLocation; the two differ only in whether a location is sent
        // with the request.
        MambaNetworkManager.getInstance().getGeoList(
                new RetrofitResponseCallback<GeoListResponse, IGeoList>(new GeoListResponse(), callback) {
                    @Override
                    public void fillResponse(IGeoList data) {
                        response.name = data.getName();
                        response.parent = data.getParent();
                        response.locations = data. getLocations();
                    }
                });

    }


    public void getGeoListForLocation(String location, Callback<GeoListResponse> callback){
        // The location string is passed on unchanged; the name, parent and locations of the answer
        // fill the response.
        MambaNetworkManager.getInstance().getGeoListByLocation(
                location, new RetrofitResponseCallback<GeoListResponse, IGeoList>(new GeoListResponse(), callback) {
                    @Override
                    public void fillResponse(IGeoList data) {
                        response.name = data.getName();
                        response.parent = data.getParent();
                        response.locations = data. getLocations();
                    }
                });

    }

    public void getGifts(int type,int offset, int limit, Callback<GiftsResponseApi5> callback){
        // The manager receives limit before offset, the reverse of this method's own parameter
        // order.
        MambaNetworkManager.getInstance().getGifts(
                type,limit,offset, new RetrofitResponseCallback<GiftsResponseApi5, IGifts>(new GiftsResponseApi5(), callback) {
                    @Override
                    public void fillResponse(IGifts data) {
                        // isInstance is false for null and for any other type, so in those cases
                        // anketa keeps whatever value the new GiftsResponseApi5 was constructed
                        // with, while placeCode and gifts are still copied.
                        if(Profile.class.isInstance(data.getProfile())) {
                            response.anketa = (Profile) data.getProfile();
                        }
                        response.placeCode = data.getPlaceCode();
                        response.gifts = data.getGifts();
                    }
                }).execute();

    }

    public void getProducts( boolean isSubscription, Callback<ProductsResponse> callback){
        // One callback is built first so both branches below share the same mapping of products
        // into the response.
        RetrofitResponseCallback r = new RetrofitResponseCallback<ProductsResponse, IProductsHolder>(new ProductsResponse(), callback) {
            @Override
            public void fillResponse(IProductsHolder data) {

                response.products = data.getProducts();
            }
        };

        // True routes to the subscriptions request and false to the plain products request; either
        // way the answer lands in response.products.
        if(isSubscription)
            MambaNetworkManager.getInstance().getSubscriptions(r);
        else
            MambaNetworkManager.getInstance().getProducts(r);

    }

    public void getProfileMini(Callback<ProfileMiniResponse> callback){
        MambaNetworkManager.
                getInstance().getMiniProfile(
                new RetrofitResponseCallback<ProfileMiniResponse, IMiniProfileHolder>(new ProfileMiniResponse(), callback) {
                    @Override
                    public void fillResponse(IMiniProfileHolder data) {
                        // The cast requires the manager to deliver a ProfileMini here; the profile
                        // is stored through the setter rather than a field.
                        response.setProfile((ProfileMini) data.getAnketaMini());
                    }
                }).execute();
    }

    public void getPurchaseToken(String product_id, String method, Callback<PurchaseTokenResponse> callback){
        MambaNetworkManager.getInstance().getPurchaseToken(
                product_id, method, new RetrofitResponseCallback<PurchaseTokenResponse, IPurchaseTokenHolder>(new PurchaseTokenResponse(), callback) {
                    @Override
                    public void fillResponse(IPurchaseTokenHolder data) {
                        // The token returned by the manager is stored in the product field of the
                        // response.
                        response.product = data.getPurchaseToken();
                    }
                });

    }

    public void getQuestionGroups(Callback<FormBuilderResponse> callback){
        MambaNetworkManager.getInstance().getQuestionGroups(
                new RetrofitResponseCallback<FormBuilderResponse, IFormBuilder>(new FormBuilderResponse(), callback) {
                    @Override
                    public void fillResponse(IFormBuilder data) {
                        // Apart from the shared fields, only the form builder is copied from the
                        // answer.
                        response.formBuilder = data.getFormBuilder();
                    }
                });

    }


    public void getSettings(Callback<SettingsListResponse> callback){
        MambaNetworkManager.getInstance().getSettings(
                new RetrofitResponseCallback<SettingsListResponse, ISettingsHolder>(new SettingsListResponse(), callback) {
                    @Override
                    public void fillResponse(ISettingsHolder data) {
                        // The manager's settings list is exposed to callers as groups.
                        response.groups = data.getSettings();
                    }
                });

    }

    public void getSettingsForm(String group,Callback<FormBuilderResponse> callback){
        // The group name selects which settings form is requested; the result is a form builder
        // like the other form requests.
        MambaNetworkManager.
                getInstance().getSettingsForm(
                group,
                new RetrofitResponseCallback<FormBuilderResponse, IFormBuilder>(new FormBuilderResponse(), callback) {
                    @Override
                    public void fillResponse(IFormBuilder data) {
                        response.formBuilder = data.getFormBuilder();
                    }
                }).execute();
    }


    public void getSocialPhotosUploadStatus(int request_id, Callback<SocialGetUploadStatusResponse> callback){
        // The request id identifies an earlier upload batch whose progress is polled here.
        MambaNetworkManager.getInstance().getSocialPhotosUploadStatus(
                request_id, new RetrofitResponseCallback<SocialGetUploadStatusResponse, IPhotosUploadStatus>(new SocialGetUploadStatusResponse(), callback) {
                    @Override
                    public void fillResponse(IPhotosUploadStatus data) {
                        // For a batch where 3 of 5 images are done, countCompleted becomes 3 and
                        // countTotal 5; the URLs are split into those that uploaded and those that
                        // did not.
                        response.isInProgress = data.isInProgress();
                        response.requestId = data.getRequestId();
                        response.countCompleted = data.getProcessedImagesCount();
                        response.countTotal = data.getTotalImagesCount();
                        response.urlsSuccess = data.getUploadedImages();
                        response.urlsFail = data.getNotUploadedImages();
                    }
                });

    }

    public void login(LoginRequest body, String key, String dv, Callback<LoginResponse> callback){

        // Login and password are taken from the request body, while key and dv are passed through
        // as given.
        MambaNetworkManager.getInstance().login(
                body.login,
                body.password,
                key,
                dv,
                new RetrofitResponseCallback<LoginResponse, ILogin>(new LoginResponse(), callback) {
                    @Override
                    public void fillResponse(ILogin data) {
                        // The same six fields are filled by every login variant so callers can
                        // treat the answers alike.
                        response.formBuilder = data.getFormBuilder();
                        response.vendor = data.getVendor();
                        response.login = data.getLogin();
                        response.authSecret = data.getAuthSecret();
                        response.settings = data.getLoginSettings();
                        response.errors = data.getErrors();
                    }
                }).execute();
    }

    public void loginSecret(LoginSecret body, Callback<LoginResponse> callback){
        // Only the stored auth secret is read from the body; no login or password is sent on this
        // path.
        MambaNetworkManager.getInstance().loginBySecret(
                body.authSecret,
                new RetrofitResponseCallback<LoginResponse, ILogin>(new LoginResponse(), callback) {
                    @Override
                    public void fillResponse(ILogin data) {
                        response.formBuilder = data.getFormBuilder();
                        response.vendor = data.getVendor();
                        response.login = data.getLogin();
                        response.authSecret = data.getAuthSecret();
                        response.settings = data.getLoginSettings();
                        response.errors = data.getErrors();
                    }
                }).execute();

    }

    public void notifyVipPurchased(Callback<MambaResponseApi5> callback){
        // The subclass below has nothing of its own to copy, so callers see only the shared fields
        // set by copyData.
        MambaNetworkManager.getInstance().notifyVipPurchased(
                new RetrofitResponseCallback<MambaResponseApi5, IApiData>(new MambaResponseApi5(), callback) {
                    @Override
                    public void fillResponse(IApiData data) {
                    }
                });

    }


    public void purchase(String receipt, String signature,String notice, String productId, float price, Callback<ProductResponse> callback){
        // The manager takes productId first, then receipt, signature, notice and price, a
        // different order from this method's parameters.
        MambaNetworkManager.getInstance().purchase(productId, receipt, signature, notice, price, new RetrofitResponseCallback<ProductResponse, IPurchase>(new ProductResponse(), callback) {
            @Override
            public void fillResponse(IPurchase data) {
                // All four values are set through setters, unlike most other responses here, which
                // assign fields directly.
                response.setClientNotice(data.getClientNotice());
                response.setMethod(data.getMethod());
                response.setNotice(data.getNotice());
                response.setProduct(data.getProduct());
            }
        });

    }

    public void saveRealStatusForm( String body, Callback<PostPhoneConfirmResponse> callback ){
        // The form body is sent unchanged; as with the call-status check, the answer yields a form
        // builder and a status.
        MambaNetworkManager.getInstance().saveRealStatusForm(
                body, new RetrofitResponseCallback<PostPhoneConfirmResponse, IPhoneConfirmation>(new PostPhoneConfirmResponse(), callback) {
                    @Override
                    public void fillResponse(IPhoneConfirmation data) {
                        response.formBuilder = data.getFormBuilder();
                        response.setStatus(data.getStatus());
                    }
                });

    }

    public void saveSettingsFrom(String group, String json, Callback<FormBuilderResponse> callback) {
        // The group selects which settings form is saved and json carries its values; the answer
        // returns a form builder.
        MambaNetworkManager.getInstance().saveSettingsForm(
                group,
                json,
                new RetrofitResponseCallback<FormBuilderResponse, IFormBuilder>(new FormBuilderResponse(), callback) {
                    @Override
                    public void fillResponse(IFormBuilder data) {
                        response.formBuilder = data.getFormBuilder();
                    }
                }).execute();
    }

    public void setAutoDetectLocationEnabled(boolean isEnabled, Callback<EnabledFlagResponse> callback){
        MambaNetworkManager.getInstance().setAutoDetectLocationEnabled(
                isEnabled,new RetrofitResponseCallback<EnabledFlagResponse, IFlagState>(new EnabledFlagResponse(), callback) {
                    @Override
                    public void fillResponse(IFlagState data) {
                        response.setIsEnabled(data.isEnabled());
                    }
                });
    }

    public void login( String vendor, Callback<LoginResponse> callback){

        // Overload that sends only a vendor; its answer fills the same fields as the credential
        // login.
        MambaNetworkManager.getInstance().login(
                vendor,
                new RetrofitResponseCallback<LoginResponse, ILogin>(new LoginResponse(), callback) {
                    @Override
                    public void fillResponse(ILogin data) {
                        response.formBuilder = data.getFormBuilder();
                        response.authSecret = data.getAuthSecret();
                        response.login = data.getLogin();
                        response.vendor = data.getVendor();
                        response.settings = data.getLoginSettings();
                        response.errors = data.getErrors();

                    }
                });
    }


    /**
     * Bridges one manager request to one Retrofit callback, with RetrofitCallbackClass as the
     * model type handed to the caller and ManagerCallbackClass as the data type the manager
     * reports. Being a non-static inner class, each instance also holds a reference to the
     * enclosing ApiFacade. An instance carries a single response object, so reusing it for a
     * second request would hand over the same, already filled object again.
     */
    public abstract class RetrofitResponseCallback<RetrofitCallbackClass extends MambaResponseApi5, ManagerCallbackClass extends IApiData> implements ApiResponseCallback<ManagerCallbackClass> {
        public RetrofitCallbackClass response;
        public Callback<RetrofitCallbackClass> callback;

        /**
         * Runs only on success and after copyData, so an override may overwrite any shared field
         * it also sets.
         */
        public abstract void fillResponse(ManagerCallbackClass data);

        public RetrofitResponseCallback(RetrofitCallbackClass response, Callback<RetrofitCallbackClass> callback) {
            this.response = response;
            this.callback = callback;
        }


        @Override
        public void onError(ApiError e) {
            fillError(response, e);
            this.callback.onResponse(null, Response.success(response));
        }
        /**
         * Writes the ApiError code and message first; if the error carries a RetrofitResponseApi5
         * body, copyData then overwrites them with the body's own code and message, so body values
         * win over the ApiError ones. Afterwards at most one of two branches runs: a type 2 error
         * whose body has a non-null form builder copies that form builder, and otherwise a login
         * body copies its auth secret and errors. Each branch casts errorResponse, so it requires
         * the wrapped response to be the matching model type.
         */
        public void fillError(MambaResponseApi5 errorResponse,ApiError error ){
            errorResponse.errorCode = error.getErrorCode();
            errorResponse.errorMessage = error.getMessage();
            // Any other body type leaves only the code and message from the ApiError itself.
            if( RetrofitResponseApi5.class.isInstance(error.getResponse()))  copyData(errorResponse, (RetrofitResponseApi5) error.getResponse());

            // type 2: error carrying a form builder
            if (error.getType() == 2 && ru.lorrevio.client.v2.network.api.retrofit.response.v5.FormBuilderResponse.class.isInstance(error.getResponse())
                    && ((ru.lorrevio.client.v2.network.api.retrofit.response.v5.FormBuilderResponse)error.getResponse()).getFormBuilder() != null) {
                ((ru.lorrevio.client.model.response.v5.FormBuilderResponse) errorResponse).formBuilder = ((ru.lorrevio.client.v2.network.api.retrofit.response.v5.FormBuilderResponse) error.getResponse()).getFormBuilder();

            }
            else if(ru.lorrevio.client.v2.network.api.retrofit.response.v5.LoginResponse.class.isInstance(error.getResponse())){
                ((ru.lorrevio.client.model.response.v5.LoginResponse) errorResponse).authSecret = ((ru.lorrevio.client.v2.network.api.retrofit.response.v5.LoginResponse) error.getResponse()).getAuthSecret();
                ((ru.lorrevio.client.model.response.v5.LoginResponse) errorResponse).errors = ((ru.lorrevio.client.v2.network.api.retrofit.response.v5.LoginResponse) error.getResponse()).getErrors();
            }

        }
        /**
         * Copies only the fields every API response shares; for data that is not a
         * RetrofitResponseApi5 it does nothing and leaves the response as constructed.
         */
        public void copyData(MambaResponseApi5 mambaResponse, IApiData data){
            if(RetrofitResponseApi5.class.isInstance(data)){
                mambaResponse.isAuth = ((RetrofitResponseApi5)data).isAuthorized();
                mambaResponse.errorCode = ((RetrofitResponseApi5)data).getErrorCode();
                mambaResponse.errorMessage = ((RetrofitResponseApi5)data).getErrorMessage();
                mambaResponse.message = ((RetrofitResponseApi5)data).getMessage();
                // The mini profile is cast, so the manager must supply a ProfileMini or null here.
                mambaResponse.setProfileMini((ProfileMini) ((RetrofitResponseApi5)data).getMiniProfile());
            }
        }

        @Override
        public void onApiResponse(ManagerCallbackClass data) {
            copyData(response,data);
            fillResponse(data);
            this.callback.onResponse(null, Response.success(response));
        }
    }
}
