/*
 * Shows a sound settings screen that reads and writes the device's overall volume and a pre-alarm
 * sound switch over Bluetooth, plus a ringtone picker that only changes a label. onCreate inflates
 * the layout, applies insets, wires the click and slider handlers, then shows only the rows whose
 * keys appear in App.function. Each write shows a loading tip and calls BluetoothDeviceManager.
 * The listener from createBleListener hides that tip, then either pushes reported values into the
 * slider, volume label and checkbox or shows a success or failure tip. After authentication the
 * screen queries volume and switch state so the controls start from device values.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.bean.Ringtone
import com.cmcc.iot.lvju.databinding.ActivitySoundSettingOldBinding
import com.cmcc.iot.lvju.dialog.RingtoneDialog
import com.cmcc.iot.lvju.dialog.SelectionPopupWindow
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.ranges.coerceIn

class SoundSettingOldActivity : BaseBleSettingActivity() {
    /**
     * Assigned in onCreate, but handlers and Bluetooth callbacks also read it, so
     * updateUnavailableUi checks isInitialized first.
     */
    private lateinit var binding: ActivitySoundSettingOldBinding

    /**
     * The two converters are lossy inverses in steps of 20: index 3 gives 60, and volume 50 gives
     * index 2 because 50/20 truncates, so a 50 chosen in the popup shows on the slider as index 2,
     * while 100 maps to 5.
     */
    companion object {
        /**
         * 分段滑竿：0~5 → 音量 0~100
         *
         * @param index 滑竿索引 0~5
         * @return 设备音量百分比 0/20/40/60/80/100
         */
        fun sliderIndexToVolume(index: Int): Int = (index * 20).coerceIn(0, 100)

        /**
         * 分段滑竿：音量 0~100 → 0~5
         *
         * @param volume 设备音量百分比 0~100
         * @return 滑竿索引 0~5
         */
        fun volumeToSliderIndex(volume: Int): Int = (volume / 20).coerceIn(0, 5)
    }

    /**
     * The picker matches the current label against name, so names must be unique; text that
     * matches nothing falls back to the first entry.
     */
    private val ringtones = listOf(
        Ringtone("0", "默认铃声"),
        Ringtone("1", "大小姐驾到"),
        Ringtone("2", "皇上驾到"),
        Ringtone("3", "大王听我说"),
    )

    /**
     * Order matters: initView turns the popup index into 0, 50, 80 or 100, and onUIMsgListener
     * maps a reported volume back to these same labels.
     */
    private val volumeOptions = listOf("关闭音量", "低音量", "中音量", "高音量")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySoundSettingOldBinding.inflate(layoutInflater)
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

    /**
     * 蓝牙连接状态变化时刷新入口可用状态。
     *
     * 未连接蓝牙时将两个点击入口设为不可用。
     */
    private fun updateUnavailableUi() {
        // If the connection callback arrives before onCreate assigns binding, reading it would
        // throw UninitializedPropertyAccessException.
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected
        // Only these two entries are greyed out; the volume label, slider and checkbox check the
        // connection themselves when used.
        binding.llYltj.setUnavailable(unavailable)
        binding.morebluesetting.setUnavailable(unavailable)
    }

    /**
     * Hides every volume and sound row, then shows again each row whose key is present; with
     * App.function null the key set is empty and everything stays hidden.
     */
    private fun DeveloperControl() {
        binding.llYltj.visibility = View.GONE
        binding.morebluesetting.visibility = View.GONE
        binding.llYxsz.visibility = View.GONE
        binding.clMode1.visibility = View.GONE
        binding.clMode2.visibility = View.GONE
        binding.clMode3.visibility = View.GONE
        binding.clMode4.visibility = View.GONE
        binding.clMode5.visibility = View.GONE
        binding.clMode6.visibility = View.GONE
        binding.clMode7.visibility = View.GONE
        binding.clMode8.visibility = View.GONE
        binding.clMode9.visibility = View.GONE
        binding.clMode10.visibility = View.GONE

        // Control and settings items are merged into one set, so a key in either list enables its
        // row and duplicates collapse.
        val keys = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty()).map { it.key }.toSet()

        if ("allVol" in keys) {
            binding.llYltj.visibility = View.VISIBLE
        }
        if ("alarmSw" in keys) {
            binding.morebluesetting.visibility = View.VISIBLE
        }
        if ("powerOnSound" in keys) {
            binding.clMode1.visibility = View.VISIBLE
        }
        if ("powerOffSound" in keys) {
            binding.clMode2.visibility = View.VISIBLE
        }
        if ("armSound" in keys) {
            binding.clMode3.visibility = View.VISIBLE
        }
        if ("disarmSound" in keys) {
            binding.clMode4.visibility = View.VISIBLE
        }
        if ("alarmSound" in keys) {
            binding.clMode5.visibility = View.VISIBLE
        }
        if ("findCarSound" in keys) {
            binding.clMode6.visibility = View.VISIBLE
        }
        if ("eHornSound" in keys) {
            binding.clMode7.visibility = View.VISIBLE
        }
        if ("turnSignalSound" in keys) {
            binding.clMode8.visibility = View.VISIBLE
        }
        if ("callReminderSound" in keys) {
            binding.clMode9.visibility = View.VISIBLE
        }
        if ("wrongOpTimeExitSound" in keys) {
            binding.clMode10.visibility = View.VISIBLE
        }
        // The section header llYxsz is shown only when at least one of clMode1 to clMode10 became
        // visible; llYltj and morebluesetting do not count.
        val flag = binding.clMode1.visibility == View.VISIBLE ||
                binding.clMode2.visibility == View.VISIBLE ||
                binding.clMode3.visibility == View.VISIBLE ||
                binding.clMode4.visibility == View.VISIBLE ||
                binding.clMode5.visibility == View.VISIBLE ||
                binding.clMode6.visibility == View.VISIBLE ||
                binding.clMode7.visibility == View.VISIBLE ||
                binding.clMode8.visibility == View.VISIBLE ||
                binding.clMode9.visibility == View.VISIBLE ||
                binding.clMode10.visibility == View.VISIBLE
        if (!flag) return
        binding.llYxsz.visibility = View.VISIBLE
    }

    private fun initView() {
        binding.tvYxKj.setOnClickListener {
            // Preselects the entry whose name equals the label text; the selection callback only
            // rewrites the label and no Bluetooth command is sent here.
            val ringtone = ringtones.find { ringtone ->
                binding.tvYxKj.text.toString().equals(ringtone.name)
            } ?: ringtones.first()
            RingtoneDialog(
                this, "开机音设置",
                ringtones, ringtone, {}) { ringtone ->
                binding.tvYxKj.text = ringtone.name
            }.show()
        }

        // 音量气泡选择
        binding.soundYl.setOnClickListener {
            // Checked before opening so the popup never appears while disconnected; the selection
            // callback checks again because the link can drop while the popup is open.
            if (!BluetoothDeviceManager.getInstance().isConnected) {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            val currentVolume = binding.soundYl.text.toString()
            SelectionPopupWindow(
                this,
                volumeOptions,
                currentVolume,
                { item, index ->
                    if (BluetoothDeviceManager.getInstance().isConnected) {
                        // Paired with hideTipLoading in the listener callbacks below.
                        showTipLoadingWithTimeout()
                        // 乐观更新 UI：立即更新按钮文本
                        binding.soundYl.text = item
                        // Example: choosing "中音量" at index 2 sends 80, and a later report of 80
                        // maps back to the same label because 80 <= 80.
                        val volume = when (index) {
                            0 -> 0
                            1 -> 50  // 低音量
                            2 -> 80 // 中音量
                            3 -> 100  // 高音量
                            else -> 50
                        }
                        Logs.d("设置音量=$item：$volume")
                        // 0xFF is the same key queried after authentication and read from
                        // soundEffectVolume in onUIMsgListener.
                        BluetoothDeviceManager.getInstance().setSoundEffectVolume(0xFF, volume)
                    } else showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            ).show()
        }

        // 音量滑竿：蓝牙优先反馈，失败不撤销 UI
        binding.sliderView.setOnSegmentChangeListener { index, text ->
            if (BluetoothDeviceManager.getInstance().isConnected) {
                // The slider keeps its new position even if the write fails; only a later status
                // message moves it. Example: index 4 sends 80.
                showTipLoadingWithTimeout()
                BluetoothDeviceManager.getInstance()
                    .setSoundEffectVolume(0xFF, sliderIndexToVolume(index))
            } else {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }

        // 预报警开关：蓝牙优先反馈
        binding.cbFdSound.setOnClickListener {
            // Despite its name, this value holds the connection state. The value sent as 1 or 0 is
            // the checkbox's own state, which the click has already toggled.
            val isChecked = BluetoothDeviceManager.getInstance().isConnected
            if (isChecked) {
                showTipLoadingWithTimeout()
                BluetoothDeviceManager.getInstance()
                    .setPreAlarmSoundEnable(if (binding.cbFdSound.isChecked) 1 else 0)
            } else {
                // When disconnected, the toggle is flipped back so the box keeps showing the last
                // known state.
                binding.cbFdSound.isChecked = !binding.cbFdSound.isChecked
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }
    }

    /** 认证通过后主动查询音量和预报警开关状态。 */
    override fun onBleAuthenticated() {
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed; the 200 ms
        // pause keeps the two queries from being sent back to back.
        lifecycleScope.launch {
            BluetoothDeviceManager.getInstance().querySoundEffectVolume(0xFF)
            delay(200L)
            BluetoothDeviceManager.getInstance().queryPreAlarmSoundEnable()
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            /**
             * 蓝牙 UI 消息回调
             * 处理设备回传的音量状态、预报警开关等消息，更新 UI
             */
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // Posted to lifecycleScope, whose dispatcher is the main thread, so view updates
                // here run on the UI thread whatever thread calls back; loading is hidden for
                // every message, null included.
                lifecycleScope.launch {
                    hideTipLoading()
                    msg?.let {
                        Logs.d("onUIMsgListener 预报警开关=${it.preAlarmEnable}")
                        it.preAlarmEnable?.let { enabled ->
                            binding.cbFdSound.isChecked = enabled
                        }
                        it.soundEffectVolume?.let { volumeMap ->
                            val totalVolume = volumeMap[0xFF]
                            Logs.d("onUIMsgListener 总音量=$totalVolume")
                            totalVolume?.let { volume ->
                                if (volume in 0..100) {
                                    binding.sliderView.setSelectedIndex(volumeToSliderIndex(volume))
                                    // The thresholds match the popup values: 50 and 80 sit exactly
                                    // on the low and middle bounds, so a popup choice reads back
                                    // as itself.
                                    when {
                                        volume == 0 -> binding.soundYl.text = "关闭音量"
                                        volume <= 50 -> binding.soundYl.text = "低音量"
                                        volume <= 80 -> binding.soundYl.text = "中音量"
                                        else -> binding.soundYl.text = "高音量"
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /**
             * 蓝牙下发结果回调
             */
            override fun downwardResult(result: Boolean, func: Int) {
                // hideTipLoading runs for every func, but only 22 and 26 show a success or failure
                // tip; other results end silently.
                lifecycleScope.launch {
                    hideTipLoading()
                    when (func) {
                        22, 26 -> {
                            if (result) this@SoundSettingOldActivity.showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            else this@SoundSettingOldActivity.showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }
                }
            }
        }
    }

    private fun setupEdgeToEdge() {
        // The root takes the side and bottom insets while llTopbar takes the top inset as padding,
        // so the top bar background extends under the status bar; the insets are returned so
        // children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        // The back button closes only this activity.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("声音设置")
    }
}
