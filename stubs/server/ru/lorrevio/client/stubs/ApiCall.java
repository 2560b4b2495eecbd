package ru.lorrevio.client.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the service's view of one API request: which API (5 or 6) and path it was for,
 * its query, headers, body and the session its cookie or CSRF header names. Handlers read it;
 * {@link StandInRouter} fills the path parameters and the session.
 */
public final class ApiCall {

    /** "/v5.{platform}.66.1/path" (ServerInfo.Server.getApiVersionPath) and "/v6/path". */
    private static final Pattern API5_PATH = Pattern.compile("^/v5(?:\\.[^/]*)?/(.*)$");
    private static final Pattern API6_PATH = Pattern.compile("^/v6/(.*)$");

    public final String method;
    /** The app's host name the request was for. */
    public final String host;
    public final boolean secure;
    /** 5 or 6; 0 for a path outside both APIs. */
    public final int api;
    /** Path below the API's base, without slashes at either end, e.g. "login/secret". */
    public final String path;
    public final HttpUrl url;
    public final Headers headers;
    public final byte[] body;

    final Map<String, String> pathParams = new HashMap<>();
    StandInStore.Session session;

    private JsonObject json;

    private ApiCall(String method, HttpUrl url, boolean secure, Headers headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.host = url.host();
        this.secure = secure;
        this.headers = headers;
        this.body = body;
        String fullPath = url.encodedPath();
        Matcher v5 = API5_PATH.matcher(fullPath);
        Matcher v6 = API6_PATH.matcher(fullPath);
        if (v5.matches()) {
            api = 5;
            path = trimSlashes(v5.group(1));
        } else if (v6.matches()) {
            api = 6;
            path = trimSlashes(v6.group(1));
        } else {
            api = 0;
            path = trimSlashes(fullPath);
        }
    }

    /**
     * A tunnelled request carries its path in origin form and its host in the Host header; a
     * plain proxy request carries the whole URL in its request line.
     */
    static ApiCall of(RecordedRequest request, boolean secure) {
        String[] line = request.getRequestLine().split(" ");
        String target = line.length > 1 ? line[1] : "/";
        HttpUrl url = HttpUrl.parse(target);
        if (url == null) {
            String host = request.getHeader("Host");
            if (host == null) {
                host = request.getHeader(":authority");
            }
            url = HttpUrl.parse((secure ? "https://" : "http://") + (host == null ? "localhost" : host) + target);
        }
        if (url == null) {
            url = HttpUrl.parse("http://localhost/");
        }
        return new ApiCall(request.getMethod(), url, secure, request.getHeaders(),
                request.getBody().readByteArray());
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') start++;
        while (end > start && path.charAt(end - 1) == '/') end--;
        return path.substring(start, end);
    }

    /** A path parameter named in the route, e.g. "anketaId" of "users/{anketaId}". */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    public int queryInt(String name, int fallback) {
        return parseInt(query(name), fallback);
    }

    public long queryLong(String name, long fallback) {
        try {
            String value = query(name);
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double queryDouble(String name, double fallback) {
        try {
            String value = query(name);
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String bodyText() {
        return new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when it is no JSON object. */
    public JsonObject json() {
        if (json == null) {
            try {
                JsonElement parsed = JsonParser.parseString(bodyText());
                json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** A string member of the JSON body, or null. */
    public String jsonString(String name) {
        return ApiJson.string(json(), name);
    }

    /**
     * The values of a form the app sends back as {blockField: {formField: value}} (FormBuilder's
     * getJsonString / convertToJson), flattened over all blocks; top-level members too.
     */
    public Map<String, String> formValues() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> member : json().entrySet()) {
            JsonElement value = member.getValue();
            if (value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                    values.put(field.getKey(), ApiJson.asText(field.getValue()));
                }
            } else {
                values.put(member.getKey(), ApiJson.asText(value));
            }
        }
        return values;
    }

    /** Cookies the request carries, by name. */
    public Map<String, String> cookies() {
        Map<String, String> cookies = new HashMap<>();
        for (String header : headers.values("Cookie")) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    /** The signed-in session, or null. */
    public StandInStore.Session session() {
        return session;
    }

    /** The signed-in account, or null. */
    public StandInStore.Account account() {
        return session == null ? null : session.account;
    }

    /** The app's language (Api5 sends langId, Api6 _loc[locale]); "en" when absent. */
    public String language() {
        String lang = query("langId");
        if (lang == null) {
            lang = query("_loc[locale]");
        }
        if (lang == null || lang.isEmpty()) {
            return "en";
        }
        return lang.toLowerCase(Locale.ROOT).split("[_-]")[0];
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Comma-separated query values, e.g. statuses=online,vip. */
    public List<String> queryList(String name) {
        String value = query(name);
        if (value == null || value.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
