/*
 * readBytes drains a stream into one array; close passes the work to DomainResolver.closeQuietly,
 * which the tests show accepts null and swallows failures.
 */
package w4;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import app.resolver.DomainResolver;

public final class StreamUtils {
    /** Reads the stream to its end. */
    public static byte[] readBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static void close(Closeable closeable) {
        DomainResolver.closeQuietly(closeable);
    }
}
