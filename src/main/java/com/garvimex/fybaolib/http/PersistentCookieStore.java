/*
 * CookieStore that keeps cookies in an in-memory BasicCookieStore and mirrors each one into a
 * private SharedPreferences file as a Base64-serialized object. The constructor reloads every
 * stored entry and then drops expired ones. addCookie, clearExpired and clear change memory and
 * file together, and these overrides are synchronized on the store.
 */
package com.garvimex.fybaolib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 保存在SharedPreferences中的CookieStore：每个cookie以"name@domain"为键序列化保存，进程重启后仍在
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    /**
     * Answers getCookies; the preferences file only serves to rebuild it at construction.
     */
    private final BasicCookieStore cookies = new BasicCookieStore();
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            Cookie cookie = decodeCookie((String) entry.getValue());
            // Entries that fail to decode are skipped but left in the file.
            if (cookie != null) {
                cookies.addCookie(cookie);
            }
        }
        // Expired cookies loaded from the file leave both memory and preferences before first use.
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // BasicCookieStore replaces an equal cookie and ignores an expired one by itself.
        cookies.addCookie(cookie);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        if (cookie.isExpired(new Date())) {
            // An expired cookie deletes its stored entry, which is how a server removes a cookie.
            editor.remove(keyOf(cookie));
        } else {
            String encoded = encodeCookie(cookie);
            // If serialization fails nothing is written, and any older entry under the key stays.
            if (encoded != null) {
                editor.putString(keyOf(cookie), encoded);
            }
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return cookies.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean cleared = false;
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // Keys are removed before the in-memory purge, while the expired cookies can still be
        // walked.
        for (Cookie cookie : cookies.getCookies()) {
            if (cookie.isExpired(date)) {
                editor.remove(keyOf(cookie));
                cleared = true;
            }
        }
        editor.commit();
        cookies.clearExpired(date);
        return cleared;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        cookiePrefs.edit().clear().commit();
    }

    private static String keyOf(Cookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain();
    }

    private static String encodeCookie(Cookie cookie) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // writeObject throws for a Cookie class that is not Serializable; the catch then
            // returns null.
            out.writeObject(cookie);
            out.close();
            // NO_WRAP keeps the string on one line, and decodeCookie uses the same flag to read it
            // back.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cookie decodeCookie(String encoded) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            return (Cookie) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
