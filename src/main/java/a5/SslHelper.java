/*
 * Hands out the platform's default HTTPS hostname verifier, as the platform gives it.
 */
package a5;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class SslHelper {
    /** The platform's default hostname verifier. */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
