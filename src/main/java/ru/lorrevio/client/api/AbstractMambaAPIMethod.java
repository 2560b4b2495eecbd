/*
 * Sends one synchronous HTTP request per execute call to the server chosen in ServerInfo, parses
 * the JSON reply and reports each outcome as a local broadcast whose intent action is the caller's
 * action string. Subclasses supply processApiResponse, which runs only after the reply has passed
 * four checks in this order: "exception", an internal error, a blocking errorCode and form errors.
 * The first check that broadcasts ends the call, while a "notice" is broadcast without stopping
 * it. Any exception thrown inside the try block, during the request, parsing or processing,
 * becomes a NetworkException broadcast under BLOCKING_EXCEPTION. execute stores the action in a
 * field that the sendResult methods read.
 */
package ru.lorrevio.client.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.model.response.ApiFormErrorsResponse;
import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.model.response.exception.ApiExceptionFactory;
import ru.lorrevio.client.model.response.exception.BaseException;
import ru.lorrevio.client.model.response.exception.NetworkException;
import ru.lorrevio.client.util.JsonUtils;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;

/**
 * class to wrap http "connections" for api
 */
@SuppressWarnings({"WeakerAccess", "ParcelableHasCreator"})
public abstract class AbstractMambaAPIMethod {
    public static final String SID_COOKIE_NAME = "mmbsid";
    public static final String LANGID_PARAM_NAME = "langId";
    public static final String DATETYPE_PARAM_NAME = "dateType";

    // Extra keys that tell receivers what a broadcast on the action carries: form errors, a tips
    // message, an internal message, an exception with a dedicated class, or a generic blocking
    // exception.
    public static final String FORM_ERROR = "api.abstractmambaapimethod.formerror";
    public static final String TIPS = "api.abstractmambaapimethod.tips";
    public static final String INTERNAL_ERROR = "api.abstractmambaapimethod.internalerror";
    public static final String API_EXCEPTION = "api.abstractmambaapimethod.apiexception";
    public static final String BLOCKING_EXCEPTION = "api.abstractmambaapimethod.networkexception";

    // Paired with INTERNAL_ERROR; holds the reply's errorCode, or ApiErrorCode.NONE's code when
    // the reply has none.
    public static final String ERROR_CODE_EXTRA = "ERROR_CODE_EXTRA";

    // Only GET issues an HTTP GET. The other three all POST, sending a form or v5 JSON body, a
    // caller-given JSON string, or a multipart file respectively.
    public enum HttpMethod {
        GET,
        POST,
        POST_JSON,
        POST_FILE;

        /**
         * Returns a new array in declaration order on every call.
         */
        public static HttpMethod[] all() {
            return new HttpMethod[] { GET, POST, POST_JSON, POST_FILE };
        }
    }

    public static final String BUNDLE_GET = "bundle_get";
    public static final String BUNDLE_POST = "bundle_post";

    public static final String IS_SECURE = "is_secure";

    // Used as both the connect timeout and the read timeout in execute.
    public static final int CONNECT_TIMEOUT = 15000;

    // Log tag taken from the concrete subclass's name.
    public final String tag = this.getClass().getSimpleName();
    public final HttpMethod httpMethod;
    // For v5 methods this is a MessageFormat pattern that is filled from the GET bundle; otherwise
    // it is sent as the "area" parameter.
    public String apiName;

    // Written by execute and used for every handler broadcast and by sendResult.
    public String action;

    public AbstractMambaAPIMethod(HttpMethod httpMethod, String apiName) {
        LogHelper.i(tag, String.format("Instantiate API name %s with %s method", apiName, httpMethod));

        this.httpMethod = httpMethod;
        this.apiName = apiName;
    }

    // Called only when none of the response handlers in execute claimed the reply. Anything it
    // throws is caught by execute and reported as a NetworkException.
    abstract public void processApiResponse(Context context, JSONObject response) throws JSONException;

