/*
 * Runs a one-tap, sequential firmware upgrade over a list of FirmwareItem tasks and publishes a
 * fresh BatchOtaUiState snapshot to LiveData at every step. preview builds and sorts the tasks.
 * start or retryFailed then hand the tasks that have not succeeded to runQueue, which upgrades
 * them one by one in viewModelScope. upgradeOne sends type 3 to the meter path through
 * OtaViewModel and types 1 and 2 to ConsoleOtaManager after a BLE reconnect. A failing item is
 * recorded on its task and the queue moves on, while cancel marks the running and pending tasks
 * failed and publishes the final state itself. Mutable fields shared by the loop and the callbacks
 * map each item's inner percent into an overall percent that never drops within one run.
 */
package com.cmcc.iot.lvju.ota

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 一键自动顺序升级：仪表 → 中控BLE → Modem
 */
class BatchOtaViewModel : ViewModel() {

    /**
     * Every update goes through publish, which uses postValue, so callbacks on any thread can
     * publish; several posts made before the main thread runs may collapse into the last one.
     */
    private val _uiState = MutableLiveData(BatchOtaUiState())
    val uiState: LiveData<BatchOtaUiState> = _uiState

    /**
     * Created once per ViewModel; runQueue rebinds its callbacks on each run and onCleared
     * releases it.
     */
    private val consoleOta = ConsoleOtaManager()
    /**
     * Stored by start and retryFailed so that cancel can reach the meter session later.
     */
    private var meterOta: OtaViewModel? = null
    /**
     * The lists passed to runQueue hold these same task objects, so status changes made in the
     * loop show up in every published tasks list.
     */
    private var allTasks: MutableList<BatchOtaTask> = mutableListOf()
    private var upgradeJob: Job? = null
    /**
     * Together with currentTotal, gives the slot of the running item in the queue; mapProgress
     * reads both.
     */
    private var currentIndex = 0
    /**
     * Kept at 1 or more so that mapProgress never divides by zero.
     */
    private var currentTotal = 1
    private var currentRunningItem: FirmwareItem? = null
    /**
     * Set from the upgrade state callbacks; publishRunning combines it with userAborted into
     * canCancel.
     */
    private var currentCancelAllowed = false
    /**
     * Set only by cancel and cleared by start and retryFailed; the loop and its catch blocks check
     * it so they stop and leave the cancel messages untouched.
     */
    private var userAborted = false
    /**
     * Floor for the published overall progress; reset to 0 at the start of each run.
     */
    private var lastOverallProgress = 0
    private var lastMeterState: OtaUpgradeState? = null
    private var lastConsoleState: ConsoleOtaState? = null
    /**
     * Records whether the current console run has passed through Erasing, which decides how
     * SendingData percentages are scaled.
     */
    private var consoleHasErase = false

    fun preview(
        items: List<FirmwareItem>,
        sources: List<FirmwareVersionInfo>?
    ) {
        // Replaces all earlier tasks, so statuses from an earlier run are lost.
        allTasks = buildTasks(items, sources)
        val first = allTasks.firstOrNull()
        publish(
            BatchOtaUiState(
                phase = BatchOtaPhase.Idle,
                currentItem = first?.item,
                hintText = "将按「仪表 → 中控 BLE → Modem」顺序升级。中途失败会跳过并继续，全部完成后可重试失败项。",
                tasks = allTasks.toList()
            )
        )
    }

    fun start(meterOta: OtaViewModel) {
        val state = _uiState.value
        if (state?.phase == BatchOtaPhase.Running) return
        // Failed and Unsupported tasks are included with their old status and message, whereas
        // retryFailed first resets them to Pending.
        val pending = allTasks.filter { it.status != BatchItemStatus.Success }
        if (pending.isEmpty()) return
        this.meterOta = meterOta
        userAborted = false
        runQueue(pending, meterOta)
    }

    fun retryFailed(meterOta: OtaViewModel) {
        val state = _uiState.value
        if (state?.phase == BatchOtaPhase.Running) return
        this.meterOta = meterOta
        userAborted = false
        // Clears old results so that the rerun shows these tasks as fresh entries in the published
        // list.
        allTasks.filter { it.status == BatchItemStatus.Failed || it.status == BatchItemStatus.Unsupported }.forEach {
            it.status = BatchItemStatus.Pending
            it.message = ""
        }
        val pending = allTasks.filter { it.status != BatchItemStatus.Success }
        if (pending.isEmpty()) return
        runQueue(pending, meterOta)
    }

