/*
 * Runs NFC card learning with the meter over Bluetooth. A start tap sends the learn command, and
 * the meter's replies move the screen from reading to success or failure. The BLE listener hands
 * each reply and send result to the main thread, where they count only while state is READING and
 * no exit has been sent. After success the user names the card, and the name is checked against
 * the names passed in the intent. The name goes with the vehicle's IMEI and the slot's card id
 * through NfcModel, whose addCard result closes the screen. Leaving during reading asks first,
 * then sends the exit-learn command.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.databinding.ActivityNfcNewAddBinding
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.dialog.GeneralDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.NfcModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * NFC 学卡：下发学卡指令（NFC 类型 1），仪表回包给出槽位（03-05）后为新卡命名并登记到 4G。
 * Written from its pieces (NfcNewAddActivityDownwardResult / RequestLeaveCallbacks / UiMsgListener,
 * moved in below) and its caller NfcNewActivity, which passes the names already in use.
 */
class NfcNewAddActivity : BaseBleSettingActivity() {

    enum class UiState { IDLE, READING, SUCCESS, FAILED }

    private lateinit var binding: ActivityNfcNewAddBinding
    private val model: NfcModel by viewModels()

    /**
     * Drives render and gates every BLE reply: only READING accepts them, and SUCCESS turns the
     * start button into save.
     */
    var state = UiState.IDLE
    /** 已下发退出学卡指令，之后的回包一律忽略 */
    var exitEnrollSent = false
    /** 退出确认框正在显示 */
    var exitConfirming = false
    /** 学到的槽位（03-05） */
    var newTag = 0
    /**
     * Empty when the intent extra is absent, so any name then passes the duplicate check.
     */
    private var existingNames: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNfcNewAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        existingNames = intent.getStringArrayListExtra("extra_existing_names").orEmpty()
        binding.topbar.addLeftBackImageButton().setOnClickListener { requestLeave() }
        binding.topbar.setTitle("添加NFC实体卡")
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = requestLeave()
        })
        // One button starts learning, retries after FAILED, or saves once SUCCESS.
        binding.btnStart.setOnClickListener { if (state == UiState.SUCCESS) saveName() else startReading() }
        binding.btnCancel.setOnClickListener { requestLeave() }
        // A non-null result finishes the screen after the success tip; null keeps the name field
        // so saving can be tried again.
        model.addCard.safeObserve(this) {
            hideTipLoading()
            if (it != null) {
                showTips("添加成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) { finish() }
            } else {
                showTips("添加失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
        render()
        setupBle()
    }

    private fun render() {
        binding.tvWriting.visibility = if (state == UiState.READING) View.VISIBLE else View.GONE
        binding.etName.visibility = if (state == UiState.SUCCESS) View.VISIBLE else View.GONE
        // Hidden while reading so a second learn command cannot be sent; only cancel or back
        // remain.
        binding.btnStart.visibility = if (state == UiState.READING) View.GONE else View.VISIBLE
        binding.tvTitle.text = when (state) {
            UiState.IDLE -> "添加NFC实体卡"
            UiState.READING -> "请将NFC卡靠近仪表"
            UiState.SUCCESS -> "学卡成功"
            UiState.FAILED -> "学卡失败"
        }
        binding.btnStart.text = when (state) {
            UiState.SUCCESS -> "保存"
            UiState.FAILED -> "重新学卡"
            else -> "开始学卡"
        }
    }

    private fun startReading() {
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        Logs.d("[NFC] 下发0x0F学卡")
        // Cleared so replies to this new learn are handled again.
        exitEnrollSent = false
        state = UiState.READING
        render()
        // The last learn's action and slot would make any later status update read as a new card.
        BluetoothDeviceManager.getInstance().bleStatus?.bleMeter?.apply { lastMeterAction = 0; lastBoundId = 0 }
        BluetoothDeviceManager.getInstance().meterActionInsert(1)
    }

    fun onReadSuccess() {
        state = UiState.SUCCESS
        // The default name ends with the card id of the learned slot; the user may edit it before
        // saving.
        val name = "小驹NFC尊享卡${NfcModel.slotToCardId(newTag)}"
        binding.etName.setText(name)
        binding.etName.setSelection(name.length)
        render()
    }

    fun onReadFailed() {
        state = UiState.FAILED
        render()
        showTips("学卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
    }

    private fun saveName() {
        val name = binding.etName.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            toast("请输入钥匙名称")
            return
        }
        // Exact match on the trimmed text: " Card 1 " is rejected when "Card 1" is in use, but
        // "card 1" passes.
        if (name in existingNames) {
            toast("钥匙名称已存在")
            return
        }
        val imei = currentVehicle.tbox?.imei
        if (imei.isNullOrEmpty()) {
            toast("未获取到设备IMEI")
            return
        }
        showTipLoading()
        model.nfcAdd(imei, name, NfcModel.slotToCardId(newTag))
    }

    /** 学卡中离开需确认，确认后下发退出学卡 */
    private fun requestLeave() {
        // Outside READING no learn is running on the meter, so the screen just closes.
        if (state != UiState.READING) {
            finish()
            return
        }
        // Stops a repeated back press from stacking a second dialog.
        if (exitConfirming) return
        exitConfirming = true
        val dialog = GeneralDialog(this, "退出学卡", "正在学卡，确定退出吗？")
        dialog.setListener { d ->
            d?.dismiss()
            // Set before the exit command so a reply still arriving is ignored rather than taken
            // as a learned card.
            exitEnrollSent = true
            BluetoothDeviceManager.getInstance().meterActionExitEnroll(1)
            finish()
        }
        // Non-recursive: only fragments of this manager are watched, and the callback unregisters
        // itself once the dialog is destroyed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(RequestLeaveCallbacks(dialog, this), false)
        dialog.show()
    }

    /** Clears the exit-confirming flag once the leave dialog is destroyed. */
    private class RequestLeaveCallbacks(
        private val dialog: GeneralDialog,
        private val activity: NfcNewAddActivity,
    ) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // The dialog is picked by identity, so other fragments being destroyed leave the flag
            // set.
            if (f !== dialog) return
            activity.exitConfirming = false
            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }

    /** Handles the send result of the card-learning command while a card is being read. */
    private fun onDownwardResult(result: Boolean, func: Int) {
        Logs.d("[NFC] 学卡 downwardResult=$result state=$state func=$func")
        if (exitEnrollSent) return
        if (state != UiState.READING) return
        // A successful send changes nothing; the outcome waits for the meter's reply in onUiMsg.
        if (!result) {
            onReadFailed()
        }
    }

    /** Handles a meter reply while a card is being read; only user slots are accepted. */
    private fun onUiMsg(msg: BleCmdStatus?) {
        val b = msg?.bleMeter ?: return
        val logState = state
        val action = b.lastMeterAction
        val boundId = b.lastBoundId
        // Logged before the guards so ignored replies still appear in the log.
        Logs.d("[NFC] 学卡回包 state=$logState action=$action slot=$boundId")
        if (exitEnrollSent) return
        if (state != UiState.READING) return
        // Other actions leave the screen reading; only action 1 ends it, with the slot deciding
        // success or failure.
        if (b.lastMeterAction == 1) {
            if (NfcModel.isUserSlot(boundId)) {
                newTag = boundId
                Logs.d("[NFC] 学卡成功 槽位=$boundId cardId=${NfcModel.slotToCardId(boundId)}")
                onReadSuccess()
            } else {
                Logs.e("[NFC] 学卡回包槽位无效 boundId=$boundId，仅接受03-05")
                onReadFailed()
            }
        }
    }

    override fun createBleListener(): BluetoothMsgListener = object : BluetoothMsgListener {
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            // Moves handling onto the main thread through lifecycleScope, because the handlers
            // touch views; launches after the screen is destroyed do not run.
            lifecycleScope.launch { onUiMsg(msg) }
        }

        override fun downwardResult(result: Boolean, func: Int) {
            // 13 = the meter's intelligent-unlock command (0x0D), which learning uses
            if (func != 13) return
            lifecycleScope.launch { onDownwardResult(result, func) }
        }
    }

    /**
     * Authentication does nothing here; learning starts only from the button.
     */
    override fun onBleAuthenticated() {}
}
