/*
 * Hardware management screen with an NFC entry and a battery entry. onCreate inflates the binding,
 * fits the layout to the system bars, wires both clicks, decides from the function keys held on
 * App whether the NFC entry is shown, and then marks both entries unavailable while no Bluetooth
 * device is connected; onResume repeats that last check. The NFC click reads the current vehicle
 * from the global store and picks the NFC screen by the tbox Bluetooth protocol.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityHardwareBinding
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager

class HardwareActivity : AppBaseActivity() {
    private lateinit var binding: ActivityHardwareBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHardwareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        // Visibility is decided here and availability right after, so a hidden entry is still
        // marked by the connection state.
        DeveloperControl()
        updateUnavailableUi()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume so a connection made or lost while another screen was in front
        // shows here.
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        if (!this::binding.isInitialized) return
        val disconnected = !BluetoothDeviceManager.getInstance().isConnected()
        binding.clHareNfc.setUnavailable(disconnected)
        binding.clHareDl.setUnavailable(disconnected)
    }

    private fun DeveloperControl() {
        // Hidden by default and shown only when a control or settings item has the key
        // nfcCtrlVehicle; with App.function null both lists are empty and the entry stays hidden.
        binding.clHareNfc.visibility = View.GONE

        val items = (App.function?.controlItems ?: emptyList()) + (App.function?.settingsItems ?: emptyList())
        val list: Set<String> = items.mapNotNull { p: FunctionItems -> p.key }.toSet()
        if (!list.isNullOrEmpty()) {
            val tempList = setOf<String>("nfcCtrlVehicle")
            for (s2 in tempList) {
                if (s2 in list) {
                    binding.clHareNfc.visibility = View.VISIBLE
                    return
                }
            }
        }
    }

    private fun initView() {
        binding.clHareNfc.setOnClickListener({ view: View? ->
            val vehicleInfo =
                getGlobal("current_vehicle", "").toString().parseJson(VehicleInfo::class.java)
            // When the stored vehicle JSON is missing or fails to parse, vehicleInfo is null, this
            // check is false and the protocol below is null.
            if (vehicleInfo?.isShare == "1") {
                showTips("被分享车辆无法操作")
                return@setOnClickListener
            }

            val protocol = vehicleInfo?.tbox?.bluetoothProtocol

            // Only D22 opens NfcActivity with the device id and the NFC count, which defaults to
            // 0; any other value, null included, opens NfcNewActivity without extras.
            if (protocol == "D22") {
                startActivity(
                    Intent(this, NfcActivity::class.java).putExtra("deviceId", vehicleInfo?.tbox?.deviceId)
                        .putExtra("nfCNum", App.vehicleDeviceStatus?.nFCNum ?: 0)
                )
            } else {
                startActivity(Intent(this, NfcNewActivity::class.java))
            }
        })
        binding.clHareDl.setOnClickListener({ view: View? -> startActivity(Intent(this, BatteryActivity::class.java)) })
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部适配
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 顶部适配
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)

            // Returned unconsumed, so child views still receive the insets.
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("硬件管理")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
