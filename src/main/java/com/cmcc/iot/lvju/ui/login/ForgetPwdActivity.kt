/*
 * Drives a password-reset screen in which the user proves control of a phone number and then sets
 * a new password. On start it asks LoginModel for an image-captcha token, and Glide loads the
 * captcha picture from CODE_URL plus that token. Getting an SMS code needs a valid phone number
 * and the typed image code; success starts a 60-second resend countdown, and failure fetches a new
 * captcha. Submitting validates every field in order before calling resetPwd. A successful reset
 * returns the phone and new password to the calling activity as its result.
 */
package com.cmcc.iot.lvju.ui.login

import android.app.Activity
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
import com.cmcc.iot.lvju.databinding.ActivityForgetUserPwdBinding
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

class ForgetPwdActivity : AppBaseActivity() {

    private lateinit var binding: ActivityForgetUserPwdBinding
    /**
     * The image token from LoginModel is appended directly after the trailing "=" to form the
     * captcha image URL.
     */
    private val CODE_URL = App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken="

    /**
     * The model's LiveData outputs are imageToken, smsCode, requestLoading and resetPwd, all
     * observed in initObserver.
     */
    private val model: LoginModel by viewModels()

    /**
     * This holds the seconds left before another SMS code may be requested, and the countdown
     * coroutine reads and decrements it.
     */
    private var countDown = 60
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgetUserPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        initClickListener()
        initObserver()
        // This fetches the first captcha only after the observers are registered, so the token
        // update reaches the image view.
        model.requestImageToken()
    }

    private fun initObserver() {
        // Memory and disk caching are both turned off, so every new token loads a fresh image
        // instead of a cached picture.
        model.imageToken.safeObserve(this) { token ->
            Glide.with(this@ForgetPwdActivity).load(CODE_URL + token)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }
        model.smsCode.safeObserve(this) { success ->
            if (success) {
                toast("获取验证码: ${binding.etInputPhone.text}")
                startCountdown()
            } else {
                // A failed SMS request loads a new captcha, so the user must enter a fresh image
                // code before trying again.
                model.requestImageToken()
            }

        }
        model.requestLoading.safeObserve(this) { loading ->
            if (loading) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        model.resetPwd.safeObserve(this) { success ->
            if (success) {
                // The returned extras are trimmed, although validation in handleModifyPassword
                // checked the untrimmed text.
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra("phone", binding.etInputPhone.text.toString().trim())
                    .putExtra("pwd", binding.etInputNewPwd.text.toString().trim()))
                finish()
            }
        }
    }

    private fun initClickListener() {
        binding.flForgetPwdBack.setOnClickListener{
            finish()
        }
        binding.mBtnGetCode.setOnClickListener {
            handleGetVerificationCode()
        }
        binding.ivVerificationCode.setOnClickListener {
            model.requestImageToken()
        }
        binding.btnModifyPhone.setOnClickListener {
            handleModifyPassword()
        }

        binding.cbNewPassWord.setOnCheckedChangeListener { _, b ->
            //设置密码的显示取反
            if (b) {
                //设置为可见的密码
                binding.etInputNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method can move the cursor, so the selection is set
                // back to the end of the text.
                binding.etInputNewPwd.setSelection(binding.etInputNewPwd.text.length)
            } else {
                //设置密码为隐藏的
                binding.etInputNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.etInputNewPwd.setSelection(binding.etInputNewPwd.text.length)
            }
        }

        binding.cbAgainPassWord.setOnCheckedChangeListener { _, b ->
            //设置密码的显示取反
            if (b) {
                //设置为可见的密码
                binding.etInputPwdAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.etInputPwdAgain.setSelection(binding.etInputPwdAgain.text.length)
            } else {
                //设置密码为隐藏的
                binding.etInputPwdAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.etInputPwdAgain.setSelection(binding.etInputPwdAgain.text.length)
            }
        }
    }

    private fun handleGetVerificationCode() {
        val phone = binding.etInputPhone.text.toString()
        val verificationCode = binding.etImageCode.text.toString()

        if (phone.isEmpty()) {
            toast("请输入手机号")
            return
        } else if (!verifyMobile(phone)) {
            toast("请输入正确的手机号")
            return
        }
        if (verificationCode.isEmpty()) {
            toast("请输入图形验证码")
            return
        }

        // The phone is checked before the image code, so an empty or badly formed number is
        // reported first.
        model.getSmsCode(phone, verificationCode, 1)
    }

    private fun startCountdown() {
        binding.etInputPhone.isEnabled = false
        binding.mBtnGetCode.isEnabled = false
        binding.mBtnGetCode.text = "重新获取(60)"
        // Any running countdown is cancelled before countDown is reset, so two loops never
        // decrement the same counter.
        job?.cancel()
        countDown = 60
        job = CoroutineScope(Dispatchers.Main).launch {
            // Starting from 60, the first pass shows 59 and the last shows 0, followed by one more
            // 1-second delay. The button is therefore locked for about 60 seconds, and cancelling
            // the job ends the loop early.
            while (isActive && countDown > 0) {
                countDown--
                binding.mBtnGetCode.text = "重新获取($countDown)"
                delay(1000)
            }

            // After the countdown, the phone field and the button are enabled again so another
            // code can be requested.
            binding.etInputPhone.isEnabled = true
            binding.mBtnGetCode.isEnabled = true
            binding.mBtnGetCode.text = "获取验证码"
        }
    }

    private fun handleModifyPassword() {
        val phone = binding.etInputPhone.text.toString()
        val smsCode = binding.etInputCode.text.toString()
        val newPwd1 = binding.etInputNewPwd.text.toString()
        val newPwd2 = binding.etInputPwdAgain.text.toString()

        // The checks run in order and stop at the first failure. The two entries must match before
        // the password format is checked, so a mismatch is reported ahead of a weak password.
        when {
            phone.isEmpty() -> {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                return
            }
            !verifyMobile(phone) -> {
                toast("请输入正确的手机号")
                return
            }
            smsCode.isEmpty() -> {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show()
                return
            }
            newPwd1.isEmpty() -> {
                Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show()
                return
            }
            newPwd2.isEmpty() -> {
                Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show()
                return
            }
            newPwd1 != newPwd2 -> {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
                return
            }
            !verifyPassword(newPwd1) -> {
                toast(getString(R.string.please_enter_password))
                return
            }
        }
        model.resetPwd(phone, newPwd1, smsCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job here stops the countdown coroutine, which runs on its own Main scope
        // rather than the activity's, from updating views after the screen is destroyed.
        job?.cancel()
    }
}
