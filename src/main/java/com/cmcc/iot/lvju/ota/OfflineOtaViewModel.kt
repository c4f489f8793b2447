/*
 * Runs a simulated offline firmware upgrade over a queue of firmware items and pushes each step to
 * observers as a fresh OfflineOtaUiState through LiveData. preview sorts the items into tasks and
 * publishes Idle. start or retryFailed then choose the tasks that have not succeeded and pass them
 * to runQueue. runQueue launches one coroutine that calls simulateOne per task, and the simulate
 * methods report through step, publishRunning and publish. The public calls and that coroutine
 * share the mutable fields: allTasks is mutated in place, and userAborted decides whether the
 * coroutine's cancellation handler still publishes a result after cancel, resetToIdle or release.
 */
package com.cmcc.iot.lvju.ota

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.entity.FirmwareItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 离线升级弹窗 ViewModel
 *
 * - 升级动作在 viewModelScope 的协程里执行
 * - 进度通过 [uiState] LiveData 推送，界面仅观察并展示
 *
 * 升级阶段 [BatchOtaPhase]：
 * - Idle：待开始
 * - Running：逐项模拟升级中
 * - Finished：本轮队列跑完（成功/部分失败）
 *
 * 流程：先 [preview] 展示固件列表 → [start] 跑全队列 →（可选）[retryFailed] 只重试失败项。
 */
class OfflineOtaViewModel : ViewModel() {

    /**
     * Starts with a default state, so observers get a value before preview is called.
     */
    private val _uiState = MutableLiveData(OfflineOtaUiState())

    /**
     * 升级弹窗 UI 状态
     */
    val uiState: LiveData<OfflineOtaUiState> = _uiState

    /**
     * Holds at most one upgrade coroutine, because runQueue cancels the previous job before
     * launching a new one.
     */
    private var upgradeJob: Job? = null
    /**
     * Task objects are mutated in place by the coroutine and by cancel. Published states copy this
     * list with toList, but they share the same task objects.
     */
    private var allTasks: MutableList<BatchOtaTask> = mutableListOf()
    private var isBatch = false
    /**
     * Position within the queue being run, not within allTasks. Together with currentTotal, it
     * drives the batch progress in mapProgress.
     */
    private var currentIndex = 0
    private var currentTotal = 1
    /**
     * Set to true before a user-driven cancel so the catch block in runQueue does not publish a
     * second result. start and retryFailed set it back to false.
     */
    private var userAborted = false
    /**
     * Remembers the last step label so the Finished state can report where the run stopped.
     */
    private var lastStepName: String = ""

    /**
     * 页面销毁时释放升级协程
     */
    override fun onCleared() {
        super.onCleared()
        // release marks the stop as deliberate, so the coroutine publishes nothing after the
        // ViewModel is cleared.
        release()
    }

    /**
     * 设置待升级固件队列（排序），进入 Idle 并发布可升级列表
     * @param items 选中的固件
     * @param isBatch 是否批量升级
     */
    fun preview(items: List<FirmwareItem>, isBatch: Boolean) {
        // Stored before publishIdle because it selects the Idle hint text and how progress is
        // mapped.
        this.isBatch = isBatch

        // Type 3 sorts first, then types 1 and 2, and unknown types last. sortedBy is stable, so
        // items of the same type keep their input order.
        allTasks = items
            .sortedBy { sortOrder(it.firmwareType) }
            .map { BatchOtaTask(it, null, null) }
            .toMutableList()

        publishIdle()
    }

    /**
     * 开始升级：执行全部未成功的任务（已在 [preview] 排序）
     *
     * 升级中时忽略重复调用；无任务时不启动
     */
    fun start() {
        // Ignores repeated taps while a run is in progress.
        if (_uiState.value?.phase == BatchOtaPhase.Running) return
        // Only successful tasks are skipped, so tasks that failed earlier are simply run again.
        val queue = allTasks.filter { it.status != BatchItemStatus.Success }
        // An empty list or an all-successful list launches nothing and leaves the current state as
        // it is.
        if (queue.isEmpty()) return
        userAborted = false
        runQueue(queue)
    }

    /**
     * 重试当前失败/不支持的任务，其余成功项保持成功
     *
     * 先重置失败项为待执行再重跑队列
     */
    fun retryFailed() {
        if (_uiState.value?.phase == BatchOtaPhase.Running) return

        userAborted = false
        // Failed and Unsupported tasks go back to Pending with no message. Successful tasks keep
        // their result.
        allTasks.filter { it.status == BatchItemStatus.Failed || it.status == BatchItemStatus.Unsupported }.forEach {
            it.status = BatchItemStatus.Pending
            it.message = ""
        }
        // Includes Pending tasks that never ran, for example tasks left over from an interrupted
        // run.
        val queue = allTasks.filter { it.status != BatchItemStatus.Success }
        if (queue.isEmpty()) return
        runQueue(queue)
    }