    fun cancel(): BatchOtaTask? {
        val state = _uiState.value
        // The job check covers the case where _uiState.value still lags behind a Running state
        // that was posted but not yet delivered.
        if (state?.phase != BatchOtaPhase.Running && upgradeJob?.isActive != true) return null
        userAborted = true
        val running = allTasks.firstOrNull { it.status == BatchItemStatus.Running }
        // Sends the abort to the transport of the running type; when no task is running or the
        // type is unknown, both transports are told to stop.
        when (running?.item?.firmwareType) {
            3 -> meterOta?.cancelOta()
            1,
            2 -> consoleOta.requestAbort()
            else -> {
                meterOta?.cancelOta()
                consoleOta.requestAbort()
            }
        }
        upgradeJob?.cancel()
        running?.let {
            it.status = BatchItemStatus.Failed
            it.message = "用户取消升级"
        }
        // Pending tasks are closed out as failed, so canRetry becomes true and retryFailed can
        // rerun them.
        allTasks.filter { it.status == BatchItemStatus.Pending }.forEach {
            it.status = BatchItemStatus.Failed
            it.message = "用户取消升级"
        }
        // Published here because the cancelled coroutine rethrows or returns early and never
        // reaches its own publishFinished.
        publishFinished()
        return running
    }

    override fun onCleared() {
        super.onCleared()
        // Runs before release so that a transfer in progress gets its abort request and the tasks
        // get their final status.
        cancel()
        consoleOta.release()
    }

    private fun runQueue(queue: List<BatchOtaTask>, meterOta: OtaViewModel) {
        // Only one queue runs at a time; a previous job is cancelled before the new one launches.
        upgradeJob?.cancel()
        upgradeJob = viewModelScope.launch {
            currentTotal = queue.size.coerceAtLeast(1)
            currentCancelAllowed = true
            lastOverallProgress = 0
            lastMeterState = null
            lastConsoleState = null
            consoleHasErase = false
            bindConsoleCallbacks()
            // queue.first() is safe because both callers return early on an empty pending list.
            currentRunningItem = queue.first().item
            publishRunning(
                queue.first().item,
                "准备升级...",
                "",
                0
            )

            for (index in queue.indices) {
                // Checked before each item so that a cancel arriving during an item stops the loop
                // before the next one.
                if (userAborted) return@launch
                ensureActive()
                currentIndex = index
                val task = queue[index]
                val item = task.item
                currentRunningItem = item
                task.status = BatchItemStatus.Running
                publishRunning(
                    item,
                    "正在升级 ${item.name}...",
                    "",
                    mapProgress(0)
                )
                try {
                    upgradeOne(task, meterOta)
                    // upgradeOne returning normally counts as success, but a status already
                    // changed elsewhere is kept.
                    if (task.status == BatchItemStatus.Running) {
                        task.status = BatchItemStatus.Success
                        task.message = "升级成功"
                    }
                    publishRunning(
                        item,
                        "${item.name}升级成功",
                        task.message,
                        mapProgress(100)
                    )
                    // 仪表升级成功后：必须等设备重启并重新 BLE 连上，再升中控
                    val consoleNext = queue.drop(index + 1).any {
                        it.item.firmwareType == 1 ||
                            it.item.firmwareType == 2
                    }
                    if (item.firmwareType == 3 &&
                        task.status == BatchItemStatus.Success &&
                        consoleNext
                    ) {
                        waitMeterRebootAndBle()
                    }
                } catch (e: CancellationException) {
                    // TimeoutCancellationException extends CancellationException, so it has to be
                    // split off here: a timeout fails only this item and the loop continues, while
                    // a real cancellation is rethrown and ends the coroutine.
                    if (e is TimeoutCancellationException) {
                        // 等待重启/重连超时：标记失败并继续下一项
                        Logs.d("一键OTA：${item.name} 等待超时 ${e.message}")
                        task.status = BatchItemStatus.Failed
                        task.message = e.message ?: "等待设备回复超时"
                        publishRunning(
                            item,
                            "${item.name}升级失败，继续下一项",
                            formatOtaErrorForUi(task.message),
                            mapProgress(100)
                        )
                    } else {
                        // After a user cancel, cancel() has already set the task message, so it is
                        // not overwritten.
                        if (!userAborted) {
                            task.status = BatchItemStatus.Failed
                            task.message = "已取消"
                        }
                        throw e
                    }
                } catch (e: OtaUnsupportedException) {
                    Logs.d("一键OTA：${item.name} 暂不支持 ${e.message}")
                    task.status = BatchItemStatus.Unsupported
                    task.message = e.message ?: "当前不支持 OTA"
                    publishRunning(
                        item,
                        "${item.name}暂不支持升级",
                        formatOtaErrorForUi(task.message),
                        mapProgress(100)
                    )
                } catch (e: Exception) {
                    // An error that follows a user cancel is not logged as a failure; the
                    // coroutine ends without publishing, because cancel already published the
                    // finished state.
                    if (userAborted) {
                        if (task.status == BatchItemStatus.Running) {
                            task.status = BatchItemStatus.Failed
                            task.message = "用户取消升级"
                        }
                        return@launch
                    }
                    Logs.d("一键OTA：${item.name} 失败 ${e.message}")
                    task.status = BatchItemStatus.Failed
                    task.message = e.message ?: "升级失败"
                    publishRunning(
                        item,
                        "${item.name}升级失败，继续下一项",
                        formatOtaErrorForUi(task.message),
                        mapProgress(100)
                    )
                }

                // There is no pause after the last item or after an abort.
                if (index < queue.lastIndex && !userAborted) {
                    waitBetweenItems(queue[index + 1])
                }
            }
            publishFinished()
        }
    }

