package com.brabebex.hushit.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string settings, such as Constants.CURRENT_THEME, in SharedPreferences. A screen builds
 * one before calling the static methods, which use the context given last.
 */
public class DataProccessor {

    private static final String PREFS_NAME = "hushit_prefs";
    private static Context context;

    public DataProccessor(Context context) {
        DataProccessor.context = context.getApplicationContext();
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getStr(String key) {
        return preferences().getString(key, "");
    }

    public static void setStr(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
