/*
 * Shows the parameter rows of one menu command for a device, lets the user pick a value for each
 * row, and sends the chosen values either straight over Bluetooth or through MoreCmdModel. The
 * menu entry, device id and Bluetooth protocol arrive as intent extras. The entry's command beans
 * are copied into commandList, which backs the adapter, and picker choices are written into each
 * bean's echoValue. On confirm, sendCommand reads those echoValue strings by list position
 * according to the menu key. Model requests report back through the requestLoading and
 * sendCmdResult observers, while direct Bluetooth writes report through downwardResult, which also
 * runs the two-step auto power-off sequence tracked by step.
 */
package com.cmcc.iot.lvju.ui.command

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.adapter.CommandTypeAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityCommandDetailBinding
import com.cmcc.iot.lvju.entity.CommandsBean
import com.cmcc.iot.lvju.entity.HomeMenuBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.CmdDividerItem
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.pritania.module.iotui.widget.pickerview.builder.OptionsPickerBuilder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * Registers itself as a BluetoothMsgListener in initListener and removes that registration in
 * onDestroy, so Bluetooth write results reach downwardResult while the screen exists.
 */
class CommandDetailActivity : AppBaseActivity(), BluetoothMsgListener {
    private lateinit var binding: ActivityCommandDetailBinding
    private var homeMenuBean: HomeMenuBean? = null
    private lateinit var adapter: CommandTypeAdapter

