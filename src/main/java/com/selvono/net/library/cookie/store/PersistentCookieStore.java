package com.selvono.net.library.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的Cookie存储：按主机保存在内存中，同时写入SharedPreferences，进程重启后仍然有效
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    /** 主机 -> (name@domain@path -> Cookie) */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, 0);
        cookies = new ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>();
        // 读出保存过的Cookie：每个主机一项，值为逗号分隔的Cookie键
        Map<String, ?> prefsMap = cookiePrefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            String host = entry.getKey();
            if (host.startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) {
                continue;
            }
            String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
            for (String name : cookieNames) {
                String encoded = cookiePrefs.getString(COOKIE_NAME_PREFIX + name, null);
                if (encoded == null) {
                    continue;
                }
                Cookie cookie = Cookie.parse(url, encoded);
                if (cookie != null) {
                    if (!cookies.containsKey(host)) {
                        cookies.put(host, new ConcurrentHashMap<String, Cookie>());
                    }
                    cookies.get(host).put(name, cookie);
                }
            }
        }
    }

    private static String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + "@" + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> list) {
        String host = url.host();
        if (!cookies.containsKey(host)) {
            cookies.put(host, new ConcurrentHashMap<String, Cookie>());
        }
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Cookie cookie : list) {
            String name = getCookieToken(cookie);
            // 过期的Cookie表示服务器要求删除
            if (isExpired(cookie)) {
                hostCookies.remove(name);
                editor.remove(COOKIE_NAME_PREFIX + name);
            } else {
                hostCookies.put(name, cookie);
                // 只有持久Cookie写入文件，会话Cookie只留在内存里
                if (cookie.persistent()) {
                    editor.putString(COOKIE_NAME_PREFIX + name, cookie.toString());
                } else {
                    editor.remove(COOKIE_NAME_PREFIX + name);
                }
            }
        }
        List<String> persistentNames = new ArrayList<String>();
        for (Map.Entry<String, Cookie> entry : hostCookies.entrySet()) {
            if (entry.getValue().persistent()) {
                persistentNames.add(entry.getKey());
            }
        }
        editor.putString(host, TextUtils.join(",", persistentNames));
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            return result;
        }
        SharedPreferences.Editor editor = cookiePrefs.edit();
        boolean removed = false;
        Iterator<Map.Entry<String, Cookie>> iterator = hostCookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            Cookie cookie = entry.getValue();
            if (isExpired(cookie)) {
                iterator.remove();
                editor.remove(COOKIE_NAME_PREFIX + entry.getKey());
                removed = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (removed) {
            List<String> persistentNames = new ArrayList<String>();
            for (Map.Entry<String, Cookie> entry : hostCookies.entrySet()) {
                if (entry.getValue().persistent()) {
                    persistentNames.add(entry.getKey());
                }
            }
            editor.putString(url.host(), TextUtils.join(",", persistentNames));
            editor.apply();
        }
        return result;
    }
}
