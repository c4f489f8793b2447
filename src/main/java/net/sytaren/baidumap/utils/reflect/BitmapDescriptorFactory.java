/*
 * Creates BitmapDescriptor objects from a Bitmap or a drawable resource by handing the bitmap to
 * BMapReflectUtil's reflective constructor call. fromBitmap returns null for a null bitmap or a
 * failed construction.
 */
package net.sytaren.baidumap.utils.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BitmapDescriptor;

import net.fennora.sytaren.utils.L;

/**
 * 创建BitmapDescriptor工厂类
 */
public class BitmapDescriptorFactory {

    private static final String TAG = "BitmapDescriptorFactory";

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return (bitmap == null) ? null : BMapReflectUtil.newInstance_BitmapDescriptor(bitmap);
    }

    @NonNull
    public static BitmapDescriptor fromResource(Context context, int resourceId) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resourceId);
        L.d(TAG, "fromResource size:" + src.getWidth() + " ," + src.getHeight());
        BitmapDescriptor icon = fromBitmap(src);
        // The decoded source is recycled once the descriptor is built, so it must not be used
        // after this.
        src.recycle();
        return icon;
    }
}
