/*
 * Runs the vehicle firmware check: check guards against overlapping runs and routes either to the
 * 4242 path or to runFirmwareCheck. On the BLE path, queryBleFirmware asks the vehicle for each
 * device type's version and waits for replies. matchAndDownload then reports those versions to
 * upgrade-check and downloads each offered package into the cache. It publishes the results
 * through the two LiveData pairs, whose lists line up item by item. The checking flag, otaApi and
 * the private LiveData are internal, so the other pieces share them.
 */
package com.cmcc.iot.lvju.ota

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.ReportLogDevice
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 固件检测：经蓝牙读取各设备固件版本，调服务端 upgrade-check，下载匹配的升级包，
 * 结果通过 [firmwareUpgrades] / [firmwareSources] 交给固件升级页。
 * Its steps live in FirmwareCheck.kt, BaoBiaoRequest.kt and the HomeFirmwareViewModel*.kt pieces.
 */
class HomeFirmwareViewModel : LJBaseViewModel() {

    /** Versions, device numbers and manufacturers read over BLE, keyed by device type (1 anti-theft, 2 console, 3 meter). */
    class BleFirmwareSnapshot(
        val versions: Map<Int, String>,
        val nums: Map<Int, String>,
        val manufacturers: Map<Int, String>
    )

    internal val otaApi: OtaApi by lazy { retrofit_ota.create(OtaApi::class.java) }

    internal val _firmwareUpgrades = MutableLiveData<List<FirmwareItem>>()
    val firmwareUpgrades: LiveData<List<FirmwareItem>> get() = _firmwareUpgrades

    internal val _firmwareSources = MutableLiveData<List<FirmwareVersionInfo>>()
    val firmwareSources: LiveData<List<FirmwareVersionInfo>> get() = _firmwareSources

    /** A check is running; a second [check] meanwhile is ignored. */
    internal var checking = false

    /** 检测车辆固件：保镖 4242 走 [checkBaoBiao4242]，其余经蓝牙查询各设备版本。 */
    fun check(carframeNo: String, vehicleModel: String) {
        // The guard is set before branching, so both the 4242 route and the coroutine route run
        // with checking already true.
        if (checking) return
        checking = true
        val version = BluetoothDeviceManager.getInstance().bleStatus?.bleDeviceVersion
        // The manufacturer code from the current BLE status picks the route; with no status or
        // version the code is null.
        if (BaoBiaoOtaVersion.is4242(version?.manufacturerCode)) {
            checkBaoBiao4242(version?.softwareRevision.orEmpty(), carframeNo, vehicleModel)
            return
        }
        viewModelScope.launch {
            // DEVICE_TYPES is passed for both type-set arguments, covering types 1, 2 and 3.
            runFirmwareCheck(carframeNo, vehicleModel, false, "", null, true, DEVICE_TYPES, DEVICE_TYPES)
        }
    }

    /**
     * Zero-pads to at least four digits: 7 gives "0007", while 12345 stays "12345".
     */
    fun formatToFourDigits(num: Int): String = "%04d".format(num)

    internal fun iotReportQueryTypes(): Set<Int> = DEVICE_TYPES

    internal fun iotReportDevices(versions: Map<Int, String>, manufacturers: Map<Int, String>): List<ReportLogDevice> =
        versions.keys.sorted().map { ReportLogDevice(deviceTypeOf(it), manufacturers[it].orEmpty(), versions[it].orEmpty(), true) }

    /** Asks the vehicle for each type's version and waits up to 3 s a type for the replies. */
    internal suspend fun queryBleFirmware(types: Set<Int>, carframeNo: String): BleFirmwareSnapshot {
        val versions = HashMap<Int, String>()
        val nums = HashMap<Int, String>()
        val manufacturers = HashMap<Int, String>()
        val manager = BluetoothDeviceManager.getInstance()
        val listener = BleFirmwareVersionListener(types, versions, nums, this, manufacturers, carframeNo)
        // Registration, queries and polling all run on the main dispatcher; delay suspends rather
        // than blocks, so the thread stays free while waiting for replies.
        withContext(Dispatchers.Main) {
            // Clears the meter's earlier version, so only a fresh reply fills it (a meter upgraded on this link reports its new one).
            if (3 in types) manager.bleStatus?.bleDeviceVersion?.meterVersion = null
            manager.addBluetoothMsgListener(listener)
            try {
                // Types are queried one at a time in ascending order. Each waits until its own
                // version appears or 3000 ms pass in 100 ms steps, so a silent type costs about 3
                // s and three silent types about 9 s.
                for (type in types.sorted()) {
                    manager.queryDeviceVersion(type)
                    var waited = 0
                    while (!versions.containsKey(type) && waited < 3000) {
                        delay(100)
                        waited += 100
                    }
                }
            } finally {
                // The listener is removed in finally, so it is dropped even if the coroutine is
                // cancelled during a delay.
                manager.removeBluetoothMsgListener(listener)
            }
        }
        Logs.d("固件检测：蓝牙版本 $versions")
        return BleFirmwareSnapshot(versions, nums, manufacturers)
    }

