/*
 * Pairs a footprint list with a whole-number distance; the two are set separately, so nothing here
 * keeps the distance in step with the list, and the list is null until setNativeData runs.
 */
package net.fennora.sytaren.amap3d.database.model;

import java.util.List;

/** The local footprint list and its total distance (metres, whole). */
public class FootMarkResult {
    private int distance;
    private List<FootMarkModel> nativeData;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<FootMarkModel> getNativeData() {
        return nativeData;
    }

    public void setNativeData(List<FootMarkModel> nativeData) {
        this.nativeData = nativeData;
    }
}
