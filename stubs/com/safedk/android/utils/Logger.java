// Stand-in for SafeDK (com.safedk.android.utils.Logger): writes the message to the debug log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String message) { Log.d("SafeDK", message); }
}
