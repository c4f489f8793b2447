/*
 * Holds one shared start time taken from elapsedRealtime: markBleEnable always overwrites it,
 * ensureStarted sets it only when unset, and elapsedMs measures from it.
 */
package com.cmcc.iot.lvju.ota

import android.os.SystemClock
import com.cmcc.iot.lvju.log.Logs

/**
 * OTA 固件升级：以 BLE 开热点为零点计时。
 */
object OtaWifiTiming {
    @Volatile private var t0Ms: Long = 0L

    /** 写入全局计时零点（可重复调用覆盖） */
    fun markBleEnable(where: String) {
        t0Ms = SystemClock.elapsedRealtime()
        Logs.d("OTA固件升级：计时 T0 BLE开热点 where=$where elapsedMs=0")
    }

    fun elapsedMs(): Long {
        val t0 = t0Ms
        // Zero marks an unset start, so this returns -1.
        return if (t0 == 0L) -1L else SystemClock.elapsedRealtime() - t0
    }

    fun ensureStarted() {
        if (t0Ms == 0L) t0Ms = SystemClock.elapsedRealtime()
    }
}