    /**
     * The package file is checked before any transport work, so a missing file fails the item at
     * once without touching the device.
     */
    private suspend fun upgradeOne(task: BatchOtaTask, meterOta: OtaViewModel) {
        val item = task.item
        val file = File(item.localFilePath)
        if (item.localFilePath.isEmpty() || !file.exists()) {
            throw OtaException("升级包文件不存在")
        }
        when (item.firmwareType) {
            1,
            2 -> {
                // Console items with this transport value, compared ignoring case, are refused in
                // batch mode and recorded as failed.
                if (item.otaTransport.equals(OTA_TRANSPORT_BAOBIAO, ignoreCase = true)) {
                    throw OtaException("保镖固件请逐个升级")
                }
                upgradeConsole(item)
            }
            3 -> {
                upgradeMeter(item, file, meterOta)
            }
            else -> throw OtaException("不支持的固件类型：${item.firmwareType}")
        }
    }

    private suspend fun upgradeMeter(
        item: FirmwareItem,
        file: File,
        meterOta: OtaViewModel
    ) {
        // A vehicle that is powered off fails the item before the device WiFi is switched on.
        if (!isVehiclePowerOn()) {
            throw OtaException("车辆处于下电状态，无法升级仪表")
        }
        currentCancelAllowed = true
        // 开启设备 WiFi，升级结束后在 finally 中关闭
        OtaWifiTiming.markBleEnable("BatchOtaViewModel.upgradeMeter")
        // WiFi is enabled before the try; the finally block switches it off again whether the
        // upgrade succeeds, fails or is cancelled.
        com.cmcc.model.ble.BluetoothDeviceManager.getInstance().setDeviceWifiEnable(1)
        try {
        meterOta.reset()
        publishRunning(item, "正在连接车辆 WiFi...", "", mapProgress(5))
        meterOta.connectWifiAwait(item.bleDeviceNum)
        // onStateChange stores lastMeterState, which meterProgressFromCallback and
        // meterProgressTitle read while onProgress runs.
        meterOta.startOtaAwait(
            file,
            item.fileMd5,
            onStateChange = { state ->
                lastMeterState = state
                currentCancelAllowed = state.allowsUserCancel()
                val title = meterStateText(state)
                publishRunning(item, title, "", mapProgress(meterInnerProgress(state, 0)))
            },
            onProgress = { p, msg ->
                val title = meterProgressTitle()
                val hint = msg
                publishRunning(
                    item,
                    title,
                    hint,
                    mapProgress(meterProgressFromCallback(p))
                )
            }
        )
        } finally {
            // 结束仪表会话并还原设备 WiFi 开关
            meterOta.finishMeterSession()
            meterOta.disconnectWifi()
            com.cmcc.model.ble.BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
        }
    }

