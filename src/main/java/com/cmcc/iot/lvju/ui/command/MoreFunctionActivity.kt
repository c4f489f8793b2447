/*
 * Shows a screen of advanced vehicle settings and opens a detail screen for the one the user taps.
 * onCreate reads the current vehicle from global storage and reads a JSON list of FunctionItems
 * and a device id from the intent. It then sets up two lists and asks the view model for device
 * status on every resume. Each status that arrives goes to initData, which rebuilds every setting
 * as a HomeMenuBean. Current values come from that status or, for some settings, from the live
 * Bluetooth status. The beans are filtered and ordered by the checked intent items, then shown in
 * the expandable list when they carry a group, else in the RecyclerView.
 */
package com.cmcc.iot.lvju.ui.command

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.CommandAdapter
import com.cmcc.iot.lvju.adapter.CommandExpansionAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMoreFunctionBinding
import com.cmcc.iot.lvju.entity.CommandsBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.entity.HomeMenuBean
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.reflect.TypeToken

/**
 * Its fields are filled in onCreate before any status can arrive, so initData and the click
 * listeners can rely on currentVehicle, deviceId and settingItems being set.
 */
class MoreFunctionActivity : AppBaseActivity(),View.OnClickListener {

    /**
     * Set from the "deviceId" extra, or empty when that extra is absent. It is passed unchanged
     * both to each status request and to each detail screen launch.
     */
    private var deviceId:String = ""//设备Id
    /**
     * Scoped to this activity through viewModels(); its deviceStatus stream is the only thing that
     * triggers initData.
     */
    private val model: MoreCmdModel by viewModels()

    private lateinit var binding: ActivityMoreFunctionBinding

    /**
     * Created in initView, which must run before initListener attaches the item click handler and
     * before initData fills it.
     */
    private lateinit var adapter: CommandAdapter

    /**
     * Also created in initView, before its child click listener is set and before initData passes
     * it the grouped settings.
     */
    private lateinit var expansionAdapter: CommandExpansionAdapter

    /**
     * Null when the "moreFunc" extra is missing. When set, it lists which setting keys to show and
     * in what order; null or empty means no setting is shown.
     */
    private var settingItems: List<FunctionItems>? = null

    /**
     * Assigned in onCreate and never null afterwards. Its tbox bluetoothProtocol picks between the
     * "D22" option sets and the other option sets in initData, and between live Bluetooth values
     * and server values.
     */
    private lateinit var currentVehicle: VehicleInfo

    /**
     * A value of -1 means no group has been expanded yet. Only the expand listener writes it;
     * collapsing a group leaves the old index in place.
     */
    private var expandedPosition: Int = -1 // 用于跟踪当前展开的组索引


