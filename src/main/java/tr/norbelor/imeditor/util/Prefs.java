/*
 * Stores and reads single values in one private SharedPreferences file. The typed accessor is
 * chosen from the runtime type of the value or of the default.
 */
package tr.norbelor.imeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFERENCE", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else { // other types are stored as their string form
            // For example, a Double 1.5 is stored as the string "1.5" and must be read back with a
            // String default.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * The default's type picks the getter. A null default, or one of another type, returns null,
     * and a key stored under a different type makes the getter throw ClassCastException.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("SHARED_PREFERENCE", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (long) defaultValue);
        }
        return null;
    }
}
