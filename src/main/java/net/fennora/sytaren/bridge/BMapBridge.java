// Written from its callers in the Baidu map module (the host's bridge is not in the tree): the module's
// door (get() hands out the bridge the host installed with setBridge) and the types it trades in.
package net.fennora.sytaren.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance fronts whichever BMapBridgeInterface was installed: the forwarding methods
 * go through impl() and throw IllegalStateException until setBridge has run, while the value and
 * name look-ups below use only the nested enums and work with no bridge at all.
 */
public final class BMapBridge {
    /**
     * Created eagerly when the class loads, so get() never returns null and needs no locking.
     */
    private static final BMapBridge INSTANCE = new BMapBridge();
    /**
     * Null until setBridge runs, and null again after setBridge(null).
     */
    private BMapBridgeInterface impl;

    private BMapBridge() {
    }

    public static BMapBridge get() {
        return INSTANCE;
    }

    /** The host installs the module's implementation (BMapBridgeImpl) here. */
    public static void setBridge(BMapBridgeInterface bridge) {
        // A later call replaces the earlier bridge for all callers of get(); nothing is
        // unregistered from the old one here.
        INSTANCE.impl = bridge;
    }

    public BMapBridgeInterface getBridge() {
        // Returns null when nothing is installed, unlike the forwarding methods, so callers can
        // test for a bridge before using them.
        return impl;
    }

    private BMapBridgeInterface impl() {
        // Each forwarding method calls this first, so a call made before setBridge fails here with
        // a named error instead of a NullPointerException.
        if (impl == null) throw new IllegalStateException("BMapBridge: no bridge installed (setBridge)");
        return impl;
    }

    // ---- delegation to the installed bridge
    public Vehicle getVehicleType() { return impl().getVehicleType(); }
    /**
     * Each forwarding method passes its arguments on unchanged and returns the bridge's result, so
     * null handling and threading are decided by the installed implementation.
     */
    public void setVehicleType(Vehicle v) { impl().setVehicleType(v); }
    public boolean isNavigation() { return impl().isNavigation(); }
    public NavigationInfo getNavigationInfo() { return impl().getNavigationInfo(); }
    public RoutePlanInfo getRoutePlanInfo() { return impl().getRoutePlanInfo(); }
    public RoutePlanInfo getLastRoutePlan() { return impl().getLastRoutePlan(); }
    /**
     * Two overloads, with and without a Context; which one does what is up to the bridge, not this
     * class.
     */
    public void planRoute(RoutePlanInfo info) { impl().planRoute(info); }
    public void planRoute(Context context, RoutePlanInfo info) { impl().planRoute(context, info); }
    public void onRefreshRoutePlan(Context context) { impl().onRefreshRoutePlan(context); }
    /**
     * position is handed on as given; this class does not check it against the number of routes.
     */
    public void onRoutePlanSelect(int position) { impl().onRoutePlanSelect(position); }
    public void onClearRoutePlan() { impl().onClearRoutePlan(); }
    public void setPreference(Preference p) { impl().setPreference(p); }
    public void setPreference(String preferenceName) { impl().setPreference(preferenceName); }
    public void setRouteClickedListener(RouteClickedListener l) { impl().setRouteClickedListener(l); }
    public void setRouteMargin(int l, int t, int r, int b) { impl().setRouteMargin(l, t, r, b); }
    public void stopNavigation(StopType type) { impl().stopNavigation(type); }
    /**
     * This class keeps no listener list of its own; registration state lives wholly in the
     * installed bridge, and each register call has a matching unregister.
     */
    public void registerNaviDataCallBack(NaviDataInterface c) { impl().registerNaviDataCallBack(c); }
    public void unregisterNaviDataCallBack(NaviDataInterface c) { impl().unregisterNaviDataCallBack(c); }
    public void registerNaviStatusCallback(OnNaviStatusCallback c) { impl().registerNaviStatusCallback(c); }
    public void unregisterNaviStatusCallback(OnNaviStatusCallback c) { impl().unregisterNaviStatusCallback(c); }
    public void registerPreferenceCallback(RoutePreferenceChangeListener c) { impl().registerPreferenceCallback(c); }
    public void unregisterPreferenceCallback(RoutePreferenceChangeListener c) { impl().unregisterPreferenceCallback(c); }
    public void registerRoutePlanListener(RoutePlanListener c) { impl().registerRoutePlanListener(c); }
    public void unregisterRoutePlanListener(RoutePlanListener c) { impl().unregisterRoutePlanListener(c); }

