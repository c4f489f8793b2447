/*
 * Shows the security settings screen, with alarm, fence and lock-move-alarm rows plus a switch for
 * the lock-move alarm. onCreate builds the binding, applies window insets, wires the clicks,
 * starts the base Bluetooth setup, and then shows only the rows that the app's function config
 * enables. Connection changes reported by the base class grey out the alarm and lock-move rows.
 * The switch sends its command through the BluetoothDeviceManager singleton only while connected.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityAfSettingBinding
import com.cmcc.iot.lvju.ui.efence.EfenceListActivity
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 安防设置页
 */
class AfSettingActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityAfSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAfSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Insets, click wiring and row visibility all read binding, so they must run after it is
        // assigned above.
        setupEdgeToEdge()
        initView()
        setupBle()
        DeveloperControl()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Connection callbacks can arrive before onCreate assigns binding, and reading it then
        // would throw, so the update is skipped.
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected()
        binding.clAlarm.setUnavailable(unavailable)
        binding.clLockMoveAlarm.setUnavailable(unavailable)
    }

    private fun DeveloperControl() {
        // 默认全部隐藏，按功能项配置显示
        binding.clAlarm.visibility = View.GONE
        binding.clFence.visibility = View.GONE
        binding.clLockMoveAlarm.visibility = View.GONE

        // Keys from the control items and the settings items are merged into one set. With no
        // function config the set is empty and all three rows stay hidden, while a set of just
        // {alarmVol} reveals only the alarm row.
        val allKeys = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty()).map { it.key }.toSet()

        val alarmKeys = setOf("triggerSensitivity", "alarmVol")
        if (allKeys.any { it in alarmKeys }) binding.clAlarm.visibility = View.VISIBLE

        val fenceKeys = setOf("securityFence")
        if (allKeys.any { it in fenceKeys }) binding.clFence.visibility = View.VISIBLE

        val lockKeys = setOf("lockMoveAlarm")
        if (allKeys.any { it in lockKeys }) binding.clLockMoveAlarm.visibility = View.VISIBLE
    }

    private fun initView() {
        binding.clAlarm.setOnClickListener {
            startActivity(Intent(this, AbnormalAlertActivity::class.java))
        }
        binding.clFence.setOnClickListener {
            // Only a vehicle whose isShare is not "1" may open the fence list; for any other
            // vehicle a tip is shown instead.
            if (currentVehicle.isShare != "1") {
                startActivity(Intent(this, EfenceListActivity::class.java))
            } else {
                showTips(this, "非车主用户不可创建围栏。")
            }
        }
        binding.ckAfMode.setOnClickListener {
            var open = 0
            if (binding.ckAfMode.isChecked) {
                open = 1
            }
            val manager = BluetoothDeviceManager.getInstance()
            if (manager.isConnected()) {
                showTipLoadingWithTimeout()
                manager.setLockVehicleMoveAlarm(open)
            } else {
                // The click has already toggled the box, so this restores it. For example, a click
                // that checked it gives open = 1, and the box is unchecked again.
                binding.ckAfMode.setChecked(open == 0)
                showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            /**
             * Both callbacks are empty, so command results do not change this screen.
             */
            override fun onUIMsgListener(msg: BleCmdStatus?) {
            }

            override fun downwardResult(result: Boolean, func: Int) {
            }
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is applied to the top bar instead of the root, so only the bar is
            // padded below the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("安防设置")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBleAuthenticated() {
        // 认证成功后方法
    }
}
