/*
 * Reads private fields of Baidu map SDK objects by their declared names through reflection, reads
 * and writes one static field, calls a non-public BitmapDescriptor constructor and checks whether
 * a TextureMapView's base map exists. Every method catches any exception and passes its message to
 * L.e. It then returns a fallback instead of throwing: an empty list, null, 0, or true in
 * isBaseMapReady. getBaseMap and getMapController take the same first hop through field "j" of the
 * BaiduMap, then read different fields of the object found there.
 */
package net.sytaren.baidumap.utils.reflect;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapsdkplatform.comapi.util.i;
import com.baidu.platform.comapi.bmsdk.BmLayer;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class BMapReflectUtil {

    private static final String TAG = "BMapReflectUtil";

    /**
     * Returns the BaiduMap's field "l" itself, not a copy, when it holds a List, so changes to the
     * result act on the map's own list. A null value, a non-list value or any reflection failure
     * yields an immutable empty list.
     */
    public static List<?> getBaiduMapOverlays(BaiduMap baiduMap) {
        try {
            // getDeclaredField searches only the runtime class, so on a subclass of BaiduMap the
            // field is not found and the empty list comes back.
            Field mField = baiduMap.getClass().getDeclaredField("l");
            mField.setAccessible(true);
            Object obj = mField.get(baiduMap);
            if (obj instanceof List<?>) {
                return (List<?>) obj;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * 获取BaseMap对象
     */
    public static @Nullable
    AppBaseMap getBaseMap(BaiduMap baiduMap) {
        try {
            Field mField = baiduMap.getClass().getDeclaredField("j");
            mField.setAccessible(true);
            Object obj = mField.get(baiduMap);
            // A null intermediate object ends the lookup early; calling getClass on it would
            // otherwise throw and only be logged.
            if (obj == null) {
                return null;
            }
            Field mField1 = obj.getClass().getDeclaredField("i");
            mField1.setAccessible(true);
            Object obj1 = mField1.get(obj);
            if (obj1 instanceof  AppBaseMap) {
                return (AppBaseMap) obj1;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * Follows the same "j" hop as getBaseMap, then reads field "T" of that object. Null means the
     * hop was null, the value was not a MapController, or reflection failed.
     */
    public static @Nullable
    MapController getMapController(BaiduMap baiduMap) {
        try {
            Field mField = baiduMap.getClass().getDeclaredField("j");
            mField.setAccessible(true);
            Object obj = mField.get(baiduMap);
            if (obj == null) {
                return null;
            }
            Field mField1 = obj.getClass().getDeclaredField("T");
            mField1.setAccessible(true);
            Object obj1 = mField1.get(obj);
            if (obj1 instanceof  MapController) {
                return (MapController) obj1;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取BmLayer对象
     */
    public static  @Nullable BmLayer getBmLayer(BaiduMap baiduMap) {
        try {
            Field mField = baiduMap.getClass().getDeclaredField("k");
            mField.setAccessible(true);
            Object obj = mField.get(baiduMap);
            if (obj instanceof BmLayer) {
                return (BmLayer) obj;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 设置密度dpi
     */
    public static void setDensityDpi(final int densityDpi) {
        try {
            L.d(TAG, "setDensityDpi=" + densityDpi);
            // Field "r" is static, so null is passed as the target. The int is boxed here and
            // unboxed by Field.set; a field type that cannot take an int makes set throw, which is
            // only logged.
            final Field mField = i.class.getDeclaredField("r");
            mField.setAccessible(true);
            mField.set(null, densityDpi);
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * 获取密度dpi
     */
    public static int getDensityDpi() {
        // Starts at 0, so a failed read returns 0, which callers cannot tell apart from a stored
        // 0.
        int densityDpi = 0;
        try {
            final Field mField = i.class.getDeclaredField("r");
            mField.setAccessible(true);
            densityDpi = mField.getInt(null);
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return densityDpi;
    }

    @Nullable
    public static BitmapDescriptor newInstance_BitmapDescriptor(Bitmap bitmap) {
        try {
            Class<?>[] classes = new Class[]{Bitmap.class};
            // getDeclaredConstructor finds the BitmapDescriptor(Bitmap) constructor although it is
            // not public, and setAccessible allows calling it; any failure returns null.
            Constructor<BitmapDescriptor> constructor = BitmapDescriptor.class.getDeclaredConstructor(classes);
            constructor.setAccessible(true);
            Object obj = constructor.newInstance(bitmap);
            if (obj instanceof BitmapDescriptor) {
                return (BitmapDescriptor) obj;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 检测底图是否已初始化完成
     */
    public static boolean isBaseMapReady(TextureMapView textureMapView) {
        try {
            Object mapTextureView = null;
            // The MapTextureView type is matched by its class name string, and the first declared
            // field of that type is taken.
            for (Field field : textureMapView.getClass().getDeclaredFields()) {
                if (field.getType().getName().equals("com.baidu.platform.comapi.map.MapTextureView")) {
                    field.setAccessible(true);
                    mapTextureView = field.get(textureMapView);
                    break;
                }
            }
            // When no such field exists the check is skipped and the map is reported as ready.
            if (mapTextureView == null) {
                L.w(TAG, "isBaseMapReady: MapTextureView field not found, skip check");
                return true;
            }

            Field mController = null;
            // Looks up "mMapController" by name first; if absent, it falls back to the first
            // declared field whose type is exactly MapController.
            try {
                mController = mapTextureView.getClass().getDeclaredField("mMapController");
            } catch (NoSuchFieldException e) {
                for (Field field : mapTextureView.getClass().getDeclaredFields()) {
                    if (field.getType() == MapController.class) {
                        mController = field;
                        break;
                    }
                }
            }

            if (mController == null) {
                L.w(TAG, "isBaseMapReady: mMapController field not found, skip check");
                return true;
            }

            mController.setAccessible(true);
            Object obj = mController.get(mapTextureView);
            MapController mapController = null;
            if (obj instanceof MapController) {
                mapController = (MapController) obj;
            }

            // Only a null controller or, below, a null base map yields false; missing fields and
            // exceptions all return true.
            if (mapController == null) {
                L.w(TAG, "isBaseMapReady: mMapController is null");
                return false;
            }

            boolean ready = mapController.getBaseMap() != null;
            L.d(TAG, "isBaseMapReady: " + ready);
            return ready;
        } catch (Exception e) {
            L.e(TAG, "isBaseMapReady exception: " + e.getMessage());
            return true;
        }
    }
}
