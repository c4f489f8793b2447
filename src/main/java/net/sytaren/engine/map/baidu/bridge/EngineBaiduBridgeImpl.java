// The host engine's side of the Baidu map module, part of the example host (docs/baidumap-example.md):
// EngineBaiduBridge looks this class up by name. It does the host's part and no more.
package net.sytaren.engine.map.baidu.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.EditText;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class EngineBaiduBridgeImpl implements EngineBaiduBridgeInterface {
    /**
     * The agreement flag lives in its own preferences file, apart from the module's storage.
     */
    private static final String PREFS = "baidumap_example_host";
    private static final String KEY_PROTOCOL_AGREED = "navi_protocol_agreed";
    /** What the module asked the host to speak, newest last. */
    public static final List<String> SPOKEN = new ArrayList<>();
    /**
     * Only one protocol listener is held. Setting another replaces it, and null clears it.
     */
    private EngineBaiduBridge.onShowListener protocolListener;
    private final List<EngineBaiduBridge.OnActiveBaiduCallBack> activeListeners = new ArrayList<>();

    /**
     * The file is opened through the application instance, so no Context has to be passed in.
     */
    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override public void init() { }

    @Override public void release() { }

    /** Activating the Baidu map product needs the maker's activation server, which is not here: refused. */
    @Override
    public void activeBMap(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        // This always fails with ERROR_UNKNOWN, so activation never succeeds here;
        // isActiveBaiduMap likewise returns false.
        if (callBack != null) callBack.onError(BMapBridge.RoutePlanError.ERROR_UNKNOWN);
    }

    @Override
    public void getBMapActive(EngineBaiduBridge.OnActiveBaiduCallBack callBack) {
        if (callBack != null) callBack.onError(BMapBridge.RoutePlanError.ERROR_UNKNOWN);
    }

    @Override
    public void registerBMapActiveListener(EngineBaiduBridge.OnActiveBaiduCallBack listener) {
        // Listeners are kept in registration order. One added twice is held twice, and each remove
        // drops only one copy.
        if (listener != null) activeListeners.add(listener);
    }

    @Override
    public void unRegisterBMapActiveListener(EngineBaiduBridge.OnActiveBaiduCallBack listener) {
        activeListeners.remove(listener);
    }

    /** The navigation agreement: asked once through the module's confirm dialog, then remembered. */
    @Override
    public boolean showNaviProtocol(OnActionListener actionListener) {
        // Once agreed, onAgree runs at once and false reports that no dialog was shown.
        // actionListener must not be null on either path.
        if (prefs().getBoolean(KEY_PROTOCOL_AGREED, false)) {
            actionListener.onAgree();
            return false;
        }
        // The protocol listener is told the dialog is showing before it appears.
        if (protocolListener != null) protocolListener.onShow(true);
        // One callback refuses and tells both listeners. The other records the agreement and then
        // tells both listeners it was accepted.
        DialogUtils.INSTANCE.showConfirmDialog("导航服务协议", "开始导航前请阅读并同意导航服务协议", () -> {
            if (protocolListener != null) protocolListener.onRefuse();
            actionListener.onRefuse();
            return kotlin.Unit.INSTANCE;
        }, () -> {
            // The flag is written before the listeners run, so a showNaviProtocol call made from
            // onAgree already returns false without a dialog.
            prefs().edit().putBoolean(KEY_PROTOCOL_AGREED, true).apply();
            if (protocolListener != null) protocolListener.onAgree();
            actionListener.onAgree();
            return kotlin.Unit.INSTANCE;
        }, "同意", true);
        // true means the dialog is up and the answer arrives later through actionListener.
        return true;
    }

    @Override
    public void setOnNaviProtocolListener(EngineBaiduBridge.onShowListener listener) {
        protocolListener = listener;
    }

    /**
     * Keyboard requests do nothing here. supportCarInput returns false accordingly.
     */
    @Override public void openAppInputKeyboard(EditText editText) { }
    @Override public void openAppInputKeyboardInCar(EditText editText) { }
    @Override public void closeAppInputKeyboardInCar() { }
    @Override public boolean supportCarInput() { return false; }
    @Override public void closeAppInputKeyboard() { }

    @Override
    public void openCarNumSettingPage(String tab, String jsonCurrentInfo, String plate, int newEnergy) { }

    @Override public void onHomeBtnClick(Context context) { }
    @Override public void onBackBtnClick(boolean needPopAll) { }

    @Override
    public void onPlayTTSText(String text, int score, String tag) {
        // Only the text is kept; score and tag are dropped. SPOKEN is static, so every instance
        // appends to the same list.
        SPOKEN.add(text);
    }

    @Override public int onTTSStatus() { return 0; }
    @Override public void notifyNaviStatus(boolean navi) { }
    @Override public boolean isScreenCircle() { return false; }
    @Override public void onMemberLeftBcst() { }
    @Override public boolean shouldShowInputWhenBeginSearch(Context context) { return true; }
    @Override public boolean isLand(Context context) { return false; }
    @Override public boolean isMirrorLand() { return false; }
    @Override public boolean isMirror() { return false; }

    @Override
    public DisplayMetrics getCarDisplayMetrics() {
        // The car display metrics are the phone's own display metrics.
        return MainApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * No safe-area configuration is given.
     */
    @Override public SafeAreaConfig getSafeAreaConfig() { return null; }
    @Override public float getNaviCardRatio(Context context) { return 1f; }
    @Override public void intCarDisplayMetrics(Context context) { }
    /** The example host is always in front. */
    @Override public boolean isHomeStarted() { return true; }
    @Override public void addTRTCRoom(Context context) { }
    @Override public void exitTRTCRoom() { }
    @Override public void closeTRTCMac(boolean isMute) { }
    @Override public void closeMute(boolean needMute) { }
    @Override public boolean isMotoOrEasyRide() { return true; }
    @Override public boolean isSdk() { return false; }
    @Override public float getMapScale(Context context) { return 1f; }
    @Override public boolean hasTencentTalkAppIdAndKey() { return false; }
    @Override public boolean phoneBaiduMapIsVisible() { return true; }
    /**
     * No host panel factory is supplied.
     */
    @Override public BMapNaviPanelFactory getBMapNaviPanelFactory() { return null; }
    @Override public boolean isSwitchVehicleType() { return true; }
    @Override public boolean supportLimitPlate() { return true; }
    /** Car, motorbike and bike (NAVI_MODE_TYPE_CAR | MOTO | BICYCLE). */
    @Override public int supportBaiDuNaviMode() { return 7; }
    /**
     * Consistent with activeBMap and getBMapActive, which always report an error.
     */
    @Override public boolean isActiveBaiduMap() { return false; }
    @Override public float getBMapScale(Context context) { return 1f; }
}
