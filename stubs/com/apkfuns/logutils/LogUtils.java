// Stand-in for the LogUtils logging library (not served by Maven Central): writes to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static void e(Object message) {
        Log.e("LogUtils", String.valueOf(message));
    }
}
