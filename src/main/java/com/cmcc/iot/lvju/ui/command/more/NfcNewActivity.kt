/*
 * Manages NFC unlock for the connected vehicle: it toggles NFC over Bluetooth, reads which user
 * card slots the device reports as occupied, and reconciles those slots with the card list from
 * the server. Each query pass sends the enable query only the first time, then the feature-config
 * query. The reply goes through applyOccupiedSlots, then the server list request, then
 * syncCardList. Delete-all runs a Bluetooth wipe first and calls the server delete only after the
 * device reports success. The flags awaitingNfcSwitch, isDeleting and awaitingFeatureConfig decide
 * which pending action a downwardResult callback completes.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.NfcCardAdapter
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.bean.NfcCard
import com.cmcc.iot.lvju.databinding.ActivityNfcNewBinding
import com.cmcc.iot.lvju.dialog.GeneralDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.NfcModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.cmcc.model.ble.model.BleFeatureConfig
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * NFC 解锁
 */
class NfcNewActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityNfcNewBinding
    private val model: NfcModel by viewModels()
    private val cardAdapter = NfcCardAdapter()
    /**
     * Set only while a Bluetooth delete-all is pending, so that the next func 0x0D result goes to
     * the delete flow instead of the switch flow.
     */
    private var isDeleting = false
    /**
     * Set when a switch command is sent, so that the func 0x0D result shows a success or failure
     * tip.
     */
    private var awaitingNfcSwitch = false
    /** 是否已向设备查询过 0x17 */
    private var nfcEnableQueried = false

    /** 等待 0x23 FeatureConfig 响应 */
    private var awaitingFeatureConfig = false

    /** 蓝牙返回的已占用用户槽位 */
    private var bleNfcList: List<Int> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNfcNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        initView()
        setupBle()
        DeveloperControl()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        // Re-evaluates which controls are greyed out each time the link goes up or down.
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Connection callbacks may run before onCreate assigns binding, and reading an unassigned
        // lateinit property would throw.
        if (!::binding.isInitialized) return
        val disconnected = !BluetoothDeviceManager.getInstance().isConnected()
        (binding.ivMode4.parent as? android.view.View)?.setUnavailable(disconnected)
        binding.CLStartLearn.setUnavailable(disconnected)
        binding.layoutDelete.setUnavailable(disconnected)
    }

    private fun DeveloperControl() {
        binding.CLStartLearn.visibility = View.GONE
        binding.layoutDelete.visibility = View.GONE

        // Merges control and settings item keys from the app's function config. A null config
        // yields an empty set, which leaves both entries hidden.
        val keys = (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty())
            .map { it.key }.toSet()
        if (keys.isNotEmpty() && "nfcLearnCard" in keys) {
            binding.CLStartLearn.visibility = View.VISIBLE
        }
        if (keys.isNotEmpty() && "nfcDelete" in keys) {
            binding.layoutDelete.visibility = View.VISIBLE
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root gets side and bottom insets, while the top bar container takes the
            // status-bar inset as its own top padding.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.nfc_unlock)
    }

    private fun initView() {
        binding.ivMode4.setOnClickListener {
            // Reads the state after the click has already toggled it. If Bluetooth is
            // disconnected, the branch below restores the previous value; for example, a newly
            // checked 1 is set back to unchecked.
            val isChecked = if (binding.ivMode4.isChecked) 1 else 0
            if (BluetoothDeviceManager.getInstance().isConnected()) {
                Logs.d("[NFC] 点击开关 isChecked=${isChecked == 1}")
                awaitingNfcSwitch = true
                // Clears any pending delete so that the coming func 0x0D result is handled as the
                // switch reply.
                isDeleting = false
                BluetoothDeviceManager.getInstance().setNfcEnable(isChecked)
            } else {
                awaitingNfcSwitch = false
                binding.ivMode4.isChecked = isChecked != 1
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
        }

        binding.layoutStartLearn.setOnClickListener {
            if (!isVehiclePowerOn()) {
                showTips("车辆处于下电状态，无法学卡", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            // Three is the slot limit. The entry is hidden at that count anyway, so this only
            // guards a late click.
            if (bleNfcList.size >= 3) {
                return@setOnClickListener
            }
            // Existing names are passed on so the add screen can compare against them.
            val existingNames = cardAdapter.data.mapNotNull { it.cardName }
            startActivity(
                Intent(this, NfcNewAddActivity::class.java)
                    .putStringArrayListExtra("extra_existing_names", ArrayList(existingNames))
            )
        }

        binding.layoutDelete.setOnClickListener {
            if (!isVehiclePowerOn()) {
                showTips("车辆处于下电状态，无法删卡", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            deleteCar()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = cardAdapter
        cardAdapter.onMoreClick = { card ->
            NfcCardDetailActivity.start(this, card)
        }

        observeNfc()
    }

    override fun onResume() {
        super.onResume()
        // Loading is shown only when a query is actually sent. It is hidden by the feature-config
        // branch of downwardResult.
        if (BluetoothDeviceManager.getInstance().isConnected()) {
            showTipLoading()
            queryNfcSwitchAndSlots()
        }
    }

    private fun observeNfc() {
        // Null emissions are ignored. Every non-null list is reconciled against the latest
        // Bluetooth slots.
        model.cardList.safeObserve(this) { serverList ->
            if (serverList == null) return@safeObserve
            Logs.d("[NFC] 4G列表返回 size=${serverList.size} ids=${serverList.map { it.cardId }}")
            syncCardList(serverList)
        }
        model.deleteAllCard.safeObserve(this) { it ->
            hideTipLoading()
            Logs.d("[NFC] 4G全删结果 ${if (it != null) "成功" else "失败"}")
            if (it != null) {
                showTips("删除成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                bleNfcList = emptyList()
                binding.tvLearnCount.text = "0张"
                updateCardCountTitle(0)
                cardAdapter.setNewData(emptyList())
            } else {
                showTips("删除失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }

    private fun queryNfcListFromServer() {
        val imei = currentVehicle.tbox?.imei.orEmpty()
        // With no IMEI, no request is made and the current list stays on screen.
        if (imei.isEmpty()) {
            Logs.e("NFC同步失败：imei 为空")
            return
        }
        model.nfcList(imei)
    }

    /**
     * 仅展示 server 中 cardId 位于蓝牙已占用槽位内的卡；
     * 已占槽位在 server 中缺失的卡会补录，server 中多出的卡仅打印日志。
     */
    private fun syncCardList(serverList: List<NfcCard>) {
        // Without a tbox IMEI, the method returns before rendering anything.
        val imei = currentVehicle.tbox?.imei ?: return
        // Example: if occupied becomes {"6","7"} and the server returns ids {"6","9"}, only card 6
        // is displayed. Then extra = {"9"} is only logged, and missing = {"7"} triggers nfcAdd
        // with the name suffix 7.
        val occupied = bleNfcList.map { NfcModel.slotToCardId(it) }.toSet()
        val display = if (occupied.isEmpty()) {
            emptyList()
        } else {
            serverList.filter { it.cardId in occupied }
        }
        Logs.d("[NFC] 4G对账 ble=$occupied server=${serverList.map { it.cardId }} visible=${display.map { it.cardId }}")
        renderCardList(display)
        // The count comes from the Bluetooth slots, not the server list. The title can therefore
        // read 2/3 while fewer cards are visible.
        updateCardCountTitle(bleNfcList.size)
        if (occupied.isEmpty()) {
            Logs.d("[NFC] 4G对账跳过：蓝牙槽位为空")
            return
        }
        val serverIds = serverList.mapNotNull { it.cardId }.toSet()
        val extra = serverIds - occupied
        val missing = occupied - serverIds
        Logs.d("[NFC] 4G对账 extra=$extra missing=$missing")
        missing.forEach { cardId ->
            model.nfcAdd(imei, "小驹NFC尊享卡$cardId", cardId)
        }
    }

    private fun renderCardList(serverList: List<NfcCard>) {
        // Sorts numerically, so "10" comes after "9". Null or non-numeric ids go last via
        // Int.MAX_VALUE.
        val sorted = serverList.sortedBy { it.cardId?.toIntOrNull() ?: Int.MAX_VALUE }
        cardAdapter.setNewData(sorted)
    }

    private fun updateCardCountTitle(count: Int) {
        binding.tvStartLearnText.text = "NFC实体卡管理(${count}/3)"
        // The learn entry disappears once three slots are used and reappears below that.
        binding.layoutStartLearn.visibility = if (count < 3) View.VISIBLE else View.GONE
    }

    override fun onBleAuthenticated() {
        queryNfcSwitchAndSlots()
    }

    private fun queryNfcSwitchAndSlots() {
        // The enable query goes out once per activity instance. Later resumes or
        // re-authentications only re-query the slots.
        val shouldQuery17 = !nfcEnableQueried
        if (!nfcEnableQueried) nfcEnableQueried = true
        lifecycleScope.launch {
            if (shouldQuery17) {
                Logs.d("[NFC] 查询开关0x17 + 槽位0x23")
                BluetoothDeviceManager.getInstance().queryNfcEnable()
                // Spaces the two Bluetooth writes by 100 ms when both are sent.
                delay(100)
            } else {
                Logs.d("[NFC] 跳过0x17，查询槽位0x23")
            }
            // Set before sending, so that a result arriving for this query is accepted.
            awaitingFeatureConfig = true
            BluetoothDeviceManager.getInstance().queryFeatureConfig()
        }
    }

    /**
     * 记录 0x23 返回的已占用用户槽位，刷新数量显示后向 4G 查询卡列表，对账见 [syncCardList]。
     */
    private fun applyOccupiedSlots(config: BleFeatureConfig) {
        // Replaces the previous slot list entirely. The server list request at the end then
        // reconciles against this new set.
        bleNfcList = config.occupiedUserNfcSlots()
        binding.tvLearnCount.text = "${bleNfcList.size}张"
        updateCardCountTitle(bleNfcList.size)
        val master01 = config.physicalMasterCardA
        val master02 = config.physicalMasterCardB
        val phone03 = config.nfcPhoneA
        val phone04 = config.nfcPhoneB
        val phone05 = config.nfcPhoneC
        Logs.d(
            "[NFC] 0x23解析 01母卡=$master01 02母卡=$master02 " +
                "03=$phone03 04=$phone04 05=$phone05 userSlots=$bleNfcList " +
                "cardIds=${bleNfcList.map { NfcModel.slotToCardId(it) }}"
        )
        // Runs after every feature-config reply, so each resume ends with a fresh server
        // comparison.
        queryNfcListFromServer()
    }

    override fun createBleListener(): BluetoothMsgListener = object : BluetoothMsgListener {

        override fun onUIMsgListener(msg: BleCmdStatus?) {
            lifecycleScope.launch {
                // Only replies that carry a bleMeter update the switch, and only from nfcEnable.
                // Null or false both show as unchecked.
                msg?.bleMeter?.let { meter ->
                    Logs.d("[NFC] 开关回包 nfcEnable=${meter.nfcEnable}")
                    // Sets the base class flag before the checked state is changed from code.
                    isProgrammaticChange = true
                    binding.ivMode4.isChecked = meter.nfcEnable == true
                }
            }
        }

        override fun downwardResult(result: Boolean, func: Int) {
            lifecycleScope.launch {
                if (func == 36) {
                    Logs.d("[NFC] 0x23 downwardResult=$result awaiting=$awaitingFeatureConfig")
                    // Results that arrive when no feature-config query is pending are dropped.
                    // Clearing the flag also means a duplicate result is ignored.
                    if (!awaitingFeatureConfig) return@launch
                    awaitingFeatureConfig = false
                    hideTipLoading()
                    if (!result) {
                        showTips("查询失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        return@launch
                    }
                    // The parsed config is read from the manager's shared status rather than from
                    // the callback.
                    val config = BluetoothDeviceManager.getInstance().bleStatus?.featureConfig
                    if (config == null) {
                        Logs.e("[NFC] 0x23 成功但 featureConfig 为空")
                        showTips("查询失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        return@launch
                    }
                    applyOccupiedSlots(config)
                    return@launch
                }

                // All other function codes are ignored here.
                if (func != 0x0D) return@launch
                Logs.d("[NFC] downwardResult func=$func result=$result isDeleting=$isDeleting awaitingSwitch=$awaitingNfcSwitch")
                // The delete flow takes priority over the switch flow. A successful Bluetooth wipe
                // continues to the server delete, which shows its own loading.
                if (isDeleting) {
                    isDeleting = false
                    hideTipLoading()
                    if (result) {
                        deleteAllFromServer()
                    } else {
                        showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }
                    return@launch
                }

                if (!awaitingNfcSwitch) return@launch
                awaitingNfcSwitch = false
                hideTipLoading()
                // The pending flag and loading are always cleared, but the tip appears only while
                // the screen is resumed.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                if (result) {
                    showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                } else {
                    showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
            }
        }
    }

    private fun isVehiclePowerOn(): Boolean {
        val manager = BluetoothDeviceManager.getInstance()
        // Uses the engine flag from Bluetooth status when connected, and otherwise the cached
        // ignition status where 1 means on. A null status in either path counts as off.
        return if (manager.isConnected()) {
            manager.bleStatus?.engine == true
        } else {
            App.vehicleDeviceStatus?.ignitionSwitchStatus == 1
        }
    }

    private fun deleteCar() {
        val deleteDialog = GeneralDialog(this, "NFC删卡", "即将清空设备NFC，点击确认清空所有NFC卡绑定")
        // Connectivity is checked when the user confirms, not when the dialog opens.
        deleteDialog.setListener { dialog ->
            dialog?.dismiss()
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            } else {
                isDeleting = true
                Logs.d("[NFC] 下发0x0F全删")
                // Uses the timeout variant of loading, so a device that never answers does not
                // leave the spinner up.
                showTipLoadingWithTimeout()
                BluetoothDeviceManager.getInstance().meterActionDeleteAll(1)
            }
        }
        deleteDialog.show()
    }

    private fun deleteAllFromServer() {
        val imei = currentVehicle.tbox?.imei.orEmpty()
        if (imei.isEmpty()) {
            Logs.e("NFC删除失败：imei 为空")
            // The device has already been wiped at this point, so only the server step fails here.
            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            return
        }
        Logs.d("[NFC] 蓝牙全删成功，调4G全删 imei=$imei")
        showTipLoading()
        model.nfcDeleteAll(imei)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
