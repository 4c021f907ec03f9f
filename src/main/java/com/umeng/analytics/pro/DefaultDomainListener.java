package com.umeng.analytics.pro;

import o4.DomainListener;

public class DefaultDomainListener {
    /** The default domain listener. */
    public static final DomainListener instance = new DomainListener();
}
