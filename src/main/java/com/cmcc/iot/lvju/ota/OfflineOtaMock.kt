/*
 * Provides a fixed list of three sample firmware items for offline batch upgrades, one each for
 * firmwareType 3, 1 and 2, with current and target versions, size and description.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem

/** 离线批量可用模拟数据 */
object OfflineOtaMock {
    /**
     * This is a single mutable ArrayList held by the object, so any change one caller makes to it
     * is seen by every other reader.
     */
    val items = arrayListOf(
        FirmwareItem(
            name = "仪表",
            currentVersion = "1.2.0",
            upgradeVersion = "1.3.1",
            onlineTime = "2026-08-20T10:00:00",
            fileSize = "8.2MB",
            updateDesc = "优化仪表显示与续航估算，修复偶现花屏。",
            firmwareType = 3
        ),
        FirmwareItem(
            name = "中控BLE",
            currentVersion = "2.0.4",
            upgradeVersion = "2.1.0",
            onlineTime = "2026-08-18T15:30:00",
            fileSize = "2.4MB",
            updateDesc = "提升蓝牙连接稳定性，优化近场解锁体验。",
            firmwareType = 1
        ),
        FirmwareItem(
            name = "中控Modem",
            currentVersion = "1.0.8",
            upgradeVersion = "1.1.2",
            onlineTime = "2026-08-15T09:12:00",
            fileSize = "12.6MB",
            updateDesc = "优化 4G 心跳与远程控车响应。",
            firmwareType = 2
        )
    )
}
