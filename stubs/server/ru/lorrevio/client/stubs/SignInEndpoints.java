package ru.lorrevio.client.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the sign-in endpoints of Api5: login/ (login and password), login/secret/ (the
 * auth secret a former login handed out), registration/ (a server-built form, then the filled
 * form), profile/restore_password/ (form, then a new password by mail) and logout/.
 *
 * <p>A successful sign-in opens a session: the reply sets the session cookie and the s_post
 * cookie, whose value Api6ClientInterceptor sends to Api6 as Csrf-Token, so both APIs know the
 * session. Wrong credentials get Api5 error 0, which ApiErrorFactory maps to
 * IncorrectCredentialsResolveErrorStrategy and LoginController to onCredentialsIncorrect.
 */
final class SignInEndpoints implements ApiArea {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final String REGISTRATION_BLOCK = "registration";
    static final String RESTORE_BLOCK = "restore";

    @Override
    public void register(ApiRoutes routes) {
        routes.api5("POST", "login/", SignInEndpoints::login);
        routes.api5("POST", "login/secret/", SignInEndpoints::loginBySecret);
        routes.api5("GET", "registration/", SignInEndpoints::registrationForm);
        routes.api5("POST", "registration/", SignInEndpoints::register);
        routes.api5("GET", "profile/restore_password/", SignInEndpoints::restorePasswordForm);
        routes.api5("POST", "profile/restore_password/", SignInEndpoints::restorePassword);
        routes.api5("GET", "logout/", SignInEndpoints::logout);
    }

    /** LoginRequest {login, password}; the query carries partnerId and the device uuid. */
    static ApiReply login(ApiCall call, StandInStore store) {
        if (AccountStateEndpoints.data(store).signInDown) {
            return ApiReply.raw(503, new byte[0], "text/plain");
        }
        String login = call.jsonString("login");
        String password = call.jsonString("password");
        StandInStore.Account account = store.findByLogin(login);
        if (account == null || password == null || !password.equals(account.password)) {
            return ApiReply.v5Error(ApiReply.V5_INCORRECT_CREDENTIALS, "Wrong login or password");
        }
        return signedIn(call, store, account, false, null);
    }

    /** LoginBySecretRequest {authSecret}. */
    static ApiReply loginBySecret(ApiCall call, StandInStore store) {
        StandInStore.Account account = store.findBySecret(call.jsonString("authSecret"));
        if (account == null) {
            return ApiReply.v5Error(71, "Please sign in again");
        }
        return signedIn(call, store, account, false, null);
    }

    /**
     * Opens a session for the account and answers in the LoginResponse / RegistrationResponse
     * shape: isAuth, authSecret, login, isNew and the mini profile.
     */
    static ApiReply signedIn(ApiCall call, StandInStore store, StandInStore.Account account, boolean isNew,
                             String message) {
        store.signOut(call.session);
        StandInStore.Session session = store.signIn(account, call.query("uuid"));
        call.session = session;
        JsonObject body = new JsonObject();
        body.addProperty("isAuth", true);
        body.addProperty("authSecret", account.authSecret);
        body.addProperty("login", account.login);
        body.addProperty("isNew", isNew);
        if (message != null) {
            body.addProperty("message", message);
        }
        body.add("profile", ApiJson.miniProfile(account));
        return ApiReply.ok(body)
                .setCookie(StandInRouter.SESSION_COOKIE, session.id)
                .setCookie(StandInRouter.CSRF_COOKIE, session.csrfToken);
    }

    /**
     * FormBuilderResponse with the registration form: name, gender, birth and email (the four
     * RegistrationFormBuilderHelper requires), a password (left empty, the service mails one)
     * and the place, preselected nearest to lat/lng when the app sends them.
     */
    static ApiReply registrationForm(ApiCall call, StandInStore store) {
        StandInStore.City nearest = store.nearestCity(call.queryDouble("lat", Double.NaN),
                call.queryDouble("lng", Double.NaN));
        JsonObject body = new JsonObject();
        body.add("formBuilder", registrationFormJson(store, null, nearest.locationKey()));
        return ApiReply.ok(body);
    }

    private static JsonObject registrationFormJson(StandInStore store, Map<String, String> values, String location) {
        LocalDate today = LocalDate.now();
        JsonObject gender = ApiJson.field("SingleSelect", "gender", "I am", value(values, "gender"));
        ApiJson.variant(gender, "M", "A man");
        ApiJson.variant(gender, "F", "A woman");
        JsonObject birth = ApiJson.field("Calendar", "birth", "Date of birth", value(values, "birth"));
        birth.addProperty("startDate", today.minusYears(80).toString());
        birth.addProperty("endDate", today.minusYears(18).toString());
        JsonObject password = ApiJson.field("Password", "password", "Password", null);
        password.addProperty("desc", "Leave it empty to get a password by e-mail");
        String place = values != null && values.get("location") != null ? values.get("location") : location;
        JsonObject locationField = ApiJson.field("SingleSelect", "location", "Where I live", place);
        for (StandInStore.City city : store.cities) {
            ApiJson.variant(locationField, city.locationKey(), city.name);
        }
        return ApiJson.form(ApiJson.block(REGISTRATION_BLOCK, "Registration",
                ApiJson.field("Text", "name", "Name", value(values, "name")),
                gender,
                birth,
                ApiJson.field("Text", "email", "E-mail", value(values, "email")),
                password,
                locationField));
    }

