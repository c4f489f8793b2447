// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

import android.content.Context;
import android.content.res.Configuration;

import net.fennora.sytaren.common.base.MainApplication;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's theme: the mode set in ThemeSetting (AUTO follows the hour: light 6:00-18:00).
 * Listeners hear of each change of the map mode.
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private final List<OnThemeChangedListener> mapListeners = new CopyOnWriteArrayList<>();
    private final List<OnThemeChangedListener> appListeners = new CopyOnWriteArrayList<>();

    public static ThemeManager get() {
        return INSTANCE;
    }

    private static Context app() {
        return MainApplication.getInstance();
    }

    public Theme forceGetLightTheme() {
        return new Theme(app(), ThemeType.LIGHT);
    }

    public Theme forceGetDarkTheme() {
        return new Theme(app(), ThemeType.DARK);
    }

    /** The screen's theme (im/view/CenterRequestingView): dark when the context is in night mode. */
    public Theme getTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new Theme(context, night == Configuration.UI_MODE_NIGHT_YES ? ThemeType.DARK : ThemeType.LIGHT);
    }

    public Theme getMapTheme() {
        ThemeMode mode = ThemeSetting.getMapMode(app());
        boolean dark = mode == ThemeMode.DARK;
        if (mode == ThemeMode.AUTO) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            dark = hour < 6 || hour >= 18;
        }
        return dark ? forceGetDarkTheme() : forceGetLightTheme();
    }

    public void addMapThemeChangeListener(OnThemeChangedListener l) {
        if (l != null && !mapListeners.contains(l)) mapListeners.add(l);
    }

    public void removeMapThemeChangeListener(OnThemeChangedListener l) {
        mapListeners.remove(l);
    }

    public void addThemeChangeListener(Context context, OnThemeChangedListener l) {
        if (l != null && !appListeners.contains(l)) appListeners.add(l);
    }

    public void removeThemeChangeListener(Context context, OnThemeChangedListener l) {
        appListeners.remove(l);
    }

    /** ThemeSetting reports a new map mode. */
    void onMapModeChanged() {
        Theme t = getMapTheme();
        for (OnThemeChangedListener l : mapListeners) l.onThemeChanged(t);
    }
}
