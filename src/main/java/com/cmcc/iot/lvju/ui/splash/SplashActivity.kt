/*
 * Runs the startup gate: the privacy-consent step, the update prompt and the choice of first
 * screen. onCreate registers the observers, then starts two requests side by side: app info from
 * SplashModel and the auth key from ConfigApiModel. The app info result leads to the privacy
 * dialog, then to the update check, then to an upgrade dialog chosen by upgradeMode, and finally
 * to isJumpToWelcome. Navigation waits on the shared fromKeyReady flag; if the key is not ready
 * yet, pendingJump records the intent and the fromKey observer resumes it. A trip to the app
 * market sets jumpedToMarket, which onResume uses together with tempUpgradeMode and lastModifyDes
 * to continue or to show the prompt again.
 */
package com.cmcc.iot.lvju.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.databinding.ActivitySplashBinding
import com.cmcc.iot.lvju.entity.AppConfig
import com.cmcc.iot.lvju.entity.CheckAppStatus
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.util.AppMarketHelper
import com.cmcc.iot.lvju.util.PrivacyPolicy
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.widgets.FirstPrivacyDialog
import com.pritania.module.iotui.updateutils.UpdateUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import java.lang.ref.WeakReference

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppBaseActivity() {
    /**
     * Assigned in onCreate before anything reads it.
     */
    private lateinit var binding: ActivitySplashBinding
    /**
     * Two separate view models serve the two request chains: SplashModel handles app info, update
     * and token validation, and ConfigApiModel handles the auth key.
     */
    private val model by viewModels<SplashModel>()
    private val basemodel by viewModels<ConfigApiModel>()
    /**
     * References to open dialogs are kept so that showing a new one first dismisses the old one
     * and only one of each kind is on screen.
     */
    private var errorDialog: QMUIDialog? = null
    private var upgradeDialog: QMUIDialog? = null

    /**  判断是否跳转过应用市场：
     *   upgradeMode=1(建议更新) 时，点击"确定"→跳转市场→resume后进原流程
     *   upgradeMode=2(强制更新) 时，点击"确定"→跳转市场→resume后重新弹出更新提示 */
    private var jumpedToMarket = false
    /**
     * The last upgradeMode shown; onResume and the download callback read it to decide between
     * continuing and finishing.
     */
    private var tempUpgradeMode = 0
    /**
     * The update package path from the update check; it is handed to the in-app downloader when no
     * market opens.
     */
    private var filePath: String? = null
    /**
     * Kept so the forced-update prompt can be shown again with the same text after returning from
     * the market.
     */
    private var lastModifyDes: String = ""
    /**
     * The gate for every navigation; it is set by the stored config check, by a fromKey result and
     * by a fromKey error.
     */
    private var fromKeyReady = false
    /**
     * True when navigation was requested before the auth key was ready.
     */
    private var pendingJump = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Observers are registered before either request starts.
        initObserve()
        // Seeded from stored config, so an existing valid config lets navigation go ahead while
        // getFromKey still refreshes.
        fromKeyReady = ConfigApiModel.hasValidHttpConfig()
        model.queryAppInfo()              // 业务入口 A：查询隐私政策
        basemodel.getFromKey()     // 业务入口 B：获取鉴权信息
    }

    override fun onSessionExpiredEvent() {
        // Splash 页面：消费事件即可，不弹框
        SessionEvents.consume()
    }

    /**
     * By default, Retry repeats the app info query; the auth key error path supplies its own retry
     * instead.
     */
    private fun showError(error: String, retry: () -> Unit = { model.queryAppInfo() }) {
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
            errorDialog = null
        }
        errorDialog = QMUIDialog.MessageDialogBuilder(this)
            .setMessage(error)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("重试") { dialog, _ ->
                dialog.dismiss()
                retry()
            }
            .addAction("退出") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    private fun initObserve() {
        model.appConfig.safeObserve(this) {
            showPrivacyDialog(it)
        }
        model.errorNote.safeObserve(this) {
            showError(it)
        }
        model.checkApp.safeObserve(this) {
            // A non-empty filePath means an update package exists; it is stored before the dialog
            // so startUpgrade can use it.
            if (!TextUtils.isEmpty(it.filePath)) {
                filePath = it.filePath
                showTipDialog(it.upgradeMode, it.modifyDes ?: "")
            } else {
                // 无更新包 → 进原流程
                isJumpToWelcome()
            }
        }

        model.validateToken.safeObserve(this) {
            // Skips the result if the activity is already finishing, so the next screen is not
            // started twice.
            if (isFinishing) return@safeObserve
            // 校验结果 → 跳转首页或登录
            if (it) startActivity(Intent(this, MainActivity::class.java))
            else startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // 鉴权信息获取成功 → 标记就绪，如果之前被拦截则补跳
        basemodel.fromKey.safeObserve(this) {
            // A fromKey result releases the gate and replays a navigation that arrived too early.
            fromKeyReady = true
            if (pendingJump) isJumpToWelcome()
        }
        basemodel.errorNote.safeObserve(this) {
            // 鉴权获取失败 → 标记未就绪，弹框重试
            fromKeyReady = false
            showError(it) { basemodel.getFromKey() }
        }
    }

    /** 根据 upgradeMode 生成更新提示弹窗 */
    private fun showTipDialog(upgradeMode: Int, modifyDes: String) {
        // Both values are saved before the dialog so onResume can rebuild the prompt after a
        // market visit.
        tempUpgradeMode = upgradeMode
        lastModifyDes = modifyDes
        if (upgradeDialog?.isShowing == true) {
            upgradeDialog?.dismiss()
            upgradeDialog = null
        }
        when (upgradeMode) {
            0 -> {
                // 不更新：直接进原流程
                isJumpToWelcome()
                return
            }

            1 -> {
                upgradeDialog = QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("版本更新")
                    .setMessage(modifyDes)
                    .addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                        isJumpToWelcome()        // upgradeMode=1 点取消 → 进下一步
                    }
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        startUpgrade()
                    }
                    .show()
                // Cancelable is turned off after show, so the back key cannot close the prompt
                // without a choice.
                upgradeDialog?.setCancelable(false)
            }

            2 -> {
                upgradeDialog = QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("版本更新")
                    .setMessage(modifyDes)
                    .addAction("退出") { dialog, _ ->
                        dialog.dismiss()
                        finish()                 // upgradeMode=2 强制更新 点退出 → 退出应用
                    }
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        startUpgrade()
                    }
                    .show()
                upgradeDialog?.setCancelable(false)
            }
        }
    }

    /** 发起升级：优先引导到合作市场，合作市场不可用时降级为 App 内下载 */
    private fun startUpgrade() {
        // If a market opens, nothing else happens here; control comes back through onResume with
        // jumpedToMarket set.
        if (AppMarketHelper.tryOpen(this)) {
            // 合作市场可用 → 跳转成功，返回后在 onResume() 中处理
            jumpedToMarket = true
            return
        }
        // 合作市场不可用 → 降级为 App 内下载安装
        val updateUtil = UpdateUtil(MyDownloadCallBack(this))
        updateUtil.showDownloadNofi(App.context, this, App.PROVIDER_AUTH, filePath)
    }

    /** 从应用市场返回，resume() 时：upgradeMode=1 → 进原流程；upgradeMode=2 → 重新弹出更新提示 */
    override fun onResume() {
        super.onResume()
        // The flag is reset first, so later resumes do not repeat the action.
        if (jumpedToMarket) {
            jumpedToMarket = false
            when (tempUpgradeMode) {
                1 -> isJumpToWelcome()  // upgradeMode=1 → 进原流程
                // Example: in forced mode 2 the user returns from the market without updating, so
                // the same dialog opens again; the only ways out are Exit or updating.
                2 -> showTipDialog(2, lastModifyDes)  // upgradeMode=2 → 重新弹出强制更新提示
            }
        }
    }

    private fun showPrivacyDialog(appConfig: AppConfig) {
        // 强制使用网络地址
        appConfig.userAgreementUrl = "https://docs.example:20083/h5/privacypolicyv2/terms-of-service.html"
        appConfig.privacyCompleteUrl = "https://docs.example:20083/h5/privacypolicyv2/privacy-policy.html"
        appConfig.collectPersonalInformationListsUrl = "https://docs.example:20083/h5/privacypolicyv2/personal-information-collection.html"
        appConfig.sharePersonalInformationListsUrl = "https://docs.example:20083/h5/privacypolicyv2/third-party-sdk-directory.html"
        val privacyUrl = appConfig.privacyCompleteUrl
        val summaryUrl = appConfig.privacyDigest
        val serviceUrl = appConfig.userAgreementUrl
        val copywrite = appConfig.copywriting
        // 保存政策文档配置
        storeGlobal("policy_config", toJson(appConfig), "policy")

        val privacyPolicy = PrivacyPolicy()
        // Null links are passed as empty strings; the helper decides from the privacy and service
        // links whether consent must be asked for.
        if (privacyPolicy.isShowPrivacyPolicy(privacyUrl ?: "", serviceUrl ?: "")) {
            val dialog =
                FirstPrivacyDialog(this, true, object : FirstPrivacyDialog.OnAgreeListener {
                    override fun agree() {
                        // 保存已同意的协议文档链接
                        privacyPolicy.savePrivacyPolicy(privacyUrl ?: "")
                        privacyPolicy.saveServiceRule(serviceUrl ?: "")

                        // 同意后查询更新
                        model.checkAppStatus()
                    }

                    override fun disagree() {
                        finish()
                    }

                    override fun clickService() {
                        startActivity(
                            Intent(this@SplashActivity, WebViewActivity::class.java).putExtra(
                                "url",
                                serviceUrl
                            )
                        )
                    }

                    override fun clickPrivacy() {
                        startActivity(
                            Intent(this@SplashActivity, WebViewActivity::class.java).putExtra(
                                "url",
                                privacyUrl
                            )
                        )
                    }

                    override fun clickPrivacySummary() {
                        startActivity(
                            Intent(this@SplashActivity, WebViewActivity::class.java).putExtra(
                                "url",
                                summaryUrl
                            )
                        )
                    }
                })
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
            // The tips text is set after show.
            dialog.setTips(copywrite)
        } else {
            // 不需要弹隐私框 → 查询更新
            model.checkAppStatus()
        }


        /** 查询静态资源 */
        model.getAppStaticUrl()
    }

    /**
     * This is the single exit toward the next screen. It is reached when there is no update, on
     * Cancel in mode 1, after a market return in mode 1, on a download error in mode 1, and from
     * the fromKey replay.
     */
    private fun isJumpToWelcome() {
        // 鉴权信息未就绪 → 暂存跳转意图，等 fromKey 回调后补跳
        if (!fromKeyReady) {
            pendingJump = true
            return
        }
        pendingJump = false
        // A token only leads to a server check; the validateToken observer picks MainActivity or
        // LoginActivity.
        if (!TextUtils.isEmpty(App.TOKEN)) {
            // token 存在 → 发起服务端校验，等接口结果再决定跳哪
            model.validateToken()
        } else {
            // 无 token → 直接跳登录
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Receives results from UpdateUtil's in-app download and acts on the activity only if it still
     * exists.
     */
    class MyDownloadCallBack(activity: SplashActivity) : UpdateUtil.DownloadCallBack {
        @JvmField
        val weakReference: WeakReference<SplashActivity> = WeakReference(activity)

        override fun downloadError() {
            val activity = weakReference.get()
            if (activity != null) {
                // 下载失败：建议更新时进原流程，否则退出
                if (activity.tempUpgradeMode == 1) {
                    activity.isJumpToWelcome()
                } else {
                    activity.finish()
                }
            }
        }

        override fun downloadSucess() {
            val activity = weakReference.get() ?: return
            // The install dialog cannot be dismissed. Install looks for update.apk in the external
            // cache directory and does nothing if that file is missing.
            QMUIDialog.MessageDialogBuilder(activity).setMessage("下载完成，点击安装")
                .addAction("安装") { _, _ ->
                    val file = File(activity?.externalCacheDir, "update.apk")
                    if (file.exists()) {
                        UpdateUtil.update(activity, App.PROVIDER_AUTH, file.path)
                    }
                }.setCancelable(false).setCanceledOnTouchOutside(false).show()
        }
    }
}
