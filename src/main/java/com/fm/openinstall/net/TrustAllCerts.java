/*
 * Implements both hostname and X509 certificate checks by handing each one to the platform
 * defaults, so one object can serve an HTTPS connection as verifier and trust manager. Each
 * certificate check looks up the default trust manager again and lets its CertificateException
 * propagate, which rejects the chain.
 */
package com.fm.openinstall.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Description: 证书与主机名校验，交由系统默认实现
 */
public final class TrustAllCerts implements HostnameVerifier, X509TrustManager {

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        // Defers to the process-wide default verifier, so a change made to it through
        // HttpsURLConnection also applies here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    // 系统默认的证书信任管理器
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default set of trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException exception) {
            throw new CertificateException(exception);
        }
        // Reached when the factory yields no X509 manager, so the check fails instead of passing.
        throw new CertificateException("No default X509TrustManager");
    }

}
