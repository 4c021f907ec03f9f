package okhttp3.internal.publicsuffix;

import okio.ByteString;

public class a_2 {
    /** Read into an unused local only. */
    public static ByteString b;
}