    /**
     * 重置为待开始状态：取消进行中任务，列表项回到待升级
     *
     * 不丢弃升级项列表，回到与首轮相同的 Idle
     */
    fun resetToIdle() {
        // Cancels only a live job. userAborted stops that job's catch block from publishing
        // Finished over the Idle state published below.
        if (upgradeJob?.isActive == true) {
            userAborted = true
            upgradeJob?.cancel()
        }
        lastStepName = ""
        // Every task goes back to Pending, including tasks that succeeded.
        allTasks.forEach {
            it.status = BatchItemStatus.Pending
            it.message = ""
        }
        publishIdle()
    }

    /**
     * 取消升级：进行中与待执行的任务标记为失败，并发布结果
     *
     * @return true：已取消；false：无任务在跑或当前不可取消
     */
    fun cancel(): Boolean {
        val state = _uiState.value ?: return false
        // Returns false when the phase is not Running and no job is active.
        if (state.phase != BatchOtaPhase.Running && upgradeJob?.isActive != true) return false
        // Refuses during steps published with canCancel false, such as verification or flashing.
        if (state.phase == BatchOtaPhase.Running && !state.canCancel) return false

        // Set before cancelling because this method publishes the result itself.
        userAborted = true
        // The running task and all pending tasks become Failed, and successful tasks are kept.
        // Example batch of 3 cancelled during the second task: the result is Success, Failed,
        // Failed, and the title becomes 部分升级成功.
        allTasks.find { it.status == BatchItemStatus.Running }?.let {
            it.status = BatchItemStatus.Failed
            it.message = "用户取消升级"
        }
        allTasks.filter { it.status == BatchItemStatus.Pending }.forEach {
            it.status = BatchItemStatus.Failed
            it.message = "用户取消升级"
        }
        upgradeJob?.cancel()
        // Published synchronously, so the UI shows the result without waiting for the coroutine to
        // unwind.
        publishFinished()
        return true
    }

    /**
     * 取消后台升级协程
     */
    fun release() {
        userAborted = true
        upgradeJob?.cancel()
    }

    /** 执行传入的待升级队列：逐项模拟 -> 成功项标记成功 -> 批量仪表重启等待逻辑 */
    fun runQueue(queue: List<BatchOtaTask>) {
        // The queue must be non-empty because queue.first() throws on an empty list. start and
        // retryFailed return early in that case.
        upgradeJob?.cancel()
        upgradeJob = viewModelScope.launch {
            // coerceAtLeast keeps the divisor in mapProgress above zero.
            currentTotal = queue.size.coerceAtLeast(1)

            val first = queue.first().item
            publishRunning(first, "准备升级...", "", 0, true, "准备升级")

            try {
                queue.forEachIndexed { index, task ->
                    currentIndex = index
                    // Marking the task Running lets simulateOne or cancel switch it to Failed.
                    // Only a task still Running afterwards counts as a success.
                    task.status = BatchItemStatus.Running
                    publishRunning(
                        task.item,
                        "正在升级 ${task.item.name}...",
                        "",
                        0, true,
                        "准备升级"
                    )

                    // 执行升级模拟
                    simulateOne(task.item)

                    // 模拟过程中未被标记为失败的项视为成功
                    if (task.status == BatchItemStatus.Running) {
                        task.status = BatchItemStatus.Success
                        task.message = "升级成功"
                    }

                    // Publishing an inner progress of 100 gives (index + 1) × weight in batch
                    // mode, for example 2 of 3 tasks gives 66.
                    publishRunning(
                        task.item,
                        "${task.item.name}升级成功",
                        task.message,
                        100,
                        true,
                        "升级成功"
                    )

                    // True when any later task in this queue is type 1 or 2.
                    val hasNextConsole = queue.drop(index + 1).any {
                        it.item.firmwareType == 1 || it.item.firmwareType == 2
                    }

                    // Waits only in batch mode, after a successful type 3 task that has type 1 or
                    // 2 tasks still after it.
                    if (isBatch && task.item.firmwareType == 3
                        && task.status == BatchItemStatus.Success && hasNextConsole
                    ) {
                        // 仪表升级后设备重启，等待后再继续后续项
                        publishRunning(
                            task.item,
                            "仪表升级成功，设备重启中...",
                            "正在等待蓝牙重连，大约 20 秒，最长等待 60 秒",
                            100,
                            true,
                            "重启仪表"
                        )
                        delay(800L)
                    }
                }
                // Reached only when every task in the queue has run without cancellation.
                publishFinished()
            } catch (e: CancellationException) {
                // 非用户主动取消时，将进行中的项记录为已取消并发布结果
                if (!userAborted) {
                    allTasks.find { it.status == BatchItemStatus.Running }?.let {
                        it.status = BatchItemStatus.Failed
                        it.message = "已取消"
                    }
                    publishFinished()
                }
                // Rethrown so the coroutine finishes as cancelled rather than completing normally.
                throw e
            }
        }
    }

