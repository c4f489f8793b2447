// Stand-in for the AMap motorbike-navigation SDK's private licence manager (com.amap.apis.utils.core.license, not public, not served): no licence server is reachable here, so every setup is refused (error code 0, never the success code 1).
package com.amap.apis.utils.core.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseManager {
    public static final int CODE_REFUSED = 0;
    private static LicenseManager sInstance;

    public interface LicenseListener {
        void onLicenseAuthResult(int errCode, String errMsg);
    }

    public static synchronized LicenseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LicenseManager();
        }
        return sInstance;
    }

    public void setupLicense(String licenseId, String deviceId, String phoneId, LicenseListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onLicenseAuthResult(CODE_REFUSED, "licence refused: no AMap licence server here"));
    }
}
