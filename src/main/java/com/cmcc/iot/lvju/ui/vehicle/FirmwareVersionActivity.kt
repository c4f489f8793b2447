/*
 * Shows the identifiers of the vehicle passed in the intent and copies the VIN, device number,
 * IMEI or MAC to the clipboard when tapped. On create it also queries firmware versions over
 * Bluetooth once. Queries go out only when the Bluetooth manager is connected and its target
 * device address matches the vehicle's tbox Bluetooth MAC. A temporary listener is registered,
 * three version queries follow 100 ms apart, the alarm version is re-read at 800 ms, and the
 * listener is removed at 3200 ms or in onDestroy. Listener callbacks switch to the UI thread
 * before touching any view.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityFirmwareVersionBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus

class FirmwareVersionActivity : AppBaseActivity() {

    private lateinit var binding: ActivityFirmwareVersionBinding
    /**
     * Null when the extra is missing or of another type; the labels then get null text, and the
     * MAC check fails, so no query is sent.
     */
    private var vehicle: VehicleInfo? = null

    /**
     * Holds the listener registered by queryDeviceVersions so that either the delayed cleanup or
     * onDestroy can remove it; null when none is registered.
     */
    private var bleListener: BluetoothMsgListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareVersionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        // 自动触发一次版本查询
        queryDeviceVersions()
    }

    private fun initView() {
        // The safe cast `as?` yields null instead of throwing when the extra is absent or not a
        // VehicleInfo.
        vehicle = (intent.getSerializableExtra("vehicle_info") as? VehicleInfo).also {
            if (it == null) Logs.d("固件版本：未传入车辆信息")
        }

        binding.vin.text = vehicle?.vin
        // Prefers the tbox's deviceId and falls back to the vehicle's own deviceId when the tbox
        // or its id is null.
        binding.no.text = vehicle?.tbox?.deviceId ?: vehicle?.deviceId
        binding.IMEI.text = vehicle?.tbox?.imei
        binding.mac.text = vehicle?.tbox?.bluetoothMac
        binding.jdName.text = "LJ-BT-YY*******"
        binding.jdBleName.text = vehicle?.tbox?.bluetoothName

        bindCopyClick(binding.vin, binding.no, binding.IMEI, binding.mac)
        // Fills the alarm version at once if the connected device's cached status already holds
        // all of its parts.
        refreshBleAlarmVersion()
    }

    private fun bindCopyClick(vararg views: TextView) {
        views.forEach { tv ->
            tv.setOnClickListener {
                // Null text becomes an empty string, so it gets the same toast and is not copied.
                val text = tv.text?.toString().orEmpty()
                if (text.isEmpty()) {
                    toast("暂无可复制内容")
                    return@setOnClickListener
                }
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("label", text))
                toast("复制成功")
            }
        }
    }

    /**
     * Returns false when the manager is not connected or either MAC is null or empty, so an
     * unknown MAC never counts as a match.
     */
    private fun isConnectedToSelectedVehicle(): Boolean {
        val manager = BluetoothDeviceManager.getInstance()
        if (!manager.isConnected) return false
        val vehicleMac = vehicle?.tbox?.bluetoothMac
        val connectedMac = manager.targetDevice?.address
        if (vehicleMac.isNullOrEmpty() || connectedMac.isNullOrEmpty()) return false
        // 允许大小写差异
        return vehicleMac.equals(connectedMac, ignoreCase = true)
    }

    private fun refreshBleAlarmVersion() {
        if (!isConnectedToSelectedVehicle()) {
            Logs.d("固件版本：当前连接的蓝牙不是本页车辆，不展示蓝牙报警器版本")
            return
        }
        val bleStatus = BluetoothDeviceManager.getInstance().getBleStatus()
        val alarmVersion = bleStatus?.bleDeviceVersion
        val code = alarmVersion?.softwareCode?.trim().orEmpty()
        val version = alarmVersion?.softwareVersion?.trim().orEmpty()
        val rev = alarmVersion?.softwareRevision?.trim().orEmpty()
        // The label is written only when all three trimmed parts are non-empty, so a partial
        // status keeps the earlier text; for example "X1", "2.0" and "3" give "X12.0/3".
        if (code.isEmpty() || version.isEmpty() || rev.isEmpty()) {
            return
        }
        binding.bleAlarmVersion.text = "$code$version/$rev"
    }

    private fun queryDeviceVersions() {
        val manager = BluetoothDeviceManager.getInstance()
        // The two checks give different tips: nothing connected, or connected to another vehicle's
        // device.
        if (!manager.isConnected) {
            Logs.d("固件版本：蓝牙未连接，无法查询")
            showTips(this, "蓝牙未连接，无法查询")
            return
        }
        if (!isConnectedToSelectedVehicle()) {
            Logs.d("固件版本：蓝牙不匹配，无法查询版本 vehicleMac=${vehicle?.tbox?.bluetoothMac} connectedMac=${manager.targetDevice?.address}")
            showTips(this, "蓝牙不匹配，无法查询版本")
            return
        }

        val listener = object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // Messages without bleDeviceVersion are ignored; each non-null field overwrites
                // its label, and a null field keeps the earlier value.
                val bleDeviceVersion = msg?.bleDeviceVersion ?: return
                runOnUiThread {
                    bleDeviceVersion.antiTheftVersion?.let { binding.antiTheftVersion.text = it }
                    bleDeviceVersion.centerConsoleVersion?.let { binding.centerConsoleVersion.text = it }
                    bleDeviceVersion.meterVersion?.let { binding.meterVersion.text = it }
                    refreshBleAlarmVersion()
                }
            }

            override fun downwardResult(result: Boolean, code: Int) { }
        }
        bleListener = listener
        manager.addBluetoothMsgListener(listener)

        // 间隔发起 3 条查询指令
        Handler(Looper.getMainLooper()).post {
            manager.queryDeviceVersion(1)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            manager.queryDeviceVersion(2)
        }, 100)
        Handler(Looper.getMainLooper()).postDelayed({
            manager.queryDeviceVersion(3)
        }, 200)
        Handler(Looper.getMainLooper()).postDelayed({
            refreshBleAlarmVersion()
        }, 800)

        // After 3200 ms the listener is dropped, and later replies no longer update the screen.
        Handler(Looper.getMainLooper()).postDelayed({
            bleListener?.let { manager.removeBluetoothMsgListener(it) }
            bleListener = null
        }, 3200)
    }

    override fun onDestroy() {
        // Removes the listener when the activity is destroyed before the 3200 ms cleanup has run.
        bleListener?.let {
            BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(it)
            bleListener = null
        }
        super.onDestroy()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset goes to the top bar container rather than the root, so the root's
            // content starts at the top edge while the bar's contents sit below the status bar.
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("固件版本")
    }
}
