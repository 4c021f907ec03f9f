/*
 * Bundles several unrelated helpers, and the behaviour of its interface methods is chosen by
 * mType. The Context constructor restores a shared key in KeyHolder, and getInstance builds one
 * such instance lazily. buildDomainUrl first calls requestDomains, which fetches a domain over
 * HTTPS and hands it to DomainListener, then reads DomainListener.domain, so the fetch always runs
 * before the read. The other helpers binary-search a newline-separated suffix list, find native
 * libraries inside the app's base and split APKs, read a device identifier from a bound system
 * service, create Mac or KeyAgreement objects, and Base64-encode a serialized list; the scroll and
 * event callbacks do nothing.
 */
package app.resolver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.Preference.SummaryProvider;

import com.changkaiyan.SuggestionBox.R;
import com.umeng.analytics.pro.c0_2;
import com.umeng.analytics.pro.e_2;
import com.umeng.analytics.pro.DefaultDomainListener;
import com.umeng.analytics.pro.IdServiceConnection;

import e0.ScrollListener;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import o2.OaidInterface;
import o2.OaidInterfaces;

import o4.DomainListener;

import r5.EventType;

import s0.Callback;

import s5.Event;
import s5.EventCallback;

import okio.ByteString;

import w4.SslUtils;
import w4.StreamUtils;

import a5.SslHelper;
import b5.ContextUtils;
import d2.LibraryEntry;
import j4.Logger;
import k4.KeyHolder;
import o1.ScrollCallback;
import p4.PrefsUtils;
import r1.ConnectionHelper;
import t4.AppHolder;
import u3.ScrollObserver;

public final class DomainResolver implements SummaryProvider, c0_2, ScrollListener, ScrollCallback, EventCallback, Callback, ConnectionHelper, ScrollObserver {
	/**
	 * Selects the branch taken in a() and createCryptoInstance(). The Context constructor sets 0
	 * and the listener constructor sets 13, and both fall into the default branches there.
	 */
	public final int mType;
	/**
	 * A value of -1 means the preference has not been read yet. After the first isDomainEnabled
	 * call it holds 0 or 1 for the rest of the process.
	 */
	public static volatile int sDomainEnabled = -1;
	/**
	 * Set at most once by getInstance. Later calls return it and ignore their Context argument.
	 */
	public static DomainResolver sInstance;
	/**
	 * Filled with DefaultDomainListener.instance on the first requestDomains call if it is still
	 * null.
	 */
	public static DomainListener sDomainListener;
	public static DomainResolver sFallbackInstance;