    // ---- value and name look-ups
    public Vehicle valueVehicleOf(int value) {
        // Exact match on a single value, first hit wins: 1 gives CAR, 4 gives BIKE, and anything
        // else, including a combined mask such as 3, falls back to MOTOR.
        for (Vehicle v : Vehicle.values()) if (v.value == value) return v;
        return Vehicle.MOTOR;
    }

    public Action valueActionOf(int value) {
        // Unknown values fall back to HIDE: 7 gives HIDE, while 1 gives UPDATE.
        for (Action a : Action.values()) if (a.value == value) return a;
        return Action.HIDE;
    }

    public Preference valueNaviPreferenceOf(int value) {
        // Returns through the Preference interface; the match is exact, not bitwise, so 4 gives
        // AVOID_HIGHWAY but 12 (4 and 8 together) falls back to DEFAULT, value 1.
        for (NaviPreference p : NaviPreference.values()) if (p.value == value) return p;
        return NaviPreference.DEFAULT;
    }

    public Preference valueBikePreferenceOf(int value) {
        // BikePreference has one constant, so every input, matched or not, yields DEFAULT.
        for (BikePreference p : BikePreference.values()) if (p.value == value) return p;
        return BikePreference.DEFAULT;
    }

    public Preference nameNaviPreferenceOf(String name) {
        // Compares the display-name field, not the enum constant name: the string "AVOID_JAM"
        // matches nothing and gives DEFAULT. A null argument also gives DEFAULT, since
        // equals(null) is false.
        for (NaviPreference p : NaviPreference.values()) if (p.name.equals(name)) return p;
        return NaviPreference.DEFAULT;
    }

    public Preference nameBikePreferenceOf(String name) {
        // As with the value look-up, the single constant makes the result DEFAULT for any name.
        for (BikePreference p : BikePreference.values()) if (p.name.equals(name)) return p;
        return BikePreference.DEFAULT;
    }

    // ---- types
    /** Values are bits, as in the host's supported-mode mask (1 car, 2 motorbike, 4 bike). */
    public enum Vehicle {
        /**
         * Each value is a distinct power of two, so several can be ORed into one int, e.g.
         * CAR|BIKE is 5; valueVehicleOf decodes only single values.
         */
        CAR(1), MOTOR(2), BIKE(4);

        /**
         * Public and final, readable directly or through getValue; the look-ups compare this
         * field.
         */
        public final int value;

