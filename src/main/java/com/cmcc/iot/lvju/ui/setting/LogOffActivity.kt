/*
 * Screen for deleting the signed-in account, using a phone number, an SMS code and an image code.
 * All network work goes through the shared LoginModel, and this activity reacts to its observable
 * results. On start it requests an image token, whose image the user reads to request an SMS code.
 * A successful SMS request starts a 60-second resend lock, and a failed one fetches a new image.
 * After the user confirms, a successful log-off clears stored data and opens LoginActivity as a
 * new task.
 */
package com.cmcc.iot.lvju.ui.setting

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityLogOffBinding
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.login.LoginModel
import com.cmcc.iot.lvju.util.CacheUtils
import com.cmcc.iot.lvju.util.clearGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.util.verifyMobile
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LogOffActivity : AppBaseActivity() {

    private lateinit var binding: ActivityLogOffBinding

    /**
     * Holds the countdown coroutine so that a restart or onDestroy can cancel it.
     */
    private var job: Job? = null

    private val model: LoginModel by viewModels()

    /**
     * The image token from the model is appended directly after the trailing "temporaryToken=" to
     * form the image URL.
     */
    private val CODE_URL =
        App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken="

    /**
     * The countdown coroutine reads and changes this counter; startCountdown resets it to 60
     * before each run.
     */
    private var countDown: Int = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogOffBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Pads the root by the system bar insets, so content stays clear of the bars once
        // edge-to-edge drawing is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.flBackIcon.setOnClickListener {
            finish()
        }
        // The phone number is checked before the code, so only one tip shows at a time; the
        // request is sent only after the user confirms in the dialog.
        binding.btnCancelAccount.setOnClickListener {
            val phone = binding.etInputPhone.text.toString().trim()
            val code = binding.etInputCode.text.toString().trim()
            if (!phone.verifyMobile()){
                showTips("请输入11位正确的手机号", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            if (code.isEmpty()){
                showTips("请输入验证码", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("注销账号")
                .setMessage("是否注销当前账号")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }.addAction("确认") { dialog, _ ->
                    dialog.dismiss()
                    model.logOff(phone, code)
                }.show()
        }
        binding.mBtnGetCode.setOnClickListener {
            handleGetVerificationCode()
        }
        // 图形验证码
        model.imageToken.safeObserve(this) {
            // Memory and disk caching are off, so each new token always fetches a fresh image from
            // the network.
            Glide.with(this).load(CODE_URL + it)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }
        // 短信
        model.smsCode.safeObserve(this) {
            if (it){
                toast("获取验证码: ${binding.etInputPhone.text}")
                startCountdown()
            } else {
                model.requestImageToken() // 失败之后刷新图形验证码
            }
        }
        model.requestLoading.safeObserve(this){
            if (it) showTipLoading() else hideTipLoading()
        }
        model.logOff.safeObserve(this){
            if (it){
                // Clears both global stores and the cache, then starts login with
                // NEW_TASK|CLEAR_TASK, so pressing back cannot return to this screen.
                CoroutineScope(Dispatchers.Main).launch {
                    clearGlobal()
                    clearGlobal("user")
                    CacheUtils.clearAllCache(this@LogOffActivity)
                    startActivity(Intent(this@LogOffActivity, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            }
        }
        // The first image must load before the user can request an SMS code, since that request
        // needs the typed image code.
        model.requestImageToken()
    }

    /**
     * Checks an empty phone, then an invalid phone, then an empty image code, and shows one toast
     * for the first problem found.
     */
    private fun handleGetVerificationCode(){
        val phoneNumber = binding.etInputPhone.text.toString()
        val imageCode = binding.etImageCode.text.toString()
        if (phoneNumber.isEmpty()){
            toast("请输入手机号")
            return
        }
        if (!phoneNumber.verifyMobile()){
            toast("请输入正确的手机号")
            return
        }
        if (imageCode.isEmpty()){
            toast("请输入图形验证码")
            return
        }
        // 4 是注销
        model.getSmsCode(phoneNumber, imageCode, 4)
    }

    /**
     * Locks the phone field and the button. Each tick decrements and then shows the value: 60
     * becomes 59, and so on down to 0, one second apart. Then the button is unlocked and its label
     * reset.
     */
    private fun startCountdown(){
        binding.etInputPhone.isEnabled = false
        binding.mBtnGetCode.isEnabled = false
        binding.mBtnGetCode.text = "重新获取(60)"
        // Cancels any earlier loop, so two coroutines never decrement the same counter.
        job?.cancel()
        countDown = 60
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive && countDown > 0){
                countDown--
                binding.mBtnGetCode.text = "重新获取($countDown)"
                delay(1000L)
            }
            binding.etInputPhone.isEnabled = true
            binding.mBtnGetCode.isEnabled = true
            binding.mBtnGetCode.text = "获取验证码"
        }
    }

    /**
     * Stops the countdown so it does not update views after the activity is destroyed.
     */
    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

}