    private static String value(Map<String, String> values, String name) {
        return values == null ? null : values.get(name);
    }

    /**
     * The filled form as {"registration": {name, gender, birth, email, password, location}} plus
     * "idfa" (RegistrationController.registerUser). Invalid values come back as the form with
     * an error on each wrong field (RegistrationResponse.getFormBuilder, onFormInvalid); valid
     * ones register the account and sign it in.
     */
    static ApiReply register(ApiCall call, StandInStore store) {
        Map<String, String> values = call.formValues();
        JsonObject form = registrationFormJson(store, values, store.cities.get(0).locationKey());
        String name = trimmed(values.get("name"));
        String gender = trimmed(values.get("gender"));
        String email = trimmed(values.get("email"));
        String password = values.get("password") == null ? "" : values.get("password");
        LocalDate birth = null;
        boolean valid = true;

        if (name.isEmpty() || name.length() > 40) {
            valid = fieldError(form, "name", "Enter a name of up to 40 letters");
        }
        if (!gender.equals("M") && !gender.equals("F")) {
            valid = fieldError(form, "gender", "Choose who you are");
        }
        try {
            birth = LocalDate.parse(trimmed(values.get("birth")));
        } catch (DateTimeParseException e) {
            valid = fieldError(form, "birth", "Enter your date of birth");
        }
        if (birth != null) {
            int age = java.time.Period.between(birth, LocalDate.now()).getYears();
            if (age < 18 || age > 80) {
                valid = fieldError(form, "birth", "You must be 18 or older");
            }
        }
        if (!EMAIL.matcher(email).matches()) {
            valid = fieldError(form, "email", "Enter a valid e-mail address");
        } else if (store.findByLogin(email) != null) {
            valid = fieldError(form, "email", "This e-mail is already registered");
        }
        if (!password.isEmpty() && password.length() < 6) {
            valid = fieldError(form, "password", "The password needs at least 6 characters");
        }
        if (!valid) {
            JsonObject body = new JsonObject();
            body.add("formBuilder", form);
            return ApiReply.ok(body);
        }

        boolean mailPassword = password.isEmpty();
        if (mailPassword) {
            password = store.token().substring(0, 10);
        }
        StandInStore.Account account = store.addAccount(email, password, name, gender, birth.toString());
        StandInStore.City city = store.city(values.get("location"));
        if (city != null) {
            account.city = city;
            account.searchCity = city;
        }
        store.sendMail(account.email, "Welcome",
                "Your login: " + account.login + (mailPassword ? "\nYour password: " + password : ""));
        return signedIn(call, store, account, true, "Welcome, " + account.name + "!");
    }

    private static boolean fieldError(JsonObject form, String fieldName, String error) {
        for (JsonElement field : ApiJson.fields(form)) {
            if (fieldName.equals(ApiJson.string(field.getAsJsonObject(), "field"))) {
                field.getAsJsonObject().addProperty("error", error);
            }
        }
        return false;
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    /** FormBuilderResponse with the recovery form: one "id" field (RestorePasswordFragmentMediator). */
    static ApiReply restorePasswordForm(ApiCall call, StandInStore store) {
        JsonObject body = new JsonObject();
        body.add("formBuilder", restoreForm(null, null));
        return ApiReply.ok(body);
    }

    private static JsonObject restoreForm(String id, String error) {
        JsonObject block = ApiJson.block(RESTORE_BLOCK, "Password recovery",
                ApiJson.field("Text", "id", "E-mail or login", id));
        if (error != null) {
            block.addProperty("error", error);
            block.getAsJsonArray("fields").get(0).getAsJsonObject().addProperty("error", error);
        }
        return ApiJson.form(block);
    }

    /**
     * The filled form {"restore": {"id": ...}}: a known account gets a new password by mail and
     * the reply says where it went; an unknown one gets Api5 error 40, which the recovery screen
     * shows as "no such profile".
     */
    static ApiReply restorePassword(ApiCall call, StandInStore store) {
        if (AccountStateEndpoints.data(store).signInDown) {
            return ApiReply.raw(503, new byte[0], "text/plain");
        }
        String id = trimmed(call.formValues().get("id"));
        if (id.isEmpty()) {
            JsonObject body = new JsonObject();
            body.add("formBuilder", restoreForm(id, "Enter your e-mail or login"));
            return ApiReply.ok(body);
        }
        StandInStore.Account account = store.findByLogin(id);
        if (account == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No profile with this e-mail or login");
        }
        store.resetPassword(account);
        JsonObject body = new JsonObject();
        body.addProperty("message", "A new password has been sent to " + masked(account.email));
        return ApiReply.ok(body);
    }

    private static String masked(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    /** Ends the session and drops its cookies; {"isAuth": false, "message": ...}. */
    static ApiReply logout(ApiCall call, StandInStore store) {
        boolean wasSignedIn = call.session != null;
        store.signOut(call.session);
        call.session = null;
        JsonObject body = new JsonObject();
        body.addProperty("isAuth", false);
        body.addProperty("message", wasSignedIn ? "You have signed out" : "You were not signed in");
        return ApiReply.ok(body)
                .dropCookie(StandInRouter.SESSION_COOKIE)
                .dropCookie(StandInRouter.CSRF_COOKIE);
    }
}
