/*
 * Storage contract the cookie jar uses to load a URL's cookies and to save those a response sets.
 */
package com.selvono.net.library.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    List<Cookie> loadCookies(HttpUrl httpUrl);

    void saveCookies(HttpUrl httpUrl, List<Cookie> list);
}
