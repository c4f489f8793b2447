/*
 * Bluetooth settings screen that lets the user switch the device's HID mode and pick a sensing
 * distance on a five-segment slider, sending each change through the BluetoothDeviceManager
 * singleton. User actions are sent as commands only while connected, with a loading tip shown.
 * Replies come back through the listener built in createBleListener: state reports refresh the
 * controls, and command results show success or failure. The isProgrammaticChange flag is raised
 * around every code-driven update so the checkbox listener ignores those changes. pendingHidEnable
 * carries the user's HID choice until the device answers.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityBluetoothSettingBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

class BlueToothSettingActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityBluetoothSettingBinding

    /** 用户点击复选框时暂存的目标值，等待硬件回复后再更新显示 */
    private var pendingHidEnable: Boolean? = null

    companion object {
        /** SliderView 段索引 → 感应距离值 (0~255) */
        fun sliderIndexToDistance(index: Int): Int = (index * 255 / 4).coerceIn(0, 255)

        /** 感应距离值 (0~255) → SliderView 段索引 */
        fun distanceToSliderIndex(distance: Int): Int = ((distance * 4 + 127) / 255).coerceIn(0, 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupEdgeToEdge and initView, because both use its views.
        binding = ActivityBluetoothSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        setupEdgeToEdge()

        initView()
        setupBle()
    }

    private fun initView() {
        // HID模式开关
        binding.ckbBlueToothMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isProgrammaticChange) return@setOnCheckedChangeListener
            // Offline, the click is undone at once; that reset re-enters this listener while still
            // disconnected and is undone again, so the box settles on its old value.
            if (BluetoothDeviceManager.getInstance().isConnected()) {
                showTipLoadingWithTimeout()
                // Saved after the tip is shown and before the command goes out, so the result
                // handler for function code 28 can confirm or revert it.
                pendingHidEnable = isChecked
                Logs.d("HID指令下发：" + isChecked)
                BluetoothDeviceManager.getInstance().setDeviceHIDStatus(if (isChecked) 1 else 0)
            } else {
                buttonView.isChecked = !isChecked
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
        // SliderView 感应距离滑动条 (0~255)
        binding.sliderView.setOnSegmentChangeListener { index, _ ->
            if (BluetoothDeviceManager.getInstance().isConnected()) {
                showTipLoadingWithTimeout()
                val distance = sliderIndexToDistance(index)
                // Index 0 only turns distance sensing off and sends no value; any other index
                // turns it on and then sends the scaled value.
                if (index == 0) {
                    BluetoothDeviceManager.getInstance().setBleDistanceSwitch(0)
                } else {
                    BluetoothDeviceManager.getInstance().setBleDistanceSwitch(1)
                    BluetoothDeviceManager.getInstance().setBleDistanceValue(distance)
                }
            } else {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
    }

    override fun onBleAuthenticated() {
        // The answer arrives later through onUIMsgListener, which fills in the checkbox and
        // slider.
        BluetoothDeviceManager.getInstance().queryDeviceHIDStatus()
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                lifecycleScope.launch {
                    hideTipLoading()
                    // Raised so that setting the checkbox from device data does not fire the click
                    // handler and send a new command.
                    isProgrammaticChange = true
                    msg?.let { status ->
                        val deviceHIDStatus = status.deviceHidSwitch
                        val effectiveDistance = status.effectiveDistance
                        Logs.d(" createBleListener HID开关查询deviceHidSwitch=$deviceHIDStatus, 感应距离effectiveDistance=$effectiveDistance")
                        // A null switch state means it was not reported, so the checkbox keeps its
                        // value.
                        status.deviceHidSwitch?.let {
                            binding.ckbBlueToothMode.isChecked = it
                        }
                        // An effective distance of -1 is skipped, so the slider is left where it
                        // is.
                        if (status.effectiveDistance != -1) {
                            binding.sliderView.setSelectedIndex(distanceToSliderIndex(status.effectiveDistance))
                        }
                    }
                    isProgrammaticChange = false
                }
            }

            override fun downwardResult(result: Boolean, func: Int) {
                lifecycleScope.launch {
                    hideTipLoading()
                    isProgrammaticChange = true
                    when (func) {
                        // 感应距离开关 / 感应距离值
                        5, 6 -> {
                            if (!result) {
                                showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            } else {
                                showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            }
                        }
                        // HID开关
                        28 -> {
                            if (result) {
                                showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                // 硬件确认成功，更新显示状态
                                pendingHidEnable?.let {
                                    binding.ckbBlueToothMode.isChecked = it
                                }
                            } else {
                                showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                // 硬件确认失败，回滚到之前的状态
                                pendingHidEnable?.let {
                                    // The user's click has already flipped the box, so a failure
                                    // sets it to the opposite of the requested value.
                                    binding.ckbBlueToothMode.isChecked = !it
                                }
                            }
                            // Cleared after each HID result, so a later result with no click
                            // pending changes nothing.
                            pendingHidEnable = null
                        }
                    }
                    isProgrammaticChange = false
                }
            }
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left off the root and applied to the top bar container instead, so
            // the bar's background reaches under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0, systemBars.top, 0, 0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("车机蓝牙通讯设置")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
