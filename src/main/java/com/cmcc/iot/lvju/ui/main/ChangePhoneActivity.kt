/*
 * Lets the user replace their account phone number in two steps: request an SMS code guarded by an
 * image captcha, then submit the new number with that code. Button handlers validate input and
 * call LoginModel, and the observers registered in initObserver react to its results. A new image
 * token reloads the captcha picture, an SMS result starts a countdown or refreshes the captcha,
 * and a successful update restarts LoginActivity in a cleared task. Observers are registered
 * before the first token request. The countdown coroutine and the countDown counter are shared
 * state, reset by each new countdown and cancelled on destroy.
 */
package com.cmcc.iot.lvju.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityModifyPhoneBinding
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.login.LoginModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.util.verifyMobile
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ChangePhoneActivity : AppBaseActivity() {

    private lateinit var binding: ActivityModifyPhoneBinding
    private val model by viewModels<LoginModel>()
    /**
     * The image token from the model is appended as the temporaryToken query value to form the
     * captcha image URL.
     */
    private val CODE_URL =
        App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken="
    private var job: Job? = null
    private var countDown = 60// 倒计时

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModifyPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root takes the side and bottom insets, while the top inset pads only the top bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar
            .addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }

        val strPhone = intent.getStringExtra("phone") ?: ""
        // Only an 11-character value is masked; for example "13812345678" becomes "138****5678".
        // Any other length, including the empty default, is shown unchanged.
        val strPhone_ = StringBuilder(strPhone)
        if (strPhone_.length == 11) {
            strPhone_.replace(3, 7, "****")
        }
        binding.tvCurPhone.setText(strPhone_.toString())

        // Tapping the captcha asks for a new token, and the imageToken observer then loads the
        // matching picture.
        binding.ivVerificationCode.setOnClickListener {
            model.requestImageToken()
        }

        // Checks run in order (empty number, invalid number, empty captcha), and the first failure
        // shows a toast and stops the request.
        binding.mBtnGetCode.setOnClickListener {
            val phone = binding.etInputNewPhone.text.toString()
            val code = binding.etInputCode.text.toString()
            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (!phone.verifyMobile()) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                toast("请输入图形验证码")
                return@setOnClickListener
            }
            model.getSmsCode(phone, code, 2)
        }

        binding.btnModifyPhone.setOnClickListener{
            val phone = binding.etInputNewPhone.text.toString().trim()
            val smsCode = binding.etInputSmsCode.text.toString().trim()
            // Here the trimmed number is only checked for being 11 characters long before the
            // update is sent.
            if (phone.length != 11) {
                showTips(getString(R.string.please_enter_correct_phone), QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            if (smsCode.isEmpty()) {
                showTips(getString(R.string.please_enter_verification_code), QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            model.updateMobile(phone, smsCode)
        }

        initObserver()
        model.requestImageToken()
    }

    private fun initObserver() {
        model.imageToken.safeObserve(this) {
            // Memory and disk caching are disabled, so each load fetches the picture from the
            // network.
            Glide.with(this)
                .load("$CODE_URL${it}")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }
        model.smsCode.safeObserve(this) {
            if (it) {
                toast("获取验证码: " + binding.etInputNewPhone.text)
                startCountdown()
            } else {
                // After a failed SMS request the captcha is refreshed, so the user must type the
                // new image code.
                model.requestImageToken()
            }
        }
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        model.updateMobile.safeObserve(this) {
            if (it) {
                // 修改手机号成功,返回登录
                startActivity(
                    Intent(this, LoginActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }
    }

    /**
     * The phone field and button stay disabled while counting. The label shows 60 and then 59
     * straight away, and it steps down once per second to 0. After a final one-second delay,
     * everything is re-enabled.
     */
    private fun startCountdown() {
        binding.etInputNewPhone.isEnabled = false
        binding.mBtnGetCode.isEnabled = false
        binding.mBtnGetCode.text = "重新获取(60)"
        // Cancelling any running loop first stops two coroutines from decrementing the shared
        // counter at once.
        job?.cancel()
        countDown = 60
        // This scope is not tied to the activity lifecycle, which is why onDestroy cancels the
        // job.
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive && countDown > 0) {
                countDown--
                binding.mBtnGetCode.text = "重新获取($countDown)"
                delay(1000)
            }
            binding.etInputNewPhone.isEnabled = true
            binding.mBtnGetCode.isEnabled = true
            binding.mBtnGetCode.text = "获取验证码"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the loop from updating views after the activity is gone.
        job?.cancel()
    }
}
