package net.fennora.sytaren.utils;

import android.provider.Settings;

import net.fennora.sytaren.common.base.MainApplication;

/** The phone's user-visible name, written from its caller; null when the system has none. */
public class DeviceInfoUtil {
    public static String getDeviceName() {
        MainApplication app = MainApplication.getInstance();
        return app == null ? null : Settings.Global.getString(app.getContentResolver(), Settings.Global.DEVICE_NAME);
    }
}
