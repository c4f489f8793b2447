/*
 * Shows a Bluetooth light settings screen with a light-off delay, a backlight brightness and six
 * warning-light switches. onCreate inflates the binding, wires insets, click handlers and BLE
 * setup, and hides any row whose key is missing from App.function. After authentication, three
 * queries are sent, and the isFirst flag opens a window in which the listener's status messages
 * refill the labels and switches. User changes call BluetoothDeviceManager setters behind a
 * loading tip, and downwardResult hides that tip and reports the result by func code.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityLightSettingBinding
import com.cmcc.iot.lvju.dialog.SegmentedDialog
import com.cmcc.iot.lvju.dialog.SelectionPopupWindow
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 灯光设置页面。
 */
class LightSettingActivity : BaseBleSettingActivity() {

    /**
     * Assigned in onCreate before any other method here reads it. updateUnavailableUi checks
     * isInitialized because it is also reached through the connection callback.
     */
    private lateinit var binding: ActivityLightSettingBinding
    /**
     * True from the end of onBleAuthenticated until 3 seconds after the listener handles a status
     * message. Status messages update the UI only while it is true.
     */
    private var isFirst = false
    /**
     * Type and state of the last warning-light command sent, kept only so the func 27 reply can be
     * logged. A newer send overwrites them, so the log names the latest request.
     */
    private var lastAlarmLightType: Int? = null
    private var lastAlarmLightOn: Boolean? = null

    /**
     * Order matches the position mapping in the delay popup: positions 0, 1 and 2 give 5, 10 and
     * 15 seconds, and position 3 sends 0.
     */
    private val delayOptions = listOf("5秒", "10秒", "15秒", "关闭")

