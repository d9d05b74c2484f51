/*
 * Static wrapper around one SharedPreferences instance. Every getter and setter uses sPrefs, so
 * init must run first. Setters use apply: the value is readable at once and is written to disk in
 * the background.
 */
package cn.torlato.tbk.theme.colorUi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one preferences file; init is called by the application.
 */
public class SharedPreferencesMgr {

    private static SharedPreferences sPrefs;

    public static void init(Context context, String fileName) {
        // Uses the application context, so no activity is held. Calling init again points all
        // later calls at the new file.
        sPrefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sPrefs.edit().remove(key).apply();
    }
}
