/*
 * Redirects the app's config and IP requests to two local MockWebServers by setting the JVM proxy
 * and trust-store properties in before(). The config server speaks TLS behind a CONNECT tunnel,
 * with a fresh certificate placed in a temporary PKCS12 trust store. serve queues one launch's
 * answers and counts it. after() waits until that many launches have logged their review-mode
 * line, then clears the properties and stops both servers.
 */
package demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;

/**
 * Serves the remote config (HTTPS, through a tunnelling proxy) and the IP location (HTTP proxy)
 * from this machine, through the JVM's proxy and trust-store settings alone.
 */
public class ConfigServers extends ExternalResource {
    /**
     * Kept in step with the values array in before(): the HTTP proxy points at iploc, and the
     * HTTPS proxy points at config.
     */
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};
    private final MockWebServer config = new MockWebServer();
    private final MockWebServer iploc = new MockWebServer();
    private int served = 0;

    @Override
    protected void before() throws Exception {
        // Clears any static remote config left by an earlier test.
        MainActivity.configJson_online = new JSONObject();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("hall.example").build();
        // The true flag makes the server act as a tunnelling proxy: it answers CONNECT first and
        // then upgrades the socket to TLS.
        config.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // Port 0 lets the system pick a free port, which is read back later with getPort().
        config.start(InetAddress.getByName("127.0.0.1"), 0);
        iploc.start(InetAddress.getByName("127.0.0.1"), 0);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("hall.example", certificate.certificate());
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            // This password must match the trustStorePassword value set below.
            trust.store(out, "secret".toCharArray());
        }
        String[] values = {"127.0.0.1", "" + iploc.getPort(), "127.0.0.1", "" + config.getPort(), file.getPath(),
                "secret", "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
    }

    /**
     * Queues the two answers; a null IP location makes that request fail.
     */
    void serve(String configJson, String iplocJson) throws Exception {
        served++;
        // Each launch uses two config answers: this one answers the CONNECT and switches to TLS,
        // and the next carries the config body.
        config.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        config.enqueue(new MockResponse().setBody(configJson));
        if (iplocJson == null) {
            // The server stays down for the rest of the test, so later IP requests in the same
            // test fail too.
            iploc.shutdown();
        } else {
            iploc.enqueue(new MockResponse().setBody(iplocJson));
        }
    }

    @Override
    protected void after() {
        // Lets each launch's requests finish, so that none of them reaches the next test.
        try {
            // The wait counts FnSdk lines starting with 是否审核模式 until there is at least one per
            // serve call.
            await(() -> ShadowLog.getLogsForTag("FnSdk").stream().filter(log -> log.msg.startsWith("是否审核模式")).count() >= served);
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        for (String property : PROPERTIES) {
            // Clearing the properties stops later tests in the JVM from being sent to stopped
            // servers.
            System.clearProperty(property);
        }
        try {
            config.shutdown();
            iploc.shutdown();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the paused main looper until the condition holds, while OkHttp's threads work.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 rounds with 20 ms sleeps, roughly 10 seconds, before failing. Idling
        // runs main-thread callbacks that the paused looper would otherwise hold.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
