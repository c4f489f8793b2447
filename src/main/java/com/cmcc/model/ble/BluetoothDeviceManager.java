/*
 * Keeps one Bluetooth LE link to one target device and drives it from scan to an authenticated
 * session. Callers call initialize first, which registers the bond and adapter receivers.
 * startScan offers bonded devices to the UI callback before it scans. connectToDevice picks a
 * controller by device type, may capture the target's advertisement data, then bonds or calls
 * connectGatt. The GATT callbacks mostly post to the main handler, which discovers services, reads
 * the DIS software revision, writes the notify CCCD and sends the auth packet. Flags, timeout
 * runnables and session counters shared by these steps make stale callbacks no-ops, and link loss
 * triggers up to five reconnects.
 */
package com.cmcc.model.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.model.ble.log.BleLogs;
import com.cmcc.model.ble.model.BleCmdStatus;
import com.cmcc.model.ble.model.BleDeviceVersion;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide singleton reached through getInstance. The public command methods forward to the
 * per-connection controller, and the private methods run the connect state machine on the main
 * looper's handler.
 */
public class BluetoothDeviceManager {
    private static final String TAG = "BluetoothDeviceManager:";
    /**
     * Device type names passed to connectToDevice and compared case-insensitively; they choose the
     * controller class, and D22 alone gets bonding before connectGatt and automatic PIN entry.
     */
    public static final String DEVICE_TYPE_D22 = "D22";
    public static final String DEVICE_TYPE_BAOBIAO = "BaoBiao";
    public static final String DEVICE_TYPE_IOT = "IOT";


    // Copy-on-write: listeners (SoundBle, WallpaperBle, ...) remove themselves while the controllers iterate the list.
    private final List<BluetoothMsgListener> msgListener = new java.util.concurrent.CopyOnWriteArrayList<>();
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * cleanup sets it back to null, so the next getInstance creates a new manager that must be
     * initialized again.
     */
    private static volatile BluetoothDeviceManager instance;
    
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * The live connection. Every posted GATT callback compares its gatt argument with this field
     * and drops the event when they differ, so a callback from a closed connection changes
     * nothing; while non-null it also blocks startScan and a repeated connectToDevice for the same
     * address.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set by connectToDevice and kept through disconnect, so later failure and disconnect
     * callbacks can still name the device; only cleanup clears it.
     */
    protected BluetoothDevice targetDevice;
    
    /**
     * The single UI listener. Scan results, errors, pairing results and connection events all go
     * here, and the last setter wins.
     */
    private BluetoothStateListener callback;
    protected Context applicationContext;

    
    // 状态标志
    private boolean isScanning = false;
    /**
     * True from connectToDevice until authentication completes or the attempt fails; the
     * connection timeout, beginConnect and finishManufacturerCapture all check it to tell whether
     * the attempt is still wanted.
     */
    private boolean isConnecting = false;
    /** 是否正在鉴权 */
    public boolean isAuthenticating = false;
    /**
     * Set while the notify CCCD write waits for onDescriptorWrite; the write-descriptor timeout
     * only acts when it is still set.
     */
    public boolean isGetWriteDescribing = false;
    /**
     * Becomes true only in notifyAuthCompletion, so a link that is up but not yet authenticated
     * still counts as not connected; handleLinkLost reads it to decide whether the UI gets a
     * disconnect event.
     */
    private boolean isConnected = false;

    /** 自动重连次数，最多5次 */
    private int retryCount = 0;

    /** 是否抑制自动重连 */
    private boolean suppressAutoReconnect = false;
    
    /** 是否已安排自动重连 */
    private boolean autoReconnectScheduled = false;

    /** D22 未配对时先建配对，bond 成功后再 connectGatt */
    private boolean waitingForBond = false;
    
    /**
     * PIN entered automatically during D22 pairing. It is read when the pairing broadcast arrives,
     * so it must be set before bonding starts.
     */
    protected String pairPin;
    /**
     * Handed to the new controller in connectToDevice, so a change takes effect on the next
     * connection; getAesKey falls back to it.
     */
    protected String tboxKey;
    /**
     * Type string of the last connectToDevice call; applyPairPin and finishManufacturerCapture
     * read it later.
     */
    private String mDeviceType;


    /** 按设备类型创建的控制器 */
    private IBleDeviceController mBleDeviceController;

    /**
     * Main-looper handler. All timeouts, delayed connects and most GATT callbacks run here, so the
     * state flags are changed from one thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable connectionTimeoutRunnable;
    private Runnable authTimeoutRunnable;
    private Runnable writeDescriptorTimeoutRunnable;
    /**
     * The one delayed connect action that may be pending, managed by postConnect; startScan treats
     * a non-null value as a connect in progress.
     */
    private Runnable pendingConnectRunnable;

    /**
     * Connect timeout, 10 s; the connectGatt paths arm it after the request is made.
     */
    private static final long CONNECTION_TIMEOUT = 10000L;
    private static final long AUTH_TIMEOUT = 10000L;
    /** 配对超时 */
    private static final long BOND_TIMEOUT = 30000L;
    /**
     * Gap, 500 ms, between closing the previous GATT or starting an attempt and the next
     * connectGatt.
     */
    private static final long CONNECT_SETTLE_DELAY = 500L;
    /**
     * Longest wait, 1.5 s, for a targeted scan to catch the target's advertisement before
     * connecting anyway.
     */
    private static final long MANUFACTURER_CAPTURE_TIMEOUT = 1500L;

    /** 请求的 MTU */
    private static final int REQUESTED_MTU = 512;

    /**
     * DIS read session counter. abortPendingDisReads bumps it, so DIS timeout and stall runnables
     * that captured an older value return without acting.
     */
    private int bleSessionId = 0;

    /** MAC → 广播厂商信息 */
    private final Map<String, AdvertisementManufacturer> scannedManufacturerCodes = new HashMap<>();
    /**
     * Advertisement values for the device being connected, copied from the map by
     * rememberConnectedManufacturer and written into the controller's version status by
     * applyScannedManufacturerCode.
     */
    private String connectedManufacturerCode;
    private String connectedSoftwareCode;
    private String connectedSoftwareVersion;
    private ScanCallback manufacturerCaptureCallback;
    private Runnable manufacturerCaptureTimeoutRunnable;
    /**
     * Capture session counter, bumped on start, finish and cancel; scan results and timeouts
     * carrying an older value are ignored, so each capture finishes at most once.
     */
    private int manufacturerCaptureSession;
    /**
     * Uptime at which the connect may begin, set to the capture start plus 500 ms. For example, a
     * capture started at 1000 ms gives 1500; an advert found at 1200 leaves a 300 ms wait, while a
     * timeout at 2500 gives max(0, -1000) = 0, so the connect is posted at once.
     */
    private long manufacturerCaptureConnectAt;

    /**
     * 23 is the default BLE ATT MTU. It changes only on a successful onMtuChanged and returns to
     * 23 on link loss.
     */
    private int negotiatedMtu = 23;

    /**
     * Null and already-registered listeners are ignored. The copy-on-write list lets a listener be
     * added or removed while onMtuChanged, onDescriptorWrite or send iterate; that running
     * iteration does not see the change.
     */
    public void addBluetoothMsgListener(BluetoothMsgListener listener){
        if(listener==null) return;
        if(!msgListener.contains(listener)){
            msgListener.add(listener);
        }
    }

    public void removeBluetoothMsgListener(BluetoothMsgListener listener){
        if(listener==null) return;
        msgListener.remove(listener);
    }

    /**
     * Double-checked locking: the unsynchronized first read keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static BluetoothDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothDeviceManager.class) {
                if (instance == null) {
                    instance = new BluetoothDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 必须在调用 startScan()/connectToDevice() 前调用
     */
    public void initialize(Context context) {
        // Keeps the application context, so the manager never holds an Activity. If the system has
        // no BluetoothManager, the adapter stays null and startScan later reports that Bluetooth
        // is unsupported.
        applicationContext = context.getApplicationContext();
        BluetoothManager bluetoothManager =
                (BluetoothManager) applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        registerBleStatusBroadcast();
    }

    /**
     * Unregisters both receivers only when initialize has stored a context.
     */
    public void unInitialize() {
        if (applicationContext != null) {
            unRegisterBleStatusBroadcast();
        }
    }