    /**
     * Order matters here: the binding must exist before the insets listener. currentVehicle and
     * settingItems must be parsed before the status observer can call initData. initView must run
     * before initListener, because the listeners attach to the adapters it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreFunctionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Left, right and bottom system-bar insets pad the root. The top inset pads the top bar
        // instead, so the bar's background reaches under the status bar while its content sits
        // below it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // The stored value is turned into a string and parsed as VehicleInfo. If parsing yields
        // null, a default VehicleInfo is used, so later tbox?. lookups see no protocol, and those
        // checks take the non-"D22" branch.
        currentVehicle = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java) ?: VehicleInfo()

        val moreFunc = intent.getStringExtra("moreFunc")
        settingItems = if (moreFunc != null) {
            // The anonymous TypeToken keeps the full List<FunctionItems> type at runtime, which
            // Gson needs in order to build FunctionItems elements rather than generic maps.
            moreFunc.parseJson<List<FunctionItems>>(object : TypeToken<List<FunctionItems>>() {}.type)
        } else {
            null
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.advanced_settings)

        deviceId = intent.getStringExtra("deviceId") ?: ""

        initView()
        initListener()

        // Status is requested on every onResume, including the first one after onCreate. Coming
        // back from CommandDetailActivity therefore asks for fresh values, which reach the screen
        // through the deviceStatus observer.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                model.getDeviceStatus(deviceId)
            }
        })
        // Each emitted status rebuilds the whole settings list from scratch in initData.
        safeObserve(model.deviceStatus,this){
            initData(it)
        }
    }

    private fun initView(){

        expansionAdapter = CommandExpansionAdapter()
        // setGroupIndicator(null) hides the default group arrow and setDivider(null) removes the
        // line drawn between rows.
        binding.elvFunctionList.setAdapter(expansionAdapter)
        binding.elvFunctionList.setGroupIndicator(null)
        binding.elvFunctionList.setDivider(null)

        adapter = CommandAdapter()
        binding.rcvFunctionList.setAdapter(adapter)
        binding.rcvFunctionList.setLayoutManager(LinearLayoutManager(this))
    }

    private fun initListener(){
        // Keeps at most one group open: expanding group B while group A is recorded as open
        // collapses A first, then records B.
        binding.elvFunctionList.setOnGroupExpandListener { groupPosition ->
            // 如果有其他组已经展开，将其折叠
            if (expandedPosition >= 0 && expandedPosition != groupPosition) {
                binding.elvFunctionList.collapseGroup(expandedPosition)
            }
            expandedPosition = groupPosition // 更新当前展开的组索引
        }

        // Returning true stops the list's own click handling, so each click toggles the group
        // exactly once. expandGroup with false expands without animation and still fires the
        // expand listener above.
        binding.elvFunctionList.setOnGroupClickListener { _, _, groupPosition, _ ->
            if (!binding.elvFunctionList.isGroupExpanded(groupPosition)) {
                binding.elvFunctionList.expandGroup(groupPosition, false)
            } else {
                binding.elvFunctionList.collapseGroup(groupPosition)
            }
            true // 返回 true 表示已处理点击事件
        }

        // Both adapters launch the same detail screen with the tapped bean, deviceId and the
        // vehicle's Bluetooth protocol. The protocol is an empty string when tbox or its protocol
        // is null.
        expansionAdapter.setOnChildrenClickListener(object : CommandExpansionAdapter.OnChildrenClickListener{
            override fun onChildrenClick(
                homeMenuBean: HomeMenuBean
            ) {
                CommandDetailActivity.startActivity(this@MoreFunctionActivity,homeMenuBean,deviceId,currentVehicle.tbox?.bluetoothProtocol ?: "")
            }


        })

        adapter.setOnItemClickListener(object : CommandAdapter.OnItemClickListener {
            override fun onItemClick(homeMenuBean:  HomeMenuBean) {
                CommandDetailActivity.startActivity(this@MoreFunctionActivity,homeMenuBean,deviceId,currentVehicle.tbox?.bluetoothProtocol ?: "")
            }

        })
    }

    //音效设置生成器
    private fun createSoundEffectSetting(
        title: String,
        remark: String,
        groupName: String,
        cmdKey: String,
        soundCode: String,
        soundSwitch: String
    ): HomeMenuBean {
        // Builds one sound setting as a bean with two "select" commands: first the sound choice,
        // whose current value is soundCode, then an on/off switch, whose current value is
        // soundSwitch. title becomes the bean name and groupName labels both commands. cmdKey
        // becomes the bean key and also picks how many options the sound choice gets.
        val bean = HomeMenuBean()

        bean.name=(title)
        bean.remark=(remark)
        // The bean group is the fixed sound-effect group whatever groupName is passed, so every
        // bean built here falls under one header in the expandable list.
        bean.group=("音效设置")
        bean.key=(cmdKey)

        val commandsList = mutableListOf<CommandsBean>()

        // 音效选择
        val soundSelectCommand = CommandsBean()
        soundSelectCommand.groupName=(groupName)
        soundSelectCommand.groupType=("select")
        soundSelectCommand.echoValue=(soundCode)

        // The when below maps cmdKey to (numbered sound count, voice option flag, default option
        // flag). For example, "turnSignalSound" gives (4,1,1): options 1 to 4, then a voice option
        // with id 5, then the default option. An unknown key gives (0,0,0), so the choice has no
        // options at all.
        val soundSelectParams = mutableListOf<CommandsBean.InsParamList>()

        // 根据不同的cmdKey添加不同的选项
        val (audioSoundEffectCount, haveCall, haveDefault) = when (cmdKey) {
            "powerOnSound" -> Triple<Int ,Int ,Int>(7, 0, 1)
            "powerOffSound" -> Triple(6, 0, 1)
            "findCarSound" -> Triple(7, 0, 1)
            "lockOpenSound" -> Triple(3, 0, 1)
            "lockCloseSound" -> Triple(3, 0, 1)
            "disarmSound" -> Triple(6, 0, 1)
            "armSound" -> Triple(7, 0, 1)
            "rotationAlarmSound" -> Triple(7, 0, 1)
            "reverseSound" -> Triple(1, 1, 1)
            "callReminderSound" -> Triple(7, 0, 1)
            "turnSignalSound" -> Triple(4, 1, 1)
            else -> Triple(0,0, 0)
        }

        // 添加数字选项 (1 到 audioSoundEffectCount)
        for (i in 1 .. audioSoundEffectCount) {
            // Ids run from 1 to the count, with matching SOUND_n commands. With a count of 0 the
            // range 1..0 is empty and nothing is added.
            soundSelectParams.add(CommandsBean.InsParamList().apply {
                id = i.toString()
                paramName = "音效$i"
                orderContent = "SOUND_$i"
            })
        }

        // 添加"语音"选项
        if (haveCall==1) {
            // The voice option takes the id right after the numbered ones. For "reverseSound"
            // (1,1,1) that is id 2 and SOUND_2.
            soundSelectParams.add(CommandsBean.InsParamList().apply {
                id = (audioSoundEffectCount + 1).toString()
                paramName = "语音"
                orderContent = "SOUND_${audioSoundEffectCount + 1}"
            })
        }

        // 添加"默认音效"选项
        if (haveDefault==1) {
            // The default option reuses id "1" and SOUND_1, so it carries the same id and command
            // as the first numbered option. "reverseSound" ends up as 音效1 (id 1), 语音 (id 2), 默认音效
            // (id 1).
            soundSelectParams.add(CommandsBean.InsParamList().apply {
                id = "1"
                paramName = "默认音效"
                orderContent = "SOUND_1"
            })
        }

        soundSelectCommand.insParamList=(soundSelectParams)
        // The sound choice is added before the switch, so it is always index 0 in commandsBeanList
        // and the switch is index 1.
        commandsList.add(soundSelectCommand)

        // 音效开关
        val soundSwitchCommand = CommandsBean()
        // The switch maps id "1" to lowercase "on" and id "0" to lowercase "off". The current
        // value shown is whatever switch value the device status reported, or "1" by default.
        soundSwitchCommand.groupName=(groupName)
        soundSwitchCommand.groupType=("select")
        soundSwitchCommand.echoValue=(soundSwitch)
        val soundSwitchParams = mutableListOf<CommandsBean.InsParamList>()
        soundSwitchParams.add(CommandsBean.InsParamList().apply {
            id = "1"
            paramName = "启用"
            orderContent = "on"
        })
        soundSwitchParams.add(CommandsBean.InsParamList().apply {
            id = "0"
            paramName = "停用"
            orderContent = "off"
        })
        soundSwitchCommand.insParamList=(soundSwitchParams)
        commandsList.add(soundSwitchCommand)

        bean.commandsBeanList=(commandsList)

        return bean
    }


    /**
     * Rebuilds all 22 possible settings on every status emission. Server values come from
     * deviceStatus; some settings instead read the Bluetooth manager's live status when the
     * conditions written at each one hold. It then keeps only the settings chosen in settingItems
     * and pushes them to one of the two lists.
     */
    private fun initData(deviceStatus: VehicleDeviceStatus) {
        // Logs the whole received status as JSON under this activity's tag.
        Log.d("MoreFunctionActivity", "initData: ${ deviceStatus.toJson()}")
        /**
         * 蓝牙有效距离设置数据初始化
         */
        val bleDis = HomeMenuBean()
        bleDis.name=("蓝牙有效距离设置")
        bleDis.remark=("可自定义蓝牙有效距离设置")
        bleDis.group=("功能参数设置")
        bleDis.key=("bluetoothDistance")
        val bleDisCommandList = mutableListOf<CommandsBean>()
        val bleDisCommand = CommandsBean()
        bleDisCommand.groupName = "蓝牙有效距离设置"
        bleDisCommand.groupType = "slider"
        // For a non-"D22" protocol with Bluetooth connected, the live effectiveDistance is used,
        // with -1 or null mapped to "2". Otherwise the server's bluetoothEffectiveRange is used,
        // with null mapped to "2". Example: connected, protocol "X", live distance 4 gives "4";
        // protocol "D22" always reads the server value.
        bleDisCommand.echoValue = if (currentVehicle.tbox?.bluetoothProtocol != "D22" && BluetoothDeviceManager.getInstance().isConnected())  (if (BluetoothDeviceManager.getInstance().bleStatus?.effectiveDistance == -1) "2" else BluetoothDeviceManager.getInstance().bleStatus?.effectiveDistance?.toString() ?: "2") else  deviceStatus.bluetoothEffectiveRange?.toString() ?: "2"
        val bleDisInsParamList = mutableListOf<CommandsBean.InsParamList>()
        // "D22" gets three levels sent as LOW, MEDIUM and HIGH. Every other protocol gets five
        // levels sent as "1" to "5". Ids run from 1 in both cases.
        if (currentVehicle.tbox?.bluetoothProtocol == "D22"){
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "近"; orderContent = "LOW" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "2"; paramName = "中"; orderContent = "MEDIUM" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "3"; paramName = "远"; orderContent = "HIGH" })
        }else{
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "一级"; orderContent = "1" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "2"; paramName = "二级"; orderContent = "2" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "3"; paramName = "三级"; orderContent = "3" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "4"; paramName = "四级"; orderContent = "4" })
            bleDisInsParamList.add(CommandsBean.InsParamList().apply { id = "5"; paramName = "五级"; orderContent = "5" })
        }

        bleDisCommand.insParamList=(bleDisInsParamList)
        bleDisCommandList.add(bleDisCommand)
        bleDis.commandsBeanList=(bleDisCommandList)

        /**
         * 开机声设置
         */
        val startupSoundCode = deviceStatus.startupSoundCode?.toString() ?: "1"
        // Each sound setting below reads its code and switch from deviceStatus, using "1" when
        // either is absent. The cmdKey passed on decides how many options the sound choice has.
        val startupSoundSwitch = deviceStatus.startupSoundSwitch?.toString() ?: "1"
        val bleStartup = createSoundEffectSetting("开机音效设置","可灵活自定义车辆启动时音效","开机音效设置","powerOnSound",startupSoundCode,startupSoundSwitch)

        /**
         * 撤防音效设置
         */
        val closeGuardSoundCode = deviceStatus.closeGuardSoundCode?.toString() ?: "1"
        val closeGuardSoundSwitch = deviceStatus.closeGuardSoundSwitch?.toString() ?: "1"
        val bleCloseGu = createSoundEffectSetting("撤防音效设置","可灵活自定义撤防音效","撤防音效设置","disarmSound",closeGuardSoundCode,closeGuardSoundSwitch)

        /**
         * 寻车音效设置
         */
        val findCarSoundCode = deviceStatus.findCarSoundCode?.toString() ?: "1"
        val findCarSoundSwitch = deviceStatus.findCarSoundSwitch?.toString() ?: "1"
        val bleFindC = createSoundEffectSetting("寻车音效设置","可灵活自定义寻车音效","寻车音效设置","findCarSound",findCarSoundCode,findCarSoundSwitch)

        /**
         * 倒车音效设置
         */
        val backingSoundCode = deviceStatus.backingSoundCode?.toString() ?: "1"
        val backingSoundSwitch = deviceStatus.backingSoundSwitch?.toString() ?: "1"
        val bleBackIn = createSoundEffectSetting("倒车音效设置","可自定义倒车音效","倒车音效设置","reverseSound",backingSoundCode,backingSoundSwitch)

        /**
         * 转向音效设置
         */
        val turningSoundCode = deviceStatus.turningSoundCode?.toString() ?: "1"
        val turningSoundSwitch = deviceStatus.turningSoundSwitch?.toString() ?: "1"
        val bleTurn = createSoundEffectSetting("转向音效设置","可自定义转向音效","转向音效设置","turnSignalSound",turningSoundCode,turningSoundSwitch)

        /**
         * 开坐桶锁音效设置
         */
        val openSeatBucketLockSoundCode = deviceStatus.openSeatBucketLockSoundCode?.toString() ?: "1"
        val openSeatBucketLockSoundSwitch = deviceStatus.openSeatBucketLockSoundSwitch?.toString() ?: "1"
        val bleOpenSe = createSoundEffectSetting("开坐桶锁音效设置","可自定义开启坐桶锁音效","开坐桶锁音效设置","lockOpenSound",openSeatBucketLockSoundCode,openSeatBucketLockSoundSwitch)

        /**
         * 关坐桶锁音效设置
         */
        val closeSeatBucketLockSoundCode = deviceStatus.closeSeatBucketLockSoundCode?.toString() ?: "1"
        val closeSeatBucketLockSoundSwitch = deviceStatus.closeSeatBucketLockSoundSwitch?.toString() ?: "1"
        val bleCloseSe = createSoundEffectSetting("关坐桶锁音效设置","可自定义关闭坐桶锁音效","关坐桶锁音效设置","lockCloseSound",closeSeatBucketLockSoundCode,closeSeatBucketLockSoundSwitch)

        /**
         * 来电提醒音效设置
         */
        val callAlertSoundCode = deviceStatus.callAlertSoundCode?.toString() ?: "1"
        val callAlertSoundSwitch = deviceStatus.callAlertSoundSwitch?.toString() ?: "1"
        val bleCallIn = createSoundEffectSetting("来电提醒音效设置","可自定义来电提醒音效","来电提醒音效设置","callReminderSound",callAlertSoundCode,callAlertSoundSwitch)

        /**
         * 操作成功音效设置
         */
        val bleOpSuc = HomeMenuBean()
        bleOpSuc.name=("操作成功音效设置")
        bleOpSuc.remark=("可设置操作成功时音效")
        bleOpSuc.group=("音效设置")
        bleOpSuc.key=("opSuccessSound")
        val bleOpSucCommandList = mutableListOf<CommandsBean>()
        val bleOpSucCommand = CommandsBean()
        bleOpSucCommand.groupName = "操作成功音效设置"
        bleOpSucCommand.groupType = "button"
        //echoValue动态
        bleOpSucCommand.echoValue = deviceStatus.operationSuccessSoundSwitch?.toString() ?: "1"
        val bleOpSucInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleOpSucInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleOpSucInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })

        bleOpSucCommand.insParamList=(bleOpSucInsParamList)
        bleOpSucCommandList.add(bleOpSucCommand)
        bleOpSuc.commandsBeanList=(bleOpSucCommandList)

        /**
         * 误操作/超时退出音效设置
         */
        val bleWron = HomeMenuBean()
        bleWron.name=("误操作/超时退出音效设置")
        bleWron.remark=("可设置误操作/超时退出音效")
        bleWron.group=("音效设置")
        bleWron.key=("wrongOpTimeExitSound")
        val bleWronCommandList = mutableListOf<CommandsBean>()
        val bleWronCommand = CommandsBean()
        bleWronCommand.groupName = "误操作/超时退出音效设置"
        bleWronCommand.groupType = "button"
        //echoValue动态
        bleWronCommand.echoValue = deviceStatus.invalidOperationSoundSwitch?.toJson() ?: "1"
        val bleWronInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleWronInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleWronInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })
        bleWronCommand.insParamList=(bleWronInsParamList)
        bleWronCommandList.add(bleWronCommand)
        bleWron.commandsBeanList=(bleWronCommandList)

        /**
         * 关机音效设置
         */
        val powerOffSoundCode = deviceStatus.powerOffSoundCode?.toString() ?: "1"
        val powerOffSoundSwitch = deviceStatus.powerOffSoundSwitch?.toString() ?: "1"
        val bleOff = createSoundEffectSetting("关机音效设置","可灵活自定义车辆关机音效","关机音效设置","powerOffSound",powerOffSoundCode,powerOffSoundSwitch)

        /**
         * 设防音效设置
         */
        val openGuardSoundCode = deviceStatus.openGuardSoundCode?.toString() ?: "1"
        val openGuardSoundSwitch = deviceStatus.openGuardSoundSwitch?.toString() ?: "1"
        val bleArmG = createSoundEffectSetting("设防音效设置","可灵活自定义车辆设防音效","设防音效设置","armSound",openGuardSoundCode,openGuardSoundSwitch)

        /**
         * 轮动报警音效设置
         */
        val rotatingAlertSoundCode = deviceStatus.rotatingAlertSoundCode?.toString() ?: "1"
        val rotatingAlertSoundSwitch = deviceStatus.rotatingAlertSoundSwitch?.toString() ?: "1"
        val bleRotate = createSoundEffectSetting("轮动报警音效设置","可灵活自定义轮动报警音效","轮动报警音效设置","rotationAlarmSound",rotatingAlertSoundCode,rotatingAlertSoundSwitch)

        /**
         * 高频次语音设置
         */
        val bleFrequencyVoice = HomeMenuBean()
        bleFrequencyVoice.name=("高频次语音设置")
        bleFrequencyVoice.remark=("可开启或关闭高频次语音")
        bleFrequencyVoice.group=("语音设置")
        bleFrequencyVoice.key=("highFrequencyVoice")
        val bleFrequencyVoiceCommandList = mutableListOf<CommandsBean>()
        val bleFrequencyVoiceCommand = CommandsBean()
        bleFrequencyVoiceCommand.groupName = "高频次语音设置"
        bleFrequencyVoiceCommand.groupType = "button"
        //echoValue动态
        bleFrequencyVoiceCommand.echoValue = deviceStatus.highFrequencyVoiceSwitch?.toString() ?: "1"
        val bleFrequencyVoiceInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleFrequencyVoiceInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleFrequencyVoiceInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })
        bleFrequencyVoiceCommand.insParamList=(bleFrequencyVoiceInsParamList)
        bleFrequencyVoiceCommandList.add(bleFrequencyVoiceCommand)
        bleFrequencyVoice.commandsBeanList=(bleFrequencyVoiceCommandList)

        /**
         * 低频次语音设置
         */
        val bleInfrared = HomeMenuBean()
        bleInfrared.name=("低频次语音设置")
        bleInfrared.remark=("可开启或关闭低频次语音")
        bleInfrared.group=("语音设置")
        bleInfrared.key=("lowFrequencyVoice")
        val bleInfraredCommandList = mutableListOf<CommandsBean>()
        val bleInfraredCommand = CommandsBean()
        bleInfraredCommand.groupName = "低频次语音设置"
        bleInfraredCommand.groupType = "button"
        //echoValue动态
        bleInfraredCommand.echoValue = deviceStatus.lowFrequencyVoiceSwitch?.toString() ?: "1"
        val bleInfraredInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleInfraredInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleInfraredInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })
        bleInfraredCommand.insParamList=(bleInfraredInsParamList)
        bleInfraredCommandList.add(bleInfraredCommand)
        bleInfrared.commandsBeanList=(bleInfraredCommandList)

        /**
         * 修复/误操作语音设置
         */
        val bleSpeedLim = HomeMenuBean()
        bleSpeedLim.name=("修复/误操作语音设置")
        bleSpeedLim.remark=("可开启或关闭修复/误操作语音")
        bleSpeedLim.group=("语音设置")
        bleSpeedLim.key=("repairWrongOpVoice")
        val bleSpeedLimCommandList = mutableListOf<CommandsBean>()
        val bleSpeedLimCommand = CommandsBean()
        bleSpeedLimCommand.groupName = "修复/误操作语音设置"
        bleSpeedLimCommand.groupType = "button"
        //echoValue动态
        bleSpeedLimCommand.echoValue = deviceStatus.repairOrWrongOperationVoiceSwitch?.toString() ?: "1"
        val bleSpeedLimInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleSpeedLimInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleSpeedLimInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })
        bleSpeedLimCommand.insParamList=(bleSpeedLimInsParamList)
        bleSpeedLimCommandList.add(bleSpeedLimCommand)
        bleSpeedLim.commandsBeanList=(bleSpeedLimCommandList)

        /**
         * 报警触发灵敏度设置
         */
        val bleAlarm = HomeMenuBean()
        // The current value follows the same live-versus-server rule as the Bluetooth distance. A
        // live -1 or null gives "2", but a missing server value gives "1". Example: "D22" with no
        // alarmTriggerSensitivity gives "1".
        bleAlarm.name=("报警触发灵敏度设置")
        bleAlarm.remark=("可根据实际需求场景设置报警触发灵敏度")
        bleAlarm.group=("防盗上下电设置")
        bleAlarm.key=("triggerSensitivity")
        val bleAlarmCommandList = mutableListOf<CommandsBean>()
        val bleAlarmCommand = CommandsBean()
        bleAlarmCommand.groupName = "报警触发灵敏度设置"
        bleAlarmCommand.groupType = "slider"
        bleAlarmCommand.echoValue = if (currentVehicle.tbox?.bluetoothProtocol != "D22" && BluetoothDeviceManager.getInstance().isConnected()) (if (BluetoothDeviceManager.getInstance().bleStatus?.vibrationSensitivityLevel == -1) "2" else BluetoothDeviceManager.getInstance().bleStatus?.vibrationSensitivityLevel?.toString() ?: "2") else deviceStatus.alarmTriggerSensitivity?.toString() ?: "1"
        val bleAlarmInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleAlarmInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "一级"; orderContent = "1" })
        bleAlarmInsParamList.add(CommandsBean.InsParamList().apply { id = "2"; paramName = "二级"; orderContent = "2" })
        bleAlarmInsParamList.add(CommandsBean.InsParamList().apply { id = "3"; paramName = "三级"; orderContent = "3" })
        bleAlarmInsParamList.add(CommandsBean.InsParamList().apply { id = "4"; paramName = "四级"; orderContent = "4" })
        // Unlike the distance setting, here "D22" gets the extra fifth level, while every other
        // protocol stops at four.
        if (currentVehicle.tbox?.bluetoothProtocol == "D22") {
            bleAlarmInsParamList.add(CommandsBean.InsParamList().apply { id = "5"; paramName = "五级"; orderContent = "5" })
        }
        bleAlarmCommand.insParamList=(bleAlarmInsParamList)
        bleAlarmCommandList.add(bleAlarmCommand)
        bleAlarm.commandsBeanList=(bleAlarmCommandList)

        /**
         * 设防模式
         */
        val bleGuardM = HomeMenuBean()
        bleGuardM.name=("设防模式")
        bleGuardM.remark=("控制车辆自动设防还是手动设防")
        bleGuardM.group=("防盗上下电设置")
        bleGuardM.key=("armMode")
        val bleGuardMCommandList = mutableListOf<CommandsBean>()
        val bleGuardMCommand = CommandsBean()
        bleGuardMCommand.groupName = "设防模式"
        bleGuardMCommand.groupType = "select"
        //echoValue动态
        bleGuardMCommand.echoValue = if (currentVehicle.tbox?.bluetoothProtocol != "D22" && BluetoothDeviceManager.getInstance().isConnected()) if (BluetoothDeviceManager.getInstance().bleStatus?.autoFortify == true) "1" else "0" else deviceStatus.guardMode?.toString() ?: "1"
        val bleGuardMInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleGuardMInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "自动设防"; orderContent = "on" })
        bleGuardMInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "非自动设防"; orderContent = "off" })
        bleGuardMCommand.insParamList=(bleGuardMInsParamList)
        bleGuardMCommandList.add(bleGuardMCommand)
        bleGuardM.commandsBeanList=(bleGuardMCommandList)

        /**
         * 自动下电设置
         */
        val bleAutoS = HomeMenuBean()
        bleAutoS.name=("自动下电设置")
        bleAutoS.remark=("设置车辆自动下电开关及自动下电时间")
        bleAutoS.group=("防盗上下电设置")
        bleAutoS.key=("autoPowerOff")
        val bleAutoSCommandList = mutableListOf<CommandsBean>()

        //第一个控件：开启 自动下电
        val bleOnAutoOff = CommandsBean()
        bleOnAutoOff.groupName = "自动下电设置"
        bleOnAutoOff.groupType = "button"
        // This value always comes from the live Bluetooth status, whatever the protocol or
        // connection state. An absent status shows as "0" (off).
        bleOnAutoOff.echoValue = if(BluetoothDeviceManager.getInstance().bleStatus?.autoPower == true) "1" else "0"
        val bleOnAutoOffInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleOnAutoOffInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "ON" })
        bleOnAutoOffInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "OFF" })
        bleOnAutoOff.insParamList=(bleOnAutoOffInsParamList)
        bleAutoSCommandList.add(bleOnAutoOff)
        //下一个控件：自动下电时间
        val bleAutoPower = CommandsBean()
        bleAutoPower.groupName = "自动下电时间"
        bleAutoPower.groupType = "slider"
        // A live -1 or a missing value gives "2" minutes; any other reported number is shown as
        // is.
        bleAutoPower.echoValue = if (BluetoothDeviceManager.getInstance().bleStatus?.autoPowerOffTime == -1) "2" else BluetoothDeviceManager.getInstance().bleStatus?.autoPowerOffTime?.toString() ?: "2"
        val bleAutoPowerInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleAutoPowerInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "一分钟"; orderContent = "1" })
        bleAutoPowerInsParamList.add(CommandsBean.InsParamList().apply { id = "2"; paramName = "二分钟"; orderContent = "2" })
        bleAutoPowerInsParamList.add(CommandsBean.InsParamList().apply { id = "3"; paramName = "三分钟"; orderContent = "3" })
        bleAutoPowerInsParamList.add(CommandsBean.InsParamList().apply { id = "4"; paramName = "四分钟"; orderContent = "4" })
        bleAutoPowerInsParamList.add(CommandsBean.InsParamList().apply { id = "5"; paramName = "五分钟"; orderContent = "5" })
        bleAutoPower.insParamList=(bleAutoPowerInsParamList)
        // A reported 0 has no matching option among ids 1 to 5, so it is also mapped to "2".
        // Example: autoPowerOffTime 0 gives "0" and then "2".
        if (bleAutoPower.echoValue == "0") {
            bleAutoPower.echoValue=("2")
        }
        bleAutoSCommandList.add(bleAutoPower)
        bleAutoS.commandsBeanList=(bleAutoSCommandList)

        /**
         * 报警声音设置
         */
        val bleAlarmSound = HomeMenuBean()
        bleAlarmSound.name=("报警声音设置")
        bleAlarmSound.remark=("控制车辆震动告警时声音开关")
        bleAlarmSound.group=("防盗上下电设置")
        bleAlarmSound.key=("armSoundSwitch")
        val bleAlarmSoundCommandList = mutableListOf<CommandsBean>()

        //报警声音开关
        val bleArmSound = CommandsBean()
        bleArmSound.groupName = "报警声音设置"
        bleArmSound.groupType = "button"
        // Read only from the live Bluetooth status: true gives "1", and false or an absent status
        // gives "0".
        bleArmSound.echoValue = if(BluetoothDeviceManager.getInstance().bleStatus?.fortifyAlarmSound == true) "1" else "0"
        val bleArmSoundInsParamList = mutableListOf<CommandsBean.InsParamList>()
        bleArmSoundInsParamList.add(CommandsBean.InsParamList().apply { id = "1"; paramName = "开启"; orderContent = "on" })
        bleArmSoundInsParamList.add(CommandsBean.InsParamList().apply { id = "0"; paramName = "关闭"; orderContent = "off" })
        bleArmSound.insParamList=(bleArmSoundInsParamList)
        bleAlarmSoundCommandList.add(bleArmSound)

        bleAlarmSound.commandsBeanList=(bleAlarmSoundCommandList)

        /**
         * 自动设防时间
         */
        val bleArmBID = HomeMenuBean()
        bleArmBID.name=("自动设防时间")
        bleArmBID.remark=("控制车辆自动设防时间")
        bleArmBID.group=("防盗上下电设置")
        bleArmBID.key=("autoArmTime")
        val bleArmBIDCommandList = mutableListOf<CommandsBean>()

        val beArmBid = CommandsBean()
        beArmBid.groupName = "自动设防时间"
        beArmBid.groupType = "select"
        // A live -1 or a missing value gives "5", which is the smallest option below.
        beArmBid.echoValue = if (BluetoothDeviceManager.getInstance().bleStatus?.autoArmTime == -1) "5" else BluetoothDeviceManager.getInstance().bleStatus?.autoArmTime?.toString() ?: "5"
        val beArmBidList = mutableListOf<CommandsBean.InsParamList>()
        // Adds 56 options, 5 to 60 seconds inclusive. Each option's id and command both equal the
        // number of seconds.
        for (index in 5..60){
            val new = CommandsBean.InsParamList()
            new.id=(index.toString())
            new.paramName=("$index"+"秒")
            new.orderContent=(index.toString())
            beArmBidList.add(new)
        }
        beArmBid.insParamList=(beArmBidList)
        bleArmBIDCommandList.add(beArmBid)

        bleArmBID.commandsBeanList=(bleArmBIDCommandList)


        // This list only serves as a lookup table by key. Display order comes from settingItems,
        // so its order here does not change what the user sees.
        val list = arrayListOf(
            bleDis,
            bleBackIn,
            bleWron,
            bleAlarm,
            bleAutoS,
            bleAlarmSound,
            bleOpSuc,
            bleCloseGu,
            bleFindC,
            bleFrequencyVoice,
            bleInfrared,
            bleArmBID,
            bleOff,
            bleArmG,
            bleRotate,
            bleSpeedLim,
            bleGuardM,
            bleOpenSe,
            bleCloseSe,
            bleStartup,
            bleCallIn,
            bleTurn
        )
        // Stays empty when settingItems is null or empty, so no setting is shown then.
        var finalList = emptyList<HomeMenuBean>()
        // Keeps only items whose checked is true, then maps each one to the first bean with the
        // same key. Unknown keys are dropped and a repeated key yields the same bean twice.
        // Example: [armMode checked, bluetoothDistance unchecked, foo checked] gives [the arm mode
        // bean].
        if (!settingItems.isNullOrEmpty()) {
            // settingItems 是要显示的“key”的有序集合（方便控制顺序）
            finalList = settingItems
                ?.filter { it.checked == true }
                ?.mapNotNull { item -> list.firstOrNull { it.key == item.key } }
                ?: emptyList()
        }
        // Every bean built above sets a non-empty group, so grouped holds all of finalList here
        // and without is empty.
        val grouped = finalList.filter { !it.group.isNullOrEmpty() }
        val without = finalList.filter { it.group.isNullOrEmpty() }
        // The RecyclerView branch is therefore reached only when finalList is empty, and it then
        // shows an empty list.
        if (grouped.isNotEmpty()) {
            expansionAdapter.setData(grouped)
            binding.elvFunctionList.visibility = View.VISIBLE
            binding.rcvFunctionList.visibility = View.GONE
        }else{
            adapter.setNewData(without)
            binding.elvFunctionList.visibility = View.GONE
            binding.rcvFunctionList.visibility = View.VISIBLE
        }

    }

    override fun onClick(view: View) {
    }

}
