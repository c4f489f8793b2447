/*
 * Runs the login screen: account and password login with an optional image verification code,
 * one-tap login through the JVerification SDK, and links to register, reset the password and read
 * the agreements. Both login paths call LoginModel, whose loginResp LiveData holds a single
 * success branch that stores the token, closes the SDK auth page and opens MainActivity. On
 * create, the saved user is re-saved with an empty token and used to refill the fields. Results
 * from register and forgot-password refill the same fields. A bundled video plays muted and
 * looping in the background, and a drawable replaces it if playback fails.
 */
package com.cmcc.iot.lvju.ui.login

import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.common.Constants
import com.cmcc.iot.lvju.databinding.ActivityLoginBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.util.*
import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 登录
 */
class LoginActivity : AppBaseActivity() {
    /**
     * Assigned in onCreate before any listener or observer is installed; every callback and
     * lifecycle method reads it, so nothing may touch it earlier.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * Playback position in milliseconds, written in onPause and read in onResume, only on API 30
     * and above; the first resume seeks to 0.
     */
    private var currentSeek = 0//视频播放跳转记录
    /**
     * The trimmed account text is appended as the mobile query value when the verification image
     * is requested.
     */
    private val CODE_URL = App.APP_REQUEST_PREFIX + "xcws-pre-install/app/getVerificationImage?mobile="
    /**
     * Created through viewModels, so loginResp and requestLoading belong to this activity and
     * outlive configuration changes.
     */
    private val model: LoginModel by viewModels()

