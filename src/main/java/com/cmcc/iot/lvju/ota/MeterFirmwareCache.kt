/*
 * Caches the meter firmware version and manufacturer per vehicle, using the trimmed vin as the key
 * within two named global stores, one for each value.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.storeGlobal

/** 仪表固件版本本地缓存 */
object MeterFirmwareCache {

    fun readVersion(vin: String): String = read("firmware_meter_version", vin)

    fun readManufacturer(vin: String): String = read("firmware_meter_manufacturer", vin)

    fun save(vin: String, version: String, manufacturer: String?) {
        val vinKey = vin.trim()
        val ver = version.trim()
        // A blank vin or version saves nothing, so any earlier cached value stays.
        if (vinKey.isEmpty() || ver.isEmpty()) return
        storeGlobal(vinKey, ver, "firmware_meter_version")
        val maker = manufacturer?.trim().orEmpty()
        // A manufacturer shorter than four characters after trimming is not stored; for example
        // "AB" keeps the previous value.
        if (maker.length >= 4) {
            storeGlobal(vinKey, maker, "firmware_meter_manufacturer")
        }
    }

    fun read(name: String, vin: String): String {
        val vinKey = vin.trim()
        // A blank vin reads as an empty string without touching the store.
        if (vinKey.isEmpty()) return ""
        return getGlobal(vinKey, "", name)?.toString()?.trim().orEmpty()
    }
}