        Vehicle(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum Action {
        /**
         * HIDE is the fallback of valueActionOf and the starting action in NavigationInfo.
         */
        SHOW(0), UPDATE(1), HIDE(2);

        // the same numbering as the module's action_i: SHOW 0, UPDATE 1, HIDE 2

        public final int value;

        Action(int value) { this.value = value; }
    }

    /**
     * Common type for car and bike preferences, so setPreference and RoutePlanInfo.preference
     * accept either enum.
     */
    public interface Preference {
        int getValue();

        String getName();
    }

    /** Car/motorbike route preferences; values are the navigation SDK's preference bits. */
    public enum NaviPreference implements Preference {
        /**
         * DEFAULT is value 1 and the fallback of both NaviPreference look-ups; no two values are
         * equal, so each maps back to exactly one constant.
         */
        DEFAULT(1, "智能推荐"), AVOID_HIGHWAY(4, "不走高速"), LESS_TOLL(8, "少收费"),
        AVOID_JAM(16, "躲避拥堵"), HIGHWAY_FIRST(512, "高速优先");

        public final int value;
        /**
         * Not the same as name(): this field holds the display text that getName returns and
         * nameNaviPreferenceOf matches, while name() still gives the constant's identifier.
         */
        public final String name;

        NaviPreference(int value, String name) { this.value = value; this.name = name; }

        @Override public int getValue() { return value; }
        @Override public String getName() { return name; }
    }

    public enum BikePreference implements Preference {
        /**
         * Value 0 here, unlike NaviPreference.DEFAULT's 1, so a bare preference value reads
         * differently depending on which look-up decodes it.
         */
        DEFAULT(0, "推荐路线");

        public final int value;
        public final String name;

        BikePreference(int value, String name) { this.value = value; this.name = name; }

        @Override public int getValue() { return value; }
        @Override public String getName() { return name; }
    }

    /**
     * RoutePlanInfo starts each plan as DEFAULT unless a caller sets another type.
     */
    public enum RoutePlanType { DEFAULT, AUTO, SPEECH }

    public enum RoutePlanError {
        /**
         * Codes are negative and each constant carries its message text, so a listener can show
         * errorMsg without a table of its own.
         */
        ERROR_UNKNOWN(-1, "路线规划失败"), ERROR_NO_NETWORK(-2, "网络不可用");

        public final int errorCode;
        public final String errorMsg;

        RoutePlanError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public enum StartType { CLICK, SPEECH }

    /**
     * Used both as stopNavigation's argument and as onNaviStop's parameter.
     */
    public enum StopType { CLICK, SPEECH, AUTH }

    /**
     * A route point with public mutable fields; any of the strings may be null, since the
     * constructor stores them as given.
     */
    public static class RoutePlanNode implements Cloneable {
        public double latitude;
        public double longitude;
        public String name;
        public String description;
        public String uid;

        public RoutePlanNode(double latitude, double longitude, String name, String description, String uid) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.description = description;
            this.uid = uid;
        }

        @Override
        public RoutePlanNode clone() throws CloneNotSupportedException {
            // Field-by-field copy from Object.clone: the doubles are copied and the Strings
            // shared, which is enough because Strings cannot change. Because the class implements
            // Cloneable this call does not throw, though callers must still handle the declared
            // exception.
            return (RoutePlanNode) super.clone();
        }

        @Override
        public String toString() {
            // Shows position and name only; description and uid are left out.
            return "RoutePlanNode{" + latitude + "," + longitude + " " + name + "}";
        }
    }

    /**
     * A plan request; the no-argument constructor leaves both end nodes and the preference null,
     * and nothing here checks them before planRoute is called.
     */
    public static class RoutePlanInfo {
        public RoutePlanNode startNode;
        public RoutePlanNode endNode;
        public Preference preference;
        public RoutePlanType routePlanType = RoutePlanType.DEFAULT;
        /**
         * Final and public: the reference never changes, but callers may still add to or clear it
         * directly instead of going through setWayPoints.
         */
        public final List<RoutePlanNode> wayPoints = new ArrayList<>();

        public RoutePlanInfo() {
        }

        public RoutePlanInfo(RoutePlanNode startNode, RoutePlanNode endNode) {
            this.startNode = startNode;
            this.endNode = endNode;
        }

        public List<RoutePlanNode> getWayPoints() {
            // Returns a new list on each call, so changing it does not touch the plan, though the
            // node objects inside are the same ones.
            return new ArrayList<>(wayPoints);
        }

        public void setWayPoints(List<RoutePlanNode> points) {
            // clear runs before addAll, so passing this object's own wayPoints list leaves it
            // empty, while a list from getWayPoints() is copied in full; null simply clears.
            wayPoints.clear();
            if (points != null) wayPoints.addAll(points);
        }

        public boolean hasWayPoints() {
            return !wayPoints.isEmpty();
        }

        @Override
        public String toString() {
            // Prints only the way-point count, not the points themselves.
            return "RoutePlanInfo{start=" + startNode + ", end=" + endNode + ", wayPoints=" + wayPoints.size() + "}";
        }
    }

    /**
     * Search result fields; distance is kept as a String, and only key, uid and address have
     * getters.
     */
    public static class SuggestionInfo {
        public String key, city, district, address, tag, uid, distance;
        public double latitude, longitude;
        public boolean searchForResult;

        public String getKey() { return key; }
        public String getUid() { return uid; }
        public String getAddress() { return address; }
        public void setKey(String v) { key = v; }
        public void setCity(String v) { city = v; }
        public void setDistrict(String v) { district = v; }
        public void setAddress(String v) { address = v; }
        public void setTag(String v) { tag = v; }
        public void setUid(String v) { uid = v; }
        public void setDistance(String v) { distance = v; }
        public void setLatitude(double v) { latitude = v; }
        public void setLongitude(double v) { longitude = v; }
        public void setSearchForResult(boolean v) { searchForResult = v; }

        @Override
        public String toString() {
            return "SuggestionInfo{" + key + " " + latitude + "," + longitude + "}";
        }
    }

    public interface LicenseListener {
        /**
         * Two outcomes: onSuccess with an auth flag, or onError with a code and a message.
         */
        void onSuccess(boolean isAuth);

        void onError(int errCode, String tip);
    }

    public interface RouteClickedListener {
        void routeClicked(int index);
    }

    public interface RoutePlanListener {
        /**
         * Every method has an empty default, so a listener overrides only the stages it cares
         * about.
         */
        default void onRoutePlanStart() {
        }

        default void onRoutePlanSuccess() {
        }

        /**
         * Receives a RoutePlanError, so errorCode and errorMsg arrive with it.
         */
        default void onRoutePlanFailed(RoutePlanError error) {
        }

        default void onParseRouteSuccess() {
        }

        default void onWayPointClicked(int index, RoutePlanNode wayPoint) {
        }
    }

    public interface RoutePreferenceChangeListener {
        void onRoutePreferenceChange();
    }

    public interface OnSearchResultCallback {
        void onGetPoiDetailResult(String keyword, List<SuggestionInfo> list);
    }

    public interface OnMapStatusCallback {
        /**
         * Empty defaults here too; type and time are passed on with no meaning fixed by this
         * class.
         */
        default void onMapLoaded(int type, long time) {
        }

        default void onMapResume(int type) {
        }
    }

    public interface OnNaviStatusCallback {
        /**
         * onNaviStart and onNaviStop receive the StartType or StopType constant that came with the
         * event; the other callbacks take no type.
         */
        default void onNaviStart(StartType type) {
        }

        default void onNaviStop(StopType type) {
        }

        default void onExitRoutePlan() {
        }

        default void onHomeClick(int from) {
        }

        default void onRefuseProtocol() {
        }
    }

    /** Car/motorbike guidance data for the host's views (from the navigation engine's listener). */
    public interface NaviDataInterface {
        /**
         * All callbacks are empty defaults, so an implementation overrides just the updates its
         * views show.
         */
        default void onGuideInfoUpdate(BNaviGuideInfo info) { }
        default void onLaneInfoUpdate(int action, List<BNavLineInfo> lanes) { }
        default void onRoadNameUpdate(String roadName) { }
        default void onRemainInfoUpdate(int remainDistance, int remainTime) { }
        default void onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) { }
        default void onHighWayInfoUpdate(int action, HighwayPanelModel model) { }
        default void onFastExitWayInfoUpdate(int action, String name, int distance, String id) { }
        default void onEnlargeMapUpdate(EnlargeMapInfo info) { }
        default void onDayNightChanged(int mode) { }
        default void onRoadConditionInfoUpdate(double progress, String conditionsJson) { }
        default void onMainSideBridgeUpdate(int type) { }
        default void onSpeedUpdate(int speed, int speedLimit) { }
        default void onOverSpeed(int speed, int speedLimit) { }
        default void onArriveDestination() { }
        default void onArrivedWayPoint(int index) { }
        default void onLocationChange(NaviLocation location) { }
        default void onMapStateChange(int mode) { }
        default void onStartYawing(String s) { }
        default void onYawingSuccess() { }
        default void onYawingArriveViaPoint(int index) { }
        default void onNotificationShow(String s) { }
        default void onHeavyTraffic() { }
        default void onNaviGuideEnd() { }
        default void onMainRouteChange(int i) { }
        default void onPreferChanged(int preference) { }
        default void onGuideModeChanged(int mode) { }
        default void onGuideViewModeChanged(int mode) { }
        default void onVoiceModeChanged(int mode) { }
        default void onDiyVoiceModeChanged(int mode) { }
        default void onFullViewModeChanged(int mode) { }
        default void onAutoScaleChanged(boolean open) { }
        default void onRoadEnlargeViewChanged(boolean open) { }
        default void onCarLogoToEndRedLineChanged(boolean open) { }
    }

