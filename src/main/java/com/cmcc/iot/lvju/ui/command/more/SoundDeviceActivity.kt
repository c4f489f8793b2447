/*
 * Shows and changes two sound settings of a connected Bluetooth device: which speaker plays audio
 * and whether cloud sound is on. Each click checks the connection, shows a loading tip with a
 * timeout and sends a set command through the shared BluetoothDeviceManager singleton. Replies
 * reach the listener from createBleListener, which hides the tip and redraws both controls from
 * the manager's cached status. After authentication the page queries both values once. Connection
 * changes grey out both rows.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivitySoundDeviceBinding
import com.cmcc.iot.lvju.dialog.ShareLocationDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 声音设备管理页面
 */
class SoundDeviceActivity : BaseBleSettingActivity() {

    lateinit var binding: ActivitySoundDeviceBinding

    /**
     * Binding must be inflated before setupEdgeToEdge and initView, because both read it. setupBle
     * runs last, after the click handlers exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySoundDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        setupBle()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // A connection callback can arrive before binding is assigned. Reading the lateinit field
        // then would throw, so the method returns early.
        if (!::binding.isInitialized) return
        // Both controls mark their grandparent view, not themselves, so the whole row is shown as
        // unavailable.
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected()
        (binding.device.parent?.parent as? View)?.let { it.setUnavailable(unavailable) }
        (binding.ivMode7.parent?.parent as? View)?.let { it.setUnavailable(unavailable) }
    }

    private fun initView() {
        //播放设备选择
        binding.device.setOnClickListener {
            // The dialog preselects the cached playDevice, or 0 when no status has been received
            // yet.
            val ble = BluetoothDeviceManager.getInstance().getBleStatus()
            ShareLocationDialog(
                this,
                2,
                ble?.playDevice ?: 0
            ) { bean ->
                val playDevice = if (bean == 7) 1 else 0
                // Connection is checked again inside the callback, since the link can drop while
                // the dialog is open.
                if (BluetoothDeviceManager.getInstance().isConnected()) {
                    // The loading tip stays up until a reply reaches downwardResult or
                    // onUIMsgListener, both of which call hideTipLoading.
                    showTipLoadingWithTimeout()
                    BluetoothDeviceManager.getInstance().setPlayDevice(playDevice)
                } else {
                    showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }.show()
        }

        //云声音开关
        binding.ivMode7.setOnClickListener {
            // isChecked is read as the requested new state. If it is disconnected, the toggle is
            // set back to the opposite: checked true gives 1, then isChecked becomes false.
            val to = if (binding.ivMode7.isChecked) 1 else 0
            if (BluetoothDeviceManager.getInstance().isConnected()) {
                showTipLoadingWithTimeout()
                BluetoothDeviceManager.getInstance().setCloudSound(to)
            } else {
                binding.ivMode7.isChecked = to != 1
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
    }

    override fun onBleAuthenticated() {
        // lifecycleScope cancels the pending query if the activity is destroyed. The 100 ms delay
        // keeps the two queries from being sent back to back.
        this@SoundDeviceActivity.lifecycleScope.launch {
            BluetoothDeviceManager.getInstance().queryPlayDevice()
            delay(100)
            BluetoothDeviceManager.getInstance().queryCloudSound()
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun downwardResult(result: Boolean, func: Int) {
                // Callbacks are relaunched on lifecycleScope, whose main dispatcher makes the view
                // updates run on the UI thread.
                this@SoundDeviceActivity.lifecycleScope.launch {
                    hideTipLoading()
                    // A func other than 33 or 34 only hides the loading tip.
                    when (func) {
                        33 -> {
                            if (result) {
                                this@SoundDeviceActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                // 使用最新状态更新UI
                                val ble = BluetoothDeviceManager.getInstance().getBleStatus()
                                // The label is taken from the manager's refreshed status, not from
                                // the value sent. It is skipped when the status is null.
                                ble?.let {
                                    isProgrammaticChange = true
                                    binding.device.setText(if (it.playDevice == 1) "蓝牙音箱" else "车机音箱")
                                }
                            } else {
                                this@SoundDeviceActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            }
                        }

                        34 -> {
                            if (result) {
                                this@SoundDeviceActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                val ble = BluetoothDeviceManager.getInstance().getBleStatus()
                                // A null cloudSoundSwitch leaves the toggle as it is.
                                ble?.cloudSoundSwitch?.let {
                                    isProgrammaticChange = true
                                    binding.ivMode7.isChecked = it
                                }
                            } else {
                                this@SoundDeviceActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            }
                        }
                    }
                }
            }

            override fun onUIMsgListener(msg: BleCmdStatus?) {
                this@SoundDeviceActivity.lifecycleScope.launch {
                    hideTipLoading()
                    // A null message still hides the loading tip but changes no view.
                    msg?.let {
                        Logs.d("SoundDevice onUIMsgListener: playDevice=${it.playDevice}, cloudSoundSwitch=${it.cloudSoundSwitch}")
                        isProgrammaticChange = true
                        // playDevice 1 selects the first label, and any other value selects the
                        // second.
                        binding.device.setText(if (it.playDevice == 1) "蓝牙音箱" else "车机音箱")
                        it.cloudSoundSwitch?.let { enabled ->
                            binding.ivMode7.isChecked = enabled
                        }
                    }
                }
            }
        }
    }

    /**
     * The root view takes the left, right and bottom system bar insets. The top inset goes to the
     * llTopbar container, so the top bar's background reaches the status bar.
     */
    private fun setupEdgeToEdge() {
        // 设置系统栏内边距监听（顶部padding设为0）
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 只为左右底部设置padding，顶部由 topbar 自己处理
            v.updatePadding(
                left = systemBars.left,
                top = 0,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            // 为 topbar 容器设置顶部padding
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            // The insets are returned unconsumed, so child views can still read them.
            insets
        }
        // Back button and title are set here because this page has no action bar.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("声音播放设备")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
