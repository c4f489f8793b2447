/*
 * Tracks whether the navigation SDK license is authorized and bound for the currently connected
 * head unit, and runs the binding flow. The constructor probes for the SDK's LicenseManager class.
 * If that class is absent, licenseSupported stays false, and the checks and setupBinding report
 * success without contacting anything. When binding is needed, setupBinding fetches a device key
 * through MidetoLicenseUtil and records bindLicenseState. setupLicense then registers that key
 * with LicenseManager and, on result code 1, records authLicenseState. isAuthMoto and isBindDriver
 * compare those stored states against the current head-unit id from SpUtil, so a state recorded
 * for another unit counts as absent.
 */
package net.fennora.sytaren.navi.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.reflect.AMapReflectUtil;
import com.amap.apis.utils.core.license.LicenseManager;
import com.autonavi.config.AMapBuildConfig;

import java.util.Objects;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.entity.EcMotoAuthUser;
import net.fennora.sytaren.common.httpapi.response.AmapKeyDeviceInfo;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapMotoLicenseUtil {
    public static final int AMAP_CODE_SERVER_ERROR = 2;
    public static final int AMAP_CODE_BIND_SERVER_ERROR = -9;
    private static final String TAG = "AMapMotoLicenseUtil";
    public static final int ERROR_CODE_MOTO_NEED_CONNECT = -6;
    public static final int ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL = -8;
    public boolean licenseSupported;
    @Nullable
    public LocalLicenseState authLicenseState = null;
    /**
     * Recorded as soon as a device key is fetched, before the license itself is set up, so it can
     * be non-null while authLicenseState is still null.
     */
    public LocalLicenseState bindLicenseState = null;


    public AMapMotoLicenseUtil() {
        try {
            // Probing for this class is what decides licenseSupported; a ClassNotFoundException
            // skips all the reflection setup below.
            Class.forName("com.amap.apis.utils.core.license.LicenseManager");
            // Calling init makes sure CFMOTOAMapLicenseUtil's static initializer has run, which
            // configures AMapReflectUtil for a different SDK build.
            CFMOTOAMapLicenseUtil.init();
            // Only this one SDK build name gets these reflection settings here.
            if ("AMapSDK_NAVI_v9_8_2".equals(AMapBuildConfig.SO_FILENAME)) {
                AMapReflectUtil.setPackagePrefix("com.amap.api.col.3nsl.");
                AMapReflectUtil.setResourcesUtilClassName("ih");
                AMapReflectUtil.setModelCrossRes(2131231064);
                L.d(TAG, "init() " + "amap version " + AMapBuildConfig.SO_FILENAME);
            }
            licenseSupported = true;
            L.d(TAG, "init() support moto License = " + licenseSupported);
        } catch (ClassNotFoundException e) {
            L.e(TAG, "not support new moto navi " + " + e = " + e);
            licenseSupported = false;
        }
    }

    public static void setBindLicenseState(AMapMotoLicenseUtil util, LocalLicenseState state) {
        util.bindLicenseState = state;
    }

    public static void setAuthLicenseState(AMapMotoLicenseUtil util, LocalLicenseState state) {
        util.authLicenseState = state;
    }

    /**
     * Registers a license directly with the fixed phone id "123", skipping the key fetch; neither
     * stored state is updated.
     */
    public static void setupLicenseForTesting(String licenseId, String deviceId) {
        LicenseManager.getInstance(MainApplication.getInstance()).setupLicense(licenseId, deviceId, "123", (errCode, errMsg) -> {
            if (errCode == 1) {
                L.d(TAG, "set up license success!!!");
            } else {
                L.d(TAG, "init() LicenseListener.onLicenseAuthResult() errorCode = " + errCode + ", errorMessage = " + errMsg);
            }
        });
    }

    public int getBindDeviceType() {
        // Returns 0 until a key has been fetched, and 0 matches no bind-type bit.
        return bindLicenseState != null ? bindLicenseState.getGaoDeLicenseType() : 0;
    }

    /**
     * 是否授权
     *
     * @return true ：授权成功 false：授权失败
     */
    public boolean isAuthMoto() {
        // Without license support the SDK is treated as authorized.
        if (!licenseSupported) return true;
        final String deviceID = SpUtil.getCarHuid(MainApplication.getInstance());
        L.d(TAG, "isAuthMoto() deviceID = " + deviceID + ", localLicenseState = " + authLicenseState);
        // 1.判断是否支持独家打包
        if (KeyConfig.sdkConfig().isProviderAmapKey()){
            return true;
        }
        // 2.判断车机授权状态
        return authLicenseState != null && TextUtils.equals(deviceID, LocalLicenseState.getDeviceId(authLicenseState));
    }

    /**
     * 判断当前车机已经绑定的功能类型
     *
     * @return true ：已经绑定 false：未绑定
     */
    public boolean isBindDriver(int bindType) {
        if (!licenseSupported) return true;
        // bindType is a bit mask; any bit shared with the fetched license type counts. For
        // example, bindType 2 against type 3 gives 2 & 3 = 2, so true, while bindType 4 gives 0,
        // so false.
        final String deviceId = SpUtil.getCarHuid(MainApplication.getInstance());
        // 1.判断是否支持独家打包
        if (KeyConfig.sdkConfig().isProviderAmapKey()){
            return true;
        }
        // 2.首先判断车机绑定状态
        return bindLicenseState != null
                && TextUtils.equals(deviceId, LocalLicenseState.getDeviceId(bindLicenseState))
                && (bindType & bindLicenseState.getGaoDeLicenseType()) != 0;
    }


    public void setMotoAuthUser(@Nullable EcMotoAuthUser user, String deviceId) {
        // Only logs its arguments; no state is changed.
        L.d(TAG, "setMotoAuthUser() user = " + user + ", deviceID = " + deviceId);
    }

    public void setupBinding(int bindType, @NonNull OnBindingCallBack callback) {
        // With no license support, success is reported straight away and onBinding is never
        // called.
        if (!licenseSupported) {
            L.e(TAG,"setupBinding() not support navi License");
            callback.onSuccess();
            return;
        }
        Context context = MainApplication.getInstance();
        final String deviceId = SpUtil.getCarHuid(context);
        final String phoneId = AppUtil.getImei(context);
        String deviceName = DeviceInfoUtil.getDeviceName();
        // Falls back to the build brand and model, joined by a space, when the device name is null
        // or empty.
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = Build.BRAND + " " + Build.MODEL;
        }
        String channel = ChannelUtil.getLinkChannel(context);
        // After a link over the head unit's BLE, the channel from its handshake replaces the link
        // channel, unless that channel is empty.
        if (BleConnectHelper.get().isLastConnectByHudBle()) {
            BleConnectHelper.HandShakeResponse handshakeResponse = BleConnectHelper.get().getLinkHandShakeResponse();
            if (handshakeResponse != null && !TextUtils.isEmpty(handshakeResponse.channel)) {
                channel = handshakeResponse.channel;
            }
        }

        L.d(TAG, String.format("setupBinding() custom deviceID(%s) phoneId(%s) deviceName(%s) channel(%s) bindType(%s)",
                deviceId, phoneId, deviceName, channel, bindType));

        // 1.判断是否支持独家打包
        if (KeyConfig.sdkConfig().isProviderAmapKey()){
            L.d(TAG, "setupBinding() " + "localLicenseState = " + authLicenseState);
            callback.onSuccess();
        }
        // 2.首先判断deviceId是否为空
        else if (deviceId == null || deviceId.isEmpty()) {
            // Without a head-unit id there is nothing to bind, so ERROR_CODE_MOTO_NEED_CONNECT
            // tells the caller to connect first.
            callback.onFailure(ERROR_CODE_MOTO_NEED_CONNECT, context.getString(R.string.ec_moto_connect_first));
        }
        // 3.判断本地授权状态及绑定类型
        else if (authLicenseState == null || !TextUtils.equals(deviceId, LocalLicenseState.getDeviceId(authLicenseState)) ||
                (authLicenseState.getGaoDeLicenseType() & bindType) == 0) {
            // A fetch is needed when no auth is stored, when it was stored for another head unit,
            // or when its license type shares no bit with bindType. onBinding is wrapped so that a
            // throwing callback does not stop the fetch.
            try {
                callback.onBinding();
            } catch (Exception e) {
                L.d(TAG, "setUpBinding() callback.onBinding() error = " + e);
            }
            // A final copy is needed because channel is reassigned above, and the anonymous class
            // can only capture effectively final locals.
            final String bindChannel = channel;
            // 4.获取设备key后再设置license
                MidetoLicenseUtil.getKeyForDeviceV2(deviceId, channel, new OnKeyGetResultCallBack() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(AmapKeyDeviceInfo deviceInfo) {
                        // bindLicenseState is kept from the fetched key even if the license setup
                        // below then fails.
                        setBindLicenseState(AMapMotoLicenseUtil.this, new LocalLicenseState(deviceInfo.getGaode_license_type(), deviceId));
                        setupLicense(bindType, deviceId, phoneId, bindChannel, deviceInfo, new OnResultCallBack() {
                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                callback.onFailure(errorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }
                        });
                    }
                });
        }
        // 5.已经绑定直接返回结果
        else {
            // The stored auth matches this head unit and covers bindType, so no network call is
            // made.
            L.d(TAG, "setupBinding() " + "localLicenseState = " + authLicenseState);
            callback.onSuccess();
        }
    }

    /**
     * Fails with ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL when the key lacks a license id or device id,
     * or when a non-zero bindType shares no bit with the fetched type. A bindType of 0 accepts any
     * type.
     */
    private void setupLicense(int bindType, String deviceId, String phoneId, String channel, AmapKeyDeviceInfo deviceInfo, OnResultCallBack callBack) {
        Application context = MainApplication.getInstance();
        if (deviceInfo.getLicense_id() == null || deviceInfo.getDevice_id() == null) {
            L.d(TAG, "setupLicense() deviceInfo = " + deviceInfo + ", deviceId = " + deviceId + ", phoneId = " + phoneId);
            callBack.onFailure(ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL, context.getString(R.string.ec_amap_no_count));
        } else if (bindType == 0 || (deviceInfo.getGaode_license_type() & bindType) != 0) {
            L.cd(TAG, "setupLicense() deviceInfo = " + deviceInfo + ", deviceId = " + deviceId + ", phoneId = " + phoneId + ", channel = " + channel + ", bindType = " + bindType);
            // The listener treats errCode 1 as success; any other code becomes
            // AMAP_CODE_BIND_SERVER_ERROR.
            LicenseManager.getInstance(context).setupLicense(deviceInfo.getLicense_id(), deviceInfo.getDevice_id(), phoneId, (errCode, errMsg) -> {
                L.cd(TAG, "onLicenseAuthResult() errorCode = " + errCode + ", errorMessage = " + errMsg);
                if (errCode == 1) {
                    // authLicenseState is stored before the caller is notified, so an isAuthMoto
                    // call made from onSuccess already sees it.
                    setAuthLicenseState(this, new LocalLicenseState(deviceInfo.getGaode_license_type(), deviceId));

                    callBack.onSuccess();
                    // The server-side binding starts after success is reported, and its result
                    // does not change the outcome already given to the caller.
                    MidetoLicenseUtil.bindingDeviceV2(deviceId,channel, new OnResultCallBack() {
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {

                    callBack.onFailure(AMAP_CODE_BIND_SERVER_ERROR, context.getString(R.string.ec_bmap_bind_fail));
                }
            });
        } else {
            callBack.onFailure(ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL, context.getString(R.string.ec_amap_no_count));
        }
    }

    public boolean supportLicense() {
        return licenseSupported;
    }

    public interface OnResultCallBack {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess();
    }

    public interface OnKeyGetResultCallBack {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess(AmapKeyDeviceInfo deviceInfo);
    }

    /**
     * Called before the network fetch starts; setupBinding catches and logs anything it throws.
     */
    public interface OnBindingCallBack extends OnResultCallBack {
        /**
         * 正在绑定中
         */
        void onBinding();
    }

    /**
     * 本地的license状态信息
     */
    public static class LocalLicenseState {
        public final int gaoDeLicenseType;
        @NonNull
        public final String deviceId;

        public LocalLicenseState(int gaoDeLicenseType, @NonNull String deviceId) {
            this.deviceId = deviceId;
            this.gaoDeLicenseType = gaoDeLicenseType;
        }

        /**
         * Callers null-check the state first, since a null argument would throw.
         */
        public static String getDeviceId(LocalLicenseState localLicenseState) {
            return localLicenseState.deviceId;
        }

        @NonNull
        public JSONObject convertJson() {
            // Only deviceID is written, so toString leaves out the license type.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceID", deviceId);
            } catch (JSONException e) {
                L.e(TAG, e);
            }
            return jsonObject;
        }

        @Override
        @NonNull
        public String toString() {
            return convertJson().toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LocalLicenseState that = (LocalLicenseState) o;
            // Equality and hashCode use deviceId only, so two states for the same head unit with
            // different license types compare equal.
            return deviceId.equals(that.deviceId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceId);
        }

        public int getGaoDeLicenseType() {
            return gaoDeLicenseType;
        }
    }
}
