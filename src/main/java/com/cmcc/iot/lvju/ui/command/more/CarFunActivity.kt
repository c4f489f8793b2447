/*
 * Shows the vehicle's riding settings and drives its BLE controller parameters. Each switch or
 * gear choice is sent with setControllerParam under a numeric key, and after authentication the
 * screen is filled from queryControllerParam. Rows appear only when App.function lists a matching
 * feature key, and they are marked unavailable while BLE is disconnected. A switch change shows at
 * once, its previous state goes into pendingSwitchStates and a 5-second rollback timer starts. A
 * func-17 downwardResult stops the timer and then confirms the oldest pending entry or restores
 * every pending change.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.CompoundButton

import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityCarFunctionBinding
import com.cmcc.iot.lvju.dialog.CyclingModeDialog
import com.cmcc.iot.lvju.dialog.SelectionPopupWindow
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.ControllerErrorCode
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * Extends BaseBleSettingActivity, whose BLE hooks (connection change, authentication, command
 * timeout, listener creation) are overridden below.
 */
class CarFunActivity : BaseBleSettingActivity() {
    companion object {

        /**
         * onBleAuthenticated sets it and the first onUIMsgListener call clears it, so only the
         * first status message after authentication fills the switches; it lives in the companion
         * object, so every instance shares it.
         */
        private var isFirst = false
       /**
        * Holds the gear label shown before the last unconfirmed gear change; rollbackPending
        * restores it. Empty means no gear change is pending, and a successful func-17 result or a
        * rollback resets it to empty.
        */
       var value: String = ""

        /**
         * 档位显示名 → 总线传输值
         * E-超能跑 → 1, M-全速跑 → 2, S-超速跑 → 3
         *
         * @param label 档位显示名
         * @return 传给 BLE 总线的数值（默认 1-超能跑）
         */
        fun gearToValue(label: String): Int {
            // Unknown labels fall back to 1, so an unexpected label sends the same value as E-超能跑.
            return when (label) {
                "S-超速跑" -> 3
                "M-全速跑" -> 2
                "E-超能跑" -> 1
                else -> 1
            }
        }

        /**
         * 总线返回值 → 档位显示名
         * 1 → E-超能跑, 2 → M-全速跑, 3 → S-超速跑
         *
         * @param value 总线返回的数值
         * @return 档位显示名（默认 M-全速跑）
         */
        fun valueToGear(value: Int): String {
            // Any value outside 1..3, such as 0, shows M-全速跑, while gearToValue maps unknown
            // labels to 1, so only 1..3 map back and forth unchanged.
            return when (value) {
                3 -> "S-超速跑"
                2 -> "M-全速跑"
                1 -> "E-超能跑"
                else -> "M-全速跑"
            }
        }
    }

    lateinit var binding: ActivityCarFunctionBinding

    /**
     * Holds the currently posted timeout Runnable so cancelRollbackTimeout can remove exactly that
     * callback; it is null when no timer is posted.
     */
    private var rollbackRunnable: Runnable? = null

    /**
     * 档位选项（1超能跑 2全速跑 3超速跑）
     * */
    private val gearOptions = listOf("E-超能跑", "M-全速跑", "S-超速跑")

