/*
 * Lists the firmware items that need upgrading for the current vehicle and sends each one to an
 * upgrade screen chosen by its transport and firmware type. The first list comes from intent
 * extras through renderData into bindList. Pull-to-refresh and returning from an upgrade screen
 * call refreshFirmware, which sets awaitingRefresh and asks the view model to check. The observer
 * rebinds only while that flag is set. An empty list closes the screen, and device Wi-Fi is turned
 * on before a vendor OTA and off when the activity finishes.
 */
package com.cmcc.iot.lvju.ui.command.ota

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.adapter.FirmwareUpgradeAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityFirmwareUpgradeBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.FirmwareVersionInfo
import com.cmcc.iot.lvju.ota.HomeFirmwareViewModel
import com.cmcc.iot.lvju.ota.OtaWifiTiming
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class FirmwareUpgradeActivity : AppBaseActivity() {
    private lateinit var binding: ActivityFirmwareUpgradeBinding
    /**
     * Stays null until bindList runs; the batch-upgrade button reads it to decide whether there is
     * anything to send.
     */
    private var firmwareItems: ArrayList<FirmwareItem>? = null
    private var firmwareSources: ArrayList<FirmwareVersionInfo>? = null
    private val fwModel: HomeFirmwareViewModel by viewModels()
    private lateinit var currentVehicle: VehicleInfo
    /**
     * Makes the observer ignore emissions that this screen's own refreshFirmware call did not
     * request, such as a value the view model already holds.
     */
    private var awaitingRefresh = false
    // 跳升级子页返回后需要重新检查固件
    private var refreshOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        // A missing or unparseable global falls back to an empty VehicleInfo, whose vin is null,
        // so refreshFirmware later stops with the vehicle-info tip.
        currentVehicle = (getGlobal("current_vehicle", "").toString()).parseJson(VehicleInfo::class.java) ?: VehicleInfo()

        initView()
        observeFirmware()
        // Observation is set up before the first bind, and the first bind can finish the activity
        // when the extras are empty.
        renderData()
    }

    private fun initView() {
        // Only a tip is shown here; the screen still loads the list.
        if (!BluetoothDeviceManager.getInstance().isConnected) showTips("蓝牙未连接")

        binding.rvFirmwareList.layoutManager = LinearLayoutManager(this)
        binding.srlRefresh.setOnRefreshListener { refreshFirmware() }
        binding.btnUpgradeNow.setOnClickListener {
            val items = firmwareItems
            if (items.isNullOrEmpty()) {
                showTips("暂无需要升级的固件")
                return@setOnClickListener
            }
            // The batch path runs the same power check as the per-item non-BaoBiao path.
            if (!isVehiclePowerOn()) {
                showTips("车辆处于下电状态，无法升级", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            // 整包升级：先校验车辆上电状态
            val intent = Intent(this, BatchOtaUpgradeActivity::class.java)
                .putExtra("firmwareItems", items)
                .putExtra("firmwareSources", firmwareSources)
            startUpgradeActivity(intent)
        }
    }

    private fun observeFirmware() {
        fwModel.firmwareUpgrades.safeObserve(this) { items ->
            if (awaitingRefresh) {
                awaitingRefresh = false
                // Both lists are copied into new ArrayLists because bindList and the intent extras
                // use ArrayList; a null sources value becomes an empty list.
                bindList(ArrayList(items), ArrayList(fwModel.firmwareSources.value ?: emptyList()))
            }
        }
    }

    private fun refreshFirmware() {
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            binding.srlRefresh.isRefreshing = false
            showTips("蓝牙未连接")
            return
        }
        val vin = currentVehicle.vin ?: ""
        if (vin.isEmpty()) {
            binding.srlRefresh.isRefreshing = false
            showTips("未获取到车辆信息")
            return
        }
        // The flag is set before check so that a result delivered straight away is still bound.
        awaitingRefresh = true
        fwModel.check(vin, currentVehicle.vmModelName ?: "")
    }

    private fun renderData() {
        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra("firmwareItems") as? ArrayList<FirmwareItem>
        @Suppress("UNCHECKED_CAST")
        val sources = intent.getSerializableExtra("firmwareSources") as? ArrayList<FirmwareVersionInfo>
        bindList(items, sources)
    }

    private fun bindList(items: ArrayList<FirmwareItem>?, sources: ArrayList<FirmwareVersionInfo>?) {
        firmwareItems = items
        firmwareSources = sources
        // This clears the spinner both for the first bind and for any refresh result.
        binding.srlRefresh.isRefreshing = false
        // This also runs after a refresh, so a check that returns no items closes the screen.
        if (items.isNullOrEmpty()) { showTips("暂无需要升级的固件"); finish(); return }
        // 多固件且不含宝镖OTA才显示整包升级
        binding.btnUpgradeNow.visibility = if (items.size > 1 && items.none { it.otaTransport.equals("BAOBIAO", true) }) View.VISIBLE else View.GONE

        // Each item is matched to its source by upgradeVersion. When nothing matches, the model is
        // null and the id is -1.
        binding.rvFirmwareList.adapter = FirmwareUpgradeAdapter(items) { item ->
            val version = sources?.firstOrNull { it.version == item.upgradeVersion }
            // BaoBiao items match case-insensitively and skip the vehicle power check.
            val isBaoBiao = item.otaTransport.equals("BAOBIAO", true)
            if (isBaoBiao) {
                startUpgradeActivity(
                    Intent(this, BaoBiaoOtaUpgradeActivity::class.java)
                        .putExtra("firmwareItem", item)
                        .putExtra("firmwareModel", version?.model)
                        .putExtra("firmwareId", version?.id ?: -1L)
                )
            } else {
                if (!isVehiclePowerOn()) { showTips("车辆处于下电状态，无法升级", QMUITipDialog.Builder.ICON_TYPE_INFO); return@FirmwareUpgradeAdapter }
                // Firmware types 1 and 2 go to the console screen, and every other type goes to
                // the vendor detail screen.
                if (item.firmwareType == 1 || item.firmwareType == 2) {
                    startUpgradeActivity(
                        Intent(this, ConsoleOtaUpgradeActivity::class.java)
                            .putExtra("firmwareItem", item)
                            .putExtra("firmwareModel", version?.model)
                            .putExtra("firmwareId", version?.id ?: -1L)
                    )
                } else {
                    // 进入厂商OTA前先开启设备外网
                    OtaWifiTiming.markBleEnable("FirmwareUpgradeActivity")
                    // Wi-Fi is enabled with 1 before the vendor screen opens, and onDestroy sends
                    // 0 when this activity finishes.
                    BluetoothDeviceManager.getInstance().setDeviceWifiEnable(1)
                    startUpgradeActivity(
                        Intent(this, FirmwareUpgradeDetailActivity::class.java)
                            .putExtra("firmwareItem", item)
                            .putExtra("firmwareModel", version?.model)
                            .putExtra("firmwareId", version?.id ?: -1L)
                    )
                }
            }
        }
    }

    /** 跳升级子页前记录，返回时刷新固件列表。 */
    private fun startUpgradeActivity(intent: Intent) {
        // The flag is set before launching, so the onResume that follows the return triggers a
        // re-check.
        refreshOnResume = true
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // After onCreate the flag is false, so the first resume does not refresh.
        if (!refreshOnResume) return
        refreshOnResume = false
        // 重新检查固件以刷新列表
        binding.srlRefresh.isRefreshing = true
        refreshFirmware()
    }

    /**
     * With Bluetooth connected, power state comes from the BLE engine flag. Otherwise it comes
     * from the cached ignition status equal to 1. A null status counts as powered off in both
     * cases.
     */
    private fun isVehiclePowerOn(): Boolean = if (BluetoothDeviceManager.getInstance().isConnected) {
        BluetoothDeviceManager.getInstance().bleStatus?.engine == true
    } else {
        App.vehicleDeviceStatus?.ignitionSwitchStatus == 1
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root gets no top padding; the top inset is applied to the top bar instead, so
            // its background extends under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("固件升级")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Wi-Fi is turned off only when the activity is finishing, not when it is destroyed for
        // recreation.
        if (isFinishing) BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
    }

    companion object
}
