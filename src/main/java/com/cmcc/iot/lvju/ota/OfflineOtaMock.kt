package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem

/** 离线批量可用模拟数据 */
object OfflineOtaMock {
    /**
     * Three fixed sample items for offline batch use. This is a mutable list on a singleton, so
     * any change is seen by every reader.
     */
    val items = arrayListOf(
        FirmwareItem(
            objectName = "仪表",
            current = "1.2.0",
            target = "1.3.1",
            date = "2026-08-20T10:00:00",
            size = "8.2MB",
            desc = "优化仪表显示与续航估算，修复偶现花屏。",
            priority = 3
        ),
        FirmwareItem(
            objectName = "中控BLE",
            current = "2.0.4",
            target = "2.1.0",
            date = "2026-08-18T15:30:00",
            size = "2.4MB",
            desc = "提升蓝牙连接稳定性，优化近场解锁体验。",
            priority = 1
        ),
        FirmwareItem(
            objectName = "中控Modem",
            current = "1.0.8",
            target = "1.1.2",
            date = "2026-08-15T09:12:00",
            size = "12.6MB",
            desc = "优化 4G 心跳与远程控车响应。",
            priority = 2
        )
    )
}
