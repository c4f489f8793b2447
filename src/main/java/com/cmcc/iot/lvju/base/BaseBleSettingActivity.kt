package com.cmcc.iot.lvju.base

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.BluetoothStateListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * BLE setting base: scan → connect → authenticate, command dispatch via [BluetoothDeviceManager].
 *
 * Subclasses must:
 * - Implement [createBleListener] to return a [BluetoothMsgListener] for uiMsgListener
 * - Call [setupBle] in onCreate
 * - Handle [onBleAuthenticated] to send initial query commands
 * - Optionally override [onCmdTimeout] for UI rollback on timeout
 * - Check [isProgrammaticChange] in switch listeners to skip sending commands during revert
 */
abstract class BaseBleSettingActivity : AppBaseActivity() {

    /**
     * Read by the scan callbacks; accessing it before setupBle throws.
     */
    lateinit var currentVehicle: VehicleInfo
    var bleMac: String? = null
        private set
    private var _bleListener: BluetoothMsgListener? = null

    /** True when the activity is programmatically changing switch state (e.g. timeout revert).
     *  Switch change listeners should check this flag and skip sending commands when true. */
    var isProgrammaticChange = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Guard: true once [currentVehicle] has been initialized via [setupBle]. */
    fun isCurrentVehicleInitialized(): Boolean = ::currentVehicle.isInitialized

    private var cmdTimeoutRunnable: Runnable? = null

    /** BLE command timeout in milliseconds. */
    var bleCmdTimeoutMs: Long = 9000L
        /**
         * 9000 ms is 9 seconds.
         */
        private set

    /** Create the BLE message listener for uiMsgListener. Called once. */
    abstract fun createBleListener(): BluetoothMsgListener

    /** Called when BLE is authenticated and ready to send commands. */
    abstract fun onBleAuthenticated()

    /** Called when BLE connection state changes; always called on the UI thread.
     *  Subclasses can override to update BLE status buttons etc. */
    open fun onBleConnectionChanged(connected: Boolean) {}