    // 注册、忘记密码页面的结果回调
    private val register =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 1. 判断结果码是否成功（RESULT_OK）
            // 2. 从返回结果的 Intent 中取手机号和密码
            if (result.resultCode == RESULT_OK) {
                // Missing extras become empty strings, so setText never gets null; a result
                // without a phone clears the account field.
                val phone = result.data?.getStringExtra("phone") ?: ""
                val pwd = result.data?.getStringExtra("pwd") ?: ""
                binding.userLoginAccount.setText(phone)
                binding.etPassword.setText(pwd)
            }

        }

    /**
     * One PrivacyPolicy, built on first use, supplies the URLs to the agreement links and to the
     * one-tap privacy list.
     */
    private val policy by lazy {
        PrivacyPolicy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Pads the left, right and bottom by the system bar sizes but uses 0 for the top, so
        // content draws under the status bar yet stays clear of the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        // Listeners and observers exist before the stored user is read; clearGlobal runs before
        // that read, so only what it leaves in place can be refilled.
        initClickListener()
        initObserver()
        clearGlobal()
        //清除已保存的 token，回填账号和密码
        Gson().fromJson(
            getGlobal("user", "", "user").toString(),
            User::class.java
        )?.also {
            // Blanking the token and saving again means a later read of the stored user finds no
            // session. A null mobile or password refills as an empty field, and an empty stored
            // string makes Gson return null, so this block is skipped.
            it.token = ""
            storeGlobal("user", it.toJson(), "user")
            binding.userLoginAccount.setText(it.mobile ?: "")
            binding.etPassword.setText(it.password ?: "")
        }



        val videoView = binding.videoView

        // 登录页背景视频
        val videoUri = "android.resource://${packageName}/${R.raw.output_video1}".toUri()
        // The android.resource URI, built from the package name and the raw resource id, points at
        // the video bundled in the app.
        videoView.setVideoURI(videoUri)

        // Android 8.0+ 播放时不请求音频焦点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        }

        // Looping is set on the MediaPlayer itself, so the video restarts with no completion
        // handling here.
        binding.videoView.setOnPreparedListener { mp ->
            // 设置静音：(0f, 0f) 代表左右声道音量为 0
            mp.setVolume(0f, 0f)
            // 开启循环播放
            mp.isLooping = true
            // 开始播放
            mp.start()
        }

        // Returning false reports the error as unhandled, so VideoView goes on with its default
        // error handling after the fallback background is set.
        binding.videoView.setOnErrorListener { _, _, _ ->
            // 视频播放出错时隐藏视频，改用背景图
            binding.videoView.visibility = View.GONE
            binding.root.setBackgroundResource(R.drawable.layer_quick_background)
            false
        }



        // The loading tip shows first and each failure branch hides it. On the success path it
        // stays up until the header view on the auth page is tapped, or loginAuth returns a result
        // other than 6000.
        binding.userQuickLogin.setOnClickListener {
            showTipLoading()
            Logs.i("开始预取号")
            // The check runs before any SDK call; when it fails, neither init nor preLogin runs.
            if (!JVerificationInterface.checkVerifyEnable(this)) {
                hideTipLoading()
                showTips("当前网络环境不支持，请使用流量尝试。", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@setOnClickListener
            }
            // If the SDK is already initialised, preLogin runs at once. Otherwise init runs first,
            // and preLogin follows only when init reports 8000.
            if (JVerificationInterface.isInitSuccess()) {
                JVerificationInterface.preLogin(
                    this,
                    5001,
                ) { code, msg, pn ->
                    Logs.i("JVeification Prelogin $code   $msg ${pn.toJson()}")
                    if (code == 7000) {
                        //开始登录
                        toQuickLogin()
                    } else { //失败
                        hideTipLoading()
                        // The message is looked up by code in QUICK_LOGIN_RESULT_CODE; a code
                        // missing from the map falls back to the SDK's msg.
                        val tips = Constants.QUICK_LOGIN_RESULT_CODE[code] ?: msg
                        showTips(tips, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    }

                }
            } else {
                Logs.i("一键登录初始化失败，初始化后取号")
                // This branch repeats the preLogin callback above, so a change to how prelogin
                // results are handled belongs in both copies.
                JVerificationInterface.init(this) { code, msg ->
                    if (code != 8000) {
                        hideTipLoading()
                        val tips = Constants.QUICK_LOGIN_RESULT_CODE[code] ?: msg
                        showTips(tips, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    } else {
                        JVerificationInterface.preLogin(
                            this,
                            5001,
                        ) { code, msg, pn ->
                            Logs.i("JVeification Prelogin $code   $msg ${pn.toJson()}")
                            if (code == 7000) {
                                //开始登录
                                toQuickLogin()
                            } else {

                                //失败
                                hideTipLoading()
                                val tips = Constants.QUICK_LOGIN_RESULT_CODE[code] ?: msg
                                showTips(tips, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            }

                        }
                    }
                }
            }


        }
    }

    /**
     * Consumes the pending session-expired event and does nothing else, so this screen stays where
     * it is.
     */
    override fun onSessionExpiredEvent() {
        SessionEvents.consume()
    }

    /**
     * 初始化ViewModel状态监听
     */
    private fun initObserver() {
        // When needVerificationCode is 1, the code row is shown and performClick fetches the
        // image. A response with no access_token stops here, so the user stays on this screen to
        // enter the code.
        model.loginResp.safeObserve(this) {
            if (it.needVerificationCode == 1) {
                binding.layoutVerification.visibility = View.VISIBLE
                binding.ivVerificationCode.performClick()
            }
            if (it.access_token.isNullOrEmpty()) {
                return@safeObserve
            }
            //登陆之后关闭取号界面
            JVerificationInterface.dismissLoginAuthActivity(false, null)
            //登陆成功，转到主页面
            App.TOKEN = it.access_token
            // The token is kept both in App.TOKEN and in the global store. The SDK auth page, left
            // open because isAutoFinish is false, is dismissed just above, and finish keeps Back
            // from returning here.
            storeGlobal("token", it.access_token ?: "")
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        // Every request in the model drives the same loading tip: true shows it and false hides
        // it.
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }


    }

    /**
     * 初始化点击事件
     */
    private fun initClickListener() {
        binding.userButtonLogin.setOnClickListener {
            //登录
            handleLogin()
        }
        binding.userButtonRegister.setOnClickListener {
            //注册
            handleRegister()
        }
        binding.userForgetPassword.setOnClickListener {
            //忘记密码
            handleForgetPassword()
        }
        // Switches the password between plain and masked text, then puts the cursor back at the
        // end of the text in both branches.
        binding.cbSeePassWord.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.etPassword.setSelection(binding.etPassword.text.length)
            } else {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.etPassword.setSelection(binding.etPassword.text.length)
            }
        }
        // The account text must be non-empty and pass verifyMobile. Glide then skips both its
        // memory and disk caches, so each tap fetches a new image even for the same number.
        binding.ivVerificationCode.setOnClickListener {
            if (binding.userLoginAccount.text.toString().trim().isEmpty()) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (!verifyMobile(binding.userLoginAccount.text.toString().trim())) {
                toast("手机号格式不正确")
                return@setOnClickListener
            }

            Glide.with(this)
                .load(CODE_URL + binding.userLoginAccount.text.toString().trim())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerificationCode)
        }
        binding.tvLoginUserAgreement.setOnClickListener {
            //用户协议
            handleUserAgreement()
        }
        binding.tvLoginPrivacyAgreement.setOnClickListener {
            //隐私协议
            handlePrivacyAgreement()
        }

    }

    /**
     * 处理登录
     */
    private fun handleLogin() {
        // Checks run in order: agreement box, phone, password, and verification code only while
        // the code row is visible. When the row is hidden, an empty code is passed to login.
        if (!binding.ckbLoginAgree.isChecked) {
            toast("请先同意用户协议和隐私政策")
            return
        }
        val username = binding.userLoginAccount.text.toString()
        val password = binding.etPassword.text.toString()
        val verificationCode = binding.etImageCode.text.toString()
        if (username.isEmpty()) {
            toast("请输入手机号")
            return
        }
        if (password.isEmpty()) {
            toast("请输入密码")
            return
        }
        if (verificationCode.isEmpty()) {
            if (binding.layoutVerification.visibility == View.VISIBLE) {
                toast("请输入验证码")
                return
            }
        }
        model.login(username, password, verificationCode)
    }

    /**
     * 处理注册
     */
    private fun handleRegister() {

        // Register and forgot-password share the register launcher, so a RESULT_OK from either one
        // refills the phone and password.
        val intent = Intent(this, RegisterActivity::class.java)
        register.launch(intent)


    }

    /**
     * 处理忘记密码
     */
    private fun handleForgetPassword() {
        register.launch(Intent(this,ForgetPwdActivity::class.java))

    }

    /**
     * Opens the service-rule URL in WebViewActivity through the "url" extra; the one-tap privacy
     * list uses the same URL.
     */
    private fun handleUserAgreement() {
        startActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", policy.getServiceRule())
        )
    }

    private fun handlePrivacyAgreement() {
        startActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", policy.getPrivacyPolicy())
        )

    }

    /**
     * 拉起一键登录
     */
    private fun toQuickLogin() {

        // The auth page is configured and shown only when the prelogin cache is valid; otherwise
        // this method returns without doing anything.
        if (JVerificationInterface.isValidePreloginCache(this)) {
            //自定义授权 View
            val uiConfig = JVerifyUIConfig.Builder().run {
                //授权页 背景图
                setAuthBGImgPath("layer_quick_background")
                setStatusBarHidden(false)
                setStatusBarTransparent(true)
                //隐藏导航栏
                setNavHidden(true)
                //授权页 应用logo设置
                setLogoHidden(true)


                //授权页手机号码
                setNumberColor(Color.WHITE)
                // Vertical offsets grow from 120 to 172 to 226, so the number, the slogan and the
                // button, which is 56 high, stack from top to bottom.
                setNumberSize(32)
                setNumFieldOffsetY(120)


                //授权页 slogan设置
                setSloganTextColor(Color.WHITE)
                setSloganTextSize(16)
                setSloganOffsetY(172)


                //授权页 一键登录按钮设置
                setLogBtnText("本机号码一键登录")
                setLogBtnTextSize(18)
                setLogBtnTextColor(Color.WHITE)
                setLogBtnImgPath("quick_login_btn_bg")
                setLogBtnHeight(56)
                setLogBtnOffsetY(226)


                //授权页 隐私条款设置
                enableHintToast(true, null)
                enablePrivacyCheckDialog(true)
                setPrivacyText("我已阅读并同意", "并使用本机号码登录")
                setPrivacyTextSize(14)
                setAppPrivacyColor(
                    Color.parseColor("#6A7688"),
                    Color.parseColor("#039DFF")
                )
                setCheckedImgPath("ic_login_check")
                setUncheckedImgPath("quick_login_uncheck")
                setPrivacyTextCenterGravity(true)
                setPrivacyCheckboxSize(18)
                setPrivacyMarginB(20)
                setPrivacyMarginL(16)
                setPrivacyMarginR(16)
                setPrivacyWithBookTitleMark(true)
                setPrivacyCheckboxInCenter(false)
                // The third PrivacyBean argument is the joining text: the first entry has none,
                // and "和" comes before the second.
                setPrivacyNameAndUrlBeanList(
                    arrayListOf(
                        PrivacyBean("用户协议", policy.getServiceRule(), ""),
                        PrivacyBean(
                            "隐私政策", policy.getPrivacyPolicy(), "和"
                        )
                    )
                )
                setPrivacyNavColor(Color.WHITE)
                setPrivacyNavTitleTextColor(Color.BLACK)
                setPrivacyStatusBarDarkMode(true);//隐私页状态栏深色模式设置(图标颜色)
                setPrivacyStatusBarColorWithNav(true);//隐私页状态栏跟随导航栏
                setPrivacyNavReturnBtnPath("ic_back")//隐私页返回按钮图片
                setPrivacyCheckDialogBackgroundImgPath("dialog_round_white_bg");//隐私确认弹窗背景

                setPrivacyCheckDialogContentTextSize(16)//隐私确认弹窗内容字号
                setPrivacyCheckDialogTitleTextSize(20)//隐私确认弹窗标题字号

            }

            // The header text sits centred, 300 dp from the top through dp2px, below the one-tap
            // button, and gives a way back to the password form.
            val header = TextView(this).apply {
                text = "账号密码登录"
                textSize = 14f

                // ARGB value CC over white: white text at about 80 percent opacity.
                setTextColor(Color.parseColor("#CCFFFFFF"))
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    setMargins(0, QMUIDisplayHelper.dp2px(this@LoginActivity, 300), 0, 0)
                }
            }

            // The true flag closes the auth page when the header is tapped, and the listener hides
            // the loading tip that the one-tap click left showing.
            uiConfig.addCustomView(header, true) { _, _ ->
                hideTipLoading()
            }


            JVerificationInterface.setCustomUIWithConfig(uiConfig.build())
            val settings = LoginSettings()
            // 设置为 false，登录后不自动关闭授权页
            settings.isAutoFinish = false
            // loginAuth is given 10000 as its timeout.
            settings.timeout = 10000
            settings.authPageEventListener = object : AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String?) {

                }
            }


            // Code 6000 passes the token to loginQuick and leaves the loading tip to
            // requestLoading. Code 6002 only hides the tip. Any other code shows the mapped
            // message, falling back to the token string and then to an empty string.
            JVerificationInterface.loginAuth(this, settings) { code, token, operator, jiguangBaseResp ->
                if (6000 == code) {
                    model.loginQuick(token ?: "")
                } else if (6002 == code) {
                    hideTipLoading()
                } else {
                    hideTipLoading()
                    val tips = Constants.QUICK_LOGIN_RESULT_CODE[code] ?: token ?: ""
                    showTips(tips, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                }
                Logs.i("LoginActivity---loginAuth----onResult: " + code + " \n " + token + " \n " + operator + " \n " + jiguangBaseResp?.toJson())
            }

        }


    }

    /**
     * Only on API 30 and above does resume seek to the saved position and restart; below that,
     * onResume and onPause leave the video alone.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
            binding.videoView.seekTo(currentSeek)
            binding.videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
            // The position is read before pausing, so a pause at, say, 12000 ms resumes at 12000
            // ms.
            currentSeek=binding.videoView.currentPosition
            binding.videoView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            // suspend releases the VideoView's player resources, and only runs on API 30 and
            // above.
            binding.videoView.suspend()
        }
    }

    }
