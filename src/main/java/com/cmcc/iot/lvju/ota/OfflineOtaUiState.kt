/*
 * Holds one snapshot of the offline or batch OTA screen: phase, current item, texts, progress,
 * cancel and retry flags, success flags and the task list, with defaults describing an idle screen
 * that has no tasks.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem

data class OfflineOtaUiState(
    val phase: BatchOtaPhase = BatchOtaPhase.Idle,
    val currentItem: FirmwareItem? = null,
    val statusText: String = "",
    val hintText: String = "",
    val progress: Int = 0,
    val canCancel: Boolean = false,
    val canRetry: Boolean = false,
    val allSuccess: Boolean = false,
    val anySuccess: Boolean = false,
    val lastStepName: String = "",
    val errorText: String = "",
    val isBatch: Boolean = false,
    val tasks: List<BatchOtaTask> = emptyList()
)
