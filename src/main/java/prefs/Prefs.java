/*
 * Wraps one private preferences file, named prefs, behind a static instance with int and boolean
 * readers and writers.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences object, prepared by the Application at start.
 */
public final class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Prefs(context);
    }

    public static Prefs get() {
        // Null until init has run; App.onCreate runs it before any component reads preferences.
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // commit blocks until the write is done; its success result is ignored.
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
