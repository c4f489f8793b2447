package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityIdkNewBinding
import com.cmcc.iot.lvju.dialog.CyclingModeDialog
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 密码开机
 */
class IdkNewActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityIdkNewBinding
    private var mDeviceId: String? = null
    private lateinit var pwdEditTexts: List<EditText>
    /**
     * This length drives the auto-advance limit and findFirstEmptyIndex. It must equal the number
     * of boxes listed in initView, which is four, or index lookups go out of range.
     */
    private var passwordLength = 4
    /**
     * Calling setText inside afterTextChanged fires the same watcher again. While this is true,
     * that nested call returns at once.
     */
    private var ignoreTextChange = false  // 防止切割时递归
    /**
     * The order matters here: binding must exist before setContentView, and initView must fill
     * pwdEditTexts before bindInputListener walks it. That list is lateinit, so the other order
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityIdkNewBinding.inflate(layoutInflater);
        setContentView(binding.root)
        mDeviceId=intent.getStringExtra("deviceId")
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        bindInputListener()
        setupBle()
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Connection callbacks can arrive before onCreate has set binding, so this returns without
        // touching views until then.
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected
            binding.itemLayout.setUnavailable(unavailable)
            binding.btnSubmit.setUnavailable(unavailable)
    }

    private fun setupEdgeToEdge() {
        // Only the top bar gets the status-bar inset as top padding. The root takes the side and
        // bottom insets and keeps zero top padding, so the top is not padded twice.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.addRightImageButton(R.drawable.icon_ghh, View.generateViewId()).setOnClickListener {
            CyclingModeDialog(this)
                .setTitle("密码开机说明")
                .setName("")
                .setNameJs("1、长按AUTO按钮，进入\"输入密码\"模式;\n2、使用多媒体按钮上翻、下翻调整数字;\n3、按住多媒体按钮，确认当前数字;\n4、若输入正确的4/6位密码，车辆将启动;\n若密码错误，将退出\"输入密码\"模式，\n5、若连续6次以上输入错误密码，密码开机\n功能将被禁用3分钟:")
                .setZhuYi("")
                .show() // 显示对话框
        }

        binding.topbar.setTitle(R.string.password_switch)
    }

    private fun initView() {

        binding.btnSubmit.setOnClickListener {
            // The password is the four boxes read in order, so the button only ever sees what is
            // currently typed in them.
            val pwd=pwdEditTexts.joinToString(""){it.text.toString()}
            if(isPasswordTooSimple(pwd)){
                showTips("密码过于简单，请重新设置", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            } else{
                sendPassword(pwd)
            }

        }

        val et1 = binding.etPwd1
        val et2 = binding.etPwd2
        val et3 = binding.etPwd3
        val et4 = binding.etPwd4
        pwdEditTexts = listOf(et1, et2, et3, et4)
    }
    /**
     * Returns true for all-same digits (1111), a run of ±1 (1234, 4321) or AABB (1122). It returns
     * false for 1212 or 1357, for anything under four characters, and for any non-digit character.
     */
    private fun isPasswordTooSimple(pwd: String): Boolean {
        if (pwd.length < 4) return false

        // 1. 全部相同，如 1111
        if (pwd.all { it == pwd[0] }) return true

        // 2. 连续递增或递减
        val digits = pwd.map { it.digitToIntOrNull() ?: return false }
        // The first pair fixes the direction. Only a step of exactly 1 or -1 is then checked
        // across every neighbour, so 2468 passes as not simple.
        val step = digits[1] - digits[0]
        if (step == -1 || step == 1) {
            val allSequential = digits.zipWithNext().all { (a, b) -> b - a == step }
            if (allSequential) return true
        }

        // 3. AABB 格式
        if (pwd.length >= 4 && pwd[0] == pwd[1] && pwd[2] == pwd[3] && pwd[0] != pwd[2]) return true
        return false
    }
    private fun bindInputListener() {
        for ((index, editText) in pwdEditTexts.withIndex()) {

            editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Tapping a later box while an earlier one is empty sends focus back to the
                    // first empty box. With boxes 1–2 filled, tapping box 4 moves focus to box 3
                    // (index 2). When all boxes are full, the lookup returns the last index, so
                    // focus is never redirected.
                    val firstEmptyIndex = findFirstEmptyIndex()
                    if (firstEmptyIndex < index) {
                        pwdEditTexts[firstEmptyIndex].requestFocus()
                    }
                }
            }

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {

                    if (ignoreTextChange) return

                    // A null Editable is read as empty, so clearing a box never advances focus.
                    val text = s?.toString() ?: ""

                    // 1. 处理粘贴 / 多字符切割
                    if (text.length > 1) {
                        // Pasting "1234" into one box keeps only "1". The rest of the pasted text
                        // is dropped, not spread to the other boxes.
                        ignoreTextChange = true
                        editText.setText(text.take(1))
                        ignoreTextChange = false
                    }

                    // 2. 自动跳下一位
                    if (text.isNotEmpty() && index < passwordLength - 1) {
                        pwdEditTexts[index + 1].requestFocus()
                    }

                    // 3. 完成状态
                    checkPasswordComplete()
                }
            })

            // Delete on an empty box clears the previous box and focuses it, and returning true
            // consumes the key. Delete on a non-empty box returns false, so the EditText removes
            // its own character.
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.action == KeyEvent.ACTION_DOWN
                ) {
                    if (editText.text.isEmpty() && index > 0) {
                        pwdEditTexts[index - 1].apply {
                            setText("")
                            requestFocus()
                        }
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }

        // 点击容器：跳到第一个空位置
        binding.itemLayout.setOnClickListener {
            pwdEditTexts[findFirstEmptyIndex()].requestFocus()
        }
    }

    /**
     * When no box is empty this returns the last index. Clicks on the container then land on the
     * final box instead of failing.
     */
    private fun findFirstEmptyIndex(): Int {
        for (i in 0 until passwordLength) {
            if (pwdEditTexts[i].text.isEmpty()) return i
        }
        return passwordLength - 1
    }

    private fun checkPasswordComplete() {
        val btn = binding.btnSubmit
        btn.isEnabled = pwdEditTexts.all { it.text.isNotEmpty() }
    }

    /**
     * True while the enable command has been sent and the password write is still pending.
     * passwords holds the digits for that second write.
     */
    var isPasswords=false;
    var passwords="";
    override fun onBleAuthenticated() {
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
            }

            /**
             * This can run twice for one submit. When password mode was off, the first success
             * resets the flag and writes the stored password. The second success (or the first,
             * when mode was already on) queries the enable state, shows success and closes after
             * 500 ms.
             */
            override fun downwardResult(result: Boolean, func: Int) {
                // The coroutine lets the UI updates and the delay before finish run on the
                // activity's lifecycle scope.
                lifecycleScope.launch {
                    hideTipLoading()
                    if (!result) {
                        showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    } else {
                        var vehicleState=App.vehicleDeviceStatus;
                        // The cached device status is marked as password-enabled on every
                        // successful result, including the intermediate enable step.
                        vehicleState?.passwordSwitch=1
                        if (isPasswords) {
                            isPasswords = false;
                            BluetoothDeviceManager.getInstance().setMeterNumberPassword(passwords)
                        } else {
                            BluetoothDeviceManager.getInstance().meterActionQueryPasswordEnable()
                            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            delay(500)
                            finish()
                        }

                    }
                }

            }
        }
    }

    /**
     * The digits are stored before branching, because the two-step path writes them later from
     * downwardResult.
     */
    private fun sendPassword(pwd: String) {
        passwords=pwd;
        if (BluetoothDeviceManager.getInstance().isConnected) {
            showTipLoadingWithTimeout()
                var bleMeter = BluetoothDeviceManager.getInstance().getBleStatus().bleMeter;
                // A missing bleMeter counts as not enabled, so the enable command is sent first.
                if (bleMeter?.pwdEnable == true) {
                    isPasswords = false;
                    BluetoothDeviceManager.getInstance().setMeterNumberPassword(pwd)
                } else {
                    isPasswords = true;
                    BluetoothDeviceManager.getInstance().meterActionSetPasswordEnable(1)
                }


        } else {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