    /**
     * 仪表升级成功后：设备重启，等待 BLE 重新连接（最长 60 秒，每 8 秒检查一次）。
     * 等待失败不会中断队列，只更新提示。
     */
    private suspend fun waitMeterRebootAndBle() {
        // Any failure while waiting leaves the meter task marked Success; only the hint text
        // changes.
        currentCancelAllowed = true
        // Looks up the first type 3 task in allTasks rather than the current item; sorting places
        // meter tasks first.
        val item = allTasks.firstOrNull { it.item.firmwareType == 3 }?.item
        currentRunningItem = item
        publishRunning(
            item,
            "仪表升级成功，设备重启中...",
            "正在等待蓝牙重连，大约 20 秒，最长等待 60 秒",
            mapProgress(100)
        )
        try {
            BleOtaReconnect.ensureConnected(
                timeoutMs = 60_000L,
                retryIntervalMs = 8_000L
            ) { hint ->
                publishRunning(
                    item,
                    "仪表升级成功，设备重启中...",
                    hint,
                    mapProgress(100)
                )
            }
        } catch (e: Exception) {
            // A genuine cancel is rethrown so the queue stops; a timeout or any other error only
            // updates the hint.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            Logs.d("一键OTA：仪表重启后 BLE 等待结束 ${e.message}")
            publishRunning(
                item,
                "仪表已升级，蓝牙暂未连上",
                e.message ?: "将在升级中控前再次尝试连接",
                mapProgress(100)
            )
        }
    }

    /**
     * The power check and ensureActive run first, so a cancel that arrives during the gap between
     * items stops the work before any BLE reconnect begins.
     */
    private suspend fun upgradeConsole(item: FirmwareItem) {
        if (!isVehiclePowerOn()) {
            throw OtaException("车辆处于下电状态，无法升级")
        }
        currentCancelAllowed = true
        coroutineContext.ensureActive()
        // Retries the BLE connection every 8 seconds for up to 60 seconds; if it throws, the loop
        // fails this item, or stops the run on a genuine cancel.
        BleOtaReconnect.ensureConnected(
            timeoutMs = 60_000L,
            retryIntervalMs = 8_000L
        ) { hint ->
            publishRunning(item, hint, "", mapProgress(5))
        }
        consoleOta.start(item)
    }

    /**
     * delay can be cancelled, so a cancel during the 2-second gap ends the job immediately.
     */
    private suspend fun waitBetweenItems(next: BatchOtaTask) {
        currentCancelAllowed = true
        publishRunning(
            currentRunningItem,
            "将在 2 秒后升级${next.item.name}...",
            "",
            mapProgress(100)
        )
        delay(2000)
    }

    private fun bindConsoleCallbacks() {
        // The state callback also updates consoleHasErase, which the progress callback then uses
        // for scaling.
        consoleOta.onStateChange = { state ->
            lastConsoleState = state
            if (state == ConsoleOtaState.Preparing) consoleHasErase = false
            if (state == ConsoleOtaState.Erasing) consoleHasErase = true
            currentCancelAllowed = state.allowsUserCancel()
            publishRunning(
                currentRunningItem,
                consoleStateText(state),
                "",
                mapProgress(consoleInnerProgress(state, 0))
            )
        }
        // Progress events carry no state, so they use the state most recently stored by
        // onStateChange.
        consoleOta.onProgress = { p, msg ->
            publishRunning(
                currentRunningItem,
                consoleProgressTitle(lastConsoleState),
                consoleProgressHint(msg, p),
                mapProgress(consoleInnerProgress(lastConsoleState, p))
            )
        }
    }

    /**
     * Keeps the bar from moving backwards: if lastOverallProgress is 55 and progress 40 arrives,
     * the value published is 55.
     */
    private fun publishRunning(
        item: FirmwareItem?,
        status: String,
        hint: String,
        progress: Int
    ) {
        val overall = progress.coerceIn(0, 100).coerceAtLeast(lastOverallProgress)
        lastOverallProgress = overall
        publish(
            BatchOtaUiState(
                phase = BatchOtaPhase.Running,
                currentItem = item,
                statusText = status,
                hintText = hint,
                overallProgress = overall,
                showPercent = true,
                tasks = allTasks.toList(),
                canCancel = currentCancelAllowed && !userAborted
            )
        )
    }

