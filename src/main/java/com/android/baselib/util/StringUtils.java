/*
 * Small static string helpers: a non-empty check and array joining, where the comma variant
 * delegates to the general one.
 */
package com.android.baselib.util;

/**
 * @description: 字符串工具类
 */
public class StringUtils {

    /**
     * 字符串非null且长度大于0
     */
    public static boolean hasLength(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 用分隔符连接数组元素，如 {"a","b"} 与 "," 得 "a,b"；数组为null或为空时得 ""
     */
    public static String arrayToDelimitedString(Object[] arr, String delim) {
        if (arr == null || arr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                sb.append(delim);
            }
            // StringBuilder.append(Object) writes a null element as "null", so {"a", null} joined
            // with "," gives "a,null".
            sb.append(arr[i]);
        }
        return sb.toString();
    }

    public static String arrayToCommaDelimitedString(Object[] arr) {
        return arrayToDelimitedString(arr, ",");
    }
}