    // -------------------------------------------------------------------------
    // 模拟升级
    // -------------------------------------------------------------------------

    /**
     * 单项升级模拟入口（由 runQueue 按项调用）
     *
     * 按 [FirmwareItem.firmwareType] 分发：1、2 走中控链路，3 走仪表链路；
     * 未知固件类型标记失败。
     *
     * @param item 当前待升级固件
     */
    suspend fun simulateOne(item: FirmwareItem) {
        // Types 1 and 2 share the console path.
        when (item.firmwareType) {
            1 -> simulateConsole(item)
            2 -> simulateConsole(item)
            3 -> simulateMeter(item)
            else -> allTasks.find { it.item === item }?.apply {
                status = BatchItemStatus.Failed
                message = "不支持的固件类型"
            }
        }

    }

    /**
     * 仪表离线升级模拟链路：连接车辆 WiFi → 连接仪表 → 发送升级包信息 → 下载升级包 → 校验 → 升级 → 重启
     */
    suspend fun simulateMeter(item: FirmwareItem) {
        // 1. 连接车辆 WiFi
        step(item, "正在连接车辆WiFi...", "", 0, true, "连接车辆 WiFi")
        // Each delay is a point where cancel() takes effect.
        delay(400L)

        // 2. 车辆 WiFi 连接成功
        step(item, "车辆WiFi连接成功", "", 1, true, "车辆WiFi连接成功")
        delay(400L)

        // 3. 等待服务连接
        step(item, "等待服务连接...", "", 2, true, "连接仪表")
        delay(400L)

        // 4. 开始升级
        step(item, "开始升级...", "", 2, true, "开始升级")
        delay(400L)

        // 5. 发送升级包信息
        step(item, "准备传输文件...", "", 2, true, "发送升级包信息")
        delay(400L)

        // 6. 传输中，按文件大小展示已下载字节
        val totalBytes = parseFileSizeToBytes(item.fileSize)
        val totalDisplay = formatFileSize(totalBytes)
        step(
            item, "传输中...",
            "已下载 0B / $totalDisplay",
            2, true, "仪表下载升级包"
        )

        // Runs 25 ticks (4, 8, …, 100) of 50 ms each, about 1.25 s in total.
        for (pct in 4..100 step 4) {
            delay(50L)
            // Multiplies before dividing in Long arithmetic. Example: 1.6MB = 1677721 bytes, so 4%
            // gives 67108 bytes.
            val downloaded = totalBytes * pct / 100
            val downloadedDisplay = formatFileSize(downloaded)
            // Single mode uses 2 + pct × 95 / 100 with integer division: 4 gives 5, and 100 gives
            // 97.
            val innerPct = if (isBatch) {
                meterInnerProgress(pct)
            } else {
                (2 + (pct * 95 / 100)) // 单项时从 2% 开始
            }
            step(
                item, "传输中...",
                "已下载 $downloadedDisplay / $totalDisplay",
                innerPct, true,
                "仪表下载升级包"
            )
        }

        // 7. 校验升级包
        step(item, "校验中...", "", if (isBatch) 80 else 97, false, "校验升级包")
        delay(400L)

        // 8. 升级中
        step(item, "升级中...", "", if (isBatch) 90 else 99, false, "仪表升级中")
        delay(800L)

        // 9. 重启仪表
        step(item, "升级完成，重启中...", "", 100, false, "重启仪表")
        delay(400L)
    }

