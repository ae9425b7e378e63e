/*
 * init must run before getString or putString, because both use the static store that init sets.
 * init keeps the application context's store, so no activity is held by the static field.
 */
package com.quameza.bdtaskhms.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: one default store (init once, then getString/putString by key) and
 * named shared-preference files (getSharedPref/saveSharedPref). Both live in SharedPreferences,
 * so they survive a restart.
 */
public class PrefUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The file name is the package name plus "_preferences", the same file Android's default
        // preference store uses.
        prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    /** The value stored under key in the named file, or "" when none is. */
    public static String getSharedPref(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSharedPref(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
