/*
 * Scans for BLE devices and lists only those whose manufacturer-specific advertisement data ends
 * in "aa" (bind mode). Tapping one reads a factory code from that data and asks BleModel to
 * validate the device. After validation it either connects and authenticates through
 * BluetoothDeviceManager or binds at once. Successful authentication also binds, and a successful
 * bind shows a tip and leaves through the back callback. targetDevice, tempVeh and currentFactory
 * are set during the click, then read later by the observers and by bleCallback, so validation
 * must finish before connect or bind.
 */
package com.cmcc.iot.lvju.ui.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.adapter.BleAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityBleListBinding
import com.cmcc.iot.lvju.entity.ValidateDeviceBluetooth
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothStateListener
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 蓝牙列表
 */
class BleListActivity : AppBaseActivity() {

    private lateinit var binding: ActivityBleListBinding // 界面

    /**
     * Set on item click and passed to connectToDevice once validation returns an empty key.
     */
    private var targetDevice: BluetoothDevice? = null

    /**
     * Validation result; its vin and deviceId are reused when binding after authentication
     * completes in bleCallback.
     */
    internal var tempVeh: ValidateDeviceBluetooth? = null

    /**
     * Factory codes are compared case-sensitively with currentFactory, which is uppercased after
     * parsing, so these must stay uppercase.
     */
    private val DEVICE_QO = "FE01" // 庆欧
    private val DEVICE_TR = "FE02" // 天瑞
    private val DEVICE_SKET = "FE03" // 思科尔特
    private val DEVICE_YY = "FE04" // 移远
    private val DEVICE_RX = "FE05" // 如新
    private val DEVICE_YX = "FE06" // 雅迅
    /**
     * DEVICE_TR, DEVICE_BB and any unknown code are absent from bleProtocol's list, so all of them
     * map to "BaoBiao".
     */
    private val DEVICE_BB = "4242" // 保镖

    internal val model by viewModels<BleModel>() // vm

    internal val adapter = BleAdapter() // 适配器

