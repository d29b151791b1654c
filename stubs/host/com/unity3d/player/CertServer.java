// Stand-in for the statistics certificate server, on this machine: an HTTPS server on
// 127.0.0.1:443 that JVM settings (stubs/hosts, target/test-tls.p12) put behind the host name that
// LogApiClient names. A getcert request signed with MD5(nonce&ts&appkey) for the app key it serves
// gets a Token.Cert with fresh random credentials; a bad or empty signature gets HTTP 403.
package com.unity3d.player;

import biz.Token;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CertServer {

    private static HttpsServer server;
    private static String appKey;
    /** How long a certificate stays valid, in seconds (-Dcert.lifetime). */
    public static volatile long lifetimeSeconds = Long.getLong("cert.lifetime", 900);
    /** The form of the expiry that it sends. */
    public static volatile String expiryForm = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final AtomicInteger accepted = new AtomicInteger();
    public static final AtomicInteger refused = new AtomicInteger();

    public static synchronized void start(String servedAppKey) throws Exception {
        appKey = servedAppKey;
        if (server != null) {
            return;
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/getcert", CertServer::answer);
        server.start();
    }

    /** The key pair made at build time: the server's key, and the certificate that signs the app. */
    static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        return keyStore;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String nonce = exchange.getRequestHeaders().getFirst("x-auth-nonce");
        String ts = exchange.getRequestHeaders().getFirst("x-auth-ts");
        String sn = exchange.getRequestHeaders().getFirst("x-auth-sn");
        byte[] body = new byte[0];
        int status = 403;
        String expiry = "";
        if (sn != null && !sn.isEmpty() && sn.equals(md5(nonce + "&" + ts + "&" + appKey))) {
            SimpleDateFormat utc = new SimpleDateFormat(expiryForm);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            expiry = utc.format(new Date(System.currentTimeMillis() + lifetimeSeconds * 1000));
            body = Token.Cert.newBuilder()
                    .setID("STS." + UUID.randomUUID())
                    .setSecret(new BigInteger(160, new SecureRandom()).toString(36))
                    .setToken(UUID.randomUUID().toString())
                    .setExpi(expiry)
                    .build().toByteArray();
            status = 200;
            accepted.incrementAndGet();
        } else {
            refused.incrementAndGet();
        }
        System.out.println("[cert server] POST " + exchange.getRequestURI() + " x-auth-sn=" + sn + " -> " + status + " " + expiry);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
