/*
 * Thin wrappers over android.util.Log, gated by the compile-time constant isDeBug. Because isDeBug
 * is false, every call prints nothing.
 */
package com.android.baselib.util;

import android.util.Log;

/**
 * @description: LogUtil 提供Log打印
 */
public class LogUtil {

    /**
     * Set this to true to route output to Log.
     */
    public static final boolean isDeBug = false;

    public static final void d(String tag, String msg, Throwable tr) {
        if (isDeBug) {
            Log.d(tag, msg, tr);
        }
    }

    public static final void d(String tag, String msg) {
        if (isDeBug) {
            Log.d(tag, msg);
        }
    }

    public static final void e(String tag, String msg) {
        if (isDeBug) {
            Log.e(tag, msg);
        }
    }
}