    /** 配对状态广播 */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing device extra gives null, which isTargetDevice rejects.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!isTargetDevice(device)) {
                return;
            }
            String action = intent.getAction();
            // For a pairing request, once the PIN is set the ordered broadcast is aborted, so
            // receivers with lower priority never get it; registration uses priority 1000 so this
            // receiver runs early.
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                if (applyPairPin(device, intent)) {
                    abortBroadcast();
                }
                return;
            }
            if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                return;
            }
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.ERROR);
            switch (bondState) {
                // Bonding in progress: the PIN is set again. The return value is ignored because
                // this is not a pairing-request intent, so applyPairPin returns false here anyway.
                case BluetoothDevice.BOND_BONDING:
                    BleLogs.i(TAG, "配对中 " + device.getAddress());
                    applyPairPin(device, intent);
                    break;
                // Bonded: setPairResult(true) schedules the delayed connectGatt. The 30 s bond
                // timeout may still be pending, but it returns because waitingForBond is now
                // false.
                case BluetoothDevice.BOND_BONDED:
                    BleLogs.i(TAG, "配对成功 " + device.getAddress());
                    waitingForBond = false;
                    setPairResult(true);
                    break;
                // Bond failed or removed. The connect attempt is failed only if this manager
                // started the bond, while the UI gets the pair result either way.
                case BluetoothDevice.BOND_NONE:
                    BleLogs.i(TAG, "配对失败 " + device.getAddress());
                    if (waitingForBond) {
                        waitingForBond = false;
                        isConnecting = false;
                        cancelConnectionTimeout();
                        notifyError("配对失败");
                    }
                    setPairResult(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 蓝牙状态广播
     */
    public final BroadcastReceiver bleStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        disconnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        BleLogs.i(TAG, "Bluetooth is turning OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if(callback!=null){
                            callback.onBluetoothAdapterEnabled();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        BleLogs.i(TAG, "Bluetooth is turning ON");
                        break;
                }
            }
        }
    };
    
    /**
     * 注册配对状态与蓝牙开关广播
     */
    private void registerBleStatusBroadcast() {
        // Both pairing actions share one receiver, so the PIN handling and bond tracking see the
        // same target check.
        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        bondFilter.setPriority(1000);
        applicationContext.registerReceiver(bondStateReceiver, bondFilter);
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        applicationContext.registerReceiver(bleStatusReceiver, stateFilter);
    }

    private void unRegisterBleStatusBroadcast() {
        applicationContext.unregisterReceiver(bondStateReceiver);
        applicationContext.unregisterReceiver(bleStatusReceiver);
    }

    
    /**
     * 设置蓝牙回调监听器
     */
    public void setBluetoothCallback(BluetoothStateListener callback) {
        this.callback = callback;
    }

    /**
     * 清除当前 Activity 注册的回调（防止已销毁页面仍接收广播）
     */
    public void clearBluetoothCallback(BluetoothStateListener callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    /** 扫描完成回调 */
    private final ScanCallback leScanCallback = new ScanCallback() {
        // Counts consecutive registration failures; any scan result resets it to zero.
        private int scanRetryCount = 0;

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            scanRetryCount = 0;
            if (result == null) return;
            BluetoothDevice device = result.getDevice();
            if (device == null) return;
            
            // Check permission before accessing device properties
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            
            // Results without an address are dropped before the manufacturer data is cached and
            // before the UI sees them.
            if (TextUtils.isEmpty(device.getAddress())) return;

            // Manufacturer data is cached for every device, named or not, so a later connect to
            // any scanned MAC can use it; only named devices are logged.
            cacheAdvertisementManufacturerCode(result);
            if (!TextUtils.isEmpty(device.getName())) {
                BleLogs.i(TAG, "扫描到设备：" + "name: " + device.getName() + "    address: " + device.getAddress() + "    Rssi: " + result.getRssi());
            }
            if(callback!=null){
                // The UI receives every result and decides which device to connect to.
                callback.scanResult(result);
            }
        }
        
        @Override
        public void onScanFailed(int errorCode) {
            isScanning = false;
            if(callback!=null){
                callback.currentScan(false);
            }
            if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED
                    && scanRetryCount < 3) {
                scanRetryCount++;
                BleLogs.w(TAG, "扫描注册失败，1秒后重试");
                mainHandler.postDelayed(() -> startScan(), 1000);
            } else if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                scanRetryCount = 0;
                notifyError("扫描失败，错误码: " + errorCode);
            } else {
                notifyError("扫描失败，错误码: " + errorCode);
            }
        }
    };

    /**
     * 蓝牙连接状态回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Logged on the GATT callback thread, then handled on the main handler, where the
            // other steps change the same flags.
            BleLogs.i(TAG, "onConnectionStateChange new state: " + getStateName(newState) + " status:" + status + "(" + getGattStatusDesc(status) + ")");
            // Handled on the main thread, where the other tasks change the same flags.
            mainHandler.post(() -> {
                if (gatt != bluetoothGatt) {
                    BleLogs.w(TAG, "忽略过期的 onConnectionStateChange");
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A connect event with a failing status is handled like a link loss, so it may
                    // lead to an automatic reconnect.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        BleLogs.e(TAG, "❌ 蓝牙连接失败 - GATT错误码: " + status + ", 原因: " + getGattStatusDesc(status));
                        isConnecting = false;
                        cancelConnectionTimeout();
                        handleLinkLost(status);
                        return;
                    }
                    BleLogs.i(TAG, "✅ 蓝牙连接成功 - 设备地址: " + (targetDevice != null ? targetDevice.getAddress() : "未知"));
                    // The advertisement values go into the controller's status as soon as the link
                    // is up, before the DIS read.
                    applyScannedManufacturerCode();
                    isConnecting = false;
                    cancelConnectionTimeout();
                    // Permission can be revoked during the attempt; the link is then torn down
                    // rather than left half open. The discoverServices call's result is not
                    // checked here, and its outcome arrives in onServicesDiscovered.
                    if (!hasConnectPermission()) {
                        notifyError("缺少蓝牙连接权限");
                        disconnect();
                        return;
                    }
                    BleLogs.i(TAG, "开始发现服务");
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    handleLinkLost(status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                negotiatedMtu = mtu;
                BleLogs.i(TAG, "MTU changed to: " + mtu);
            } else {
                BleLogs.e(TAG, "MTU 协商失败 status=" + status + " mtu=" + mtu);
            }

            for (BluetoothMsgListener listener : msgListener) {
                listener.onMtuChanged(mtu, status);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleLogs.i(TAG, "onServicesDiscovered status: " + status);
            mainHandler.post(() -> {
                if (gatt != bluetoothGatt) {
                    BleLogs.w(TAG, "忽略过期的 onServicesDiscovered");
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && mBleDeviceController != null) {
                    mBleDeviceController.servicesDiscovered(gatt);
                    if (mBleDeviceController.getNotifyCharacteristic() != null) {
                        startDisReadsThenNotify(gatt);
                    } else {
                        notifyError("蓝牙设备非法，请检查");
                        disconnect();
                    }
                } else {
                    BleLogs.e(TAG, "服务发现失败 status=" + status + " controller=" + (mBleDeviceController != null));
                    // A discovery failure is retried through a delayed reconnect while retryCount
                    // is below 5; this counter is shared with link-loss retries.
                    if (mBleDeviceController != null && targetDevice != null
                            && retryCount < 5) {
                        retryCount++;
                        disconnectAndReconnectDelay();
                    } else {
                        notifyError("连接失败");
                        disconnect();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is read on the callback thread, so the posted handler works with the bytes
            // this callback delivered.
            byte[] value = characteristic != null ? characteristic.getValue() : null;
            mainHandler.post(() -> handleDisCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (gatt != bluetoothGatt) {
                BleLogs.w(TAG, "忽略过期的 onDescriptorWrite");
                return;
            }
            BleLogs.i(TAG, "onDescriptorWrite status: " + status);
            UUID charUuid = descriptor != null && descriptor.getCharacteristic() != null
                    ? descriptor.getCharacteristic().getUuid() : null;
            if (mBleDeviceController != null
                    && mBleDeviceController.isOtaCharacteristic(charUuid)) {
                // The OTA branch clears the write-in-progress flag but leaves the main
                // write-descriptor timeout alone, because enableOtaNotification arms none.
                isGetWriteDescribing = false;
                boolean ok = status == BluetoothGatt.GATT_SUCCESS;
                BleLogs.i(TAG, "保镖 OTA Notify " + (ok ? "已启用" : "失败"));
                for (BluetoothMsgListener listener : msgListener) {
                    listener.onBaoBiaoOtaNotifyEnabled(ok);
                }
                return;
            }
            isGetWriteDescribing = false;
            cancelWriteDescriptorTimeout();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                startAuthentication();
            } else {
                BleLogs.e(TAG, "启用通知失败 status=" + status + "，主动重连");
                disconnectAndReconnectDelay();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called on the callback thread without posting. The controller is read into a local,
            // so a disconnect clearing the field between the null check and the call cannot cause
            // a null dereference.
            byte[] value = characteristic.getValue();
            IBleDeviceController controller = mBleDeviceController;
            if (controller == null) return;
            UUID charUuid = characteristic.getUuid();
            // Notifications from the OTA characteristic go to the OTA handler; all others are
            // protocol messages.
            if (controller.isOtaCharacteristic(charUuid)) {
                controller.onOtaReceive(value);
            } else {
                controller.onReceiveMsg(value);
            }
        }

    };

    /**
     * Read in connectToDevice, so a key set later only affects the next connection.
     */
    public void setTBoxKey(String key){
        this.tboxKey=key;
    }

    public void setPairPin(String pairPin){
        this.pairPin=pairPin;
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Preconditions are checked in order: initialized, adapter present and on, scan and
        // connect permissions on Android 12+, a location permission, then location services. Each
        // failure goes through notifyError, which only reaches the UI once a target device exists.
        if (applicationContext == null) {
            BleLogs.e(TAG, "扫描失败：未初始化，请先调用 initialize()");
            notifyError("蓝牙管理器未初始化");
            return;
        }
        if (bluetoothAdapter == null) {
            BleLogs.e(TAG, "扫描失败：蓝牙适配器为空");
            notifyError("设备不支持蓝牙");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            BleLogs.w(TAG, "扫描失败：蓝牙未开启");
            notifyError("蓝牙未开启，请先打开蓝牙");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                BleLogs.e(TAG, "扫描失败：缺少 BLUETOOTH_SCAN 权限");
                notifyError("缺少蓝牙扫描权限");
                return;
            }
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                BleLogs.e(TAG, "扫描失败：缺少 BLUETOOTH_CONNECT 权限");
                notifyError("缺少蓝牙连接权限");
                return;
            }
        }

        boolean hasFine = applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = applicationContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasFine && !hasCoarse) {
            BleLogs.e(TAG, "扫描失败：精准定位和模糊定位权限均未授予");
            notifyError("缺少定位权限");
            return;
        }

        LocationManager locationManager =
                (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled;
        // Android 9+ has a single location switch. Older versions require both the GPS and network
        // providers to be on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationEnabled = locationManager.isLocationEnabled();
        } else {
            locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (!locationEnabled) {
            BleLogs.e(TAG, "扫描失败：定位服务未开启");
            notifyError("请开启定位服务");
            return;
        }

        // No scan while any connect stage is active, including bonding, a queued reconnect, an
        // open GATT or a pending delayed connect.
        boolean hasPendingConnect = pendingConnectRunnable != null;
        if (isConnected || isConnecting || isAuthenticating || waitingForBond
                || autoReconnectScheduled || bluetoothGatt != null || hasPendingConnect) {
            BleLogs.i(TAG, "连接流程进行中，跳过本次扫描");
            return;
        }

        // Stops a scan still running with the same callback, because the platform rejects starting
        // a second scan with a callback that is already in use.
        if (bluetoothLeScanner != null) {
            try {
                bluetoothLeScanner.stopScan(leScanCallback);
            } catch (Exception e) {
                BleLogs.i(TAG, "停止残留扫描错误：" + e.getMessage());
            }
        }
        isScanning = false;

        // Bonded devices go to the UI first. If scanDevice returns true for one, the UI has taken
        // that device and no scan is started.
        List<BluetoothDevice> pairedList = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        for (BluetoothDevice pairedDevice : pairedList) {
            BleLogs.i(TAG, "已配对设备信息：" + "name: " + pairedDevice.getName() + "    address: " + pairedDevice.getAddress());
            if (callback != null && callback.scanDevice(pairedDevice)) {
                BleLogs.i(TAG, "已配对设备匹配成功，跳过扫描直接连接：" + "name: " + pairedDevice.getName() + "    address: " + pairedDevice.getAddress());
                return;
            }
        }

        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            isScanning = true;
            if(callback!=null){
                callback.currentScan(true);
            }
            // No filter, so every advertiser is reported; low-latency mode and all-matches
            // callbacks deliver each advert as it is seen.
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            bluetoothLeScanner.startScan(null, scanSettings, leScanCallback);
            BleLogs.i(TAG, "BLE 扫描已启动");
        } else {
            BleLogs.e(TAG, "扫描失败：无法获取蓝牙扫描器");
            notifyError("无法获取蓝牙扫描器");
        }
    }
    
    /**
     * 连接到指定设备
     */
    public void connectToDevice(BluetoothDevice device,String deviceType) {
        if (TextUtils.isEmpty(deviceType) || device == null) {
            notifyError("设备类型未知");
            return;
        }
        if (isConnecting) {
            BleLogs.w(TAG, "已在连接中，忽略本次 connectToDevice");
            return;
        }
        // A repeat request for the address whose GATT is still open is ignored; a different
        // address goes on and closes the old GATT below.
        if (bluetoothGatt != null && targetDevice != null
                && device.getAddress() != null
                && device.getAddress().equalsIgnoreCase(targetDevice.getAddress())) {
            BleLogs.i(TAG, "该设备连接尚未结束，忽略重复连接");
            return;
        }

        // The version fields are cleared on the old controller's status before that controller is
        // cleaned and dropped.
        clearDeviceVersion();

        if(mBleDeviceController!=null){
            mBleDeviceController.clean();
            mBleDeviceController=null;
        }
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    notifyError("缺少蓝牙连接权限");
                    return;
                }
            }

            BleLogs.i(TAG, "匹配设备类型: " + deviceType);
            mDeviceType=deviceType;
            // Unknown types leave the controller null and end with an error; the flags are not
            // touched.
            if(DEVICE_TYPE_D22.equalsIgnoreCase(deviceType)){
                mBleDeviceController = new BluetoothDeviceD22Controller();
            }else if(DEVICE_TYPE_BAOBIAO.equalsIgnoreCase(deviceType)){
                mBleDeviceController = new BluetoothDeviceBaoBiaoController();
            }else if(DEVICE_TYPE_IOT.equalsIgnoreCase(deviceType)){
                mBleDeviceController = new BluetoothDeviceIOTController();
            }

            if(mBleDeviceController==null){
                notifyError("设备类型未知");
                return;
            }

            BleLogs.i(TAG, "tboxKey: " + (TextUtils.isEmpty(tboxKey) ? "empty" : "******"));
            if (mBleDeviceController != null) {
                mBleDeviceController.setAesKey(tboxKey);
            }
            BleLogs.i(TAG, "开始连接设备: " + device.getAddress() + "   " + device.getName());
            
            // Every flag of the previous attempt is reset. Auto-reconnect is re-enabled, so a drop
            // during this attempt may be retried.
            isConnecting=true;
            isConnected = false;
            isAuthenticating = false;
            cancelAuthTimeout();
            waitingForBond = false;
            suppressAutoReconnect = false;
            autoReconnectScheduled = false;
            targetDevice=device;
            // Picks up any advertisement data cached for this MAC by earlier scans; the values are
            // cleared when nothing is cached.
            rememberConnectedManufacturer(device.getAddress());
            BleLogs.i(TAG, "广播厂商标识 manufacturerCode=" + connectedManufacturerCode
                    + " softwareCode=" + connectedSoftwareCode
                    + " softwareVersion=" + connectedSoftwareVersion);
            // The DIS session is invalidated and the old GATT is closed before a new one is
            // opened, so late callbacks from the old link fail the stale-gatt check.
            abortPendingDisReads();
            closeGattQuietly();

            // The actual connect is deferred; beginConnect runs later from the handler.
            scheduleConnectAfterManufacturerCode(device, deviceType);
        } catch (Exception e) {
            isConnecting = false;
            waitingForBond = false;
            BleLogs.e(TAG, "连接异常: " + e.getMessage());
            notifyError("连接失败");
        }
    }

    /**
     * 发起连接：D22 未配对时先配对，否则直接 connectGatt
     */
    private void beginConnect(BluetoothDevice device, String deviceType) {
        // Drops the call if the attempt was cancelled, or if the target changed while the connect
        // waited on the handler.
        if (!isConnecting || device == null || device != targetDevice) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext == null
                    || applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                isConnecting = false;
                notifyError("缺少蓝牙连接权限");
                return;
            }
        }
        try {
            // An unbonded D22 is bonded first. Success arrives as a bond broadcast, which leads
            // through setPairResult to disconnectAndReconnectDelay, and that does the connectGatt.
            if (DEVICE_TYPE_D22.equalsIgnoreCase(deviceType)
                    && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                waitingForBond = true;
                setupBondTimeout();
                boolean started = device.createBond();
                BleLogs.i(TAG, "D22设备先执行配对 " + started);
                // createBond returned false, so no broadcast will follow; the attempt fails here.
                if (!started) {
                    if (waitingForBond) {
                        waitingForBond = false;
                        isConnecting = false;
                        cancelConnectionTimeout();
                        notifyError("配对失败");
                    }
                }
                return;
            } else {
                // All other cases connect directly under the 10 s timeout; a null gatt means the
                // request was refused.
                setupConnectionTimeout();
                bluetoothGatt = connectGattLe(device);
                if (bluetoothGatt == null) {
                    isConnecting = false;
                    cancelConnectionTimeout();
                    notifyError("连接失败");
                }
            }
        } catch (SecurityException e) {
            waitingForBond = false;
            isConnecting = false;
            cancelConnectionTimeout();
            BleLogs.e(TAG, "发起连接被系统拒绝: " + e.getMessage());
            notifyError("连接失败");
        }
    }

    private boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return applicationContext != null
                && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Compares addresses without regard to case; it is false whenever no target is set.
     */
    private boolean isTargetDevice(BluetoothDevice device) {
        return device != null
                && targetDevice != null
                && device.getAddress() != null
                && device.getAddress().equalsIgnoreCase(targetDevice.getAddress());
    }

    /**
     * Sets the PIN only for D22 with a non-empty PIN. A pairing variant that is missing (ERROR) is
     * treated like the PIN variant. The return is true only for a pairing-request intent, so only
     * that broadcast gets aborted; for example, a bond-state intent sets the PIN and returns
     * false.
     */
    private boolean applyPairPin(BluetoothDevice device, Intent intent) {
        if (!DEVICE_TYPE_D22.equalsIgnoreCase(mDeviceType)
                || TextUtils.isEmpty(pairPin)
                || device == null
                || intent == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext == null
                    || applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                BleLogs.e(TAG, "填写配对 PIN 缺少 BLUETOOTH_CONNECT 权限");
                return false;
            }
        }
        int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                BluetoothDevice.ERROR);
        if (variant != BluetoothDevice.ERROR
                && variant != BluetoothDevice.PAIRING_VARIANT_PIN) {
            BleLogs.i(TAG, "当前配对方式不支持自动填写 PIN，variant=" + variant);
            return false;
        }
        try {
            BleLogs.i(TAG, "写入配对 PIN variant=" + variant);
            device.setPin(pairPin.getBytes(StandardCharsets.UTF_8));
            return BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction());
        } catch (SecurityException e) {
            BleLogs.e(TAG, "自动填写配对 PIN 被系统拒绝: " + e.getMessage());
            return false;
        }
    }

    private void closeGattQuietly() {
        // The field is cleared before closing, so callbacks already posted for the old object fail
        // the stale-gatt check. When the permission is missing, the old object is dropped without
        // being closed.
        BluetoothGatt old = bluetoothGatt;
        bluetoothGatt = null;
        if (old == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (applicationContext == null
                        || applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    BleLogs.e(TAG, "关闭 GATT 时缺少 BLUETOOTH_CONNECT 权限");
                    return;
                }
            }
            old.disconnect();
            old.close();
        } catch (SecurityException e) {
            BleLogs.e(TAG, "关闭 GATT 被系统拒绝: " + e.getMessage());
        }
    }

    private BluetoothGatt connectGattLe(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext == null
                    || applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                BleLogs.e(TAG, "connectGatt 缺少 BLUETOOTH_CONNECT 权限");
                return null;
            }
        }
        try {
            BleLogs.i(TAG, "Connecting to device  do connectGatt : "+device.getAddress());
            // autoConnect=false makes a direct connection attempt, and TRANSPORT_LE keeps a
            // dual-mode device on LE. A missing permission or a SecurityException returns null,
            // which callers treat as a failed connect.
            return device.connectGatt(applicationContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            BleLogs.e(TAG, "connectGatt 被系统拒绝: " + e.getMessage());
            return null;
        }
    }

    /**
     * Keeps one pending delayed connect at most, replacing any earlier one. The wrapper clears the
     * field before running the action, so the action may schedule the next connect itself, as
     * reconnect does through connectToDevice.
     */
    private void postConnect(long delayMs, Runnable action) {
        cancelPendingConnect();
        pendingConnectRunnable = () -> {
            pendingConnectRunnable = null;
            if (action != null) {
                action.run();
            }
        };
        mainHandler.postDelayed(pendingConnectRunnable, delayMs);
    }

    private void cancelPendingConnect() {
        if (pendingConnectRunnable != null) {
            mainHandler.removeCallbacks(pendingConnectRunnable);
            pendingConnectRunnable = null;
        }
    }

    /**
     * 先抓取广播厂商码再连接；无法抓取时直接连接
     */
    private void scheduleConnectAfterManufacturerCode(BluetoothDevice device, String deviceType) {
        // If an earlier scan already gave the manufacturer code, it only waits the 500 ms.
        // Otherwise a targeted scan runs for up to 1.5 s, and whichever ends it first, a matching
        // advert or the timeout, posts the connect.
        if (!TextUtils.isEmpty(connectedManufacturerCode)) {
            postConnect(CONNECT_SETTLE_DELAY, () -> beginConnect(device, deviceType));
            return;
        }

        manufacturerCaptureSession++;
        int session = manufacturerCaptureSession;
        manufacturerCaptureConnectAt = SystemClock.uptimeMillis() + CONNECT_SETTLE_DELAY;
        if (!startManufacturerCapture(device, session)) {
            BleLogs.i(TAG, "无法抓取广播厂商标识，直接连接");
            postConnect(CONNECT_SETTLE_DELAY, () -> beginConnect(device, deviceType));
            return;
        }

        BleLogs.i(TAG, "已配对设备未走扫描，开始抓取广播厂商标识");
        manufacturerCaptureTimeoutRunnable = () -> finishManufacturerCapture(session);
        mainHandler.postDelayed(manufacturerCaptureTimeoutRunnable, MANUFACTURER_CAPTURE_TIMEOUT);
    }

    /**
     * Starts a scan filtered to the target address and stops any earlier capture first. It stores
     * the scanner it uses, so stopManufacturerCapture and stopScan stop scans on the same object.
     * It returns false when the adapter, context, permission or scanner is missing, or when the
     * start throws.
     */
    private boolean startManufacturerCapture(BluetoothDevice device, int session) {
        if (device == null || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        if (applicationContext == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {
            BleLogs.e(TAG, "抓取厂商标识失败：缺少 BLUETOOTH_SCAN 权限");
            return false;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        bluetoothLeScanner = scanner;
        stopManufacturerCapture();
        manufacturerCaptureCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Every result is cached before the checks. A result from an old session or from
                // another device is ignored, and an advert without the code keeps the scan running
                // until the timeout.
                cacheAdvertisementManufacturerCode(result);
                if (session != manufacturerCaptureSession || result == null
                        || result.getDevice() == null
                        || TextUtils.isEmpty(result.getDevice().getAddress())) {
                    return;
                }
                if (targetDevice == null
                        || !result.getDevice().getAddress().equalsIgnoreCase(targetDevice.getAddress())) {
                    return;
                }
                rememberConnectedManufacturer(result.getDevice().getAddress());
                if (TextUtils.isEmpty(connectedManufacturerCode)) {
                    return;
                }
                BleLogs.i(TAG, "已抓取广播厂商标识 manufacturerCode=" + connectedManufacturerCode
                        + " softwareCode=" + connectedSoftwareCode
                        + " softwareVersion=" + connectedSoftwareVersion);
                finishManufacturerCapture(session);
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLogs.e(TAG, "厂商标识抓取扫描失败 errorCode=" + errorCode);
                finishManufacturerCapture(session);
            }
        };
        try {
            ScanFilter filter = new ScanFilter.Builder()
                    .setDeviceAddress(device.getAddress())
                    .build();
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            scanner.startScan(Collections.singletonList(filter), settings, manufacturerCaptureCallback);
            return true;
        } catch (Exception e) {
            BleLogs.e(TAG, "厂商标识抓取扫描启动失败: " + e.getMessage());
            manufacturerCaptureCallback = null;
            return false;
        }
    }

    /**
     * The session check lets only the first of advert, scan failure or timeout proceed, and the
     * bump makes every later call a no-op. The connect goes ahead even when no code was caught;
     * for example, a timeout at 1.5 s posts it with a delay of 0.
     */
    private void finishManufacturerCapture(int session) {
        if (session != manufacturerCaptureSession) {
            return;
        }
        manufacturerCaptureSession++;
        if (manufacturerCaptureTimeoutRunnable != null) {
            mainHandler.removeCallbacks(manufacturerCaptureTimeoutRunnable);
            manufacturerCaptureTimeoutRunnable = null;
        }
        stopManufacturerCapture();
        if (TextUtils.isEmpty(connectedManufacturerCode)) {
            BleLogs.w(TAG, "广播厂商标识抓取结束 manufacturerCode=null");
        }
        BluetoothDevice device = targetDevice;
        String deviceType = mDeviceType;
        if (!isConnecting || device == null) {
            return;
        }
        long delay = Math.max(0L, manufacturerCaptureConnectAt - SystemClock.uptimeMillis());
        postConnect(delay, () -> beginConnect(device, deviceType));
    }

    /**
     * Used by disconnect. The session bump turns any in-flight result or timeout into a no-op.
     */
    private void cancelManufacturerCapture() {
        manufacturerCaptureSession++;
        if (manufacturerCaptureTimeoutRunnable != null) {
            mainHandler.removeCallbacks(manufacturerCaptureTimeoutRunnable);
            manufacturerCaptureTimeoutRunnable = null;
        }
        stopManufacturerCapture();
    }

    private void stopManufacturerCapture() {
        // The field is cleared first, so a second call does nothing. stopScan is skipped when the
        // scan permission is missing or the adapter is off.
        ScanCallback callback = manufacturerCaptureCallback;
        manufacturerCaptureCallback = null;
        if (callback == null || bluetoothLeScanner == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && applicationContext != null
                    && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            bluetoothLeScanner.stopScan(callback);
        } catch (Exception e) {
            BleLogs.e(TAG, "停止厂商标识抓取扫描失败: " + e.getMessage());
        }
    }

    /**
     * Uses the connection-timeout slot, so setupConnectionTimeout and cancelConnectionTimeout also
     * replace or remove it. After 30 s it fails the attempt only if the bond is still pending.
     */
    private void setupBondTimeout() {
        cancelConnectionTimeout();
        connectionTimeoutRunnable = () -> {
            if (!waitingForBond) {
                return;
            }
            waitingForBond = false;
            isConnecting = false;
            BleLogs.w(TAG, "配对超时");
            notifyError("配对超时");
        };
        mainHandler.postDelayed(connectionTimeoutRunnable, BOND_TIMEOUT);
    }

    /**
     * Device and type are read before disconnect, which keeps the target but drops the controller.
     * After 1 s the whole connectToDevice path runs again, with the retry budget reset to 0.
     */
    public void reconnect() {
        BleLogs.i(TAG, "🔁 主动断开并释放资源，1秒后重连 BLE");
        BluetoothDevice device = targetDevice;
        String type = mDeviceType;
        suppressAutoReconnect = true;
        disconnect();
        if (device == null || TextUtils.isEmpty(type)) {
            suppressAutoReconnect = false;
            return;
        }
        retryCount = 0;
        postConnect(1000L, () -> {
            suppressAutoReconnect = false;
            BleLogs.i(TAG, "🔁 开始主动重连 BLE - 设备: " + device.getAddress() + " 类型: " + type);
            connectToDevice(device, type);
        });
    }

    /**
     * 断开后延迟再 connectGatt
     */
    private void disconnectAndReconnectDelay() {
        if (autoReconnectScheduled) {
            BleLogs.i(TAG, "已有重连任务，跳过重复调度");
            return;
        }
        if (!hasConnectPermission()) {
            isConnecting = false;
            notifyError("缺少蓝牙连接权限");
            return;
        }
        if (mBleDeviceController == null || targetDevice == null) {
            BleLogs.w(TAG, "controller 已释放，不再自动重连");
            notifyError("连接失败");
            disconnect();
            return;
        }
        // Setting both flags before the GATT is closed makes the disconnect event from that close
        // skip handleLinkLost's own retry.
        autoReconnectScheduled = true;
        suppressAutoReconnect = true;
        BleLogs.i(TAG, "正在尝试重新连接");
        abortPendingDisReads();
        closeGattQuietly();
        isScanning = false;
        isConnected = false;
        isConnecting = true;
        waitingForBond = false;
        postConnect(CONNECT_SETTLE_DELAY, () -> {
            autoReconnectScheduled = false;
            suppressAutoReconnect = false;
            // Disconnect may have released the controller during the wait; the reconnect is then
            // dropped.
            if (targetDevice == null || mBleDeviceController == null) {
                isConnecting = false;
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (applicationContext == null
                        || applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    isConnecting = false;
                    notifyError("缺少蓝牙连接权限");
                    return;
                }
            }
            try {
                setupConnectionTimeout();
                bluetoothGatt = connectGattLe(targetDevice);
                if (bluetoothGatt == null) {
                    isConnecting = false;
                    cancelConnectionTimeout();
                    notifyError("连接失败");
                }
            } catch (SecurityException e) {
                isConnecting = false;
                BleLogs.e(TAG, "重连 connectGatt 失败: " + e.getMessage());
                notifyError("连接失败");
            }
        });
    }

    /**
     * 链路断开：未被抑制时按重试次数自动重连，超过上限则断开并通知失败
     */
    private void handleLinkLost(int status) {
        abortPendingDisReads();
        boolean hadGattLive = isConnected;
        isConnected = false;
        negotiatedMtu = 23;
        String reason = getDisconnectReason(status);
        BleLogs.i(TAG, "🔌 蓝牙已断开连接 - 设备地址: "
                + (targetDevice != null ? targetDevice.getAddress() : "未知")
                + ", 原因: " + reason);

        if (hadGattLive) {
            notifyDeviceDisconnected();
        }

        // With the adapter off no retry can work, so the budget is used up at once.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            retryCount = 5;
        }

        // The drop was caused by this manager, or a reconnect is already queued, so no further
        // action is taken.
        if (suppressAutoReconnect || autoReconnectScheduled) {
            BleLogs.i(TAG, "🛑 主动断开或已安排重连，跳过自动重连");
            return;
        }

        boolean canAutoReconnect = targetDevice != null
                && mBleDeviceController != null
                && retryCount < 5;
        if (canAutoReconnect) {
            retryCount++;
            // The UI is shown the busy state while the retry waits.
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.currentScan(true);
                }
            });
            disconnectAndReconnectDelay();
            BleLogs.w(TAG, "🔄 尝试重新连接 - 第" + retryCount + "次 (最多5次)");
        } else {
            if (retryCount >= 5) {
                BleLogs.e(TAG, "❌ 重连次数已达上限(" + retryCount + "次)，停止重连");
            }
            disconnect();
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onConnectionFailed(targetDevice,
                            "设备断开连接 - " + reason);
                }
            });
        }
    }

    /**
     * Only the Software Revision characteristic of the Device Information service is read.
     */
    private static final UUID UUID_DIS_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    /** DIS READ 最多等待 3s */
    private static final long DIS_READ_TIMEOUT = 3000L;
    private static final long WRITE_DESCRIPTOR_TIMEOUT = 3000L;

    /**
     * Queue of DIS characteristics still to read.
     */
    private final List<UUID> pendingDisReads = new ArrayList<>();
    /**
     * disReadFinished stops new reads. disReadOutstanding marks a read accepted by the stack but
     * not answered yet. enableNotifyAfterOutstandingRead defers the CCCD write until that answer,
     * because Android runs one GATT operation at a time and rejects a second one.
     */
    private volatile boolean disReadFinished = false;
    private volatile boolean disReadOutstanding = false;
    private volatile boolean enableNotifyAfterOutstandingRead = false;
    private Runnable disReadTimeoutRunnable;
    private Runnable disReadStallRunnable;

    /**
     * Resets the DIS state, queues the one characteristic, and arms a 3 s timeout tied to the
     * current session. If no read could be started, notify setup begins at once.
     */
    private void startDisReadsThenNotify(BluetoothGatt gatt) {
        disReadFinished = false;
        disReadOutstanding = false;
        enableNotifyAfterOutstandingRead = false;
        pendingDisReads.clear();
        pendingDisReads.add(UUID_SOFTWARE_REVISION);
        cancelDisReadTimeout();
        final int session = bleSessionId;
        disReadTimeoutRunnable = () -> {
            if (session != bleSessionId) {
                return;
            }
            finishDisReadAndEnableNotify("超时，跳过剩余 DIS 读取");
        };
        mainHandler.postDelayed(disReadTimeoutRunnable, DIS_READ_TIMEOUT);
        if (!readNextDisCharacteristic(gatt)) {
            finishDisReadAndEnableNotify("无 DIS 服务或特征");
        }
    }

    /**
     * Takes entries off the queue until the stack accepts a read, skipping characteristics that
     * are missing or that it refuses. It returns false when nothing is outstanding: no gatt, reads
     * finished, missing permission, no DIS service, or queue drained.
     */
    private boolean readNextDisCharacteristic(BluetoothGatt gatt) {
        if (gatt == null || disReadFinished) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && applicationContext != null
                && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
            BleLogs.e(TAG, "DIS 读取缺少 BLUETOOTH_CONNECT 权限");
            return false;
        }
        BluetoothGattService service = gatt.getService(UUID_DIS_SERVICE);
        if (service == null) {
            BleLogs.w(TAG, "设备无 Device Information 服务(0x180A)，跳过版本读取");
            pendingDisReads.clear();
            return false;
        }
        while (!pendingDisReads.isEmpty()) {
            UUID uuid = pendingDisReads.remove(0);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic == null) {
                BleLogs.w(TAG, "DIS 特征不存在: " + disUuidLabel(uuid));
                continue;
            }
            if (gatt.readCharacteristic(characteristic)) {
                disReadOutstanding = true;
                BleLogs.i(TAG, "开始读取 DIS: " + disUuidLabel(uuid));
                return true;
            }
            BleLogs.e(TAG, "DIS 读取发起失败: " + disUuidLabel(uuid));
        }
        return false;
    }

    /**
     * Ignores reads of other characteristics and reads from a closed gatt. A successful value is
     * stored; then either the deferred notify setup runs, or the next queued read starts, or the
     * DIS phase ends.
     */
    private void handleDisCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            byte[] value, int status) {
        UUID uuid = characteristic != null ? characteristic.getUuid() : null;
        if (!isDisCharacteristic(uuid)) {
            return;
        }
        if (gatt != bluetoothGatt) {
            BleLogs.w(TAG, "忽略过期的 DIS 读取回调");
            return;
        }
        disReadOutstanding = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            String text = parseDisString(value);
            BleLogs.i(TAG, "DIS 读取成功 " + disUuidLabel(uuid) + " = " + text);
            storeDisValue(uuid, text);
        } else {
            BleLogs.e(TAG, "DIS 读取失败 " + disUuidLabel(uuid) + " status=" + status);
        }
        if (enableNotifyAfterOutstandingRead) {
            enableNotifyAfterOutstandingRead = false;
            cancelDisReadStall();
            BleLogs.i(TAG, "DIS READ 已结束，继续启用通知");
            enableNotifyIfReady();
            return;
        }
        if (disReadFinished) {
            return;
        }
        if (!readNextDisCharacteristic(gatt)) {
            finishDisReadAndEnableNotify("DIS 读取完成");
        }
    }

    /**
     * 停止继续发起新 READ；若仍有 READ 未回调，推迟 NOTIFY
     */
    private void finishDisReadAndEnableNotify(String reason) {
        if (disReadFinished) {
            return;
        }
        disReadFinished = true;
        pendingDisReads.clear();
        cancelDisReadTimeout();
        BleLogs.i(TAG, "DIS 读取结束: " + reason);
        applyScannedManufacturerCode();
        if (mBleDeviceController != null) {
            BleCmdStatus st = mBleDeviceController.getBleStatus();
            BleDeviceVersion ver = st != null ? st.bleDeviceVersion : null;
            if (ver != null) {
                BleLogs.i(TAG, "DIS 抓取结果 software(0x2A28)=" + ver.softwareRevision
                        + " manufacturerCode=" + ver.manufacturerCode
                        + " softwareCode=" + ver.softwareCode
                        + " softwareVersion=" + ver.softwareVersion);
            }
        }
        if (disReadOutstanding) {
            enableNotifyAfterOutstandingRead = true;
            BleLogs.w(TAG, "DIS 已结束但 READ 未回调，推迟启用通知以免抢占 GATT");
            scheduleDisReadStallReconnect();
            return;
        }
        enableNotifyIfReady();
    }

    /**
     * Does nothing once the gatt has been released, for example by a disconnect during the DIS
     * phase.
     */
    private void enableNotifyIfReady() {
        if (bluetoothGatt == null) {
            BleLogs.w(TAG, "跳过启用通知：gatt 已释放");
            return;
        }
        if (mBleDeviceController != null && mBleDeviceController.getNotifyCharacteristic() != null) {
            BleLogs.i(TAG, "开始启用通知");
            enableNotification(mBleDeviceController.getNotifyCharacteristic(), true);
        }
    }

    /**
     * Bumping the session voids the DIS timeout and stall runnables, and the finished flag stops
     * late read callbacks from starting more reads or enabling notify.
     */
    private void abortPendingDisReads() {
        bleSessionId++;
        cancelDisReadTimeout();
        cancelDisReadStall();
        pendingDisReads.clear();
        disReadOutstanding = false;
        enableNotifyAfterOutstandingRead = false;
        disReadFinished = true;
    }

    /**
     * After 3 s, if the deferred read has still not answered in the same session, a reconnect is
     * started.
     */
    private void scheduleDisReadStallReconnect() {
        cancelDisReadStall();
        final int session = bleSessionId;
        disReadStallRunnable = () -> {
            disReadStallRunnable = null;
            if (session != bleSessionId || !enableNotifyAfterOutstandingRead) {
                return;
            }
            enableNotifyAfterOutstandingRead = false;
            BleLogs.w(TAG, "DIS READ 仍未回调，主动重连");
            disconnectAndReconnectDelay();
        };
        mainHandler.postDelayed(disReadStallRunnable, 3000L);
    }

    private void cancelDisReadStall() {
        if (disReadStallRunnable != null) {
            mainHandler.removeCallbacks(disReadStallRunnable);
            disReadStallRunnable = null;
        }
    }

    /**
     * Creates the version object when it is missing and fills in the software revision only.
     */
    private void storeDisValue(UUID uuid, String text) {
        if (mBleDeviceController == null) {
            return;
        }
        BleCmdStatus st = mBleDeviceController.getBleStatus();
        if (st == null) {
            return;
        }
        if (st.bleDeviceVersion == null) {
            st.bleDeviceVersion = new BleDeviceVersion();
        }
        if (UUID_SOFTWARE_REVISION.equals(uuid)) {
            st.bleDeviceVersion.softwareRevision = text;
        }
    }

    private static boolean isDisCharacteristic(UUID uuid) {
        return UUID_SOFTWARE_REVISION.equals(uuid);
    }

    private static String disUuidLabel(UUID uuid) {
        if (UUID_SOFTWARE_REVISION.equals(uuid)) {
            return "0x2A28 Software Revision";
        }
        return uuid != null ? uuid.toString() : "null";
    }

    /**
     * Trailing zero bytes are trimmed before the UTF-8 decode and a whitespace trim. For example,
     * the bytes of "1.2" followed by two zeros give "1.2"; null or empty input gives "".
     */
    private static String parseDisString(byte[] value) {
        if (value == null || value.length == 0) {
            return "";
        }
        int end = value.length;
        while (end > 0 && value[end - 1] == 0) {
            end--;
        }
        return new String(value, 0, end, StandardCharsets.UTF_8).trim();
    }

    private void cancelDisReadTimeout() {
        if (disReadTimeoutRunnable != null) {
            mainHandler.removeCallbacks(disReadTimeoutRunnable);
            disReadTimeoutRunnable = null;
        }
    }

    /**
     * Only adverts that have a manufacturer code and an address are cached, keyed by upper-case
     * MAC; a newer advert replaces the entry.
     */
    private void cacheAdvertisementManufacturerCode(ScanResult result) {
        AdvertisementManufacturer info = parseAdvertisementManufacturer(result);
        if (info == null
                || TextUtils.isEmpty(info.code)
                || result.getDevice() == null
                || TextUtils.isEmpty(result.getDevice().getAddress())) {
            return;
        }
        scannedManufacturerCodes.put(result.getDevice().getAddress().toUpperCase(Locale.US), info);
    }

    /**
     * With no cached entry all three values are cleared, so values from a previously connected
     * device cannot carry over.
     */
    private void rememberConnectedManufacturer(String mac) {
        AdvertisementManufacturer info = TextUtils.isEmpty(mac)
                ? null
                : scannedManufacturerCodes.get(mac.toUpperCase(Locale.US));
        if (info == null) {
            connectedManufacturerCode = null;
            connectedSoftwareCode = null;
            connectedSoftwareVersion = null;
            return;
        }
        connectedManufacturerCode = info.code;
        connectedSoftwareCode = info.softwareCode;
        connectedSoftwareVersion = info.softwareVersion;
    }

    /** 从 ADV/SCAN_RSP Manufacturer Specific Data 中解析厂商码与软件编码/版本 */
    private static AdvertisementManufacturer parseAdvertisementManufacturer(ScanResult result) {
        if (result == null || result.getScanRecord() == null || result.getDevice() == null) {
            return null;
        }
        byte[] record = result.getScanRecord().getBytes();
        String manufacturerAdHex = extractManufacturerAdHex(record);
        if (TextUtils.isEmpty(manufacturerAdHex)) {
            return null;
        }
        String mac = result.getDevice().getAddress();
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        String reversedMac = mac.replace(":", "").toUpperCase(Locale.US);
        String source = manufacturerAdHex.toUpperCase(Locale.US);
        int macIndex = source.indexOf(reversedMac);
        if (macIndex < 0 || macIndex + reversedMac.length() > source.length()) {
            return null;
        }
        // MAC 之后依次为：厂商码(4 位 hex)、软件编码(4 位 hex)、版本号(2 位 hex)
        int vendorCodeStart = macIndex + reversedMac.length();
        int vendorCodeEnd = vendorCodeStart + 4;
        if (vendorCodeEnd > source.length()) {
            return null;
        }
        String manufacturerCode = source.substring(vendorCodeStart, vendorCodeEnd);
        String softwareCode = null;
        String softwareVersion = null;
        if (carriesAdvertisementSoftware(manufacturerCode)) {
            int softwareCodeStart = vendorCodeEnd;
            int softwareCodeEnd = softwareCodeStart + 4;
            int softwareVersionEnd = softwareCodeEnd + 2;
            if (softwareVersionEnd <= source.length()) {
                softwareCode = source.substring(softwareCodeStart, softwareCodeEnd);
                softwareVersion = source.substring(softwareCodeEnd, softwareVersionEnd);
            }
        }
        return new AdvertisementManufacturer(manufacturerCode, softwareCode, softwareVersion);
    }

    /**
     * Walks the AD structures, each one a length byte followed by a type byte and data, where the
     * length covers type plus data. It returns the data of the first type 0xFF
     * (manufacturer-specific) structure, clipped to the record end. Example: 02 01 06 05 FF 01 02
     * 03 04 skips the first structure and returns bytes 5 to 8. A zero length stops the walk.
     */
    private static String extractManufacturerAdHex(byte[] record) {
        if (record == null || record.length == 0) {
            return "";
        }
        int index = 0;
        while (index < record.length) {
            int len = record[index] & 0xFF;
            if (len == 0 || index + 1 >= record.length) {
                break;
            }
            int type = record[index + 1] & 0xFF;
            if (type == 0xFF) {
                int dataStart = index + 2;
                int dataEnd = Math.min(index + len + 1, record.length);
                if (dataStart >= dataEnd) {
                    return "";
                }
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(record, dataStart, data, 0, data.length);
                return ByteUtils.bytesToHexString(data);
            }
            index += len + 1;
        }
        return "";
    }

    /** 将广播中抓取的厂商码、软件编码和版本号写入 bleDeviceVersion */
    private void applyScannedManufacturerCode() {
        if (TextUtils.isEmpty(connectedManufacturerCode) || mBleDeviceController == null) {
            return;
        }
        BleCmdStatus st = mBleDeviceController.getBleStatus();
        if (st == null) {
            return;
        }
        if (st.bleDeviceVersion == null) {
            st.bleDeviceVersion = new BleDeviceVersion();
        }
        st.bleDeviceVersion.manufacturerCode = connectedManufacturerCode;
        if (carriesAdvertisementSoftware(st.bleDeviceVersion.manufacturerCode)) {
            st.bleDeviceVersion.softwareCode = connectedSoftwareCode;
            st.bleDeviceVersion.softwareVersion = connectedSoftwareVersion;
            if (TextUtils.isEmpty(st.bleDeviceVersion.softwareCode)
                    || TextUtils.isEmpty(st.bleDeviceVersion.softwareVersion)) {
                BleLogs.w(TAG, connectedManufacturerCode + " 广播在厂商标识后不足 8 位，未写入软件编码和版本号");
            }
        } else {
            st.bleDeviceVersion.softwareCode = null;
            st.bleDeviceVersion.softwareVersion = null;
        }
        BleLogs.i(TAG, "已写入 BleDeviceVersion.manufacturerCode=" + connectedManufacturerCode
                + " softwareCode=" + st.bleDeviceVersion.softwareCode
                + " softwareVersion=" + st.bleDeviceVersion.softwareVersion);
    }

    /**
     * Only these two manufacturer codes are followed by software code and version fields in the
     * advert.
     */
    private static boolean carriesAdvertisementSoftware(String manufacturerCode) {
        return "4242".equals(manufacturerCode) || "FE02".equals(manufacturerCode);
    }

    /**
     * Holder for one advert's values. softwareCode and softwareVersion are null when the code
     * carries no software fields or when the advert ends too soon.
     */
    public static final class AdvertisementManufacturer {
        final String code;
        final String softwareCode;
        final String softwareVersion;

        public AdvertisementManufacturer(String code, String softwareCode, String softwareVersion) {
            this.code = code;
            this.softwareCode = softwareCode;
            this.softwareVersion = softwareVersion;
        }
    }

    /** 重连前清空设备版本相关字段，避免上一次连接的旧值残留 */
    public void clearDeviceVersion() {
        if (mBleDeviceController == null) {
            return;
        }
        BleCmdStatus st = mBleDeviceController.getBleStatus();
        if (st == null) {
            return;
        }
        if (st.bleDeviceVersion == null) {
            st.bleDeviceVersion = new BleDeviceVersion();
        }
        st.bleDeviceVersion.softwareRevision = null;
        st.bleDeviceVersion.manufacturerCode = null;
        st.bleDeviceVersion.softwareCode = null;
        st.bleDeviceVersion.softwareVersion = null;
        BleLogs.i(TAG, "已清空设备版本信息（software/manufacturerCode/softwareCode/softwareVersion），等待重连后重新赋值");
    }

    /**
     * gatt 通知开启，用于后续设备与手机的数据传输交互
     */
    public void enableNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Turns on local notification routing, then writes the CCCD on the device. A write the
        // stack accepts arms the 3 s timeout, and the answer in onDescriptorWrite moves on to
        // authentication. A rejected write reconnects, and a missing CCCD only reports an error.
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        
        // Check permission before using Bluetooth
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            BleLogs.i(TAG, "启用通知，发送configuration uuid");
            descriptor.setValue(enabled ? 
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            boolean wrote = bluetoothGatt.writeDescriptor(descriptor);
            BleLogs.i(TAG, "writeDescriptor 返回=" + wrote);
            if (!wrote) {
                isGetWriteDescribing = false;
                cancelWriteDescriptorTimeout();
                BleLogs.e(TAG, "writeDescriptor 失败，主动重连");
                disconnectAndReconnectDelay();
            } else if (enabled) {
                setupWriteDescriptor();
            }
        } else {
            BleLogs.e(TAG, "启用通知，发送configuration uuid失败");
            notifyError("蓝牙设备异常，请检查");
        }
    }

    /**
     * 开始鉴权流程
     */
    private void startAuthentication() {
        // Runs once per attempt because of the isAuthenticating guard, and needs the message
        // characteristic. It arms the 10 s timeout and sends the controller's auth packet. The
        // phase ends through notifyAuthCompletion or the timeout.
        if(mBleDeviceController==null){
            return;
        }
        if (!isAuthenticating && mBleDeviceController.getMsgCharacteristic() != null) {
            BleLogs.i(TAG, "Starting authentication...");
            isAuthenticating = true;
            setupAuthTimeout();
            send(mBleDeviceController.getAuthPkg(),"鉴权");
        }
    }
    
    /**
     * Writes to the controller's message characteristic with whatever write type that
     * characteristic has. When the stack rejects the write, every listener gets
     * downwardResult(false, -1) and the controller's current command is reset; an accepted write
     * reports nothing here.
     */
    public void send(byte[] bytes, String msg){
        if(bytes == null || mBleDeviceController==null){
            return;
        }
        if(bluetoothGatt==null){
            return;
        }
        mBleDeviceController.getMsgCharacteristic().setValue(bytes);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
            if(applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
                return;
            }
        }
        boolean writeResult = bluetoothGatt.writeCharacteristic(mBleDeviceController.getMsgCharacteristic());
        BleLogs.e(TAG,msg+"写入数据:"+ BluetoothTools.bytesToHexString(bytes)+(writeResult ? "成功" : "失败"));
        if(!writeResult){
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, -1);
            }
            if (mBleDeviceController!=null){
                mBleDeviceController.resetCmd();
            }
        }
    }

    /**
     * 保镖 OTA 写入
     *
     * @param bytes ota 指令二进制数据
     * @param msg   操作描述
     * @return 是否成功提交写入
     */
    public boolean sendOta(byte[] bytes, String msg) {
        // Uses write-without-response when the characteristic offers it and a normal write
        // otherwise. The return only says whether the stack queued the write.
        if (bytes == null || mBleDeviceController == null || bluetoothGatt == null) {
            BleLogs.e(TAG, msg + " OTA 写入失败：未连接");
            return false;
        }
        BluetoothGattCharacteristic otaChar = mBleDeviceController.getOtaCharacteristic();
        if (otaChar == null) {
            BleLogs.e(TAG, msg + " OTA 写入失败：未发现 0x2001");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        otaChar.setValue(bytes);
        if ((otaChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            otaChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else {
            otaChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        boolean writeResult = bluetoothGatt.writeCharacteristic(otaChar);
        BleLogs.i(TAG, msg + " OTA写入:" + BluetoothTools.bytesToHexString(bytes)
                + (writeResult ? "成功" : "失败"));
        return writeResult;
    }

    /**
     * 保镖 OTA 请求 MTU
     */
    public boolean requestOtaMtu(int mtu) {
        if (bluetoothGatt == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        BleLogs.i(TAG, "保镖OTA requestMtu=" + mtu);
        return bluetoothGatt.requestMtu(mtu);
    }

    public int getNegotiatedMtu() {
        return negotiatedMtu;
    }

    public boolean hasOtaCharacteristic() {
        return mBleDeviceController != null
                && mBleDeviceController.getOtaCharacteristic() != null;
    }

    /**
     * 启用保镖 OTA 通知
     */
    public boolean enableOtaNotification() {
        if (mBleDeviceController == null) {
            return false;
        }
        BluetoothGattCharacteristic otaChar = mBleDeviceController.getOtaCharacteristic();
        if (bluetoothGatt == null || otaChar == null) {
            BleLogs.e(TAG, "启用 OTA 通知失败：特征为空");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        bluetoothGatt.setCharacteristicNotification(otaChar, true);
        BluetoothGattDescriptor descriptor =
                otaChar.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor == null) {
            BleLogs.e(TAG, "启用 OTA 通知失败：无 CCCD");
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean wrote = bluetoothGatt.writeDescriptor(descriptor);
        BleLogs.i(TAG, "启用 OTA Notify writeDescriptor=" + wrote);
        return wrote;
    }
    
    // Status methods
    public boolean isConnected() { return isConnected; }
    public boolean isScanning() { return isScanning; }
    /**
     * Reports true while a scan runs as well as during a connect attempt.
     */
    public boolean isConnecting() { return isScanning || isConnecting; }
    public BluetoothDevice getTargetDevice() { return targetDevice; }
    /**
     * A non-empty key from the controller takes precedence over the stored tboxKey.
     */
    public String getAesKey() {
        if(mBleDeviceController!=null&&!TextUtils.isEmpty(mBleDeviceController.getAesKey())){
            return mBleDeviceController.getAesKey();
        }
        return tboxKey;
    }
    
    /**
     * 设置配对结果
     * @param isPairSuccess true成功 false失败
     */
    public void setPairResult(boolean isPairSuccess){
        BleLogs.i(TAG, "配对结果："+isPairSuccess);
        BleLogs.i(TAG, "发起配对重连");
        if (isPairSuccess) {
            disconnectAndReconnectDelay();
        }
        mainHandler.post(() -> {
            if(callback!=null){
                callback.setPairResult(isPairSuccess);
            }
        });
    }
    
    /**
     * 连接超时设置
     */
    public void setupConnectionTimeout() {
        BleLogs.i(TAG, "设置连接超时");
        cancelConnectionTimeout();
        connectionTimeoutRunnable = () -> {
            if (isConnecting) {
                BleLogs.w(TAG, "Connection timeout");
                notifyError("连接失败");
                disconnect();
            }
        };
        mainHandler.postDelayed(connectionTimeoutRunnable, CONNECTION_TIMEOUT);
    }

    /**
     * Arms the 3 s wait for the CCCD answer. If the flag is still set when it fires, the
     * connection is rebuilt through a delayed reconnect.
     */
    public void setupWriteDescriptor() {
        BleLogs.i(TAG, "通知通道获取超时设置");
        isGetWriteDescribing=true;
        cancelWriteDescriptorTimeout();
        writeDescriptorTimeoutRunnable = () -> {
            writeDescriptorTimeoutRunnable = null;
            if (!isGetWriteDescribing) {
                return;
            }
            isGetWriteDescribing = false;
            BleLogs.e(TAG, "通知通道开启超时，主动重连");
            disconnectAndReconnectDelay();
        };
        mainHandler.postDelayed(writeDescriptorTimeoutRunnable, WRITE_DESCRIPTOR_TIMEOUT);
    }
    
    /**
     * 鉴权超时设置
     */
    public void setupAuthTimeout() {
        BleLogs.i(TAG, "设置鉴权超时");
        cancelAuthTimeout();
        authTimeoutRunnable = () -> {
            if (isAuthenticating) {
                BleLogs.w(TAG, "Authentication timeout");
                isAuthenticating = false;
                notifyAuthCompletion(false, "鉴权超时");
            }
        };
        mainHandler.postDelayed(authTimeoutRunnable, AUTH_TIMEOUT);
    }

    /** 保持鉴权状态并重新计时鉴权超时 */
    public void keepAuthenticating() {
        isAuthenticating=true;
        setupAuthTimeout();
    }

    /**
     * Removes a pending runnable; calling it again, or when none is pending, has no effect.
     */
    public void cancelConnectionTimeout() {
        if (connectionTimeoutRunnable != null) {
            mainHandler.removeCallbacks(connectionTimeoutRunnable);
        }
    }
    
    public void cancelAuthTimeout() {
        if (authTimeoutRunnable != null) {
            mainHandler.removeCallbacks(authTimeoutRunnable);
        }
    }

    private void cancelWriteDescriptorTimeout() {
        if (writeDescriptorTimeoutRunnable != null) {
            mainHandler.removeCallbacks(writeDescriptorTimeoutRunnable);
            writeDescriptorTimeoutRunnable = null;
        }
    }
    
    /**
     * 错误通知
     */
    public void notifyError(String errorMessage) {
        BleLogs.i(TAG, "报错："+errorMessage);
        mainHandler.post(() -> {
            if (callback != null&&targetDevice!=null) {
                callback.onConnectionFailed(targetDevice,errorMessage);
            }
        });
    }
    
    /**
     * 鉴权完成通知
     */
    public void notifyAuthCompletion(boolean connected,String msg) {
        BleLogs.i(TAG, "鉴权结果："+connected);
        isAuthenticating=false;
        isConnecting=false;
        isConnected =connected;
        retryCount=0; // Reset retry count
        
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onAuthenticationCompleted(connected,msg);
            }
        });
    }

    private void notifyDeviceDisconnected() {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDeviceDisconnected(targetDevice);
            }
        });
    }
    
    /**
     * 停止扫描
     */
    public void stopScan() {
        if (bluetoothLeScanner == null) {
            isScanning = false;
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (applicationContext != null
                        && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED
                        && applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    isScanning = false;
                    return;
                }
            }
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Log.d(TAG, "stopScan");
                bluetoothLeScanner.stopScan(leScanCallback);
            }
        } catch (Exception e) {
            BleLogs.e(TAG, "Failed to stop scan " + e.getMessage());
        }
        boolean wasScanning = isScanning;
        isScanning = false;
        if (wasScanning && callback != null) {
            callback.currentScan(false);
        }
        BleLogs.i(TAG, "BLE scanning stopped");
    }
    /**
     * Disconnects after 2 s, and only when authenticated. The runnable is not stored, so nothing
     * here can cancel it.
     */
    public void unbind(){
        if(isConnected){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disconnect();
                }
            },2000);
        }
    }
    
    /**
     * 断开连接
     */
    public void disconnect() {
        BleLogs.writeLogWithStack(TAG, "🔌 请求断开蓝牙连接 - 原因: " + (isConnected ? "正常断开" : "当前未连接"));
        try {
            BleLogs.i(TAG, "Disconnect requested");
            // Set before the GATT closes, so the resulting drop is not answered with an automatic
            // reconnect.
            suppressAutoReconnect = true;
            waitingForBond = false;
            autoReconnectScheduled = false;

            cancelPendingConnect();
            cancelManufacturerCapture();
            abortPendingDisReads();
            closeGattQuietly();
            BleLogs.i(TAG, "✅ GATT资源已释放");

            cancelConnectionTimeout();
            cancelAuthTimeout();
            cancelWriteDescriptorTimeout();
            cancelDisReadTimeout();
            pendingDisReads.clear();
            disReadFinished = false;
            connectedManufacturerCode = null;
            connectedSoftwareCode = null;
            connectedSoftwareVersion = null;

            retryCount = 0;

            isConnecting = false;
            isAuthenticating = false;
            isConnected = false;
            isGetWriteDescribing = false;

            clearDeviceVersion();
            stopScan();

            if (mBleDeviceController != null) {
                mBleDeviceController.clean();
                mBleDeviceController = null;
            }
            BleLogs.i(TAG, "✅ 蓝牙状态已重置完成");

            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onDeviceDisconnected(targetDevice);
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
            BleLogs.e(TAG, "❌ Disconnect error: " + e.getMessage());
        }
    }
    
    /**
     * 清除设备连接状态，释放资源
     */
    public void cleanup() {
        BleLogs.writeLogWithStack(TAG, "清除蓝牙连接状态，释放资源");
        unInitialize();
        stopScan();
        disconnect();
        
        cancelConnectionTimeout();
        cancelAuthTimeout();
        
        bluetoothAdapter = null;
        bluetoothLeScanner = null;
        targetDevice = null;
        callback = null;
        msgListener.clear();
        scannedManufacturerCodes.clear();
        connectedManufacturerCode = null;
        connectedSoftwareCode = null;
        connectedSoftwareVersion = null;
        instance = null;
    }

    /**
     * With no target device, the address lookup throws, is caught, and false is returned.
     */
    public boolean createBond(){
        try {
            BleLogs.i(TAG, "开始配对设备："+targetDevice.getAddress());
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
                if(applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return targetDevice.createBond();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 解除与目标设备的配对 */
    public void removeBond(){
        try {
            BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(targetDevice.getAddress());
            if(dev!=null){

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
                    if(applicationContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }

                if(dev.getBondState() != BluetoothDevice.BOND_NONE){ // 未解除配对时才调用
                    Method removeBondMethod = dev.getClass().getMethod("removeBond");
                    removeBondMethod.invoke(dev);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 车辆查找 */
    public void lookupVehicle(){
        BleLogs.i(TAG, "lookupVehicle: "+getBleStatus());
        if(mBleDeviceController!=null){
            mBleDeviceController.lookupVehicle();
        }
    }

    /** 开启/关闭 安防 */
    public void openOrCloseSafety(boolean isOpen){
        BleLogs.i(TAG, "openOrCloseSafety: "+getBleStatus()+"  -> "+isOpen);
        if(mBleDeviceController!=null){
            mBleDeviceController.openOrCloseSafety(isOpen);
        }
    }

    public void openSit(){
        BleLogs.i(TAG, "openSit: "+getBleStatus());
        if(mBleDeviceController!=null){
            mBleDeviceController.openSit();
        }
    }

    /** 远程启动 */
    public void fireVehicle(boolean isOpen){
        BleLogs.i(TAG, "fireVehicle: "+getBleStatus()+"  -> "+isOpen);
        if(mBleDeviceController!=null){
            mBleDeviceController.fireVehicle(isOpen);
        }
    }

    /** BLE 近场开关 */
    public void setBleDistanceSwitch(int status){
        BleLogs.i(TAG, "setBleDistanceSwitch: "+getBleStatus()+"  -> "+status);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleDistanceSwitch(status);
        }
    }

    /** BLE 近场距离值 */
    public void setBleDistanceValue(int value){
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleDistanceValue(value);
        }
    }

    /**
     * @param naviStatus 导航状态
     * @param turnType 转向类型
     * @param nextRoadDistance 下个路口距离
     * @param totalRemainDistance 总剩余距离
     * @param totalRemainTime 总剩余时间
     */
    public void sendMapNaviData(int naviStatus,
                                int turnType,
                                int nextRoadDistance,
                                int totalRemainDistance,
                                int totalRemainTime){
        // Sends with no next-road name.
        sendMapNaviData(naviStatus,turnType,nextRoadDistance,totalRemainDistance,totalRemainTime,null);
    }

    /**
     *
     * @param naviStatus 导航状态
     * @param turnType 转向类型
     * @param nextRoadDistance 下个路口距离
     * @param totalRemainDistance 总剩余距离
     * @param totalRemainTime 总剩余时间
     * @param nextRoadName 下一路名
     */
    public void sendMapNaviData(int naviStatus,
                                int turnType,
                                int nextRoadDistance,
                                int totalRemainDistance,
                                int totalRemainTime,String nextRoadName){
        if(mBleDeviceController!=null){
            BleLogs.i(TAG, "sendMapNaviData: "
                    +naviStatus+" -> "
                    +turnType+" -> "
                    +nextRoadDistance+" -> "
                    +totalRemainDistance+" -> "
                    +totalRemainTime);
            mBleDeviceController.sendMapNaviData(naviStatus,turnType,nextRoadDistance,totalRemainDistance,totalRemainTime,nextRoadName);
        }
    }

    /**
     * 下发天气环境信息
     * @param wea 天气
     * @param win 风向
     * @param windLevel 风力等级
     * @param lunar 农历日期数据
     * @param lunarFrequency 是否显示
     */
    public void sendWeatherEnv(int wea,int win,int windLevel,int temperatureOut,int temperatureIn,byte[] lunar,int lunarFrequency){
        if(mBleDeviceController!=null){
            BleLogs.i(TAG, "sendWeatherEnv: "
                    +"weather="+wea+" windDir="+win
                    +" windLevel="+windLevel+" temp="+temperatureOut+" sign="+temperatureIn
                    +" lunarTime="+(lunar!=null? ByteUtils.bytesToHexString(lunar):"null")+" display="+lunarFrequency);
            mBleDeviceController.sendWeatherEnv(wea,win,windLevel,temperatureOut,temperatureIn,lunar,lunarFrequency);
        }
    }

    /** 震动传感器灵敏度 */
    public void setVibrationSensitivityLevel(int model){
        BleLogs.i(TAG, "setVibrationSensitivityLevel："+model);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleVibrationSensitivityLevel(model);
        }
    }

    /**
     * @param model 自动上锁模式开关
     */
    public void setAutoFortifyStatus(int model){
        BleLogs.i(TAG, "setAutoFortifyModel："+model);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleAutoFortifySwitch(model);
        }
    }


    /**
     * @param status 自动下电开关
     */
    public void setAutoPowerOffStatus(int status){
        BleLogs.i(TAG, "setAutoPowerOffStatus："+status);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBlAutoPowerOffSwitch(status);
        }
    }

    /**
     * @param time 自动下电时间
     */
    public void setAutoPowerOffTime(int time){
        BleLogs.i(TAG, "setAutoPowerOffTime："+time);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleAutoPowerOffTime(time);
        }
    }

    /**
     * @param status 自动上锁鸣响开关
     */
    public void setFortifyAlarmSound(int status){
        BleLogs.i(TAG, "setFortifyAlarmSound："+status);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleFortifyAlarmSoundSwitch(status);
        }
    }

    /**
     * @param time 自动上锁时间
     */
    public void setAutoFortifyTime(int time){
        BleLogs.i(TAG, "setAutoFortifyTime："+time);
        if(mBleDeviceController!=null){
            mBleDeviceController.setBleAutoFortifyTime(time);
        }
    }

    /**
     * 音效参数 -- 设置
     */
    public void setSoundEffectsParam(int status,int pkgId){
        if(mBleDeviceController!=null){
            // Shares the controller call with setControllerParam; the first argument, 2 here and 1
            // there, selects sound-effect versus controller parameters.
            mBleDeviceController.setControllerOrSoundEffectsParam(2,status,pkgId);
        }
    }

    /**
     * 删除音效
     */
    public void deleteSoundEffect(int deleteOpt,int pkgId){
        if(mBleDeviceController!=null){
            mBleDeviceController.deleteSoundEffect(deleteOpt,pkgId);
        }
    }

    /**
     * 查询音效
     */
    public void querySoundEffects(int key){
        if(mBleDeviceController!=null){
            mBleDeviceController.querySoundEffects(key);
        }
    }

    /**
     * 控制器参数 -- 设置
     */
    public void setControllerParam(int status,int key){
        if(mBleDeviceController!=null){
            mBleDeviceController.setControllerOrSoundEffectsParam(1,status,key);
        }
    }

    /**
     * 查询控制器参数
     */
    public void queryControllerParam(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryControllerParam();
        }
    }

    /**
     * 仪表智能开锁 -- 查询
     */
    public void meterActionQuery(int opt){
        if(mBleDeviceController!=null){
            // The meter actions differ only in the second argument: 0 query, 1 insert, 2 delete
            // one (with faceId), 3 delete all, 4 exit enrolment.
            mBleDeviceController.meterIntelligentCmd(opt,0,0);
        }
    }

    /**
     * 仪表智能开锁 -- 添加
     */
    public void meterActionInsert(int opt){
        if(mBleDeviceController!=null){
            mBleDeviceController.meterIntelligentCmd(opt,1,0);
        }
    }

    /**
     * 仪表智能开锁 -- 删除指定特征
     * @param faceId 要删除的特征ID
     */
    public void meterActionDelete(int opt,int faceId){
        if(mBleDeviceController!=null){
            mBleDeviceController.meterIntelligentCmd(opt,2,faceId);
        }
    }

    /**
     * 仪表智能开锁 -- 全部删除
     */
    public void meterActionDeleteAll(int opt){
        if(mBleDeviceController!=null){
            mBleDeviceController.meterIntelligentCmd(opt,3,0);
        }
    }

    /**
     * 仪表智能开锁 -- 退出录入
     */
    public void meterActionExitEnroll(int opt){
        if(mBleDeviceController!=null){
            mBleDeviceController.meterIntelligentCmd(opt,4,0);
        }
    }



    /** 仪表数字密码 -- 设置 */
    public void setMeterNumberPassword(String password){
        if(mBleDeviceController!=null){
            mBleDeviceController.setMeterNumberPassword(password);
        }
    }

    /** 仪表 密码开关参数 -- 查询  */
    public void meterActionQueryPasswordEnable(){
        if(mBleDeviceController!=null){
            // Query and set pairs follow one pattern: action 0 with 0xFF as the control value
            // queries, and action 1 with the caller's value sets.
            mBleDeviceController.actionMeterNumberPassword(0,0xFF);
        }
    }

    /** 仪表 密码开关参数 -- 设置  */
    public void meterActionSetPasswordEnable(int value){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionMeterNumberPassword(1,value);
        }
    }

    /** 车窗控制 */
    public void windowControl(int position,int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.windowControl(position,control);
        }
    }

    public void carControl(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.carControl(control);
        }
    }

    public void setAirControl(int status,int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setAirControl(status,control);
        }
    }

    /** 预警灵敏度设置 */
    public void setPreAlarmSensitivity(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setPreAlarmSensitivity(1,control);
        }
    }

    /** 预警灵敏度查询 */
    public void queryPreAlarmSensitivity(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setPreAlarmSensitivity(0,0xFF);
        }
    }

    /** 单个音效音量 -- 查询 */
    public void querySoundEffectVolume(int status){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionSoundEffectVolume(0,status,0xFF);
        }
    }

    /** 单个音效音量 -- 设置
     * @param controller 音量
     */
    public void setSoundEffectVolume(int status,int controller){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionSoundEffectVolume(1,status,controller);
        }
    }

    /** 锁车位移报警开关 -- 设置 */
    public void setLockVehicleMoveAlarm(int status){
        if(mBleDeviceController!=null){
            mBleDeviceController.setLockVehicleMoveAlarm(1,status);
        }
    }


    /** 锁车位移报警开关 -- 查询，控制参数填充0xFF  */
    public void queryLockVehicleMoveAlarm(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setLockVehicleMoveAlarm(0,0XFF);
        }
    }

    /** 侧支架解锁开关 -- 设置 */
    public void setSideStandUnlock(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setSideStandUnlock(1,control);
        }
    }

    /** 侧支架解锁开关 -- 查询，控制参数填充0xFF  */
    public void querySideStandUnlock(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setSideStandUnlock(0,0XFF);
        }
    }
    /** 座椅感应解锁开关 -- 设置 */
    public void setSeatSenseUnlock(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setSeatSenseUnlock(1,control);
        }
    }


    /** 座椅感应解锁开关 -- 查询 */
    public void querySeatSenseUnlock(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setSeatSenseUnlock(0,0XFF);
        }
    }


    /** 车灯延迟关灯 -- 设置 */
    public void setLightOffDelay(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setVehicleLightOffDelay(1,control);
        }
    }
    /** 车灯延迟关灯 -- 查询 */
    public void queryLightOffDelay(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setVehicleLightOffDelay(0,0XFF);
        }
    }

    /** 仪表盘背光亮度调节 设置 */
    public void setBacklightBrightness(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setInstrumentBacklightBrightness(1,control);
        }
    }
    /** 仪表盘背光亮度调节 查询 */
    public void queryBacklightBrightness(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setInstrumentBacklightBrightness(0,0XFF);
        }
    }
    /** nfc */
    public void setNfcEnable(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setNfcEnable(1,control);
        }
    }
    /** nfc 查询*/
    public void queryNfcEnable(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setNfcEnable(0,0XFF);
        }
    }

    /** 预警声开关 设置 */
    public void setPreAlarmSoundEnable(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setPreAlarmEnable(1,control);
        }
    }
    /** 预警声开关 查询*/
    public void queryPreAlarmSoundEnable(){
        if(mBleDeviceController!=null){
            mBleDeviceController.setPreAlarmEnable(0,0XFF);
        }
    }

    /** 车辆事件告警闪灯 设置 */
    public void setAlarmLightEnable(int index,int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionAlarmLight(1,index,control);
        }
    }

    /** 车辆事件告警闪灯 查询*/
    public void queryAlarmLightEnable(){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionAlarmLight(0,0,0XFF);
        }
    }

    /** 获取转接 HID 开关状态 */
    public void queryDeviceHIDStatus(){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionDeviceHID(0,0XFF);
        }
    }
    /** 设置转接 HID 开关状态 */
    public void setDeviceHIDStatus(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionDeviceHID(1,control);
        }
    }

    /** 仪表 wifi 开关 -- 查询 */
    public void queryDeviceWifiEnable(){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionDeviceWifi(0,0XFF);
        }
    }
    /** 仪表 wifi 开关 -- 设置 */
    public void setDeviceWifiEnable(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.actionDeviceWifi(1,control);
        }
    }


    /** 透传wifi状态 */
    public void setTransferWifiEnable(int status,int control){
        if(mBleDeviceController!=null){
            // Normalizes the inputs before sending. For example, status 3 is sent as 3 and any
            // other status as 2, while control 0 stays 0 and any other control becomes 1.
            mBleDeviceController.actionTransferWifi(status==3?3:2,control==0?0:1);
        }
    }

    /** 获取设备 固件版本 */
    public void queryDeviceVersion(int key){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryDeviceFirmwareVersion(key);
        }
    }

    /** 导航类型 -- 查询 */
    public void queryNaviType(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryNaviType();
        }
    }
    /** 导航类型 -- 设置 */
    public void setNaviType(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setNaviType(control);
        }
    }

    /** 查询媒体控制 */
    public void queryMediaBt(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryMediaBt();
        }
    }
    /** 设置媒体控制 */
    public void setMediaBt(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setMediaBt(control);
        }
    }
    /** 查询媒体播放设备 */
    public void queryPlayDevice(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryPlayDevice();
        }
    }
    public void setPlayDevice(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setPlayDevice(control);
        }
    }

    /** 查询云音效 */
    public void queryCloudSound(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryCloudSound();
        }
    }
    /** 设置云音效 */
    public void setCloudSound(int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setCloudSound(control);
        }
    }


    /** 查询仪表设置 */
    public void queryMeterSetting(int action){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryMeterSetting(action);
        }
    }
    /** 设置仪表设置 */
    public void setMeterSetting(int action,int control){
        if(mBleDeviceController!=null){
            mBleDeviceController.setMeterSetting(action,control);
        }
    }

    /** 发送壁纸 */
    public void sendWallpaper(int action,int wallpaperSize,byte[] controller){
        if(mBleDeviceController!=null){
            mBleDeviceController.sendWallpaper(action,wallpaperSize,controller);
        }
    }

    /** 功能配置查询 */
    public void queryFeatureConfig(){
        if(mBleDeviceController!=null){
            mBleDeviceController.queryFeatureConfig();
        }
    }

    /** 中控 OTA 升级或校验 */
    public void sendConsoleOtaUpgradeOrVerify(int firmwareType,long size,long crc32,byte[] version, int chunkSize,boolean isVerify){
        if(mBleDeviceController!=null){
            mBleDeviceController.sendConsoleOtaUpgradeOrVerify(firmwareType,size,crc32,version, chunkSize,isVerify);
        }
    }

    public void sendConsoleOtaData(int action,int packageType,int seq, int offset,byte[] data){
        if(mBleDeviceController!=null){
            mBleDeviceController.sendConsoleOtaData(action,packageType,seq, offset,data);
        }
    }

    public void sendConsoleOtaVersionQuery(int firmwareType,byte[] version){
        if(mBleDeviceController!=null){
            mBleDeviceController.sendConsoleOtaVersionQuery(firmwareType,version);
        }
    }


    public void sendConsoleOtaErase(int action,int flag,long addr){
        if(mBleDeviceController!=null){
            mBleDeviceController.sendConsoleOtaErase(action,flag,addr);
        }
    }

    /**
     * Null whenever there is no controller.
     */
    public BleCmdStatus getBleStatus(){
        return mBleDeviceController!=null? mBleDeviceController.getBleStatus():null;
    }

    /**
     * Returns the live list, so changes made through it affect later dispatch.
     */
    public List<BluetoothMsgListener> getMsgListener() {
        return msgListener;
    }

    /**
     * Readable state names used only in the connection log.
     */
    private String getStateName(int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                return "已连接(" + newState + ")";
            case BluetoothProfile.STATE_CONNECTING:
                return "正在连接(" + newState + ")";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "已断开(" + newState + ")";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "正在断开(" + newState + ")";
            default:
                return "未知状态(" + newState + ")";
        }
    }
    
    /**
     * Maps status codes to log text; a code not listed is shown in hex.
     */
    private String getGattStatusDesc(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "成功";
            case 0x00000001:
                return "GATT读操作不允许";
            case 0x00000002:
                return "GATT写操作不允许";
            case 0x00000003:
                return "管道配置不正确(CCC Improperly Configured)";
            case 0x00000005:
                return "认证不足(Authentication Insufficient)";
            case 0x00000007:
                return "参数超出范围(Parameter Out Of Range)";
            case 0x00000008:
                return "连接超时(Connection Timeout)";
            case 0x0000000d:
            case 0x0000000e:
            case 0x0000000f:
                return "资源不足/配对失败";
            case 0x00000013:
                return "连接因资源不足被终止(Insufficient Resources)";
            case 0x00000016:
                return "本地主机终止连接(Terminated by Local Host)";
            case 0x0000003b:
                return "服务不支持(Unsupported Group Type)";
            case 0x00000085:
                return "远程用户终止连接(Remote User Terminated Connection)";
            case 0x00000086:
                return "远程设备终止连接低资源(Remote Device Terminated Connection - Low Resources)";
            case 0x00000087:
                return "远程设备终止连接断电(Remote Device Terminated Connection - Power Off)";
            case 0x00000088:
                return "远程设备终止连接超时(Remote Device Terminated Connection - Timeout)";
            case 0x00000089:
                return "连接被远程设备终止(Connection Terminated By Remote Device)";
            case 0x0000008a:
                return "连接参数无效(Invalid Connection Parameters)";
            case 0x0000008b:
                return "连接参数被远程设备拒绝(Connection Parameter Rejected by Remote Device)";
            case 0x0000008c:
                return "连接超时(Connection Timeout)";
            case 0x0000008d:
                return "连接已建立但未完成(Connection Established but Not Complete)";
            case 0x0000008e:
                return "连接间隔不接受(Connection Interval Unacceptable)";
            case 0x0000008f:
                return "直接地址解析失败(Direct Address Resolution Failed)";
            case 0x00000090:
                return "未知或特征值组类型(Unknown or Unspecified MTU Error)";
            case 0x00000101:
                return "GATT操作失败(GATT Failure)";
            default:
                return "未知错误码(0x" + Integer.toHexString(status) + ")";
        }
    }
    
    /**
     * Gives short reasons for a few statuses and falls back to the GATT description for all
     * others; the result goes into logs and the onConnectionFailed message.
     */
    private String getDisconnectReason(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            return "正常断开";
        }
        if (status == 0x00000008 || status == 0x0000008c) {
            return "连接超时";
        }
        if (status == 0x00000013) {
            return "系统资源不足";
        }
        if (status == 0x00000016 || status == 0x00000022) {
            return "本应用主动断开";
        }
        if (status == 0x00000085) {
            return "对端设备主动断开连接";
        }
        if (status == 0x00000086) {
            return "对端设备资源不足，断开连接";
        }
        if (status == 0x00000087) {
            return "对端设备已关机";
        }
        if (status == 0x00000088) {
            return "对端设备响应超时";
        }
        if (status == 0x00000101) {
            return "GATT通信失败";
        }
        return getGattStatusDesc(status);
    }
    
}
