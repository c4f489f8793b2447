package net.fennora.sytaren.utils;

import android.os.Build;

import java.util.Locale;

/** The phone's brand in lower case, as the checklist compares it ("huawei", "oppo", ...); written from its callers. */
public final class PhoneBrandUtil {
    private PhoneBrandUtil() {
    }

    public static String getPhoneBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }
}