    /**
     * Builds one summary line per task and picks a headline; for example, statuses [Success,
     * Failed] give the partial-success text with canRetry true, and an empty list gives the
     * failure text.
     */
    private fun publishFinished() {
        val items = allTasks.toList()
        val hasFailure = items.any {
            it.status == BatchItemStatus.Failed || it.status == BatchItemStatus.Unsupported
        }
        val allSuccess = items.isNotEmpty() && items.all { it.status == BatchItemStatus.Success }
        val hasSuccess = items.any { it.status == BatchItemStatus.Success }
        val summary = items.joinToString("\n") { task ->
            when (task.status) {
                BatchItemStatus.Success -> "${task.item.name}已升级到最新版本"
                else -> {
                    val label = when (task.status) {
                        BatchItemStatus.Unsupported -> "暂不支持"
                        BatchItemStatus.Failed -> "失败"
                        else -> task.status.name
                    }
                    val hint = if (task.message.isEmpty()) "" else "：${formatOtaErrorForUi(task.message)}"
                    "${task.item.name}：$label$hint"
                }
            }
        }
        val phaseText = when {
            allSuccess -> "已完成版本更新"
            hasSuccess -> "部分升级成功"
            else -> "升级失败"
        }
        publish(
            BatchOtaUiState(
                phase = BatchOtaPhase.Finished,
                currentItem = items.firstOrNull()?.item,
                statusText = phaseText,
                hintText = summary,
                overallProgress = 100,
                showPercent = false,
                tasks = items,
                canRetry = hasFailure,
                allSuccess = allSuccess,
                anySuccess = hasSuccess
            )
        )
    }

    private fun publish(state: BatchOtaUiState) {
        _uiState.postValue(state)
    }

    /**
     * Gives each queue item an equal slice of 100; for example, with currentTotal 2, currentIndex
     * 1 and inner 40, per is 50 and the result is 50 + 20 = 70.
     */
    private fun mapProgress(innerPct: Int): Int {
        val per = 100f / currentTotal
        return (currentIndex * per + (innerPct.coerceIn(0, 100) / 100f) * per).toInt().coerceIn(0, 100)
    }

    /**
     * The stable sort puts type 3 first, then 1 and 2, then all others; the remote model and id
     * come from the first source whose version equals item.upgradeVersion, and are null when there
     * is no match or when sources is null.
     */
    private fun buildTasks(
        items: List<FirmwareItem>,
        sources: List<FirmwareVersionInfo>?
    ): MutableList<BatchOtaTask> = items
        .sortedBy { sortOrder(it.firmwareType) }
        .map { item ->
            val remote = sources?.find { it.version == item.upgradeVersion }
            BatchOtaTask(
                item = item,
                firmwareModel = remote?.model,
                firmwareId = remote?.id
            )
        }
        .toMutableList()

    private fun sortOrder(type: Int): Int = when (type) {
        3 -> 0
        1 -> 1
        2 -> 2
        else -> 9
    }

    /**
     * Reads the engine flag from the BLE status while connected, and otherwise the cached ignition
     * status; a null status counts as powered off.
     */
    private fun isVehiclePowerOn(): Boolean {
        val mgr = BluetoothDeviceManager.getInstance()
        return if (mgr.isConnected()) {
            mgr.getBleStatus()?.engine == true
        } else {
            App.getVehicleDeviceStatus()?.ignitionSwitchStatus == 1
        }
    }

    private fun meterStateText(state: OtaUpgradeState): String = when (state) {
        OtaUpgradeState.ConnectingWifi -> "正在连接车辆 WiFi..."
        OtaUpgradeState.ConnectingWifiSuccess -> "车辆 WiFi 连接成功"
        OtaUpgradeState.WaitingDeviceConnect -> "正在连接仪表..."
        OtaUpgradeState.StartingOta -> "开始升级仪表..."
        OtaUpgradeState.SendingFileUrl -> "准备传输文件..."
        OtaUpgradeState.WaitingDownload -> "仪表正在下载升级包..."
        OtaUpgradeState.SendingCrc -> "正在校验升级包..."
        OtaUpgradeState.Upgrading -> "仪表升级中..."
        OtaUpgradeState.Rebooting -> "升级完成，正在通知仪表重启..."
        OtaUpgradeState.Success -> "仪表升级成功"
        else -> "正在升级仪表..."
    }

