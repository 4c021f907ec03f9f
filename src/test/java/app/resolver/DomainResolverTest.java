/*
 * Unit checks of DomainResolver's separate jobs under Robolectric: restoring the shared key at app
 * start, building HTTPS URLs, looking up a public-suffix list, a preference flag, quiet closing,
 * finding native libraries in base and split APKs, creating crypto objects by type, summary text,
 * and Java serialization to Base64. Several tests set static fields directly, so each test first
 * resets the state it reads.
 */
package app.resolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.preference.EditTextPreference;

import com.umeng.analytics.pro.e_2;

import d2.LibraryEntry;
import k4.KeyHolder;
import okio.ByteString;
import t4.AppHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainResolverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsTheContextAndRestoresTheSharedKey() {
        // Puts a value into the key holder's own preferences file before start, to check that
        // start reads it into backupKey.
        app.getSharedPreferences(KeyHolder.prefsName, Context.MODE_PRIVATE).edit().putString("ek__id", "backup").commit();
        // Clearing the singleton, key and context makes onCreate run the whole start again instead
        // of finding an earlier test's state.
        DomainResolver.sInstance = null;
        KeyHolder.key = null;
        AppHolder.instance.appContext = null;
        app.onCreate();
        assertSame(app, AppHolder.instance.appContext);
        assertTrue(DomainResolver.sInstance != null);
        // With no id in the default preferences, the key is expected to come from the seed
        // "1234567890"; after an id is stored, a new resolver is expected to derive the key from
        // that id.
        assertEquals(KeyHolder.deriveKey("1234567890"), KeyHolder.key);
        assertEquals("backup", KeyHolder.backupKey);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ek__id", "stored id").commit();
        KeyHolder.key = null;
        new DomainResolver(app);
        assertEquals(KeyHolder.deriveKey("stored id"), KeyHolder.key);
    }

    @Test
    public void buildHttpsUrlNeedsADomainAndAPath() {
        assertEquals("https://data.example.org/a/b", DomainResolver.buildHttpsUrl("data.example.org", "a/b"));
        // An empty domain or a null path each give an empty string, never a partial URL.
        assertEquals("", DomainResolver.buildHttpsUrl("", "a/b"));
        assertEquals("", DomainResolver.buildHttpsUrl("data.example.org", null));
    }

    @Test
    public void searchPublicSuffixFindsTheLabelsFromTheIndex() {
        // The list holds sorted, newline-ended entries, and the third argument picks the first
        // label to join. Starting at index 1 of www, co, uk is expected to give co.uk, and
        // example.io, which has no entry, gives null.
        ByteString list = ByteString.encodeUtf8("ac\nco.uk\ncom\nnet\norg\nuk\n");
        assertEquals("net", DomainResolver.searchPublicSuffix(list, labels("net"), 0));
        assertEquals("co.uk", DomainResolver.searchPublicSuffix(list, labels("www", "co", "uk"), 1));
        assertNull(DomainResolver.searchPublicSuffix(list, labels("example", "io"), 0));
    }

    @Test
    public void isDomainEnabledOnlyForOne() {
        DomainResolver resolver = new DomainResolver(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cj_domain", "1").commit();
        // Each check first sets sDomainEnabled back to -1 so that the newly stored preference is
        // the one tested; "1" is expected to enable and "2" not to.
        DomainResolver.sDomainEnabled = -1;
        assertTrue(resolver.isDomainEnabled());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cj_domain", "2").commit();
        DomainResolver.sDomainEnabled = -1;
        assertFalse(resolver.isDomainEnabled());
    }

    @Test
    public void closeQuietlyClosesAndSwallowsFailures() {
        boolean[] closed = {false};
        // Null is accepted, and a closer that throws IOException still gets called, while its
        // failure is not passed on.
        DomainResolver.closeQuietly(null);
        DomainResolver.closeQuietly(() -> {
            closed[0] = true;
            throw new IOException("fails");
        });
        assertTrue(closed[0]);
    }

    @Test
    public void nativeLibrariesAreFoundInTheBaseAndSplitApks() throws Exception {
        ApplicationInfo info = app.getApplicationInfo();
        // The base APK holds only x86, while the split holds arm64-v8a and armeabi-v7a copies, so
        // a match for those ABIs has to come from the split.
        info.sourceDir = apk("base.apk", "lib/x86/libfoo.so", "lib/x86/libbar.so");
        info.splitSourceDirs = new String[]{apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/armeabi-v7a/libfoo.so")};

        assertArrayEquals(new String[]{info.sourceDir, info.splitSourceDirs[0]}, DomainResolver.getApkPaths(app));
        // ABIs are tried in the given order: mips is in neither APK, and armeabi-v7a, listed
        // before arm64-v8a, is expected to win.
        LibraryEntry entry = DomainResolver.findLibraryEntry(app, new String[]{"mips", "armeabi-v7a", "arm64-v8a"}, "libfoo.so", new e_2());
        assertEquals(info.splitSourceDirs[0], entry.zipFile.getName());
        assertEquals("lib/armeabi-v7a/libfoo.so", entry.zipEntry.getName());
        entry.zipFile.close();
        assertNull(DomainResolver.findLibraryEntry(app, new String[]{"x86"}, "libbaz.so", new e_2()));
        // Every ABI directory holding the library, across both APKs, is expected to be returned;
        // order isn't checked, so the test compares sets.
        assertEquals(new HashSet<>(Arrays.asList("x86", "arm64-v8a", "armeabi-v7a")),
                new HashSet<>(Arrays.asList(DomainResolver.findLibraryAbis(app, "libfoo.so"))));
    }

    @Test
    public void createCryptoInstanceByType() throws Exception {
        // Type 19 is expected to give a KeyAgreement and type 0 a Mac; an unknown Mac algorithm
        // surfaces as NoSuchAlgorithmException.
        assertTrue(new DomainResolver(19).createCryptoInstance("DH", null) instanceof KeyAgreement);
        assertTrue(new DomainResolver(0).createCryptoInstance("HmacSHA256", null) instanceof Mac);
        try {
            new DomainResolver(0).createCryptoInstance("NoSuchMac", null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof NoSuchAlgorithmException);
        }
    }

    @Test
    public void isStringOrNull() {
        DomainResolver resolver = new DomainResolver(10);
        assertTrue(resolver.isStringOrNull("text"));
        assertTrue(resolver.isStringOrNull(null));
        assertFalse(resolver.isStringOrNull(1));
    }

    @Test
    public void summaryIsTheTextOrNotSet() {
        DomainResolver resolver = DomainResolver.getInstance(app);
        EditTextPreference preference = new EditTextPreference(app);
        assertEquals("Not set", resolver.provideSummary(preference));
        preference.setText("value");
        assertEquals("value", resolver.provideSummary(preference));
    }

    @Test
    public void serializeToBase64RoundTripsAndRejectsTheUnserializable() throws Exception {
        DomainResolver resolver = new DomainResolver(0);
        List<Object> list = Arrays.asList("a", 1);
        // Decodes the output with Base64.DEFAULT and reads it back with ObjectInputStream to
        // compare it with the original list.
        byte[] data = Base64.decode(resolver.serializeToBase64(list), Base64.DEFAULT);
        assertEquals(list, new ObjectInputStream(new ByteArrayInputStream(data)).readObject());
        try {
            // A plain Object isn't Serializable, so the failure is expected as an unchecked
            // exception.
            resolver.serializeToBase64(Arrays.asList(new Object()));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Turns strings into UTF-8 ByteStrings, the label form that searchPublicSuffix takes; Example
     * reuses this helper.
     */
    static ByteString[] labels(String... labels) {
        ByteString[] result = new ByteString[labels.length];
        for (int i = 0; i < labels.length; i++) {
            result[i] = ByteString.encodeUtf8(labels[i]);
        }
        return result;
    }

    /**
     * Writes a zip of empty entries with the given names and returns its path, which is enough for
     * lookups by entry name.
     */
    private String apk(String name, String... entries) throws IOException {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file.getPath();
    }
}
