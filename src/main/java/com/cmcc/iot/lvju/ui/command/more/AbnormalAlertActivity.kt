/*
 * Builds a settings screen for two lock alert options on a connected BLE device: a motion
 * sensitivity level chosen from a popup, and an alarm volume set with a slider and stored under
 * device key 22. Values come from the cached BLE status when the screen opens, from a volume query
 * sent once the device authenticates, and from later status messages handled by the listener. Each
 * user change shows a loading tip, sends a write through BluetoothDeviceManager, and is confirmed
 * by downwardResult. The inherited isProgrammaticChange flag is set before every value pushed into
 * a widget from device data.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityAbnormalAlertBinding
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
 * 锁车异动预报警设置页
 *
 * 暴露的控制：
 * - 异动敏感
 * - 报警音量（滑块层级 → 0..100 写入）
 */
class AbnormalAlertActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityAbnormalAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any of the following calls, since each of them reads its
        // views.
        binding = ActivityAbnormalAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()

        // This runs after initView, so both rows get their listeners whether they end up visible
        // or not.
        DeveloperControl()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Connection changes can arrive before onCreate has inflated the layout, so this returns
        // early until the binding exists.
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected
        binding.clScLm.setUnavailable(unavailable)
        binding.llBjyl.setUnavailable(unavailable)
    }

    /** 按设备功能列表决定是否展示各设置项 */
    private fun DeveloperControl() {

        // Both rows start hidden and are shown only when the device lists their key, so a null
        // App.function leaves both hidden.
        binding.clScLm.isVisible = false
        binding.llBjyl.isVisible = false

        // Merges control and settings items into one set, so a key found in either list is enough
        // to show the row.
        val keys = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty())
            .map { it.key }
            .toSet()
        if ("triggerSensitivity" in keys) {
            binding.clScLm.isVisible = true
        }
        if ("alarmVol" in keys) {
            binding.llBjyl.isVisible = true
        }
    }



    private fun initView() {
        // 初始化显示（回显）
        BluetoothDeviceManager.getInstance().getBleStatus()?.vibrationSensitivityLevel?.let { level ->
            // 回显锁车异动灵敏等级，先置 flag 再更新界面
            if (level in 1..4) {
                Logs.d("锁车异动灵敏等级=$level")
                isProgrammaticChange = true
                binding.tvModeValue.text = sensitivityValueToLabel(level)
            }
        }

        // 锁车异动灵敏
        binding.clScLm.setOnClickListener {
            val activity = this
            if (!BluetoothDeviceManager.getInstance().isConnected) {
                activity.showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            val options = SENSITIVITY_LABELS
            // The current label is passed as the anchor so the popup can mark the selected option.
            val anchor = binding.tvModeValue.text.toString()
            SelectionPopupWindow(
                activity,
                options,
                anchor,
                { text: String, _: Int ->
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        showTipLoadingWithTimeout()
                        // The label is updated before the device confirms the change, and a failed
                        // write does not revert it. For example, choosing "灵敏" sends level 0x03.
                        binding.tvModeValue.text = text
                        val level = sensitivityLabelToValue(text)

                        Logs.d("灵敏度下发=$text,$level")
                        BluetoothDeviceManager.getInstance().setVibrationSensitivityLevel(level)
                    } else {
                        activity.showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }
            ).show()
        }


        // 回显报警音量 ; BLE 设备 key 22
        BluetoothDeviceManager.getInstance().getBleStatus()?.soundEffectVolume?.let { volumes ->
            val volume = volumes[22]
            Logs.d("报警音量返回指令=$volume")
            if (volume != null && volume in 0..100) {
                // 先置 flag，再设置滑块
                isProgrammaticChange = true
                binding.sliderView.setSelectedIndex(volumeToSliderIndex(volume))
            }
        }
        binding.sliderView.setOnSegmentChangeListener { index, _ ->
            if (BluetoothDeviceManager.getInstance().isConnected) {
                showTipLoadingWithTimeout()

                // 5 档 → 0..100 映射
                val volume = (index * 20).coerceIn(0, 100)
                BluetoothDeviceManager.getInstance().setSoundEffectVolume(22, volume)
            } else {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
    }

    override fun onBleAuthenticated() {
        lifecycleScope.launch {
            // After authentication the code waits 100 ms, then queries key 22. The reply arrives
            // through onUIMsgListener, which moves the slider.
            delay(100)
            BluetoothDeviceManager.getInstance().querySoundEffectVolume(22)
        }
    }

    override fun createBleListener(): BluetoothMsgListener = object : BluetoothMsgListener {
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            // The loading tip is hidden for every status message, not only for replies to this
            // screen's writes.
            hideTipLoading()
            lifecycleScope.launch {
                if (msg != null) {
                    Logs.d("onUIMsgListener 锁车异动灵敏等级=${msg.vibrationSensitivityLevel}")
                    // The same 1..4 range check as initView applies, so a status carrying any
                    // other level leaves the label unchanged.
                    msg.vibrationSensitivityLevel.let { level ->
                        if (level in 1..4) {
                            isProgrammaticChange = true
                            binding.tvModeValue.text = sensitivityValueToLabel(msg.vibrationSensitivityLevel)
                        }
                    }

                    msg.soundEffectVolume?.let { volumes ->
                        val volume = volumes[22]
                        Logs.d("onUIMsgListener 报警音量返回指令=$volume")
                        if (volume != null && volume in 0..100) {
                            // 先置 flag，再设置滑块
                            isProgrammaticChange = true
                            binding.sliderView.setSelectedIndex(volumeToSliderIndex(volume))
                        }
                    }
                }
            }
        }

        override fun downwardResult(result: Boolean, func: Int) {
            hideTipLoading()
            lifecycleScope.launch {
                // 0x07 confirms a sensitivity write and 0x1A a volume write. Any other func code
                // only hides the loading tip.
                if (func == 0x07) {
                    // 锁车异动灵敏
                    if (result) {
                        this@AbnormalAlertActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    } else {
                        this@AbnormalAlertActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)

                    }
                } else if (func == 0x1A) {
                    // 报警音量
                    if (result) {
                        this@AbnormalAlertActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    } else {
                        this@AbnormalAlertActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }
                }
            }
        }
    }

    /** 让内容避开系统栏（状态栏用 llTopbar paddingTop，导航栏用根 paddingBottom）。 */
    private fun setupEdgeToEdge() {
        val activity = this
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Side and bottom insets go on the root, while the top inset is given to llTopbar so
            // the bar's background runs under the status bar.
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            activity.binding.llTopbar.setPadding(0, bars.top, 0, 0)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { activity.finish() }
        binding.topbar.setTitle("锁车异动预报警设置")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ---- 文案 ↔ 数值 映射 ----

    companion object {
        /**
         * This order sets the order of the popup options. Each label must also be a key in
         * SENSITIVITY_VALUES, or selecting it would fall back to 0x02.
         */
        private val SENSITIVITY_LABELS = listOf("低扰", "标准", "灵敏", "敏感")
        private val SENSITIVITY_VALUES = mapOf("低扰" to 0x01, "标准" to 0x02, "灵敏" to 0x03, "敏感" to 0x04)

        /**
         * This is a reverse lookup, so 3 gives "灵敏", and any value that is not mapped falls back
         * to "标准".
         */
        fun sensitivityValueToLabel(value: Int): String =
            SENSITIVITY_VALUES.entries.firstOrNull { it.value == value }?.key ?: "标准"

        /**
         * A label that is not in the map sends 0x02, the value for "标准".
         */
        fun sensitivityLabelToValue(label: String): Int =
            SENSITIVITY_VALUES[label] ?: 0x02

        /** volume 0..100 → 0..5（5 档） */
        fun volumeToSliderIndex(volume: Int): Int = (volume / 20).coerceIn(0, 5)
    }
}