    /**
     * Maps each switch that awaits device confirmation to its state before the click. mutableMapOf
     * keeps insertion order, and onCmdSuccess relies on that to drop the oldest entry. Clicking
     * the same switch again replaces its value but keeps its position.
     */
    private val pendingSwitchStates = mutableMapOf<CompoundButton, Boolean>()
    /**
     * Bound to the main looper, so the timeout Runnable updates views on the UI thread.
     */
    private val rollbackHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCarFunctionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The insets listener and the top bar setup use binding.root and binding.topbar, so they
        // must run after setContentView.
        setupEdgeToEdge();
        initView()
        setupBle()
        // Runs after initView, so the rows it hides still have their listeners; row visibility is
        // decided once, from App.function at creation.
        DeveloperControl()
    }

    /**
     * 处理蓝牙连接状态变化
     *
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        // Ignores the passed flag and re-reads isConnected from the manager for every row.
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Skips the update when a connection callback arrives before onCreate has inflated the
        // binding.
        if (!::binding.isInitialized) return
        val isDisconnected = !BluetoothDeviceManager.getInstance().isConnected
        // 未连接时禁用

        binding.carDzsc.setUnavailable(isDisconnected)
        binding.carDdlycxh.setUnavailable(isDisconnected)
        binding.carZnbd.setUnavailable(isDisconnected)
        binding.carDsxh.setUnavailable(isDisconnected)
        binding.clMr.setUnavailable(isDisconnected)
        binding.clQxMode.setUnavailable(isDisconnected)
        binding.carTcs.setUnavailable(isDisconnected)
        binding.carDphj.setUnavailable(isDisconnected)
        binding.carFlp.setUnavailable(isDisconnected)

    }




    /**
     * Hides every feature row, then shows a row only if its key appears in controlItems or
     * settingsItems of App.function. When App.function is null, both lists are empty and all rows
     * stay hidden. clQxMode appears if any one of the five mode keys is present.
     */
    private fun DeveloperControl(){
        binding.carDzsc.visibility= View.GONE
        binding.carDdlycxh.visibility= View.GONE
        binding.carZnbd.visibility= View.GONE
        binding.carDsxh.visibility= View.GONE
        binding.clMr.visibility= View.GONE
        binding.clQxMode.visibility= View.GONE
        binding.carTcs.visibility= View.GONE
        binding.carDphj.visibility= View.GONE
        binding.carFlp.visibility= View.GONE

        // Merges both lists into a set, so a key that is listed twice or in both lists counts
        // once.
        val allKeys = (App.function?.controlItems.orEmpty() +
                App.function?.settingsItems.orEmpty()).map { it.key }.toSet()

        val eBrake = setOf("eBrake")
        val cruise = setOf("cruise")
        val defGear = setOf("defGear")
        val tcsSet = setOf("tcsSet")
        val hdcSet = setOf("hdcSet")
        val arbSet = setOf("arbSet")
        val smartCharge = setOf("smartCharge")
        val lowBatRangeExt = setOf("lowBatRangeExt")
        val functionModes = setOf("limpMode", "reverseVeh", "powerMode", "sportMod", "nitro")

        if (allKeys.any { it in eBrake })binding.carDzsc.visibility= View.VISIBLE
        if (allKeys.any { it in cruise })binding.carDsxh.visibility= View.VISIBLE
        if (allKeys.any { it in defGear })binding.clMr.visibility= View.VISIBLE
        if (allKeys.any { it in tcsSet })binding.carTcs.visibility= View.VISIBLE
        if (allKeys.any { it in hdcSet })binding.carDphj.visibility= View.VISIBLE
        if (allKeys.any { it in arbSet })binding.carFlp.visibility= View.VISIBLE
        if (allKeys.any { it in smartCharge })binding.carZnbd.visibility= View.VISIBLE
        if (allKeys.any { it in lowBatRangeExt })binding.carDdlycxh.visibility= View.VISIBLE
        if (allKeys.any { it in functionModes })binding.clQxMode.visibility= View.VISIBLE
    }




    private fun initView() {
        // Each switch sends its own key (ivMode1→10, ivMode2→11, ivMode4→12, ivMode3→9). isChecked
        // is read after the click has toggled it, so it is the requested new state.
        binding.ivMode1.setOnClickListener {
            onControllerParamChanged(binding.ivMode1, 10, binding.ivMode1.isChecked)
        }
        binding.ivMode2.setOnClickListener {
            onControllerParamChanged(binding.ivMode2, 11, binding.ivMode2.isChecked)
        }
        binding.ivMode4.setOnClickListener {
            // Refuses turning the switch on when the reported SOC is above 2: with soc 3 it shows a
            // tip and unchecks without sending. With soc 2 or a null SOC, the command goes through.
            val soc = App.vehicleDeviceStatus?.soc?.toInt()
            if (binding.ivMode4.isChecked && soc != null && soc > 2) {
                showTips("电量充足，无需开启AI续航", QMUITipDialog.Builder.ICON_TYPE_INFO)
                binding.ivMode4.isChecked = false
                return@setOnClickListener
            }
            onControllerParamChanged(binding.ivMode4, 12, binding.ivMode4.isChecked)
        }
        binding.ivMode3.setOnClickListener {
            onControllerParamChanged(binding.ivMode3, 9, binding.ivMode3.isChecked)
        }

        /*档位*/
        binding.clMr.setOnClickListener {
            if (!BluetoothDeviceManager.getInstance().isConnected) {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            // The popup preselects the current label. On a pick, the old label is saved in
            // CarFunActivity.value before the new one is shown, so rollbackPending can restore it.
            // The gear is sent under key 15, e.g. S-超速跑 sends 3.
            SelectionPopupWindow(this, gearOptions, binding.tvMr.text.toString()) { value, _ ->
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    // Blocks only when the status explicitly reports engine == false; a null
                    // bleStatus or a null engine lets the change through.
                    if (BluetoothDeviceManager.getInstance().bleStatus?.engine == false) {
                        showTips("车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO)
                        return@SelectionPopupWindow
                    }
                    showTipLoadingWithTimeout()
                    CarFunActivity.value = binding.tvMr.text.toString()
                    binding.tvMr.text=value
                    BluetoothDeviceManager.getInstance().setControllerParam(15, gearToValue(value))
                } else {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }
        binding.cbTcs.setOnClickListener {
            onControllerParamChanged(binding.cbTcs, 7, binding.cbTcs.isChecked)
        }
        binding.cbHdc.setOnClickListener {
            onControllerParamChanged(binding.cbHdc, 6, binding.cbHdc.isChecked)
        }
        binding.cbArb.setOnClickListener {
            onControllerParamChanged(binding.cbArb, 5, binding.cbArb.isChecked)
        }


        // Only opens an explanatory dialog; it sends nothing to the device.
        binding.tvFlpMode.setOnClickListener {
            CyclingModeDialog(this)
                .setTitle("防溜坡")
                .setName("防溜坡功能使用")
                .setNameJs("开启后，刹车刹住并保持3秒进入防溜坡状态，持续时间15-50秒（随电机配置变化），转动调速把即可退出。")
                .setZhuYi("避免长时间连续操作，防止电机过热导致部件损坏风险增高。")
                .show()
        }
        binding.clQxMode.setOnClickListener {
            val intent = Intent(this, CyclingModeActivity::class.java)
            startActivity(intent)
        }
        // The [icon] marker in this hint becomes an inline image through replaceIconWithImage.
        binding.tvDsxh.text = replaceIconWithImage(
            "启用后，达到目标速度后，单击[icon]/R键车辆将保持当前车速行驶。"
        )

    }


    /**
     * 撤销未确认的开关状态
     */
    internal fun rollbackPending() {
        // Restores every pending switch to its state before the click, then clears the map so a
        // later result cannot roll them back again.
        pendingSwitchStates.forEach { (view, originalState) ->
            view.isChecked = originalState
        }
        pendingSwitchStates.clear()
        // An empty value means no gear change is unconfirmed, so the label is left as it is.
        if (CarFunActivity.value != "") {
            binding.tvMr.text = CarFunActivity.value
            CarFunActivity.value = ""
        }
    }

    /**
     * 控制器开关点击回调
     */
    private fun onControllerParamChanged(view: CompoundButton, key: Int, isChecked: Boolean) {
        if (BluetoothDeviceManager.getInstance().isConnected) {
            if (BluetoothDeviceManager.getInstance().bleStatus?.engine == false) {
                // Undoes the click at once, because no command is sent in this branch.
                view.isChecked = !isChecked
                showTips("车辆未上电", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return
            }
            showTipLoadingWithTimeout()
            // Stores the state before the click ahead of sending, so a failure or timeout can
            // restore it.
            pendingSwitchStates[view] = !isChecked
            // Restarts the single shared timer: after several quick clicks only the last one's
            // timer stays, and when it fires all pending switches roll back together.
            scheduleRollbackTimeout()
            // Booleans go to the device as 1 or 0 under the switch's key.
            BluetoothDeviceManager.getInstance().setControllerParam(key, if (isChecked) 1 else 0)
        } else {
            view.isChecked = !isChecked
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
    }

    /**
     * 启动回滚超时计时器
     * 5秒内若收到结果回调，会先 cancelRollbackTimeout
     */
    private fun scheduleRollbackTimeout() {
        // Cancelling first keeps at most one timeout posted.
        cancelRollbackTimeout()
        // When it fires, it undoes all pending changes, cancels the base command timeout and the
        // loading tip, then reports the timeout.
        val runnable = Runnable {
            rollbackPending()
            cancelCmdTimeout()
            hideTipLoading()
            showTips("设置超时", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        rollbackRunnable = runnable
        rollbackHandler.postDelayed(runnable, 5000L)
    }

    /**
     * 取消回滚超时计时器
     */
    internal fun cancelRollbackTimeout() {
        rollbackRunnable?.let { rollbackHandler.removeCallbacks(it) }
        rollbackRunnable = null
    }

    /**
     * 设备确认成功，清除最早的一条撤销记录
     */
    internal fun onCmdSuccess() {
        // Matches confirmations to requests by order only: each success removes the earliest
        // inserted entry, whatever key it was for; on an empty map it does nothing.
        val iterator = pendingSwitchStates.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
    }

    /**
     * 超时时回滚所有待确认的开关
     */
    override fun onCmdTimeout() {
        // The base-class command timeout rolls back the same way as the local 5-second timer.
        rollbackPending()
    }

    override fun onBleAuthenticated() {
        isFirst = true
        // Requests all controller parameters; the reply reaches onUIMsgListener, where isFirst
        // lets it fill the UI.
        BluetoothDeviceManager.getInstance().queryControllerParam()
    }

    override fun createBleListener() = object : BluetoothMsgListener {
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            if (isFirst) {
                isFirst = false
                // lifecycleScope runs the UI updates on the main thread and ties them to the
                // activity's lifecycle.
                lifecycleScope.launch {
                    hideTipLoading()
                    msg?.let { status ->
                        Logs.d("车辆功能管理 onUIMsgListener: controllerParam=${status.controllerParam}")
                        status.controllerParam?.let { controllerParam ->
                            isProgrammaticChange = true
                            // Each switch is checked only when its key holds exactly 1; gear key
                            // 15 is shown through valueToGear only when present.
                            binding.ivMode1.isChecked = controllerParam[10] == 1
                            binding.ivMode2.isChecked = controllerParam[11] == 1
                            binding.ivMode4.isChecked = controllerParam[12] == 1
                            binding.ivMode3.isChecked = controllerParam[9] == 1
                            binding.cbTcs.isChecked = controllerParam[7] == 1
                            binding.cbHdc.isChecked = controllerParam[6] == 1
                            binding.cbArb.isChecked = controllerParam[5] == 1
                            controllerParam[15]?.let { binding.tvMr.text = valueToGear(it) }
                        }
                    }
                }
            }
        }

        override fun downwardResult(errorCode: Int, func: Int, paramkey: Int) {
            lifecycleScope.launch {
                hideTipLoading()
                // Only func 17 results settle pending commands; any other func just hides the
                // loading tip.
                if (func == 17) {
                    cancelRollbackTimeout()
                    // resolve gives a success flag and a message. On failure, all pending switches
                    // and the previous gear are restored. On success, one pending switch is
                    // confirmed and the saved gear label is cleared.
                    val (isSuccess, message) = ControllerErrorCode.resolve(errorCode)
                    if (!isSuccess) {
                        rollbackPending()
                        this@CarFunActivity.showTips(message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    } else {
                        onCmdSuccess()
                        CarFunActivity.value = ""
                        this@CarFunActivity.showTips(message, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    }
                }
            }
        }

        // Results that carry only a Boolean are ignored on this screen.
        override fun downwardResult(result: Boolean, func: Int) {
        }
    }

    /**
     * Turns each [icon] into the icon_dtc_yb drawable at its own size, centred on the text, and
     * returns plain text if the drawable can't be loaded. In the cruise hint, [icon] starts at
     * index 14, so the span covers 14..20.
     */
    private fun replaceIconWithImage(text: String): SpannableString {
        val spannable = SpannableString(text)

        val iconRes = R.mipmap.icon_dtc_yb

        var drawable: Drawable? =
            ContextCompat.getDrawable(this, iconRes)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        if (drawable == null) return SpannableString(text)

        val tag = "[icon]"

        var start = 0
        while (true) {
            val index = text.indexOf(tag, start)
            if (index == -1) break

            val end = index + tag.length

            spannable.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                index,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Resuming after the match stops the loop from finding the same tag forever, and each
            // repeat gets its own span.
            start = end
        }

        return spannable
    }

    private fun setupEdgeToEdge() {
        // The root gets side and bottom system-bar padding, and only the top bar gets the top
        // inset, so the top bar's background extends under the status bar. The insets are returned
        // unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部导航栏inset
            v.setPadding(insets.left, 0, insets.right, insets.bottom)
            binding.llTopbar.setPadding(0, insets.top, 0, 0)
            windowInsets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }

        binding.topbar.setTitle("骑行设置")

    }

    override fun onDestroy() {
        // Removes any pending timeout so its Runnable cannot touch views after the activity is
        // destroyed.
        cancelRollbackTimeout()
        super.onDestroy()
    }
}