    /** upgrade-check with the versions read, then downloads each package the server offers. */
    internal suspend fun matchAndDownload(
        carframeNo: String,
        vehicleModel: String,
        enabledBleTypes: Set<Int>,
        snapshot: BleFirmwareSnapshot
    ) {
        // Versions of types outside enabledBleTypes are not reported, though their device numbers
        // are still available in snapshot.nums for the downloads below.
        val devices = iotReportDevices(snapshot.versions.filterKeys { it in enabledBleTypes }, snapshot.manufacturers)
        val bean = requestUpgradeCheck(carframeNo, vehicleModel, devices)
        // A code below 1 is handed off: -100, the code checkBaoBiaoRequest builds for a failed
        // call, goes to the retry handler and any other code goes to the error handler. Either
        // way, execution continues to read bean.data.
        if (bean.code < 1) {
            if (bean.code == -100) lJBaseViewModelRequestRetry() else lJBaseViewModelRequestError(bean)
        }
        val upgrades = ArrayList<FirmwareItem>()
        val sources = ArrayList<FirmwareVersionInfo>()
        for (item in bean.data.orEmpty()) {
            // The type comes from firmwareType, else from deviceType parsed as an int; an item
            // with neither, or with a non-numeric deviceType, is skipped. For example, deviceType
            // "03" gives 3.
            val type = item.firmwareType ?: item.deviceType?.toIntOrNull() ?: continue
            // Downloads run one after another; a null fileUrl throws out of this method before
            // either LiveData is set.
            upgrades.add(download(item, snapshot.nums[type].orEmpty(), ""))
            sources.add(item.toSource())
        }
        // Both lists are published together, with upgrades[i] and sources[i] coming from the same
        // item.
        _firmwareUpgrades.value = upgrades
        _firmwareSources.value = sources
    }

    internal suspend fun checkBaoBiaoRequest(
        carframeNo: String,
        vehicleModel: String,
        devices: List<UpgradeCheckDevice>
    ): LJBaseBean<List<UpgradeCheckItem>> = try {
        otaApi.getUpgradeCheck(UpgradeCheckRequest(carframeNo, vehicleModel, devices))
    } catch (e: Exception) {
        Logs.e("网络请求失败，${e.message}")
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }

    internal suspend fun downloadBaoBiaoUpgrades(
        list: List<UpgradeCheckItem>,
        revision: String
    ): Pair<List<FirmwareItem>, List<FirmwareVersionInfo>> =
        list.map { download(it, "", "BAOBIAO", revision) } to list.map { it.toSource() }

    private suspend fun download(item: UpgradeCheckItem, bleDeviceNum: String, transport: String, current: String? = null): FirmwareItem {
        // upgradeVersion wins over version; when both are null, the version and that part of the
        // file name are empty.
        val version = item.upgradeVersion ?: item.version.orEmpty()
        // Packages go to cacheDir/ota, which is created if needed, and are named by type and
        // version: type 2 with version 1.3.0 gives firmware_2_1.3.0.bin.
        val file = File(File(App.context.cacheDir, "ota").apply { mkdirs() }, "firmware_${item.firmwareType}_$version.bin")
        downloadPackage(item.fileUrl ?: throw Exception("升级包地址为空"), file)
        // A given current replaces the server's currentVersion, and a null firmwareType is stored
        // as 0.
        return FirmwareItem(
            name = item.firmwareName ?: "",
            currentVersion = current ?: item.currentVersion.orEmpty(),
            upgradeVersion = version,
            onlineTime = item.updateTime.orEmpty(),
            fileSize = item.fileSize.orEmpty(),
            updateDesc = item.upgradeDesc.orEmpty(),
            bleDeviceNum = bleDeviceNum,
            localFilePath = file.absolutePath,
            fileMd5 = item.fileMd5.orEmpty(),
            firmwareType = item.firmwareType ?: 0,
            otaTransport = transport
        )
    }

    companion object {
        /**
         * The default types, queried over BLE and reported to upgrade-check.
         */
        private val DEVICE_TYPES = setOf(1, 2, 3)

        /** "01" anti-theft, "02" console, "03" meter, as upgrade-check names them. */
        fun deviceTypeOf(type: Int): String = "%02d".format(type)
    }
}
