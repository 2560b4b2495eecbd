package ru.lorrevio.client.stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the service's HTTP replies: a status, a JSON body and the cookies to set.
 *
 * <p>Error shapes follow the app's ApiErrorFactory: Api5 reports an error inside a 200 reply as
 * {"errorCode": n, "errorMessage": "..."} (RetrofitResponseApi5), Api6 with an HTTP error status
 * and {"code": "...", "message": "...", "humanMessage": "..."} (RetrofitErrorResponse through
 * Api6ErrorDeserializer).
 */
public final class ApiReply {

    /** Api5 error codes the app knows (ApiErrorFactory.sApi5ErrorCodes). */
    public static final int V5_INCORRECT_CREDENTIALS = 0;
    public static final int V5_NOT_AUTHORIZED = 31;
    public static final int V5_PROFILE_NOT_FOUND = 40;

    final int status;
    final JsonObject body;
    final List<String> cookies = new ArrayList<>();
    final byte[] rawBody;
    final String contentType;

    private ApiReply(int status, JsonObject body) {
        this.status = status;
        this.body = body;
        this.rawBody = null;
        this.contentType = "application/json; charset=utf-8";
    }

    private ApiReply(int status, byte[] rawBody, String contentType) {
        this.status = status;
        this.body = null;
        this.rawBody = rawBody;
        this.contentType = contentType;
    }

    public static ApiReply ok(JsonObject body) {
        return new ApiReply(200, body);
    }

    public static ApiReply ok() {
        return new ApiReply(200, new JsonObject());
    }

    /** A reply that is no JSON, e.g. an image. */
    public static ApiReply raw(int status, byte[] body, String contentType) {
        return new ApiReply(status, body, contentType);
    }

    /** An Api5 error: HTTP 200, the code and message in the body. */
    public static ApiReply v5Error(int errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("errorMessage", message);
        return new ApiReply(200, body);
    }

    /** An Api6 error with its HTTP status and string code (e.g. 401 "auth"). */
    public static ApiReply v6Error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("humanMessage", message);
        return new ApiReply(status, body);
    }

    /** The "not signed in" error in the shape of the call's API. */
    public static ApiReply notAuthorized(ApiCall call) {
        return call.api == 6
                ? v6Error(401, "auth", "Sign in first")
                : v5Error(V5_NOT_AUTHORIZED, "Sign in first");
    }

    /** Sets a cookie on the host the request went to. */
    public ApiReply setCookie(String name, String value) {
        cookies.add(name + "=" + value + "; Path=/");
        return this;
    }

    /** Drops a cookie on the host the request went to. */
    public ApiReply dropCookie(String name) {
        cookies.add(name + "=; Path=/; Max-Age=0");
        return this;
    }

    public JsonObject body() {
        return body;
    }

    public int status() {
        return status;
    }

    MockResponse toMockResponse() {
        MockResponse response = new MockResponse().setResponseCode(status);
        response.setHeader("Content-Type", contentType);
        for (String cookie : cookies) {
            response.addHeader("Set-Cookie", cookie);
        }
        if (rawBody != null) {
            response.setBody(new okio.Buffer().write(rawBody));
        } else {
            response.setBody(body.toString());
        }
        return response;
    }
}
