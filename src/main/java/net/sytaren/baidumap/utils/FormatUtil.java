/*
 * Turns a distance in metres into short text with a km or m unit, choosing Chinese or English unit
 * words.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Locale;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.baidumap.R;

public class FormatUtil {
    public static String formatDistance(@NonNull Context mContext, double meterDistance) {

        // Despite its name, isScreenCircle is true for an Activity context or when the screen is
        // not circular, and true selects the Chinese units.
        boolean isScreenCircle = mContext instanceof Activity || !EngineBaiduBridge.getImpl().isScreenCircle();
        String km = mContext.getString(isScreenCircle ? R.string.unit_km_ch : R.string.unit_km_en);
        String m = mContext.getString(isScreenCircle ? R.string.unit_m_ch : R.string.unit_m_en);
        double distance = meterDistance / 1000;
        // For example, 150000 m prints 150 plus km, because the integer branch truncates. 800.6 m
        // is under 1 km and prints 800 plus m. 2345 m prints 2.3 plus km, using the default
        // locale's decimal sign.
        if (distance >= 100) {
            return String.format(Locale.getDefault(), "%d", (int) meterDistance / 1000) + km;
        } else if (distance < 1) {
            return String.format(Locale.getDefault(), "%d", (int) meterDistance) + m;
        } else {
            return String.format(Locale.getDefault(), "%.1f", distance) + km;
        }
    }

    public static String formatDistance(double meterDistance) {
        // Same rules as the Context overload, but with no Activity check and with fixed unit
        // strings in place of resources.
        boolean isScreenCircle = !EngineBaiduBridge.getImpl().isScreenCircle();
        String km = isScreenCircle ? "公里" : "km";
        String m = isScreenCircle ? "米" : "m";
        double distance = meterDistance / 1000;
        if (distance >= 100) {
            return String.format(Locale.getDefault(), "%d", (int) meterDistance / 1000) + km;
        } else if (distance < 1) {
            return String.format(Locale.getDefault(), "%d", (int) meterDistance) + m;
        } else {
            return String.format(Locale.getDefault(), "%.1f", distance) + km;
        }
    }

}
