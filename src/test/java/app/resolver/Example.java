/*
 * Prints sample results from DomainResolver's jobs under Robolectric, without asserting anything.
 * It shows a URL build, a suffix lookup, the domain flag, preference summaries before and after
 * text is set, and a domain fetched from a local ResolveServer.
 */
package app.resolver;

import android.app.Application;

import androidx.preference.EditTextPreference;

import okio.ByteString;

import standin.ResolveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric and prints what a few jobs return. Run: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainResolver resolver = DomainResolver.getInstance(app);
        EditTextPreference preference = new EditTextPreference(app);
        // A sorted, newline-ended suffix list plus the labels of shop.co.uk; a lookup starting at
        // index 1 is expected to give co.uk.
        ByteString list = ByteString.encodeUtf8("co.uk\ncom\nnet\n");
        ByteString[] labels = DomainResolverTest.labels("shop", "co", "uk");

        System.out.println("buildHttpsUrl(\"data.example.org\", \"v1/items\") = " + DomainResolver.buildHttpsUrl("data.example.org", "v1/items"));
        System.out.println("searchPublicSuffix(co.uk com net, shop.co.uk, 1) = " + DomainResolver.searchPublicSuffix(list, labels, 1));
        System.out.println("isDomainEnabled() = " + resolver.isDomainEnabled());
        System.out.println("provideSummary(empty preference) = " + resolver.provideSummary(preference));
        preference.setText("hello");
        System.out.println("provideSummary(\"hello\") = " + resolver.provideSummary(preference));
        // trustResolveHost installs a default SSLContext that trusts the server's certificate,
        // which the HTTPS request needs in order to succeed.
        try (ResolveServer server = new ResolveServer(DomainRequestTest.trustResolveHost(), DomainRequestTest.PATH, "data.example.org")) {
            System.out.println("buildDomainUrl(\"v1/items\"), the stand-in serving data.example.org = " + resolver.buildDomainUrl("v1/items"));
        }
    }
}
