/*
 * Shows the vehicle's battery readings and lets the user write two controller parameters over BLE:
 * voltage under key 1 and capacity under key 26. The view model's deviceStatus fills the charge,
 * external voltage, health and auxiliary battery fields. Tapping the battery entry first checks
 * the connection and the engine, then opens the calibration dialog and a warning dialog.
 * Confirming the warning calls sendBleCommands, which sends both writes and arms a timeout.
 * downwardResult stores one result per key, and onCalibrationTimeout marks any missing result as
 * failed. finishCalibration is the single place that clears the pending state and reports the
 * outcome.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityBatteryBinding
import com.cmcc.iot.lvju.dialog.BatteryCalibrationDialog
import com.cmcc.iot.lvju.dialog.SingleConfirmDialog
import com.cmcc.iot.lvju.dialog.WarningDialog
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.main.fragment.HomeVehicleModel
import com.cmcc.iot.lvju.util.ControllerErrorCode
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryActivity : BaseBleSettingActivity() {

    /**
     * Outcome of one parameter write. reason is always filled from ControllerErrorCode.failReason,
     * but it is only shown when success is false.
     */
    data class ParamSetResult(val success: Boolean, val reason: String)

    private lateinit var binding: ActivityBatteryBinding
    private val model: HomeVehicleModel by viewModels()
    /**
     * True from sendBleCommands until finishCalibration. While true, loading stays visible,
     * results are recorded, and the second write may still be sent.
     */
    var awaitingCalibration: Boolean = false
    /**
     * Null means no reply yet for key 1. finishCalibration reports only when this and
     * capacityResult are both set.
     */
    var voltageResult: ParamSetResult? = null
    var capacityResult: ParamSetResult? = null
    private var calibrationTimeoutJob: Job? = null
    /**
     * These values prefill the calibration dialog. They come from controller query replies or from
     * the last confirmed input, and become null when the reply value is not an Int or the input
     * has no digits.
     */
    var  Ba_voltage: Int? =0
    var Ba_capacity: Int? =0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatteryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        initView()
        setupBle()
        DeveloperControl()

        // 获取电池数据并更新 UI
        model.getBatteryData(currentVehicle.tbox?.deviceId)
        // Loading is hidden here only when no calibration is pending, so the "设置中" loading
        // survives a data refresh during a write.
        model.deviceStatus.safeObserve(this) { data ->
            if (!awaitingCalibration) hideTipLoading()  // 校准期间 loading 由 finishCalibration 处理
            // 1. 电量
            data.soc?.let {
                // toInt truncates, so a charge of 87.6 is shown as 87.
                val socInt = it.toInt()
                // 圆形电池电量环带动画效果
                binding.batteryCircleView.animateTo(socInt.toFloat(), 2000)
                binding.tvDl.text = socInt.toString()
                binding.tvDls.text = socInt.toString()

            }
            // 2. 外电压
            data.externalVoltage?.let {
                binding.tvDy.text=it.toDouble().toString() ;
            }
            // 3. 健康度
            data.mainBatteryHealthPercent?.let {
                binding.tvJkd.text=it.toInt().toString() ;
            }
            // 4. 辅助电池电量
            data.auxiliaryBatteryPercent?.let {
                binding.tvYjdc.text = it.toInt().toString() + "%"
            }


        }
    }

    /**
     * The entry is hidden by default and shown only when some control or settings item has the key
     * "battCalib". When App.function is null, both lists are empty and the entry stays hidden.
     */
    private fun DeveloperControl() {
        binding.battery.visibility =View.GONE
        val dash = App.function
        val control = dash?.controlItems.orEmpty()
        val settings = dash?.settingsItems.orEmpty()
        val allItems = control + settings
        val itemKeys   = allItems.map { it.key }.toSet()
        if ("battCalib" in itemKeys) {
            binding.battery.visibility =View.VISIBLE
        }
    }

    // ─── 公共 BLE 基类回调 ─────────────────────────────────────────────────────────

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    // ─── UI 初始化（页面级 UI） ──────────────────────────────────────────────

    private fun updateUnavailableUi() {
        // BLE callbacks can arrive before onCreate inflates the binding, and reading the lateinit
        // field then would throw.
        if (!::binding.isInitialized) return
        binding.battery.setUnavailable(!BluetoothDeviceManager.getInstance().isConnected())
    }

    private fun initView() {
        val vehicleJson = getGlobal("current_vehicle", "").toString()
        // If parsing fails, an empty VehicleInfo is used, so the deviceId passed to getBatteryData
        // may be null.
        currentVehicle = parseJson(vehicleJson, VehicleInfo::class.java) ?: VehicleInfo()
        binding.battery.setOnClickListener {
            if (!BluetoothDeviceManager.getInstance().isConnected()) { showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO); return@setOnClickListener }
            val status = BluetoothDeviceManager.getInstance().getBleStatus()
            // Only an explicit false blocks the tap. A null status or a null engine value lets the
            // dialog open.
            if (status?.engine == false) { showTips("车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO); return@setOnClickListener }

            BatteryCalibrationDialog(
                context       = this,
                Ba_voltage    = Ba_voltage,
                Ba_capacity   = Ba_capacity,
                onConfirm     = { voltageStr, capacityStr ->
                    // 弹确认弹窗
                    WarningDialog(this).apply {
                        setOnPairListener {
                            // Only digits are kept, so "12.6V" becomes 126. sendBleCommands
                            // applies the same filter, so the stored value matches what is sent.
                            Ba_voltage = voltageStr.filter { it.isDigit() }.toIntOrNull()

                            Ba_capacity = capacityStr.filter { it.isDigit() }.toIntOrNull()
                            sendBleCommands(voltageStr, capacityStr)
                        }
                    }.show()



                }
            ).show()

        }

    }

    // ─── BLE 命令发送 ──────────────────────────────────────────────────────────


    fun sendBleCommands(voltageStr: String, capacityStr: String) {
        // If either string has no digits, nothing is sent and no loading appears.
        val voltage = voltageStr.filter { it.isDigit() }.toIntOrNull() ?: return
        val capacity = capacityStr.filter { it.isDigit() }.toIntOrNull() ?: return
        if (awaitingCalibration) return  // 上次还在等，拒绝重复提交
        awaitingCalibration = true
        voltageResult = null
        capacityResult = null

        // The timeout starts before the first write, so one window covers both the voltage and the
        // capacity replies.
        lifecycleScope.launch {
            showTipLoading("设置中...")
            startCalibrationTimeout()
            BluetoothDeviceManager.getInstance().setControllerParam(1, voltage)
            delay(200)
            // The 200 ms gap separates the two writes. If the timeout or onDestroy cleared the
            // flag in the meantime, the capacity write is skipped.
            if (!awaitingCalibration) return@launch
            BluetoothDeviceManager.getInstance().setControllerParam(26, capacity)
        }
    }

    // ─── BLE 回调 ──────────────────────────────────────────────────────────────

    override fun onBleAuthenticated() {
        // Reading the parameters after authentication fills Ba_voltage and Ba_capacity before the
        // user opens the dialog.
        BluetoothDeviceManager.getInstance().queryControllerParam()
    }

    override fun createBleListener() = object : BluetoothMsgListener {
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            lifecycleScope.launch {
                if (!awaitingCalibration) hideTipLoading()
                msg?.let { item ->
                    Logs.d("BatteryActivity onUIMsgListener: controllerParam=${item.controllerParam}")
                    item.controllerParam?.let { map ->
                        isProgrammaticChange = true
                        // map[1] and map[26] arrive untyped, and as? Int turns a missing or
                        // non-Int value into null.
                        Ba_voltage = map[1] as? Int
                        Ba_capacity = map[26] as? Int
                    }
                }
            }
        }

        override fun downwardResult(errorCode: Int, func: Int, paramkey: Int) {
            lifecycleScope.launch {
            if (!awaitingCalibration) return@launch
            // Only func 17 replies for keys 1 or 26 count toward the pending calibration. All
            // other replies are ignored.
            if (func != 17) return@launch
            if (paramkey != 1 && paramkey != 26) return@launch
            val (success, _) = ControllerErrorCode.resolve(errorCode)
            val result = ParamSetResult(success, ControllerErrorCode.failReason(errorCode))

            if (paramkey == 1) voltageResult = result
            else capacityResult = result
            // When the first reply arrives, the timeout restarts, so the second key gets a full
            // bleCmdTimeoutMs window from that point.
            if (voltageResult != null && capacityResult != null) finishCalibration()
            else startCalibrationTimeout()
            }
        }

        override fun downwardResult(result: Boolean, func: Int) {}
}

    fun startCalibrationTimeout() {
        // Cancelling the old job leaves at most one timeout pending.
        calibrationTimeoutJob?.cancel()
        calibrationTimeoutJob = lifecycleScope.launch {
            delay(bleCmdTimeoutMs)
            onCalibrationTimeout()
        }
    }

    private fun onCalibrationTimeout() {
        if (!awaitingCalibration) return  // 已走完正常回调
        // Missing replies are recorded as failures with the reason for code 5. A reply that
        // already arrived is kept as it is.
        val timeoutResult = ParamSetResult(false, ControllerErrorCode.failReason(5))
        if (voltageResult == null) voltageResult = timeoutResult
        if (capacityResult == null) capacityResult = timeoutResult
        finishCalibration()
    }

    fun finishCalibration() {
        // Both the last reply and the timeout can reach here, and only the first call has any
        // effect.
        if (!awaitingCalibration) return
        awaitingCalibration = false
        calibrationTimeoutJob?.cancel()
        calibrationTimeoutJob = null
        cancelCmdTimeout()
        hideTipLoading()
        val vRes = voltageResult
        val cRes = capacityResult
        // The results are cleared before reporting, so the next attempt starts with both slots
        // empty.
        voltageResult = null
        capacityResult = null
        if (vRes == null || cRes == null) return
        // The results are dropped silently if the activity is closing, since showing a tip or
        // dialog then would fail.
        if (isFinishing || isDestroyed) return
        when {
            vRes.success && cRes.success -> {
                showTips("电压、电容设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                refreshBatteryData()
            }
            !vRes.success && !cRes.success -> showResultDialog(
                "电压设置失败，原因：${vRes.reason}；" +
                "电容设置失败，原因：${cRes.reason}"
            )
            else -> {
                // Exactly one write failed here. For example, voltage ok and capacity failed gives
                // "电容" with capacityResult's reason.
                val (fail, reason) = if (!vRes.success) "电压" to vRes.reason else "电容" to cRes.reason
                showResultDialog("$fail" + "设置失败，原因：$reason" + "\n建议咨询线下门店获取专业支持。")
                refreshBatteryData()  // 部分成功时同样刷新页面
            }
        }
    }

    private fun showResultDialog(msg: String) {
        SingleConfirmDialog(this, msg).show()
    }

    private fun refreshBatteryData() {
        // 延迟 2 秒后重新获取电池数据
        lifecycleScope.launch {
            // The 2 s wait gives the controller time to apply the new values before the data is
            // fetched again.
            delay(2000)
            model.getBatteryData(currentVehicle.tbox?.deviceId)
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset goes to the top bar instead of the root, so the bar's background
            // extends under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0,systemBars.top,0,0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("电池信息与设置")
    }

    override fun onDestroy() {
        // Clearing the flag makes any coroutine still running return early, and stops a late
        // timeout from reporting a result.
        awaitingCalibration = false
        calibrationTimeoutJob?.cancel()
        calibrationTimeoutJob = null
        super.onDestroy()
    }
}
