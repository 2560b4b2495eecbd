package ru.lorrevio.client.stubs;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stands in for the service's request handling: finds the area endpoint for a request, resolves
 * its session, runs it against the store (one request at a time) and adds what every Api5 reply
 * carries: "isAuth" and, when signed in, the "profile" block (RetrofitResponseApi5 reads both
 * from every reply and updates the app's settings from the profile).
 */
final class StandInRouter {

    /** Session cookie and CSRF cookie; Api6ClientInterceptor sends the latter as Csrf-Token. */
    static final String SESSION_COOKIE = "s";
    static final String CSRF_COOKIE = "s_post";
    static final String CSRF_HEADER = "Csrf-Token";

    private final StandInStore store;
    private final ApiRoutes routes = new ApiRoutes();

    StandInRouter(StandInStore store, List<ApiArea> areas) {
        this.store = store;
        for (ApiArea area : areas) {
            area.register(routes);
        }
    }

    ApiReply answer(ApiCall call) {
        synchronized (store) {
            store.log(call);
            call.session = store.sessionFor(call.cookies().get(SESSION_COOKIE), call.header(CSRF_HEADER));
            ApiReply reply;
            ApiRoutes.Route route = find(call);
            if (route == null) {
                reply = call.api == 6
                        ? ApiReply.v6Error(404, "not_found", "The stand-in has no " + call.method + " " + call.path)
                        : ApiReply.raw(404, ("The stand-in has no " + call).getBytes(), "text/plain");
            } else {
                try {
                    reply = route.handler.handle(call, store);
                } catch (RuntimeException e) {
                    reply = call.api == 6
                            ? ApiReply.v6Error(500, "internal", String.valueOf(e))
                            : ApiReply.v5Error(-5, String.valueOf(e));
                }
            }
            if (call.api == 5 && reply.body != null) {
                JsonObject body = reply.body;
                StandInStore.Account me = call.account();
                if (!body.has("isAuth")) {
                    body.addProperty("isAuth", me != null);
                }
                if (me != null && !body.has("profile")) {
                    body.add("profile", ApiJson.miniProfile(me));
                }
            }
            return reply;
        }
    }

    private ApiRoutes.Route find(ApiCall call) {
        for (ApiRoutes.Route route : routes.routes) {
            if (route.matches(call)) {
                return route;
            }
        }
        return null;
    }
}
