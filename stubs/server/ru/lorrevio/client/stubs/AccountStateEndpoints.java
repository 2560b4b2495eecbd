package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Buffer;

/**
 * Stands in for the endpoints of the sign-in part that come after the plain login: the OAuth code
 * exchange (Api5 oauth/auth/code/), the brand migration steps (Api6 brand_migration/), GDPR
 * consent (Api6 gdpr/), e-mail confirmation (Api5 registration/confirm_email/), the tracker
 * credentials (Api5 credentials/), restoring a deleted account (Api6
 * settings/restore_account/restoreAccount/) and the support form for users not signed in (Api6
 * support/unauthorized/message/). Their state lives in the store's {@link Data} section.
 */
public final class AccountStateEndpoints implements ApiArea {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** The sign-in part's section of the store. */
    static final class Data {
        /** OAuth codes a vendor handed out, each for the account that signed in there. */
        final Map<String, StandInStore.Account> oauthCodes = new HashMap<>();
        /** Migration step of an account: "started" or "finished". */
        final Map<Integer, String> migration = new HashMap<>();
        /** When an account gave GDPR consent, in seconds. */
        final Map<Integer, Long> consentGivenAt = new HashMap<>();
        /** Accounts whose e-mail address is confirmed. */
        final List<Integer> confirmedEmails = new ArrayList<>();
        /** Accounts that are deleted (they may restore themselves while signed in). */
        final List<Integer> deleted = new ArrayList<>();
        /** Messages sent through the support form, each as its parts by name. */
        final List<Map<String, String>> supportMessages = new ArrayList<>();
        /** While set, sign-in and password recovery answer 503 with no body, as a server that is down. */
        boolean signInDown;
        /** While set, the GDPR consent calls answer 503 with no body, as a server that is down. */
        boolean gdprDown;
    }

    static Data data(StandInStore store) {
        return store.section(Data.class, Data::new);
    }