    /**
     * 中控离线升级模拟链路：准备固件 → 下发升级指令 → 擦除目标扇区 → 传输固件 → 校验 → 重连 → 烧写
     */
    suspend fun simulateConsole(item: FirmwareItem) {
        // 1. 准备固件
        step(item, "准备固件...", "", 0, true, "准备固件")
        delay(400L)

        // 2. 下发升级指令
        step(item, "下发升级指令...", "", 0, true, "下发升级指令")
        delay(400L)

        // 3. 擦除目标扇区，占内部进度 0–10%
        step(item, "正在擦除目标扇区...", "", 0, true, "擦除目标扇区")

        for (pct in 4..100 step 4) {
            delay(50L)
            // Erasing fills inner progress 0–10: 4 and 8 give 0, 12 gives 1, and 100 gives 10.
            step(item, "正在擦除目标扇区...", "", pct * 10 / 100, true, "擦除目标扇区")
        }

        // 4. 传输固件，占内部进度 10–100%
        step(item, "正在传输固件...", "", 10, true, "传输固件")

        for (pct in 4..100 step 4) {
            delay(50L)
            step(
                item, "正在传输固件...",
                "正在传输固件...（${pct}%）",
                pct * 90 / 100 + 10,
                true,
                "传输固件"
            )
        }

        // 5. 校验固件
        step(item, "正在校验固件...", "", 100, false, "校验固件")
        delay(400L)

        // 6. 重新连接设备
        step(item, "正在重新连接设备...", "", 100, false, "重新连接设备")
        delay(400L)

        step(item, "正在烧写固件...", "", 100, false, "等待烧写")
        delay(800L)
    }

    // -------------------------------------------------------------------------
    // 内部：UI 状态发布与辅助
    // -------------------------------------------------------------------------

    /**
     * 发布单个升级步骤的进行中状态
     */
    fun step(item: FirmwareItem, status: String, hint: String, innerPct: Int, canCancel: Boolean, stepName: String) {
        publishRunning(item, status, hint, innerPct, canCancel, stepName)
    }

    /** 发布待升级列表 */
    fun publishIdle() {
        // An empty task list publishes a null current item.
        val first = allTasks.firstOrNull()
        publish(
            OfflineOtaUiState(
                phase = BatchOtaPhase.Idle,
                currentItem = first?.item,
                hintText = if (isBatch) "将按「仪表 → 中控 BLE → Modem」顺序升级。中途失败会跳过并继续，全部完成后可重试失败项。" else "",
                isBatch = isBatch,
                tasks = allTasks.toList()
            )
        )
    }

    /** 发布全部跑完后的结果页状态（可重试=存在失败；可仅关闭=全部成功） */
    private fun publishFinished() {
        // Unsupported counts as a failure. For an empty list allOk is false, so the title falls
        // through to a failure title.
        val hasFail =
            allTasks.any { it.status == BatchItemStatus.Failed || it.status == BatchItemStatus.Unsupported }
        val allOk = allTasks.isNotEmpty() && allTasks.all { it.status == BatchItemStatus.Success }
        val hasSuccess = allTasks.any { it.status == BatchItemStatus.Success }

        // One line per task. Any status other than Success or Unsupported, including Pending, is
        // printed as 失败. Details are added only for unsuccessful tasks that have a message.
        val summary = allTasks.joinToString("\n") { task ->
            val st = when (task.status) {
                BatchItemStatus.Success -> "成功"
                BatchItemStatus.Unsupported -> "暂不支持"
                else -> "失败"
            }
            val detail = if (task.message.isNotEmpty() && task.status != BatchItemStatus.Success) {
                "（${formatOtaErrorForUi(task.message)}）"
            } else {
                ""
            }
            "${task.item.name}：$st$detail"
        }

        // Single mode has only success or failure. Batch mode also separates out a partial
        // success.
        val title = when {
            !isBatch && allOk -> "升级成功"
            !isBatch -> "更新失败"
            allOk -> "已完成版本更新"
            hasSuccess -> "部分升级成功"
            else -> "升级失败"
        }

        // The message of the first failed task becomes the error text. In single mode that is the
        // only task.
        val singleOnly = allTasks.firstOrNull {
            it.status == BatchItemStatus.Failed || it.status == BatchItemStatus.Unsupported
        }
        val singleMsg = singleOnly?.message.orEmpty()

        publish(
            OfflineOtaUiState(
                phase = BatchOtaPhase.Finished,
                currentItem = allTasks.firstOrNull()?.item,
                statusText = title,
                hintText = if (isBatch) summary else if (allOk) "" else formatOfflineError(singleMsg),
                progress = 100,
                canRetry = hasFail,
                allSuccess = allOk,
                anySuccess = hasSuccess,
                lastStepName = lastStepName,
                errorText = singleMsg,
                isBatch = isBatch,
                tasks = allTasks.toList()
            )
        )
    }

