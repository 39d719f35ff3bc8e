package com.selvono.xsimple.crm.formal.BaoShiDe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
