// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

import android.content.Context;

/** Keeps the map theme mode in SharedPreferences. */
public final class ThemeSetting {
    private static final String PREFS = "sytaren_theme";
    private static final String KEY_MAP_MODE = "map_mode";

    private ThemeSetting() {
    }

    public static ThemeMode getMapMode(Context context) {
        String v = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_MAP_MODE, ThemeMode.AUTO.name());
        try {
            return ThemeMode.valueOf(v);
        } catch (IllegalArgumentException e) {
            return ThemeMode.AUTO;
        }
    }

    public static void setMapMode(Context context, ThemeMode mode) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_MAP_MODE, mode.name()).apply();
        ThemeManager.get().onMapModeChanged();
    }
}
