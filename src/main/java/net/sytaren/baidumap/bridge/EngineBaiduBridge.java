/*
 * Forwards map, navigation, keyboard, speech and display calls to an implementation class that is
 * loaded by name at run time, so the module still runs when that class is not packaged. getImpl
 * hands out one shared bridge, and its constructor tries once to load and create the
 * implementation, which it keeps in mImpl. Every method except getBMapScale checks mImpl and
 * either delegates to it or returns a fixed fallback, usually false, 0 or null, with a few special
 * values noted at their methods. The two nested listener interfaces give callers empty default
 * callbacks, so they override only the ones they need.
 */
package net.sytaren.baidumap.bridge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class EngineBaiduBridge implements EngineBaiduBridgeInterface {
    private static final String TAG = "EngineBaiduBridge";
    /**
     * Base class name only: the constructor appends "Impl", so the class actually loaded is
     * net.sytaren.engine.map.baidu.bridge.EngineBaiduBridgeImpl.
     */
    private static final String NAVI_IMPL = "net.sytaren.engine.map.baidu.bridge.EngineBaiduBridge";
    /**
     * volatile is what makes the double-checked locking in getImpl safe, because other threads
     * then see a fully constructed bridge and never a partly built one.
     */
    private static volatile EngineBaiduBridgeInterface sInstance;
    /**
     * Stays null when loading fails, and every forwarding method tests it first, so a missing
     * implementation turns calls into no-ops or fallback values instead of NullPointerExceptions.
     */
    private EngineBaiduBridgeInterface mImpl;

    /**
     * The outer check skips the lock once the bridge exists. The inner check stops two threads
     * that both passed the outer check from each building a bridge and each loading the
     * implementation.
     */
    public static EngineBaiduBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (EngineBaiduBridge.class) {
                if (sInstance == null) {
                    sInstance = new EngineBaiduBridge();
                }
            }
        }
        return sInstance;
    }

    public EngineBaiduBridge() {
        // With NAVI_IMPL as the %s argument, this yields the full implementation class name.
        String clazz = String.format("%sImpl", NAVI_IMPL);
        try {
            // newInstance needs an accessible no-argument constructor. A missing class, a failed
            // instantiation, or a ClassCastException when the class does not implement
            // EngineBaiduBridgeInterface all land in the catch below.
            mImpl = (EngineBaiduBridgeInterface) Class.forName(clazz).newInstance();
        } catch (Exception e) {
            // Only logs the failure; mImpl stays null and the bridge runs on fallbacks for its
            // whole lifetime.
            L.e(TAG, String.format("not support %s", clazz));
        }
    }

    @Override
    public void init() {
        if (mImpl != null) {
            mImpl.init();
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public void activeBMap(OnActiveBaiduCallBack onActiveBaiduNaviCallBack) {
        if (mImpl != null) {
            mImpl.activeBMap(onActiveBaiduNaviCallBack);
        }
    }

    @Override
    public void getBMapActive(OnActiveBaiduCallBack onActiveBaiduNaviCallBack) {
        if (mImpl != null) {
            mImpl.getBMapActive(onActiveBaiduNaviCallBack);
        }
    }

    @Override
    public void registerBMapActiveListener(@Nullable OnActiveBaiduCallBack listener) {
        if (mImpl != null) {
            mImpl.registerBMapActiveListener(listener);
        }
    }

    @Override
    public void unRegisterBMapActiveListener(@Nullable OnActiveBaiduCallBack listener) {
        if (mImpl != null) {
            mImpl.unRegisterBMapActiveListener(listener);
        }
    }

    /**
     * With no implementation, actionListener is never called and false is returned.
     */
    @Override
    public boolean showNaviProtocol(OnActionListener actionListener) {
        if (mImpl != null) {
            return mImpl.showNaviProtocol(actionListener);
        }
        return false;
    }

    @Override
    public void setOnNaviProtocolListener(onShowListener listener) {
        if (mImpl != null) {
            mImpl.setOnNaviProtocolListener(listener);
        }
    }

    @Override
    public void openAppInputKeyboard(EditText editText) {
        if (mImpl != null) {
            mImpl.openAppInputKeyboard(editText);
        }
    }

    @Override
    public void openAppInputKeyboardInCar(EditText editText) {
        if (mImpl != null) {
            mImpl.openAppInputKeyboardInCar(editText);
        }
    }

    @Override
    public void closeAppInputKeyboardInCar() {
        if (mImpl != null) {
            mImpl.closeAppInputKeyboardInCar();
        }
    }

    @Override
    public boolean supportCarInput() {
        if (mImpl != null) {
            return mImpl.supportCarInput();
        }
        return false;
    }

    @Override
    public void closeAppInputKeyboard() {
        if (mImpl != null) {
            mImpl.closeAppInputKeyboard();
        }
    }

    @Override
    public void openCarNumSettingPage(String carType, String jsonCurrentInfo, String province, int motorcycleCC) {
        if (mImpl != null) {
            mImpl.openCarNumSettingPage(carType, jsonCurrentInfo, province, motorcycleCC);
        }
    }

    @Override
    public void onHomeBtnClick(Context context) {
        if (mImpl != null) {
            mImpl.onHomeBtnClick(context);
        }
    }

    @Override
    public void onBackBtnClick(boolean needPopAll) {
        if (mImpl != null) {
            mImpl.onBackBtnClick(needPopAll);
        }
    }

    @Override
    public void onPlayTTSText(String speech, int bPreempt, String speechId) {
        if (mImpl != null) {
            mImpl.onPlayTTSText(speech, bPreempt, speechId);
        }
    }

    /**
     * Falls back to 0 when nothing is loaded.
     */
    @Override
    public int onTTSStatus() {
        if (mImpl != null) {
            return mImpl.onTTSStatus();
        }
        return 0;
    }

    @Override
    public void notifyNaviStatus(boolean isNavigation) {
        if (mImpl != null) {
            mImpl.notifyNaviStatus(isNavigation);
        }
    }

    @Override
    public boolean isScreenCircle() {
        if (mImpl != null) {
            return mImpl.isScreenCircle();
        }
        return false;
    }

    @Override
    public void onMemberLeftBcst() {
        if (mImpl != null) {
            mImpl.onMemberLeftBcst();
        }
    }

    @Override
    public boolean shouldShowInputWhenBeginSearch(Context mContext) {
        if (mImpl != null) {
            return mImpl.shouldShowInputWhenBeginSearch(mContext);
        }
        return false;
    }

    /**
     * Returns 0 without an implementation, which differs from the interface's own default of 1. An
     * implementation that does not override the method still yields 1 through mImpl.
     */
    @Override
    public int getBaiduLayoutType() {
        if (mImpl != null) {
            return mImpl.getBaiduLayoutType();
        }
        return 0;
    }

    @Override
    public boolean isLand(Context context) {
        if (mImpl != null) {
            return mImpl.isLand(context);
        }
        return false;
    }

    @Override
    public boolean isMirrorLand() {
        if (mImpl != null) {
            return mImpl.isMirrorLand();
        }
        return false;
    }

    @Override
    public boolean isMirror() {
        if (mImpl != null) {
            return mImpl.isMirror();
        }
        return false;
    }

    /**
     * May return null, so callers must check the result before reading metrics from it.
     */
    @Override
    public DisplayMetrics getCarDisplayMetrics() {
        if (mImpl != null) {
            return mImpl.getCarDisplayMetrics();
        }
        return null;
    }

    @Nullable
    @Override
    public SafeAreaConfig getSafeAreaConfig() {
        if (mImpl != null) {
            return mImpl.getSafeAreaConfig();
        }
        return null;
    }

    /**
     * The fallback is -1F rather than 0, so a negative result tells the caller that no ratio was
     * supplied.
     */
    @Override
    public float getNaviCardRatio(Context context) {
        if (mImpl != null) {
            return mImpl.getNaviCardRatio(context);
        }
        return -1F;
    }

    @Override
    public void intCarDisplayMetrics(Context context) {
        if (mImpl != null) {
            mImpl.intCarDisplayMetrics(context);
        }
    }

    @Override
    public boolean isHomeStarted() {
        if (mImpl != null) {
            return mImpl.isHomeStarted();
        }
        return false;
    }

    @Override
    public void addTRTCRoom(Context context) {
        if (mImpl != null) {
            mImpl.addTRTCRoom(context);
        }
    }

    @Override
    public void exitTRTCRoom() {
        if (mImpl != null) {
            mImpl.exitTRTCRoom();
        }
    }

    @Override
    public void closeTRTCMac(boolean isClose) {
        if (mImpl != null) {
            mImpl.closeTRTCMac(isClose);
        }
    }

    @Override
    public void closeMute(boolean isMute) {
        if (mImpl != null) {
            mImpl.closeMute(isMute);
        }
    }

    @Override
    public boolean isMotoOrEasyRide() {
        if (mImpl != null) {
            return mImpl.isMotoOrEasyRide();
        }
        return false;
    }

    @Override
    public boolean isSdk() {
        if (mImpl != null) {
            return mImpl.isSdk();
        }
        return false;
    }

    /**
     * Falls back to 0f, unlike getBMapScale, which returns 1.0f.
     */
    @Override
    public float getMapScale(Context context) {
        if (mImpl != null) {
            return mImpl.getMapScale(context);
        }
        return 0f;
    }

    @Override
    public boolean hasTencentTalkAppIdAndKey() {
        if (mImpl != null) {
            return mImpl.hasTencentTalkAppIdAndKey();
        }
        return false;
    }

    /**
     * The only boolean method whose fallback is true instead of false.
     */
    @Override
    public boolean phoneBaiduMapIsVisible() {
        if (mImpl != null) {
            return mImpl.phoneBaiduMapIsVisible();
        }
        return true;
    }

    @Nullable
    @Override
    public BMapNaviPanelFactory getBMapNaviPanelFactory() {
        if (mImpl != null) {
            return mImpl.getBMapNaviPanelFactory();
        }
        return null;
    }

    @Deprecated
    @Override
    public boolean isSwitchVehicleType() {
        if (mImpl != null) {
            return mImpl.isSwitchVehicleType();
        }
        return false;
    }

    @Override
    public boolean supportLimitPlate() {
        if (mImpl != null) {
            return mImpl.supportLimitPlate();
        }
        return false;
    }

    /**
     * 0 means none of the NAVI_MODE_TYPE_* bits are set, so no mode is reported as supported.
     */
    @Override
    public int supportBaiDuNaviMode() {
        if (mImpl != null) {
            return mImpl.supportBaiDuNaviMode();
        }
        return 0;
    }

    @Override
    public boolean isActiveBaiduMap() {
        if (mImpl != null) {
            return mImpl.isActiveBaiduMap();
        }
        return false;
    }

    /**
     * Never consults mImpl and ignores context: it always returns 1.0f, even when an
     * implementation is loaded.
     */
    @Override
    public float getBMapScale(@NonNull Context context) {
        return 1.0f;
    }

    /**
     * Every callback has an empty default body, so a listener overrides only what it needs, for
     * example just onAgree.
     */
    public interface onShowListener {
        default void onShow(boolean protocolIsShow) {

        }

        default void onAgree() {

        }

        default void onRefuse() {

        }
    }

    /**
     * Both callbacks default to doing nothing. onError receives a BMapBridge.RoutePlanError
     * describing the failure.
     */
    public interface OnActiveBaiduCallBack {
        default void onError(BMapBridge.RoutePlanError errorMsg) {

        }

        default void onSuccess() {
        }
    }
}
