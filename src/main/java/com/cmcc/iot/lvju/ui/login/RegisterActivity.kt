/*
 * Runs the sign-up screen, which collects a phone number, an image captcha, an SMS code, a
 * password entered twice and agreement to the terms. An image token from LoginModel is turned into
 * the captcha image URL. A valid phone number and captcha request an SMS code. On success a
 * 60-second countdown locks the phone field and the button, and on failure a fresh captcha is
 * loaded. Registration is checked locally, then sent to the model, and on success the phone number
 * and password go back to the caller as the activity result.
 */
package com.cmcc.iot.lvju.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityUserRegisterBinding
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.util.PrivacyPolicy
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.util.verifyMobile
import com.cmcc.iot.lvju.util.verifyPassword
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegisterActivity : AppBaseActivity() {

    private lateinit var binding: ActivityUserRegisterBinding
    /**
     * The running countdown coroutine, held so it can be cancelled on restart and in onDestroy.
     */
    private var job: Job? = null
    private val CODE_URL =
        "${App.APP_REQUEST_PREFIX}xcws-pre-install/app/queryVerificationImage?temporaryToken="
    private val model by viewModels<LoginModel>()
    /**
     * The seconds left on the resend button, reset to 60 each time the countdown starts.
     */
    private var countDown: Int = 60 // 倒计时
    private val policy by lazy {
        PrivacyPolicy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Listeners and observers are attached before the first captcha request below.
        initClickListener()
        initObserver()
        // 获取图形验证码
        model.requestImageToken()
    }


    private fun initObserver() {
        safeObserve(model.imageToken, this) {
            // Both the memory and disk caches are skipped, so each new token always fetches a
            // fresh image rather than a cached one.
            Glide
                .with(this)
                .load(CODE_URL + it)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }

        safeObserve(model.smsCode, this) {
            if (it) {
                toast("获取验证码: ${binding.etInputPhone.text}")
                startCountdown()
            } else {
                // 获取图形验证码
                model.requestImageToken()
            }
        }

        safeObserve(model.requestLoading, this) {
            if (it) {
                showTipLoading()
            } else hideTipLoading()
        }

        safeObserve(model.register, this) {
            if (it) {
                // The values are trimmed before being returned, so the caller receives the number
                // and password without surrounding whitespace.
                val intent = Intent()
                    .putExtra("phone", binding.etInputPhone.text.toString().trim())
                    .putExtra("pwd", binding.etInputNewPwd.text.toString().trim())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initClickListener() {

        binding.flRegisterBack.setOnClickListener {
            finish()
        }

        binding.mBtnGetCode.setOnClickListener { handleGetVerificationCode() }
        binding.btnRegister.setOnClickListener { handleRegister() }
        // Tapping the captcha image requests a new token, which the imageToken observer then
        // reloads.
        binding.ivVerificationCode.setOnClickListener {
            model.requestImageToken()
        }

        binding.cbNewPassWord.setOnCheckedChangeListener { buttonView, isChecked ->
            val et = binding.etInputNewPwd
            if (isChecked) {
                et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Places the cursor at the end of the text after the display switches between plain
            // and masked.
            et.setSelection(et.text.length)
        }
        binding.cbAgainPassWord.setOnCheckedChangeListener { buttonView, isChecked ->
            val et = binding.etInputPwdAgain
            if (isChecked) {
                et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            et.setSelection(et.text.length)
        }

        binding.ckbClickToAgree.setOnCheckedChangeListener { buttonView, isChecked ->

        }
        binding.tvLoginUserAgreement.setOnClickListener {
            handleUserAgreement()
        }
        binding.tvLoginPrivacyAgreement.setOnClickListener {
            handlePrivacyAgreement()
        }

    }

    /**
     * Handles getting verification code
     */
    private fun handleGetVerificationCode() {
        val phone = binding.etInputPhone.text.toString()
        val imageVerificationCode = binding.etImageCode.text.toString()

        // The checks run in order and only the first failing one shows a message. For example, a
        // valid phone number with an empty captcha shows only the captcha prompt.
        when {
            phone.isEmpty() -> {
                toast("请输入手机号")
            }

            !phone.verifyMobile() -> {
                toast("请输入正确的手机号")
            }

            imageVerificationCode.isEmpty() -> {
                toast("请输入图形验证码")
            }

            else -> {
                // A fixed value of 3 is passed as the third argument.
                model.getSmsCode(phone, imageVerificationCode, 3)
            }
        }

    }

    /**
     * Starts countdown for verification code button
     */
    private fun startCountdown() {
        // The phone field is locked so the number that received the code cannot be edited during
        // the countdown.
        binding.etInputPhone.isEnabled = false
        binding.mBtnGetCode.isEnabled = false
        binding.mBtnGetCode.text = "重新获取(60)"
        job?.cancel()
        countDown = 60
        // This scope is not tied to the activity lifecycle, which is why the job is cancelled in
        // onDestroy. When cancelled, delay throws, so the re-enable lines after the loop do not
        // run.
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive && countDown > 0) {
                // The count is decremented before it is displayed, so the label shows 59 down to
                // 0, one step per second. The controls reopen after about 60 seconds.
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
     * Handles user registration
     */
    private fun handleRegister() {

        // Agreement to the terms is checked before any field, so an unchecked box blocks
        // registration even when every field is valid.
        if (!binding.ckbClickToAgree.isChecked) {
            toast("请先同意用户协议和隐私政策")
            return
        }

        val phone = binding.etInputPhone.text.toString()
        val verificationCode = binding.etInputCode.text.toString()
        val newPwd = binding.etInputNewPwd.text.toString()
        val rePwd = binding.etInputPwdAgain.text.toString()

        when {
            phone.isEmpty() -> toast("请输入手机号")
            !phone.verifyMobile() -> toast("请输入正确的手机号")
            verificationCode.isEmpty() -> Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT)
                .show()
            newPwd.isEmpty() -> Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            rePwd.isEmpty() -> Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show()
            // The two passwords must match exactly before the format rule in verifyPassword is
            // applied to the new one.
            newPwd != rePwd -> Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT)
                .show()

            !newPwd.verifyPassword() -> toast(getString(R.string.please_enter_password))
            else -> {
                // Untrimmed field values are sent here, and the result arrives through the
                // register observer.
                model.register(phone, newPwd, verificationCode)
            }
        }
    }

    /**
     * Handles user agreement click
     */
    private fun handleUserAgreement() {
        startActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", policy.getServiceRule())
        )
    }

    /**
     * Handles privacy agreement click
     */
    private fun handlePrivacyAgreement() {
        startActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", policy.getPrivacyPolicy())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the views of a destroyed activity.
        job?.cancel()
    }

}
