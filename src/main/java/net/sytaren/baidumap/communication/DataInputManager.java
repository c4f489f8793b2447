/*
 * Relays keyboard text, keyboard search clicks and car number entries to every registered
 * AppInfoCallback, through one lazily created shared instance obtained from get(). Each public
 * on... method hands off to a private loop over the listener list. The car number path first
 * builds a CarInfo and saves it in the map settings, so listeners run after the stored setting has
 * changed. Listeners live in a copy-on-write list, so one that registers or unregisters during a
 * dispatch does not disturb the loop already running.
 */
package net.sytaren.baidumap.communication;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.fennora.sytaren.utils.L;

public class DataInputManager {
    private final static String TAG = "DataInputManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile  DataInputManager mInstance;

    /**
     * Copy-on-write: each loop iterates a snapshot, so add or remove calls made from inside a
     * callback take effect only for later events.
     */
    private final List<AppInfoCallback> callbacks = new CopyOnWriteArrayList<>();

    private DataInputManager() {}

    public static DataInputManager get() {
        if (mInstance == null) {
            synchronized (DataInputManager.class) {
                if (mInstance == null) {
                    mInstance = new DataInputManager();
                }
            }
        }
        return mInstance;
    }

    public void onKeyboardCallback(String text) {
        callback_onKeyboardCallBack(text);
    }

    public void onCarNumCallBack(String carNumber, int carType) {
        // The car type goes through setMotorcycleCC, not the constructor; the setting is saved
        // before listeners are told.
        CarInfo carInfo = new CarInfo(carNumber, 0);
        carInfo.setMotorcycleCC(carType);
        BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
        callback_onCarNumCallBack(carNumber, carType);
    }

    public void onKeyboardSearchClick() {
        callback_onKeyboardSearchClick();
    }

    private void callback_onKeyboardCallBack(String text) {
        for (AppInfoCallback l : callbacks) {
            l.onKeyboardCallBack(text);
        }
    }

    private void callback_onCarNumCallBack(String text, int carType) {
        for (AppInfoCallback l : callbacks) {
            l.onCarNumCallBack(text,carType);
        }
    }

    private void callback_onKeyboardSearchClick() {
        for (AppInfoCallback l : callbacks) {
            l.onKeyboardSearchClick();
        }
    }

    public void registerCallBack(AppInfoCallback callBack) {
        if (callBack == null) {
            L.e(TAG, "registerCallBack callback = NULL");
            return;
        }
        // The contains check keeps duplicates out, so a listener registered twice still gets one
        // call per event.
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    public void unRegisterCallBack(AppInfoCallback callBack) {
        if (callBack == null) {
            L.e(TAG, "unRegisterCallBack callback = NULL");
            return;
        }
        callbacks.remove(callBack);
    }
}