    /** Clicks on the navigation view, for the host. */
    public interface NaviViewInterface {
        default void onNaviBackClick() { }

        default void onMapClicked(double x, double y) { }
    }

    /** Bike guidance data for the host's views. */
    public interface BikeDataInterface {
        default void onRouteGuideIconInfoUpdate(IBikeRouteIconInfo info) { }
        default void onRouteGuideIconUpdate(Drawable drawable) { }
        default void onRoadGuideTextUpdate(CharSequence guideOne, CharSequence guideTwo) { }
        /**
         * Remaining distance and time each come in two overloads, text and int; an implementation
         * overrides whichever form it shows, and the other stays a no-op.
         */
        default void onRemainDistanceUpdate(CharSequence remainDistance) { }
        default void onRemainDistanceUpdate(int remainDistance) { }
        default void onRemainTimeUpdate(CharSequence remainTime) { }
        default void onRemainTimeUpdate(int remainTime) { }
        default void onGpsStatusChange(CharSequence text, Drawable drawable) { }
        default void onRouteFarAway(CharSequence text, Drawable drawable) { }
        default void onRoutePlanYawing(CharSequence text, Drawable drawable) { }
        default void onReRouteComplete() { }
        default void onNaviExit() { }
        default void onArriveDest() { }
        default void onVibrate() { }
        default void onGetRouteDetailInfo(IBikeRouteDetailInfo info) { }
        default void onNaviLocationUpdate() { }
        default void onSimpleMapInfoUpdate(IBikeSimpleMapInfo info) { }
    }

