package com.umeng.analytics.pro;

import o4.DomainListener;

public class p0_2 {
    /** The default domain listener. */
    public static final DomainListener a = new DomainListener();
}
