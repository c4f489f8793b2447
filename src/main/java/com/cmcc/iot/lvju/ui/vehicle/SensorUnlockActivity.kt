/*
 * Runs the sensing-unlock screen: a main on/off switch, a segmented range slider, and side-stand
 * and seat-sense unlock switches. Initial state comes from the BLE manager's status when
 * connected, otherwise from the cached App.vehicleDeviceStatus. Writes go over BLE through
 * BluetoothDeviceManager, or, for the D22 protocol without a connection, through MoreCmdModel
 * commands. Results come back through bleListener, bleCallback or the sendCmdResult observer; each
 * hides the loading tip, shows the outcome, reverts a switch on failure and then refreshes the
 * greyed-out state. The listeners are registered in onCreate and removed in onDestroy.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivitySensorUnlockBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.MoreCmdModel
import com.cmcc.iot.lvju.ui.main.fragment.HomeVehicleModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.BluetoothStateListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SensorUnlockActivity : AppBaseActivity() {
    private lateinit var binding: ActivitySensorUnlockBinding
    /**
     * Mirrors the sensing-mode checkbox; the slider listener checks it before accepting a change,
     * and the failure paths restore it together with the checkbox.
     */
    private var bool: Boolean = false
    /**
     * Stays 0 until the user acts, becomes 1 after a sensing-mode click and 2 after a slider
     * change. Failure handlers flip the sensing checkbox back only when it is 1.
     */
    private var type: Int = 0
    /**
     * Set just before createBond so that a later connection failure or disconnect reports a
     * pairing failure once and then clears it.
     */
    private var isPairing: Boolean = false
    private var current: VehicleInfo? = null
    /**
     * Holds the value written and awaiting its result, or null when nothing is in flight; while
     * non-null, incoming status reports do not repaint the switch.
     */
    private var pendingSideStand: Boolean? = null
    private var pendingSeatSense: Boolean? = null
    /**
     * Stays true after a successful write, so later status reports leave the switch alone; it is
     * cleared on a failed write or a disconnect.
     */
    private var sideStandUserSet: Boolean = false
    private var seatSenseUserSet: Boolean = false

    /**
     * Filled by DeveloperControl; it decides which row layout is visible and which switches
     * querySenseSwitches asks about.
     */
    private var showSideStand: Boolean = false
    private var showSeatSense: Boolean = false

    private val model: HomeVehicleModel by viewModels()
    private val cmdModel: MoreCmdModel by viewModels()

    /**
     * Receives status reports and write results from the BLE manager; every UI change is posted to
     * the main thread.
     */
    private val bleListener = object : BluetoothMsgListener {
        override fun onUIMsgListener(data: BleCmdStatus?) {
            if (data == null) return
            runOnUiThread {
                // Reports can arrive before the binding is inflated or after the screen starts
                // finishing, so they are dropped then.
                if (!this@SensorUnlockActivity::binding.isInitialized || this@SensorUnlockActivity.isFinishing) return@runOnUiThread
                // A report applies only when no write is pending and the user has not set the
                // switch in this session.
                if (pendingSideStand == null && !sideStandUserSet) {
                    data.sideStandUnlock?.let { setSideStandChecked(it == true)}
                }
                if (pendingSeatSense == null && !seatSenseUserSet) {
                    data.seatSenseUnlock?.let { setSeatSenseChecked(it == true) }
                }
            }
        }

        override fun downwardResult(
            b: Boolean,
            func: Int
        ) {
            runOnUiThread {
                // Side-stand and seat-sense results are consumed first; only other results reach
                // the generic handling below.
                if (handleSenseDownward(b, func)) return@runOnUiThread
                hideTipLoading()
                // Results with func 35 only hide the loading tip, with no message and no
                // availability refresh.
                if (func == 35) return@runOnUiThread
                Logs.d("${func}")
                if (b) {
                    showTips("设置成功",QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                }else{
                    // For example, if the user turned sensing on (bool true), a failure sets the
                    // checkbox to false and copies that back into bool.
                    if (type == 1) {
                        binding.ckbSensingMode.isChecked = !bool
                        bool =  binding.ckbSensingMode.isChecked
                    }
                    showTips("设置失败",QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
                updateUnavailableUi()
            }
        }
    }

    /**
     * Handles connection and pairing events; scanned devices are never accepted and scan events
     * are ignored.
     */
    private val bleCallback = object : BluetoothStateListener {
        override fun onBluetoothAdapterEnabled() {}
        override fun scanDevice(device: BluetoothDevice?): Boolean = false
        override fun onConnectionFailed(device: BluetoothDevice?, error: String?) {
            runOnUiThread {
                hideTipLoading()
                if (isPairing) {
                    isPairing = false
                    showTips("配对失败："+error,QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    Logs.d("配对失败："+error)
                }
            }
        }
        override fun onDeviceDisconnected(device: BluetoothDevice?) {
            runOnUiThread {
                hideTipLoading()
                if (isPairing) {
                    isPairing = false
                    showTips("蓝牙已断开，配对失败",QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
                // A disconnect drops pending writes and user-set flags, so the first status report
                // after reconnecting repaints both switches.
                pendingSideStand = null
                pendingSeatSense = null
                sideStandUserSet = false
                seatSenseUserSet = false
                updateUnavailableUi()
            }
        }

        override fun onAuthenticationCompleted(
            success: Boolean,
            error: String?
        ) {
            runOnUiThread {
                updateUnavailableUi()
                // The switches are queried only after authentication succeeds, because
                // querySenseSwitches needs a live connection.
                if (success) querySenseSwitches()
            }
        }

        override fun setPairResult(b: Boolean) {
            runOnUiThread {
                hideTipLoading()
                isPairing = false
                if (b) {
                    showTips("配对成功",QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    model.startWeatherPush()
                } else {
                    // A failed pairing while sensing is on turns the switch off; with sensing off,
                    // the failure is shown as a cancellation.
                    if (bool) {
                        binding.ckbSensingMode.isChecked = false
                        bool = false
                        showTips("配对失败",QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }else{
                        showTips("配对已取消",QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }
                }
                updateUnavailableUi()
            }
        }

        override fun currentScan(b: Boolean) {}
        override fun scanResult(scanResult: ScanResult?) {}
    }

    /**
     * DeveloperControl must run before querySenseSwitches, since it sets the show flags; with both
     * flags still false the query would return early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySensorUnlockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        DeveloperControl()
        updateUnavailableUi()
        BluetoothDeviceManager.getInstance().addBluetoothMsgListener(bleListener)
        BluetoothDeviceManager.getInstance().setBluetoothCallback(bleCallback)
        querySenseSwitches()

        // Carries results of the network commands used on the D22 path; a null value only hides
        // the loading tip and refreshes availability.
        safeObserve(cmdModel.sendCmdResult, this) { success->
            hideTipLoading()
            if (success == true){
                showTips("设置成功",QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            }else if (success == false){
                if (type == 1) {
                    binding.ckbSensingMode.isChecked = !bool
                    bool =  binding.ckbSensingMode.isChecked
                }
                showTips("设置失败",QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
            updateUnavailableUi()
        }
    }

    /**
     * Feature keys are the union of control and settings items; a null App.function yields an
     * empty set, which hides every optional row. With both sense keys the paired row shows, with
     * one key its single row, with neither no row.
     */
    private fun DeveloperControl() {
        val itemKeys = ((App.function?.controlItems ?: emptyList()) + (App.function?.settingsItems?: emptyList()) ).map { it.key }.toSet()
        binding.clAuto.visibility = if(itemKeys.contains("autoCtrlKey")) View.VISIBLE else View.GONE

        showSideStand = itemKeys.contains("inductionUnlockSideStand")
        showSeatSense = itemKeys.contains("inductionUnlockSeatSense")

        binding.llSensePair.visibility = if (showSideStand && showSeatSense) View.VISIBLE else View.GONE
        binding.clSideStandSingle.visibility = if (showSideStand && !showSeatSense) View.VISIBLE else View.GONE
        binding.clSeatSenseSingle.visibility = if (showSeatSense && !showSideStand) View.VISIBLE else View.GONE
    }

    private fun initView() {
        // The current vehicle is read from stored JSON, falling back to an empty VehicleInfo when
        // parsing yields null.
        val saved = getGlobal("current_vehicle", "").toString()
        current = saved.parseJson<VehicleInfo>()?:VehicleInfo()
        // When connected, the BLE status field direct is used; otherwise the cached blueToothMode
        // must equal 1.
        val reportedSensingOn = if (BluetoothDeviceManager.getInstance().isConnected()) {
            BluetoothDeviceManager.getInstance().getBleStatus().direct ?: false
        } else {
            App.vehicleDeviceStatus?.blueToothMode == 1
        }
        val bonded = isPhoneBondedToVehicle()
        // Only a definite false forces sensing off; an unknown bond state (null) keeps the
        // reported value.
        val sensingOn = if (bonded == false) false else reportedSensingOn
        if (reportedSensingOn && bonded == false) {
            showTips("未与车辆蓝牙配对，感应解锁暂不可用",QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
        bool = sensingOn
        binding.ckbSensingMode.isChecked = sensingOn
        // The click listener runs after the checkbox has toggled, so isChecked already holds the
        // requested state.
        binding.ckbSensingMode.setOnClickListener {
            type = 1
            bool = binding.ckbSensingMode.isChecked
            updateUnavailableUi()
            onSensingModeChange(bool)
        }

        // The paired and single checkboxes share one handler per feature; the set…Checked helpers
        // keep both copies in sync.
        binding.ckbSideStandPair.setOnClickListener { onSideStandChange(binding.ckbSideStandPair.isChecked) }
        binding.ckbSideStandSingle.setOnClickListener { onSideStandChange(binding.ckbSideStandSingle.isChecked) }
        binding.ckbSeatSensePair.setOnClickListener { onSeatSenseChange(binding.ckbSeatSensePair.isChecked) }
        binding.ckbSeatSenseSingle.setOnClickListener { onSeatSenseChange(binding.ckbSeatSenseSingle.isChecked) }

        val d22Protocol = isD22Protocol()
        if (d22Protocol) {
            binding.sliderView.setRequireBluetooth(false)
            binding.sliderView.setSegmentText(listOf("近", "中", "远"))
        }
        binding.sliderView.setSelectedIndex(when {
            // D22 ranges 1..3 map to indexes 0..2; the default range of 2 gives index 1, and an
            // out-of-range 5 is clamped to 2. BaoBiao uses distance minus one, IOT scales the
            // 8-bit distance, and anything else starts at 0.
            d22Protocol -> (App.vehicleDeviceStatus?.bluetoothEffectiveRange ?: 2).let { (it - 1).coerceIn(0, 2) }
            BluetoothDeviceManager.getInstance().isConnected() && isBaoBiaoProtocol() -> BluetoothDeviceManager.getInstance().getBleStatus().effectiveDistance - 1
            BluetoothDeviceManager.getInstance().isConnected() && isIotProtocol() -> distanceToSliderIndex(BluetoothDeviceManager.getInstance().getBleStatus().effectiveDistance)
            else -> 0
        })
        binding.sliderView.setOnSegmentChangeListener { index, _ ->
            if (!bool) {
                showTips("请先开启感应解锁",QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnSegmentChangeListener
            }
            if (d22Protocol) {
                type = 2
                val deviceId = current?.tbox?.deviceId
                if (deviceId.isNullOrEmpty()) {
                    showTips("设备未连接，请连接设备")
                    return@setOnSegmentChangeListener
                }
                showTipLoading("设置中...")
                // Index 0..2 is sent to the network as the string "1".."3".
                cmdModel.sendBleDistance(deviceId, (index + 1).coerceIn(1, 3).toString())
                return@setOnSegmentChangeListener
            }
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                showTips("蓝牙未连接",QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnSegmentChangeListener
            }
            showTipLoading("设置中...")
            type = 2
            // BaoBiao takes the 1-based index, IOT the 8-bit value (index 2 gives 127), and other
            // protocols 0.
            BluetoothDeviceManager.getInstance().setBleDistanceValue(
                if (isBaoBiaoProtocol()) index + 1 else if (isIotProtocol()) sliderIndexToDistance(index) else 0
            )
        }
    }

    /**
     * Protocol names compare case-insensitively; a missing protocol gives an empty string that
     * matches none of them.
     */
    private fun bleProtocol(): String = current?.tbox?.bluetoothProtocol ?: ""
    private fun isD22Protocol(): Boolean = bleProtocol().equals("D22", true)
    private fun isBaoBiaoProtocol(): Boolean = bleProtocol().equals("BaoBiao", true)
    private fun isIotProtocol(): Boolean = bleProtocol().equals("IOT", true)

    /** 手机是否已与车辆蓝牙配对 */
    private fun isPhoneBondedToVehicle(): Boolean? {
        // Returns null when the bond state cannot be determined: Android 12+ without
        // BLUETOOTH_CONNECT, no target device and no stored MAC, no adapter, or a
        // SecurityException. A known target device is checked first; otherwise the stored MAC is
        // matched case-insensitively against the bonded devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) return null
        val targetDevice = BluetoothDeviceManager.getInstance().getTargetDevice()
        if (targetDevice != null) return targetDevice.bondState == BluetoothDevice.BOND_BONDED
        val bluetoothMac = current?.tbox?.bluetoothMac
        if (bluetoothMac.isNullOrEmpty()) return null
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return null
        return try {
            adapter.bondedDevices.any { it.address.equals(bluetoothMac, true) }
        } catch (e: SecurityException) {
            Logs.d("读取已配对设备失败：${e.message}")
            null
        }
    }

    /**
     * Worked values: index 3 gives 3*255/4 = 191, and distance 191 gives (764+127)/255 = 3, so
     * indexes 0..4 round-trip exactly; distance 127 gives 635/255 = 2.
     */
    companion object {
        /**
         * SeekBar 进度 0..4 转 8bit 距离（0,63,127,191,255）
         */
        fun sliderIndexToDistance(index: Int): Int = (index * 255 / 4).coerceIn(0, 255)
        /**
         * 8bit 距离转 SeekBar 进度 0..4（0→0, 127/255→2, 255→4）
         */
        fun distanceToSliderIndex(distance: Int): Int = (distance * 4 + 127) / 255
    }

    /** 上车感应解锁 */
    private fun onSensingModeChange(checked: Boolean) {
        // 开启则启动蓝牙配对流程
        if (BluetoothDeviceManager.getInstance().isConnected()){
            // When connected, the switch value is sent over BLE first, and turning sensing on then
            // makes sure the phone is bonded to the target device.
            showTipLoading(if (isD22Protocol()) "设置中...\n(配对码IMEI后6位)" else "设置中...")
            BluetoothDeviceManager.getInstance().setBleDistanceSwitch(if(checked)1 else 0 )
            // 启动自动配对流程
            lifecycleScope.launch {
                try {
                    val device = BluetoothDeviceManager.getInstance().getTargetDevice()
                    // On Android 12+ without the connect permission the coroutine stops before
                    // bonding, although the switch command has already been sent.
                    if (device != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(
                            this@SensorUnlockActivity,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) return@launch
                    // Turning sensing off never removes an existing bond.
                    if (checked) {
                        // 开启：使用 SDK 自动配对
                        if (device != null && device.bondState != BluetoothDevice.BOND_BONDED) {
                            isPairing = true
                            BluetoothDeviceManager.getInstance().createBond()
                        } else showTips("蓝牙已配对",QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    }
                } catch (e: Exception) {
                    Logs.d("感应解锁蓝牙配对异常：${e.message}")
                }
            }
        }else{
            // Without a connection, D22 vehicles send the switch through the network command, and
            // its result arrives through sendCmdResult. Any other protocol, or a missing deviceId,
            // reverts the checkbox and bool.
            if (isD22Protocol()) {
                val deviceId = current?.tbox?.deviceId
                if (!deviceId.isNullOrEmpty()) {
                    showTipLoading("设置中...")
                    cmdModel.inductionCtrlVehicle(deviceId, if(checked)1 else 0)
                    return
                }
                binding.ckbSensingMode.isChecked = !checked
                bool =  binding.ckbSensingMode.isChecked
                updateUnavailableUi()
                showTips("设备未连接，请连接设备")
                return
            }
            binding.ckbSensingMode.isChecked = !checked
            bool =  binding.ckbSensingMode.isChecked
            updateUnavailableUi()
            showTips("蓝牙未连接",QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
    }

    /**
     * The sensing row is usable when connected or on D22, and calibration additionally needs
     * sensing on. The side-stand and seat-sense rows need a BLE connection whatever the protocol.
     */
    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) return
        val canClick = BluetoothDeviceManager.getInstance().isConnected() || isD22Protocol()
        val senseOn = binding.ckbSensingMode.isChecked
        // 感应开关：未连接或不可点击时置灰
        (binding.ckbSensingMode.parent as? View)?.setUnavailable(!canClick)
        binding.clInductionUnlockCalib.setUnavailable(!canClick || !senseOn)
        // 侧支撑/座椅感应：蓝牙未连接时置灰
        val senseUnavailable = !BluetoothDeviceManager.getInstance().isConnected()
        binding.llSensePair.setUnavailable(senseUnavailable)
        binding.clSideStandSingle.setUnavailable(senseUnavailable)
        binding.clSeatSenseSingle.setUnavailable(senseUnavailable)
    }

    /**
     * Writes both the paired and the single checkbox so whichever layout is visible shows the same
     * value.
     */
    fun setSideStandChecked(checked: Boolean) {
        binding.ckbSideStandPair.isChecked = checked
        binding.ckbSideStandSingle.isChecked = checked
    }

    fun setSeatSenseChecked(checked: Boolean) {
        binding.ckbSeatSensePair.isChecked = checked
        binding.ckbSeatSenseSingle.isChecked = checked
    }

    /** 侧支撑开关变化 */
    private fun onSideStandChange(checked: Boolean) {
        if (!ensureSenseClickable(checked) { setSideStandChecked(it) }) return
        // Recorded before sending so handleSenseDownward can match a func -1 result to this switch
        // and revert it on failure.
        pendingSideStand = checked
        sideStandUserSet = true
        showTipLoading("设置中...")
        BluetoothDeviceManager.getInstance().setSideStandUnlock(if (checked) 1 else 0)
    }

    /** 座椅感应开关变化 */
    private fun onSeatSenseChange(checked: Boolean) {
        if (!ensureSenseClickable(checked) { setSeatSenseChecked(it) }) return
        pendingSeatSense = checked
        seatSenseUserSet = true
        showTipLoading("设置中...")
        BluetoothDeviceManager.getInstance().setSeatSenseUnlock(if (checked) 1 else 0)
    }

    /** 蓝牙未连接或感应解锁未开启时回退开关状态并提示 */
    private fun ensureSenseClickable(checked: Boolean, revert: (Boolean) -> Unit): Boolean {
        // The click has already toggled the box: on rejection, revert(!checked) restores the
        // previous state; on acceptance, revert(checked) copies the new state to the sibling
        // checkbox.
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            revert(!checked)
            showTips("蓝牙未连接",QMUITipDialog.Builder.ICON_TYPE_INFO)
            return false
        }
        if (!binding.ckbSensingMode.isChecked) {
            revert(!checked)
            showTips("请先开启感应解锁",QMUITipDialog.Builder.ICON_TYPE_INFO)
            return false
        }
        revert(checked)
        return true
    }

    private fun querySenseSwitches() {
        // Queries run only for connected IOT vehicles, and only for the switches that are shown;
        // the 200 ms gap applies only when both queries are sent.
        if (!BluetoothDeviceManager.getInstance().isConnected() || !isIotProtocol()) return
        if (!showSideStand && !showSeatSense) return
        lifecycleScope.launch {
            if (showSideStand) BluetoothDeviceManager.getInstance().querySideStandUnlock()
            if (showSeatSense) {
                // 两条查询指令之间间隔 200ms
                if (showSideStand) delay(200)
                BluetoothDeviceManager.getInstance().querySeatSenseUnlock()
            }
        }
    }

    /** 侧支撑/座椅感应写入结果处理（返回 true 表示已消费，上层不再处理） */
    private fun handleSenseDownward(b: Boolean, func: Int): Boolean {
        // A func -1 result with nothing pending and no user action is consumed silently. Func 46
        // and 47 name the switch directly, and -1 is attributed to whichever write is pending. For
        // example, with pendingSideStand true, func -1 and a failure, the side-stand boxes go back
        // to false, the user flag clears and the pending value becomes null.
        if (func == -1 && pendingSideStand == null && pendingSeatSense == null && type == 0) return true
        val isSideStand = func == 46 || (func == -1 && pendingSideStand != null)
        val isSeatSense = func == 47 || (func == -1 && pendingSeatSense != null)
        if (!isSideStand && !isSeatSense) return false
        hideTipLoading()
        if (!b) {
            if (isSideStand) {
                pendingSideStand?.let { setSideStandChecked(!it) }
                sideStandUserSet = false
            }
            if (isSeatSense) {
                pendingSeatSense?.let { setSeatSenseChecked(!it) }
                seatSenseUserSet = false
            }
        }
        if (isSideStand) pendingSideStand = null
        if (isSeatSense) pendingSeatSense = null
        showTips(if (b) "设置成功" else "设置失败", if (b) 2 else 3)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Refreshes availability on return, since the connection may have changed while the screen
        // was hidden.
        updateUnavailableUi()
    }

    private fun setupEdgeToEdge() {
        // The root takes the side and bottom insets while the top bar takes the top inset, so the
        // bar's background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(sb.left, 0, sb.right, sb.bottom)
            binding.llTopbar.setPadding(0, sb.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("感应解锁")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters both listeners so the manager stops calling into a destroyed screen.
        BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(bleListener)
        BluetoothDeviceManager.getInstance().clearBluetoothCallback(bleCallback)
    }
}
