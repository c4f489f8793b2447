/*
 * Lets the user rate a repair work order passed in through the launching intent, or shows an
 * existing rating read-only. onCreate inflates the binding, sets up insets and the top bar, then
 * initView reads the ServiceRecord. If evaluate_state is 1, initView asks EvaluateModel for the
 * stored rating; otherwise it shows the input form. Observers on model.evaluate and
 * model.addevaluate hide the loading tip and then either render the read-only state or finish with
 * the result. The reviewed flag is shared by the top-bar back button and the system back callback,
 * which both return RESULT_OK with it as "isok".
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.Evaluate
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.databinding.ActivityEvaluateBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.ui.aftersale.model.EvaluateModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast
import com.google.gson.Gson

@SuppressLint("SetTextI18n")
class EvaluateActivity :
    AppBaseActivity() {

    private lateinit var binding: ActivityEvaluateBinding
    /**
     * Filled once by getServiceRecord; if it is still null, initView finishes the activity before
     * any other view setup.
     */
    private var serviceRecord: ServiceRecord? = null

    /**
     * 标记是否已评价……配合topbar,系统back点击判断 Activity.RESULT
     */
    private var reviewed: Boolean = false
    /**
     * Scoped to this activity through viewModels, so both observers and both requests use the same
     * model instance.
     */
    private val model: EvaluateModel by viewModels()

    private var ratingText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEvaluateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 基础配置：边到边启用、窗口插入处理、顶栏配置
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()

        // 初始化视图和数据
        initView()
        initObserver()
    }

    /**
     * LiveData 观察
     */
    private fun initObserver() {
        safeObserve(model.evaluate, this) {
            hideTipLoading()
            // Set even when the loaded value is null, so leaving afterwards still reports "isok"
            // as true.
            reviewed = true // 已评价
            if (it != null) showReviewedState(it)
        }

        // A successful submit always reports "isok" true and closes, whatever reviewed holds.
        safeObserve(model.addevaluate, this) {
            hideTipLoading()
            toast("评价提交成功")

            val resultIntent = Intent().apply {
                putExtra("isok", true)
            }
            setResult(RESULT_OK, resultIntent) // 设置结果并返回
            finish()
        }
    }

    /**
     * 处理窗口边到边显示的 Insets 适配
     */
    private fun setupEdgeToEdge() {
        // The root gets side and bottom insets but top 0, because the top bar below takes the
        // status-bar height itself; returning insets unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部和左右 padding 由系统栏动态适配
            view.updatePadding(
                left = systemBars.left,
                top = 0,
                right = systemBars.right,
                bottom = systemBars.bottom
            )

            // 顶栏 padding（避免被状态栏遮挡）
            binding.evaluateTopbar.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = 0
            )
            insets
        }
    }

    /**
     * 设置顶栏（返回 + 标题）
     */
    private fun setupTopBar() {
        // RESULT_OK is returned even when nothing was rated; the caller tells the cases apart only
        // through the "isok" extra.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            val intent = Intent()
            intent.putExtra("isok", reviewed) // 是否已评价
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.topbar.setTitle("评价")
    }

    /**
     * 初始化业务逻辑
     */
    private fun initView() {
        getServiceRecord()
        if (serviceRecord == null) {
            toast("未获取到工单信息")
            finish()
            return
        }
        // A value of 1 means already evaluated; the request is sent only when repair_no is
        // non-null, and the observer hides the loading tip.
        if (serviceRecord != null && serviceRecord!!.evaluate_state == 1) {
            showTipLoading()
            serviceRecord?.repair_no?.let { model.getEvaluateById(it) }
        } else {
            // 未评价 → 显示评价输入界面
            showReviewInputState()
        }

        // 处理系统返回事件
        onBackPressedDispatcher.addCallback(this) {
            val intent = Intent()
            intent.putExtra("isok", reviewed)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 从启动意图中获取 ServiceRecord 数据
     */
    @Suppress("DEPRECATION")
    private fun getServiceRecord() {
        // From API 33 the typed overload is used; older versions cast, and the nullable cast turns
        // a missing extra into null.
        serviceRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "ServiceRecord",
                ServiceRecord::class.java
            )
        } else {
            intent.getSerializableExtra("ServiceRecord") as ServiceRecord?
        }
    }

    /**
     * 显示已评价界面（只读）
     */
    @SuppressLint("SetTextI18n")
    private fun showReviewedState(evaluate: Evaluate) {
        binding.evaluateTv.text = "已评价"
        binding.evirewsTvTs.text = "感谢您的使用"

        binding.btnReviewsSub.visibility = View.GONE
        binding.tvWordCount.visibility = View.GONE
        binding.etReviews.visibility = View.GONE
        binding.tvReviews.visibility = View.VISIBLE
        binding.tvReviews.text = evaluate.comment_content
        binding.llReviews.setBackgroundColor(Color.WHITE)

        // 设置只读评分
        binding.ratingBar.setIsIndicator(true)  // 禁止点击修改
        // A null score shows as zero stars; setIsIndicator above keeps the bar from taking
        // touches.
        binding.ratingBar.rating = evaluate.score?.toFloat() ?: 0f
    }

    /**
     * 显示评价输入界面
     */
    private fun showReviewInputState() {
        binding.evaluateTv.text = "服务已完成"
        binding.evirewsTvTs.text = "请评价一下为您维修的服务吧"

        binding.btnReviewsSub.visibility = View.VISIBLE
        binding.tvWordCount.visibility = View.VISIBLE
        binding.etReviews.visibility = View.VISIBLE
        binding.tvReviews.visibility = View.GONE

        // The count listener is attached only in input state, so the counter never updates in
        // read-only mode.
        setupWordCountListener()
        binding.btnReviewsSub.setOnClickListener {
            submitReview()
        }
    }

    private fun setupWordCountListener() {
        binding.etReviews.addTextChangedListener(reviewTextWatcher)
    }

    /**
     * 评价输入字数监听
     */
    private val reviewTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val currentLength = s?.length ?: 0
            // Shows the raw length against 100, e.g. 37 typed characters display "37/100"; this
            // watcher does not limit input.
            binding.tvWordCount.text = "$currentLength/100"
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * 释放资源，移除监听器
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the add in setupWordCountListener; removing a watcher that was never added,
        // as in read-only state, has no effect.
        binding.etReviews.removeTextChangedListener(reviewTextWatcher)
    }

    /**
     * 提交评价逻辑
     */
    private fun submitReview() {
        val comment = binding.etReviews.text.toString()
        // toInt truncates, so 3.5 stars become 3 and 0.5 becomes 0. A 0 then becomes 5 on the next
        // line, so submitting without rating counts as five stars.
        var ratingCount = binding.ratingBar.rating.toInt()
        if (ratingCount == 0) ratingCount = 5 // 默认五星

        // The user is read from the global store under "user" as a JSON string and parsed with
        // Gson.
        val user = Gson().fromJson(getGlobal("user", "", "user").toString(), User::class.java)

        // Arguments are positional. The store number and repair number come from the service
        // record and may be null.
        val e = Evaluate(
            comment,
            null,
            null,
            ratingCount,
            serviceRecord?.checkStore_msg?.store_no,
            user.headImageUrl,
            null,
            user.nickName,
            serviceRecord?.repair_no,
        )
        // The addevaluate observer hides this tip once the submit result arrives.
        showTipLoading()
        model.addEvaluate(e)
    }
}
