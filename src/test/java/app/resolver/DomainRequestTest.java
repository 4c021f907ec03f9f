/*
 * Checks that DomainResolver fetches its data domain over HTTPS from the resolve host, served here
 * by ResolveServer on loopback port 443. Each test makes a fresh CA the default trust and restores
 * the previous default afterward. The tests cover how the fetched domain reaches buildDomainUrl,
 * and show that a failed request leaves DomainListener.domain unchanged.
 */
package app.resolver;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import javax.net.ssl.SSLContext;

import o4.DomainListener;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import standin.ResolveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainRequestTest {
    static final String HOST = "resolve.umeng.com";
    static final String PATH = "/resolve";

    private SSLContext oldDefault;
    private SSLContext serverTls;

    /** Makes a certificate for the resolve host, has the client trust it, and returns the server's TLS context. */
    static SSLContext trustResolveHost() {
        // Builds a CA and a leaf certificate for HOST signed by it. Installing a default
        // SSLContext that trusts just this CA lets the client's default-context connections verify
        // the server's leaf.
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate leaf = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).signedBy(ca).build();
        SSLContext.setDefault(new HandshakeCertificates.Builder().addTrustedCertificate(ca.certificate()).build().sslContext());
        return new HandshakeCertificates.Builder().heldCertificate(leaf).build().sslContext();
    }

    @Before
    public void setUp() throws Exception {
        oldDefault = SSLContext.getDefault();
        serverTls = trustResolveHost();
        // Clears the shared static domain so that one test's answer can't carry over into the
        // next.
        DomainListener.domain = null;
    }

    @After
    public void tearDown() {
        SSLContext.setDefault(oldDefault);
    }

    @Test
    public void buildDomainUrlUsesTheDomainTheServerSends() throws IOException {
        DomainResolver resolver = DomainResolver.getInstance(RuntimeEnvironment.getApplication());
        try (ResolveServer server = new ResolveServer(serverTls, PATH, "data1.example.org")) {
            assertEquals("https://data1.example.org/some/path", resolver.buildDomainUrl("some/path"));
        }
        try (ResolveServer server = new ResolveServer(serverTls, PATH, "data2.example.org")) {
            // An empty path is expected to give an empty URL and to leave the first server's
            // domain in place; only the next call with a non-empty path picks up data2.
            assertEquals("", resolver.buildDomainUrl(""));
            assertEquals("data1.example.org", DomainListener.domain);
            assertEquals("https://data2.example.org/some/path", resolver.buildDomainUrl("some/path"));
        }
    }

    @Test
    public void aFailedRequestKeepsTheKnownDomain() throws IOException {
        DomainListener.domain = "known.example.org";
        // This server serves only /elsewhere, so the resolve path gets a 404, and requestDomains
        // is expected to keep the preset domain.
        try (ResolveServer server = new ResolveServer(serverTls, "/elsewhere", "data.example.org")) {
            DomainResolver.requestDomains();
        }
        assertEquals("known.example.org", DomainListener.domain);
    }
}
