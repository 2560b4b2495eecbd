/*
 * Holds the process-wide server settings used by each API call. getInstance lazily creates the
 * single ServerInfo; init then reads the partner id from resources and builds a Server from the
 * current settings, and getCurrentServer hands that Server out. Calls must come in that order,
 * since getCurrentServer throws until setupServer has run. Server assembles the base URL from a
 * scheme, the host and a versioned path.
 */
package ru.lorrevio.client.api;

import android.content.Context;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;

public class ServerInfo {

    public static final int SERVER_API = 0;
    public static final int SERVER_DEV = 1;
    public static final int SERVER_CUSTOM = 2;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    public static volatile ServerInfo instance;

    public interface URL {
        // Host address
        public static final String API_URL = "api.service.example";
        public static final String DEV_URL = "test.api.service.example";
    }

    /**
     * Container for request parameters
     */
    public static class Server {
        public String host;
        public String login;
        public String password;
        public String partnerId;
        public boolean https;

        private Server () {

        }

        public final String getApiVersionPath(Context context) {
            // The path is "/v5." plus the platform_id string plus ".66.1/"; with a platform id P
            // it is "/v5.P.66.1/".
            return "/v5." + context.getString(R.string.platform_id) + ".66." + String.valueOf(1) + "/";
        }

        public String getBaseApiUrl() {
            return (https ? "https://" : "http://") + host + getApiVersionPath(MambaApplication.getContext());
        }

        public boolean isHttps() {
            return https;
        }

        public String getLogin() {
            return login;
        }

        public String getPassword() {
            return password;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public static void setHost(Server serverInfo, String host) {
            serverInfo.host = host;
        }

        public static void setHttps(Server serverInfo, boolean https) {
            serverInfo.https = https;
        }

        public static void setLogin(Server serverInfo, String login) {
            serverInfo.login = login;
        }

        public static void setPassword(Server serverInfo, String password) {
            serverInfo.password = password;
        }

        public static void setPartnerId(Server serverInfo, String partnerId) {
            serverInfo.partnerId = partnerId;
        }
    }

    public Server server;
    public String partnerId;

    private ServerInfo() {}

    public static ServerInfo getInstance() {
        if (instance == null) {
            synchronized (ServerInfo.class) {
                if (instance == null) {
                    instance = new ServerInfo();
                }
            }
        }

        return instance;
    }

    public final void setupServer() {
        final Server server = new Server();

        Server.setPartnerId(server, partnerId);

        // A custom server is reached over https and the dev host over plain http; any other
        // setting value falls back to the production host over https.
        switch (MambaApplication.getSettings().getCurrentServer()) {
            case SERVER_CUSTOM:
                Server.setHost(server, MambaApplication.getSettings().getCustomServerUrl());
                Server.setHttps(server, true);
                break;
            case SERVER_DEV:
                Server.setHost(server, URL.DEV_URL);
                Server.setHttps(server, false);
                break;
            case SERVER_API:
            default:
                Server.setHost(server, URL.API_URL);
                Server.setHttps(server, true);
        }

        // The basic-auth credentials that execute sends on every request come from these fixed
        // strings.
        Server.setLogin(server, "YOUR_API_LOGIN");
        Server.setPassword(server, "YOUR_API_PASSWORD");

        // Each call replaces the previous Server, so a settings change takes effect only after
        // setupServer runs again.
        this.server = server;
    }

    public Server getCurrentServer() {
        if (this.server == null) {
            throw new IllegalStateException("ServerInfo must be init before using.");
        }

        return this.server;
    }

    public void init(Context context) {
        // partnerId must be set before setupServer, which copies it into the Server.
        this.partnerId = context.getString(R.string.partner_id);
        setupServer();
    }
}
