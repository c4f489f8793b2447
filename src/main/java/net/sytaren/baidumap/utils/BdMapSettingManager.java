/*
 * Keeps the Baidu map settings in SpUtil storage: the traffic layer, the restriction switch,
 * vehicle type, map type and licence plates. An in-memory SettingData cache is filled lazily by
 * the getters on first read. Reads go through the getters on the singleton. Writes go through the
 * Setting object from getSetting(): its setters skip unchanged values, store the new one and then
 * notify every registered MapSettingChangeListener through the shared ListenerImp. Plates are
 * stored as a one-character province plus the rest, under separate keys for cars and motorcycles,
 * and getCarInfo and openCarNumSettingPage rebuild them from those keys.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.IListener;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.model.CarInfo;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * 百度地图项目地图设置管理类
 */
public class BdMapSettingManager implements IListener<BdMapSettingManager.MapSettingChangeListener> {
    private static final String TAG = "BdMapSettingManager";

    /**
     * The car plate is stored in two parts: KEY_CAR_NUMBER holds everything after the first
     * character, and the province key holds that first character.
     */
    public final static String KEY_CAR_NUMBER = "KEY_CAR_NUMBER"; //车牌号码
    public final static String KEY_CAR_NUMBER_PROVINCE = "KEY_CAR_NUMBER_PROVINCE";//车牌号省份, 如沪

    /**
     * Motorcycle plates have their own keys, so a car plate and a motorcycle plate can both be
     * kept at once; only the motorcycle set has a cc key.
     */
    public final static String KEY_MOTO_NUMBER = "KEY_MOTO_NUMBER"; //摩托车车牌号码
    public final static String KEY_MOTO_NUMBER_PROVINCE = "KEY_MOTO_NUMBER_PROVINCE";//摩托车车牌号省份, 如沪
    public final static String KEY_MOTO_MOTORCYCLE_CC = "KEY_MOTO_MOTORCYCLE_CC";//摩托车排气量

    /**
     * These flags are stored as int 1 or 0 rather than boolean, and the getters compare against 1.
     */
    private final String TRAFFIC_KEY = "bd_traffic_enabled";//KEY-[路况开关]
    private final String LIMIT_SWITCH_KEY = "bd_limit_switch";//KEY-[是否开启限行]
    private final String VEHICLE_KEY = "bd_vehicle_type";//KEY-[车辆类型]
    private final String MAP_TYPE_KEY = "bd_map_type_type";//KEY-[地图类型]

    /**
     * Every setter and setMapDirectionMode use this one instance, so all change notifications go
     * through it.
     */
    private final ListenerImp<MapSettingChangeListener> changeListenerImp = new ListenerImp<>();

    /**
     * Every callback has an empty default body, so a listener overrides only the changes it cares
     * about.
     */
    public interface MapSettingChangeListener {
        default void onChangeTrafficEnabled(boolean isEnabled) {
        }

        default void onChangeLimitSwitch(boolean isEnabled) {
        }

        default void onChangeVehicleType(int vehicleType) {
        }

        default void onChangeCarNum(@Nullable CarInfo carInfo) {
        }

        default void onMapTypeChange(int mapType) {
        }

        default void onMapDirectionModeChange(int mode) {
        }
    }

    @Override
    public void addListener(MapSettingChangeListener l) {
        changeListenerImp.addListener(l);
    }

    @Override
    public void removeListener(MapSettingChangeListener l) {
        changeListenerImp.removeListener(l);
    }


    /**
     * Holder idiom: BD_MAP_SETTING_MANAGER is built when getInstance first touches this class, and
     * JVM class initialisation makes that single creation thread-safe.
     */
    public static final class InstanceHolder {
        final static BdMapSettingManager BD_MAP_SETTING_MANAGER = new BdMapSettingManager();

        private InstanceHolder() {
        }
    }

    private BdMapSettingManager() {
    }

    public static BdMapSettingManager getInstance() {
        return BdMapSettingManager.InstanceHolder.BD_MAP_SETTING_MANAGER;
    }

    /**
     * A null cache means the value has not been read yet; the stored default of 1 makes traffic
     * enabled when nothing was ever saved.
     */
    public boolean isTrafficEnabled() {
        if (settingData.isTrafficEnabled == null) {
            settingData.isTrafficEnabled = SpUtil.getInt(getContext(), TRAFFIC_KEY, 1) == 1;
        }
        return settingData.isTrafficEnabled;
    }