    /**
     * A plain holder filled by setters; the two text lines are SpannableStringBuilders, so styled
     * spans travel with the text.
     */
    public static class BNaviGuideInfo {
        public String roadName, turnIconName;
        public int distance;
        public Bitmap turnIcon;
        public SpannableStringBuilder firstLineText, secondLineText;
        public boolean exitRoad;

        public String getRoadName() { return roadName; }
        public void setRoadName(String v) { roadName = v; }
        public int getDistance() { return distance; }
        public void setDistance(int v) { distance = v; }
        public String getTurnIconName() { return turnIconName; }
        public void setTurnIconName(String v) { turnIconName = v; }
        public Bitmap getTurnIcon() { return turnIcon; }
        public void setTurnIcon(Bitmap v) { turnIcon = v; }
        public SpannableStringBuilder getFirstLineText() { return firstLineText; }
        public void setFirstLineText(SpannableStringBuilder v) { firstLineText = v; }
        public SpannableStringBuilder getSecondLineText() { return secondLineText; }
        public void setSecondLineText(SpannableStringBuilder v) { secondLineText = v; }
        public boolean isExitRoad() { return exitRoad; }
        public void setExitRoad(boolean v) { exitRoad = v; }
    }

    /**
     * One lane entry: a resource name and a drawable, either of which may be unset.
     */
    public static class BNavLineInfo {
        public String resName;
        public Drawable drawable;

        public String getResName() { return resName; }
        public void setResName(String v) { resName = v; }
        public Drawable getDrawable() { return drawable; }
        public void setDrawable(Drawable v) { drawable = v; }
    }

    /**
     * enlargeAction starts null here, unlike the actions in NavigationInfo that start as HIDE;
     * enlargeMap holds a View, so this object keeps that view reachable while it is referenced.
     */
    public static class EnlargeMapInfo {
        public View enlargeMap;
        public Drawable turnIcon;
        public String remainDistance, remainUnit, roadName;
        public int progress;
        public SpannableStringBuilder spannableStringBuilder;
        public Action enlargeAction;

