/*
 * Keeps one shared instance that starts the map SDK, car navigation and bike navigation engines,
 * and checks licence authorization. initialize stores the context, then runs SDK setup on a pool
 * thread; car navigation reports through async callbacks, and bike engine setup is posted to the
 * main thread. Those callbacks and loadAuth's listeners set atomic flags, which the isAuth getters
 * read. Foreground state is recorded on every call but only passed to the SDK once car navigation
 * auth has succeeded. onAuthResult then replays the stored state. TTS from both navigation SDKs
 * goes to EngineBaiduBridge.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CommonInfo;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.VersionInfo;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.common.auth.BWAuthFuncResult;
import com.baidu.mapapi.common.auth.BWAuthLicenseType;
import com.baidu.mapapi.common.auth.BWAuthResult;
import com.baidu.mapapi.tts.WNTTSManager;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNLicenseListener;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.LoadAuthCallBack;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class BMapAuthManager {
    protected static final String TAG = "BMapAuthManager";
    /**
     * Set by initialize and returned by getContext; null until initialize has been called.
     */
    private Context mContext;

    /**
     * Returns the one instance, which the JVM creates on the first call when it initializes the
     * holder class.
     */
    public static BMapAuthManager get() {
        return BMapAuthManagerHolder.INSTANCE;
    }

    public static class BMapAuthManagerHolder {
        private static final BMapAuthManager INSTANCE = new BMapAuthManager();

        private BMapAuthManagerHolder() {
        }
    }

    private BMapAuthManager() {
    }

    /**
     * Set only by car navigation init callbacks: true on auth result 0, false on any other result
     * or initFailed. setRunningAppProcesses checks it.
     */
    private final AtomicBoolean isAuthNaviInit = new AtomicBoolean(false);// 车载鉴权标志
    private final AtomicBoolean isAuthBikeInit = new AtomicBoolean(false);// 骑行鉴权标志
    /**
     * Written only by the non-bike loadAuth branch and read by isAuthMiniBMap when the vehicle is
     * MOTOR.
     */
    private final AtomicBoolean isAuthMiniNavi = new AtomicBoolean(false);// 车载授权成功标志
    /**
     * Written by the bike auth listener. A true value lets later bike loadAuth calls report
     * success without asking the SDK again.
     */
    private final AtomicBoolean isAuthMiniBike = new AtomicBoolean(false);// 骑行授权成功标志
    /**
     * Stored even before auth completes, so onAuthResult can replay the latest value to the SDK.
     */
    private final AtomicBoolean isForeground = new AtomicBoolean(false);// 应用是否在前台标志

    /**
     * 初始化地图相关
     */
    public void initialize(Context context, boolean agreePrivacy, boolean isDebug, @Nullable BMapBridge.LicenseListener licenseListener) {
        L.d(TAG, "initMap: ");
        // Stored on the caller's thread before the background task runs, so getContext returns it
        // as soon as initialize returns.
        mContext = context;

        // initialize returns before any of this runs. All flags stay false until their callbacks
        // fire.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            // 设置同意隐私协议
            SDKInitializer.setAgreePrivacy(context, agreePrivacy);
            // 设置同意隐私协议
            LocationClient.setAgreePrivacy(agreePrivacy);
            // 初始化
            try {
                // A failure here is only logged. The coordinate type, navigation and bike setup
                // below still run.
                SDKInitializer.initialize(context);
            } catch (BaiduMapSDKException e) {
                L.e(TAG, "initMap: " + e);
            }
            // 设置使用的坐标类型
            SDKInitializer.setCoordType(CoordType.BD09LL);
            // 初始化车载导航
            initBaiduNavi(context, isDebug, licenseListener);
            // 初始化骑行导航
            initBaiduBike(context);
        });
    }

    /**
     * 初始化车载导航
     */
    private void initBaiduNavi(Context context, boolean isDebug, @Nullable BMapBridge.LicenseListener licenseListener) {
        // 检查导航是否已经初始化
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            // When navigation is already initialized, no new callbacks are registered, so
            // licenseListener is never called on this path.
            return;
        }

        BNaviInitConfig config = new BNaviInitConfig.Builder()
                .naviInitListener(new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int result, String msg) {
                        if (0 == result) {
                            // The flag must be set before replaying the foreground state, because
                            // setRunningAppProcesses ignores state while this flag is false.
                            isAuthNaviInit.set(true);
                            L.d(TAG, "导航初始化成功!");

                            // 同步当前前后台状态
                            setRunningAppProcesses(isForeground.get());

                            if (licenseListener != null) {
                                licenseListener.onSuccess(true);
                            }
                        } else {
                            isAuthNaviInit.set(false);
                            L.d(TAG, "导航初始化失败, " + msg);

                            if (licenseListener != null) {
                                licenseListener.onError(result, msg);
                            }
                        }
                    }

                    @Override
                    public void initStart() {
                        L.e(TAG, "initStart");
                        // Runs when navigation init begins. It applies the debug log switch and
                        // starts location monitoring before auth results arrive.
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(isDebug);
                        // 开启定位监听
                        BaiduNaviManagerFactory.getBaiduNaviManager().startLocationMonitor();
                        // 设置GPS始终不关闭
                        BaiduNaviManagerFactory.getBaiduNaviManager().setGpsNeverClose(true);
                    }

                    @Override
                    public void initSuccess() {
                        L.d(TAG, "initSuccess " + " cuid = " + BMapAuthManager.this.getCUID()
                                + " navi version = " + BMapAuthManager.this.getSDKVersion()
                                + " , map version = " + VersionInfo.getApiVersion());

                        // TTS callbacks are registered only after navigation init succeeds, so a
                        // failed init leaves both TTS managers without them.
                        initTTS();
                    }

                    @Override
                    public void initFailed(int i) {
                        // Also reports failure to the listener, with the numeric code and an empty
                        // message.
                        isAuthNaviInit.set(false);
                        L.e(TAG, "initFailed = " + i);

                        if (licenseListener != null) {
                            licenseListener.onError(i, "");
                        }
                    }
                }).build();

        // Starts an async init. Results come back through the listener built above.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context, config);
    }

    /**
     * 初始化骑行导航
     */
    private void initBaiduBike(Context context) {
        // Posted to the main thread. An engine that is already initialized is torn down first, so
        // each initialize call creates the bike engine again.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (BikeNavigateHelper.getInstance().isInitEngine()) {
                BikeNavigateHelper.getInstance().unInitNaviEngine();
            }
            BikeNavigateHelper.getInstance().initNaviEngine(context, new IBEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    isAuthBikeInit.set(true);
                    L.d(TAG, "engineInitSuccess");
                }

                @Override
                public void engineInitFail() {
                    isAuthBikeInit.set(false);
                    // Releases the half-started engine so a later initNaviEngine starts from a
                    // clean state.
                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                    L.e(TAG, "engineInitFail");
                }
            });
        });
    }

    /**
     * 应用前后台状态监听
     */
    public void setRunningAppProcesses(boolean isAppForeground) {
        this.isForeground.set(isAppForeground);

        // Before navigation auth succeeds, calls only update isForeground; onAuthResult forwards
        // that value later.
        if (isAuthNaviInit.get()) {
            if (isAppForeground) {
                L.d(TAG, "setRunningAppProcesses: isForeground");
                SDKInitializer.onForeground();
            } else {
                L.d(TAG, "setRunningAppProcesses: isBackground");
                SDKInitializer.onBackground();
            }
        }
    }

    /**
     * 初始化语音合成工具
     */
    public void initTTS() {
        L.d(TAG, "initTTS");
        // Bike navigation TTS forwards every text whether or not navigation is active. It passes
        // an empty speechId, and the type is only logged.
        WNTTSManager.getInstance().initTTS(new WNTTSManager.IWNOuterTTSPlayerCallback() {
            @Override
            public int playTTSText(String speech, int bPreempt, int type) {
                Log.d(TAG, "speech：" + speech + " bPreempt：" + bPreempt + " type：" + type);
                EngineBaiduBridge.getImpl().onPlayTTSText(speech, bPreempt, "");
                // Returns 1 for every text; the bridge call's outcome is not checked.
                return 1;
            }

            @Override
            public int getTTSState() {
                // A bridge status of 1 is reported to the SDK as 2; any other status is reported
                // as 1.
                if (EngineBaiduBridge.getImpl().onTTSStatus() == 1) {
                    return 2;
                }
                return 1;
            }
        });

        // Car navigation TTS forwards text only while BMapBridge reports navigation is active, but
        // returns 1 either way.
        BaiduNaviManagerFactory.getTTSManager().initTTS(new IBNTTSManager.IBNOuterTTSPlayerCallback() {
            @Override
            public int playTTSText(String speech, String speechType, int bPreempt, String speechId) {
                L.d(TAG, "playTTSText: " + String.format("[speech %s, bPreempt %s, speechId %s]", speech, bPreempt, speechId));

                if (BMapBridge.get().isNavigation()) {
                    EngineBaiduBridge.getImpl().onPlayTTSText(speech, bPreempt, speechId);
                }
                return 1;
            }

            @Override
            public int getTTSState() {
                if (EngineBaiduBridge.getImpl().onTTSStatus() == 1) {
                    return 2;
                }
                return 1;
            }

            @Override
            public String getCurTTSSpeech() {
                // No current speech is ever reported.
                return null;
            }
        });
    }

    /**
     * 加载鉴权
     *
     * @param key      百度 key
     * @param deviceId 设备 id
     */
    public void loadAuth(final String key, final String deviceId, final LoadAuthCallBack callBack) {
        BMapBridge.Vehicle vehicleType = BMapBridge.get().getVehicleType();
        // The key is printed only when it is empty; a non-empty key is logged as ***.
        L.e(TAG, "loadAuth key = " + (TextUtils.isEmpty(key) ? key : "***") + " deviceId = " + deviceId + " , vehicle = " + vehicleType);
        // Checked before the vehicle type, so even a CAR call gets onError(-1) when the key or
        // deviceId is empty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(deviceId)) {
            if (callBack != null) {
                callBack.onError(-1, "This Key is NULL or deviceId is NULL");
            }
            return;
        }
        // CAR reports success without contacting any auth service and without changing any flag.
        if (vehicleType == BMapBridge.Vehicle.CAR) {
            if (callBack != null) {
                callBack.onSuccess(true);
            }
            L.d(TAG, "loadAuth onSuccess = true This VehicleType is Car");
            return;
        }
        if (vehicleType == BMapBridge.Vehicle.BIKE) {
            // Only a cached success short-circuits. A cached failure lets the auth request run
            // again.
            if (isAuthMiniBike.get()) {
                L.e(TAG, "loadAuth onSuccess= true");
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
                return;
            }
            CommonInfo commonInfo = new CommonInfo.Builder().
                    shareDeviceId(deviceId).
                    build();
            // The device id is passed to the SDK through CommonInfo before the auth request. The
            // key is not used on the bike path.
            SDKInitializer.setCommonInfo(commonInfo);
            BikeNavigateHelper.getInstance().getAuthManager().addAuthListener((BWAuthResult bwAuthResult) -> {
                L.d(TAG, "loadAuth bwAuthResult = " + bwAuthResult);
                // A null or empty result list is reported as onSuccess(false), not onError, and
                // clears the bike flag.
                if (bwAuthResult.getBWAuthFuncResults() == null || bwAuthResult.getBWAuthFuncResults().isEmpty()) {
                    L.e(TAG, "loadAuth onSuccess= false");
                    if (callBack != null) {
                        callBack.onSuccess(false);
                    }
                    isAuthMiniBike.set(false);
                    return;
                }
                // 只有功能类型 0 的结果决定授权状态并回调
                for (BWAuthFuncResult authFuncResult : bwAuthResult.getBWAuthFuncResults()) {
                    // Only type 0 entries set the flag and call back. A list with no type 0 entry
                    // gives no callback, and two such entries give two callbacks.
                    switch (authFuncResult.getFuncType()) {
                        case 0:
                            // An active status of 0 counts as authorized; any other value stores
                            // false.
                            boolean isSuccess = (authFuncResult.getActiveStatus() == 0);
                            isAuthMiniBike.set(isSuccess);
                            L.e(TAG, "loadAuth onSuccess= " + isSuccess);
                            if (callBack != null) {
                                callBack.onSuccess(isSuccess);
                            }
                            break;
                        case 1:
                            authFuncResult.getActiveStatus();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Uses the application instance, not the context passed to initialize.
            BikeNavigateHelper.getInstance().getAuthManager().loadAuth(MainApplication.getInstance(), BWAuthLicenseType.AUTH_TYPE_ALL, true);
        } else {
            // Used for every vehicle type other than CAR and BIKE, for example MOTOR. Its result
            // updates isAuthMiniNavi.
            BaiduNaviManagerFactory.getBaiduNaviManager().loadAuth(key, deviceId, true, new IBNLicenseListener() {
                @Override
                public void onSuccess(boolean b) {
                    L.e(TAG, "loadAuth onSuccess= " + b);
                    isAuthMiniNavi.set(b);
                    if (callBack != null) {
                        callBack.onSuccess(b);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    L.e(TAG, "loadAuth onError= " + errorCode + " msg = " + msg);
                    isAuthMiniNavi.set(false);
                    if (callBack != null) {
                        callBack.onError(errorCode, msg);
                    }
                }
            });
        }
    }

    /**
     * 百度车载鉴权是否成功
     */
    public boolean isAuthKeyBMap() {
        // Reflects car navigation init auth, not the result of loadAuth.
        return isAuthNaviInit.get();
    }

    /**
     * 骑行导航引擎是否初始化成功
     */
    public boolean isAuthBikeInit() {
        return isAuthBikeInit.get();
    }

    public boolean isAuthMiniBMap() {
        // getVehicleType is read again on each branch test, so a type change between the two reads
        // can decide which branch runs.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            return isAuthMiniBike.get();
        } else if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.MOTOR) {
            return isAuthMiniNavi.get();
        } else {
            L.d(TAG, "This vehicle is CAR,isAuthMiniBMap is set TRUE.");
            // Any type other than BIKE or MOTOR is treated as authorized, matching loadAuth's
            // immediate success for CAR.
            return true;
        }
    }

    public String getCUID() {
        // Delegates to the navigation manager. initSuccess logs this value.
        return BaiduNaviManagerFactory.getBaiduNaviManager().getCUID();
    }

    public String getSDKVersion() {
        return BaiduNaviManagerFactory.getBaiduNaviManager().getSDKVersion();
    }

    public Context getContext() {
        // Null until initialize has been called.
        return mContext;
    }
}