    /**
     * The -1 default detects a key that was never saved. Only then, and only when the bridge
     * reports MOTOR, is the switch turned on through the setter, which also stores it, fills the
     * cache and notifies listeners.
     */
    public boolean isLimitSwitch() {
        int isOpenLimit = SpUtil.getInt(getContext(), LIMIT_SWITCH_KEY, -1);
        if (isOpenLimit == -1) {
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.MOTOR) {
                getInstance().getSetting().setLimitSwitch(true);
            }
        }
        // The result is also gated by engine support, but the cache keeps only the stored
        // preference, so a false from supportLimitPlate leaves the saved value unchanged.
        boolean supportLimitPlate = EngineBaiduBridge.getImpl().supportLimitPlate();
        if (settingData.isLimitSwitch == null) {
            settingData.isLimitSwitch = SpUtil.getInt(getContext(), LIMIT_SWITCH_KEY, 0) == 1;
        }
        return supportLimitPlate && settingData.isLimitSwitch;
    }

    /**
     * A cached 0 counts as unloaded, so a stored 0 is read again on every call; with nothing
     * stored, MOTOR is the default.
     */
    public int getVehicleType() {
        if (settingData.vehicleType == 0) {
            settingData.vehicleType = SpUtil.getInt(getContext(), VEHICLE_KEY, BMapBridge.Vehicle.MOTOR.getValue());
        }
        return settingData.vehicleType;
    }

    /**
     * Same lazy pattern as getVehicleType, defaulting to map type 1 when nothing is stored.
     */
    public int getMapType() {
        if (settingData.mapType == 0) {
            settingData.mapType = SpUtil.getInt(getContext(), MAP_TYPE_KEY, 1);
        }
        return settingData.mapType;
    }

    /**
     * Converts the cached vehicle type with toBDVehicleType and returns true only when the
     * navigation SDK's voice mode for that type equals 2.
     */
    public boolean isTTSMute() {
        return BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getVoiceMode(toBDVehicleType(getInstance().getVehicleType())) == 2;
    }

    /**
     * Starts from the motorcycle keys and switches to the car keys only when carType is CAR, so
     * any other type, bike included, reads the motorcycle plate. Returns null unless both parts
     * are stored; for example "沪" plus "A12345" gives "沪A12345", with cc forced to 0 for cars.
     */
    @Nullable
    public CarInfo getCarInfo(int carType) {
        String carProvince = SpUtil.getString(getContext(), KEY_MOTO_NUMBER_PROVINCE, "");
        String carNumber = SpUtil.getString(getContext(), KEY_MOTO_NUMBER, "");
        int motorcycleCC = SpUtil.getInt(getContext(), KEY_MOTO_MOTORCYCLE_CC, 0);
        if (carType == BMapBridge.Vehicle.CAR.getValue()) {
            carProvince = SpUtil.getString(getContext(), KEY_CAR_NUMBER_PROVINCE, "");
            carNumber = SpUtil.getString(getContext(), KEY_CAR_NUMBER, "");
            motorcycleCC = 0;
        }
        if (TextUtils.isEmpty(carProvince) || TextUtils.isEmpty(carNumber)) {
            return null;
        } else {
            CarInfo carInfo = new CarInfo(carProvince + carNumber);
            carInfo.setMotorcycleCC(motorcycleCC);
            return carInfo;
        }
    }

    /**
     * A null Boolean or a zero int means "not loaded yet"; only the enclosing manager reads and
     * writes these fields.
     */
    public static class SettingData {
        @Nullable
        private Boolean isTrafficEnabled;

        @Nullable
        private Boolean isLimitSwitch;

        private int vehicleType;
        private int mapType;

        private SettingData() {

        }
    }

    private final SettingData settingData = new SettingData();

    public Setting getSetting() {
        return mMapSetting;
    }

    /**
     * Each setter compares with the cache first, so an unchanged value causes no write and no
     * notification. Otherwise the cache is updated, then storage, and listeners are told last.
     */
    private final Setting mMapSetting = new Setting() {
        @Override
        public void setTrafficEnabled(boolean isEnabled) {
            // While the cache is still null the value is always written and broadcast, even if it
            // matches what is stored.
            if (settingData.isTrafficEnabled != null && settingData.isTrafficEnabled == isEnabled) return;
            settingData.isTrafficEnabled = isEnabled;
            SpUtil.put(getContext(), TRAFFIC_KEY, isEnabled ? 1 : 0);
            changeListenerImp.notifyAll(l -> l.onChangeTrafficEnabled(settingData.isTrafficEnabled));
        }

        @Override
        public void setCarNum(@Nullable CarInfo carInfo) {
            // Clearing removes the plate keys of the current vehicle type. Listeners are
            // still told, with the value passed in.
            if (carInfo == null || TextUtils.isEmpty(carInfo.carNum)) {
                if (getVehicleType() == BMapBridge.Vehicle.CAR.getValue()) {
                    SpUtil.remove(getContext(), KEY_CAR_NUMBER_PROVINCE);
                    SpUtil.remove(getContext(), KEY_CAR_NUMBER);
                } else {
                    SpUtil.remove(getContext(), KEY_MOTO_NUMBER_PROVINCE);
                    SpUtil.remove(getContext(), KEY_MOTO_NUMBER);
                    SpUtil.remove(getContext(), KEY_MOTO_MOTORCYCLE_CC);
                }
            } else {
                // The target keys are chosen by motorcycleCC, not by the current vehicle type: a
                // cc of 0 or less goes to the car keys. The first character becomes the province,
                // so "沪A12345" stores "沪" and "A12345". A one-character plate stores an empty
                // number, which getCarInfo then treats as no plate.
                if (carInfo.motorcycleCC <= 0) {
                    //汽車車牌号
                    SpUtil.put(getContext(), KEY_CAR_NUMBER_PROVINCE, carInfo.carNum.substring(0, 1));
                    SpUtil.put(getContext(), KEY_CAR_NUMBER, carInfo.carNum.substring(1));
                } else {
                    //摩托车车牌号
                    SpUtil.put(getContext(), KEY_MOTO_NUMBER_PROVINCE, carInfo.carNum.substring(0, 1));
                    SpUtil.put(getContext(), KEY_MOTO_NUMBER, carInfo.carNum.substring(1));
                    SpUtil.put(getContext(), KEY_MOTO_MOTORCYCLE_CC, carInfo.motorcycleCC);
                }
            }
            changeListenerImp.notifyAll(l -> l.onChangeCarNum(carInfo));
        }

        @Override
        public void setLimitSwitch(boolean isEnabled) {
            L.d(TAG, "setLimitSwitch enabled=" + isEnabled);
            if (settingData.isLimitSwitch != null && settingData.isLimitSwitch == isEnabled) return;
            settingData.isLimitSwitch = isEnabled;
            SpUtil.put(getContext(), LIMIT_SWITCH_KEY, isEnabled ? 1 : 0);
            changeListenerImp.notifyAll(l -> l.onChangeLimitSwitch(settingData.isLimitSwitch));
        }

        @Override
        public void setVehicleType(int vehicleType) {
            L.ps(TAG, "setVehicleType vehicle=" + vehicleType);
            // The comparison is against the cache, which stays 0 until getVehicleType runs, so the
            // first non-zero call after start always stores and broadcasts.
            if (settingData.vehicleType == vehicleType) return;
            settingData.vehicleType = vehicleType;
            SpUtil.put(getContext(), VEHICLE_KEY, settingData.vehicleType);
            changeListenerImp.notifyAll(l -> l.onChangeVehicleType(settingData.vehicleType));
        }

        @Override
        public void setMapType(int mapType) {
            L.d(TAG, "setMapType mapType=" + mapType);
            if (settingData.mapType == mapType) return;

            settingData.mapType = mapType;
            SpUtil.put(getContext(), MAP_TYPE_KEY, settingData.mapType);
            changeListenerImp.notifyAll(l -> l.onMapTypeChange(settingData.mapType));
        }
    };


    /**
     * Every SpUtil access uses the application context, so the singleton holds no Activity.
     */
    private Context getContext() {
        return MainApplication.getInstance().getApplicationContext();
    }

    /**
     * Only forwards the mode to listeners; nothing is stored or cached.
     */
    public void setMapDirectionMode(int mode) {
        changeListenerImp.notifyAll(l -> l.onMapDirectionModeChange(mode));
    }

    /**
     * Maps bridge vehicle values to the navigation SDK's codes: CAR gives 1, MOTOR 2 and BIKE 0,
     * and any other value falls back to 1.
     */
    public static int toBDVehicleType(int vehicleType) {
        if (vehicleType == BMapBridge.Vehicle.CAR.getValue()) return 1;
        else if (vehicleType == BMapBridge.Vehicle.MOTOR.getValue()) return 2;
        else if (vehicleType == BMapBridge.Vehicle.BIKE.getValue()) return 0;
        return 1;
    }

    /**
     * Write side of the settings, obtained through getSetting(); the manager's getters read back
     * what these setters store.
     */
    public interface Setting {
        void setTrafficEnabled(boolean isEnabled);

        void setLimitSwitch(boolean isEnabled);

        void setVehicleType(int mapVehicleType);//BMapBridge.Vehicle-转int类型

        void setCarNum(@Nullable CarInfo carInfo);

        void setMapType(int mapType);
    }

    /**
     * Reads the vehicle type and the plate stored for it, then opens the engine's plate page with
     * type code "0", "11" or "12"; an unrecognised type keeps "0". With no stored plate, the
     * number passed is null and the cc is 0.
     */
    public  void openCarNumSettingPage() {
        Log.d(TAG,"openCarNumSettingPage");
        int vehicleType = BdMapSettingManager.getInstance().getVehicleType();
        String vehicleTypeStr = "0";
        if (vehicleType == BMapBridge.Vehicle.CAR.getValue()) {
            vehicleTypeStr = "0";
        } else if (vehicleType == BMapBridge.Vehicle.MOTOR.getValue()) {
            vehicleTypeStr = "11";
        } else if (vehicleType == BMapBridge.Vehicle.BIKE.getValue()) {
            vehicleTypeStr = "12";
        }
        CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(vehicleType);
        EngineBaiduBridge.getImpl().openCarNumSettingPage(
                vehicleTypeStr,
                carInfo == null ? null : carInfo.carNum,
                BdLocationManager.get().getProvince(),
                carInfo == null ? 0 : carInfo.motorcycleCC
        );
    }


}