    /**
     * Both strings fall back to empty when the extra is missing. An empty protocol counts as "not
     * D22", so it takes the direct Bluetooth branches whenever a device is connected.
     */
    private var deviceId = ""
    private var bluetoothProtocol = ""
    /**
     * Follow-up writes still owed for autoPowerOff. It is set to the requested enable value (0 or
     * 1) just before the switch is toggled, and downwardResult counts it down.
     */
    private var step = 0;
    /**
     * The list instance handed to the adapter. It is refilled in place by loadCommandData and
     * edited by the picker, and sendCommand reads it by fixed index.
     */
    private val commandList = ArrayList<CommandsBean>()
    private val model: MoreCmdModel by viewModels()
    companion object {
        // The extra keys used here must match the ones onCreate reads back.
        fun startActivity(
            activity: Activity,
            homeMenuBean: HomeMenuBean,
            device: String,
            blueProtocol: String
        ) {
            val intent = Intent(activity, CommandDetailActivity::class.java)
            intent.putExtra("command", homeMenuBean)
            intent.putExtra("device", device)
            intent.putExtra("device_bluetooth_protocol", blueProtocol)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommandDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()

        // The root takes the side and bottom system-bar insets, and only the top-bar container
        // takes the top inset. This lets the bar's background extend under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            )
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // With no "command" extra, homeMenuBean stays null: the title is empty, the list stays
        // empty, and sendCommand falls into its unknown-command branch.
        homeMenuBean = intent.getParcelableExtra("command")
        deviceId = intent.getStringExtra("device") ?: ""
        bluetoothProtocol = intent.getStringExtra("device_bluetooth_protocol") ?: ""
        binding.topbar.setTitle(homeMenuBean?.name ?: "")

        adapter = CommandTypeAdapter(commandList)


        binding.rcvCommandDetailList.addItemDecoration(
            CmdDividerItem(
                this
            )
        )
        binding.rcvCommandDetailList.setAdapter(adapter)
        binding.rcvCommandDetailList.setLayoutManager(LinearLayoutManager(this))


        initListener()
        loadCommandData()
        // Loading tip for requests made through the model. Direct Bluetooth writes show and hide
        // their own tip in sendCommand and downwardResult.
        safeObserve(model.requestLoading, this) {
            if (it) {
                showTipLoading("指令下发中...")
            } else {
                hideTipLoading()
            }
        }
        // Result tip for model requests only. Results of direct Bluetooth writes arrive through
        // downwardResult instead.
        safeObserve(model.sendCmdResult, this) {
            if (it) {
                showTips("指令发送成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            } else {
                showTips("指令发送失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }

    private fun initListener() {
        adapter.setOnItemClickListener(object : CommandTypeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, commandsBean: CommandsBean) {
                handleCommandItemClick(position, commandsBean)
            }
        })

        binding.tvSendConfirm.setOnClickListener {
            sendCommand()
        }

        BluetoothDeviceManager.getInstance().addBluetoothMsgListener(this)
    }

    // 处理指令项点击事件
    private fun handleCommandItemClick(position: Int, commandsBean: CommandsBean) {
        // A bean flagged as select is always treated as a select item, even if it is also flagged
        // as input.
        if (commandsBean.isSelect) {
            // 显示 Select 对话框
            showSelectDialog(position, commandsBean)
        } else if (commandsBean.isInput) {
            showInputDialog(position, commandsBean)
        }
    }

    // 显示 Select 对话框
    private fun showSelectDialog(position: Int, commandsBean: CommandsBean) {
        val insParamList: List<CommandsBean.InsParamList>? = commandsBean.insParamList
        // Null and empty option lists are handled the same way: a tip is shown and no picker
        // opens.
        if (insParamList == null || insParamList.isEmpty()) {
            showTips("没有可选项")
            return
        }
        val names: ArrayList<String> = ArrayList<String>()
        // Matches the option whose id equals the current echoValue. For example, with ids
        // ["1","2","3"] and echoValue "2", the picker opens on index 1. With no match the value is
        // -1.
        var selectPosition = insParamList.indexOfFirst { it.id == commandsBean.echoValue }
        for (insParam in insParamList) {
            names.add(insParam.paramName)
        }

        // 创建选项选择器
        val pvOptions =
            OptionsPickerBuilder(this) { option1, _, _, _ ->
                // 回写选中项的 id
                commandsBean.echoValue = insParamList[option1].id
                // The same bean object is stored back at its position. notifyItemChanged then
                // redraws that one row with the new echoValue.
                commandList[position] = commandsBean
                adapter.notifyItemChanged(position)
            }
                .setSelectOptions(selectPosition)
                .build()

        pvOptions.setPicker(names)
        pvOptions.show()
    }

    // 显示输入对话框
    private fun showInputDialog(position: Int, commandsBean: CommandsBean) {
        showTips("显示输入对话框: " + commandsBean.groupName)
    }

    // 加载指令数据
    @SuppressLint("NotifyDataSetChanged")
    private fun loadCommandData() {
        // 清空现有数据
        commandList.clear()


        // 添加新数据
        homeMenuBean?.commandsBeanList?.let {
            // A null or empty bean list leaves commandList empty after the clear, and the full
            // refresh below then shows no rows.
            if (it.isNotEmpty()) {
                commandList.addAll(it)
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun sendCommand() {
        Logs.d("CommandDetailActivity sendCommand: ${homeMenuBean?.toJson()}")
        // Dispatches on the menu key. Each branch assumes the list order of that menu's beans: for
        // two-row sound keys, index 0 holds the switch value and index 1 holds the volume.
        when (homeMenuBean?.key) {
            "rotationAlarmSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                // Every sound key passes its own fixed integer code with the switch and volume
                // strings. The result comes back through the model's LiveData.
                model.sendBleSoundSetting(open!!, deviceId, 13, volume!!)
            }
            "highFrequencyVoice" -> {
                val volume = commandList[0].echoValue
                model.sendBleVoiceSetting(deviceId, 1, volume!!)
            }
            "lowFrequencyVoice" -> {
                val volume = commandList[0].echoValue
                model.sendBleVoiceSetting(deviceId, 2, volume!!)
            }
            "repairWrongOpVoice" -> {
                val volume = commandList[0].echoValue
                model.sendBleVoiceSetting(deviceId, 3, volume!!)
            }
            "armSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 12, volume!!)
            }
            "disarmSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 2, volume!!)
            }
            "reverseSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 4, volume!!)
            }
            "turnSignalSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 5, volume!!)
            }
            "findCarSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 3, volume!!)
            }
            "callReminderSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 8, volume!!)
            }
            "powerOnSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 1, volume!!)
            }
            "powerOffSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 11, volume!!)
            }
            "lockOpenSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 6, volume!!)
            }
            "lockCloseSound" -> {
                val open = commandList[0].echoValue
                val volume = commandList[1].echoValue
                model.sendBleSoundSetting(open!!, deviceId, 7, volume!!)
            }
            "opSuccessSound" -> {
                val volume = commandList[0].echoValue
                model.sendBleSoundSetting("0", deviceId, 9, volume!!)//没有开关
            }
            "wrongOpTimeExitSound" -> {
                val volume = commandList[0].echoValue
                model.sendBleSoundSetting("0", deviceId, 10, volume!!)//没有开关
            }
            "bluetoothDistance" -> {
                val distance = commandList[0].echoValue
                // When a device is connected and the protocol is not D22, the value is written
                // over Bluetooth, falling back to 2 when echoValue is null. Otherwise the request
                // goes through the model.
                if (BluetoothDeviceManager.getInstance()
                        .isConnected && bluetoothProtocol != "D22"
                ) {
                    showTipLoading("指令下发中")
                    BluetoothDeviceManager.getInstance()
                        .setBleDistanceValue(distance?.toInt() ?: 2)
                } else {
                    model.sendBleDistance(deviceId, distance!!)
                }
            }
            "triggerSensitivity" -> {
                val star = commandList[0].echoValue
                if (BluetoothDeviceManager.getInstance()
                        .isConnected && bluetoothProtocol != "D22"
                ) {
                    showTipLoading("指令下发中")
                    BluetoothDeviceManager.getInstance()
                        .setVibrationSensitivityLevel(star?.toInt() ?: 1)
                } else {
                    model.triggerSensitivitySetting(deviceId, star!!)
                }
            }
            "armMode" -> {
                val star = commandList[0].echoValue
                // D22 devices always go through the model, whatever the connection state. Other
                // protocols need a live connection, and the value is reduced to 1 when it equals 1
                // and to 0 otherwise.
                if (bluetoothProtocol == "D22") {
                    model.armModeSetting(deviceId, star!!)
                } else if (BluetoothDeviceManager.getInstance()
                        .isConnected && bluetoothProtocol != "D22"
                ) {
                    showTipLoading("指令下发中")
                    BluetoothDeviceManager.getInstance()
                        .setAutoFortifyStatus(
                            if ((star?.toInt()
                                    ?: 0) == 1
                            ) 1 else 0
                        )
                } else {
                    toast("需要连接蓝牙使用")
                }
            }
            "autoArmTime" -> {
                val time = commandList[0].echoValue
                // This key has no model path, so it needs a connection regardless of protocol. The
                // time falls back to 5.
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    showTipLoading("指令下发中")
                    BluetoothDeviceManager.getInstance()
                        .setAutoFortifyTime(time?.toInt() ?: 5)
                } else {
                    toast("需要连接蓝牙使用")
                }
            }
            "autoPowerOff" -> {
                // A null switch value counts as 0, meaning disable.
                val enable = commandList[0].echoValue?.toInt() ?: 0
                val time = commandList[1].echoValue
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    showTipLoading("指令下发中")
                    val lastStatus = BluetoothDeviceManager.getInstance().bleStatus
                    // 未取得当前状态时按需要切换处理
                    var readyChange = true
                    lastStatus?.let {
                        readyChange = (enable == 1) != it.autoPower
                    }
                    // When the switch must change, step=enable is set first. Requesting enable=1
                    // therefore makes downwardResult follow the switch write with the time write.
                    // Requesting enable=0 makes the single switch write finish the flow.
                    if (readyChange) {
                        step = enable
                        BluetoothDeviceManager.getInstance()
                            .setAutoPowerOffStatus(enable)
                    } else {
                        // The switch is already in the requested state. Enabling only needs the
                        // time written, and disabling needs no write at all, so the tip is closed
                        // here.
                        if (enable == 1) {
                            BluetoothDeviceManager.getInstance()
                                .setAutoPowerOffTime(time?.toInt() ?: 2)
                        } else {
                            hideTipLoading()
                        }
                    }
                } else {
                    toast("需要连接蓝牙使用")
                }
            }
            "armSoundSwitch" -> {
                val enable = commandList[0].echoValue
                if (BluetoothDeviceManager.getInstance().isConnected) {
                    showTipLoading("指令下发中")
                    BluetoothDeviceManager.getInstance()
                        .setFortifyAlarmSound(enable?.toInt() ?: 0)
                } else {
                    toast("需要连接蓝牙使用")
                }
            }
            else -> {
                // Reached for keys not listed above and when homeMenuBean is null.
                showTips("未知指令: " + homeMenuBean?.name)
            }
        }
    }

    override fun downwardResult(result: Boolean, code: Int) {
        // lifecycleScope runs on the main dispatcher, so the tips below touch the UI from the main
        // thread whatever thread the callback comes in on.
        lifecycleScope.launch {
            // With no follow-up pending, this result ends the flow and is shown to the user.
            if (step == 0) {
                hideTipLoading()
                if (result) {
                    showTips("指令发送成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                } else {
                    showTips("指令发送失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
            } else {
                if (homeMenuBean?.key == "autoPowerOff") {
                    // Trace for enable=1: step goes from 1 to 0 and the time is written. That
                    // write's result then arrives with step==0 and is shown by the branch above.
                    step -= 1
                    // A failed switch write stops the sequence, and the time is not written.
                    if (!result) {
                        hideTipLoading()
                        showTips("指令发送失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        return@launch
                    }
                    val time = commandList[1].echoValue
                    BluetoothDeviceManager.getInstance()
                        .setAutoPowerOffTime(time?.toInt() ?: 2)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters so the manager no longer calls back into this finished activity.
        BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(this)
        super.onDestroy()
    }

    override fun onUIMsgListener(msg: BleCmdStatus?) {
    }
}
