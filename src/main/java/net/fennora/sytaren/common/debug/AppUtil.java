package net.fennora.sytaren.common.debug;

import android.content.Context;
import android.provider.Settings;

/** The phone id the modules send with a licence binding, written from its callers. */
public class AppUtil {
    /** Apps cannot read the IMEI any more; the Android id stands for the phone. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
