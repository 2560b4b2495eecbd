package ru.lorrevio.client.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the service's URL mapping: the endpoints the areas register. A pattern is the
 * path below the API's base as the app's Retrofit interface writes it, e.g. "users/{anketaId}/"
 * (slashes at either end don't matter); "{name}" matches one path segment.
 */
public final class ApiRoutes {

    /** Answers one request. */
    public interface Handler {
        ApiReply handle(ApiCall call, StandInStore store);
    }

    /** Answers one request of a signed-in account; others get the API's "not authorized" error. */
    public interface SignedInHandler {
        ApiReply handle(ApiCall call, StandInStore store, StandInStore.Account me);
    }

    static final class Route {
        final int api;
        final String method;
        final String[] segments;
        final Handler handler;

        Route(int api, String method, String pattern, Handler handler) {
            this.api = api;
            this.method = method;
            String trimmed = pattern.replaceAll("^/+|/+$", "");
            this.segments = trimmed.isEmpty() ? new String[0] : trimmed.split("/");
            this.handler = handler;
        }

        boolean matches(ApiCall call) {
            if (api != call.api || !method.equalsIgnoreCase(call.method)) {
                return false;
            }
            String[] parts = call.path.isEmpty() ? new String[0] : call.path.split("/");
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                boolean param = segments[i].startsWith("{") && segments[i].endsWith("}");
                if (!param && !segments[i].equals(parts[i])) {
                    return false;
                }
            }
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    call.pathParams.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                }
            }
            return true;
        }
    }

    final List<Route> routes = new ArrayList<>();

    /** An endpoint of Api5 (the "/v5.…/" base). */
    public ApiRoutes api5(String method, String pattern, Handler handler) {
        routes.add(new Route(5, method, pattern, handler));
        return this;
    }

    /** An endpoint of Api6 (the "/v6/" base). */
    public ApiRoutes api6(String method, String pattern, Handler handler) {
        routes.add(new Route(6, method, pattern, handler));
        return this;
    }

    /** An Api5 endpoint that needs a signed-in account. */
    public ApiRoutes api5SignedIn(String method, String pattern, SignedInHandler handler) {
        return api5(method, pattern, signedIn(handler));
    }

    /** An Api6 endpoint that needs a signed-in account. */
    public ApiRoutes api6SignedIn(String method, String pattern, SignedInHandler handler) {
        return api6(method, pattern, signedIn(handler));
    }

    /** A path outside both APIs (api 0), e.g. photo files the replies link to. */
    public ApiRoutes other(String method, String pattern, Handler handler) {
        routes.add(new Route(0, method, pattern, handler));
        return this;
    }

    private static Handler signedIn(SignedInHandler handler) {
        return (call, store) -> {
            StandInStore.Account me = call.account();
            return me == null ? ApiReply.notAuthorized(call) : handler.handle(call, store, me);
        };
    }
}