        public View getEnlargeMap() { return enlargeMap; }
        public void setEnlargeMap(View v) { enlargeMap = v; }
        public Drawable getTurnIcon() { return turnIcon; }
        public void setTurnIcon(Drawable v) { turnIcon = v; }
        public String getRemainDistance() { return remainDistance; }
        public void setRemainDistance(String v) { remainDistance = v; }
        public String getRemainUnit() { return remainUnit; }
        public void setRemainUnit(String v) { remainUnit = v; }
        public String getRoadName() { return roadName; }
        public void setRoadName(String v) { roadName = v; }
        public int getProgress() { return progress; }
        public void setProgress(int v) { progress = v; }
        public SpannableStringBuilder getSpannableStringBuilder() { return spannableStringBuilder; }
        public void setSpannableStringBuilder(SpannableStringBuilder v) { spannableStringBuilder = v; }
        public Action getEnlargeAction() { return enlargeAction; }
        public void setEnlargeAction(Action v) { enlargeAction = v; }
    }

    /**
     * Distance comes as text plus a separate unit string; type and serviceAreaType are bare ints
     * with no enum here.
     */
    public static class HighwayPanelInfo {
        public String name, remainDistStr, remainDistUnitKm;
        public List<Integer> iconArray;
        public int type, serviceAreaType;

        public String getName() { return name; }
        public void setName(String v) { name = v; }
        public List<Integer> getIconArray() { return iconArray; }
        public void setIconArray(List<Integer> v) { iconArray = v; }
        public String getRemainDistStr() { return remainDistStr; }
        public void setRemainDistStr(String v) { remainDistStr = v; }
        public int getType() { return type; }
        public void setType(int v) { type = v; }
        public String getRemainDistUnitKm() { return remainDistUnitKm; }
        public void setRemainDistUnitKm(String v) { remainDistUnitKm = v; }
        public int getServiceAreaType() { return serviceAreaType; }
        public void setServiceAreaType(int v) { serviceAreaType = v; }
    }

    /**
     * Holds a top and a bottom panel; either may be null, since the constructor stores what it is
     * given.
     */
    public static class HighwayPanelModel {
        private HighwayPanelInfo topPanel, bottomPanel;

        public HighwayPanelModel(HighwayPanelInfo topPanel, HighwayPanelInfo bottomPanel) {
            this.topPanel = topPanel;
            this.bottomPanel = bottomPanel;
        }

        public HighwayPanelInfo getTopPanel() { return topPanel; }
        public void setTopPanel(HighwayPanelInfo v) { topPanel = v; }
        public HighwayPanelInfo getBottomPanel() { return bottomPanel; }
        public void setBottomPanel(HighwayPanelInfo v) { bottomPanel = v; }
    }

    /**
     * Plain location sample; every field starts at zero until set.
     */
    public static class NaviLocation {
        public double latitude, longitude, altitude;
        public float speed, direction, accuracy;
        public long time;
        public int satellitesNum;

        public double getLatitude() { return latitude; }
        public void setLatitude(double v) { latitude = v; }
        public double getLongitude() { return longitude; }
        public void setLongitude(double v) { longitude = v; }
        public double getAltitude() { return altitude; }
        public void setAltitude(double v) { altitude = v; }
        public float getSpeed() { return speed; }
        public void setSpeed(float v) { speed = v; }
        public float getDirection() { return direction; }
        public void setDirection(float v) { direction = v; }
        public float getAccuracy() { return accuracy; }
        public void setAccuracy(float v) { accuracy = v; }
        public long getTime() { return time; }
        public void setTime(long v) { time = v; }
        public int getSatellitesNum() { return satellitesNum; }
        public void setSatellitesNum(int v) { satellitesNum = v; }
    }

    /** The guidance state as last reported (one instance, reset when navigation ends). */
    public static class NavigationInfo {
        /**
         * Only the scalar fields and the two actions have setters; the guide, lane, enlarge-map,
         * highway and location objects are written through the public fields.
         */
        public BNaviGuideInfo naviGuideInfo;
        public List<BNavLineInfo> navLineItems;
        /**
         * Both actions start as HIDE, so reading them before any update gives HIDE rather than
         * null.
         */
        public Action navLineAction = Action.HIDE;
        public EnlargeMapInfo enlargeMapInfo;
        public HighwayPanelModel highwayPanelModel;
        public NaviLocation location;
        public Action highwayAction = Action.HIDE;
        public String currentRoad;
        public int remainDistance, remainTime, speed, speedLimit;

