/*
 * Runs one firmware check by first querying a BLE firmware snapshot for queryTypes. When reporting
 * is on, the devices derived from that snapshot go to the report callback. When upgrading is on,
 * the same snapshot is matched and downloaded against enabledBleTypes. Cancellation is rethrown;
 * other failures are logged, and when upgrading they also clear the upgrade and source lists.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.bean.ReportLogDevice
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

/**
 * 固件检测：查询蓝牙固件快照，按需回调上报，再按需匹配并下载升级包；结束时复位检测状态。
 */
internal suspend fun HomeFirmwareViewModel.runFirmwareCheck(
    carframeNo: String,
    vehicleModel: String,
    iotReport: Boolean,
    reportProtocol: String,
    report: ((List<ReportLogDevice>) -> Unit)?,
    runUpgrade: Boolean,
    enabledBleTypes: Set<Int>,
    queryTypes: Set<Int>,
) {
    try {
        Logs.d("固件检测：开始查询 carframeNo=$carframeNo vehicleModel=$vehicleModel report=$iotReport")

        val snapshot: HomeFirmwareViewModel.BleFirmwareSnapshot = BleVersionQuery.run {
            queryBleFirmware(queryTypes, carframeNo)
        }

        if (iotReport) {
            val reportDevices = iotReportDevices(snapshot.versions, snapshot.manufacturers)
            Logs.d("日志上报：固件快照 protocol=$reportProtocol devices=$reportDevices")
            // A failing callback is only logged, so the upgrade step still runs on the same
            // snapshot.
            try {
                report?.invoke(reportDevices)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                Logs.d("日志上报：回调异常 ${t.message}")
            }
        }

        if (runUpgrade) {
            matchAndDownload(carframeNo, vehicleModel, enabledBleTypes, snapshot)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logs.d("固件检测：异常 ${e.message}")
        // Without this, the lists would keep their earlier contents after the failed check.
        if (runUpgrade) {
            _firmwareUpgrades.value = emptyList()
            _firmwareSources.value = emptyList()
        }
    } finally {
        // This runs on success, failure and cancellation alike.
        checking = false
    }
}
