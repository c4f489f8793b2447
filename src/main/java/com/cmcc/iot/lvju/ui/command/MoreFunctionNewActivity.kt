/*
 * Shows a vehicle settings menu and sends the auto power-off and auto-arm settings to the vehicle,
 * either over Bluetooth through BluetoothDeviceManager or, for the D22 protocol's auto-arm
 * checkbox, through MoreCmdModel. DeveloperControl decides which rows exist from the feature keys
 * in App.function. updateBleDependentControls greys out Bluetooth-only rows while disconnected and
 * is re-run on connection and authentication events. Clicks either open a sub-settings screen or
 * send a command. Command replies come back through downwardResult, which hides the loading tip
 * and, when the device was off, chains the time command after the enable command using the shared
 * pending fields.
 */
package com.cmcc.iot.lvju.ui.command

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityMoreFunctionNewBinding
import com.cmcc.iot.lvju.dialog.SelectionPopupWindow
import com.cmcc.iot.lvju.dialog.ShareLocationDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.more.AfSettingActivity
import com.cmcc.iot.lvju.ui.command.more.CarFunActivity
import com.cmcc.iot.lvju.ui.command.more.HardwareActivity
import com.cmcc.iot.lvju.ui.command.more.IdkActivity
import com.cmcc.iot.lvju.ui.command.more.IdkNewActivity
import com.cmcc.iot.lvju.ui.command.more.LightSettingActivity
import com.cmcc.iot.lvju.ui.command.sound.SoundSettingActivity
import com.cmcc.iot.lvju.ui.command.sound.SoundSettingStore
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterSettingActivity
import com.cmcc.iot.lvju.ui.vehicle.SensorUnlockActivity
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener itself, so every row registered in initView is routed through
 * the single onClick dispatcher by view id.
 */
class MoreFunctionNewActivity : BaseBleSettingActivity(), View.OnClickListener {

    private lateinit var binding: ActivityMoreFunctionNewBinding
    private val model by viewModels<MoreCmdModel>()

    /**
     * Index 0..4 maps to 1..5 minutes in onClick, and the last entry means off; initView compares
     * the shown text against last() to tell whether the feature is off.
     */
    private val autoPowerOptions = listOf("1分钟", "2分钟", "3分钟", "4分钟", "5分钟", "关闭自动关机")
    /**
     * Index 0..3 maps to 15, 30, 60 and 90 seconds in onClick; the last entry means off and also
     * drives the checkbox state in initView.
     */
    private val autoFortifyOptions = listOf("15秒", "30秒", "60秒", "90秒", "关闭自动设防")

    /**
     * Time chosen in the popup, kept here while the enable command is in flight so downwardResult
     * can send it afterwards.
     */
    var autoPowerNum = 0
    var autoFortifyNum = 0
    /**
     * Set only when the enable command is sent first; downwardResult consumes and clears it, and
     * clears it on failure too, so a later success never sends a stale time.
     */
    var isautoPower = false
    var isautoFortify = false

    /**
     * binding must be inflated before the edge-to-edge and view setup that read it;
     * DeveloperControl runs after initView and hides or shows the rows whose listeners are already
     * set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreFunctionNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupBle()
        initView()
        DeveloperControl()
        updateBleDependentControls()
    }

    /**
     * Refreshes the greyed-out state, then waits 300 ms before querying the password switch; its
     * answer arrives as bleMeter in onUIMsgListener.
     */
    override fun onBleAuthenticated() {
        updateBleDependentControls()
        lifecycleScope.launch {
            delay(300)
            BluetoothDeviceManager.getInstance().meterActionQueryPasswordEnable()
        }
    }

    /**
     * Each callback hops onto lifecycleScope so the UI work runs in the activity's scope rather
     * than on whatever thread delivered the message.
     */
    override fun createBleListener() = object : BluetoothMsgListener {
        // Only logs the password switch; the value read later in onClick comes from bleStatus, not
        // from this message.
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            lifecycleScope.launch {
                msg?.bleMeter?.let {
                    Logs.d("密码开关状态: pwdEnable=${it.pwdEnable}")
                }
            }
        }

