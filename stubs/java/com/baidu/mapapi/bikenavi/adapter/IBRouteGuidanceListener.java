// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public interface IBRouteGuidanceListener {
    void onRouteGuideIconInfoUpdate(IBRouteIconInfo info);
    void onRouteGuideIconUpdate(Drawable drawable);
    void onRouteGuideKind(RouteGuideKind kind);
    void onRoadGuideTextUpdate(CharSequence one, CharSequence two);
    void onRemainDistanceUpdate(CharSequence text);
    void onRemainDistanceUpdate(int meters);
    void onRemainTimeUpdate(CharSequence text);
    void onRemainTimeUpdate(int seconds);
    void onGpsStatusChange(CharSequence text, Drawable drawable);
    void onRouteFarAway(CharSequence text, Drawable drawable);
    void onRoutePlanYawing(CharSequence text, Drawable drawable);
    void onReRouteComplete();
    void onArriveDest();
    void onVibrate();
    void onGetRouteDetailInfo(BikeRouteDetailInfo info);
    void onNaviLocationUpdate();
    void onSimpleMapInfoUpdate(BikeSimpleMapInfo info);
}
