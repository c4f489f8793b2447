/*
 * One firmware item in a batch upgrade, with mutable status and message that start as Pending and
 * empty.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem

data class BatchOtaTask(
    val item: FirmwareItem,
    val firmwareModel: String?,
    val firmwareId: Long?,
    var status: BatchItemStatus = BatchItemStatus.Pending,
    var message: String = ""
)

/** 一键升级中单项的状态 */
enum class BatchItemStatus { Pending, Running, Success, Failed, Unsupported }