    /* for test purposes */
    public JSONObject mockResponse(JSONObject response) throws JSONException {
        return response;
    }

    // When true, a 404 is answered with mockResponse(null) instead of failing as a network error.
    public boolean shouldMockNotFound() {
        return false;
    }

    // Switches the URL layout, the extra query parameters and the POST body encoding throughout
    // execute.
    public boolean useV5API() {
        return false;
    }

    /**
     * Performs the API request for apiName synchronously and broadcasts the outcome under the given action.
     */
    public final void execute(Context context, String action, boolean trustHosts, Bundle urlGetParam, Bundle postParams) {
        this.action = action;

        HttpRequest httpRequest;
        boolean isHttps;

        String spec = new String(apiName);
        String jsonString = null;
        // Non-v5 JSON calls get ".json" appended once, e.g. "users/list" becomes
        // "users/list.json". The body is removed from the caller's bundle, so a second execute
        // with the same bundle sends an empty body.
        if (httpMethod == HttpMethod.POST_JSON) {
            if (!spec.contains(".json")) {
                // section check is made to prevent double "append" for API v5
                if (!useV5API() ) {
                    spec += ".json";
                }
            }
            if (postParams != null) {
                jsonString = postParams.getString("jsonString");
                postParams.remove("jsonString");
            }
        }

        final ServerInfo serverInfo = ServerInfo.getInstance();
        // getCurrentServer throws IllegalStateException until ServerInfo.init has run. This call
        // comes before the try block, so that exception reaches the caller instead of becoming a
        // broadcast.
        final ServerInfo.Server server = serverInfo.getCurrentServer();
        isHttps = server.isHttps();

        //urls building
        String baseUrl;
        if (!useV5API()) {
            baseUrl = HttpRequest.append(server.getBaseApiUrl(), "area", spec);
        } else {
            baseUrl = server.getBaseApiUrl();

            // The placeholder array is removed once used so that the later append of the GET
            // bundle does not send it as a query parameter. For example, pattern "profile/{0}"
            // with the array ["42"] gives a URL ending in "profile/42/".
            if (urlGetParam != null && urlGetParam.containsKey("EXTRA_URL_GET_PARAMS_ARRAY")) {
                spec = MessageFormat.format(spec, (Object[]) urlGetParam.getStringArray("EXTRA_URL_GET_PARAMS_ARRAY"));
                urlGetParam.remove("EXTRA_URL_GET_PARAMS_ARRAY");
            }

            baseUrl += spec + "/";
        }
        // Every request carries langId; v5 GETs also ask for timestamp dates.
        baseUrl = HttpRequest.append(baseUrl, LANGID_PARAM_NAME, LocaleUtils.getLanguageCode());

        if (useV5API() && httpMethod == HttpMethod.GET) {
            baseUrl = HttpRequest.append(baseUrl, DATETYPE_PARAM_NAME, "timestamp");
        }

        // The remaining GET bundle entries are appended after the fixed parameters.
        baseUrl = HttpRequest.append(baseUrl, urlGetParam);

        if (useV5API() && httpMethod == HttpMethod.POST_JSON) {
            baseUrl = HttpRequest.append(baseUrl, "reqType", "json");
        }

        // Encoding runs once, after all parts have been appended.
        baseUrl = HttpRequest.encode(baseUrl);

        if (httpMethod == HttpMethod.GET) {
            httpRequest = HttpRequest.get(baseUrl);
        } else {
            httpRequest = HttpRequest.post(baseUrl);
        }

        // other setup
        httpRequest.acceptJson();
        httpRequest.acceptGzipEncoding();
        httpRequest.uncompress(true);

        httpRequest.basic(server.getLogin(), server.getPassword());

        httpRequest.connectTimeout(CONNECT_TIMEOUT);
        httpRequest.readTimeout(CONNECT_TIMEOUT);

        LogHelper.d(tag, String.format("Request: %s %s", httpMethod.name(), httpRequest.url().toString()));

        try {
            // init cookies if needed
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(MambaCookieManager.getInstance());
            }

            // Every stored cookie is sent regardless of its domain, joined as "name=value;" pairs,
            // e.g. "a=1;b=2;". An empty store yields an empty Cookie header.
            StringBuilder cookieString = new StringBuilder();
            CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
            List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
            for (HttpCookie cookie : cookies) {
                cookieString.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
            }
            httpRequest.header("Cookie", cookieString.toString());

            // add post params and file if needed
            if (httpMethod == HttpMethod.POST) {

                // A POST needs a non-null postParams, which v5 sends as a JSON body and older APIs
                // as a form. A null bundle fails at the log call at the latest and is reported as
                // a NetworkException.
                if (useV5API()) {
                    httpRequest.send(JsonUtils.getJsonPostParam(postParams).toString());

                } else {
                    httpRequest.form(postParams);
                }
                LogHelper.d(tag, postParams.toString());

            } else if (httpMethod == HttpMethod.POST_JSON) {
                // v5 JSON bodies get the common fields added before sending. Otherwise the string
                // is sent unchanged, or an empty body is sent when none was given.
                if (useV5API() && jsonString != null) {
                    JSONObject json = new JSONObject(jsonString);
                    JsonUtils.addJsonParamCommonFields(json);
                    httpRequest.send(json.toString());
                } else {
                    httpRequest.send(jsonString == null ? "" : jsonString);
                }
                LogHelper.d(tag, TextUtils.isEmpty(jsonString) ? "empty json" : jsonString);

            } else if (httpMethod == HttpMethod.POST_FILE) {
                // The bundle must hold EXTRA_FILE_PATH. The request is multipart, with a "body"
                // field set to "photo" and the file sent as image/jpeg under "file".
                String filePath = postParams.getString("EXTRA_FILE_PATH");

                httpRequest.part("body", "photo");
                File file = new File(filePath);
                httpRequest.part("file", file.getName(), "image/jpeg", file);

                LogHelper.d(tag, filePath);
            }

            String response = null;
            JSONObject bodyJson;
            // Only a successful status is parsed, and a 404 is mocked when the subclass allows it.
            // Every other status throws, so the catch reports a NetworkException; a body that is
            // not a JSON object also ends up there.
            if (httpRequest.ok()) {
                response = httpRequest.body();
                bodyJson = new JSONObject(response);
                bodyJson = mockResponse(bodyJson);

            } else if (httpRequest.notFound() && shouldMockNotFound()) {
                bodyJson = mockResponse(null);
                response = bodyJson.toString();
                LogHelper.d(tag, "mocked \"not found\" response");

            } else {
                throw new IOException("http request returned " + httpRequest.code());
            }

            LogHelper.ex(tag, "Response: " + response);

            // handleInternalError runs before handleFormErrors because both read "errors". Form
            // errors are therefore broadcast only when "errors" lacks an "internal" entry.
            if (handleApiException(context, bodyJson, this.action)) return;

            if (handleInternalError(context, bodyJson, this.action)) return;

            if (handleErrorCode(context, bodyJson, this.action)) return;

            if (handleFormErrors(context, bodyJson, this.action)) return;

            // A notice does not end processing, so a reply with a notice produces a tips broadcast
            // followed by whatever processApiResponse sends.
            if (handleNotice(context, bodyJson, this.action, spec)) {
                LogHelper.d(tag, "Tips presented at response and passed to owner activity");
            }

            // if everything is ok then do actual processing
            processApiResponse(context, bodyJson);

        } catch (Exception ex) {
            // Network failures, bad statuses, JSON errors and exceptions from processApiResponse
            // all produce the same NetworkException broadcast.
            LogHelper.e(tag, "httpRequest.ok()\n" + ex);
            Intent intent = new Intent(this.action);
            final AbstractMambaAPIException exception = new NetworkException();
            exception.setAction(this.action);
            intent.putExtra(BLOCKING_EXCEPTION, exception);
            broadcastIntent(context, intent);
            return;

        } finally {
            // This also runs on the early returns after a handler, so the connection is released
            // in those cases too.
            httpRequest.disconnect();
        }
    }

    // apiName here receives the resolved spec, which is stored in the TipsMessage. A "notice" that
    // is not a JSON object makes the cast throw ClassCastException, which this catch does not
    // handle, so it reaches execute's catch.
    public final boolean handleNotice(Context context, JSONObject response, String action, String apiName) {
        if (!response.has("notice")) return false;

        try {
            JSONObject tipsJSON = (JSONObject) response.get("notice");
            TipsMessage tipsMessage = new TipsMessage(apiName);
            tipsMessage.extract(tipsJSON);

            Intent intent = new Intent(action);
            intent.putExtra(TIPS, tipsMessage);
            broadcastIntent(context, intent);

        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    // Returns true once "errors" exists, whatever happens next. Either every key/value pair is
    // copied into the form-error map (e.g. {"email":"taken"} maps email to "taken"), or a JSON
    // failure is broadcast as a BaseException.
    public final boolean handleFormErrors(Context context, JSONObject response, String action) {
        if (!response.has("errors")) return false;

        try {
            ApiFormErrorsResponse apiFormErrorsResponse = new ApiFormErrorsResponse();
            JSONObject errorsJSON = response.getJSONObject("errors");
            Iterator<?> keys = errorsJSON.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String error = errorsJSON.getString(key);
                apiFormErrorsResponse.errors.put(key, error);
            }

            Intent intent = new Intent(action);
            intent.putExtra(FORM_ERROR, apiFormErrorsResponse);
            broadcastIntent(context, intent);

        } catch (JSONException e) {
            LogHelper.writeJsonError(tag, e);
            Intent intent = new Intent(action);
            final AbstractMambaAPIException exception = new BaseException();
            exception.setAction(action);
            intent.putExtra(BLOCKING_EXCEPTION, exception);
            broadcastIntent(context, intent);

        }
        return true;
    }

    /**
     * This method handles internal error message for user.
     * For error handling use ERROR_CODE_EXTRA
     * @param context GUI context
     * @param response API response
     * @param action action to handle internal error message. Message is + INTERNAL_ERROR
     * @return true if internal error message exists in API response
     */
    public final boolean handleInternalError(Context context, JSONObject response, String action) {
        if (!response.has("errors")) return false;

        try {
            final JSONObject errors = response.getJSONObject("errors");
            // Returning false here hands an "errors" object without "internal" on to
            // handleFormErrors.
            if (!errors.has("internal")) return false;

            final String internalMessage = errors.optString("internal");

            // Defaults to NONE's code, -1. An errorCode that is not an int throws, and the catch
            // then broadcasts a BaseException.
            int errorCode = ApiErrorCode.NONE.getCode();
            if (response.has("errorCode")) {
                errorCode = response.getInt("errorCode");
            }

            Intent intent = new Intent(action);
            intent.putExtra(INTERNAL_ERROR, internalMessage);
            intent.putExtra(ERROR_CODE_EXTRA, errorCode);

            broadcastIntent(context, intent);
        } catch (JSONException e) {
            LogHelper.writeJsonError(tag, e);
            Intent intent = new Intent(action);
            final AbstractMambaAPIException exception = new BaseException();
            exception.setAction(action);
            intent.putExtra(BLOCKING_EXCEPTION, exception);
            broadcastIntent(context, intent);

        }
        return true;
    }

    // A "type" known to ApiExceptionFactory is sent under API_EXCEPTION, while an unknown type
    // falls back to a BaseException under BLOCKING_EXCEPTION. A missing "type" or "message" lands
    // in the catch, whose BaseException carries no action.
    public final boolean handleApiException(Context context, JSONObject response, String action) {
        if (!response.has("exception")) return false;

        try {
            JSONObject exceptionObject = response.getJSONObject("exception");
            final String exceptionCode = exceptionObject.getString("type");
            Intent intent = new Intent(action);
            final String intentExtra;
            AbstractMambaAPIException apiException = ApiExceptionFactory.getException(exceptionCode);
            if (apiException != null) {
                intentExtra = API_EXCEPTION;
            } else {
                intentExtra = BLOCKING_EXCEPTION;
                apiException = new BaseException();
            }
            apiException.setError(exceptionObject.getString("message"));
            apiException.setAction(action);
            intent.putExtra(intentExtra, apiException);
            broadcastIntent(context, intent);
        } catch (JSONException e) {
            LogHelper.writeJsonError(tag, e);
            Intent intent = new Intent(action);
            intent.putExtra(BLOCKING_EXCEPTION, new BaseException());
            broadcastIntent(context, intent);
        }
        return true;
    }

    /**
     * This method handles errorCode API response as AbstractMambaAPIException exception
     * @param context GUI context
     * @param response API response
     * @param action action to handle error message. Message is +ApiErrorCode.code
     * @return true if a blocking or unrecognized error code was broadcast
     */
    public final boolean handleErrorCode(Context context, JSONObject response, String action) {
        // Worked cases: a missing errorCode becomes -1, which maps to NONE (non-blocking), so this
        // returns false; 999 maps to UNKNOWN, also non-blocking, so false again. 71 is blocking
        // with a class and gives an InvalidSecretException under API_EXCEPTION carrying the
        // reply's errorMessage; 2 is blocking without a class and gives a BaseException under
        // BLOCKING_EXCEPTION.
        int errorCode = response.optInt("errorCode", ApiErrorCode.NONE.getCode());
        Intent intent = new Intent(action);
        final ApiErrorCode errorCodeRes = ApiErrorCode.getError(errorCode);

        if (errorCodeRes != null) {
            if (errorCodeRes.isBlocking()) {
                AbstractMambaAPIException apiException =
                        errorCodeRes.getException();
                final String intentExtra;
                if (apiException != null) {
                    intentExtra = API_EXCEPTION;
                    apiException.setError(response.optString("errorMessage"));
                } else {
                    intentExtra = BLOCKING_EXCEPTION;
                    apiException = new BaseException();
                }
                apiException.setAction(action);
                intent.putExtra(intentExtra, apiException);
            } else {
                // not blocking errors should be mapped by error code
                return false;
            }
        } else {
            AbstractMambaAPIException apiException = new BaseException();
            apiException.setAction(action);
            intent.putExtra(BLOCKING_EXCEPTION, apiException);
        }

        broadcastIntent(context, intent);
        return true;
    }

    // Marks broadcasts that carry a result, so receivers can tell them apart from error broadcasts
    // sent under the same action.
    private static final String IS_DATA_RESPONSE_BOOLEAN = "EXTRA_IS_DATA_RESPONSE";

    public final void sendDataResponse(Context context, Intent intent) {
        intent.putExtra(IS_DATA_RESPONSE_BOOLEAN, true);
        broadcastIntent(context, intent);
    }

    // The result is stored under the action string itself as the extra key, so this relies on
    // execute having set action.
    public void sendResult(Context context, Parcelable result) {
        Intent intent = new Intent(action);
        intent.putExtra(action, result);
        // We send data message even if we send parcelable because
        // we need to distinguish result-containing messages with
        // messages with exception object, that's why we use "IsDataResponseBoolean"
        // markup for further processing.
        sendDataResponse(context, intent);
    }

    public void sendResult(Context context, Parcelable result[]) {
        Intent intent = new Intent(action);
        intent.putExtra(action, result);
        sendDataResponse(context, intent);
    }

    public void sendResult(Context context, String result) {
        Intent intent = new Intent(action);
        intent.putExtra(action, result);
        sendDataResponse(context, intent);
    }

    // LocalBroadcastManager delivers only to receivers registered with it inside this app process.
    public final void broadcastIntent(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
