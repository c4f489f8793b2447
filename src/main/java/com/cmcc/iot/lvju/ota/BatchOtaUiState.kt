/*
 * Immutable snapshot of the batch upgrade screen: phase, current item, texts, overall progress,
 * the per-item task list and the retry, cancel and success flags.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem

data class BatchOtaUiState(
    val phase: BatchOtaPhase = BatchOtaPhase.Idle,
    val currentItem: FirmwareItem? = null,
    val statusText: String = "",
    val hintText: String = "",
    val overallProgress: Int = 0,
    val showPercent: Boolean = false,
    val tasks: List<BatchOtaTask> = emptyList(),
    val canRetry: Boolean = false,
    val allSuccess: Boolean = false,
    val anySuccess: Boolean = false,
    val canCancel: Boolean = false
)

/** 一键升级阶段 */
enum class BatchOtaPhase { Idle, Running, Finished }
