/*
 * Shows one after-sale work order and lets the user act on it. The record passed in the Intent
 * only supplies the repair number. The full record is fetched through FaultModel and rendered when
 * the serviceRecord LiveData delivers it. The order's flow_node decides which action buttons are
 * visible. Cancel, delete and confirm-arrival all go through updateFault. Whenever model.msg
 * delivers a value, the activity calls getAllFault again, so the screen reloads after each change.
 * Results from the evaluation screen come back through activityLauncher and only change
 * evaluate_state locally.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MediaListAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.databinding.ActivityWorkOrderDetailsBinding
import com.cmcc.iot.lvju.dialog.AlertsDialog
import com.cmcc.iot.lvju.dialog.MapChooseDialog
import com.cmcc.iot.lvju.dialog.WheelPickerDialog
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.isListJson
import com.cmcc.iot.lvju.util.jsonListToSplitStr
import com.cmcc.iot.lvju.util.QrCodeUtils
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Acts as the single click listener for every button registered in setupClickListeners; onClick
 * dispatches on the view id.
 */
class WorkOrderDetailsActivity : AppBaseActivity(), View.OnClickListener {
    private val model by viewModels<FaultModel>()
    private lateinit var binding: ActivityWorkOrderDetailsBinding
    /**
     * Stays null until the first fetch returns a non-empty list, because initView keeps the
     * Intent's record in a local variable. Until then, handlers that read this field see null;
     * callServicePhone, for example, shows its no-phone toast.
     */
    private var serviceRecord: ServiceRecord? = null
    /**
     * Comes from the Intent's record and drives reloads, delete and confirm-arrival; cancel reads
     * serviceRecord.repair_no instead.
     */
    private var repair_no: String? = null
    /**
     * Assigned in createMediaList before setupRecyclerView builds the adapter, and read again by
     * navigateToPreview.
     */
    private lateinit var list: ArrayList<MomentMedia>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        // The binding must exist before these run, because the inset listener, top bar and click
        // listeners all reach views through it.
        setupEdgeToEdge()
        setupTopBar()
        initView()
        initObserver()


    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity is started.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // 获取成功返回的Intent数据
            val data: Intent? = result.data
            // 处理返回的数据
            if (data?.getBooleanExtra("isok", false) == true) {
                // Marks the order as evaluated only when the result is RESULT_OK and the "isok"
                // extra is true, then recomputes the buttons without fetching again.
                serviceRecord?.evaluate_state=1
                updateUIByStatus()
            }
        }
    }

    private fun initObserver() {
        model.msg.safeObserve(this) {
            hideTipLoading()
            // Any message from the model triggers a fresh fetch, so the status and buttons reflect
            // the server after updateFault.
            getAllFault()
        }
        model.serviceRecord.safeObserve(this) {
            hideTipLoading()
            // A null value is ignored; an empty list means there is no order to show, so the
            // screen closes.
            it?.let {
                if (it.size > 0) {
                    // Only the first element of the returned list is used.
                    serviceRecord = it[0]
                    bindServiceRecordData()
                    createMediaList()
                    setupRecyclerView()
                } else {
                    finish()
                }
            }
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left off the root and applied to wodTopbar instead, so the header
            // background draws behind the status bar while its content sits below it.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.wodTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("工单详情")
    }

    private fun initView() {
        val serviceRecord = getServiceRecord()
        // Without a record in the Intent there is no repair number to fetch with, so the screen
        // toasts and closes before any click listener is set.
        if (serviceRecord == null) {
            toast("未获取到工单信息")
            finish()
            return
        }
        setupClickListeners()
        repair_no = serviceRecord.repair_no
        getAllFault()
    }

    private fun getAllFault() {
        this.showTipLoading()
        repair_no?.let { model.getAllFault("", it) }
    }


    private fun getServiceRecord(): ServiceRecord? {
        // On API 33 and above the typed overload is used; older versions fall back to the untyped
        // call plus a cast.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ServiceRecord", ServiceRecord::class.java)
        } else {
            intent.getSerializableExtra("ServiceRecord") as ServiceRecord?
        }
    }

    private fun bindServiceRecordData() {
        // 生成二维码：使用 repair_no 作为内容
        serviceRecord?.repair_no?.let { content ->
            QrCodeUtils.createQrBitmap(content)?.let { bitmap ->
                binding.ivQr.setImageBitmap(bitmap)
            }
        }

        binding.tvUserName.text = serviceRecord?.user_name
        binding.tvUserPhone.text = serviceRecord?.user_phone
        binding.reserveTime.text = formatReserveTime(serviceRecord?.appoint_time,serviceRecord?.schedule)
        binding.tvOrderId.text = serviceRecord?.repair_no
        binding.tvSelectedCar.text = serviceRecord?.car_type
        binding.tvSelectedModel.text = serviceRecord?.car_name
        binding.tvFaultDesc.text = serviceRecord?.fault_desc
        val problemType=serviceRecord?.problem_type
        // A null problem_type counts as a list here, so the text ends up null either way. A
        // non-list value is shown as the raw string.
        val listJson = problemType?.let { it.isListJson() } ?: true
        if (listJson) {
            binding.tvFaultType.text = problemType?.let { it.jsonListToSplitStr() }
        }else{
            binding.tvFaultType.text = problemType
        }
        val store=serviceRecord?.checkStore_msg
        binding.tvServiceShop.text = store?.store_name
        binding.tvShopAddress.text = store?.brand_store_adress
        binding.tvShopWeek.text = store?.business_days
        binding.tvShopHours.text = store?.business_hours
        // Runs last so the status views and buttons match the record that was just bound.
        updateUIByStatus()
    }

    private fun setupClickListeners() {
        binding.ivPhone.setOnClickListener(this)
        binding.ivDaohang.setOnClickListener(this)
        binding.tvOrderCopy.setOnClickListener(this)
        binding.btnCancelOrder.setOnClickListener(this)
        binding.btnRepairOrder.setOnClickListener(this)
        binding.btnReviews.setOnClickListener(this)
        binding.btnDeleteOrder.setOnClickListener(this)
        binding.btnContactReviews.setOnClickListener(this)
        binding.btnOverOrder.setOnClickListener(this)
    }

    /**
     * Parses media_url as a JSON array of MomentMedia and prefixes each url with App.HTTP_FILE and
     * "/", so a url of "a.jpg" becomes HTTP_FILE + "/a.jpg". A null result gives an empty list.
     */
    private fun createMediaList() {
        val type = object : TypeToken<ArrayList<MomentMedia?>?>() {}.type
        try {
            list = Gson().fromJson(serviceRecord?.media_url, type) ?: arrayListOf()
            list.forEach {
                it.url =App.HTTP_FILE+"/"+ it.url
            }
        } catch (e: Exception) {
            // Any parse or prefixing error replaces the whole list with an empty one.
            list = arrayListOf()
        }
    }

    private fun setupRecyclerView() {
        val mediaAdapter = MediaListAdapter(list) { position ->
            navigateToPreview(position)
        }

        binding.recyclerview.adapter = mediaAdapter
        binding.recyclerview.layoutManager = CustomGridLayoutManager(this, 3)
        calculateRecyclerViewHeight()
    }

    private fun calculateRecyclerViewHeight() {
        val itemHeightDp = 100f // 每行项目的高度，单位为dp
        // Three columns per row and 100dp per row. For example, 2 items give 1 row (100dp) and 6
        // items give 2 rows (200dp). An empty list still reserves one 100dp row.
        val rows = maxOf(1, (list.size + 2) / 3) // 每行显示3张图片

        // 将dp转换为px，以便设置高度
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            itemHeightDp * rows,
            resources?.displayMetrics
        ).toInt()

        // 更新RecyclerView的高度
        val layoutParams = binding.recyclerview.layoutParams as ViewGroup.MarginLayoutParams
        // Sets a fixed height for the grid in pixels. For example, 2 rows at a density of 2 give
        // 200dp, which is 400px.
        layoutParams.height = heightPx
        binding.recyclerview.layoutParams = layoutParams
    }

    /**
     * Every state-dependent button is hidden first so that moving between states leaves no stale
     * button. btnContactReviews is not reset here; only updateCompletedState sets it.
     */
    private fun updateUIByStatus() {
        // 隐藏所有按钮
        binding.btnCancelOrder.visibility = View.GONE
        binding.btnOverOrder.visibility = View.GONE
        binding.btnRepairOrder.visibility = View.GONE
        binding.btnReviews.visibility = View.GONE
        binding.btnDeleteOrder.visibility = View.GONE

        // 根据状态更新UI
        when (serviceRecord?.flow_node) {
           "待审核" -> updatePendingState()
            "服务中" -> updateInServiceState()
            "已完成" -> updateCompletedState()
            "已取消" -> updateCancelledState()
            else -> binding.tvServiceTip.text = ""
        }
    }

    private fun updatePendingState() {
        binding.tvServiceStatus.text = "待审核"
        binding.tvServiceTip.text = "正在等待审核，请您稍作等待"
        binding.wodIvLogo.setImageResource(R.drawable.dengdaishenhe)
        binding.tvServiceStatus.setTextColor(App.context.getColor(R.color.after_sale_type))
        binding.btnCancelOrder.visibility = View.VISIBLE
        binding.btnCancelOrder.visibility = View.VISIBLE
        val layoutParams = binding.btnCancelOrder.layoutParams as RelativeLayout.LayoutParams
        // Pins the lone cancel button to the right edge of its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }

    private fun updateInServiceState() {
        binding.tvServiceStatus.text = "服务中"
        binding.tvServiceTip.text = "已安排门店，请到店服务"
        binding.wodIvLogo.setImageResource(R.drawable.dengdaishenhe)
        binding.tvServiceStatus.setTextColor(App.context.getColor(R.color.after_sale_type))
        binding.btnCancelOrder.visibility = View.VISIBLE
        binding.btnOverOrder.visibility = View.VISIBLE
    }

    private fun updateCompletedState() {
        binding.tvServiceStatus.text = "服务完成"
        binding.wodIvLogo.setImageResource(R.drawable.chenggong)
        binding.tvServiceStatus.setTextColor(App.context.getColor(R.color.bar_title))
        binding.btnReviews.visibility = View.VISIBLE
        // The repair button is hidden only when service_finished is exactly 0; null or any other
        // value shows it.
        if (serviceRecord?.service_finished==0) {
            binding.btnRepairOrder.visibility = View.GONE
        } else {
            binding.btnRepairOrder.visibility = View.VISIBLE
        }
        // When evaluate_state is 1, the review button gives way to btnContactReviews. Both buttons
        // open the same evaluation screen.
        if (serviceRecord?.evaluate_state==1){
            binding.btnContactReviews.visibility = View.VISIBLE
            binding.btnReviews.visibility = View.GONE
            binding.tvServiceTip.text = "服务已完成，感谢您的使用"
        }else{
            //还是显示评价
            binding.btnReviews.visibility = View.VISIBLE
            binding.btnContactReviews.visibility = View.GONE
            binding.tvServiceTip.text = "服务已完成，请您服务评价"
        }
    }

    private fun updateCancelledState() {
        binding.tvServiceStatus.text = "已取消"
        // Maps who cancelled the order; any other value, null included, is shown as the system.
        // For example, "user" with process_msg "故障好了" gives "您取消了工单：故障好了".
        val who=when(serviceRecord?.cancel_permission){
                  "user" -> "您"
                  "principal" -> "门店"
                  else -> "系统"
        }
        binding.tvServiceTip.text = who + "取消了工单：" + serviceRecord?.process_msg
        binding.wodIvLogo.setImageResource(R.drawable.shibai)
        binding.tvServiceStatus.setTextColor(App.context.getColor(R.color.color_home_fun_text))
        binding.btnDeleteOrder.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_phone -> callServicePhone()
            R.id.iv_daohang -> showMapSelector()
            R.id.tv_order_copy -> copyOrderId()
            R.id.btn_cancel_order -> showCancelOrderDialog()
            R.id.btn_delete_order -> showDeleteOrderDialog()
            R.id.btn_repair_order -> navigateToRepairOrder()
            R.id.btn_reviews -> navigateToReviews()
            R.id.btn_contact_reviews -> navigateToReviews()
            // Asks for confirmation of arrival at the store, then sends status 2 with an empty
            // message.
            R.id.btn_over_order ->{
                val alertsDialog = AlertsDialog(this)
                alertsDialog.createDialog()
                alertsDialog.setMsg("是否已到店？")
                alertsDialog.setOkText("确认")
                alertsDialog.setCancelText("取消")
                alertsDialog.setOkOnClickListener { v ->
                    repair_no?.let { updateFault(it, 2,"") }
                    alertsDialog.dismiss()
                }
                alertsDialog.setCancelOnClickListener { v -> alertsDialog.dismiss() }
                alertsDialog.show()
            }
        }
    }

    private fun copyOrderId() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the text already shown in tvOrderId, which bindServiceRecordData filled with
        // repair_no.
        val clip = ClipData.newPlainText("label", binding.tvOrderId.text.toString())
        clipboard.setPrimaryClip(clip)
        toast("已复制")
    }

    private fun callServicePhone() {
        val servicePhone = serviceRecord?.checkStore_msg?.store_boss_phone
        // Only a missing store or phone number leads to the toast; any non-null string is dialled
        // as given.
        if (servicePhone != null) {
            Call(servicePhone)
        } else {
            toast("暂无联系电话")
        }
    }

    private fun showMapSelector() {
        // The address and coordinates may be null; they are passed to MapChooseDialog unchanged.
        val store=serviceRecord?.checkStore_msg
        val address = store?.brand_store_adress
        val latitude = store?.latitude
        val longitude = store?.longitude
        val mapChooseDialog = MapChooseDialog(this)
        mapChooseDialog.show(address, latitude, longitude)
    }

    private fun showCancelOrderDialog() {
        val mList = listOf("暂时不需要", "故障好了", "填写错误", "其他原因")
        // The picker starts on the first reason. Choosing "其他原因" opens an input dialog whose text
        // becomes the cancel message; any other choice sends its own label as the message with
        // status 0.
        WheelPickerDialog(this).showWheelDialog(mList, 0) { _, text ->
            if ("其他原因" == text) {
                showConfirmDialog("其他原因",true, cancelOnclick = {}, okOnclick = { inputText -> serviceRecord?.let { record ->
                    updateFault(record.repair_no, 0,inputText)
                }})
            }else{
                serviceRecord?.let { record -> updateFault(record.repair_no, 0,text) }
            }
        }
    }

    private fun showDeleteOrderDialog() {
        val alertsDialog = AlertsDialog(this)
        alertsDialog.createDialog()
        alertsDialog.setMsg("确定删除工单吗？")
        alertsDialog.setOkText("确认")
        alertsDialog.setCancelText("取消")
        // Deletion is sent as status 1 with an empty message.
        alertsDialog.setOkOnClickListener { v ->
            repair_no?.let { updateFault(it, 1,"") }
            alertsDialog.dismiss()
        }
        alertsDialog.setCancelOnClickListener { v -> alertsDialog.dismiss() }
        alertsDialog.show()
    }

    private fun navigateToRepairOrder() {
        // Passes the currently loaded record, which may differ from the one this activity was
        // started with.
        var intent = Intent(this, RepairOrderActivity::class.java).putExtra("ServiceRecord",serviceRecord)
        startActivity(intent)
    }

    private fun navigateToReviews() {
        var intent = Intent(this, EvaluateActivity::class.java).putExtra("ServiceRecord",serviceRecord)
        // Launched through activityLauncher so that a successful evaluation can update
        // evaluate_state when the screen returns.
        activityLauncher.launch(intent)
    }

    private fun navigateToPreview(position: Int) {
        val intent = Intent(this, PreviewActivity::class.java)
        // Sends the whole media list plus the tapped index; ArrayList already satisfies the
        // Serializable cast.
        intent.putExtra("MEDIA_LIST", list as java.io.Serializable)
        intent.putExtra("POSITION", position)
        startActivity(intent)
    }


    /**
     * 计划改为 1 删除
     * 计划改为 2 完成
     * 系统改成 0 取消 ,msg必填
     */
    private fun updateFault(repair_no: String?, status: Int,msg: String) {
        // The loading indicator started here is hidden by the msg observer, which then reloads the
        // order. A null repair number is sent as an empty string.
        showTipLoading()
        model.updateFault(repair_no ?: "", status,msg)
    }

    private fun formatReserveTime(appointTime: String?, schedule: String?): String {
        // Keeps only the text before the first "T" of an ISO-style timestamp and appends schedule.
        // With both values null, the result is the label followed by a single space.
        var time = appointTime ?: ""
        // 处理日期格式：只保留 T 之前的日期部分
        if (time.contains("T")) {
            time = time.split("T")[0]
        }
        return "预约时间：$time ${schedule ?: ""}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the QR bitmap reference from the ImageView when the activity is destroyed.
        binding.ivQr.setImageBitmap(null)
    }

    // 自定义 GridLayoutManager 实现
    class CustomGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {
        /**
         * New items default to filling their grid cell's width while wrapping their content's
         * height.
         */
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return super.generateDefaultLayoutParams().apply {
                width = RecyclerView.LayoutParams.MATCH_PARENT
                height = RecyclerView.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
