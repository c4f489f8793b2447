/*
 * Shows the vehicle controller's riding-mode switches and two max-speed pickers, sends each change
 * to the controller as a parameter over Bluetooth, and keeps the UI optimistic until the device
 * answers. A switch click records its pre-click state in pendingSwitchStates and starts a shared
 * 5-second rollback timer. downwardResult then confirms the key or rolls it back. Turning sport
 * speed hold (24) off while nitro (14) is on chains a nitro-off command after hold succeeds. A
 * parameter query then checks both switches against the expected hold value. After authentication,
 * the next status message fills every switch and speed from controllerParam.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityCyclingModeBinding
import com.cmcc.iot.lvju.dialog.CyclingModeDialog
import com.cmcc.iot.lvju.dialog.SegmentedDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.ControllerErrorCode
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

class CyclingModeActivity: BaseBleSettingActivity() {

    /**
     * Because these live in the companion object, isFirst is shared by every instance of this
     * activity rather than held per screen.
     */
    companion object {
        /** 认证后是否需要用下一次蓝牙回执同步开关状态 */
        private var isFirst = false

        // ==================== 最大车速文案 <-> 协议值 映射 ====================

        /** 最大车速文案 -> 协议值（顺序即 SegmentedDialog 选中index） */
        private val speedTextValues = mapOf("60%" to 60, "70%" to 70, "80%" to 80, "90%" to 90, "100%" to 100)

        /**
         * mapOf keeps insertion order, so the index matches the dialog segment order. For example,
         * 90 gives index 3, and an unknown value such as 75 gives -1, which is raised to 0 (the
         * "60%" segment).
         */
        fun speedValueToSegmentIndex(value: Int): Int = speedTextValues.values.indexOfFirst { it == value }.coerceAtLeast(0)

        /** SegmentedDialog 文案 -> 协议值，未知文案回退默认80 */
        fun speedTextToValue(text: String): Int = speedTextValues[text] ?: 80

        /** 协议值 -> 展示文案 */
        fun maxSpeedToText(value: Int) = "$value%"
    }

    /** 待确认的开关控制：开关View 与 原状态 */
    data class PendingSwitch(val button: android.widget.CompoundButton, val original: Boolean)

    /** 待确认的开关控制 key -> PendingSwitch */
    private val pendingSwitchStates = mutableMapOf<Int, PendingSwitch>()

    /** 待确认的最大车速 */
    private var pendingPowerMaxSpeed: Int? = null
    /**
     * Set when a key-25 value is sent. It is shown only if that key succeeds, and it is dropped on
     * failure or on a full rollback.
     */
    private var pendingSportMaxSpeed: Int? = null

    /** 参数24(关闭运动模式车速保持) 成功后需串发参数14(关闭氮气加速) */
    private var pendingCloseNitroAfterHoldOff = false
    /** 参数14(关闭氮气加速) 由关闭车速保持串发 */
    private var nitroOffChainedFromHold = false

    /** hold/nitro 回执后的一致性校验状态 */
    private var awaitingHoldNitroSync = false
    /**
     * Holds 1 or 0, taken from the hold switch when the sync query was sent. A sync reply is used
     * only if its parameter 24 equals this value.
     */
    private var expectedHoldValue: Int? = null

    /**
     * Only one timer exists at a time. Each new switch command replaces it, so the 5-second window
     * restarts from the latest send and covers all pending keys together.
     */
    private var rollbackRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the timeout runnable can touch views directly.
     */
    private val rollbackHandler = Handler(Looper.getMainLooper())

    /**
     * Last confirmed speeds. They preselect the dialog segment and stay at 80 until the device
     * reports or a change is confirmed.
     */
    private var powerMaxSpeed = 80
    private var sportMaxSpeed = 80

    private lateinit var binding: ActivityCyclingModeBinding

    /**
     * binding must be inflated first, because setupEdgeToEdge and initView use it.
     * DeveloperControl runs last so it decides the final row visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCyclingModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //开启全面屏显示
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()
        DeveloperControl()
    }

    /**
     * A connection change only refreshes which rows are usable; switch states are left as they
     * are.
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    /**
     * Guards against a connection callback that arrives before onCreate has set binding. The nitro
     * row is also unusable while sport hold is off, matching the rule in the nitro click handler.
     */
    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) return
        val connected = BluetoothDeviceManager.getInstance().isConnected()

        binding.carPxms.setUnavailable(!connected)   // Limp跛行模式
        binding.carDcms.setUnavailable(!connected)   // 倒推车模式
        binding.carTcms.setUnavailable(!connected)
        binding.carDlms.setUnavailable(!connected)   // 动力模式
        binding.carYdms.setUnavailable(!connected)   // 运动模式
        binding.carTqjsms.setUnavailable(!connected || !binding.cbSportHold.isChecked)   // Nos氮气加速
    }

    /**
     * All five feature rows are hidden first. Each is shown only if its key appears in the
     * configured control or settings items, so a null App.function leaves them all hidden. carTcms
     * is not changed here.
     */
    private fun DeveloperControl(){
        binding.carPxms.visibility= View.GONE
        binding.carDcms.visibility= View.GONE
        binding.carDlms.visibility= View.GONE
        binding.carYdms.visibility= View.GONE
        binding.carTqjsms.visibility= View.GONE //氮气特权加速
        //按功能配置显示对应模式
        val function = App.function
        val controlItems = function?.controlItems ?: emptyList()
        val settingsItems = function?.settingsItems ?: emptyList()
        val allKeys = (controlItems + settingsItems).map { it.key }.toSet()

        if ("limpMode" in allKeys) binding.carPxms.visibility = View.VISIBLE           // Limp跛行模式
        if ("reverseVeh" in allKeys) binding.carDcms.visibility = View.VISIBLE
        if ("powerMode" in allKeys) binding.carDlms.visibility = View.VISIBLE
        if ("sportMod" in allKeys) binding.carYdms.visibility = View.VISIBLE
        if ("nitro" in allKeys) binding.carTqjsms.visibility = View.VISIBLE             //氮气特权加速
    }

    /**
     * The switches use click listeners, which run after the button has already toggled. So
     * isChecked inside a handler is the value the user wants, not the old one.
     */
    private fun initView(){
        //Limp跛行模式 key:13
        binding.cbLimp.setOnClickListener {
            onControllerParamChanged(binding.cbLimp, 13, binding.cbLimp.isChecked)
        }
        // 倒推车模式 key:17
        binding.cbReverse.setOnClickListener { onControllerParamChanged(binding.cbReverse, 17, binding.cbReverse.isChecked) }
        // key:18
        binding.ivMode3.setOnClickListener { onControllerParamChanged(binding.ivMode3, 18, binding.ivMode3.isChecked) }
        binding.cbLongRange.setOnClickListener {
            // Flips the switch back right after the click toggled it, so it keeps its previous
            // state while the tip is shown.
            binding.cbLongRange.isChecked = !binding.cbLongRange.isChecked
            showTips(this, "此功能暂未开放", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
        binding.cbEconomic.setOnClickListener {
            binding.cbEconomic.isChecked = !binding.cbEconomic.isChecked
            showTips(this, "此功能暂未开放", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
        // 能量回收 key:20
        binding.cbPowerRecycle.setOnClickListener { onControllerParamChanged(binding.cbPowerRecycle, 20, binding.cbPowerRecycle.isChecked) }
        // 动力模式-车速保持 key:21
        binding.cbPowerHold.setOnClickListener {
            onControllerParamChanged(binding.cbPowerHold, 21, binding.cbPowerHold.isChecked)
        }
        // 动力模式-最大车速 key:22 协议值60-100，SegmentedDialog回传文案
        binding.clMoment.setOnClickListener {
            // Preselects the segment from the last confirmed power speed. The callback receives
            // the chosen segment text.
            SegmentedDialog(this, speedValueToSegmentIndex(powerMaxSpeed), 0) { text ->
                if (BluetoothDeviceManager.getInstance().isConnected()) {
                    // Only an explicit engine == false blocks the send; a null status is treated
                    // as powered.
                    if (BluetoothDeviceManager.getInstance().getBleStatus()?.engine == false) {
                        showTips(this, "车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    } else {
                        // For example, "90%" becomes 90 and is sent as the value of key 22.
                        val speedValue = speedTextToValue(text)
                        pendingPowerMaxSpeed = speedValue
                        // Speed changes are not entered in pendingSwitchStates and start no
                        // rollback timer. Only pendingPowerMaxSpeed remembers the value until the
                        // result arrives.
                        showTipLoadingWithTimeout()
                        BluetoothDeviceManager.getInstance().setControllerParam(22, speedValue)
                    }
                } else {
                    showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }
        // 运动模式-能量回收 key:23
        binding.cbSportRecycle.setOnClickListener { onControllerParamChanged(binding.cbSportRecycle, 23, binding.cbSportRecycle.isChecked) }
        // 运动模式-车速保持 key:24（关闭时自动关闭氮气加速）
        binding.cbSportHold.setOnClickListener {
            // After the click toggle, false means the user is turning hold off.
            val targetValue = binding.cbSportHold.isChecked
            // Captured before sending. The nitro-off chain is needed only when hold goes off while
            // nitro is still on.
            val needCloseNitro = targetValue == false && binding.cbNos.isChecked
            // Cleared first, so a leftover chain from an earlier click cannot survive a send that
            // fails its checks.
            pendingCloseNitroAfterHoldOff = false
            val result = onControllerParamChanged(binding.cbSportHold, 24, targetValue)
            if (result) {
                pendingCloseNitroAfterHoldOff = needCloseNitro
            }
            // Refreshes nitro availability from the new hold state at once, without waiting for
            // the device.
            updateUnavailableUi() // 乐观更新UI
        }
        // 运动模式-最大车速 key:25 协议值60-100，SegmentedDialog回传文案
        binding.clSport.setOnClickListener {
            // Same flow as the power speed, but using sportMaxSpeed, pendingSportMaxSpeed and key
            // 25.
            SegmentedDialog(this, speedValueToSegmentIndex(sportMaxSpeed), 0) { text ->
                if (BluetoothDeviceManager.getInstance().isConnected()) {
                    if (BluetoothDeviceManager.getInstance().getBleStatus()?.engine == false) {
                        showTips(this, "车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    } else {
                        val speedValue = speedTextToValue(text)
                        pendingSportMaxSpeed = speedValue
                        showTipLoadingWithTimeout()
                        BluetoothDeviceManager.getInstance().setControllerParam(25, speedValue)
                    }
                } else {
                    showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }
        // 运动模式-氮气加速 key：14（需先启用车速保持）
        binding.cbNos.setOnClickListener {
            val targetValue = binding.cbNos.isChecked
            // Only turning nitro on requires sport hold to be checked; turning it off is always
            // sent.
            if (targetValue && !binding.cbSportHold.isChecked) {
                binding.cbNos.isChecked = false
                showTips(this, "请先启用运动模式下的车速保持", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            onControllerParamChanged(binding.cbNos, 14, targetValue)
        }

        // 弹窗：Limp跛行模式
        binding.tvPxMode.setOnClickListener {
            CyclingModeDialog(this)
                .setTitle("Limp跛行模式")
                .setName("跛行功能使用")
                .setNameJs("车辆故障无法行驶时，按仪表故障弹窗提示操纵 AUTO 键，进行修复行驶。")
                .setZhuYi("跛行模式仅作应急回家短暂使用，车辆尽早维修以保障车辆性能与安全。")
                .show()
        }
        // 弹窗：倒推车模式
        binding.tvDcMode.setOnClickListener {
            CyclingModeDialog(this)
                .setTitle("倒推车模式")
                .setName("倒推车功能使用")
                .setNameJs("连按[icon]/R键2次进倒推车模式，拧动把手进推车档，若按住[icon]/R键同时拧动把手进倒档。")
                .setZhuYi("倒推车模式下车辆无法进高速档，需连按2次[icon]/R键退出倒推车模式后，方可恢复高速档。")
                .show()
        }
        // 弹窗：氮气加速（极速跑）
        binding.tvTqjsMode.setOnClickListener {
            CyclingModeDialog(this)
                .setTitle("Nos 氮气加速（极速跑）")
                .setName("氮气加速功能使用")
                .setNameJs("调速把连续拧到最大2次，第2次不要松开，即可进入氮气加速；运行至设定时间或松开调速把自动退出。")
                .setZhuYi("氮气加速仅限在运动模式车速保持启用时有效，车速保持停用时无法进入氮气加速。")
                .show()
        }
    }

    // ==================== 开关点击后发送指令（等蓝牙结果确认，失败或超时回滚） ====================
    /**
     * @return true=指令已发出（等待结果），false=前置条件不满足未发出
     */
    private fun onControllerParamChanged(button: android.widget.CompoundButton, key: Int, isChecked: Boolean): Boolean {
        // Returns false without sending, and with the switch restored, when Bluetooth is
        // disconnected or the engine is reported off. The caller uses this to decide whether to
        // arm the nitro chain.
        if (BluetoothDeviceManager.getInstance().isConnected()) {
            //车辆上电判断
            if (BluetoothDeviceManager.getInstance().getBleStatus()?.engine == false) {
                // The click already flipped the switch, so flipping it again restores the state
                // from before the click.
                button.isChecked = !isChecked  // 恢复原状
                showTips(this, "车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return false
            }
            // A new hold command starts a fresh target, so any earlier sync wait is dropped and a
            // late reply cannot be matched against it.
            if(key == 24) {
                // 乐观更新：发出新目标指令，清空旧一致性同步周期，避免旧回调误消费新切换
                awaitingHoldNitroSync = false
                expectedHoldValue = null
            }
            // 发送指令，等待蓝牙回调确认结果后再更新UI
            showTipLoadingWithTimeout()
            // The original state is the opposite of the target. A second click on the same key
            // before its result replaces the earlier entry.
            pendingSwitchStates[key] = PendingSwitch(button, !isChecked)
            // Restarts the single shared timer, which also extends the window for any other key
            // still pending.
            scheduleRollbackTimeout()
            // The switch state is sent as 1 for on and 0 for off.
            BluetoothDeviceManager.getInstance().setControllerParam(key, if (isChecked) 1 else 0)
            return true
        } else {
            button.isChecked = !isChecked  // 恢复原状
            showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return false
        }
    }

    /** 串发：hold关闭成功后发送nitro关闭指令 */
    /** @return true=已发出 nitro 关闭指令，false=条件不满足未发出 */
    private fun sendNitroOffAfterHoldOff(): Boolean {
        // Turns the nitro switch off in the UI ahead of the result and records "on" as its
        // original. It marks the command as chained so that its success triggers the hold/nitro
        // sync. It returns false, changing nothing, when disconnected or the engine is off.
        val button = binding.cbNos
        if (BluetoothDeviceManager.getInstance().isConnected()) {
            if (BluetoothDeviceManager.getInstance().getBleStatus()?.engine == false) {
                return false
            }
            button.isChecked = false
            nitroOffChainedFromHold = true
            showTipLoadingWithTimeout()
            pendingSwitchStates[14] = PendingSwitch(button, true)
            scheduleRollbackTimeout()
            BluetoothDeviceManager.getInstance().setControllerParam(14, 0)
            return true
        }
        return false
    }

    /** 发起 key=24 一致性校验查询（记录期望值并设置 awaitingHoldNitroSync） */
    private fun requestHoldNitroSync() {
        // The hold switch state at query time is the value the reply must match.
        expectedHoldValue = if (binding.cbSportHold.isChecked) 1 else 0
        awaitingHoldNitroSync = true
        // The reply comes through onUIMsgListener. Once isFirst is false, it reaches the sync
        // branch there.
        BluetoothDeviceManager.getInstance().queryControllerParam()
    }

    // ==================== 超时回滚（5秒内收到结果则cancel） ====================
    private fun scheduleRollbackTimeout() {
        // Cancels any earlier timer, so at most one rollback is ever queued.
        cancelRollbackTimeout()
        // When the timer fires, every pending switch and chain flag is rolled back, the base
        // command timeout is cancelled, and the loading tip is closed.
        val runnable = Runnable {
            rollbackPending()
            cancelCmdTimeout()
            hideTipLoading()
            showTips(this, "设置超时", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        rollbackRunnable = runnable
        rollbackHandler.postDelayed(runnable, 5000L)
    }

    private fun cancelRollbackTimeout() {
        rollbackRunnable?.let { rollbackHandler.removeCallbacks(it) }
        rollbackRunnable = null
    }

    /**
     * On success, the recorded original is simply forgotten, and the switch keeps its optimistic
     * state.
     */
    private fun onCmdSuccess(key: Int) {
        pendingSwitchStates.remove(key)
    }

    /**
     * Restores only this key's switch. If the key has no entry, nothing is restored, but
     * availability is still refreshed.
     */
    private fun rollbackKey(key: Int) {
        pendingSwitchStates.remove(key)?.let { (button, original) ->
            button.isChecked = original
        }
        updateUnavailableUi()
    }

    /**
     * Restores every pending switch and clears all pending speeds, chain flags and sync state.
     * This leaves no command awaiting confirmation.
     */
    private fun rollbackPending() {
        for ((_, pending) in pendingSwitchStates) {
            pending.button.isChecked = pending.original
        }
        pendingSwitchStates.clear()
        pendingPowerMaxSpeed = null
        pendingSportMaxSpeed = null
        pendingCloseNitroAfterHoldOff = false
        nitroOffChainedFromHold = false
        awaitingHoldNitroSync = false
        expectedHoldValue = null
        updateUnavailableUi()
    }

    /** 控制指令成功时，将UI更新为已确认的最大车速 */
    private fun applyPendingMaxSpeed(key: Int) {
        // Updates the displayed speed and the dialog preselection only for the key that succeeded,
        // then clears its pending value.
        when (key) {
            22 -> {
                pendingPowerMaxSpeed?.let { showPowerMaxSpeed(it) }
                pendingPowerMaxSpeed = null
            }
            25 -> {
                pendingSportMaxSpeed?.let { showSportMaxSpeed(it) }
                pendingSportMaxSpeed = null
            }
        }
    }

    /** 控制指令失败时，清除待确认的最大车速 */
    private fun clearPendingMaxSpeed(key: Int) {
        // On failure, nothing needs restoring, because the displayed speed was never changed
        // before confirmation.
        when (key) {
            22 -> pendingPowerMaxSpeed = null
            25 -> pendingSportMaxSpeed = null
        }
    }

    /** 更新动力模式最大车速显示 */
    private fun showPowerMaxSpeed(value: Int) {
        // Also stores the value, so the next dialog opens on this segment.
        powerMaxSpeed = value
        binding.tvMoment.text = maxSpeedToText(value)
    }

    /** 更新运动模式最大车速显示 */
    private fun showSportMaxSpeed(value: Int) {
        sportMaxSpeed = value
        binding.tvSport.text = maxSpeedToText(value)
    }

    /** 蓝牙命令超时：不重试，直接回滚 */
    override fun onCmdTimeout() {
        // Applies the same full rollback as the 5-second timer.
        rollbackPending()
    }

    /**
     * Arms isFirst so that the reply to this query seeds the whole screen.
     */
    override fun onBleAuthenticated() {
        isFirst = true
        BluetoothDeviceManager.getInstance().queryControllerParam()
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            //蓝牙状态回执
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // The first message after authentication is used and then returns, whether or not
                // it carries controllerParam.
                if(isFirst) {
                    isFirst = false
                    // The listener may be called off the main thread. lifecycleScope runs this
                    // block on the main dispatcher so views can be changed.
                    lifecycleScope.launch {
                        hideTipLoading()
                        msg?.let{
                            Logs.d("CyclingMode onUIMsgListener: controllerParam=${msg.controllerParam}")
                            msg.controllerParam?.let{
                                // 更新各开关UI状态
                                binding.cbLimp.isChecked = it[13] == 1
                                binding.cbReverse.isChecked = it[17] == 1
                                binding.ivMode3.isChecked = it[18] == 1
                                binding.cbPowerRecycle.isChecked = it[20] == 1
                                binding.cbPowerHold.isChecked = it[21] == 1
                                binding.cbSportRecycle.isChecked = it[23] == 1
                                binding.cbSportHold.isChecked = it[24] == 1
                                binding.cbNos.isChecked = it[14] == 1
                                updateUnavailableUi() // 开关状态变化后更新依赖状态
                                // 更新最大车速
                                it[22]?.let { showPowerMaxSpeed(it) }
                                it[25]?.let { showSportMaxSpeed(it) }
                            }
                        }
                    }
                    return
                }
                //hold/nitro 一致性校验：key=24结果到达后，校验 controllerParam[24] 与用户最终意图，一致时刷新双开关
                if(awaitingHoldNitroSync) {
                    // A message with no parameters, or no key 24, is ignored, and the wait
                    // continues.
                    val controllerParam = msg?.controllerParam ?: return
                    val holdValue = controllerParam[24]
                    if (holdValue == null) return
                    val expected = expectedHoldValue
                    // 收到的 key=24 值与期望一致才消费（排除旧回调误触发）
                    if (expected == null || holdValue != expected) return
                    awaitingHoldNitroSync = false
                    expectedHoldValue = null
                    lifecycleScope.launch {
                        // Both switches are set from the device, so nitro reflects whatever the
                        // controller actually kept.
                        binding.cbSportHold.isChecked = holdValue == 1
                        binding.cbNos.isChecked = controllerParam[14] == 1
                        updateUnavailableUi()
                    }
                    return
                }
            }

            /**
             * Result of a controller command, identified by paramkey.
             */
            override fun downwardResult(errorCode: Int, func: Int, paramkey: Int) {
                lifecycleScope.launch {
                    // Only results for function 17 are handled here.
                    if (func != 17) return@launch   // 只处理控车指令(0x11)
                    // Maps the controller error code to a success flag and a message to show.
                    val (success, message) = ControllerErrorCode.resolve(errorCode)
                    // 串发：仅当 hold 关闭成功且 pendingCloseNitroAfterHoldOff 时发送 nitro 关闭
                    // 由nitro的结果回调统一做onCmdSuccess+hideTipLoading+同步
                    val needCloseNitro = paramkey == 24
                            && success
                            && pendingCloseNitroAfterHoldOff
                    // The hold entry is confirmed, then nitro-off is sent. The loading tip and the
                    // rollback timer stay active for the nitro result, and
                    // sendNitroOffAfterHoldOff restarts that timer.
                    if (needCloseNitro) {
                        pendingCloseNitroAfterHoldOff = false
                        onCmdSuccess(paramkey)
                        if (sendNitroOffAfterHoldOff()) {
                            return@launch
                        }
                        // If nitro-off could not be sent, hold is finished as a normal success. A
                        // sync query then reads back the real nitro state.
                        hideTipLoading()
                        cancelRollbackTimeout()
                        showTips(this@CyclingModeActivity, message, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        // nitro 发送失败 → 走原有 key=24 一致性校验分支
                        requestHoldNitroSync()
                        return@launch
                    }

                    // Every other result ends the wait: loading is closed and the shared timer is
                    // cancelled, even if other keys are still pending.
                    hideTipLoading()
                    cancelRollbackTimeout()
                    if (success) {
                        onCmdSuccess(paramkey)
                        applyPendingMaxSpeed(paramkey)
                        showTips(this@CyclingModeActivity, message, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)

                        // hold / 串发nitro 成功后发起全量同步，校验双开关一致性
                        val needSyncHoldNitro = paramkey == 24
                                || (paramkey == 14 && nitroOffChainedFromHold)
                        if (paramkey == 14) nitroOffChainedFromHold = false
                        if (needSyncHoldNitro) { requestHoldNitroSync() }
                    } else {
                        // A failed hold or nitro command clears its chain flag, so no follow-up
                        // command or sync is started.
                        if (paramkey == 24) { pendingCloseNitroAfterHoldOff = false }
                        if (paramkey == 14) { nitroOffChainedFromHold = false }
                        clearPendingMaxSpeed(paramkey)
                        // 只回滚失败key，保护合并周期内其他key的乐观更新
                        if (pendingSwitchStates.containsKey(paramkey)) {
                            rollbackKey(paramkey)
                        } else if (paramkey != 22 && paramkey != 25) {
                            rollbackPending()
                        }
                        showTips(this@CyclingModeActivity, message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }
                }
            }

            /**
             * This boolean result form is not used on this screen.
             */
            override fun downwardResult(result: Boolean, func: Int) {
            }
        }
    }

    //适配全面屏显示
    private fun setupEdgeToEdge() {
        // The root is padded on the left, right and bottom, while the top inset goes to the top
        // bar container. The bar's background can then extend under the status bar. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            )

            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )

            insets
        }


        // The back button only closes this screen.
        binding.topbar
            .addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        binding.topbar.setTitle(
            "骑行模式设置"
        )
    }

    /**
     * Removes a queued timeout, so it cannot run against this activity after destruction.
     */
    override fun onDestroy() {
        cancelRollbackTimeout()
        super.onDestroy()
    }
}
