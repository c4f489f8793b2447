/*
 * Reads and writes app preferences in the single private file "sytaren_sp", choosing the typed
 * setter from the value's runtime class. apply() updates memory at once and writes the file in the
 * background. The car head unit's id is one entry, read back as "" when absent.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The modules' SharedPreferences helper, written from its callers (one preferences file). */
public final class SpUtil {
    public static final String FILE = "sytaren_sp";
    /** The car head unit's id, saved when the car is connected. */
    public static final String KEY_CAR_HUID = "car_huid";

    private SpUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean, Long and Float keep their types; anything else, such as a Double 1.5, is
     * stored as the string "1.5", and null removes the key. Reading with a getter of another type
     * than was written throws ClassCastException.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static String getCarHuid(Context context) {
        return getString(context, KEY_CAR_HUID, "");
    }
}
