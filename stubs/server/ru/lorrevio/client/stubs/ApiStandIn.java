package ru.lorrevio.client.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the service's API server (the Api5 and Api6 hosts the app's Retrofit clients
 * call). It is a small local server, bound to loopback, that answers from a {@link StandInStore}
 * which the requests change.
 *
 * <p>The app's host names stay as the app writes them. A run reaches the stand-in through the
 * JVM's proxy properties, which {@link #start()} sets: {@code https.proxyHost/Port} point at a
 * tunnelling proxy (it answers CONNECT, then speaks TLS with a certificate for the app's API
 * hosts), {@code http.proxyHost/Port} at a plain one. The certificate is signed by a CA made once
 * per JVM; {@code javax.net.ssl.trustStore} is pointed at a trust store holding that CA and the
 * JDK's own CAs, so the platform trust manager that the app's OkHttp clients take trusts it.
 * Start the stand-in before the app builds its API clients (they read the trust store once).
 *
 * <pre>
 *   ApiStandIn api = ApiStandIn.start();
 *   api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
 *   ... run the app ...
 *   api.stop();
 * </pre>
 */
public final class ApiStandIn {

    /** The API hosts the app names (api/ServerInfo.URL, Api6ClientCreator's endpoint). */
    public static final String[] API_HOSTS = {
            "api.service.example",
            "test.api.service.example",
            "api.service-host.example",
    };

    private static final String CA_PROPERTY = "ru.lorrevio.client.stubs.ca";
    private static final String TRUST_STORE_PROPERTY = "ru.lorrevio.client.stubs.trustStore";
    private static final String TRUST_STORE_PASSWORD = "stand-in";
    private static final String[] PROXY_PROPERTIES = {
            "https.proxyHost", "https.proxyPort", "http.proxyHost", "http.proxyPort",
    };

    private static ApiStandIn running;

    private final StandInStore store;
    private final MockWebServer tlsProxy = new MockWebServer();
    private final MockWebServer plainProxy = new MockWebServer();
    private final Map<String, String> previousProperties = new LinkedHashMap<>();

    private ApiStandIn(StandInStore store) {
        this.store = store;
    }

    /** Starts a stand-in with an empty store and points this JVM's HTTP(S) traffic at it. */
    public static synchronized ApiStandIn start() throws IOException {
        return start(new StandInStore());
    }

    /**
     * Starts a stand-in over the given store. A stand-in already running in this JVM is stopped
     * first, so the proxy properties always name the newest one.
     */
    public static synchronized ApiStandIn start(StandInStore store) throws IOException {
        if (running != null) {
            running.stop();
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);

        HeldCertificate ca = certificateAuthority();
        HeldCertificate.Builder serverCertificate = new HeldCertificate.Builder()
                .signedBy(ca)
                .commonName(API_HOSTS[0]);
        for (String host : API_HOSTS) {
            serverCertificate.addSubjectAlternativeName(host);
        }
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(serverCertificate.build(), ca.certificate())
                .build();
        String trustStore = writeTrustStore(ca);

        ApiStandIn standIn = new ApiStandIn(store);
        StandInRouter router = new StandInRouter(store, StandInAreas.all());
        InetAddress loopback = InetAddress.getLoopbackAddress();

        standIn.tlsProxy.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        standIn.tlsProxy.useHttps(serverCertificates.sslSocketFactory(), true);
        standIn.tlsProxy.setDispatcher(new StandInDispatcher(router, true));
        standIn.tlsProxy.start(loopback, 0);

        standIn.plainProxy.setDispatcher(new StandInDispatcher(router, false));
        standIn.plainProxy.start(loopback, 0);

        standIn.setProperty("https.proxyHost", standIn.tlsProxy.getHostName());
        standIn.setProperty("https.proxyPort", String.valueOf(standIn.tlsProxy.getPort()));
        standIn.setProperty("http.proxyHost", standIn.plainProxy.getHostName());
        standIn.setProperty("http.proxyPort", String.valueOf(standIn.plainProxy.getPort()));
        // The trust store stays set after stop(): API clients built meanwhile keep trusting it.
        System.setProperty("javax.net.ssl.trustStore", trustStore);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);

        running = standIn;
        return standIn;
    }

    /** The running stand-in, or null. */
    public static synchronized ApiStandIn current() {
        return running;
    }

    public StandInStore store() {
        return store;
    }

    /** Port of the tunnelling (HTTPS) proxy. */
    public int httpsProxyPort() {
        return tlsProxy.getPort();
    }

    /** Port of the plain HTTP proxy. */
    public int httpProxyPort() {
        return plainProxy.getPort();
    }

    /** Shuts both servers down and puts back the proxy properties found at start. */
    public void stop() throws IOException {
        synchronized (ApiStandIn.class) {
            for (String name : PROXY_PROPERTIES) {
                String previous = previousProperties.get(name);
                if (previous == null) {
                    System.clearProperty(name);
                } else {
                    System.setProperty(name, previous);
                }
            }
            if (running == this) {
                running = null;
            }
        }
        tlsProxy.shutdown();
        plainProxy.shutdown();
    }

    private void setProperty(String name, String value) {
        previousProperties.put(name, System.getProperty(name));
        System.setProperty(name, value);
    }

    /**
     * One CA per JVM: kept as PEM in a system property, so stand-ins started later (or from
     * another class loader, as each Robolectric sandbox is) sign with the same CA that clients
     * built earlier already trust.
     */
    private static HeldCertificate certificateAuthority() {
        String pem = System.getProperty(CA_PROPERTY);
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        HeldCertificate ca = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("API stand-in CA")
                .serialNumber(new SecureRandom().nextInt(Integer.MAX_VALUE))
                .build();
        System.setProperty(CA_PROPERTY, ca.certificatePem() + ca.privateKeyPkcs8Pem());
        return ca;
    }

    /** A PKCS12 trust store with the JDK's CAs and the stand-in's CA; written once per JVM. */
    private static String writeTrustStore(HeldCertificate ca) throws IOException {
        String written = System.getProperty(TRUST_STORE_PROPERTY);
        if (written != null && new File(written).isFile()) {
            return written;
        }
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            File jdkCacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
            if (jdkCacerts.isFile()) {
                KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
                try (InputStream in = new FileInputStream(jdkCacerts)) {
                    jdk.load(in, null);
                }
                for (Enumeration<String> aliases = jdk.aliases(); aliases.hasMoreElements(); ) {
                    String alias = aliases.nextElement();
                    if (jdk.isCertificateEntry(alias)) {
                        trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                    }
                }
            }
            trust.setCertificateEntry("api-stand-in-ca", ca.certificate());
            File file = File.createTempFile("api-stand-in-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, TRUST_STORE_PASSWORD.toCharArray());
            }
            System.setProperty(TRUST_STORE_PROPERTY, file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Could not write the stand-in's trust store", e);
        }
    }

    /**
     * The start command: runs the stand-in with a few sample members until the process is
     * ended, and prints the JVM options that point another JVM (the app's run) at it.
     */
    public static void main(String[] args) throws Exception {
        StandInStore store = new StandInStore();
        store.addSampleMembers();
        ApiStandIn standIn = start(store);
        System.out.println("API stand-in running. JVM options for the app's run:");
        for (String name : new String[]{"https.proxyHost", "https.proxyPort", "http.proxyHost",
                "http.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType",
                "javax.net.ssl.trustStorePassword"}) {
            System.out.println("  -D" + name + "=" + System.getProperty(name));
        }
        Thread.currentThread().join();
        standIn.stop();
    }
}
