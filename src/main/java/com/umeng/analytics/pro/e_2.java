package com.umeng.analytics.pro;

import j4.Logger;

/** The native library search's log. */
public class e_2 {
    public void G(String format, Object[] args) {
        Logger.debug("LibraryLoader", String.format(format, args));
    }
}
