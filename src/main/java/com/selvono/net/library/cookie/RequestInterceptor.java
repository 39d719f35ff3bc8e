/*
 * Cookie jar for the OkHttp client. It saves every response's cookies into a CookieStore but loads
 * none for URLs containing "xweb". Both methods are synchronized on the jar.
 */
package com.selvono.net.library.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import com.selvono.net.library.cookie.store.CookieStore;
import com.selvono.net.library.utils.ArgumentChecks;

public final class RequestInterceptor implements CookieJar {
    private CookieStore cookieStore;

    public RequestInterceptor(CookieStore cookieStore) {
        // A null store is rejected through ArgumentChecks before assignment.
        if (cookieStore == null) {
            ArgumentChecks.throwIllegalArgument("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    // xweb requests carry their session through an explicit Cookie header instead
    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        // The test is on the full URL text, so "xweb" in the host, path or query all count. A
        // ".../xweb/api/v2/login/userLogin" request, for example, gets an empty list.
        return httpUrl.toString().contains("xweb") ? new ArrayList() : this.cookieStore.loadCookies(httpUrl);
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        this.cookieStore.saveCookies(httpUrl, list);
    }
}
