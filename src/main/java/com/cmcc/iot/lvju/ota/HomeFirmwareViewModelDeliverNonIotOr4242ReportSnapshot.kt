/*
 * Gets the BLE firmware version snapshot for a vehicle, querying only the types returned by
 * iotReportQueryTypes.
 */
package com.cmcc.iot.lvju.ota

/**
 * 按 [HomeFirmwareViewModel.iotReportQueryTypes] 查询蓝牙固件版本快照。
 */
internal suspend fun HomeFirmwareViewModel.deliverNonIotOr4242ReportSnapshot(
    carframeNo: String
): HomeFirmwareViewModel.BleFirmwareSnapshot {
    val types = iotReportQueryTypes()
    return queryBleFirmware(
        types,
        carframeNo
    )
}
