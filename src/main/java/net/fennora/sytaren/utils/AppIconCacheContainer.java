package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** App icons by package, written from its caller: read from the icon file once, then served from memory. */
public class AppIconCacheContainer {
    private static final AppIconCacheContainer INSTANCE = new AppIconCacheContainer();
    private final Map<String, Bitmap> icons = new ConcurrentHashMap<>();

    public interface OnIconLoaded {
        void onLoaded(Bitmap bitmap);
    }

    public static AppIconCacheContainer getInstance() {
        return INSTANCE;
    }

    /** Calls back with the package's icon; nothing when there is none. With useCache false the file is read again. */
    public void getLocalAppIconWithBitmap(Context context, String packageName, OnIconLoaded callback, boolean useCache, String iconPath) {
        Bitmap bitmap = useCache && packageName != null ? icons.get(packageName) : null;
        if (bitmap == null && !TextUtils.isEmpty(iconPath)) {
            bitmap = BitmapFactory.decodeFile(iconPath);
            if (bitmap != null && packageName != null) {
                icons.put(packageName, bitmap);
            }
        }
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        }
    }
}
