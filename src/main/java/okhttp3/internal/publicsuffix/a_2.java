package okhttp3.internal.publicsuffix;

import s7.g_2;

public class a_2 {
    /** Read into an unused local only. */
    public static g_2 b;
}
