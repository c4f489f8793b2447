package net.fennora.sytaren.utils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import net.fennora.sytaren.common.base.MainApplication;

/** Whether a runtime permission is granted (written from its callers). */
public final class PermissionCheck {
    private PermissionCheck() {
    }

    public static boolean checkPermissionGrant(String permission) {
        return ContextCompat.checkSelfPermission(MainApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