    /** 发布进行中状态；批量时将组件进度映射为「已完成项 + 当前项」的组合百分比 */
    fun publishRunning(
        item: FirmwareItem,
        status: String,
        hint: String,
        innerPct: Int,
        canCancel: Boolean,
        stepName: String
    ) {
        // Kept in the field as well as the state, so publishFinished can reuse it.
        lastStepName = stepName
        publish(
            OfflineOtaUiState(
                phase = BatchOtaPhase.Running,
                currentItem = item,
                statusText = status,
                hintText = hint,
                progress = mapProgress(innerPct),
                canCancel = canCancel,
                isBatch = isBatch,
                lastStepName = stepName,
                tasks = allTasks.toList()
            )
        )
    }

    /** 写入 LiveData */
    fun publish(state: OfflineOtaUiState) {
        // LiveData.setValue must run on the main thread. viewModelScope dispatches on
        // Dispatchers.Main.immediate, so the coroutine's publishes satisfy this.
        _uiState.value = state
    }

    /**
     * 将当前组件进度换算为展示百分比。
     *
     * 单固件：组件进度 0–100 直接 clamp；
     * 批量：已完成若干组件占 (100/总数)×已完成，再加上当前组件进度折算份额。
     */
    private fun mapProgress(innerPct: Int): Int {
        if (!isBatch) {
            return innerPct.coerceIn(0, 100)
        }
        // Example: 3 tasks, index 1 and innerPct 50 give a weight of 33.3, so 33.3 + 16.7 = 50.
        val weight = 100f / currentTotal
        val completedPart = currentIndex * weight
        val currentPart = innerPct.coerceIn(0, 100) / 100f * weight
        return (completedPart + currentPart).toInt().coerceIn(0, 100)
    }

    /** 批量时仪表下载进度映射到内部进度 40%–80% */
    fun meterInnerProgress(downloadPct: Int): Int {
        // Download 4% maps to 41, and 100% maps to 80.
        return (downloadPct * 40 / 100 + 40).coerceIn(40, 80)
    }

    /** 解析文件大小字符串（如 1.6MB、256KB）为字节数，用于模拟传输进度 */
    fun parseFileSizeToBytes(sizeStr: String): Long {
        // Uppercasing lets "mb" and "MB" parse the same way.
        val trimmed = sizeStr.trim().uppercase()
        return when {
            trimmed.endsWith("GB") -> {
                // Units are powers of 1024. The GB, MB and KB branches accept decimals.
                trimmed.removeSuffix("GB").toDoubleOrNull()?.let { (it * 1024 * 1024 * 1024).toLong() } ?: 0L
            }
            trimmed.endsWith("MB") -> {
                trimmed.removeSuffix("MB").toDoubleOrNull()?.let { (it * 1024 * 1024).toLong() } ?: 0L
            }
            trimmed.endsWith("KB") -> {
                trimmed.removeSuffix("KB").toDoubleOrNull()?.let { (it * 1024).toLong() } ?: 0L
            }
            // Checked after GB, MB and KB because those suffixes also end with B. This branch
            // needs a whole number, so "1.5B" gives 0.
            trimmed.endsWith("B") -> {
                trimmed.removeSuffix("B").toLongOrNull() ?: 0L
            }
            else -> trimmed.toLongOrNull() ?: 0L
        }
    }

    /** 字节数格式化为界面展示文案 */
    private fun formatFileSize(bytes: Long): String {
        return when {
            // Zero or negative sizes display as "0B".
            bytes <= 0 -> "0B"
            bytes >= 1024L * 1024L * 1024L -> String.format(
                "%.1fGB",
                bytes.toDouble() / (1024.0 * 1024.0 * 1024.0)
            )
            // Example: 1677721 bytes shows as 1.6MB.
            bytes >= 1024L * 1024L -> String.format("%.1fMB", bytes.toDouble() / (1024.0 * 1024.0))
            bytes >= 1024L -> String.format("%.1fKB", bytes.toDouble() / 1024.0)
            else -> "${bytes}B"
        }
    }

    /**
     * 将错误信息转为用户可读说明；为空时视为用户取消
     * @return 用户可读文案
     */
    fun formatOfflineError(error: String): String {
        // An empty error is treated as a user cancel before it is formatted.
        return formatOtaErrorForUi(error.ifEmpty { "用户取消升级" })
    }

    /**
     * Lower values sort first. Any type other than 3, 1 or 2 gets 9 and goes last.
     */
    private fun sortOrder(type: Int): Int = when (type) {
        3 -> 0
        1 -> 1
        2 -> 2
        else -> 9
    }

    companion object
}
