/*
 * Static helpers over one private preferences file named by PREFERENCE_NAME, plus string access to
 * other named files. Every write uses commit, so the change reaches disk before the call returns.
 * Objects are stored as fastjson strings keyed by their class name.
 */
package com.garvimex.fybao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 对 SharedPreferences 的简单静态封装，默认存放在同一个文件里
 */
public class FastSharedPreference {

    private static final String PREFERENCE_NAME = "fybao";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 没有存过时为 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 没有存过时为 0
     */
    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    /**
     * 以类名为键，把对象存成 JSON
     */
    public static void putObject(Context context, Object object) {
        // The key comes from the runtime class, so a subclass instance is stored under the
        // subclass's name, and getObject must be called with that same class. A null object throws
        // here.
        getPreferences(context).edit().putString(object.getClass().getName(), JSON.toJSONString(object)).commit();
    }

    /**
     * 读出 putObject 存下的对象，没有存过时为 null
     */
    public static <T> T getObject(Context context, Class<T> clazz) {
        String json = getPreferences(context).getString(clazz.getName(), null);
        // Each call parses a fresh instance from the stored string, so changes to the result are
        // not saved until putObject runs again.
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    /**
     * 在指定名字的文件里存字符串
     */
    public static void putStringByPreferenceName(Context context, String preferenceName, String key, String value) {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 没有存过时为 ""
     */
    public static String getStringByPreferenceName(Context context, String preferenceName, String key) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 清除默认文件里的全部数据
     */
    public static void clear(Context context) {
        // Only the default file is cleared; files written through the preference-name methods are
        // left untouched.
        getPreferences(context).edit().clear().commit();
    }
}
