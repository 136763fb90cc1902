package com.gartadex.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept per file name and key in SharedPreferences.
 */
public class SPUtil {
    /**
     * Keeps an Integer as an int and anything else (a String) as text; null removes the key.
     */
    public static void save(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The saved text, or "" when nothing is saved.
     */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
