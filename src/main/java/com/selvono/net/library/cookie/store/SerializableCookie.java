/*
 * Holds an OkHttp cookie in two transient fields; getCookie returns backupCookie when it is set,
 * otherwise cookie.
 */
package com.selvono.net.library.cookie.store;

import java.io.Serializable;

import okhttp3.Cookie;

public final class SerializableCookie implements Serializable {
    private transient Cookie backupCookie;
    private transient Cookie cookie;

    public final Cookie getCookie() {
        Cookie result = this.cookie;
        return this.backupCookie != null ? this.backupCookie : result;
    }
}
