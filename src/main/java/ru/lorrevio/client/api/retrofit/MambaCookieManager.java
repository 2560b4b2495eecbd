/*
 * Persistent cookie handling for the app's HTTP stack. MambaCookieManager is a lazily built
 * singleton over MambaCookieStore, and on first build it becomes the default CookieHandler if none
 * is set. The store keeps cookies in memory per host and mirrors them into SharedPreferences. Each
 * host has one entry holding a comma-joined list of cookie keys, and each cookie has one
 * "cookie_"+key entry holding it serialized through SerializableHttpCookie and hex-encoded. The
 * constructor rebuilds the map from those entries, and add and remove rewrite both kinds of entry
 * on every change.
 */
package ru.lorrevio.client.api.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.lorrevio.client.MambaApplication;

public class MambaCookieManager extends CookieManager {

    /**
     * Stays null until initInstance first runs; getInstance always goes through initInstance.
     */
    public static MambaCookieManager instance;

    public MambaCookieManager(MambaCookieStore mambaCookieStore, CookiePolicy acceptAll) {
        super(mambaCookieStore, acceptAll);
    }

    public static MambaCookieManager getInstance() {
        initInstance();
        return instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new MambaCookieManager(new MambaCookieStore(MambaApplication.getContext()), CookiePolicy.ACCEPT_ALL);
            // An existing default handler is kept, and then only callers holding this instance use
            // the store.
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(instance);
            }
        }
    }

    /**
     * Scans the unexpired cookies of every host and returns the first name match. If two hosts
     * share a name, which cookie returns depends on map order.
     */
    public HttpCookie getCookieByName(String name) {
        for (HttpCookie c : this.getCookieStore().getCookies()) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public String getCookieValueByName(String name) {
        HttpCookie cookie = getCookieByName(name);
        // An absent cookie yields an empty string, never null.
        return cookie != null ? cookie.getValue() : "";
    }

    public static class MambaCookieStore implements CookieStore {

        public final SharedPreferences prefs;

        /**
         * Maps a host name to a map from cookie key (name plus domain) to cookie.
         */
        public final HashMap<String, Map<String, HttpCookie>> cookiesByHost;

        public MambaCookieStore(Context context) {
            prefs = context.getSharedPreferences("CookiePrefsFile", 0);
            cookiesByHost = new HashMap<>();

            //recreated all Domains stored in preferences
            Map<String, ?> prefsMap = prefs.getAll();
            // Any key without the "cookie_" prefix is read as a host whose value lists cookie
            // keys. A cookie whose entry is missing or fails to decode is skipped, so one bad
            // entry does not stop the rest from loading. A non-String value under such a key
            // throws ClassCastException.
            for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                //skip all cookies list
                if (entry.getValue() != null && !entry.getKey().startsWith("cookie_")) {
                    //get all cookies per domain
                    String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                    for (String name : cookieNames) {
                        String encodedCookie = prefs.getString("cookie_" + name, null);
                        if (encodedCookie != null) {
                            HttpCookie decodedCookie = decodeCookie(encodedCookie);
                            if (decodedCookie != null) {
                                if (!cookiesByHost.containsKey(entry.getKey()) || cookiesByHost.get(entry.getKey()) == null) {
                                    cookiesByHost.put(entry.getKey(), new HashMap<String, HttpCookie>());
                                }
                                cookiesByHost.get(entry.getKey()).put(name, decodedCookie);
                            }
                        }
                    }
                }
            }
        }

        public String toHexString(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                /*
                 * Convert bytes to hex.
                 * & 0xff converts byte -> int.
                 */
                int i = b & 0xff;
                // Values below 16 get a leading zero so each byte is exactly two digits: 5 becomes
                // "05" and -1 (0xff) becomes "FF".
                if (i < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().toUpperCase(Locale.US);
        }

        public String cookieKey(URI uri, HttpCookie cookie) {
            // The key is the name followed by the domain with no separator, so name "sid" and
            // domain "d" give "sidd". The uri is unused, and a null domain appends "null".
            final String cookieKey = cookie.getName() + cookie.getDomain();
            return cookieKey;
        }

        @Override
        public void add(URI uri, HttpCookie cookie) {
            String name = cookieKey(uri, cookie);
            // An expired cookie is removed from memory and from prefs.
            if (!cookie.hasExpired()) {
                // The cookie is stored under the request URI's host, not its domain, so get finds
                // it only for that same host.
                if (!cookiesByHost.containsKey(uri.getHost()) || cookiesByHost.get(uri.getHost()) == null) {
                    cookiesByHost.put(uri.getHost(), new HashMap<String, HttpCookie>());
                }
                cookiesByHost.get(uri.getHost()).put(name, cookie);
                SharedPreferences.Editor editor = prefs.edit();

                // The host entry is rewritten with the full current key list, and commit writes it
                // and the cookie entry synchronously.
                editor.putString(uri.getHost(), TextUtils.join(",", cookiesByHost.get(uri.getHost()).keySet()));
                editor.putString("cookie_" + name, encodeCookie(new SerializableHttpCookie(cookie)));
                editor.commit();
            } else {
                // An already expired cookie, such as one with max-age 0, deletes any stored copy
                // instead of being added.
                remove(uri, cookie);
            }
        }

        public HttpCookie decodeCookie(String cookieString) {
            // Any IOException or ClassNotFoundException, including a serialVersionUID mismatch, is
            // logged and yields null, and callers skip such cookies.
            byte[] bytes = hexToBytes(cookieString);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            HttpCookie cookie = null;
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                cookie = ((SerializableHttpCookie) objectInputStream.readObject()).getCookie();
            } catch (IOException e) {
                Log.d("PersistentCookieStore", "IOException in decodeCookie", e);
            } catch (ClassNotFoundException e) {
                Log.d("PersistentCookieStore", "ClassNotFoundException in decodeCookie", e);
            }

            return cookie;
        }

        public String encodeCookie(SerializableHttpCookie cookie) {
            if (cookie == null)
                return null;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                ObjectOutputStream outputStream = new ObjectOutputStream(os);
                outputStream.writeObject(cookie);
            } catch (IOException e) {
                Log.d("PersistentCookieStore", "IOException in encodeCookie", e);
                return null;
            }

            return toHexString(os.toByteArray());
        }

        /**
         * Expects an even-length hex string such as toHexString makes, because an odd length makes
         * charAt read past the end. For example, "0A" gives (0 << 4) + 10 = 10.
         */
        public byte[] hexToBytes(String hexString) {
            int len = hexString.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }
            return data;
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            List<HttpCookie> ret = new ArrayList<>();
            // Expired cookies are filtered out here but stay in memory and in prefs.
            if (cookiesByHost.containsKey(uri.getHost()))
                for (HttpCookie c : cookiesByHost.get(uri.getHost()).values())
                    if (!c.hasExpired())
                        ret.add(c);
            return ret;
        }

        @Override
        public List<HttpCookie> getCookies() {
            List<HttpCookie> ret = new ArrayList<>();
            for (String key : cookiesByHost.keySet()) {
                for (HttpCookie c : cookiesByHost.get(key).values())
                    if (!c.hasExpired())
                        ret.add(c);
            }
            return ret;
        }

        @Override
        public List<URI> getURIs() {
            List<URI> ret = new ArrayList<>();
            for (String key : cookiesByHost.keySet()) {
                try {
                    // Host names become URIs without a scheme, and one that fails to parse is
                    // printed and left out.
                    ret.add(new URI(key));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            String name = cookieKey(uri, cookie);

            // Only a cookie held in memory is removed; a prefs-only entry is left alone and false
            // is returned.
            if (cookiesByHost.containsKey(uri.getHost()) && cookiesByHost.get(uri.getHost()).containsKey(name)) {
                cookiesByHost.get(uri.getHost()).remove(name);

                SharedPreferences.Editor editor = prefs.edit();
                if (prefs.contains("cookie_" + name)) {
                    editor.remove("cookie_" + name);
                }
                // The list is rewritten even when it becomes empty. The constructor splits the
                // resulting empty string into no cookies.
                editor.putString(uri.getHost(), TextUtils.join(",", cookiesByHost.get(uri.getHost()).keySet()));
                editor.commit();

                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean removeAll() {
            SharedPreferences.Editor editor = prefs.edit();
            // Clears the whole "CookiePrefsFile" file, not only the keys this store wrote.
            editor.clear();
            editor.commit();
            cookiesByHost.clear();
            return true;
        }

    }

    public static class SerializableHttpCookie implements Serializable {

        /**
         * Changing this makes every stored cookie fail to decode, so all persisted cookies are
         * dropped on the next load.
         */
        private static final long serialVersionUID = 6374381323722046732L;

        /**
         * Transient because writeObject and readObject write the fields by hand. After reading,
         * cookie is null and the value is in decodedCookie.
         */
        public final transient HttpCookie cookie;

        public transient HttpCookie decodedCookie;

        public SerializableHttpCookie(HttpCookie cookie) {
            this.cookie = cookie;
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Reads must follow the exact order and types used in writeObject, and a change to
            // either side breaks decoding of cookies already stored.
            String name = (String) in.readObject();
            String value = (String) in.readObject();
            decodedCookie = new HttpCookie(name, value);
            decodedCookie.setComment((String) in.readObject());
            decodedCookie.setCommentURL((String) in.readObject());
            decodedCookie.setDomain((String) in.readObject());
            decodedCookie.setMaxAge(in.readLong());
            decodedCookie.setPath((String) in.readObject());
            decodedCookie.setPortlist((String) in.readObject());
            decodedCookie.setVersion(in.readInt());
            decodedCookie.setSecure(in.readBoolean());
            decodedCookie.setDiscard(in.readBoolean());
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeObject(cookie.getName());
            out.writeObject(cookie.getValue());
            out.writeObject(cookie.getComment());
            out.writeObject(cookie.getCommentURL());
            out.writeObject(cookie.getDomain());
            // maxAge is stored as set, not as time left, so a restored cookie's lifetime starts
            // again when it is decoded.
            out.writeLong(cookie.getMaxAge());
            out.writeObject(cookie.getPath());
            out.writeObject(cookie.getPortlist());
            out.writeInt(cookie.getVersion());
            out.writeBoolean(cookie.getSecure());
            out.writeBoolean(cookie.getDiscard());
        }

        public HttpCookie getCookie() {
            HttpCookie bestCookie = cookie;
            if (decodedCookie != null) {
                bestCookie = decodedCookie;
            }
            return bestCookie;
        }

    }
}