    /** What the link in the confirmation mail does. */
    public static void confirmEmail(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            data(store).confirmedEmails.add(account.id);
        }
    }

    /** Deletes an account (it may restore itself while signed in). */
    public static void deleteAccount(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            data(store).deleted.add(account.id);
        }
    }

    public static boolean isDeleted(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            return data(store).deleted.contains(account.id);
        }
    }

    /** Takes sign-in and password recovery down (503, no body) or brings them back. */
    public static void setSignInDown(StandInStore store, boolean down) {
        synchronized (store) {
            data(store).signInDown = down;
        }
    }

    /** Takes the GDPR consent calls down (503, no body) or brings them back. */
    public static void setGdprDown(StandInStore store, boolean down) {
        synchronized (store) {
            data(store).gdprDown = down;
        }
    }

    /** The account's migration step: null, "started" or "finished". */
    public static String migrationStep(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            return data(store).migration.get(account.id);
        }
    }

    /** When the account gave GDPR consent (seconds), or 0. */
    public static long consentGivenAt(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            Long given = data(store).consentGivenAt.get(account.id);
            return given == null ? 0L : given;
        }
    }

    /** The support messages sent so far, each as its parts by name. */
    public static List<Map<String, String>> supportMessages(StandInStore store) {
        synchronized (store) {
            return new ArrayList<>(data(store).supportMessages);
        }
    }

    /** What a vendor's sign-in page does: hands out a code for the account signed in there. */
    public static String issueOauthCode(StandInStore store, StandInStore.Account account) {
        synchronized (store) {
            String code = store.token();
            data(store).oauthCodes.put(code, account);
            return code;
        }
    }

    @Override
    public void register(ApiRoutes routes) {
        routes.api5("POST", "oauth/auth/code/", AccountStateEndpoints::loginByCode);
        routes.api6SignedIn("POST", "brand_migration/startMigration/", (c, s, me) -> migrate(s, me, null, "started"));
        routes.api6SignedIn("POST", "brand_migration/finishMigration/", (c, s, me) -> migrate(s, me, "started", "finished"));
        routes.api6SignedIn("GET", "gdpr/status/", AccountStateEndpoints::gdprStatus);
        routes.api6SignedIn("POST", "gdpr/giveConsent/", AccountStateEndpoints::giveConsent);
        routes.api6SignedIn("POST", "gdpr/rejectAgreement/", AccountStateEndpoints::deleteWithPassword);
        routes.api6SignedIn("POST", "gdpr/withdrawConsent/", AccountStateEndpoints::deleteWithPassword);
        routes.api5SignedIn("GET", "registration/confirm_email/", AccountStateEndpoints::emailConfirmation);
        routes.api5("GET", "credentials/", AccountStateEndpoints::credentials);
        routes.api6SignedIn("POST", "settings/restore_account/restoreAccount/", AccountStateEndpoints::restoreAccount);
        routes.api6("POST", "support/unauthorized/message/", AccountStateEndpoints::supportMessage);
    }

    /** LoginOauthByCodeRequest {code, state, vendor, appId}: a code the vendor handed out signs in. */
    static ApiReply loginByCode(ApiCall call, StandInStore store) {
        String code = call.jsonString("code");
        StandInStore.Account account = code == null ? null : data(store).oauthCodes.remove(code);
        if (account == null) {
            return ApiReply.v5Error(ApiReply.V5_INCORRECT_CREDENTIALS, "Sign-in with " + call.jsonString("vendor") + " failed");
        }
        return SignInEndpoints.signedIn(call, store, account, false, null);
    }

    /** MigrationRequest {migrationId}; finishing needs a started migration. */
    static ApiReply migrate(StandInStore store, StandInStore.Account me, String before, String after) {
        Map<Integer, String> migration = data(store).migration;
        if (before != null && !before.equals(migration.get(me.id))) {
            return ApiReply.v6Error(400, "request_invalid", "The migration has not been started");
        }
        migration.put(me.id, after);
        return ApiReply.ok();
    }

    /** GdprStatusResponse {consentGivenAt}: 0 while no consent is given. */
    static ApiReply gdprStatus(ApiCall call, StandInStore store, StandInStore.Account me) {
        Long given = data(store).consentGivenAt.get(me.id);
        JsonObject body = new JsonObject();
        body.addProperty("consentGivenAt", given == null ? 0L : given);
        return ApiReply.ok(body);
    }

    /** GdprRequest {language, lexeme, applicationVersion, password}: the agreement text is needed. */
    static ApiReply giveConsent(ApiCall call, StandInStore store, StandInStore.Account me) {
        if (data(store).gdprDown) {
            return ApiReply.raw(503, new byte[0], "text/plain");
        }
        String lexeme = call.jsonString("lexeme");
        if (lexeme == null || lexeme.trim().isEmpty()) {
            return ApiReply.v6Error(400, "request_invalid", "The agreement text is missing");
        }
        data(store).consentGivenAt.put(me.id, System.currentTimeMillis() / 1000);
        return noContent();
    }

    /**
     * Rejecting the agreement or withdrawing consent deletes the account; it needs the account's
     * password ("password_is_required" without one, "password_is_wrong" for another).
     */
    static ApiReply deleteWithPassword(ApiCall call, StandInStore store, StandInStore.Account me) {
        if (data(store).gdprDown) {
            return ApiReply.raw(503, new byte[0], "text/plain");
        }
        String password = call.jsonString("password");
        if (password == null || password.isEmpty()) {
            return ApiReply.v6Error(400, "password_is_required", "Enter your password");
        }
        if (!password.equals(me.password)) {
            return ApiReply.v6Error(400, "password_is_wrong", "Wrong password");
        }
        Data data = data(store);
        data.consentGivenAt.remove(me.id);
        if (!data.deleted.contains(me.id)) {
            data.deleted.add(me.id);
        }
        store.signOut(call.session);
        call.session = null;
        return noContent();
    }

    /** EmailConfirmationResponse {status: confirmed|unconfirmed, tip, message}. */
    static ApiReply emailConfirmation(ApiCall call, StandInStore store, StandInStore.Account me) {
        boolean confirmed = data(store).confirmedEmails.contains(me.id);
        JsonObject body = new JsonObject();
        body.addProperty("status", confirmed ? "confirmed" : "unconfirmed");
        if (confirmed) {
            body.addProperty("message", "Your e-mail \"" + me.email + "\" is confirmed");
        } else {
            body.addProperty("tip", "Open the link we sent to \"" + me.email + "\"");
        }
        return ApiReply.ok(body);
    }

    /** CredentialsResponse {anketaId, ip, tracker}: what the service knows of the caller. */
    static ApiReply credentials(ApiCall call, StandInStore store) {
        StandInStore.Account me = call.account();
        JsonObject body = new JsonObject();
        body.addProperty("anketaId", me == null ? 0 : me.id);
        body.addProperty("ip", "loopback");
        String tracker = call.cookies().get("mmbTracker");
        if (tracker != null) {
            body.addProperty("tracker", tracker);
        }
        return ApiReply.ok(body);
    }

    /** RestoreProfileResponse {deleted}: a deleted account comes back. */
    static ApiReply restoreAccount(ApiCall call, StandInStore store, StandInStore.Account me) {
        Data data = data(store);
        boolean wasDeleted = data.deleted.remove(Integer.valueOf(me.id));
        if (!wasDeleted) {
            return ApiReply.v6Error(400, "request_invalid", "The account is not deleted");
        }
        JsonObject body = new JsonObject();
        body.addProperty("deleted", false);
        return ApiReply.ok(body);
    }

    /**
     * The multipart message[name], message[email], message[login], message[text] and an optional
     * photo. Wrong fields come back as "request_invalid" with their names in data.fields
     * (SupportFormInvalidData); a third message from one address gets "2many".
     */
    static ApiReply supportMessage(ApiCall call, StandInStore store) {
        Map<String, String> parts = multipart(call);
        List<String> wrong = new ArrayList<>();
        String name = parts.get("message[name]");
        String email = parts.get("message[email]");
        if (name == null || name.trim().isEmpty()) {
            wrong.add("name");
        }
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            wrong.add("email");
        }
        Data data = data(store);
        int sent = 0;
        for (Map<String, String> message : data.supportMessages) {
            if (email != null && email.trim().equalsIgnoreCase(message.get("message[email]"))) {
                sent++;
            }
        }
        if (wrong.isEmpty() && sent >= 2) {
            wrong.add("2many");
        }
        if (!wrong.isEmpty()) {
            ApiReply reply = ApiReply.v6Error(400, "request_invalid", "Check the form");
            JsonObject invalid = new JsonObject();
            JsonArray fields = new JsonArray();
            for (String field : wrong) {
                fields.add(field);
            }
            invalid.add("fields", fields);
            reply.body().add("data", invalid);
            return reply;
        }
        parts.put("message[email]", email.trim());
        data.supportMessages.add(parts);
        return noContent();
    }

    /** What these Api6 calls answer on success: no body (the app reads it as a Void result). */
    private static ApiReply noContent() {
        return ApiReply.raw(204, new byte[0], "application/json");
    }

    /** The text parts of a multipart body by name; a file part is kept as its file name. */
    private static Map<String, String> multipart(ApiCall call) {
        Map<String, String> parts = new LinkedHashMap<>();
        String contentType = call.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
        try (MultipartReader reader = new MultipartReader(new Buffer().write(call.body), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String partName = param(disposition, "name");
                String fileName = param(disposition, "filename");
                String value = fileName != null ? fileName : part.body().readUtf8();
                parts.put(partName != null ? partName : "file", value);
            }
        } catch (IOException e) {
            parts.clear();
        }
        return parts;
    }

    private static String param(String disposition, String name) {
        if (disposition == null) {
            return null;
        }
        for (String item : disposition.split(";")) {
            String trimmed = item.trim();
            if (trimmed.startsWith(name + "=")) {
                return trimmed.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
