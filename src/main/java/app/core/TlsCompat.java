/*
 * Forces TLS 1.2 on an OkHttp client builder, but only on devices below API 22 (LOLLIPOP_MR1). On
 * newer devices it leaves the builder unchanged.
 */
package app.core;

import android.os.Build;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class TlsCompat {
    public static void enableTls12(OkHttpClient.Builder clientBuilder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the platform's default key managers, trust managers and
                // source of randomness.
                sc.init(null, null, null);
                // The trust manager is passed with the factory: OkHttp cannot read it out of a
                // wrapped factory on every platform.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                clientBuilder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), (X509TrustManager) tmf.getTrustManagers()[0]);

                ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                cs.tlsVersions(TlsVersion.TLS_1_2);
                ConnectionSpec cs2 = cs.build();

                // The order sets preference: the TLS 1.2-only modern spec first, then the wider
                // compatible spec, then cleartext so plain http URLs still connect.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs2);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                clientBuilder.connectionSpecs(specs);

            } catch (Exception exc) {
                // Any failure is logged and swallowed. Steps already applied stay on the builder,
                // so it may hold the socket factory without the connection specs.
                TlsLogger.LOG.e(exc, "Error while setting TLS 1.2");
            }
        }

    }
}
