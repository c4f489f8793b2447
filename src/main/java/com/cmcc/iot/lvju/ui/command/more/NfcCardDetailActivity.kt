/*
 * Shows one NFC card passed in as JSON, lets the user rename it through NfcModel, and deletes it
 * in two steps. The delete first sends a Bluetooth single-delete command, then calls the server
 * delete only after the Bluetooth listener reports success. The isDeleting flag ties the sent
 * command to its callback, so replies this screen did not start are ignored. The model's
 * deleteCard and updateCard results hide the loading tip, and on success set RESULT_OK and close
 * the screen.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.bean.NfcCard
import com.cmcc.iot.lvju.databinding.ActivityNfcCardDetailBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.NfcModel
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * NFC实体卡详情界面
 */
class NfcCardDetailActivity : BaseBleSettingActivity() {

    /**
     * updateUnavailableUi checks whether this is initialized, so it does nothing until onCreate
     * has inflated the layout.
     */
    private lateinit var binding: ActivityNfcCardDetailBinding
    private val model: NfcModel by viewModels()

    /**
     * Replaced by the returned card after a successful rename.
     */
    private lateinit var card: NfcCard

    /** 是否正在等待蓝牙单删回调（用于在 downwardResult 中判断是否是本页删除的响应） */
    private var isDeleting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNfcCardDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        // If the extra is missing or fails to parse, the activity finishes and returns before any
        // view setup, so the lateinit card is never read.
        val json = intent.getStringExtra("extra_card")
        card = json?.let { parseJson(it, NfcCard::class.java) } ?: run {
            finish()
            return
        }