	/**
	 * Restores the shared key only while KeyHolder.key is empty: from the stored id, else from the
	 * built-in seed. Any failure is swallowed, so
	 * building the instance never throws.
	 */
	public DomainResolver(Context context) {
		mType = 0;
		KeyHolder.getInstance();
		try {
			// The whole restore is skipped once a key exists, so building a second instance never
			// replaces a key already in place.
			if (TextUtils.isEmpty(KeyHolder.key)) {
				String storedId = ContextUtils.readString(context, "ek__id");
				if (!TextUtils.isEmpty(storedId)) {
					KeyHolder.key = KeyHolder.deriveKey(storedId);
					Logger.debug("MobclickRT", "--->>>> primaryKey: ");
				}

				// Reads the same "ek__id" entry from the preferences named by KeyHolder.prefsName.
				// This runs even when the key was already derived from storedId, so backupKey is
				// refreshed either way.
				SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KeyHolder.prefsName, Context.MODE_PRIVATE);
				if (preferences != null) {
					KeyHolder.backupKey = preferences.getString("ek__id", null);
					Logger.debug("MobclickRT", "--->>> 子进程备份秘钥：主进程key: ");
				}
				// The fixed seed is used only when the stored id was missing or empty, or when
				// deriving from it gave an empty key.
				if (TextUtils.isEmpty(KeyHolder.key)) {
					KeyHolder.key = KeyHolder.deriveKey("1234567890");
				}
				Logger.debug("MobclickRT", "--->>>> 正式秘钥：key: ");
            }
        } catch (Throwable ignored) {}
    }

    public DomainResolver(DomainListener listener) {
        // The listener argument is not kept. Only the type code is recorded.
        mType = 13;
    }

    public DomainResolver(int type) {
        // Any int is accepted. In a(), 2 and 16 use the raw-binder service, and 3 and every other
        // value use the interface-based service. In createCryptoInstance, 19 selects KeyAgreement.
        mType = type;
    }

    public static DomainResolver getInstance(Context context){
        // Double-checked locking on the class object, so concurrent first calls create at most one
        // instance.
        if(sInstance == null){
            synchronized (DomainResolver.class){
                if(sInstance == null){
                    sInstance = new DomainResolver(context);
                }
            }
        }
        return sInstance;
    }

    public static String buildHttpsUrl(String domain, String path) {
        // Returns "" when either part is null or empty, so callers can test the result with
        // isEmpty instead of catching errors.
        return !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(path) ? "https://" + domain + "/" + path : "";
    }

    /**
     * Binary search over newline-separated entries in {@code domain} for the labels in {@code rules},
     * starting at label {@code index}.
     */
    public static final String searchPublicSuffix(ByteString domain, ByteString[] rules, int index) {
        // begin and end are byte offsets that bound the search window in the newline-separated,
        // sorted entry list. The window halves on each pass.
        int end = domain.size();
        int begin = 0;
        while (begin < end) {
            int mid;
            // Steps back from the midpoint to the newline before it, or to -1 at the start of the
            // data, so that softEnd lands on the first byte of a whole entry.
            for (mid = (begin + end) / 2; mid > -1 && domain.getByte(mid) != '\n'; mid--) {
            }
            int softEnd = mid + 1;
            int length = 1;
            int lineEnd;
            // Every entry, including the last, must end with a newline; this scan has no
            // other stop.
            while (true) {
                // length starts at 1 because an entry is assumed to hold at least one byte before
                // its newline.
                lineEnd = softEnd + length;
                if (domain.getByte(lineEnd) == '\n') {
                    break;
                }
                length++;
            }
            int lineLength = lineEnd - softEnd;
            boolean dotAdvance = false;
            // The labels of rules, starting at index, are compared as one string joined by dots.
            // ruleIndex and domainOffset track the current label and the byte within it, and
            // ruleOffset tracks the byte within the entry.
            int ruleIndex = index;
            int domainOffset = 0;
            int ruleOffset = 0;
            int rulesMinusDomain;
            while (true) {
                int ruleValue;
                // Between two labels a '.' is compared; domainOffset is set to -1 so that
                // after the increment it points at byte 0 of the next label.
                if (dotAdvance) {
                    ruleValue = '.';
                    dotAdvance = false;
                } else {
                    byte ruleByte = rules[ruleIndex].getByte(domainOffset);
                    // Both sides are masked with 0xff so bytes compare as unsigned values from 0
                    // to 255, matching the order in which the list is sorted.
                    ruleValue = ruleByte & 0xff;
                }
                byte domainByte = domain.getByte(softEnd + ruleOffset);
                rulesMinusDomain = ruleValue - (domainByte & 0xff);
                if (rulesMinusDomain != 0) {
                    break;
                }
                ++ruleOffset;
                ++domainOffset;
                // The entry has run out, so the loop stops with the comparison still equal.
                if (ruleOffset == lineLength) {
                    break;
                }
                if (rules[ruleIndex].size() != domainOffset) {
                    continue;
                }
                // The last rule label has run out, so the remaining lengths decide the result
                // below.
                if (ruleIndex == rules.length - 1) {
                    break;
                }
                ++ruleIndex;
                domainOffset = -1;
                dotAdvance = true;
            }
            // A positive difference means the rules sort after this entry, so the search moves to
            // the upper half. A negative one falls through to end = mid and searches the lower
            // half.
            if (rulesMinusDomain >= 0) {
                if (rulesMinusDomain > 0) {
                    begin = lineEnd + 1;
                    continue;
                }
                // On an equal prefix, the bytes left in the entry are compared with the label
                // bytes left in the rules. Example: rules {"co","uk"} against entry "co.uk"
                // matches c, o, '.', u, k; ruleOffset reaches 5, afterRules is 0, ruleSize is 2-2
                // = 0, and "co.uk" is returned.
                int afterRules = lineLength - ruleOffset;
                int ruleSize = rules[ruleIndex].size() - domainOffset;
                for (int i = ruleIndex + 1; i < rules.length; i++) {
                    ruleSize += rules[i].size();
                }
                // When the rules have fewer bytes left than the entry, they sort before it and the
                // lower half is searched. Equal counts return the entry, and more bytes left moves
                // the search to the upper half.
                if (ruleSize >= afterRules) {
                    if (ruleSize <= afterRules) {
                        return domain.substring(softEnd, lineLength + softEnd).string(StandardCharsets.UTF_8);
                    }
                    begin = lineEnd + 1;
                    continue;
                }
            }
            end = mid;
        }

        // Reached only when the window becomes empty without an exact match.
        return null;
    }

    /**
     * Performs blocking network I/O on the calling thread. Every failure is swallowed, so callers
     * find out about a failed fetch only through DomainListener's state.
     */
    public static void requestDomains() {
        if(sDomainListener == null){
            sDomainListener = DefaultDomainListener.instance;
        }
        DomainListener host = sDomainListener;
        Logger.info("MobclickRT", "--->>> 发送domain下发请求。");
        HttpsURLConnection conn = null;

        try {
            URL resolver = new URL("https://resolve.umeng.com/resolve?htls=1");
            conn = (HttpsURLConnection) resolver.openConnection();
            SslUtils.setup(conn);
            conn.setHostnameVerifier(SslHelper.getHostnameVerifier());
            // A 15-second limit applies to connecting and another 15 seconds to reading.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Any status other than 200 ends the call without notifying the listener.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                try {
                    byte[] body = StreamUtils.readBytes(in);
                    String biEndpoint = "";
                    // A body of zero or one byte counts as empty, and the empty string is still
                    // passed to handleResponse.
                    if (body != null && body.length > 1) {
                        biEndpoint = new String(body);
                    }
                    if(host != null) {
                        // handleResponse is static. The host value is checked only to decide
                        // whether to make the call at all.
                        DomainListener.handleResponse(biEndpoint);
                    }
                } finally {
                    // Closes the stream even if handleResponse throws; the outer finally then
                    // disconnects.
                    StreamUtils.close(in);
                }
            }
        } catch (MalformedURLException e) {
            // Each catch returns quietly. The finally block still runs, so the connection is
            // disconnected on every path.
            return;
        } catch (SocketTimeoutException e) {
            return;
        } catch (UnknownHostException e) {
            return;
        } catch (SSLHandshakeException e) {
            return;
        } catch (IOException e) {
            return;
        } catch (Throwable e) {
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * A null argument is ignored and an IOException from close is swallowed. Runtime exceptions
     * still propagate.
     */
    public static void closeQuietly( Closeable pRes) {
        if (pRes == null) {
            return;
        }

        try {
            pRes.close();
        } catch (IOException e) {
        }
    }

    public static LibraryEntry findLibraryEntry( Context applicationContext,  String[] preferredAbis,  String libraryName,  e_2 log) {
        // The base APK comes first and split APKs follow, so a library in the base APK wins over
        // the same name in a split.
        String[] apkPaths = getApkPaths(applicationContext);

        for (String apkPath : apkPaths) {
            ZipFile apk = null;

            int tries;
            // Opening is tried up to five times, and a failure only moves on to the next attempt.
            // If all five fail, apk stays null and this APK is skipped.
            for(tries = 0; tries < 5; ++tries) {
                try {
                    apk = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                }
            }

            if (apk != null) {
                for(tries = 0; tries < 5; ++tries) {
                    for (String preferredAbi : preferredAbis) {
                        // Builds lib/<abi>/<name> with the platform separator. ABIs are tried in
                        // the order given, so an earlier preference wins within one APK.
                        String entryName = "lib" + File.separatorChar + preferredAbi + File.separatorChar + libraryName;
                        log.G("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = apk.getEntry(entryName);
                        if (entry != null) {
                            // The open ZipFile is handed over with the result, so whoever receives
                            // it must close it.
                            LibraryEntry toReturn = new LibraryEntry(13,false);
                            toReturn.zipFile = apk;
                            toReturn.zipEntry = entry;
                            return toReturn;
                        }
                    }
                }

                // The archive is closed only when no preferred ABI matched in it.
                try {
                    apk.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached when no APK holds the library under any preferred ABI, or when none of the APKs
        // could be opened.
        return null;
    }

    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // Without split APKs, the result holds only the base path. Otherwise the base path is at
        // index 0 and the splits follow in order.
        if(splitSourceDirs == null || splitSourceDirs.length == 0){
            return new String[]{applicationInfo.sourceDir};
        }
        String[] paths = new String[splitSourceDirs.length+1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs,0,paths,1,splitSourceDirs.length);
        return paths;
    }

    /**
     * Collects the ABI directory names under "lib" in the app's APKs that contain the given library.
     */
    public static String[] findLibraryAbis(Context context, String libName) {
        char separator = File.separatorChar;
        // Matches whole entry names of the form lib/<dir>/<libName>, where the group captures a
        // single directory level containing no separator.
        String abiPattern = "lib" + separator + "([^\\" + separator + "]*)" + separator + libName;
        Pattern pattern = Pattern.compile(abiPattern);
        // The set removes ABIs that appear in more than one APK. The order of the returned array
        // is therefore unspecified.
        HashSet<String> abis = new HashSet<String>();
        String[] apkPaths = getApkPaths(context);
        for (String apkPath : apkPaths) {
            ZipFile apk;
            try {
                apk = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e) {
                // An APK that cannot be opened is skipped, and the scan continues with the others.
                continue;
            }
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                Matcher matcher = pattern.matcher(entryName);
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            closeQuietly(apk);
        }
        return abis.toArray(new String[abis.size()]);
    }

    @Override
    public String a(Context context) {
        String oaid = null;
        switch (mType) {
            case 2:
                IdServiceConnection serviceConnector = new IdServiceConnection(1);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                if (context.bindService(intent, serviceConnector, Context.BIND_AUTO_CREATE)) {
                    try {
                        IBinder binder = serviceConnector.awaitBinder();

                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();

                        try {
                            // The interface token must come first so the remote side accepts
                            // the transaction.
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");

                            // Sends the first transaction code with no flags. readException
                            // rethrows an error reported by the remote side, which the catch below
                            // turns into null.
                            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Exception e) {
                        oaid = null;
                    } finally {
                        context.unbindService(serviceConnector);
                    }
                }
                break;
            case 3:
                // Uses a fixed component and goes through the typed OaidInterfaces wrapper instead
                // of a raw Parcel transaction.
                serviceConnector = new IdServiceConnection(2);
                intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService");
                if (context.bindService(intent, serviceConnector, Context.BIND_AUTO_CREATE)) {
                    try {
                        oaid = OaidInterfaces.asInterface(serviceConnector.awaitBinder()).getId();
                    } catch (Exception exception) {
                        oaid = null;
                    } finally {
                        context.unbindService(serviceConnector);
                    }
                }
                break;
            case 16:
                // Performs the same exchange as case 2 and differs only in the argument given to
                // the connection object.
                serviceConnector = new IdServiceConnection(3);
                intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                if (context.bindService(intent, serviceConnector, Context.BIND_AUTO_CREATE)) {
                    try {
                        IBinder iBinder = serviceConnector.awaitBinder();

                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();


                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");

                            iBinder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Exception e) {
                        oaid = null;
                    } finally {
                        context.unbindService(serviceConnector);
                    }
                }
                break;
            default:
                // Handles every mType other than 2, 3 and 16, including 0 and 13 from the
                // constructors, with the same service as case 3.
                serviceConnector = new IdServiceConnection(4);
                intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService");
                if (context.bindService(intent, serviceConnector, Context.BIND_AUTO_CREATE)) {
                    try {
                        IBinder iBinder = serviceConnector.awaitBinder();
                        OaidInterface idInterface = OaidInterfaces.asInterface(iBinder);
                        oaid = idInterface.getId();
                    } catch (Exception exception) {
                        oaid = null;
                    } finally {
                        context.unbindService(serviceConnector);
                    }
                }
                break;
        }
        return oaid;
    }

    @Override
    public Object createCryptoInstance(String algorithm, Provider provider) {
        try {
            switch (mType) {
                case 19:
                    return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
                default:
                    return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);

            }
        } catch (Throwable t) {
            // Checked errors such as NoSuchAlgorithmException leave the method unchecked. The
            // throw keyword only satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Boolean isStringOrNull(Object value) {
        // Both branches give the same answer: true for any String or for null, whatever mType is.
        switch (mType) {
            case 10:
                return value instanceof String || value == null;
            default:
                return value instanceof String || value == null;
        }
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // The cast means this provider must only be attached to an EditTextPreference. Any other
        // preference type throws ClassCastException.
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        // Null or empty text shows the not_set string instead of a blank summary.
        if (TextUtils.isEmpty(editTextPreference.getText())) {
            return editTextPreference.getContext().getString(R.string.not_set);
        }
        return editTextPreference.getText();
    }

    @Override
    public void onEvent(Event event, EventType eventType) {
    }

    @Override
    public void onChange(int eventId, Object data) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onScrollProgress(int deviceId, int source, int axis, int delta) {
    }

    @Override
    public void onScrollLimit(int deviceId, int source, int axis, boolean isStart) {
    }

    /**
     * Each call runs a full network fetch through requestDomains while holding this instance's
     * lock. The result is "" when basePath is empty or when no domain is known.
     */
    public synchronized String buildDomainUrl(String basePath) {
        String path = "";
        if (TextUtils.isEmpty(basePath)) {
            return path;
        }
        requestDomains();
        // Read after the fetch. If the fetch failed, whatever value DomainListener held before is
        // used instead.
        String domain = DomainListener.domain;
        if (!TextUtils.isEmpty(domain)) {
            path = "https://" + domain + "/" + basePath;
        }
        return path;
    }

    public synchronized boolean isDomainEnabled() {
        // The preference is read only once per process. Later changes to "cj_domain" are not seen
        // while the cached value stays 0 or 1.
        if(sDomainEnabled < 0){
            String cj_domain = PrefsUtils.getString(AppHolder.instance.appContext, "cj_domain", "0");
            Logger.info("MobclickRT", "--->>> cj_domain读取值：" + cj_domain);
            // Only "1" enables the feature, compared without regard to case. The default "0" and
            // any other value disable it.
            if ("1".equalsIgnoreCase(cj_domain)) {
                sDomainEnabled = 1;
            } else {
                sDomainEnabled = 0;

            }
        }
        return sDomainEnabled == 1;

    }

    public String serializeToBase64(List list) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // Every element in the list must be Serializable. Otherwise writeObject throws an
            // IOException, which is rethrown below as a RuntimeException.
            objectStream.writeObject(list);
            objectStream.flush();
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
            return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
