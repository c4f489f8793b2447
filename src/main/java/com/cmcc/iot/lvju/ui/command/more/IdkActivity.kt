/*
 * Screen that sends a password on/off command for one device. The device id and current switch
 * state arrive as intent extras; the confirm button checks the password and passes device id,
 * switch state and password to MoreCmdModel.pwdCtrlVehicle, while observers on the model's loading
 * and result data show or hide a loading tip and report success.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityIdkBinding
import com.cmcc.iot.lvju.ui.command.MoreCmdModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class IdkActivity : AppBaseActivity() {
    private lateinit var binding: ActivityIdkBinding
    private var mDeviceId: String? = null
    private val model: MoreCmdModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mDeviceId = intent.getStringExtra("deviceId")
        // A missing extra reads as 0, so the box starts checked only when the caller passed
        // exactly 1.
        val switchSta = intent.getIntExtra("switch", 0)
        binding.ckbSwitchStatus.isChecked = switchSta == 1

        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部适配
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

            // 顶部适配
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)

            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.password_switch)

        binding.tvSendConfirm.setOnClickListener {
            sendCommand()
        }
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }

        // Only a true result shows a tip; a false result is ignored here.
        model.sendCmdResult.safeObserve(this) {
            if (it) {
                showTips("指令发送成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            }
        }

    }

    private fun sendCommand() {
        val pwd = binding.edtStartupPassword.text.toString().trim()
        val switchState = if (binding.ckbSwitchStatus.isChecked) 1 else 0

        if (pwd.isEmpty()) {
            showTips("请输入密码")
            return
        }

        // The trimmed text is read as a number: "999" passes, while "1000" gives 1000 > 999 and is
        // rejected with a tip.
        if (pwd.toInt() > 999) {
            showTips("密码为1-999")
            return
        }

        // mDeviceId is null when the intent carried no deviceId and is passed on unchanged; the
        // password goes as the trimmed string, not the parsed number.
        this.model.pwdCtrlVehicle(mDeviceId, switchState, pwd)
    }
}
