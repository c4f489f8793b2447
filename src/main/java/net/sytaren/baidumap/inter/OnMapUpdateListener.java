// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;

/** What the float views ask of the phone map (MapViewController implements it). */
public interface OnMapUpdateListener {
    int getType();

    void onZoomIn();

    void onZoomOut();

    void onZoomTo(float level);

    void onZoomDefault();

    float getZoom();

    boolean hasCarPosition();

    void onUpdateMapScreen(LatLng position);

    void onSetLocationMode(MyLocationConfiguration.LocationMode mode);

    void onTraffic(boolean show);

    void onSetMapBounds(int left, int top, int right, int bottom);

    void onSetMapPadding(int left, int top, int right, int bottom);

    void onResumeFollowView();

    void onResumeNearbyView();

    void onZoomRefresh(boolean isIncrement);

    void toCarPosition();

    void toCarAndMinePosition();

    void showCircleMarker(boolean show, boolean hasTyingPoint, int type);

    void onAddSelectMarker(LatLng latLng);

    void onClearSelectMarkers();

    void onAddPoiMarkers(PoiResult poiResult, int selectIndex, int startLabel, int left, int top, int right, int bottom, boolean needToChangeMap);

    void onUpDatePoiMarkers(boolean isAddFocus, int position);

    void onClearPoiMarkers();
}