        public BNaviGuideInfo getNaviGuideInfo() { return naviGuideInfo; }
        public List<BNavLineInfo> getNavLineItems() { return navLineItems; }
        public Action getNavLineAction() { return navLineAction; }
        public void setNavLineAction(Action v) { navLineAction = v; }
        public EnlargeMapInfo getEnlargeMapInfo() { return enlargeMapInfo; }
        public HighwayPanelModel getHighwayPanelModel() { return highwayPanelModel; }
        public Action getHighwayAction() { return highwayAction; }
        public void setHighwayAction(Action v) { highwayAction = v; }
        public NaviLocation getLocation() { return location; }
        public String getCurrentRoad() { return currentRoad; }
        public void setCurrentRoad(String v) { currentRoad = v; }
        public int getRemainDistance() { return remainDistance; }
        public void setRemainDistance(int v) { remainDistance = v; }
        public int getRemainTime() { return remainTime; }
        public void setRemainTime(int v) { remainTime = v; }
        public int getSpeed() { return speed; }
        public void setSpeed(int v) { speed = v; }
        public int getSpeedLimit() { return speedLimit; }
        public void setSpeedLimit(int v) { speedLimit = v; }
    }

    public static class IBikeRouteIconInfo {
        public String iconName;
        public Drawable iconDrawable;

        public String getIconName() { return iconName; }
        public void setIconName(String v) { iconName = v; }
        public Drawable getIconDrawable() { return iconDrawable; }
        public void setIconDrawable(Drawable v) { iconDrawable = v; }
    }

    /**
     * Public doubles with no accessors; units are not fixed by this class.
     */
    public static class IBikeRouteDetailInfo {
        public double altitude, avSpeed, diffAltitude, speed, maxSpeed;
    }

    /**
     * Getters only; the values are set through the public fields.
     */
    public static class IBikeSimpleMapInfo {
        public int distToNextGP, paragraphLength;
        public String nextRouteName;
        public boolean nextStepTurnMsg;

        public int getDistToNextGP() { return distToNextGP; }
        public String getNextRouteName() { return nextRouteName; }
        public boolean isNextStepTurnMsg() { return nextStepTurnMsg; }
        public int getParagraphLength() { return paragraphLength; }
    }

    /** The bike guidance state as last reported. */
    public static class BikeNaviInfo {
        public IBikeRouteIconInfo routeIconInfo;
        public IBikeRouteDetailInfo bikeRouteDetailInfo;
        public IBikeSimpleMapInfo bikeSimpleMapInfo;
        /**
         * Strings start empty rather than null, so reading them before any update gives an empty
         * string; a setter can still store null.
         */
        public String guideOne = "", guideTwo = "", remainDistanceStr = "", remainTimeStr = "";
        public int remainDistance, remainTime;

        public IBikeRouteIconInfo getRouteIconInfo() { return routeIconInfo; }
        public IBikeSimpleMapInfo getBikeSimpleMapInfo() { return bikeSimpleMapInfo; }
        public String getGuideOne() { return guideOne; }
        public void setGuideOne(String v) { guideOne = v; }
        public String getGuideTwo() { return guideTwo; }
        public void setGuideTwo(String v) { guideTwo = v; }
        public String getRemainDistanceStr() { return remainDistanceStr; }
        public void setRemainDistanceStr(String v) { remainDistanceStr = v; }
        public String getRemainTimeStr() { return remainTimeStr; }
        public void setRemainTimeStr(String v) { remainTimeStr = v; }
        public int getRemainDistance() { return remainDistance; }
        public void setRemainDistance(int v) { remainDistance = v; }
        public int getRemainTime() { return remainTime; }
        public void setRemainTime(int v) { remainTime = v; }
    }
}
