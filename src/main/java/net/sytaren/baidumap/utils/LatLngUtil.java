/*
 * Converts between flat coordinate lists, PointF and Baidu LatLng values, treating the first value
 * of each pair as latitude and the second as longitude.
 */
package net.sytaren.baidumap.utils;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtil {
    public static List<LatLng> changeDoubleListToLatLngList(List<Double> doubleList) {
        List<LatLng> result = new ArrayList<>();
        // Pairs are read as (lat, lng), and an empty or odd-length list yields an empty result:
        // [1, 2, 3, 4] gives (1,2) and (3,4), while [1, 2, 3] gives none.
        if (!doubleList.isEmpty() && doubleList.size() % 2 != 1) {
            for (int i = 0; i < doubleList.size(); i += 2) {
                result.add(new LatLng(doubleList.get(i), doubleList.get(i + 1)));
            }
        }
        return result;
    }

    public static LatLng changePointFToLatLng(PointF pointF) {
        return new LatLng(pointF.x, pointF.y);
    }

    public static PointF changeLatLngToPointF(LatLng latLng) {
        // Casting to float drops the precision beyond about seven significant digits.
        return new PointF((float) latLng.latitude, (float) latLng.longitude);
    }
}
