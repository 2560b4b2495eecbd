package ru.lorrevio.client.stubs;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stands in for the service's data: accounts, sessions, photos, votes, push consumers and the
 * mail the service sends, all in memory. The endpoints change it; a test may change it too (add
 * an account, set a balance) and read it back.
 *
 * <p>Later parts keep their own data in a section: {@code store.section(ChatData.class,
 * ChatData::new)} gives the one instance of that class for this store. All access happens under
 * the store's lock (the router holds it while a request runs).
 */
public final class StandInStore {

    /** A place an account lives in; ids follow the v6 Location shape (country/region/city). */
    public static final class City {
        public final int countryId;
        public final int regionId;
        public final int id;
        public final String name;
        public final String regionName;
        public final String countryName;
        public final double latitude;
        public final double longitude;

        public City(int countryId, int regionId, int id, String name, String regionName, String countryName,
                    double latitude, double longitude) {
            this.countryId = countryId;
            this.regionId = regionId;
            this.id = id;
            this.name = name;
            this.regionName = regionName;
            this.countryName = countryName;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** The location string the app sends back, e.g. "3159_4312_4400". */
        public String locationKey() {
            return countryId + "_" + regionId + "_" + id;
        }
    }

    public static final class Photo {
        public final long id;
        public final int ownerId;
        public final long created;

        Photo(long id, int ownerId, long created) {
            this.id = id;
            this.ownerId = ownerId;
            this.created = created;
        }
    }

    /** A photo of an account shown first in others' encounters for a number of impressions. */
    public static final class FeaturedPhoto {
        public final long photoId;
        public final int impressionsTotal;
        public int impressionsDone;
        public boolean archived;

        public FeaturedPhoto(long photoId, int impressionsTotal) {
            this.photoId = photoId;
            this.impressionsTotal = impressionsTotal;
        }
    }

    public static final class Account {
        public final int id;
        public String login;
        public String email;
        public String password;
        public String authSecret;
        public String name;
        /** "M" or "F", as ProfileMini.getGender reads it. */
        public String gender;
        public LocalDate birth;
        public City city;
        public boolean vip;
        public int balance;
        public boolean incognito;
        public final long created = System.currentTimeMillis() / 1000;
        public final List<Photo> photos = new ArrayList<>();
        /** Encounters preferences (ratings/v2/preferences). */
        public String searchGender;
        public int searchAgeFrom;
        public int searchAgeTo;
        public City searchCity;
        public boolean searchNearMe;
        /** Photos promoted in encounters (bought through the billing endpoints). */
        public final List<FeaturedPhoto> featuredPhotos = new ArrayList<>();
        /** Counters the main screen shows (newVisits, unreadMessages, unreadNotifications). */
        public final Map<String, Integer> counters = new HashMap<>();

        Account(int id) {
            this.id = id;
        }

        public int age() {
            return birth == null ? 0 : Period.between(birth, LocalDate.now()).getYears();
        }

        public int counter(String name) {
            Integer value = counters.get(name);
            return value == null ? 0 : value;
        }

        /** The main photo: the first one, or null. */
        public Photo mainPhoto() {
            return photos.isEmpty() ? null : photos.get(0);
        }
    }

    public static final class Session {
        public final String id;
        public final String csrfToken;
        public final Account account;
        public final String device;

        Session(String id, String csrfToken, Account account, String device) {
            this.id = id;
            this.csrfToken = csrfToken;
            this.account = account;
            this.device = device;
        }
    }

    public static final class PushConsumer {
        public final String token;
        public final int accountId;
        public final String versionOs;
        public final boolean dev;
        public final String language;

        PushConsumer(String token, int accountId, String versionOs, boolean dev, String language) {
            this.token = token;
            this.accountId = accountId;
            this.versionOs = versionOs;
            this.dev = dev;
            this.language = language;
        }
    }