        // Every reply first hides the loading tip; func picks the setting it belongs to, and
        // unknown codes show nothing.
        override fun downwardResult(result: Boolean, func: Int) {
            lifecycleScope.launch {
                hideTipLoading()
                when (func) {
                    12 -> {
                        if (result) {
                            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        } else {
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }

                    // Continues the auto-arm sequence: after a user picks 30 s while auto-arm was
                    // off, the flag is true, so this success clears it, shows loading again and
                    // sends setAutoFortifyTime(30); a later reply here with the flag clear shows
                    // success.
                    8 -> {
                        if (result) {
                            if (isautoFortify) {
                                isautoFortify = false
                                showTipLoadingWithTimeout()
                                BluetoothDeviceManager.getInstance().setAutoFortifyTime(autoFortifyNum)
                            } else {
                                showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            }
                        } else {
                            // Clearing the flag on failure stops a later unrelated success from
                            // sending the pending time.
                            isautoFortify = false
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }

                    10 -> {
                        if (result) {
                            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        } else {
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }

                    // Same two-step chain for auto power-off: picking index 2 (3 minutes) while it
                    // was off leads here to setAutoPowerOffTime(3).
                    9 -> {
                        if (result) {
                            if (isautoPower) {
                                isautoPower = false
                                showTipLoadingWithTimeout()
                                BluetoothDeviceManager.getInstance().setAutoPowerOffTime(autoPowerNum)
                            } else {
                                showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            }
                        } else {
                            isautoPower = false
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }

                    // Re-queries the password switch after every reply, success or not, so the
                    // next tap on the password row reads a fresh pwdEnable.
                    15 -> {
                        if (result) {
                            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        } else {
                            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                        BluetoothDeviceManager.getInstance().meterActionQueryPasswordEnable()
                    }
                }
            }
        }
    }

    /**
     * Hides every optional row, then shows each one whose feature keys appear in App.function; if
     * App.function is null the key set is empty and all of them stay hidden.
     */
    private fun DeveloperControl() {
        binding.morebluesetting.visibility = View.GONE
        binding.afSetting.visibility = View.GONE
        binding.soundSetting.visibility = View.GONE
        binding.lightSetting.visibility = View.GONE
        binding.mseterSetting.visibility = View.GONE
        binding.clPasswordUnlock.visibility = View.GONE
        binding.clCyclingMode.visibility = View.GONE
        binding.clHardware.visibility = View.GONE
        binding.tvGnsz.visibility = View.GONE
        binding.llZdgj.visibility = View.GONE
        binding.llZdsf.visibility = View.GONE

        // Merges control and settings keys into one set, skipping null keys, so a key listed in
        // both counts once.
        val keys = buildSet {
            App.function?.controlItems.orEmpty().forEach { it.key?.let { k -> add(k) } } // keys are String? here
            App.function?.settingsItems.orEmpty().forEach { it.key?.let { k -> add(k) } }
        }

        // Example: a set holding only "alarmVol" shows afSetting, and then llMenu1 below.
        if (keys.any { it in setOf("triggerSensitivity", "alarmVol", "securityFence", "lockMoveAlarm") }) {
            binding.afSetting.visibility = View.VISIBLE
        }
        if ("autoPowerOff" in keys) {
            binding.llZdgj.visibility = View.VISIBLE
        }
        if (keys.any { it in setOf("armMode", "autoArmTime") }) {
            binding.llZdsf.visibility = View.VISIBLE
        }
        if ("inductionCtrlVehicle" in keys) {
            binding.morebluesetting.visibility = View.VISIBLE
        }
        if ("pwdCtrlVehicle" in keys) {
            binding.clPasswordUnlock.visibility = View.VISIBLE
        }
        // Sound settings also appear when SoundSettingStore finds a home sound or a volume entry
        // among the keys, not only for the two named keys.
        if (
            "alarmSw" in keys ||
            "custRing" in keys ||
            SoundSettingStore.visibleHomeSounds(keys).isNotEmpty() ||
            SoundSettingStore.hasVolumeEntry(keys)
        ) {
            binding.soundSetting.visibility = View.VISIBLE
        }
        if (keys.any { it in setOf("delayOff", "backLight", "warnLight") }) {
            binding.lightSetting.visibility = View.VISIBLE
        }
        if (keys.any { it in setOf("mediaBt", "soundDev", "thirdApp", "navSimp", "navMap") }) {
            binding.mseterSetting.visibility = View.VISIBLE
        }
        if (keys.any { it in setOf("eBrake", "cruise", "limpMode", "reverseVeh", "powerMode", "sportMod", "nitro", "defGear", "tcsSet", "hdcSet", "arbSet") }) {
            binding.clCyclingMode.visibility = View.VISIBLE
        }
        if (keys.any { it in setOf("nfcCtrlVehicle", "battCalib") }) {
            binding.clHardware.visibility = View.VISIBLE
        }

        // Group containers must be computed after all child rows, since each is visible only when
        // one of its children is; clPasswordUnlock is in none of these checks.
        binding.llMenu1.visibility =
            if (binding.morebluesetting.visibility == View.VISIBLE || binding.afSetting.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.llMenu2.visibility =
            if (binding.soundSetting.visibility == View.VISIBLE || binding.mseterSetting.visibility == View.VISIBLE || binding.lightSetting.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.llMenu3.visibility =
            if (binding.llZdgj.visibility == View.VISIBLE || binding.llZdsf.visibility == View.VISIBLE || binding.clCyclingMode.visibility == View.VISIBLE || binding.clHardware.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        // The section header tvGnsz follows only llMenu2 and llMenu3, not llMenu1.
        binding.tvGnsz.visibility =
            if (binding.llMenu2.visibility == View.VISIBLE || binding.llMenu3.visibility == View.VISIBLE) View.VISIBLE else View.GONE

    }

    /**
     * Registers the click targets, subscribes to the model's loading and result streams, then
     * fills the two setting labels from the last known device status.
     */
    private fun initView() {
        binding.morebluesetting.setOnClickListener(this)
        binding.afSetting.setOnClickListener(this)
        binding.soundSetting.setOnClickListener(this)
        binding.lightSetting.setOnClickListener(this)
        binding.mseterSetting.setOnClickListener(this)
        binding.clPasswordUnlock.setOnClickListener(this)
        binding.clCyclingMode.setOnClickListener(this)
        binding.clHardware.setOnClickListener(this)
        binding.tvAutoPower.setOnClickListener(this)
        binding.tvAutoFortify.setOnClickListener(this)
        binding.acbAutoFortify.setOnClickListener(this)

        // Drives the loading tip for the server command sent by model.armModeSetting.
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        model.sendCmdResult.safeObserve(this) {
            if (it) {
                // The only server command sent from here is the D22 auto-arm setting: the cached
                // guard mode takes the checkbox's state, without a re-query.
                App.vehicleDeviceStatus?.guardMode = if (binding.acbAutoFortify.isChecked) 1 else 0
                showTips("指令发送成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            }
        }
        // 设置自动关机
        var currentPower = if (BluetoothDeviceManager.getInstance().bleStatus?.autoPower==true) "1" else "0"
        currentPower = if (currentPower == "1") {
             val number = if (BluetoothDeviceManager.getInstance().bleStatus?.autoPowerOffTime==-1) { //默认2分钟
                "2"
            } else {
                BluetoothDeviceManager.getInstance().bleStatus?.autoPowerOffTime?.toString() ?: "2"
            }
            "${number}分钟"
        } else {
            autoPowerOptions.last()
        }
        if (currentPower == autoPowerOptions.last()) {
            binding.tvAutoPower.text = autoPowerOptions.last()
        } else {
            binding.tvAutoPower.text = currentPower
        }

        // When connected, reads autoFortify from Bluetooth status; otherwise it falls back to the
        // cached guardMode, treating a missing status as "1", so an unknown state shows as on.
        var currentFort = if (BluetoothDeviceManager.getInstance().isConnected) {
            if (BluetoothDeviceManager.getInstance().bleStatus?.autoFortify == true) "1" else "0"
        } else {
            App.vehicleDeviceStatus?.guardMode?.toString() ?: "1"
        }
        // The time still comes from bleStatus even in the offline case; -1 or a null value shows
        // "5秒".
        currentFort = if (currentFort == "1") {
            val number = if (BluetoothDeviceManager.getInstance().bleStatus?.autoArmTime==-1) { //默认5秒
                "5"
            } else {
                BluetoothDeviceManager.getInstance().bleStatus?.autoArmTime?.toString() ?: "5"
            }
            "${number}秒"
        } else {
            autoFortifyOptions.last()
        }
        if (currentFort == autoFortifyOptions.last()) {
            binding.tvAutoFortify.text = autoFortifyOptions.last()
        } else {
            binding.tvAutoFortify.text = currentFort
        }
        // The checkbox mirrors the label: checked whenever the label is not the off option, e.g.
        // guardMode 0 offline leaves it unchecked.
        binding.acbAutoFortify.isChecked = (currentFort != autoFortifyOptions.last())
        // Runs again here, but it returns early until both binding and the current vehicle are
        // ready.
        updateBleDependentControls()
    }

    /**
     * Safe to call before onCreate finishes because of the guard; it is re-run from onCreate,
     * initView, authentication and connection changes.
     */
    private fun updateBleDependentControls() {
        if (!::binding.isInitialized || !isCurrentVehicleInitialized()) return
        // Every Bluetooth-dependent row shares this one flag; afSetting is never marked
        // unavailable here.
        val bleKeysUnavailableOffline = !BluetoothDeviceManager.getInstance().isConnected

        binding.morebluesetting.setUnavailable(bleKeysUnavailableOffline)
        binding.clPasswordUnlockRow.setUnavailable(bleKeysUnavailableOffline)
        binding.soundSetting.setUnavailable(bleKeysUnavailableOffline)
        binding.lightSetting.setUnavailable(bleKeysUnavailableOffline)
        binding.mseterSetting.setUnavailable(bleKeysUnavailableOffline)
        binding.clCyclingMode.setUnavailable(bleKeysUnavailableOffline)
        binding.clHardware.setUnavailable(bleKeysUnavailableOffline)
        binding.llZdgj.setUnavailable(bleKeysUnavailableOffline)
        binding.llZdsf.setUnavailable(bleKeysUnavailableOffline)

        binding.tvAutoPower.visibility = View.VISIBLE
        binding.backZdgj.visibility = View.VISIBLE

        // The protocol test ignores case here: "IOT" devices get the time popup with its arrow,
        // and every other protocol gets the on/off checkbox.
        if (currentVehicle.tbox?.bluetoothProtocol?.uppercase() == "IOT") {
            binding.tvAutoFortify.visibility = View.VISIBLE
            binding.backZdsf.visibility = View.VISIBLE
            binding.acbAutoFortify.visibility = View.GONE
        } else {
            binding.tvAutoFortify.visibility = View.GONE
            binding.backZdsf.visibility = View.GONE
            binding.acbAutoFortify.visibility = View.VISIBLE
        }
    }

    /**
     * Connection changes only refresh availability; the labels set in initView are not recomputed.
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        updateBleDependentControls()
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.morebluesetting.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, SensorUnlockActivity::class.java
                    )
                )
            }

            binding.afSetting.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, AfSettingActivity::class.java
                    )
                )
            }
            // Only the sound row is blocked for shared vehicles ("1"); the other rows open
            // regardless.
            binding.soundSetting.id -> {
                if (currentVehicle.isShare=="1") {
                    showTips("被分享车辆无法操作")
                    return
                }
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, SoundSettingActivity::class.java
                    )
                )
            }

            binding.lightSetting.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, LightSettingActivity::class.java
                    )
                )
            }

            binding.mseterSetting.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, MeterSettingActivity::class.java
                    )
                )
            }

            // D22 vehicles open IdkActivity with the server-side switch, default 0; other
            // protocols need a live Bluetooth link and read the switch from bleStatus.
            binding.clPasswordUnlock.id -> {
                if (currentVehicle.tbox?.bluetoothProtocol == "D22") {
                    startActivity(
                        Intent(
                            this@MoreFunctionNewActivity, IdkActivity::class.java
                        ).putExtra("deviceId", currentVehicle.tbox?.deviceId).putExtra(
                            "switch", App.vehicleDeviceStatus?.passwordSwitch ?: 0
                        )
                    )
                } else {
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        // bleStatus is used without a null check on this path, unlike the other
                        // reads in this class.
                        val pwdEnable =
                            BluetoothDeviceManager.getInstance().bleStatus.bleMeter?.pwdEnable
                        // Only an explicit true shows the dialog; choice 1 opens the password
                        // page, and any other choice turns the password off, with the reply
                        // arriving as func 15. False or null goes straight to the page.
                        if (pwdEnable == true) {
                            ShareLocationDialog(this, 4) {
                                if (it == 1) {//开
                                    startActivity(
                                        Intent(
                                            this@MoreFunctionNewActivity,
                                            IdkNewActivity::class.java
                                        ).putExtra("deviceId", currentVehicle.tbox?.deviceId)
                                    )
                                } else {
                                    showTipLoadingWithTimeout()
                                    BluetoothDeviceManager.getInstance().meterActionSetPasswordEnable(0)
                                }
                            }.show()
                        } else {
                            startActivity(
                                Intent(
                                    this@MoreFunctionNewActivity, IdkNewActivity::class.java
                                ).putExtra("deviceId", currentVehicle.tbox?.deviceId)
                            )
                        }
                    } else {
                        showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }
            }

            binding.clCyclingMode.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, CarFunActivity::class.java
                    )
                )
            }

            binding.clHardware.id -> {
                startActivity(
                    Intent(
                        this@MoreFunctionNewActivity, HardwareActivity::class.java
                    )
                )
            }

            // The connection is checked before opening the popup and again on selection, because
            // the link can drop while the popup is open.
            binding.tvAutoPower.id -> {
                if (!BluetoothDeviceManager.getInstance().isConnected) {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    return
                }
                val currentVal = binding.tvAutoPower.text.toString()
                SelectionPopupWindow(
                    this, autoPowerOptions, currentVal
                ) { selectedValue, index ->
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        showTipLoadingWithTimeout()
                        // The label changes before the device answers and is not restored if
                        // downwardResult reports failure.
                        binding.tvAutoPower.text = selectedValue
                        val num = when (index) {
                            0 -> 1 // 1分钟
                            1 -> 2 // 2分钟
                            2 -> 3 // 3分钟
                            3 -> 4 // 4分钟
                            4 -> 5 // 5分钟
                            else -> 0 // 关闭自动关机
                        }

                        // Only an explicit false status takes the two-step path; a null bleStatus
                        // sends the time directly.
                        if (num != 0) {
                            autoPowerNum = num
                            if (BluetoothDeviceManager.getInstance().bleStatus?.autoPower == false) {
                                // 先开启自动关机，再设置时间
                                isautoPower = true
                                BluetoothDeviceManager.getInstance().setAutoPowerOffStatus(1)
                            } else {
                                // 直接设置自动关机时间
                                BluetoothDeviceManager.getInstance().setAutoPowerOffTime(num)
                            }
                        } else {
                            // Index 5 maps to 0, which switches the feature off instead of sending
                            // a time.
                            BluetoothDeviceManager.getInstance().setAutoPowerOffStatus(0)
                        }
                    } else {
                        showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }.show()
            }

            // Mirrors the power-off popup: index 3 sends 90 seconds, or enables first if the
            // device reports auto-arm off.
            binding.tvAutoFortify.id -> {
                if (!BluetoothDeviceManager.getInstance().isConnected) {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    return
                }
                val currentVal = binding.tvAutoFortify.text.toString()
                SelectionPopupWindow(
                    this,  autoFortifyOptions, currentVal
                ) { selectedValue, index ->
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        showTipLoadingWithTimeout()
                        binding.tvAutoFortify.text = selectedValue
                        val num = when (index) {
                            0 -> 15 // 15秒
                            1 -> 30 // 30秒
                            2 -> 60 // 60秒
                            3 -> 90 // 90秒
                            else -> 0 // 关闭自动设防
                        }

                        if (num != 0) {
                            // 开启/修改自动设防时间
                            autoFortifyNum = num
                            if (BluetoothDeviceManager.getInstance().bleStatus?.autoFortify == false) {
                                // 先开启自动设防，再设置时间
                                isautoFortify = true
                                BluetoothDeviceManager.getInstance().setAutoFortifyStatus(1)
                            } else {
                                // 直接设置自动设防时间
                                BluetoothDeviceManager.getInstance().setAutoFortifyTime(num)
                            }
                        } else {
                            // 关闭自动设防
                            BluetoothDeviceManager.getInstance().setAutoFortifyStatus(0)
                        }
                    } else {
                        showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }.show()
            }

            // A CompoundButton toggles before its click listener runs, so isChecked here is
            // already the new state the user asked for.
            binding.acbAutoFortify.id -> {
                val checked = if (binding.acbAutoFortify.isChecked) 1 else 0
                // D22 goes through the server; if deviceId is null nothing is sent and the
                // checkbox keeps its new state. The sendCmdResult observer then updates guardMode.
                if (currentVehicle.tbox?.bluetoothProtocol == "D22") {
                    currentVehicle.deviceId?.let {
                        model.armModeSetting(it, if (checked == 0) "0" else "1")
                    }
                } else {
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        showTipLoadingWithTimeout()
                        BluetoothDeviceManager.getInstance().setAutoFortifyStatus(checked)
                    } else {
                        // Reverts the toggle while offline: a tap that unchecked (checked == 0)
                        // sets it back to checked, and the other way round.
                        binding.acbAutoFortify.isChecked = checked == 0
                        showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }
            }
        }
    }

    /**
     * The root takes the side and bottom system-bar insets and the top bar container takes the top
     * one, so the top bar background extends under the status bar; insets are returned unconsumed
     * for child views.
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // The top bar's back button finishes the activity.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("车辆设置")
    }

    /**
     * Only delegates to the base class; the Bluetooth listener's lifecycle is left to
     * BaseBleSettingActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
