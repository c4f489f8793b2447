/*
 * Drives a password reset by phone number. A picture captcha is loaded from a URL built from the
 * token that `model.imageToken` delivers, and an SMS code is requested once the phone number and
 * captcha text pass the checks. A successful SMS request starts a 60-second countdown that locks
 * the phone field and the request button. The reset request goes out after all fields are checked,
 * and on success the app goes to LoginActivity in a cleared task. Observers are registered in
 * onCreate before the first token request, so the first result is handled.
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
import com.cmcc.iot.lvju.databinding.ActivityModifyPwdBinding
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

class ModifyPwdActivity : AppBaseActivity() {
    private lateinit var binding: ActivityModifyPwdBinding
    /**
     * The URL ends with the query key, so the token string from imageToken is appended directly.
     */
    private val CODE_URL = App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken="
    private val model : LoginModel by viewModels()
    private var job : Job? = null
    /**
     * Seconds left in the SMS countdown; startCountdown sets it back to 60 each time it runs.
     */
    private var countDown = 60
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModifyPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        initClickListener()
        initObserver()
        model.requestImageToken()
    }

    private fun initObserver() {
        model.imageToken.safeObserve(this) {
            // Both caches are skipped so that loading a URL again fetches a new image rather than
            // showing a cached copy of an identical URL.
            Glide.with(this).load(CODE_URL + it)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }

        model.smsCode.safeObserve(this) {
            // A true value starts the countdown. Anything else fetches a new captcha image, so the
            // user retries with a fresh picture.
            if (it) {
                toast(
                    "获取验证码: " + binding.etInputPhone.getText()
                )
                startCountdown()
            } else {
                //重新获取图形验证码
                model.requestImageToken()
            }
        }

        model.requestLoading.safeObserve(this){
            if (it) {
                showTipLoading()
            } else{
                hideTipLoading()
            }
        }

        // Only true navigates. NEW_TASK together with CLEAR_TASK empties the back stack, so Back
        // cannot return to this screen.
        model.resetPwd.safeObserve(this) {
            if (it) {
                val intent = Intent(this, LoginActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun initClickListener() {
        binding.flForgetPwdBack.setOnClickListener {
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

        binding.cbNewPassWord.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Changing the transformation method can move the cursor, so the selection is put
                // back at the end of the text. The same pattern is used for the second password
                // field.
                binding.etInputNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.etInputNewPwd.setSelection(binding.etInputNewPwd.text.length)
            } else {
                binding.etInputNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.etInputNewPwd.setSelection(binding.etInputNewPwd.text.length)
            }
        }

        binding.cbAgainPassWord.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etInputPwdAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.etInputPwdAgain.setSelection(binding.etInputPwdAgain.text.length)
            } else {
                binding.etInputPwdAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.etInputPwdAgain.setSelection(binding.etInputPwdAgain.text.length)
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private fun handleGetVerificationCode() {
        // Checks run in order: empty phone, phone format, then empty captcha. The first failure
        // shows a toast and returns without a request.
        var phone = binding.etInputPhone.getText().toString()
        var code = binding.etImageCode.getText().toString()
        if (phone.isEmpty()) {
            toast("请输入手机号")
            return
        } else if (!phone.verifyMobile()) {
            toast("请输入正确的手机号")
            return
        } else if (code.isEmpty()) {
            toast("请输入图形验证码")
            return
        }
        model.getSmsCode(phone, code, 1)
    }

    /**
     * 开启定时器
     */
    private fun startCountdown() {
        // 禁用输入和按钮
        binding.etInputPhone.isEnabled = false
        // The phone field stays locked so the number the code was sent to cannot change during the
        // countdown.
        binding.mBtnGetCode.isEnabled = false
        binding.mBtnGetCode.text = "重新获取(60)"

        // Any running countdown is cancelled first so that two loops never both write the button
        // label.
        job?.cancel()
        countDown = 60
        // The label shows 60 at first, and the first pass drops it to 59 right away. The last pass
        // sets it to 0, then waits one more second before the loop exits. The whole run takes
        // about 60 seconds.
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive && countDown > 0) {
                countDown--
                binding.mBtnGetCode.text = "重新获取($countDown)"
                delay(1000)
            }
            // 倒计时结束，恢复输入和按钮
            binding.etInputPhone.isEnabled = true
            binding.mBtnGetCode.isEnabled = true
            binding.mBtnGetCode.text = "获取验证码"
        }
    }

    private fun handleModifyPassword() {
        var phone = binding.etInputPhone.getText().toString()
        var code = binding.etInputCode.getText().toString()
        var pwd = binding.etInputNewPwd.getText().toString()
        var pwd1 = binding.etInputPwdAgain.getText().toString()
        // Checks run in order: phone, SMS code, both passwords present, passwords equal, then
        // password format. Only the first failure is reported.
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        } else if (!phone.verifyMobile()) {
            toast("请输入正确的手机号")
            return
        } else if (code.isEmpty()) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show()
            return
        } else if (pwd.isEmpty()) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show()
            return
        } else if (pwd1.isEmpty()) {
            Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show()
            return
        } else if (pwd != pwd1) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return
        } else if (!pwd.verifyPassword()) {
            toast(getString(R.string.please_enter_password))
            return
        }
        // Arguments are passed as phone, new password, then SMS code. The result comes back
        // through the resetPwd observer.
        model.resetPwd(phone, pwd, code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown scope is not tied to the activity, so it is cancelled here to stop the
        // loop from updating views after destruction.
        job?.cancel()
    }
}