    /** A mail the service sent (a new password, a registration note). */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String text;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
        }
    }

    /** An OAuth vendor the service offers (oauth/vendors). */
    public static final class OauthVendor {
        public final String name;
        public final String app;

        public OauthVendor(String name, String app) {
            this.name = name;
            this.app = app;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Long, Photo> photos = new LinkedHashMap<>();
    private final Map<Integer, Map<Long, Boolean>> votes = new HashMap<>();
    private final Map<String, PushConsumer> pushConsumers = new LinkedHashMap<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Map<Class<?>, Object> sections = new HashMap<>();
    private int nextAccountId = 1001;
    private long nextPhotoId = 500001;

    /** Places the store knows; new accounts live in the first. */
    public final List<City> cities = new ArrayList<>(Arrays.asList(
            new City(3159, 4312, 4400, "Moscow", "Moscow", "Russia", 55.75, 37.62),
            new City(3159, 4925, 4962, "Saint Petersburg", "Saint Petersburg", "Russia", 59.94, 30.31),
            new City(3159, 5020, 5106, "Kazan", "Tatarstan", "Russia", 55.79, 49.12)));

    /** Feature ids the service supports (features/ answers the ones a client asks for). */
    public final Set<Integer> serverFeatures = new LinkedHashSet<>(Arrays.asList(1, 2, 4, 6, 13));

    /** OAuth vendors the service offers. */
    public final List<OauthVendor> oauthVendors = new ArrayList<>(Arrays.asList(
            new OauthVendor("google", "stand-in-google-app"),
            new OauthVendor("vkontakte", "stand-in-vk-app"),
            new OauthVendor("odnoklassniki", "stand-in-ok-app"),
            new OauthVendor("mailru_oauth2", "stand-in-mailru-app"),
            new OauthVendor("yandex", "stand-in-yandex-app")));

    // ---------- accounts

    /** The service's support member, under the id whose chat the app opens from Settings. */
    public static final int SUPPORT_ID = 4;

    public StandInStore() {
        addAccount(SUPPORT_ID, "support@example.org", token(), "Support", "F", null);
    }

    /**
     * Registers an account; its login is the e-mail address. Throws IllegalArgumentException when
     * the address is taken.
     */
    public synchronized Account addAccount(String email, String password, String name, String gender, String birth) {
        Account account = addAccount(nextAccountId, email, password, name, gender, birth);
        nextAccountId++;
        return account;
    }

    private Account addAccount(int id, String email, String password, String name, String gender, String birth) {
        String normalized = email.trim().toLowerCase(Locale.ROOT);
        if (findByLogin(normalized) != null) {
            throw new IllegalArgumentException("This e-mail is already registered");
        }
        Account account = new Account(id);
        account.email = normalized;
        account.login = normalized;
        account.password = password;
        account.authSecret = token();
        account.name = name;
        account.gender = gender;
        account.birth = birth == null ? null : LocalDate.parse(birth);
        account.city = cities.get(0);
        account.searchGender = "M".equals(gender) ? "F" : "M";
        int age = account.age();
        account.searchAgeFrom = Math.max(18, age - 5);
        account.searchAgeTo = Math.min(80, Math.max(age + 5, account.searchAgeFrom));
        account.searchCity = account.city;
        accounts.put(account.id, account);
        return account;
    }

    public synchronized Account account(int id) {
        return accounts.get(id);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** By login or e-mail, ignoring case; null when none. */
    public synchronized Account findByLogin(String login) {
        if (login == null) {
            return null;
        }
        String wanted = login.trim();
        for (Account account : accounts.values()) {
            if (wanted.equalsIgnoreCase(account.login) || wanted.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account findBySecret(String authSecret) {
        if (authSecret == null || authSecret.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (authSecret.equals(account.authSecret)) {
                return account;
            }
        }
        return null;
    }

    /** Gives the account a new password and mails it; returns the password. */
    public synchronized String resetPassword(Account account) {
        String password = token().substring(0, 10);
        account.password = password;
        sendMail(account.email, "Your new password",
                "Your login: " + account.login + "\nYour new password: " + password);
        return password;
    }

    /** The known place nearest to the coordinates; the first place when they are NaN. */
    public synchronized City nearestCity(double latitude, double longitude) {
        City nearest = cities.get(0);
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return nearest;
        }
        double best = Double.MAX_VALUE;
        for (City city : cities) {
            double d = Math.pow(city.latitude - latitude, 2) + Math.pow(city.longitude - longitude, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    /** The place with this location key ("country_region_city"), or null. */
    public synchronized City city(String locationKey) {
        for (City city : cities) {
            if (city.locationKey().equals(locationKey)) {
                return city;
            }
        }
        return null;
    }

    // ---------- sessions

    public synchronized Session signIn(Account account, String device) {
        Session session = new Session(token(), token(), account, device);
        sessions.put(session.id, session);
        return session;
    }

    public synchronized void signOut(Session session) {
        if (session != null) {
            sessions.remove(session.id);
        }
    }

    /** The session named by the session cookie, else by the CSRF token; null when none. */
    public synchronized Session sessionFor(String sessionId, String csrfToken) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null && csrfToken != null && !csrfToken.isEmpty()) {
            for (Session candidate : sessions.values()) {
                if (csrfToken.equals(candidate.csrfToken)) {
                    return candidate;
                }
            }
        }
        return session;
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    // ---------- photos and votes

    public synchronized Photo addPhoto(Account owner) {
        Photo photo = new Photo(nextPhotoId++, owner.id, System.currentTimeMillis() / 1000);
        owner.photos.add(photo);
        photos.put(photo.id, photo);
        return photo;
    }

    public synchronized Photo photo(long id) {
        return photos.get(id);
    }

    /** Keeps a vote of an account for a photo; a later vote replaces it. */
    public synchronized void vote(Account voter, long photoId, boolean like) {
        votes.computeIfAbsent(voter.id, id -> new LinkedHashMap<>()).put(photoId, like);
    }

    /** The vote of an account for a photo: TRUE like, FALSE dislike, null none. */
    public synchronized Boolean voteOf(Account voter, long photoId) {
        Map<Long, Boolean> mine = votes.get(voter.id);
        return mine == null ? null : mine.get(photoId);
    }

    // ---------- push, mail, sections, log

    /** Registers a device's push token for an account; the same token registered again moves. */
    public synchronized void registerPushConsumer(Account account, String token, String versionOs, boolean dev,
                                                  String language) {
        pushConsumers.put(token, new PushConsumer(token, account.id, versionOs, dev, language));
    }

    public synchronized boolean unregisterPushConsumer(String token) {
        return pushConsumers.remove(token) != null;
    }

    public synchronized List<PushConsumer> pushConsumers() {
        return new ArrayList<>(pushConsumers.values());
    }

    public synchronized void sendMail(String to, String subject, String text) {
        outbox.add(new Mail(to, subject, text));
    }

    public synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The one instance of a later part's data class for this store. */
    public synchronized <T> T section(Class<T> type, Supplier<T> create) {
        Object section = sections.get(type);
        if (section == null) {
            section = create.get();
            sections.put(type, section);
        }
        return type.cast(section);
    }

    synchronized void log(ApiCall call) {
        requestLog.add(call.method + " " + call.api + ":" + call.path);
    }

    /** The requests answered so far, as "METHOD api:path", e.g. "POST 5:login". */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }

    /** A few members with photos, so that the main screen has people to show. */
    public synchronized void addSampleMembers() {
        String[][] members = {
                {"olga@example.org", "Olga", "F", "1994-03-12"},
                {"irina@example.org", "Irina", "F", "1998-07-01"},
                {"maria@example.org", "Maria", "F", "1990-11-23"},
                {"pavel@example.org", "Pavel", "M", "1992-05-30"},
                {"sergey@example.org", "Sergey", "M", "1996-01-17"},
                {"dmitry@example.org", "Dmitry", "M", "1988-09-09"},
        };
        for (String[] member : members) {
            if (findByLogin(member[0]) == null) {
                Account account = addAccount(member[0], token().substring(0, 10), member[1], member[2], member[3]);
                account.city = cities.get(0);
                addPhoto(account);
                addPhoto(account);
            }
        }
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
