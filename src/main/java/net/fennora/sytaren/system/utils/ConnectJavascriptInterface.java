/*
 * Bridge for a WebView page that shows and records the app's keep-alive settings. The
 * @JavascriptInterface methods are the only ones the page can call: setFuncationState stores the
 * flags the page reports, and getFuncationState returns 1 or 0 for each named setting, read from
 * system state or from those stored flags. isConnectAllIntensify combines these values into one
 * pass or fail answer. The settings it requires depend on SDK mode, on the product mode and on the
 * phone brand. getProgress sums the same values into a completed-count text.
 */
package net.fennora.sytaren.system.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.layer.FeedBackSystemLayer;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PhoneBrandUtil;
import net.fennora.sytaren.utils.SpUtil;

/**
 * JS交互工具类
 */
public class ConnectJavascriptInterface {

    public Context context;

    public ConnectJavascriptInterface(Context context) {
        this.context = context;
    }

    private static final String TAG = "ConnectJavascriptInterface";

    @JavascriptInterface
    public void setFuncationState(String funcationType, int state) {
        L.d(TAG, "setFuncationState: " + funcationType + ", " + state);
        // A switch on a String throws NullPointerException when funcationType is null. Unknown
        // keys are ignored.
        switch (funcationType) {
            case "power_consumption": {
                // For huawei, oppo, oneplus and vivo, isIgnoringBatteryOptimizations returns this
                // stored value instead of asking the system.
                SpUtil.put(context, "power_consumption", state);
                break;
            }
            case "auto_launch":
                SpUtil.put(context, "auto_launch", state);
                break;
            case "ant_delete": {
                SpUtil.put(context, "ant_delete", state);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 跳转反馈
     */
    @JavascriptInterface
    public void goToFeedBack() {
        LayerManager.get().getPhoneImpl().add(new FeedBackSystemLayer());

    }

    /**
     *
     * @return 功能保活状态
     */
    @JavascriptInterface
    public int getFuncationState(String funcationType) {
        // Any key not listed here yields 0, which makes every product or sum that uses it fail.
        switch (funcationType) {
            case "float_window":
                return Settings.canDrawOverlays(context) ? 1 : 0;
            case "back_location":
                return isLocationInBack();
            case "power_consumption":
                return isIgnoringBatteryOptimizations() ? 1 : 0;
            case "state_in_notification":
                return isNotificationEnabled(context) ? 1 : 0;
            case "auto_launch":
                return SpUtil.getInt(context, "auto_launch", 0);
            case "ant_delete":
                return SpUtil.getInt(context, "ant_delete", 0);
            default:
                break;
        }
        return  0;
    }

    public final int  isLocationInBack(){
        // The separate background-location permission exists only from Android 10 (Q), so on P and
        // below it is counted as granted.
        if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P) {
            return 1;
        }else {
            return PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ? 1:0;
        }
    }

    /**
     * 返回省电状态
     */
    public final boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            String brand = PhoneBrandUtil.getPhoneBrand();
            // On honor devices the result depends on power-save mode being off, not on the
            // battery-optimization whitelist. For the four brands below, only the flag stored by
            // the page counts; a value other than 1 leaves the result false.
            if ("honor".equals(brand)) {
                isIgnoring = !powerManager.isPowerSaveMode();
            } else if ("huawei".equals(brand) || "oppo".equals(brand) || "oneplus".equals(brand) || "vivo".equals(brand)) {
                int state = SpUtil.getInt(context, "power_consumption", 0);
                if (state == 1) {
                    return true;
                }
            } else {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return isIgnoring;
    }

    /**
     * 忽略电池优化
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("BatteryLife")
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package URI tells the system dialog which app to whitelist. If starting the
            // screen fails, for example because no activity handles the action, the exception is
            // caught and printed.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断通知是否打开
    public final boolean isNotificationEnabled(Context context) {
        boolean areNotificationsEnabled = false;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areNotificationsEnabled;
    }

    public void setNotificationEnabled(){
        if (!isNotificationEnabled(context)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }
    /**
     * Logs every state key with its label, including the device brand, to make checking easier on
     * a given device.
     */
    public void test(){
        L.d(TAG, "test 手机品牌 : " + PhoneBrandUtil.getPhoneBrand());
        L.d(TAG, "防止应用被系统误删除 -> 悬浮窗 : " + getFuncationState("float_window"));
        L.d(TAG, "允许导航后台运行 -> 定位 : " + getFuncationState("back_location"));
        L.d(TAG, "防止应用被电池管理误关闭 -> 省电策略 : " + getFuncationState("power_consumption"));
        L.d(TAG, "允许消息通知 -> 通知管理 : " + getFuncationState("state_in_notification"));
        L.d(TAG, "允许应用自启动 -> sp应用信息自启动  : " + getFuncationState("auto_launch"));
        L.d(TAG, "防止应用被清理程序清理 -> sp后台任务锁定 : " + getFuncationState("ant_delete"));
    }
    /**
     * 是否已经加强连接
     */
    public boolean isConnectAllIntensify() {
        // In SDK mode the configured anti-disconnection URL decides whether the check applies. A
        // null URL or any URL other than this help path counts as already strengthened; only this
        // path goes on to the real checks.
        if(Config.isSdk()){
            String url = KeyConfig.sdkConfig().getAntiDisconnection();
            if(url == null) return true;
            if(TextUtils.equals("/help/motor_abnormal_mix_main", url)) {
                L.d(TAG, "isConnectAllIntensify use mideto url");
            }else {
                return true;
            }
        }

        // Each factor is 0 or 1, so a product is 1 only when every factor is 1 and acts as a
        // logical AND. Example: float_window 1, back_location 1, state_in_notification 0,
        // ant_delete 1 gives s1 = 0.
        int s1 = getFuncationState("float_window") *  getFuncationState("back_location") * getFuncationState("state_in_notification") * getFuncationState("ant_delete");
        int s2 = getFuncationState("back_location") * getFuncationState("state_in_notification") * getFuncationState("power_consumption") * getFuncationState("ant_delete");
        int s3 = getFuncationState("back_location") * getFuncationState("power_consumption") * getFuncationState("ant_delete") * getFuncationState("auto_launch");
        String brand = PhoneBrandUtil.getPhoneBrand();
        if (Config.isSdk()) {
            // For oppo and oneplus, auto_launch is left out; other brands need all four s3
            // settings.
            if("oppo".equals(brand) || "oneplus".equals(brand)) {
                int s3Oppo_OnePlus = getFuncationState("back_location") * getFuncationState("power_consumption") * getFuncationState("ant_delete");
                L.d(TAG, "s3OppoOnePlus = " + s3Oppo_OnePlus);
                return s3Oppo_OnePlus ==  1;
            }else {
                L.d(TAG, "s3 = " + s3);
                return s3 ==  1;
            }
        }
        // Moto or EasyRide mode requires s1 (overlay, location, notification, anti-delete) plus
        // extras by brand: auto_launch for huawei and honor, power_consumption for oppo and
        // oneplus, and both for all other brands.
        if (Config.isMotoOrEasyRide()) {
            if (s1 == 1) {
                switch (brand) {
                    case "huawei":
                    case "honor":
                        return getFuncationState("auto_launch") == 1;
                    case "oneplus":
                    case "oppo":
                        return getFuncationState("power_consumption") == 1;
                    default:
                        return getFuncationState("power_consumption") * getFuncationState("auto_launch") == 1;
                }
            }
        } else {
            // Other products require s2 (location, notification, power, anti-delete), plus
            // auto_launch except on oppo and oneplus.
            if (s2 == 1) {
                switch (brand) {
                    case "oneplus":
                    case "oppo":
                        return  true;
                    default:
                        return getFuncationState("auto_launch") == 1;
                }
            }
        }
        // Reached when the base product for the chosen mode is 0.
        return false;
    }

    /**
     * 统计进度
     */
    public String getProgress() {
        String brand = PhoneBrandUtil.getPhoneBrand();

        int f1 = getFuncationState("back_location");
        int f2 = getFuncationState("state_in_notification");
        int f3 = getFuncationState("power_consumption");
        int f4 = getFuncationState("ant_delete");
        int f5 = getFuncationState("auto_launch");

        int state = 0;
        String total = "";

        // The totals match the settings required by the SDK branch and by the non-Moto branch of
        // isConnectAllIntensify. float_window is never counted. Example: non-SDK, brand vivo, f1 =
        // 1, f2 = 1, f3 = 0, f4 = 1, f5 = 0 gives state 3 and the text "已完成(3/5)".
        if (Config.isSdk()) {
            if("oppo".equals(brand) || "oneplus".equals(brand)){
                total = "3";
                state = f1 + f3 + f4;
            }else {
                total = "4";
                state = f1 + f3 + f4 + f5;
            }
        } else {
            if ("oppo".equals(brand) || "oneplus".equals(brand)) {
                total = "4";
                state = f1 + f2 + f3 + f4;
            } else {
                total = "5";
                state = f1 + f2 + f3 + f4 + f5;
            }
        }

        return String.format("已完成(%s/%s)", String.valueOf(state), total);
    }
}
