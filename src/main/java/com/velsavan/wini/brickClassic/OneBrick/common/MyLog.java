/*
 * Wraps android.util.Log so that the single flag LOG_IS_ACCESSED turns all four log levels on or
 * off.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import android.util.Log;

public class MyLog {

    /**
     * When false, every method here does nothing.
     */
    private static boolean LOG_IS_ACCESSED = true;

    public static void logV(String tag, String s) {
        if (LOG_IS_ACCESSED) {
            Log.v(tag, s);
        }
    }
    public static void logE(String tag, String s) {
        if (LOG_IS_ACCESSED) {
            Log.e(tag, s);
        }
    }
    public static void logD(String tag, String s) {
        if (LOG_IS_ACCESSED) {
            Log.d(tag, s);
        }
    }
    public static void logI(String tag, String s) {
        if (LOG_IS_ACCESSED) {
            Log.i(tag, s);
        }
    }
}