        initView()
        observeData()
        setupBle()
    }

    /**
     * The delete button is marked unavailable whenever the Bluetooth link is down, because
     * deletion needs the Bluetooth command.
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) return
        binding.btnDelete.setUnavailable(!BluetoothDeviceManager.getInstance().isConnected())
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val b = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding is left at zero here and given to llTopbar instead, so the top bar sits
            // below the status bar while the root fills the screen.
            v.setPadding(b.left, 0, b.right, b.bottom)
            binding.llTopbar.setPadding(0, b.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("NFC实体卡详情")
    }

    private fun initView() {
        binding.tvCardName.text = card.cardName ?: ""
        binding.etName.setText(card.cardName ?: "")
        binding.etName.setSelection(binding.etName.text?.length ?: 0)

        binding.btnSave.setOnClickListener { saveCardName() }
        binding.btnDelete.setOnClickListener { showDeleteConfirmDialog() }
    }

    private fun observeData() {
        // A non-null value means the server delete succeeded, and null means it failed; the
        // loading tip is hidden either way.
        safeObserve(model.deleteCard, this) {
            hideTipLoading()
            if (it != null) {
                showTips("删除成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                // 返回成功结果并关闭详情页
                setResult(android.app.Activity.RESULT_OK)
                finish()
            } else {
                showTips("删除失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }

        safeObserve(model.updateCard, this) {
            hideTipLoading()
            if (it != null) {
                card = it
                binding.tvCardName.text = it.cardName ?: ""
                showTips("修改成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                // 返回成功结果并关闭详情页
                setResult(android.app.Activity.RESULT_OK)
                finish()
            } else {
                showTips("修改失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }

    // ==================== 保存名称 ====================

    private fun saveCardName() {
        // The input is trimmed before checks, so "  Key  " is saved as "Key" and a name of only
        // spaces counts as empty.
        val newName = binding.etName.text?.toString()?.trim() ?: ""
        if (newName.isEmpty()) {
            toast("请输入钥匙名称")
            return
        }
        // A null cardName compares as "", so an unchanged name sends no request.
        if (newName == (card.cardName ?: "")) {
            toast("名称未发生变化")
            return
        }
        val imei = currentVehicle.tbox?.imei
        if (imei.isNullOrEmpty()) {
            toast("未获取到设备IMEI")
            return
        }
        val cardId = card.cardId
        if (cardId.isNullOrEmpty()) {
            toast("卡标识为空")
            return
        }
        showTipLoading()
        model.nfcUpdate(imei, cardId, newName)
    }

    // ==================== 删除钥匙 ====================

    /** 判断车辆是否上电（有电） */
    private fun isVehiclePowerOn(): Boolean {
        val manager = BluetoothDeviceManager.getInstance()
        // While connected, power comes from the live Bluetooth status; otherwise the app-wide
        // status is used, where ignitionSwitchStatus 1 means power on.
        return if (manager.isConnected()) {
            // 蓝牙已连接时使用蓝牙实时状态
            manager.bleStatus?.engine == true
        } else {
            // 蓝牙未连接时使用 App.vehicleDeviceStatus.ignitionSwitchStatus (1=上电)
            App.vehicleDeviceStatus?.ignitionSwitchStatus == 1
        }
    }

    private fun showDeleteConfirmDialog() {
        // 先判断车辆是否处于下电状态
        if (!isVehiclePowerOn()) {
            showTips("车辆处于下电状态，无法删卡", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定要删除这张 NFC 实体卡吗？")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction(0, "删除") { dialog, _ ->
                dialog.dismiss()
                deleteCardByBle()
            }
            .show()
    }

    /**
     * 通过蓝牙发送 0x0F 单删指令（NFC卡）
     */
    private fun deleteCardByBle() {
        val imei = currentVehicle.tbox?.imei
        if (imei.isNullOrEmpty()) {
            toast("未获取到设备IMEI")
            return
        }
        val cardId = card.cardId
        if (cardId.isNullOrEmpty()) {
            toast("卡标识为空")
            return
        }
        // The card id must be a decimal integer string: "12" gives tagId 12, while "A1" or an
        // out-of-range number is rejected here.
        val tagId = cardId.toIntOrNull() ?: run {
            toast("卡标识无效")
            return
        }
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        if (!isVehiclePowerOn()) {
            showTips("车辆处于下电状态，无法删卡", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        Logs.d("[NFC] 下发0x0F单删 cardId=$cardId tagId=$tagId")
        // 标记正在等待蓝牙单删回调
        isDeleting = true
        showTipLoading()
        // The loading tip stays open until downwardResult or the server delete result hides it.
        BluetoothDeviceManager.getInstance().meterActionDelete(1, tagId)
    }

    /**
     * 蓝牙回调成功后，再通过4G删除
     */
    private fun deleteCardFromServer() {
        val imei = currentVehicle.tbox?.imei
        if (!imei.isNullOrEmpty()) {
            Logs.d("[NFC] 蓝牙单删成功，调4G删除 cardId=${card.cardId}")
            // cardId was checked as non-empty before the Bluetooth step. The server result arrives
            // through the deleteCard observer, which also hides the loading tip.
            model.nfcDelete(imei, card.cardId ?: "")
        } else {
            hideTipLoading()
            toast("未获取到设备IMEI")
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun downwardResult(result: Boolean, func: Int) {
                // The callback work runs in the activity's lifecycle scope, so the UI updates run
                // on the main thread and stop once the activity is destroyed.
                lifecycleScope.launch {
                    Logs.d("[NFC] 单删 downwardResult=$result func=$func isDeleting=$isDeleting")
                    // Only func 13 replies are handled, and only while a delete from this screen
                    // is pending. Clearing the flag first means a repeated reply cannot start a
                    // second server delete.
                    if (func == 13 && isDeleting) {
                        isDeleting = false
                        if (result) {
                            deleteCardFromServer()
                        } else {
                            hideTipLoading()
                            showTips("删除失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        }
                    }
                }
            }

            /**
             * Status reports are ignored because this screen only needs command replies.
             */
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // NFC卡详情页不处理上报
            }
        }
    }

    override fun onBleAuthenticated() {
        // NFC卡详情页不需要认证后操作
    }

    companion object {
        /**
         * Serializes the card to JSON under "extra_card", the key that onCreate reads back.
         */
        fun start(context: Context, card: NfcCard) {
            context.startActivity(Intent(context, NfcCardDetailActivity::class.java).apply {
                putExtra("extra_card", toJson(card))
            })
        }
    }
}
