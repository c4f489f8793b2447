/*
 * Shows the outcome of an after-sale booking, choosing the failure state or the success state from
 * the Intent extras. The failure state is built from the request, and the success state from the
 * response. In the failure state, the retry button resends the stored request through FaultModel.
 * The observer switches the page to success when the reply code is 1 or more. Back press and the
 * top-bar back button both return to AfterSaleActivity with FLAG_ACTIVITY_CLEAR_TOP and close this
 * page.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.bean.FaultRes
import com.cmcc.iot.lvju.databinding.ActivitySubsuccessBinding
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.safeObserve
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 售后提交成功或失败页面
 */
@Suppress("DEPRECATION")
class SubSuccessActivity : AppBaseActivity(), View.OnClickListener {


    private lateinit var binding: ActivitySubsuccessBinding
    private var error: String? = null
    private val modelFault: FaultModel by viewModels()
    /**
     * Both defaults are replaced in initView, and getSerializableExtra returns null when the extra
     * is absent, so both fields may end up null.
     */
    private var faultReq: FaultReq? = FaultReq()
    private var faultRes: FaultRes?= FaultRes()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubsuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        // 设置边缘到边缘布局
        setupEdgeToEdge()

        // 设置顶部工具栏
        setupTopBar()

        // 初始化视图
        initView()
        initObserver()
        // Replaces the default back behaviour, so back always goes to AfterSaleActivity instead of
        // just popping this page.
        onBackPressedDispatcher.addCallback(this) {
            val intent = Intent(this@SubSuccessActivity, AfterSaleActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    private fun setupEdgeToEdge() {
        // 处理系统窗口插入
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root gets no top padding; the top bar takes the status-bar height instead, so
            // its background extends under the status bar.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.ssTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    private fun setupTopBar() {
        // 设置工具栏
        binding.topbar.addLeftBackImageButton()
            .setOnClickListener {
                val intent = Intent(this, AfterSaleActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        binding.topbar.setTitle("下单完成")
    }
    private fun initObserver() {
        modelFault.faultRes.safeObserve(this) {
            hideTipLoading()
            if (it != null) {
                // A negative code changes the message; a successful retry (code >= 1) shows the
                // booking it made in the success state. Code 0 just hides the loading tip.
                if (it.code < 0) {
                    binding.tvMsg.text = it.msg
                } else if (it.code >= 1) {
                    faultRes = it.data
                    showSuccessState()
                }
            }
        }
    }
    private fun initView() {
        // API 33 adds the type-checked overload; older releases use the deprecated untyped call,
        // which is why the class suppresses deprecation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            faultReq = intent.getSerializableExtra("FaultReq", FaultReq::class.java)
        } else {
            faultReq = intent.getSerializableExtra("FaultReq") as FaultReq?
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            faultRes = intent.getSerializableExtra("FaultRes", FaultRes::class.java)
        } else {
            faultRes = intent.getSerializableExtra("FaultRes") as FaultRes?
        }
        // 根据Intent参数确定UI状态
        if (intent.hasExtra("error")) {
            error = intent.getStringExtra("error")
            showFailureState()
        } else if (intent.hasExtra("FaultRes")) {
            showSuccessState()
        }

        // 设置点击监听器
        binding.btnSuccessSub.setOnClickListener(this)
        binding.btnResub.setOnClickListener(this)
        binding.btnBackSub.setOnClickListener(this)
    }

    private fun showFailureState() {
        binding.iconIstrue.setImageResource(R.drawable.shibai_red)
        binding.tvIstrue.text = "提交失败"
        binding.tvMsg.text = error
        binding.storeName.text = faultReq?.store_name
        binding.storeTime.text = faultReq?.appoint_time + " " + faultReq?.schedule
        binding.btnSuccessSub.visibility = View.GONE
        binding.btnResub.visibility = View.VISIBLE
        binding.btnBackSub.visibility = View.VISIBLE
    }

    private fun showSuccessState() {
        binding.iconIstrue.setImageResource(R.drawable.chenggong_green)
        binding.tvIstrue.text = "提交成功"
        binding.tvMsg.text = ""

        binding.storeName.text = faultReq?.store_name
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val inputDate = faultRes?.appoint_time?:""
        // With a ParsePosition, parse returns null on failure instead of throwing. Reformatting
        // with the same pattern drops anything after the date, such as a trailing time. An
        // unparsable value is shown as it came.
        val date = dateFormat.parse(inputDate, ParsePosition(0))
        val outputDate = if (date != null) SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date) else inputDate
        binding.storeTime.text = outputDate + " " + faultRes?.schedule
        binding.btnSuccessSub.visibility = View.VISIBLE
        binding.btnResub.visibility = View.GONE
        binding.btnBackSub.visibility = View.GONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_success_sub -> navigateToServiceRecord()
            R.id.btn_resub -> {
                showTipLoading()
                // The result arrives in initObserver, which hides the loading tip and either
                // updates the message or switches to the success state.
                faultReq?.let { modelFault.addFault(it) }
            }
            // Unlike back press, this only closes the page and does not restart AfterSaleActivity.
            R.id.btn_back_sub -> finish()
        }
    }

    private fun navigateToServiceRecord() {
        // This page stays on the back stack beneath ServiceRecordActivity. The "isSuccess" flag
        // tells the record page that it was opened after a successful booking.
        startActivity(
            Intent(this, ServiceRecordActivity::class.java)
                .putExtra("isSuccess", true)
        )
    }


}
