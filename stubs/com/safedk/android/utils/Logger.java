// Stand-in for SafeDK's logger (SafeDK's ad-review hooks are not served here): logs the line.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
