// Stand-in for the resolve server, which can't be reached here: an HTTPS server on 127.0.0.1:443
// that answers a GET of its path with the domain it was given, and 404 to anything else. The
// caller gives the TLS context; a hosts file points the resolve host at this machine.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public final class ResolveServer implements Closeable {
    private final HttpsServer server;

    public ResolveServer(SSLContext tls, String path, String domain) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            boolean found = "GET".equals(exchange.getRequestMethod()) && path.equals(exchange.getRequestURI().getPath());
            byte[] body = found ? domain.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
