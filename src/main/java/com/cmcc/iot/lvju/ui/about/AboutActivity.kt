/*
 * Runs the about screen, which shows the app name with its version and build time, plus rows that
 * open policy pages in WebViewActivity, a browser page, the phone dialer or an upgrade check.
 * onCreate inflates the binding, applies system-bar insets, routes every row's click to onClick,
 * then observes SplashModel.checkApp and starts a status check. The latest result is stored in
 * checkApp. The upgrade row reads that stored result and shows a dialog chosen by upgradeMode.
 * Confirming the dialog calls startUpgrade, which prefers the app market and falls back to an
 * UpdateUtil download.
 */
package com.cmcc.iot.lvju.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.SettingAboutActivityBinding
import com.cmcc.iot.lvju.entity.AppConfig
import com.cmcc.iot.lvju.entity.CheckAppStatus
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.splash.SplashModel
import com.cmcc.iot.lvju.util.AppMarketHelper
import com.cmcc.iot.lvju.util.PrivacyPolicy
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast
import com.pritania.module.iotui.updateutils.UpdateUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

// 关于炙聚
class AboutActivity : AppBaseActivity(), View.OnClickListener {
    /**
     * Its checkApp LiveData is observed in initData, and checkAppStatus starts the request.
     */
    private val model: SplashModel by viewModels()// 检测更新
    private lateinit var binding: SettingAboutActivityBinding
    /**
     * Last status received from the model. It stays null until the first observer callback, and
     * checkAppUpgrade treats null as no update.
     */
    private var checkApp: CheckAppStatus? = null
    // 隐私政策的配置
    private val policy: PrivacyPolicy by lazy {
        PrivacyPolicy()
    }
    /**
     * Any exception from startActivity, such as no app handling the VIEW intent, becomes a toast
     * instead of a crash.
     */
    private fun openUrlInBrowser(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            toast("无法打开网页")
        }
    }
    override fun onClick(view: View) {
        // Each clickable row is matched by its binding view id. Ids not listed fall to the empty
        // else branch.
        when (view.id) {
            binding.aboutCheckUpgrade.id -> {
                checkAppUpgrade()
            }
            binding.rlIcp.id -> {
                openUrlInBrowser("https://beian.miit.gov.cn")
            }
            binding.rlUserTerms.id -> {
                startActivity(Intent(this,WebViewActivity::class.java).putExtra("url",policy.getServiceRule()))
            }
            binding.rlUserPrivacy.id -> {
                startActivity(Intent(this,WebViewActivity::class.java).putExtra("url",policy.getPrivacyPolicy()))
            }
            binding.rlPersonalCollect.id -> {
                // The URL comes from cached JSON stored as a global under "policy_config". If that
                // entry is missing or does not parse, cache is null and WebViewActivity receives
                // an empty url.
                val cache =
                    getGlobal("policy_config", "", "policy")?.toString()
                        ?.parseJson<AppConfig>()
                startActivity(Intent(this,WebViewActivity::class.java).putExtra("url",cache?.collectPersonalInformationListsUrl ?: ""))
            }
            binding.rlThirdSdk.id -> {
                val cache =
                    getGlobal("policy_config", "", "policy")?.toString()
                        ?.parseJson<AppConfig>()
                // Reads the same cached config as the previous row but uses its share-list field,
                // with the same empty-url fallback.
                startActivity(Intent(this,WebViewActivity::class.java).putExtra("url",cache?.sharePersonalInformationListsUrl ?: ""))
            }
            binding.rlCustomerPhone.id -> {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call itself.
                val telb: Uri = "tel://4000000000".toUri()
                val  intent: Intent = Intent(Intent.ACTION_DIAL,telb)
                startActivity(intent)
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the insets listener and the click wiring, since both read
        // its views.
        binding = SettingAboutActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        enableEdgeToEdge()
        // The root takes the left, right and bottom system-bar insets, while the top inset is
        // applied to the top bar container. This keeps only the top bar pushed below the status
        // bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top,0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle(R.string.about_us)
        // Produces text of the form "<app name> v<APP_VERSION>".
        binding.settingAboutVersion.text = "${getString(R.string.app_name)} v${App.APP_VERSION}"
        binding.tvNowVersion.text = "${App.APP_BuildTime}"
        initClickListener()
        initData()
    }

    private fun initClickListener() {
        binding.aboutCheckUpgrade.setOnClickListener(this)
        binding.rlIcp.setOnClickListener(this)
        binding.rlUserTerms.setOnClickListener(this)
        binding.rlUserPrivacy.setOnClickListener(this)
        binding.rlPersonalCollect.setOnClickListener(this)
        binding.rlThirdSdk.setOnClickListener(this)
        binding.rlCustomerPhone.setOnClickListener(this)
    }
    private fun initData() {
        // Each emitted status replaces checkApp. settingAboutBtn is shown only for upgradeMode 1
        // or 2 and hidden for 0 or any other value.
        model.checkApp.safeObserve(this) {
            checkApp = it
            val needUpgrade = it.upgradeMode == 1 || it.upgradeMode == 2
            binding.settingAboutBtn.visibility = if (needUpgrade) View.VISIBLE else View.GONE
        }
        // The check is started after the observer is registered, so its result updates checkApp
        // and the badge.
        model.checkAppStatus(false)
    }
    /**
     * Mode 0 toasts, mode 1 offers cancel, and mode 2 offers exit, which finishes only this
     * activity. Any other mode shows nothing. setCancelable(false) is applied to the shown dialog,
     * so back presses or outside taps do not close it.
     */
    private fun showTipDialog(upgradeMode: Int, modifyDes: String, filePath: String) {
        when (upgradeMode) {
            0 -> {//  0:已是最新版本 1:建议手动更新 2:强制
                toast("已是最新版本")
            }
            1 -> {
                QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("版本更新")
                    .setMessage(modifyDes)
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction("确定") { dialog, index ->
                        dialog.dismiss()
                        startUpgrade(filePath)
                    }
                    .show()
                    .setCancelable(false)

            }
            2 -> {
                QMUIDialog.MessageDialogBuilder(this@AboutActivity)
                    .setTitle("版本更新")
                    .setMessage(modifyDes)
                    .addAction("退出") { dialog, index ->
                        dialog.dismiss()
                        finish()
                    }
                    .addAction("确定") { dialog, index ->
                        dialog.dismiss()
                        startUpgrade(filePath)
                    }
                    .show()
                    .setCancelable(false)
            }
        }
    }

    /**
     * 应用商店升级 / App 内 UpdateUtil 升级。
     * 能打开应用商店则跳转商店，否则 UpdateUtil 兜底。
     */
    private fun startUpgrade(filePath: String) {
        // When tryOpen returns true the market handles the upgrade and filePath goes unused.
        if (AppMarketHelper.tryOpen(this)) return
        val callBackListener = object : UpdateUtil.DownloadCallBack {
            override fun downloadSucess() {}
            override fun downloadError() {}
        }
        // filePath is handed to UpdateUtil together with the application context and the provider
        // authority from App.
        val updateUtil = UpdateUtil(callBackListener)
        updateUtil.showDownloadNofi(App.context, this@AboutActivity,
            App.PROVIDER_AUTH, filePath)
    }
    private fun checkAppUpgrade() {
        // Whether an upgrade is offered depends on a non-empty filePath, not on upgradeMode. For
        // example, mode 0 with a path still reaches showTipDialog, which then toasts. A null
        // checkApp gives a null path and takes the else branch.
        if (!TextUtils.isEmpty(checkApp?.filePath)) {
            showTipDialog(checkApp?.upgradeMode ?: 0, checkApp?.modifyDes ?: "", checkApp?.filePath ?: "")
        } else {
            toast("已是最新版本")
        }
    }
}
