/*
 * Floating route-plan panel over the Baidu navigation map, showing route cards, a route-preference
 * picker, a vehicle switcher, a plate-setting entry and zoom buttons, and passing user choices on
 * to BMapBridge and the SDK's route plan manager. Route results come in through refreshRoutePlan
 * and errorRoutePlan: a null list puts the panel into its loading state, and a non-empty one shows
 * the cards and the start button. One shared ViewState holds two flags, which refreshLayout turns
 * into visibility for the route container, the preference overlay and the plan card. Listeners for
 * app data, route-plan events and activation are added on attach and removed on detach. The
 * preference callback is registered at the end of initView and removed in onDestroy, which runs
 * from onRemoved. Selection and the map padding for the drawn route reach the owner through
 * OnRoutePlanStateListener.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.customview.PressEffectImageView;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.RadioGroupUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SytarenRoutePlanView extends BaseFloatChildView implements RadioGroupUtil.OnViewSelected, BMapBridge.RoutePreferenceChangeListener {
    public static final String TAG = "SytarenRoutePlanView";
    private FrameLayout route_plan_layout;
    /**
     * Three route cards, themed together in onThemeChanged; their route data is filled through
     * routeGroup's views, not through these fields.
     */
    private RoutePlanItemView route_plan_item_a, route_plan_item_b, route_plan_item_c;
    /**
     * Every use of this container is null-checked, and refreshRoutePlan calls refreshLayout only
     * when it was found in the layout.
     */
    @Nullable
    private View routePlanContainer;
    private View clPlan;
    private TextView routePreference;
    private ImageView route_plan_back;
    private TextView route_plan_way_point;
    private View startNavi;
    private RoutePlanStateView routePlanStateView;
    /**
     * The single view-state object, created in initView; the show/hide preference methods and
     * refreshRoutePlan change its flags, and refreshLayout then applies them.
     */
    private ViewState mViewState;
    private PressEffectImageView refresh_route_plan;
    private SwitchVehicleView switchVehicleView;
    /**
     * routeGroup wraps the route cards and reports selection to onViewSelected; preferenceGroup is
     * rebuilt in onRefreshPreferenceGroup over a different button set for bikes.
     */
    private RadioGroupUtil preferenceGroup, routeGroup;
    private View preference_layout;


    private View preference_layout_content_list1, preference_layout_content_list2, preference_layout_content, vCarNumBg;
    /**
     * Child 1 holds the bike preference list and child 0 the list for other vehicles;
     * onRefreshPreferenceGroup chooses between them.
     */
    private ViewAnimator preferenceAnimator;
    private TextView preference_0, preference_1, preference_2, preference_3, preference_4, preference_5, preference_6, preference_7;

    private TextView preference_text;

    private ImageView preference_back;

    /**
     * Index of the selected route card, starting at 0; it is set from routeGroup.indexOf in
     * onViewSelected and sent again in onResume.
     */
    private int mRoutePlanIndex = 0;

    private BaiduMap mBaiduMap; //百度地图对象
    private View vShade;
    private MapZoomButtonView mapZoomButtonView;
    /**
     * Static, so it outlives this view: once any instance has seen the map-loaded callback, later
     * instances skip the night-mode shade in initMap.
     */
    private static boolean isMapLoaded = false;
    public static final String IS_FIRST_CHANGE = "IS_FIRST_CHANGE";

    /**
     * Registered only when the map finishes loading without a cached location, and it then pushes
     * each later fix straight into the map's location layer; onDestroy unregisters it and clears
     * the field.
     */
    private ApiLocationCallBack apiLocationCallBack = new ApiLocationCallBack() {
        @Override
        public void onReceiveLocation(MyLocationData location, boolean isFromCache) {
            L.d(TAG, "onReceiveLocation");
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(location);
            }
        }
    };

    /**
     * Receives a plate number and a motor value, stores them as the car info and switches the
     * limit switch on, then clears the drawn route layer and re-plans through
     * onRoutePreferenceChange.
     */
    private AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onCarNumCallBack(String carNum, int motor) {
            CarInfo carInfo = new CarInfo(carNum, getEnergyType(carNum));
            carInfo.setMotorcycleCC(motor);
            BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
            BdMapSettingManager.getInstance().getSetting().setLimitSwitch(true);
            // 刷新车牌信息
            onRefreshCarNum();
            SytarenBaiduMapSdk.get().getRoutePlanManager().clearRouteLayer();
            onRoutePreferenceChange();
        }
    };

    /**
     * Derives a type code from plate length alone: an 8-character plate gives 1, a 7-character
     * plate gives 0, and any other length gives -1; for example, a seven-character plate reaches
     * CarInfo as type 0.
     */
    private int getEnergyType(String plate) {
        if (plate.length() == 8) {
            return 1;
        }
        if (plate.length() == 7) {
            return 0;
        }
        return -1;
    }


    /**
     * Delegates with null attributes.
     */
    public SytarenRoutePlanView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor with a defStyle of -1.
     */
    public SytarenRoutePlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SytarenRoutePlanView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle savedInstanceData) {
        super.onAdded(savedInstanceData);
        onStart();
    }

    /**
     * Runs onStop and then onDestroy, so removal from the container is where the preference
     * callback, the location listener and the map callbacks are released.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
        onStop();
        onDestroy();
    }

    /**
     * Picks the landscape or portrait layout by isLand; later code null-checks several of the
     * views looked up in it.
     */
    @Override
    public int getLayoutId() {
        if (isLand()) {
            L.d(TAG, " getLayoutId land");
            return R.layout.view_route_plan_landscape;
        }
        L.d(TAG, " getLayoutId  vertical:  layout");
        return R.layout.view_route_plan_portrait;
    }

    /**
     * Binds views and click handlers, then in order sizes the cards through helper, sends the
     * route margins, builds the preference group, puts the panel into loading with
     * refreshRoutePlan(null), registers for preference changes, and finally sets up the zoom
     * buttons and the map.
     */
    @Override
    public void initView(final Context context) {
        L.d(TAG, "init()");
        mViewState = new ViewState();

        // Stays hidden until refreshRoutePlan or errorRoutePlan makes the panel visible.
        this.setVisibility(GONE);

        route_plan_back = findViewById(R.id.route_plan_back);
        route_plan_way_point = findViewById(R.id.route_plan_way_point);
        if (route_plan_way_point != null) {
            // Adding a way point needs a successful plan; if one is present, a SearchTipsView in
            // way-point mode is pushed with this view's TAG as the place to return to.
            route_plan_way_point.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (isRoutePlanSuccess()) {
                        if (presenter == null) {
                            return;
                        }
                        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
                        // A size of 3 already blocks the action, so at most three way points can
                        // exist through this button.
                        if (routePlanInfo != null && routePlanInfo.getWayPoints().size() >= 3) {
                            DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_way_point_max));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_SETTING_WAY_POINT);
                        bundle.putBoolean("bundle_from_setting", true);
                        bundle.putString("bundle_where_to_setting", SytarenRoutePlanView.TAG);
                        presenter.addView(new SearchTipsView(getContext()), bundle);
                    } else {
                        DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_way_point_route_plan_failed));
                    }
                }
            });
        }

        routePlanContainer = findViewById(R.id.route_plan_container);
        routePlanStateView = findViewById(R.id.route_plan_state_view);
        routePreference = findViewById(R.id.route_plan_preference);
        route_plan_layout = findViewById(R.id.route_plan_layout);
        route_plan_item_a = findViewById(R.id.route_plan_item_a);
        route_plan_item_b = findViewById(R.id.route_plan_item_b);
        route_plan_item_c = findViewById(R.id.route_plan_item_c);
        preference_0 = findViewById(R.id.preference_0);
        preference_1 = findViewById(R.id.preference_1);
        preference_back = findViewById(R.id.preference_back);
        preference_text = findViewById(R.id.preference_text);
        preference_2 = findViewById(R.id.preference_2);
        preference_3 = findViewById(R.id.preference_3);
        preference_4 = findViewById(R.id.preference_4);
        preference_5 = findViewById(R.id.preference_5);
        preference_6 = findViewById(R.id.preference_6);
        preference_7 = findViewById(R.id.preference_7);
        preference_layout_content = findViewById(R.id.preference_layout_content);

        refresh_route_plan = findViewById(R.id.refresh_route_plan);
        switchVehicleView = findViewById(R.id.switch_vehicle_view);
        vCarNumBg = findViewById(R.id.v_carnum_bg);
        // Rounds the corners of the plate background with the p_8dp radius.
        OutlineProvider.clipRoundRect(vCarNumBg, R.dimen.p_8dp);
        if (switchVehicleView != null) {
            // Hidden until onRefreshSwitchVehicleView decides which vehicles are offered.
            switchVehicleView.setVisibility(GONE);
            // Returns true only when the switch was applied; it refuses with false when there is
            // no network, while a refresh re-plan runs, or when the tapped vehicle is already the
            // active one.
            switchVehicleView.setOnSwitchVehicleListener(vehicle -> {
                L.d(TAG,"onSwitchVehicle :"+String.valueOf(vehicle));
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                    return false;
                }
                if (isRefreshPlaning()) {
                    return false;
                }
                if (BMapBridge.get().getVehicleType() == vehicle) {
                    return false;
                }
                L.d(TAG, "onSwitch vehicle:" + String.valueOf(vehicle) + " last:" + BMapBridge.get().getVehicleType());
                BMapBridge.Vehicle last = BMapBridge.get().getVehicleType();
                boolean isLastMotor = last == BMapBridge.Vehicle.MOTOR;
                // A previous bike counts toward the plate prompt only when the navi mode value is
                // 7.
                boolean isLastBike = last == BMapBridge.Vehicle.BIKE && EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7;
                // The first switch to car from motor, or from bike under mode 7, shows a one-time
                // confirmation; confirming stores the flag as false and replays the click, which
                // then takes the else branch.
                if (vehicle == BMapBridge.Vehicle.CAR && (isLastMotor || isLastBike) && SpUtil.getBoolean(getContext(),IS_FIRST_CHANGE_TO_CAR,true)) {
                    DialogUtils.INSTANCE.showConfirmDialog(getContext().getString(R.string.map_change_car_num_title), getContext().getText(R.string.map_change_car_num_text), null, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            SpUtil.put(getContext(),IS_FIRST_CHANGE_TO_CAR,false);
                            switchVehicleView.callOnClick(vehicle);
                            return null;
                        }
                    }, getContext().getString(R.string.map_change_car_confirm_btn), true);
                    return false;
                } else {
                    // Switch order: store the vehicle, re-plan (which also rebuilds the preference
                    // group for it), refresh the plate entry, then send the margins again.
                    BMapBridge.get().setVehicleType(vehicle);
                    onRoutePreferenceChange();
                    onRefreshCarNum();
                    setRoutePlanViewDisplay();
                    return true;
                }
            });
        }

        // The plate entry depends on the vehicle and the car info, so it is set here and again on
        // resume, on route-plan start, after activation and after a plate arrives.
        onRefreshCarNum();

        preferenceAnimator = findViewById(R.id.view_animator_preference);
        preference_layout_content_list1 = findViewById(R.id.preference_layout_content_list1);
        preference_layout_content_list2 = findViewById(R.id.preference_layout_content_list2);
        clPlan = findViewById(R.id.cl_plan);
        ViewGroup routeGroupView = findViewById(R.id.route_plan_route);

        routeGroup = new RadioGroupUtil(routeGroupView);
        routeGroup.setOnViewSelected(this);
        // The first route card starts out selected.
        routeGroup.selectedView(0);

        startNavi = findViewById(R.id.route_plan_start_Navi);
        startNavi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Navigation starts only after the protocol is agreed and the plan succeeded; a
                // refusal is passed on to the navi status listener.
                EngineBaiduBridge.getImpl().showNaviProtocol(new EngineBaiduBridgeInterface.OnActionListener() {
                    @Override
                    public void onAgree() {
                        if (isRoutePlanSuccess())
                            SytarenBaiduMapSdk.get().startNavigation(false);
                    }

                    @Override
                    public void onRefuse() {
                        BdNaviDataManager.get().getNaviStatusListener().onRefuseProtocol();
                    }
                });
            }
        });

        findViewById(R.id.route_plan_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SytarenBaiduMapSdk.get().onExitRoutePlan();
            }
        });

        preference_layout = findViewById(R.id.preference_layout);
        // The preference overlay starts hidden; tapping its backdrop or the back icon hides it
        // again.
        hidePreferenceLayout();
        preference_layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hidePreferenceLayout();
            }
        });

        findViewById(R.id.preference_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hidePreferenceLayout();
            }
        });

        routePreference.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The picker opens only when there is network and no refresh re-plan is running.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                } else {
                    if (isRefreshPlaning()) {
                        L.e(TAG, "routePreference isRefreshPlaning is TRUE");
                        return;
                    }
                    showPreferenceLayout();
                }
            }
        });


        findViewById(R.id.refresh_route_plan).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Refresh takes the same path as a preference change: the loading state plus a
                // re-plan request to the owner.
                onRoutePreferenceChange();
            }
        });
        // Both the plan card and the preference card get the status-bar margin plus 12 dp,
        // converted to pixels.
        int paddingTop = DisplayUtil.dp2Px(context, 12);
        TranslucentStatusUtil.applyStatusBarMargin(clPlan, paddingTop);
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.preference_layout_content), paddingTop);
        // helper sizes the plan card, the state view and the preference card for the orientation;
        // setSplitMirror later switches its wider mode.
        helper = new AutoChangeWidthHelper(mContext);
        helper.initDisplay(isLand(), clPlan, routePlanStateView, preference_layout_content);
        setRoutePlanViewDisplay();
        onRefreshPreferenceGroup();
        // A null list puts the panel into its loading state with the start button hidden.
        refreshRoutePlan(null);
        BMapBridge.get().registerPreferenceCallback(this);

        // onRoutePreferenceChange and onDestroy use mapZoomButtonView without a null check, so it
        // must be bound here before they can run.
        initZoomInOutButton();
        initMap();
    }

    /**
     * Builds the vehicle choices from the navi mode value read as bit flags: 2 adds motor, 1 adds
     * car and 4 adds bike, in that order, except mode 5, which lists bike before car. For example,
     * mode 3 while active gives motor and car, mode 6 gives motor and bike, and mode 0 gives an
     * empty list, which hides the switcher.
     */
    private void onRefreshSwitchVehicleView() {
        if (switchVehicleView != null) {
            int limitSwitch = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
            BMapBridge.Vehicle cur = BMapBridge.get().getVehicleType();
            // Counts as active when the stored last_active flag is set or the bridge reports Baidu
            // map active now.
            boolean isActiveBaiduMap = SpUtil.getBoolean(mContext,"last_active",false) || EngineBaiduBridge.getImpl().isActiveBaiduMap();
            L.d(TAG, "onRefreshSwitchVehicleView :" + limitSwitch + " vehicle:" + cur + " , isSwitchViewVisible:" + isActiveBaiduMap);
            List<SwitchVehicleView.VehicleData> vehicleDataList = new ArrayList<>();
            // These modes never show the switcher.
            if (limitSwitch == 1 || limitSwitch == 2 || limitSwitch == 4) {
                switchVehicleView.setVisibility(GONE);
            } else if ((limitSwitch == 3 || limitSwitch == 5 || limitSwitch == 7) && !isActiveBaiduMap) {
                L.d(TAG, "onRefreshSwitchVehicleView isActiveBaiduMap is false");
                switchVehicleView.setVisibility(GONE);
                // Leaves without rebuilding the list, so the previous choices stay in the hidden
                // view.
                return;
            } else {
                if (limitSwitch == 5) {
                    vehicleDataList.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.BIKE, R.drawable.selector_tag_ic_bike, R.string.map_bike));
                    vehicleDataList.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.CAR, R.drawable.selector_tag_ic_car, R.string.map_car));
                } else {
                    if ((limitSwitch & 2) != 0) {
                        vehicleDataList.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.MOTOR, R.drawable.selector_tag_ic_moto, R.string.map_moto));
                    }
                    if ((limitSwitch & 1) != 0) {
                        vehicleDataList.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.CAR, R.drawable.selector_tag_ic_car, R.string.map_car));
                    }
                    if ((limitSwitch & 4) != 0) {
                        vehicleDataList.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.BIKE, R.drawable.selector_tag_ic_bike, R.string.map_bike));
                    }
                }
                switchVehicleView.setVehicleList(vehicleDataList);
                switchVehicleView.setVisibility(vehicleDataList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows the plate entry only when there is no car info for the current setting vehicle type,
     * the bridge vehicle is MOTOR and plate limits are supported; a tap opens the plate setting
     * page, and in every other case the entry and its icon are hidden.
     */
    private void onRefreshCarNum() {

        final View vCarNum = findViewById(R.id.v_car_num);
        if (vCarNum == null) {
            return;
        }
        boolean isRestrictedVisible = false; // 限行标识
        boolean isRestricted = EngineBaiduBridge.getImpl().supportLimitPlate();
        boolean isMotoOrEasyRide = EngineBaiduBridge.getImpl().isMotoOrEasyRide();
        int vehicleType = BdMapSettingManager.getInstance().getVehicleType();
        CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(vehicleType);// 车牌数据
        if (carInfo == null && BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.MOTOR && isRestricted) {
            isRestrictedVisible = true;
        }
        L.d(TAG, "onRefreshCarNum isCarInfoVisible:" + isRestrictedVisible + " , vehicleType: " + BMapBridge.get().getVehicleType() + "  , isMotoOrEasyRide:" + isMotoOrEasyRide + " , supportLimitPlate:" + isRestricted);

        if (isRestrictedVisible) {
            vCarNum.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_car_num).setVisibility(View.VISIBLE);
            // 打开车牌设置页
            OnSingleClickListener listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    BdMapSettingManager.getInstance().openCarNumSettingPage();
                }
            };

            // When the rounded background exists, it takes the click and its outline is clipped
            // again with the p_8dp radius; otherwise the whole entry is clickable.
            if (vCarNumBg != null) {
                final float radius = getResources().getDimension(R.dimen.p_8dp);
                vCarNumBg.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                vCarNumBg.setClipToOutline(true);
                vCarNumBg.setOnClickListener(listener);
            } else {
                vCarNum.setOnClickListener(listener);
            }
        } else {
            vCarNum.setVisibility(View.GONE);
            findViewById(R.id.iv_car_num).setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These three registrations are paired with the removals in onDetachedFromWindow.
        DataInputManager.get().registerCallBack(appInfoCallback);
        BMapBridge.get().registerRoutePlanListener(routePlanListener);
        EngineBaiduBridge.getImpl().registerBMapActiveListener(onActiveBaiduCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        DataInputManager.get().unRegisterCallBack(appInfoCallback);
        BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
        EngineBaiduBridge.getImpl().unRegisterBMapActiveListener(onActiveBaiduCallBack);
        super.onDetachedFromWindow();
    }

    /**
     * helper is created in initView, so this must run after it; once the views are bound, the
     * margins are sent again because the card width may change.
     */
    @Override
    public void setSplitMirror(boolean isSplitMirror) {
        super.setSplitMirror(isSplitMirror);
        helper.setWiderMode(isSplitMirror);
        if (clPlan != null) {
            setRoutePlanViewDisplay();
        }
    }

    /**
     * Computes the map padding that the route is fitted into and hands it to the owner, running
     * through ViewUtils.ensureViewLayoutComplete on clPlan because the landscape value reads
     * clPlan.getRight(). In landscape, 16 dp goes on top, right and bottom, and the left is the
     * card's right edge plus 16 dp; a right edge at 400 px with 16 dp at 32 px gives a left of
     * 432. In portrait the values are a fixed 150 dp top, 60 dp sides and 260 dp bottom.
     */
    private void setRoutePlanViewDisplay() {
        ViewUtils.ensureViewLayoutComplete(clPlan, () -> {
            if (clPlan != null) {
                int left;
                int top;
                int right;
                int bottom;
                if (isLand()) {
                    top = (int) getResources().getDimension(R.dimen.p_16dp);
                    bottom = (int) getResources().getDimension(R.dimen.p_16dp);
                    right = (int) getResources().getDimension(R.dimen.p_16dp);
                    left = clPlan.getRight() + (int) getResources().getDimension(R.dimen.p_16dp);
                } else {
                    top = (int) getResources().getDimension(R.dimen.p_150dp);
                    right = (int) getResources().getDimension(R.dimen.p_60dp);
                    bottom = (int) getResources().getDimension(R.dimen.p_260dp);
                    left = (int) getResources().getDimension(R.dimen.p_60dp);
                }
                L.d(TAG, "setRouteMargin left=" + left + " , top=" + top + " ,right=" + right + " ,bottom=" + bottom);
                // Skipped when no owner listener is set; later calls from a vehicle switch or
                // split mirror send the margins again.
                if (routePlanStateListener != null) {
                    routePlanStateListener.setRouteMargin(left, top, right, bottom);
                }
            }
        });
    }

    /**
     * Preference key for the one-time car-switch confirmation; it reads true until a confirmation
     * stores false.
     */
    public static final String IS_FIRST_CHANGE_TO_CAR = "IS_FIRST_CHANGE_TO_CAR";
    private AutoChangeWidthHelper helper;

    /**
     * Only the non-mirror view binds the shared navi map: it sets up a normal-mode location layer
     * without the operate layer, centres at zoom 17 on the cached location or a fixed fallback
     * coordinate, and installs the load and zoom-limit callbacks. In night theme, before any map
     * has loaded, a shade colour covers the map and is cleared after 300 ms.
     */
    private void initMap() {
        if (!isMirrorView()) {
            vShade = findViewById(R.id.v_shade);
            if (vShade != null && ThemeManager.get().getMapTheme().isMapNight()) {
                if (!isMapLoaded) {
                    vShade.setBackgroundColor(BdMapUtils.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
                    if (vShade != null) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            vShade.setBackgroundColor(getResources().getColor(R.color.nsdk_transparent));
                        }, 300);
                    }
                }
            }
            mBaiduMap = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();

            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration.Builder(mCurrentMode, true).setCustomMarker(null).setAnimation(true).setMarkerRotation(true).build());
            mBaiduMap.showOperateLayer(false);

            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            // Fallback target used when no cached location exists yet.
            LatLng latlng = new LatLng(39.904595, 116.407004);
            if (myLocationData != null) {
                latlng = new LatLng(myLocationData.latitude, myLocationData.longitude);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(17);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 0);

            // On load it sets the static flag and turns the location layer off, then either
            // applies the cached fix or registers apiLocationCallBack; the early return in the
            // second case skips the 50 ms shade clearing.
            mBaiduMap.setOnMapLoadedCallback(() -> {
                isMapLoaded = true;
                L.d(TAG, "onMapLoaded");
                if (mBaiduMap != null) {
                    mBaiduMap.setMyLocationEnabled(false);
                    L.d(TAG, "setOnMapLoadedCallback myLocationData:" + myLocationData);
                    if (myLocationData == null) {
                        BdLocationManager.get().registerListener(apiLocationCallBack);
                        return;
                    } else {
                        mBaiduMap.setMyLocationData(myLocationData);
                    }
                }
                if (vShade != null) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        vShade.setBackgroundColor(getResources().getColor(R.color.nsdk_transparent));
                    }, 50);
                }
            });
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // Zoom-limit toasts appear only after a route list has arrived in this view,
                    // since isFirstRoutePlan is set only in refreshRoutePlan.
                    if (isFirstRoutePlan && mBaiduMap != null) {
                        if (mapStatus.zoom >= mBaiduMap.getMaxZoomLevel()) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
                        } else if (mapStatus.zoom <= mBaiduMap.getMinZoomLevel()) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
                        }
                    }
                }
            });
        }
    }

    /**
     * Recentres on the cached location and then zooms to 17 in two separate status updates; it
     * does nothing without a bound map.
     */
    public void onMapReset() {
        L.d(TAG, "onMapReset");
        if (mBaiduMap != null) {
            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            // 尚无定位数据时不重置
            if (myLocationData == null) {
                return;
            }
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(myLocationData.latitude, myLocationData.longitude));
            mBaiduMap.setMapStatus(status);
            MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(17.0f);
            mBaiduMap.setMapStatus(zoom);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Owner callbacks: the selected route index, a request to plan again, and the map padding
     * computed in setRoutePlanViewDisplay.
     */
    public interface OnRoutePlanStateListener {
        void onRoutePlanSelect(int index);

        void refreshPlanRoute();

        void setRouteMargin(int left, int top, int right, int bottom);
    }

    private OnRoutePlanStateListener routePlanStateListener;

    public void setRoutePlanStateListener(OnRoutePlanStateListener routePlanStateListener) {
        this.routePlanStateListener = routePlanStateListener;
    }

    private void showPreferenceLayout() {
        mViewState.showRoutePreference = true;
        refreshLayout(mViewState);
    }

    private void hidePreferenceLayout() {
        mViewState.showRoutePreference = false;
        refreshLayout(mViewState);
    }

    /**
     * Applies both ViewState flags. A hidden route container is INVISIBLE rather than GONE, so it
     * keeps its space; when the container is shown, the loading dialog is dismissed and the state
     * view is hidden and set to success. The preference overlay and the plan card are shown in
     * turn.
     */
    private void refreshLayout(ViewState viewState) {
        boolean isShowRouteContainer = viewState.showRouteContainer;
        L.d(TAG, "refreshLayout isShowRouteContainer=" + isShowRouteContainer);
        if (routePlanContainer != null) {
            routePlanContainer.setVisibility(isShowRouteContainer ? VISIBLE : INVISIBLE);
        }
        if (routePlanStateView != null && isShowRouteContainer) {
            DialogUtils.INSTANCE.dismissLoadingDialogByApp(getContext());
            routePlanStateView.setVisibility(View.GONE);
            routePlanStateView.loadRoutePlanSuccess();
        }
        // preference_layout is used without a null check, so initView must have bound it before
        // this runs.
        preference_layout.setVisibility(viewState.showRoutePreference ? VISIBLE : View.GONE);
        if (clPlan != null) {
            L.d(TAG, "refreshLayout 000");
            clPlan.setVisibility(viewState.showRoutePreference ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Starts hidden; its clicks go to zoomIn and zoomOut.
     */
    private void initZoomInOutButton() {
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        mapZoomButtonView.setVisibility(GONE);
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                zoomIn();
            }

            @Override
            public void clickZoomOutButton() {
                zoomOut();
            }
        });
    }

    /**
     * Mirror views never bind the map, so zooming is refused there; otherwise it animates one step
     * in, only while below the map's maximum level.
     */
    public void zoomIn() {
        if (isMirrorView()) {
            L.e(TAG, "mirror view zoomIn is not support");
            return;
        }
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null && mapStatus.zoom < mBaiduMap.getMaxZoomLevel()) {
                MapStatusUpdate zoomIn = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(zoomIn);
            }
        }
    }

    /**
     * Same as zoomIn, but steps out only while above the map's minimum level.
     */
    public void zoomOut() {
        if (isMirrorView()) {
            L.e(TAG, "mirror view zoomOut is not support");
            return;
        }
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null && mapStatus.zoom > mBaiduMap.getMinZoomLevel()) {
                MapStatusUpdate zoomOut = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.animateMapStatus(zoomOut);
            }
        }
    }

    /**
     * Always rebuilds the group for the current vehicle: bikes get preference_6 and preference_7
     * on animator child 1, and others get preference_0 to preference_5 on child 0. It then selects
     * the button whose text equals the plan's preference name, or the DEFAULT name when there is
     * no plan info, and falls back to the group's first view when no text matches.
     */
    private void onRefreshPreferenceGroup() {
        if (preferenceGroup != null) {
            preferenceGroup = null;
        }
        BMapBridge.Vehicle vehicleType = BMapBridge.get().getVehicleType();
        if (preferenceGroup == null) {
            if (vehicleType == BMapBridge.Vehicle.BIKE) {
                if (preferenceAnimator != null) {
                    preferenceAnimator.setDisplayedChild(1);
                }
                preferenceGroup = new RadioGroupUtil(preference_layout, new int[]{R.id.preference_6, R.id.preference_7});
            } else {
                if (preferenceAnimator != null) {
                    preferenceAnimator.setDisplayedChild(0);
                }
                preferenceGroup = new RadioGroupUtil(preference_layout, new int[]{R.id.preference_0, R.id.preference_1, R.id.preference_2, R.id.preference_3, R.id.preference_4, R.id.preference_5});
            }

        }

        // Buttons are matched by their visible text, which is passed to BMapBridge.setPreference;
        // the label shows the current plan's preference name, and only a user click closes the
        // overlay.
        preferenceGroup.setOnViewSelected((selected, isClick) -> {
            BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            if (routePlanInfo != null) {
                routePreference.setText(routePlanInfo.preference.getName());
            }

            if (selected instanceof TextView) {
                final TextView preference = (TextView) selected;
                BMapBridge.get().setPreference(preference.getText().toString());
            }
            if (isClick) {
                hidePreferenceLayout();
            }
        });

        View[] preferenceGroupViews = preferenceGroup.getViews();
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();

        String preference = BMapBridge.NaviPreference.DEFAULT.name;
        if (routePlanInfo != null) {
            preference = routePlanInfo.preference.getName();
        }
        // For example, if the plan's preference text equals preference_3's text, that button is
        // selected; if nothing matches, the first view stays selected.
        View defaultView = preferenceGroupViews[0];
        for (View view : preferenceGroupViews) {
            if (view instanceof TextView) {
                if (TextUtils.equals(((TextView) view).getText().toString(), preference)) {
                    defaultView = view;
                    break;
                }
            }
        }
        preferenceGroup.selectedView(defaultView);
    }

    public void onStart() {
        L.d(TAG, "onStart()");
    }

    /**
     * Sends the last selected index again so the owner highlights the same route after resuming.
     */
    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        onRefreshCarNum();
        if (routePlanStateListener != null) {
            routePlanStateListener.onRoutePlanSelect(mRoutePlanIndex);
        }
    }

    /**
     * Shows the panel in its loading state. A null or empty list then hides the start button;
     * otherwise it marks that plans have arrived, reports index 0 and shows start. Each card in
     * routeGroup gets the plan at its index or is hidden, so with two plans and three cards the
     * third is hidden. The selection is finally reset to the first card.
     */
    public void refreshRoutePlan(@Nullable List<BNRoutePlanItem> routePlans) {
        L.d(TAG, "refreshRoutePlan: " + routePlans);
        onRefreshSwitchVehicleView();
        setVisibility(VISIBLE);
        if (route_plan_way_point != null) {
            // Way points are offered for non-bike vehicles outside mirror mode.
            route_plan_way_point.setVisibility(BMapBridge.get().getVehicleType() != BMapBridge.Vehicle.BIKE && !isMirror() ? VISIBLE : GONE);
        }
        if (routePlanStateView != null) {
            routePlanStateView.setVisibility(VISIBLE);
            // Loading is set first; refreshLayout switches the state view to success when the
            // route container is shown.
            routePlanStateView.loadRoutePlanLoading();
        }

        if (routePlans == null || routePlans.isEmpty()) {
            startNavi.setVisibility(GONE);
            mViewState.showRouteContainer = false;
        } else {
            isFirstRoutePlan = true;
            if (routePlanStateListener != null) {
                routePlanStateListener.onRoutePlanSelect(0);
            }
            startNavi.setVisibility(VISIBLE);
            mViewState.showRouteContainer = true;
        }
        if (routePlanContainer != null) {
            refreshLayout(mViewState);
        }

        View[] routePlanItemViews = routeGroup.getViews();
        for (int i = 0; i < routePlanItemViews.length; i++) {
            // The cast expects every view in routeGroup to be a RoutePlanItemView.
            final RoutePlanItemView routePlanItemView = (RoutePlanItemView) routePlanItemViews[i];
            if (routePlans == null || routePlans.size() <= i) {
                routePlanItemView.setVisibility(GONE);
            } else {
                final BNRoutePlanItem routePlan = routePlans.get(i);
                routePlanItemView.setVisibility(VISIBLE);
                routePlanItemView.setPassTimeText(routePlan.getPassTimeStr());
                routePlanItemView.setLengthText(routePlan.getLength(), routePlan.getLengthStr());
                routePlanItemView.setPusLabelNameText(routePlan.getPusLabelName());
                // Toll and light counts are passed as decimal strings, and the length both raw and
                // formatted.
                routePlanItemView.setTollText(String.valueOf(routePlan.getToll()));
                routePlanItemView.setLightsText(routePlan.getLength(), String.valueOf(routePlan.getLights()));
                L.d(TAG, "refreshRoutePlan i = " + i + " , routePlanItemView = " + routePlanItemView);
            }
        }
        routeGroup.selectedView(0);
    }

    /**
     * Posted to the main thread after 200 ms. It shows the panel but keeps the route container
     * hidden while the preference overlay is open or no routes are shown, and sets the state view
     * to failed with a retry that re-plans through onRoutePreferenceChange. The vehicle switcher
     * is refreshed last.
     */
    public void errorRoutePlan(int errorCode, String msg) {
        L.d(TAG, "errorRoutePlan errorCode=" + errorCode + " msg=" + msg);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            setVisibility(VISIBLE);
            if (routePlanContainer != null) {
                routePlanContainer.setVisibility(mViewState.showRoutePreference || !mViewState.showRouteContainer ? INVISIBLE : VISIBLE);
            }
            if (routePlanStateView != null) {
                routePlanStateView.setVisibility(VISIBLE);
                routePlanStateView.loadRoutePlanFailed(errorCode, msg, v -> onRoutePreferenceChange());
            }
            onRefreshSwitchVehicleView();
        }, 200);
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
    }

    public void onStop() {
        L.d(TAG, "onStop()");
    }

    /**
     * Releases what initView and initMap installed: the preference callback, the owner listener,
     * the location listener, the map callbacks and the zoom button clicks; the attach-time
     * listeners are removed in onDetachedFromWindow instead.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy()");
        BMapBridge.get().unregisterPreferenceCallback(this);
        setRoutePlanStateListener(null);

        BdLocationManager.get().unRegisterListener(apiLocationCallBack);
        apiLocationCallBack = null;
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(null);
            mBaiduMap.setOnMapLoadedCallback(null);
        }
        mapZoomButtonView.setOnClickButton(null);
    }

    /**
     * Selects a card by index through routeGroup.
     */
    public void routeClicked(final int index) {
        L.d(TAG, "routeClicked: " + index);
        routeGroup.selectedView(index);
    }

    /**
     * Receives selections from routeGroup, stores the index and forwards it to the owner.
     */
    @Override
    public void onViewSelected(View view, boolean isClick) {
        mRoutePlanIndex = routeGroup.indexOf(view);
        L.d(TAG, "selIndex = " + mRoutePlanIndex + " ，isClick = " + isClick);
        if (routePlanStateListener != null) {
            routePlanStateListener.onRoutePlanSelect(mRoutePlanIndex);
        }
    }

    /**
     * Re-plan entry point for the preference callback, the refresh button, the error retry, a
     * vehicle switch and an arriving plate. It rebuilds the preference group, enables both zoom
     * buttons again, resets the panel to loading and asks the owner to plan again.
     */
    @Override
    public void onRoutePreferenceChange() {
        if (routePreference != null) {
            // Posted, so the label update runs on a later UI pass.
            routePreference.post(() -> {
                BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
                if (routePlanInfo != null) {
                    routePreference.setText(routePlanInfo.preference.getName());
                }
            });
        }
        onRefreshPreferenceGroup();
        mapZoomButtonView.setZoomInEnable(true);
        mapZoomButtonView.setZoomOutEnable(true);
        refreshRoutePlan(null);
        if (routePlanStateListener != null) {
            routePlanStateListener.refreshPlanRoute();
        }
    }

    /**
     * Both the refreshing and success states come from the SDK's route plan manager, not from this
     * view.
     */
    private boolean isRefreshPlaning() {
        return SytarenBaiduMapSdk.get().getRoutePlanManager().isRefreshPlaning();
    }

    private boolean isRoutePlanSuccess() {
        return SytarenBaiduMapSdk.get().getRoutePlanManager().isRoutePlanSuccess();
    }

    /**
     * Applies drawables and colours from the theme to each themed child again; views found in only
     * some layouts are null-checked and the others are used directly, so this must run after
     * initView.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        clPlan.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        route_plan_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        routePreference.setTextColor(theme.color(R.color.b_c_t1));
        routePreference.setBackground(theme.drawable(getContext(), R.drawable.route_plan_preference_but));
        if (route_plan_way_point != null) {
            route_plan_way_point.setBackground(theme.drawable(getContext(), R.drawable.route_plan_preference_but));
            route_plan_way_point.setTextColor(theme.color(R.color.b_c_t1));
            route_plan_way_point.setCompoundDrawablesRelativeWithIntrinsicBounds(theme.drawable(getContext(), R.drawable.baidu_title_ic_search), null, null, null);
        }
        if (route_plan_layout != null) {
            route_plan_layout.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        if (route_plan_item_a != null) {
            route_plan_item_a.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_b.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_c.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_a.onThemeChanged(theme);
            route_plan_item_b.onThemeChanged(theme);
            route_plan_item_c.onThemeChanged(theme);
        }
        startNavi.setBackground(theme.drawable(getContext(), R.drawable.ec_map_highlight_but));
        mapZoomButtonView.onThemeChange(theme);
        refresh_route_plan.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        refresh_route_plan.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_refresh));

        if (switchVehicleView != null) {
            switchVehicleView.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
            switchVehicleView.onThemeChanged(theme);
        }
        preference_layout_content.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        if (preference_layout_content_list1 != null) {
            preference_layout_content_list1.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        if (preference_layout_content_list2 != null) {
            preference_layout_content_list2.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        // The same colour state list goes to each preference button, so both selected and
        // unselected states follow the theme.
        preference_0.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_1.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_2.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_3.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_4.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_5.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        if (preference_6 != null) {
            preference_6.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        }
        if (preference_7 != null) {
            preference_7.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        }
        preference_0.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_1.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_2.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_3.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_4.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_5.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        if (preference_6 != null) {
            preference_6.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        }
        if (preference_7 != null) {
            preference_7.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        }
        preference_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        preference_text.setTextColor(theme.color(R.color.b_c_t1));
        if (routePlanStateView != null) {
            routePlanStateView.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg_bottom));
            routePlanStateView.onThemeChanged(theme);
        }
    }

    /**
     * Two visibility flags; the private constructor lets only the enclosing class create an
     * instance.
     */
    public static class ViewState {

        public boolean showRouteContainer = false;
        public boolean showRoutePreference = false;

        private ViewState() {
        }
    }

    /**
     * Registered on attach. A plan start refreshes the plate entry; a tapped way point opens a
     * SearchDetailView in delete mode, carrying the way point as a PoiInfo, its index and an empty
     * details list.
     */
    private BMapBridge.RoutePlanListener routePlanListener = new BMapBridge.RoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            onRefreshCarNum();
        }

        @Override
        public void onWayPointClicked(int index, BMapBridge.RoutePlanNode wayPoint) {
            L.d(TAG, "onWayPointClicked index=" + index + " wayPoint=" + (wayPoint != null ? wayPoint.name : "null"));
            if (presenter != null && wayPoint != null) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.name = wayPoint.name;
                poiInfo.address = wayPoint.description;
                poiInfo.location = new LatLng(wayPoint.latitude, wayPoint.longitude);
                poiInfo.uid = wayPoint.uid;
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key_search_type", FloatRootViewPresenter.STATE_DELETE_WAY_POINT);
                bundle.putInt("bundle_key_way_point_index", index);
                bundle.putParcelable("bundle_key_poi_info", poiInfo);
                bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<PoiInfo>());
                bundle.putString("bundle_where_to_setting", SytarenRoutePlanView.TAG);
                presenter.addView(new SearchDetailView(getContext()), bundle);
            }
        }
    };

    /**
     * Set to true once a non-empty route list arrives; it gates the zoom-limit toasts.
     */
    private boolean isFirstRoutePlan;

    /**
     * Success and error both refresh the switcher and the plate entry, since either result can
     * change which vehicles and plate state apply.
     */
    private EngineBaiduBridge.OnActiveBaiduCallBack onActiveBaiduCallBack = new EngineBaiduBridge.OnActiveBaiduCallBack() {
        @Override
        public void onSuccess() {
            L.d(TAG, "onActiveBaiduCallBack onSuccess ");
            onRefreshSwitchVehicleView();
            onRefreshCarNum();
        }

        @Override
        public void onError(BMapBridge.RoutePlanError routePlanError) {
            L.d(TAG, "onActiveBaiduCallBack routePlanError :" + routePlanError);
            onRefreshSwitchVehicleView();
            onRefreshCarNum();
        }
    };

}
