/*
 * Receives BLE command status messages and, for each firmware type present in types (1, 2 or 3),
 * writes the device's version, four-digit formatted number and manufacturer into the caller's maps
 * in place, so the caller reads results from its own maps. Types 1 and 2 also store the version
 * through storeGlobal, while type 3 is cached per vehicle through MeterFirmwareCache using vin.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus

class BleFirmwareVersionListener(
    private val types: Set<Int>,
    private val versionMap: MutableMap<Int, String>,
    private val numMap: MutableMap<Int, String>,
    private val viewModel: HomeFirmwareViewModel,
    private val manufacturerMap: MutableMap<Int, String>,
    private val vin: String,
) : BluetoothMsgListener {

    override fun onUIMsgListener(msg: BleCmdStatus?) {
        // A null message, or one without a device version, is ignored and leaves the maps
        // unchanged.
        val deviceVer = msg?.bleDeviceVersion ?: return
        if (types.contains(1) && deviceVer.antiTheftVersion != null) {
            val v = deviceVer.antiTheftVersion
            versionMap[1] = v
            numMap[1] = viewModel.formatToFourDigits(deviceVer.antiTheftNum)
            manufacturerMap[1] = deviceVer.antiTheftManufacturer.orEmpty()
            storeGlobal("firmware_anti_theft_version", v, "firmware_anti_theft_version")
        }
        if (types.contains(2) && deviceVer.centerConsoleVersion != null) {
            val v = deviceVer.centerConsoleVersion!!
            versionMap[2] = v
            numMap[2] = viewModel.formatToFourDigits(deviceVer.centerConsoleNum)
            manufacturerMap[2] = deviceVer.centerConsoleManufacturer.orEmpty()
            storeGlobal("firmware_center_console_version", v, "firmware_center_console_version")
        }
        if (types.contains(3)) {
            val v = deviceVer.meterVersion?.trim().orEmpty()
            // A blank meter version returns from the whole callback, but because type 3 is checked
            // last, types 1 and 2 are already recorded by then.
            if (v.isEmpty()) return
            versionMap[3] = v
            numMap[3] = viewModel.formatToFourDigits(deviceVer.meterNum)
            val p = deviceVer.meterManufacturer?.trim().orEmpty()
            manufacturerMap[3] = p
            MeterFirmwareCache.save(vin, v, p)
        }
    }

    override fun downwardResult(result: Boolean, code: Int) = Unit
}