    /**
     * binding is inflated and set as content first because setupEdgeToEdge, initView and
     * DeveloperControl all read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLightSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()
        DeveloperControl()
    }

    /**
     * The connected flag is not used; updateUnavailableUi rereads the state from the manager.
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    /**
     * Marks all eight control rows unavailable when the manager reports no connection, and
     * available otherwise.
     */
    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected
        binding.clCloseLight.setUnavailable(unavailable)
        binding.clBgLight.setUnavailable(unavailable)
        binding.lightSs.setUnavailable(unavailable)
        binding.lightJs.setUnavailable(unavailable)
        binding.lightXc.setUnavailable(unavailable)
        binding.lightYbj.setUnavailable(unavailable)
        binding.lightBj.setUnavailable(unavailable)
        binding.lightJjzd.setUnavailable(unavailable)
    }

    /**
     * Hides all eight rows, then shows only those whose feature key appears in the merged control
     * and settings items. A null App.function yields no keys, so every row stays hidden. The
     * single key warnLight reveals all six warning-light rows together.
     */
    private fun DeveloperControl() {
        // 默认所有控制都隐藏
        binding.clCloseLight.visibility = View.GONE
        binding.clBgLight.visibility = View.GONE
        binding.lightSs.visibility = View.GONE
        binding.lightJs.visibility = View.GONE
        binding.lightXc.visibility = View.GONE
        binding.lightYbj.visibility = View.GONE
        binding.lightBj.visibility = View.GONE
        binding.lightJjzd.visibility = View.GONE

        val keys = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty()).map { it.key }.toSet()

        // 熄灭延时
        if (keys.any { it in setOf("delayOff") }) {
            binding.clCloseLight.visibility = View.VISIBLE
        }

        // 背光亮度
        if (keys.any { it in setOf("backLight") }) {
            binding.clBgLight.visibility = View.VISIBLE
        }

        // 警示灯
        if (keys.any { it in setOf("warnLight") }) {
            binding.lightSs.visibility = View.VISIBLE
            binding.lightJs.visibility = View.VISIBLE
            binding.lightXc.visibility = View.VISIBLE
            binding.lightYbj.visibility = View.VISIBLE
            binding.lightBj.visibility = View.VISIBLE
            binding.lightJjzd.visibility = View.VISIBLE
        }
    }

    /**
     * Queries go out 100 ms apart in this order. isFirst becomes true only after the third send,
     * so a status message handled before that point is ignored by the listener.
     */
    override fun onBleAuthenticated() {
        lifecycleScope.launch {
            BluetoothDeviceManager.getInstance().queryLightOffDelay()
            delay(100)
            BluetoothDeviceManager.getInstance().queryBacklightBrightness()
            delay(100)
            BluetoothDeviceManager.getInstance().queryAlarmLightEnable()
            isFirst = true
        }
    }

    private fun initView() {
        binding.clCloseLight.setOnClickListener {
            if (!BluetoothDeviceManager.getInstance().isConnected) {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            // Connection is checked again inside the callback because it can change while the
            // popup is open. The label and command change only on the connected path.
            SelectionPopupWindow(
                this,
                delayOptions,
                binding.tvCloseLight.text.toString(),
            ) { value: String, position: Int ->
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    showTipLoadingWithTimeout()
                    binding.tvCloseLight.text = value
                    // Example: choosing 关闭 at position 3 falls to else and sends 0 seconds.
                    val second = when (position) {
                        0 -> 5
                        1 -> 10
                        2 -> 15
                        else -> 0
                    }
                    BluetoothDeviceManager.getInstance().setLightOffDelay(second)
                } else {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }

        binding.clBgLight.setOnClickListener {
            // Reads the number from a label such as 60%. Blank or unparsable text falls back to
            // 60.
            val current = binding.tvBgLight.text.toString().removeSuffix("%").toIntOrNull() ?: 60
            // Integer division, then doubling: 60 gives 60/20=3, then 6; 50 gives 2, then 4; 100
            // gives 10, then 20.
            val selected = current / 20 * 2
            // Unlike the delay popup, the label is updated before the connection check, so it
            // shows the chosen value even when nothing is sent. The same fallback of 60 applies to
            // the returned text.
            SegmentedDialog(this, selected, 1) { value: String ->
                binding.tvBgLight.text = value
                val brightness = value.removeSuffix("%").toIntOrNull() ?: 60
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    showTipLoadingWithTimeout()
                    BluetoothDeviceManager.getInstance().setBacklightBrightness(brightness)
                } else {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }

        // Each switch passes a type from 0 to 5, in the order alarmLightName uses. isChecked is
        // read in the click listener after CompoundButton has already toggled, so it is the
        // requested new state.
        binding.ivMode3.setOnClickListener { onAlarmLightChanged(binding.ivMode3, 0, binding.ivMode3.isChecked) }
        binding.ivMode4.setOnClickListener { onAlarmLightChanged(binding.ivMode4, 1, binding.ivMode4.isChecked) }
        binding.ivMode5.setOnClickListener { onAlarmLightChanged(binding.ivMode5, 2, binding.ivMode5.isChecked) }
        binding.ivMode6.setOnClickListener { onAlarmLightChanged(binding.ivMode6, 3, binding.ivMode6.isChecked) }
        binding.ivMode7.setOnClickListener { onAlarmLightChanged(binding.ivMode7, 4, binding.ivMode7.isChecked) }
        binding.ivMode8.setOnClickListener { onAlarmLightChanged(binding.ivMode8, 5, binding.ivMode8.isChecked) }
    }

    /**
     * When disconnected, the switch is flipped back to undo the toggle the click already made, and
     * nothing is sent. When connected, the state is sent as 1 or 0 and remembered for the reply
     * log.
     */
    private fun onAlarmLightChanged(button: CompoundButton, type: Int, isChecked: Boolean) {
        if (BluetoothDeviceManager.getInstance().isConnected) {
            lastAlarmLightType = type
            lastAlarmLightOn = isChecked
            Logs.i("H警示灯下发: ${alarmLightName(type)} type=$type, 开关=${if (isChecked) "开" else "关"}")
            showTipLoadingWithTimeout()
            BluetoothDeviceManager.getInstance().setAlarmLightEnable(type, if (isChecked) 1 else 0)
        } else {
            button.isChecked = !isChecked
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
    }

    /**
     * Any type outside 0 to 5 is shown with its number; for example, 7 gives 未知(7).
     */
    private fun alarmLightName(type: Int): String {
        return when (type) {
            0 -> "上锁"
            1 -> "解锁"
            2 -> "寻车"
            3 -> "预报警"
            4 -> "报警"
            5 -> "紧急制动"
            else -> "未知($type)"
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            /**
             * Each handled message launches its own coroutine, which resets isFirst 3 seconds
             * later. Messages arriving within that window are still applied.
             */
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                if (isFirst) {
                    lifecycleScope.launch {
                        hideTipLoading()
                        msg?.let { status ->
                            val alarmLight = status.bleAlarmLight
                            val lockLight = alarmLight?.lockLight
                            val unlockLight = alarmLight?.unlockLight
                            val searchVehicle = alarmLight?.searchVehicleLight
                            val preAlarm = alarmLight?.preAlarmLight
                            val alarm = alarmLight?.alarmLight
                            val emergency = alarmLight?.emergencyLight
                            Logs.v(
                                "H延时关灯lightOffDelay=${status.lightOffDelay}, " +
                                    "背光亮度backlightBrightness=${status.backlightBrightness}, " +
                                    "警示灯: 上锁=$lockLight, 解锁=$unlockLight, 寻车=$searchVehicle, " +
                                    "预报警=$preAlarm, 报警=$alarm, 紧急制动=$emergency"
                            )
                            // Values outside 0..15 leave the label unchanged; a reading of 10
                            // shows 10秒.
                            if (status.lightOffDelay in 0..15) {
                                isProgrammaticChange = true
                                binding.tvCloseLight.text = "${status.lightOffDelay}秒"
                            }
                            // Brightness outside 0..100 is skipped. A reading of 80 shows as 80%,
                            // the format the brightness click handler parses back.
                            if (status.backlightBrightness in 0..100) {
                                isProgrammaticChange = true
                                binding.tvBgLight.text = "${status.backlightBrightness}%"
                            }
                            // Setting isChecked does not fire the click listeners, so restoring
                            // state sends no commands. A null bleAlarmLight leaves the switches
                            // untouched.
                            alarmLight?.let {
                                binding.ivMode3.isChecked = it.lockLight
                                binding.ivMode4.isChecked = it.unlockLight
                                binding.ivMode5.isChecked = it.searchVehicleLight
                                binding.ivMode6.isChecked = it.preAlarmLight
                                binding.ivMode7.isChecked = it.alarmLight
                                binding.ivMode8.isChecked = it.emergencyLight
                            }
                        }
                        delay(3000)
                        isFirst = false
                    }
                }
            }

            /**
             * Every reply hides the loading tip first. Func 24 and 25 share one generic tip, 27
             * also logs the remembered request, and any other code only hides the tip.
             */
            override fun downwardResult(result: Boolean, func: Int) {
                lifecycleScope.launch {
                    hideTipLoading()
                    when (func) {
                        24,
                        25,
                        -> {
                            if (result) {
                                this@LightSettingActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            } else {
                                this@LightSettingActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            }
                        }

                        // 警示灯设置回包
                        27 -> {
                            val typeName = lastAlarmLightType?.let { alarmLightName(it) } ?: "未知"
                            val onText = when (lastAlarmLightOn) {
                                true -> "开"
                                false -> "关"
                                null -> "未知"
                            }
                            Logs.i("H警示灯回包: $typeName 开关=$onText, 结果=${if (result) "成功" else "失败"}")
                            if (!result) {
                                this@LightSettingActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            } else {
                                this@LightSettingActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Side and bottom insets pad the root, while the top inset pads only the top bar container so
     * the bar sits below the status bar. The insets are returned unconsumed.
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("灯光设置")
    }

    /**
     * Adds no teardown beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