    /**
     * A null state stands for download progress: 25 + pct × 0.5, clamped to the range 25–75, so
     * 60% maps to 55.
     */
    private fun meterInnerProgress(state: OtaUpgradeState?, downloadPct: Int): Int = when (state) {
        null -> (25 + downloadPct * 0.5).toInt().coerceIn(25, 75)
        OtaUpgradeState.ConnectingWifi -> 5
        OtaUpgradeState.ConnectingWifiSuccess -> 10
        OtaUpgradeState.WaitingDeviceConnect -> 15
        OtaUpgradeState.StartingOta -> 20
        OtaUpgradeState.SendingFileUrl,
        OtaUpgradeState.WaitingDownload -> 22
        OtaUpgradeState.SendingCrc -> 80
        OtaUpgradeState.Upgrading -> 90
        OtaUpgradeState.Rebooting,
        OtaUpgradeState.Success -> 100
        else -> 30
    }

    /**
     * From SendingCrc on, a callback percent can only raise the value above the state's floor
     * (Upgrading with 40 stays at 90); before that, it is scaled as download progress, so 100 maps
     * to 75.
     */
    private fun meterProgressFromCallback(pct: Int): Int = when (lastMeterState) {
        OtaUpgradeState.SendingCrc,
        OtaUpgradeState.Upgrading,
        OtaUpgradeState.Rebooting,
        OtaUpgradeState.Success -> max(
            meterInnerProgress(lastMeterState, 0),
            pct.coerceIn(0, 100)
        )
        else -> meterInnerProgress(null, pct)
    }

    /**
     * During the download stages, and before any state has arrived, a single download title is
     * shown.
     */
    private fun meterProgressTitle(): String {
        val state = lastMeterState
        if (state == null || state == OtaUpgradeState.SendingFileUrl || state == OtaUpgradeState.WaitingDownload) {
            return "仪表下载升级包..."
        }
        return meterStateText(state)
    }

    private fun consoleStateText(state: ConsoleOtaState): String = when (state) {
        ConsoleOtaState.Preparing -> "准备固件..."
        ConsoleOtaState.SendingUpgrade -> "下发升级指令..."
        ConsoleOtaState.Erasing -> "正在擦除目标扇区..."
        ConsoleOtaState.SendingData -> "正在下载..."
        ConsoleOtaState.Verifying -> "正在校验固件..."
        ConsoleOtaState.Reconnecting -> "正在重新连接设备..."
        ConsoleOtaState.WaitingBurn -> "正在烧写固件..."
        ConsoleOtaState.Success -> "升级成功"
        ConsoleOtaState.Failed -> "升级失败"
        else -> "正在升级..."
    }

    /**
     * When an erase step ran, it takes the first 10% and the data takes 10–100; for example,
     * Erasing at 50 gives 5, and SendingData at 50 gives 55 with an erase and 50 without one.
     */
    private fun consoleInnerProgress(state: ConsoleOtaState?, pct: Int): Int {
        val p = pct.coerceIn(0, 100)
        return when (state) {
            ConsoleOtaState.Preparing,
            ConsoleOtaState.SendingUpgrade -> 0
            ConsoleOtaState.Erasing -> (p * 10 / 100)
            ConsoleOtaState.SendingData -> {
                if (consoleHasErase) (p * 90 / 100) + 10 else p
            }
            ConsoleOtaState.Verifying,
            ConsoleOtaState.Reconnecting,
            ConsoleOtaState.WaitingBurn,
            ConsoleOtaState.Success -> 100
            else -> p
        }
    }

    /**
     * A null state and SendingData share the download title, because the progress callbacks mostly
     * arrive during the data transfer.
     */
    private fun consoleProgressTitle(state: ConsoleOtaState?): String = when (state) {
        null, ConsoleOtaState.SendingData -> "正在下载..."
        else -> consoleStateText(state)
    }

    /**
     * The percent is appended in full-width parentheses unless msg already contains a percent
     * sign, so the value never appears twice.
     */
    private fun consoleProgressHint(msg: String, pct: Int): String {
        if (msg.contains('%')) return msg
        return "$msg（${pct}%）"
    }

    companion object {
        /**
         * Compared ignoring case against item.otaTransport in upgradeOne.
         */
        private const val OTA_TRANSPORT_BAOBIAO = "BAOBIAO"
    }
}
