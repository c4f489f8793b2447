/*
 * Lets the user choose one of two mutually exclusive navigation types on the connected BLE device,
 * committing a choice only after the device confirms it. A click is checked, stored in
 * pendingNaviType, shown as loading, guarded by a timeout posted on the root view, and then sent
 * through BluetoothDeviceManager. When a result arrives for the navigation command, the pending
 * value is cleared, the timer is cancelled, and the switches are either applied or rolled back to
 * the stored bleStatus. Device reports only resync the switches while nothing is pending. After
 * authentication, the current type is queried.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityNavigationSettingBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.setChildrenUnavailable
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * 导航设置页：ivMode、ivMode1 两个互斥开关切换设备导航类型。
 *
 * 点击后先发指令，收到设备确认才写入 [BleCmdStatus.naviType]；超时或失败则回滚开关。
 */
class NavigationSettingActivity : BaseBleSettingActivity() {
    /**
     * Set in onCreate, so helpers that may run earlier or during teardown check isInitialized
     * first.
     */
    private lateinit var binding: ActivityNavigationSettingBinding

    /**
     * 正在等设备确认的导航类型：0 对应 ivMode，1 对应 ivMode1；null 表示空闲。
     */
    private var pendingNaviType: Int? = null

    /**
     * Runs only if no result has cleared pendingNaviType by the time the delay ends; otherwise it
     * has no effect.
     */
    private val naviTimeoutRunnable = Runnable {
        if (pendingNaviType != null) {
            pendingNaviType = null
            hideTipLoading()
            restoreNaviChecked()
            showTips(this@NavigationSettingActivity, "设置超时", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    /**
     * Binding must be inflated and set before the edge-to-edge and click setup, because both read
     * views from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNavigationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()
        DeveloperControl()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    /** 蓝牙断开时两个开关所在行的子视图置灰；连接恢复时放开 */
    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) return
        // The parent rows stay enabled, and only their children follow the connection state.
        val disconnected = !BluetoothDeviceManager.getInstance().isConnected
        // 行本身不置灰，只管子树
        ((binding.ivMode.parent) as? View)?.let {
            it.setUnavailable(false); it.setChildrenUnavailable(disconnected)
        }
        ((binding.ivMode1.parent) as? View)?.let {
            it.setUnavailable(false); it.setChildrenUnavailable(disconnected)
        }
    }

    private fun DeveloperControl() {
        // The keys from both lists are merged into a set; when App.function is null, the set is
        // empty.
        val key = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty()).map { it.key }.toSet()
        if (key.isNotEmpty()) {
            if (key.none { setOf("navigation").contains(it) }) {
                return
            }
        }
    }

    private fun initView() {
        binding.ivMode.setOnClickListener { onNaviSwitchClick(binding.ivMode, 0) }
        binding.ivMode1.setOnClickListener { onNaviSwitchClick(binding.ivMode1, 1) }
    }

    /**
     * 互斥单选：点已选中项不取消；蓝牙未连接时撤回勾选并提示；
     * 否则记下目标 type 并发送，等设备确认，超时回滚。
     */
    private fun onNaviSwitchClick(checkBox: CompoundButton, type: Int) {
        // A CompoundButton toggles itself before the click listener runs. Unchecked here therefore
        // means an already-selected switch was tapped, so it is re-checked and no command is sent.
        // Example: ivMode checked, tapped, toggles to false, restored to true.
        if (!checkBox.isChecked) {
            checkBox.isChecked = true
            return
        }
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            // Reverts the toggle the click just made, since nothing can be sent.
            checkBox.isChecked = false
            showTips(this@NavigationSettingActivity, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        // Recorded before sending so that downwardResult knows which type to commit or drop.
        pendingNaviType = type
        // 显示加载，超时自动复位
        showTipLoading()
        // Armed before the command goes out, so a result can always find and cancel the timer.
        armNaviTimeout()
        BluetoothDeviceManager.getInstance().setNaviType(type)
    }

    /**
     * 按 bleCmdTimeoutMs 计时，超时仍未确认则回滚。
     */
    private fun armNaviTimeout() {
        // Removing first means repeated clicks keep a single timer, restarted at the full
        // bleCmdTimeoutMs.
        binding.root.removeCallbacks(naviTimeoutRunnable)
        binding.root.postDelayed(naviTimeoutRunnable, bleCmdTimeoutMs)
    }

    private fun cancelNaviTimeout() {
        if (::binding.isInitialized) binding.root.removeCallbacks(naviTimeoutRunnable)
    }

    /**
     * 把开关复原到设备已确认的 [BleCmdStatus.naviType]，无状态时按 0
     */
    private fun restoreNaviChecked() {
        val bm = BluetoothDeviceManager.getInstance().bleStatus
        // With no bleStatus, falls back to type 0, so ivMode ends up checked.
        setChecked(bm?.naviType ?: 0)
    }

    /**
     * 互斥单选置态：0 → ivMode，1 → ivMode1。
     */
    private fun setChecked(type: Int) {
        // Both switches are written on every call. Types 0 and 1 leave exactly one checked, and
        // any other value unchecks both.
        isProgrammaticChange = true
        binding.ivMode.isChecked = type == 0
        binding.ivMode1.isChecked = type == 1
    }

    override fun onBleAuthenticated() {
        // The reply is expected back through onUIMsgListener, which syncs the switches while
        // nothing is pending.
        BluetoothDeviceManager.getInstance().queryNaviType()
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // Launched on lifecycleScope so that view changes run on the main thread and stop
                // with the activity.
                lifecycleScope.launch {
                    // 没有待确认的设置时，按设备上报同步开关
                    if (pendingNaviType == null) {
                        hideTipLoading()
                        msg?.let {
                            Logs.d("NavigationSetting onUIMsgListener: naviType=${it.naviType}")
                           setChecked(it.naviType) }

                    }
                }
            }

            override fun downwardResult(result: Boolean, func: Int) {
                lifecycleScope.launch {
                    // 只处理导航类型指令的结果
                    if (func != 31) return@launch
                    // A result that arrives with nothing pending, for example after the timeout
                    // already rolled back, is ignored.
                    val target = pendingNaviType ?: return@launch
                    pendingNaviType = null
                    cancelNaviTimeout()
                    hideTipLoading()
                    if (result) {
                        // Stores the confirmed value in the shared bleStatus, so later rollbacks
                        // restore to it.
                        BluetoothDeviceManager.getInstance().bleStatus?.let { it.naviType = target }
                        setChecked(target)
                        showTips(this@NavigationSettingActivity, "设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    } else {
                        // 设置失败时复原开关
                        restoreNaviChecked()
                        showTips(this@NavigationSettingActivity, "设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)

                    }
                }
            }
        }
    }

    /**
     * Setup edge-to-edge window insets handling
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply bottom inset to root layout (left, right, bottom)
            view.setPadding(
                systemBars.left,
                0,  // Top handled by the top bar container
                systemBars.right,
                systemBars.bottom
            )
            // Apply top inset to the top bar container
            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }

        // 设置TopBar
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("导航设置")
    }

    override fun onDestroy() {
        // Removes a still-pending timeout so its runnable cannot touch views after destruction.
        cancelNaviTimeout()
        super.onDestroy()
    }
}
