package w4;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class SslUtils {
    /** Gives the connection a TLS socket factory from the default SSLContext. */
    public static void setup(HttpsURLConnection connection) throws NoSuchAlgorithmException {
        connection.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }
}
