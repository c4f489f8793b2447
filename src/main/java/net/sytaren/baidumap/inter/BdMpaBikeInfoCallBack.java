/*
 * Receives bike navigation guidance from the map SDK, copies each value into one long-lived
 * BikeNaviInfo snapshot and forwards the event to every registered BikeDataInterface listener.
 * Callers can poll the snapshot through getBikeNaviInfo or react to the forwarded events.
 * Navigation ends either through the status listener, which runs onNaviExit then onArriveDest, or
 * through a direct onArriveDest, which speaks a prompt, informs the navigation status listener,
 * resets the snapshot and then notifies listeners.
 */
package net.sytaren.baidumap.inter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridge.BikeDataInterface;
import net.fennora.sytaren.bridge.BMapBridge.BikeNaviInfo;
import net.fennora.sytaren.bridge.BMapBridge.IBikeRouteIconInfo;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class BdMpaBikeInfoCallBack implements IBRouteGuidanceListener {

    private final String TAG = "BdMpaBikeInfoCallBack";

    private final ListenerImp<BikeDataInterface> listenerImp = new ListenerImp<>();

    /**
     * The same instance lives as long as this object; updates overwrite its fields in place and
     * getBikeNaviInfo returns it directly, so readers see live values and also the blank state
     * left by release.
     */
    private final BikeNaviInfo bikeNaviInfo = new BikeNaviInfo();

    /**
     * Treats an exit from the status callback as a user exit: onNaviExit stores the CLICK type
     * before onArriveDest calls the status listener's onNaviExit, and listeners get onNaviExit
     * followed by onArriveDest.
     */
    private final IBNaviStatusListener ibNaviStatusListener = () -> {
        L.d(TAG, "onNaviExit");
        onNaviExit();
        onArriveDest();
    };


    /**
     * Drops the nested icon, route detail and simple map objects so the next update recreates
     * them, and resets texts to empty and numbers to 0; onArriveDest calls this before notifying,
     * so arrival listeners read an empty snapshot.
     */
    public void release() {
        if (bikeNaviInfo.routeIconInfo != null) {
            bikeNaviInfo.routeIconInfo = null;
        }
        if (bikeNaviInfo.bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo = null;
        }
        if (bikeNaviInfo.bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo = null;
        }
        bikeNaviInfo.guideOne = "";
        bikeNaviInfo.guideTwo = "";
        bikeNaviInfo.remainDistanceStr = "";
        bikeNaviInfo.remainDistance = 0;
        bikeNaviInfo.remainTimeStr = "";
        bikeNaviInfo.remainTime = 0;
    }

    public void addListener(BikeDataInterface callback) {
        L.d(TAG, "addListener callback = " + callback);
        listenerImp.addListener(callback);
    }

    public void removeListener(BikeDataInterface callback) {
        L.d(TAG, "removeListener callback = " + callback);
        listenerImp.removeListener(callback);
    }

    public @NonNull BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return bikeNaviInfo;
    }

    public IBNaviStatusListener getIbNaviStatusListener() {
        return ibNaviStatusListener;
    }

    @Override
    public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {
        // The icon holder is created lazily and then kept; a null update keeps the previous name
        // and drawable, but listeners are still notified with the shared holder, not a copy.
        if (bikeNaviInfo.routeIconInfo == null) {
            bikeNaviInfo.routeIconInfo = new IBikeRouteIconInfo();
        }
        if (iBRouteIconInfo != null) {
            bikeNaviInfo.routeIconInfo.setIconDrawable(iBRouteIconInfo.getIconDrawable());
            bikeNaviInfo.routeIconInfo.setIconName(iBRouteIconInfo.getIconName());
        }
        L.d(TAG, "onRouteGuideIconInfoUpdate iconName:" + bikeNaviInfo.routeIconInfo.getIconName());
        listenerImp.notifyAll(bike -> bike.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    @Override
    public void onRouteGuideIconUpdate(Drawable drawable) {
        L.d(TAG, "onRouteGuideIconUpdate");
        if (bikeNaviInfo.routeIconInfo == null) {
            bikeNaviInfo.routeIconInfo = new IBikeRouteIconInfo();
        }
        // Only the drawable changes; the icon name from the last info update is kept.
        bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);
        listenerImp.notifyAll(bike -> bike.onRouteGuideIconUpdate(bikeNaviInfo.routeIconInfo.iconDrawable));
    }

    @Override
    public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
    }

    @Override
    public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
        L.d(TAG, "onRoadGuideTextUpdate guideOne=" + charSequence + " guideTwo=" + charSequence1);
        // Texts of a single character or less are cleared
        if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 1) {
            bikeNaviInfo.setGuideOne(charSequence.toString());
        } else {
            bikeNaviInfo.setGuideOne("");
        }
        if (!TextUtils.isEmpty(charSequence1) && charSequence1.length() > 1) {
            bikeNaviInfo.setGuideTwo(charSequence1.toString());
        } else {
            bikeNaviInfo.setGuideTwo("");
        }

        // Listeners receive the stored, filtered texts rather than the raw arguments, e.g. ("A",
        // "Turn left") is sent as ("", "Turn left").
        listenerImp.notifyAll(bike -> bike.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
    }

    @Override
    public void onRemainDistanceUpdate(CharSequence charSequence) {
        L.d(TAG, "onRemainDistanceUpdate charSequence=" + charSequence);
        // The snapshot stores empty text for null or empty input, but listeners get the original
        // argument, which may be null.
        bikeNaviInfo.setRemainDistanceStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(bike -> bike.onRemainDistanceUpdate(charSequence));
    }

    @Override
    public void onRemainDistanceUpdate(int remainDistance) {
        L.d(TAG, "onRemainDistanceUpdate remainDistance=" + remainDistance);
        bikeNaviInfo.setRemainDistance(remainDistance);
        // Unlike the text variant, listeners here receive the stored value.
        listenerImp.notifyAll(bike -> bike.onRemainDistanceUpdate(bikeNaviInfo.remainDistance));
    }

    @Override
    public void onRemainTimeUpdate(CharSequence charSequence) {
        L.d(TAG, "onRemainTimeUpdate charSequence=" + charSequence);
        // Handled like the distance text: stored as empty when null or empty, and forwarded
        // unchanged.
        bikeNaviInfo.setRemainTimeStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(bike -> bike.onRemainTimeUpdate(charSequence));
    }

    @Override
    public void onRemainTimeUpdate(int remainTime) {
        L.d(TAG, "onRemainTimeUpdate remainTime=" + remainTime);
        bikeNaviInfo.setRemainTime(remainTime);
        listenerImp.notifyAll(bike -> bike.onRemainTimeUpdate(bikeNaviInfo.remainTime));
    }

    @Override
    public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onGpsStatusChange charSequence=" + charSequence);
        // Only a status text that contains the fixed marker text overrides the icon and both guide
        // lines; any other text leaves the snapshot unchanged.
        if (charSequence != null && charSequence.toString().contains("正在获取GPS")) {
            if (bikeNaviInfo.routeIconInfo == null) {
                bikeNaviInfo.routeIconInfo = new IBikeRouteIconInfo();
            }
            bikeNaviInfo.routeIconInfo.setIconName("bsdk_drawable_rg_ic_gps.png");
            bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);

            bikeNaviInfo.setGuideOne("GPS信号弱");
            bikeNaviInfo.setGuideTwo("请骑行到开阔地带");
        }
        // All three notifications go out on every status change, in this order, so listeners
        // redraw the guide text and icon from the snapshot; if no icon update has arrived and the
        // marker did not match, the icon holder passed on is null.
        listenerImp.notifyAll(bike -> bike.onGpsStatusChange(charSequence, drawable));
        listenerImp.notifyAll(bike -> bike.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
        listenerImp.notifyAll(bike -> bike.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    @Override
    public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onRouteFarAway charSequence=" + charSequence);
        // Off-route and yaw events are forwarded as received and do not touch the snapshot.
        listenerImp.notifyAll(bike -> bike.onRouteFarAway(charSequence, drawable));
    }

    @Override
    public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onRoutePlanYawing charSequence=" + charSequence);
        listenerImp.notifyAll(bike -> bike.onRoutePlanYawing(charSequence, drawable));
    }

    @Override
    public void onReRouteComplete() {
        L.d(TAG, "onReRouteComplete");
        listenerImp.notifyAll(BikeDataInterface::onReRouteComplete);
    }

    /**
     * Not an SDK callback here: it marks the exit as CLICK on the shared status listener and tells
     * listeners, without resetting the snapshot.
     */
    public void onNaviExit() {
        BdNaviDataManager.get().getNaviStatusListener().setNaviExitType(BMapBridge.StopType.CLICK);
        listenerImp.notifyAll(BikeDataInterface::onNaviExit);
    }

    @Override
    public void onArriveDest() {
        L.d(TAG, "onArriveDest");
        // Order matters: the spoken prompt and the status listener's exit come first, then release
        // clears the snapshot, and only then are listeners told of the arrival.
        EngineBaiduBridge.getImpl().onPlayTTSText("导航结束", 1, "");
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        release();
        listenerImp.notifyAll(BikeDataInterface::onArriveDest);
    }

    @Override
    public void onVibrate() {
        L.d(TAG, "onVibrate");
        listenerImp.notifyAll(BikeDataInterface::onVibrate);
    }

    @Override
    public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {
        L.d(TAG, "onGetRouteDetailInfo bikeRouteDetailInfo=" + GsonUtils.toJson(bikeRouteDetailInfo));
        // Only five fields are copied into the bridge object; a null update keeps the previous
        // values and still notifies listeners.
        if (bikeNaviInfo.bikeRouteDetailInfo == null) {
            bikeNaviInfo.bikeRouteDetailInfo = new BMapBridge.IBikeRouteDetailInfo();
        }
        if (bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo.altitude = bikeRouteDetailInfo.altitude;
            bikeNaviInfo.bikeRouteDetailInfo.avSpeed = bikeRouteDetailInfo.avSpeed;
            bikeNaviInfo.bikeRouteDetailInfo.diffAltitude = bikeRouteDetailInfo.diffAltitude;
            bikeNaviInfo.bikeRouteDetailInfo.speed = bikeRouteDetailInfo.speed;
            bikeNaviInfo.bikeRouteDetailInfo.maxSpeed = bikeRouteDetailInfo.maxSpeed;
        }
        listenerImp.notifyAll(bike -> bike.onGetRouteDetailInfo(bikeNaviInfo.bikeRouteDetailInfo));
    }

    @Override
    public void onNaviLocationUpdate() {
        L.d(TAG, "onNaviLocationUpdate");
        listenerImp.notifyAll(BikeDataInterface::onNaviLocationUpdate);
    }

    @Override
    public void onSimpleMapInfoUpdate(BikeSimpleMapInfo bikeSimpleMapInfo) {
        L.d(TAG, "onSimpleMapInfoUpdate bikeSimpleMapInfo=" + GsonUtils.toJson(bikeSimpleMapInfo));
        // Follows the route detail pattern: the holder is created lazily, four fields are copied,
        // and the previous values are kept when the update is null.
        if (bikeNaviInfo.bikeSimpleMapInfo == null) {
            bikeNaviInfo.bikeSimpleMapInfo = new BMapBridge.IBikeSimpleMapInfo();
        }
        if (bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo.distToNextGP = bikeSimpleMapInfo.getDistToNextGP();
            bikeNaviInfo.bikeSimpleMapInfo.nextRouteName = bikeSimpleMapInfo.getNextRouteName();
            bikeNaviInfo.bikeSimpleMapInfo.nextStepTurnMsg = bikeSimpleMapInfo.isNextStepTurnMsg();
            bikeNaviInfo.bikeSimpleMapInfo.paragraphLength = bikeSimpleMapInfo.getParagraphLength();
        }
        listenerImp.notifyAll(bike -> bike.onSimpleMapInfoUpdate(bikeNaviInfo.bikeSimpleMapInfo));
    }
}