    /** Called when BLE command timeout expires. Subclasses may override for UI cleanup. */
    open fun onCmdTimeout() {}

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // BluetoothStateListener adapter — most methods no-op for Activity-level use.
    val bleCallback: BluetoothStateListener by lazy {
        object : BluetoothStateListener {
            override fun onDeviceDisconnected(device: BluetoothDevice?) {
                showTips("蓝牙断开连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                notifyBleConnectionChanged(false)
            }
            override fun onConnectionFailed(device: BluetoothDevice?, error: String?) {
                showTips(error ?: "蓝牙错误", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
            override fun onAuthenticationCompleted(success: Boolean, error: String?) {
                // On Android 12+ without BLUETOOTH_CONNECT, the result is dropped: no subclass
                // callback and no state change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this@BaseBleSettingActivity, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                }
                if (success) {
                    onBleAuthenticated()
                    notifyBleConnectionChanged(true)
                } else {
                    // A failed authentication disconnects before reporting the disconnected state.
                    BluetoothDeviceManager.getInstance().disconnect()
                    showTips(error ?: "蓝牙鉴权失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    notifyBleConnectionChanged(false)
                }
            }
            override fun scanResult(result: ScanResult) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this@BaseBleSettingActivity, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                }
                if (result.device?.address == bleMac) {
                    BluetoothDeviceManager.getInstance().stopScan()
                    BluetoothDeviceManager.getInstance().connectToDevice(
                        result.device,
                        currentVehicle.tbox?.bluetoothProtocol
                    )
                }
            }
            override fun scanDevice(device: BluetoothDevice?): Boolean {
                // With no target address no device can match, so scanning stops and every device
                // is rejected.
                if (bleMac.isNullOrEmpty()) {
                    Logs.i("current bleMac is null or empty, stop scan run")
                    BluetoothDeviceManager.getInstance().stopScan()
                    return false
                }
                if (device?.address == bleMac) {
                    BluetoothDeviceManager.getInstance().stopScan()
                    BluetoothDeviceManager.getInstance().connectToDevice(
                        device,
                        currentVehicle.tbox?.bluetoothProtocol
                    )
                }
                // True only for the target device, after scanning has been stopped and a
                // connection started.
                return device?.address == bleMac
            }
            override fun onBluetoothAdapterEnabled() {}
            override fun setPairResult(result: Boolean) {
                if (result) showTips("配对成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) else showTips("配对失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
            override fun currentScan(scanning: Boolean) {}
        }
    }

    /** Call in onCreate after super.onCreate(). Initializes BLE from current vehicle. */
    fun setupBle() {
        val vehJson = getGlobal("current_vehicle", "").toString()
        // Missing or unparsable JSON falls back to an empty VehicleInfo, so currentVehicle is
        // always initialized after this call while bleMac may be null.
        currentVehicle = parseJson(vehJson, VehicleInfo::class.java) ?: VehicleInfo()
        bleMac = currentVehicle.tbox?.bluetoothMac

        // The callback and listener are registered before the connection check, so replies to
        // queries sent from onBleAuthenticated are delivered.
        BluetoothDeviceManager.getInstance().setBluetoothCallback(bleCallback)
        BluetoothDeviceManager.getInstance().addBluetoothMsgListener(resolveListener())

        // An existing connection is treated as already authenticated: no scan, key or PIN setup
        // happens here.
        if (BluetoothDeviceManager.getInstance().isConnected) {
            Logs.i("蓝牙已连接，下发查询指令")
            onBleAuthenticated()
            notifyBleConnectionChanged(true)
        } else {
            Logs.i("蓝牙未连接，查询权限")
            checkBlePermissionAndRunFromUser()
        }
    }

    /** Post BLE connection state to the UI thread. */
    private fun notifyBleConnectionChanged(connected: Boolean) {
        runOnUiThread { onBleConnectionChanged(connected) }
    }

    override fun onResume() {
        super.onResume()
        // Sync connection state each time the activity resumes.
        onBleConnectionChanged(BluetoothDeviceManager.getInstance().isConnected)
    }

    private fun resolveListener(): BluetoothMsgListener {
        if (_bleListener == null) {
            val original = createBleListener()
            // Wrap so that any BLE response/error cancels the timeout
            _bleListener = object : BluetoothMsgListener {
                // Any response or error, including an unrelated one, cancels the pending timeout
                // before the subclass listener sees it, so a late timeout cannot revert UI after a
                // reply.
                override fun onUIMsgListener(msg: BleCmdStatus?) {
                    cancelCmdTimeout()
                    original.onUIMsgListener(msg)
                }
                override fun downwardResult(result: Boolean, func: Int) {
                    cancelCmdTimeout()
                    original.downwardResult(result, func)
                }
                override fun downwardResult(errorCode: Int, func: Int, paramkey: Int) {
                    cancelCmdTimeout()
                    original.downwardResult(errorCode, func, paramkey)
                }
            }
        }
        // The same wrapper instance is cached and returned on every call, so the instance
        // registered in setupBle is the one onDestroy removes; createBleListener therefore runs at
        // most once.
        return _bleListener!!
    }

    override fun handleBle() {
        // Key and PIN are handed to the manager before scanning so the later connect can use them.
        BluetoothDeviceManager.getInstance().setTBoxKey(currentVehicle.tbox?.bluetoothKey)
        BluetoothDeviceManager.getInstance().setPairPin(currentVehicle.tbox?.pairPin)
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            BluetoothDeviceManager.getInstance().startScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout so it cannot fire against a destroyed activity.
        cancelCmdTimeout()
        _bleListener?.let { BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(it) }
        BluetoothDeviceManager.getInstance().stopScan()
    }

    /** Start a timeout for the current BLE command. If no response within [bleCmdTimeoutMs],
     *  loading is hidden, [onCmdTimeout] is called and a timeout tip is shown. */
    fun startCmdTimeout() {
        // Only one timeout is pending at a time; starting a new command restarts the full
        // bleCmdTimeoutMs window.
        cancelCmdTimeout()
        // Runs on the main looper, so loading is hidden and onCmdTimeout runs on the UI thread,
        // before the tip is shown.
        cmdTimeoutRunnable = Runnable {
            hideTipLoading()
            onCmdTimeout()
            showTips("设置超时", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        mainHandler.postDelayed(cmdTimeoutRunnable!!, bleCmdTimeoutMs)
    }

    /** Cancel any pending BLE command timeout. Called when response or error arrives. */
    fun cancelCmdTimeout() {
        cmdTimeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            // Cleared so repeated cancels, and a response that arrives after the timeout has
            // fired, do nothing.
            cmdTimeoutRunnable = null
        }
    }

    /** Show loading and start timeout in one call. Use instead of bare [showTipLoading]
     *  when timeout protection is desired. */
    fun showTipLoadingWithTimeout(msg: String = "设置中...") {
        showTipLoading(msg)
        startCmdTimeout()
    }

}
