/*
 * Builds TLS socket factories whose certificate checks go through one shared SystemTrustManager,
 * and exposes that same manager so callers can pair it with a factory. Each createSocketFactory
 * call sets up a fresh SSLContext.
 */
package app.action;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SystemTrustSslFactory {
    private final X509TrustManager trustManager = (X509TrustManager)(new SystemTrustManager());

    public final SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager manager = this.trustManager;
            TrustManager[] trustManagers = new TrustManager[]{(TrustManager)manager};
            // Null key managers leave key handling to the provider's defaults.
            sslContext.init((KeyManager[])null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            return socketFactory;
        } catch (GeneralSecurityException e) {
            throw rethrow(e);
        }
    }

    public final X509TrustManager getTrustManager() {
        return this.trustManager;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
        // original exception escape as is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