    // 当前设备厂商
    private var currentFactory: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBleListBinding.inflate(layoutInflater) // 实例化ViewBinding
        setContentView(binding.root) // 加载到Activity中
        enableEdgeToEdge() // 沉浸式布局
        // The top inset goes to the top bar instead of the root, so the bar's background extends
        // under the status bar while content keeps side and bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom) // 内容布局
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // 标题
        binding.topbar.setTitle("蓝牙设备绑定")
        // RV 配置
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val result = adapter.data[position] as ScanResult?
            if (result != null && result.device != null) {
                try {
                    val d = result.device
                    val n = d.name
                    // Devices whose name starts with D22 are refused here and must be bound
                    // through their QR code.
                    if (n?.startsWith("D22") == true) {
                        showTips("请通过设备背后二维码进行扫码绑定", QMUITipDialog.Builder.ICON_TYPE_INFO)
                        return@setOnItemClickListener
                    }
                    // toHexString yields lowercase, so the case-sensitive "aa" check matches the
                    // case-insensitive one in scanResult.
                    val hex = parseBytes(result.scanRecord?.bytes)
                    if (!hex.endsWith("aa")) {
                        showTips("请先进入绑定模式", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        return@setOnItemClickListener
                    }

                    targetDevice = d
                    showTipLoading("设备校验中")
                    val mac = d.address
                    val macNoColon = mac.replace(":", "")
                    // The MAC appears inside the manufacturer data; e.g. hex
                    // "0102a1b2c3d4e5f6fe01aa" with MAC A1:B2:C3:D4:E5:F6 gives macPos 4,
                    // factoryIdx 16, and substring(16, 20) "fe01", uppercased to "FE01".
                    val macPos = hex.indexOf(macNoColon, 0, true)
                    // 厂商码为 MAC(6字节, 12个16进制字符) 之后的 4 个16进制字符
                    val factoryIdx = macPos + 12
                    Logs.i("BleList factory parse: name=${d.name} address=${d.address} macNoColon=${macNoColon} macPos=$macPos factoryIndex=$factoryIdx hexLen=${hex.length} hex=$hex")
                    // If hex is too short for the four characters, substring throws and the catch
                    // below shows a retry tip.
                    currentFactory = hex.substring(factoryIdx, factoryIdx + 4).uppercase()
                    val p = bleProtocol()
                    Logs.i("BleList currentFactory=${currentFactory} (${factoryLabel(currentFactory)}) protocol=$p")
                    model.validateDeviceBluetooth(targetDevice?.address ?: "", p, currentFactory)
                } catch (e: Exception) {
                    Logs.e("BleList parse factory error: factory=${currentFactory} ${e.message}")
                    showTips("设备异常，请再次尝试", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
            } else {
                // A null result or device is only logged; nothing is shown to the user.
                Logs.e("绑定蓝牙设备异常${result == null},${result?.device == null}")
            }
        }
        // Starts in the idle state; currentScan later switches the view as scanning begins and
        // ends.
        handleView(false)
        // 权限检测
        checkBlePermissionAndRunFromUser()
        // 扫描按钮
        binding.btnScan.setOnClickListener {
            // The button toggles: stopping relies on currentScan to reset the view, and starting
            // clears the list so only fresh results appear.
            if (BluetoothDeviceManager.getInstance().isScanning()) {
                BluetoothDeviceManager.getInstance().stopScan()
            } else {
                checkBlePermissionAndRunFromUser()
                adapter.setNewData(null)
            }
        }
        // 设备校验返回
        model.validate.safeObserve(this@BleListActivity) {
            // Runs on every validation result, so the loading tip is hidden even when data is
            // null.
            hideTipLoading()
            it?.let { data ->
                tempVeh = data
                // On Android 12+ without BLUETOOTH_CONNECT it returns after storing tempVeh,
                // without connecting or binding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(
                            this@BleListActivity,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return@safeObserve
                    }
                }
                BluetoothDeviceManager.getInstance().stopScan()
                val p = bleProtocol()
                Logs.i("BleList validate ok: currentFactory=$currentFactory protocol=$p keyEmpty=${data.bluetoothKey.isNullOrEmpty()} mac=${data.bluetoothMac} name=${data.bluetoothName}")
                // 空key
                if (data.bluetoothKey.isNullOrEmpty()) {
                    showTipLoading("连接设备中...")
                    // TBox密钥
                    BluetoothDeviceManager.getInstance().setTBoxKey("")
                    // 连接
                    BluetoothDeviceManager.getInstance().connectToDevice(targetDevice, p)
                    return@let
                }
                model.bind(tempVeh?.vin, tempVeh?.deviceId, data.bluetoothName, data.bluetoothKey, data.bluetoothMac)
            }
        }
        // 绑定
        model.bind.safeObserve(this) {
            // Only a true result reacts; dismissing the success tip runs the back callback below.
            if (it == true) {
                // 绑定成功
                showTips("绑定成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // 返回
        onBackPressedDispatcher.addCallback {
            showTipLoading("释放资源...")
            BluetoothDeviceManager.getInstance().setBluetoothCallback(null)
            BluetoothDeviceManager.getInstance().disconnect()
            lifecycleScope.launch {
                delay(2000)
                hideTipLoading()
                finish()
            }
        }
        // 注册
        BluetoothDeviceManager.getInstance().setBluetoothCallback(bleCallback)
    }

    override fun handleBle() {
        // Results arrive in bleCallback.scanResult, and the start and end of scanning arrive in
        // currentScan.
        BluetoothDeviceManager.getInstance().startScan()
    }

    override fun onDestroy() {
        // Removes this exact listener instance, the one registered in onCreate.
        BluetoothDeviceManager.getInstance().clearBluetoothCallback(bleCallback)
        super.onDestroy()
    }

    /**
     * 界面处理
     */
    internal fun handleView(scan: Boolean) {
        // The loading view and tv3 are shown only while scanning, and the button label follows the
        // same state.
        binding.loadingView.visibility = if (scan) View.VISIBLE else View.GONE
        binding.tv3.visibility = if (scan) View.VISIBLE else View.GONE
        if (scan) {
            binding.btnScan.text = "停止扫描"
        } else {
            binding.btnScan.text = "开始扫描"
        }
    }

    private fun bleProtocol(): String {
        // FE01, FE03, FE04, FE05 and FE06 use "IOT"; every other code, including an empty one,
        // uses "BaoBiao".
        return if (currentFactory in listOf(DEVICE_QO, DEVICE_SKET, DEVICE_YY, DEVICE_RX, DEVICE_YX)) "IOT" else "BaoBiao"
    }

    /**
     * Used only in log output; unmatched codes read as unknown.
     */
    private fun factoryLabel(factory: String): String {
        return when (factory) {
            DEVICE_QO -> "庆欧"
            DEVICE_TR -> "天瑞"
            DEVICE_SKET -> "思科尔特"
            DEVICE_YY -> "移远"
            DEVICE_RX -> "如新"
            DEVICE_YX -> "雅迅"
            DEVICE_BB -> "保镖"
            else -> "未知"
        }
    }

    /**
     * 字节数组转16进制
     */
    @OptIn(ExperimentalStdlibApi::class)
    internal fun parseBytes(b: ByteArray?): String {

        // Walks advertisement structures of length byte, type byte and data; e.g. bytes 02 01 06
        // 05 FF 11 22 33 44 skip the first structure to i=3, then type FF returns bytes 5..8 as
        // "11223344".
        if (b == null || b.isEmpty()) {
            return ""
        }

        // 逐段遍历：长度(1字节) + 类型(1字节) + 数据，返回类型为 0xFF 的段数据的16进制
        var i = 0
        while (i < b.size) {
            val length = b[i].toInt() and 0xFF
            // A zero length byte ends the walk with "", even if an FF structure was not yet
            // reached.
            if (length == 0) return ""
            // A structure whose length runs past the array also yields "".
            if (i + 1 + length > b.size) return ""

            val cid = b[i + 1].toInt() and 0xFF
            if (cid == 0xFF) {
                // Only the first 0xFF structure is returned; its type byte is excluded.
                return b.copyOfRange(i + 2, i + 1 + length).toHexString()
            }
            i += 1 + length
        }
        return ""
    }

    /**
     * Registered at the end of onCreate, and removed both in onDestroy and when back is pressed.
     */
    private val bleCallback = object : BluetoothStateListener {

        // 断开
        override fun onDeviceDisconnected(device: BluetoothDevice?) {
            // Any active loading tip is cleared before the disconnect notice.
            hideTipLoading()
            showTips("蓝牙断开连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }

        // 失败
        override fun onConnectionFailed(device: BluetoothDevice?, error: String?) {
            hideTipLoading()
            showTips(error ?: "蓝牙错误", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }

        // 鉴权
        override fun onAuthenticationCompleted(success: Boolean, error: String?) {
            // Without BLUETOOTH_CONNECT on Android 12+ the result is ignored and the loading tip
            // stays visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        this@BleListActivity,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }
            hideTipLoading()
            if (success) {
                // Binds with the manager's target device and aesKey rather than the validation
                // response, since that response carried no key.
                val tDevice = BluetoothDeviceManager.getInstance().targetDevice
                // 密钥
                model.bind(
                    tempVeh?.vin,
                    tempVeh?.deviceId,
                    tDevice.name,
                    BluetoothDeviceManager.getInstance().aesKey,
                    tDevice.address
                )
            } else {
                // A failed authentication drops the connection so a retry starts clean.
                BluetoothDeviceManager.getInstance().disconnect()
                showTips(error ?: "蓝牙鉴权失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }

        // 扫描数据
        override fun scanResult(result: ScanResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        this@BleListActivity,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }
            // 先寻找更新项
            val old = adapter.data.firstOrNull { it.device.address == result.device.address }
            val oHex = parseBytes(old?.scanRecord?.bytes)
            val nHex = parseBytes(result.scanRecord?.bytes)
            if (oHex == nHex) {
                return
            }
            // 更新项
            if (old != null) {
                adapter.remove(adapter.data.indexOf(old))
            }
            // 无更新|新增 只展示广播的
            if (nHex.endsWith("aa", true)) {
                adapter.addData(0, result)
            }
        }

        // 扫描开始，或结束
        override fun currentScan(scanning: Boolean) {
            // Keeps the button label and loading indicator in step with the manager's real scan
            // state.
            handleView(scanning)
        }

        // 重新扫描
        override fun onBluetoothAdapterEnabled() {
            // When the adapter is switched on, permissions are checked again so scanning can
            // resume.
            checkBlePermissionAndRun()
        }

        override fun scanDevice(device: BluetoothDevice?): Boolean {
            // Always declines the device.
            return false
        }

        override fun setPairResult(result: Boolean) {

        }
    }
}
