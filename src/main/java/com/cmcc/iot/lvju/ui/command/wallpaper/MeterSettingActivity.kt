/*
 * Builds the meter settings screen. Each optional row starts hidden and is shown only if its
 * feature key appears in the app's function config. Taps on a row either open a sub-screen or send
 * a Bluetooth command. Each command shows a loading tip, and the listener hides it when the device
 * replies, shows the result and syncs the switches. Rows that need Bluetooth have their children
 * disabled while disconnected, and the initial switch states are queried once the link is
 * authenticated.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterSettingBinding
import com.cmcc.iot.lvju.dialog.PermissionDialog
import com.cmcc.iot.lvju.dialog.ShareLocationDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.more.NavigationSettingActivity
import com.cmcc.iot.lvju.ui.command.more.ScreenIntroductionActivity
import com.cmcc.iot.lvju.ui.command.more.SoundDeviceActivity
import com.cmcc.iot.lvju.util.setChildrenUnavailable
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 仪表设置页。
 *
 * 各设置项按功能配置（controlItems + settingsItems 的 key）显示或隐藏。
 */
class MeterSettingActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityMeterSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupEdgeToEdge, initView and DeveloperControl run,
        // because each of them reads it.
        binding = ActivityMeterSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()
        DeveloperControl()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // The connection callback can arrive before onCreate has assigned binding; this return
        // avoids reading an uninitialized lateinit.
        if (!::binding.isInitialized) return
        // Treats only the current connection state as availability, so a reconnect re-enables the
        // rows on the next callback.
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected()
        // 媒体音量联动：始终可操作
        binding.ybDmtly.setUnavailable(false)
        // 仪表导航 / 音响设置：子控件按蓝牙断开禁用
        binding.clMeterDh.setChildrenUnavailable(unavailable)
        binding.clSoundDevice.setChildrenUnavailable(unavailable)
        // 仪表时间格式、感应解锁：蓝牙功能
        binding.clockFmt.setChildrenUnavailable(unavailable)
        binding.envWeather.setChildrenUnavailable(unavailable)
    }

    private fun DeveloperControl() {
        // All seven optional rows are hidden first so a row whose key is missing stays hidden;
        // tvts and llDmt are not affected.
        binding.ybDmtly.visibility = View.GONE
        binding.ybDsftz.visibility = View.GONE
        binding.clMeterDh.visibility = View.GONE
        binding.clSoundDevice.visibility = View.GONE
        binding.skinSw.visibility = View.GONE
        binding.clockFmt.visibility = View.GONE
        binding.envWeather.visibility = View.GONE

        // Merges both key lists into one set; if App.function is null both sides are empty, the
        // set is empty, and every optional row stays hidden.
        val allSet = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty())
            .map { it.key }
            .toSet()

        if ("mediaBt" in allSet) binding.ybDmtly.visibility = View.VISIBLE
        // Either navigation key is enough to show the single navigation row.
        if ("navSimp" in allSet || "navMap" in allSet) binding.clMeterDh.visibility = View.VISIBLE
        if ("soundDev" in allSet) binding.clSoundDevice.visibility = View.VISIBLE
        if ("thirdApp" in allSet) binding.ybDsftz.visibility = View.VISIBLE
        if ("skinSw" in allSet) binding.skinSw.visibility = View.VISIBLE
        if ("clockFmt" in allSet) binding.clockFmt.visibility = View.VISIBLE
        if ("envWeather" in allSet) binding.envWeather.visibility = View.VISIBLE
    }

    private fun initView() {
        // ── 手机媒体音量联动 ──
        binding.ivMode.setOnClickListener {
            // The click listener reads isChecked after the tap has toggled it, so value is the
            // state the user just chose.
            val value = if (binding.ivMode.isChecked) 1 else 0
            if (BluetoothDeviceManager.getInstance().isConnected()) {
                showTipLoadingWithTimeout()
                BluetoothDeviceManager.getInstance().setMediaBt(value)
            } else {
                // Reverts the toggle when disconnected: a tap to turn it on gives value 1, so
                // isChecked goes back to false.
                binding.ivMode.isChecked = value == 0
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }

        // ── 屏幕介绍 ──
        binding.tvts.setOnClickListener {
            startActivity(Intent(this, ScreenIntroductionActivity::class.java))
        }

        // ── 导航设置（跳转到 NavigationSettingActivity）──
        binding.clMeterDh.setOnClickListener {
            startActivity(Intent(this, NavigationSettingActivity::class.java))
        }

        // ── 音响设备 ──
        binding.clSoundDevice.setOnClickListener {
            startActivity(Intent(this, SoundDeviceActivity::class.java))
        }

        // ── 仪表皮肤（被分享车辆禁用）──
        binding.skinSw.setOnClickListener {
            // isShare is compared as the string "1", so any other value, including null, lets the
            // skin screen open.
            if (currentVehicle.isShare == "1") {
                showTips("被分享车辆无法操作")
                return@setOnClickListener
            }
            startActivity(Intent(this, MeterSkinSettingActivity::class.java))
        }

        // ── 仪表时间格式：ShareLocationDialog 二选一 → setMeterSetting(1, 选中值) ──
        binding.clockFmt.setOnClickListener {
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            val bleStatus = BluetoothDeviceManager.getInstance().getBleStatus()
            // Anything other than 2, including a null status before any report, is offered to the
            // dialog as 1.
            val currentValue = if (bleStatus?.meterClockFormat == 2) 2 else 1
            ShareLocationDialog(this, 5, currentValue) { selectedValue ->
                if (BluetoothDeviceManager.getInstance().isConnected()) {
                    showTipLoadingWithTimeout()
                    BluetoothDeviceManager.getInstance().setMeterSetting(1, selectedValue)
                } else {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }

        // ── 权限弹窗，确认后跳转应用详情设置 ──
        binding.llDmt.setOnClickListener {
            PermissionDialog(this) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Targets this app's own package, so the system settings page opened is this
                    // app's details page.
                    data = Uri.fromParts("package", packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }.show()
        }

        // ── 感应解锁车辆提醒 → setMeterSetting(3, value) ──
        // 需先开启感应解锁（direct）才允许操作
        binding.ivEnvWeather.setOnClickListener {
            val value = if (binding.ivEnvWeather.isChecked) 1 else 0
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                binding.ivEnvWeather.isChecked = value == 0
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            val bleStatus = BluetoothDeviceManager.getInstance().getBleStatus()
            // A null status counts as not enabled, so the switch is reverted the same way as when
            // disconnected.
            if (bleStatus?.direct != true) {
                binding.ivEnvWeather.isChecked = value == 0
                showTips("请先开启感应解锁", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            showTipLoadingWithTimeout()
            BluetoothDeviceManager.getInstance().setMeterSetting(3, value)
        }
    }

    override fun onBleAuthenticated() {
        // Runs in lifecycleScope, so the second query is cancelled if the screen is destroyed
        // during the delay.
        lifecycleScope.launch {
            // meterSensorRemind 初始状态
            BluetoothDeviceManager.getInstance().queryMeterSetting(3)
            // 稍后查询 meterClockFormat
            delay(100)
            // Sends the clock-format query 100 ms after the first query instead of back to back.
            BluetoothDeviceManager.getInstance().queryMeterSetting(1)
        }
    }

    override fun createBleListener(): BluetoothMsgListener =
        object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                lifecycleScope.launch {
                    // Any report, even a null one, ends the loading tip started by a command.
                    hideTipLoading()
                    if (msg != null) {
                        Logs.d(
                            "MeterSetting onUIMsgListener: mediaBtSwitch=${msg.mediaBtSwitch}, " +
                                "meterSensorRemind=${msg.meterSensorRemind}, " +
                                "meterClockFormat=${msg.meterClockFormat}"
                        )
                        // mediaBtSwitch
                        msg.mediaBtSwitch?.let { v ->
                            isProgrammaticChange = true
                            // Only the two switches are updated here; meterClockFormat is only
                            // logged, and the clock dialog reads it from getBleStatus on each tap.
                            binding.ivMode.isChecked = v
                        }
                        // meterSensorRemind
                        msg.meterSensorRemind?.let { v ->
                            isProgrammaticChange = true
                            binding.ivEnvWeather.isChecked = v
                        }
                    }
                }
            }

            override fun downwardResult(result: Boolean, func: Int) {
                lifecycleScope.launch {
                    hideTipLoading()
                    // Result codes other than 32 and 42 only hide the loading tip and show no
                    // message.
                    when (func) {
                        // 32：设置结果提示
                        32 -> if (result) showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        else showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)

                        // 42：设置成功后回填 meterSensorRemind
                        42 -> if (result) {
                            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            // On success the switch is refilled from the cached status, so it
                            // matches the device even if no UI report follows.
                            BluetoothDeviceManager.getInstance().getBleStatus()
                                ?.meterSensorRemind?.let { v ->
                                    isProgrammaticChange = true
                                    binding.ivEnvWeather.isChecked = v
                                }
                        } else {
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }
                }
            }
        }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left off the root and given to llTopbar, so the top bar reaches
            // under the status bar while content stays clear of the side and bottom bars.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("仪表设置")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
