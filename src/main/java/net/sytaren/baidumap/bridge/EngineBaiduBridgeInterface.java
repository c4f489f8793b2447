/*
 * Declares the contract that EngineBaiduBridge forwards to and that the implementation loaded by
 * name must fulfil. It also holds shared constants for route-plan error codes and navigation-mode
 * bit flags. Only getBaiduLayoutType has a default body; every other method must be implemented.
 */
package net.sytaren.baidumap.bridge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;

import org.jetbrains.annotations.NotNull;

public interface EngineBaiduBridgeInterface {

    String KEY_LAST_ACTIVIE = "last_active";

    /**
     * Error codes are negative and distinct (-1 and -2), so they can be compared directly.
     */
    int ROUTE_PLAN_INTERNAL_ERROR = -1;

    int ROUTE_PLAY_EXTERNAL_ERROR = -2;

    void init();

    void release();

    void activeBMap(final EngineBaiduBridge.OnActiveBaiduCallBack onActiveBaiduNaviCallBack);

    void getBMapActive(final EngineBaiduBridge.OnActiveBaiduCallBack onActiveBaiduNaviCallBack);

    void registerBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack listener);

    void unRegisterBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack listener);

    boolean showNaviProtocol(OnActionListener actionListener);

    void setOnNaviProtocolListener(EngineBaiduBridge.onShowListener listener);

    void openAppInputKeyboard(EditText editText);

    void openAppInputKeyboardInCar(EditText editText);

    void closeAppInputKeyboardInCar();

    boolean supportCarInput();

    void closeAppInputKeyboard();

    void openCarNumSettingPage(String carTypeTabParkingRecord, String jsonCurrentInfo,
                               String vehiclePlateNumber, int newEnergy);

    void onHomeBtnClick(Context context);

    void onBackBtnClick(boolean needPopAll);

    void onPlayTTSText(String text, int score, String tag);

    int onTTSStatus();

    void notifyNaviStatus(boolean navi);

    boolean isScreenCircle();

    void onMemberLeftBcst();

    boolean shouldShowInputWhenBeginSearch(Context mContext);

    /**
     * The modes are powers of two (1, 2, 4, 8) meant to be OR-ed into the value that
     * supportBaiDuNaviMode returns. For example, car plus moto gives 3, and (mode &
     * NAVI_MODE_TYPE_MOTO) != 0 tests for moto.
     */
    int NAVI_MODE_TYPE_CAR = 1;
    int NAVI_MODE_TYPE_MOTO = 1 << 1;
    int NAVI_MODE_TYPE_BICYCLE = 1 << 2;
    int NAVI_MODE_TYPE_ELE_BIKE = 1 << 3;

    /**
     * Implementers that do not override this get 1. EngineBaiduBridge overrides it and returns 0
     * when no implementation is loaded.
     */
    default int getBaiduLayoutType() {
        return 1;
    }

    boolean isLand(Context context);

    boolean isMirrorLand();

    boolean isMirror();

    DisplayMetrics getCarDisplayMetrics();

    /**
     * 获取车机表面安全区域
     */
    @Nullable
    SafeAreaConfig getSafeAreaConfig();

    float getNaviCardRatio(Context context);

    void intCarDisplayMetrics(Context context);

    boolean isHomeStarted();

    void addTRTCRoom(Context context);

    void exitTRTCRoom();

    void closeTRTCMac(boolean isMute);

    void closeMute(boolean needMute);

    boolean isMotoOrEasyRide();

    boolean isSdk();

    float getMapScale(Context context);

    boolean hasTencentTalkAppIdAndKey();

    boolean phoneBaiduMapIsVisible();

    @Nullable
    BMapNaviPanelFactory getBMapNaviPanelFactory();

    @Deprecated
    boolean isSwitchVehicleType();

    /**
     * 是否支持限号
     *
     * @return true：支持
     */
    boolean supportLimitPlate();

    /**
     * 支持的行车导航模式
     */
    int supportBaiDuNaviMode();

    /**
     * 是否是激活后的百度地图版本
     */
    boolean isActiveBaiduMap();

    /**
     * 获取百度的比例尺缩放
     */
    @Deprecated
    float getBMapScale(@NotNull Context context);

    /**
     * Both methods are abstract, unlike the listeners in EngineBaiduBridge, so a caller of
     * showNaviProtocol must implement both onAgree and onRefuse.
     */
    interface OnActionListener {
        void onAgree();

        void onRefuse();
    }

}
