/*
 * Callback contract for POI search results and for marker, group and collection updates on the
 * map; every method has an empty default, so an implementer overrides only the events it handles.
 */
package net.sytaren.baidumap.inter;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.model.StoragePoiInfo;

public interface PoiSearchResultListener {
    /**
     * poiResult may be null, so implementations must check it before reading it.
     */
    default void onGetPoiResult(@Nullable PoiResult poiResult) {
    }

    default void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    default void onUpDateCollect(StoragePoiInfo poiInfo, boolean show) {

    }

    default void addGroupOverlay() {

    }

    default void onUpDateGroup() {

    }

    default void onAddPoiMarkers(PoiResult poiResult, int selectIndex, int startLabel, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean needToChangeMap) {

    }

    default void onClearPoiMarkers() {

    }

    default void onClearSelectMarkers() {

    }

    default void onAddSelectMarker(LatLng position) {

    }

    default void onUpDatePoiMarkers(boolean select, int index) {

    }

    default void onPoiClick(int index, PoiInfo poiInfo) {

    }

    default void onClearGroupMarkers() {

    }

    default void onSeeAllGroupMarkers(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {

    }

    default void onBackCarPosition() {

    }

    default int getType() {
        // Implementations that do not override getType all report 63.
        return 63;
    }

}
