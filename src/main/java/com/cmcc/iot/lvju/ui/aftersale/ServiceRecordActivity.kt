/*
 * Shows a list of service records that can be filtered by status tab, and lets the user act on
 * each record according to its status. A tab click sets `type`. boldText then moves the highlight
 * to the matching tab and calls getReviewsData, which asks FaultModel.getAllFault for the records.
 * Results come back through the serviceRecord observer into the adapter. Item actions call
 * updateFault with status codes 0, 1 or 2. When the model emits msg, boldText runs again and
 * reloads the list under the current filter. System back and the top-bar back button both go
 * through goBackToAfterSale.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.ServiceRecordAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.databinding.ActivityServiceRecordBinding
import com.cmcc.iot.lvju.dialog.AlertsDialog
import com.cmcc.iot.lvju.dialog.WheelPickerDialog
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.safeObserve

/**
 * Implements View.OnClickListener so all five filter tabs share the single onClick below instead
 * of separate lambdas.
 */
class ServiceRecordActivity : AppBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityServiceRecordBinding
    /**
     * Shared by every load and update call. Its LiveData results arrive asynchronously and are
     * handled in initObserver.
     */
    private val model: FaultModel by viewModels()
    private val mAdapter = ServiceRecordAdapter()
    /**
     * Current filter. An empty string means all records. Any other value is one of the status
     * labels, which is matched in boldText and passed unchanged to getAllFault.
     */
    private var type = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupEdgeToEdge, setupTopBar and initData, because
        // all of them read views from it.
        binding = ActivityServiceRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 启用沉浸式状态栏
        enableEdgeToEdge()
        setupEdgeToEdge()
        
        // 设置顶部栏
        setupTopBar()
        
        initData()
        initObserver()
        // Runs last so the adapter and observers are already attached. With type still empty, this
        // performs the first load of all records.
        boldText()
        
        // 使用新API处理返回按钮事件
        onBackPressedDispatcher.addCallback(this) {
            // Routed through the same method as the top-bar button, so the isSuccess handling
            // applies to both back paths.
            goBackToAfterSale()
        }
    }

    /**
     * Reloads with the current filter whenever the activity comes back from a stopped state, for
     * example after returning from the detail or evaluate screens.
     */
    override fun onRestart() {
        super.onRestart()
        boldText()
    }

    private fun initObserver() {
        model.serviceRecord.safeObserve(this) {
            // Every load ends here. It hides the loading tip shown by getReviewsData or
            // updateFault, replaces the adapter data and stops the pull-to-refresh spinner.
            hideTipLoading()
            mAdapter.setNewData(it)
            binding.swipeRefresh.isRefreshing = false
            mAdapter.loadMoreComplete()
            // The empty layout is set only when the returned list has no items.
            if (it?.isEmpty()!!) mAdapter.setEmptyView(R.layout.view_empty, binding.recyclerview)
        }
        // The content of the message is ignored. Any emission, such as after updateFault, triggers
        // boldText, which reloads the list under the current filter.
        model.msg.safeObserve(this) { boldText() }
    }
    
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is deliberately left at 0 here and applied to srTopbar instead, so the
            // bar's background extends under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            
            // 为顶部栏添加状态栏内边距
            binding.srTopbar.setPadding(0, systemBars.top, 0, 0)
            
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
    
    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            goBackToAfterSale()
        }
        binding.topbar.setTitle(R.string.service_record)
    }
    
    private fun goBackToAfterSale() {
        // Only when launched with an isSuccess extra: AfterSaleActivity is started with CLEAR_TOP,
        // which removes activities above an existing instance of it. In every case this screen
        // finishes.
        if (intent.hasExtra("isSuccess")) {
            val intent = Intent(this, AfterSaleActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        finish()
    }

    private fun initData() {
        val form_TYPE = App.form_TYPE
        // Each status tab is shown only if App.form_TYPE contains its label. tvAll has no such
        // check and stays visible.
        binding.tvWaitReceive.visibility =
            if (form_TYPE.contains("待审核")) View.VISIBLE else View.GONE
        binding.tvServing.visibility =
            if (form_TYPE.contains("服务中")) View.VISIBLE else View.GONE
        binding.tvCompleted.visibility =
            if (form_TYPE.contains("已完成")) View.VISIBLE else View.GONE
        binding.tvCanceled.visibility =
            if (form_TYPE.contains("已取消")) View.VISIBLE else View.GONE

        binding.tvAll.setOnClickListener(this)
        binding.tvWaitReceive.setOnClickListener(this)
        binding.tvServing.setOnClickListener(this)
        binding.tvCompleted.setOnClickListener(this)
        binding.tvCanceled.setOnClickListener(this)
        binding.tvAll.paint.isFakeBoldText = true
        binding.tvAll.invalidate()
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter

        // Dispatches on the record's flow_node. A value not listed below does nothing.
        mAdapter.setOnOperationClickListener(object : ServiceRecordAdapter.OnOperationClickListener {
            override fun onOperationClick(item: ServiceRecord, position: Int) {
                // Reasons offered in the wheel picker for the two in-progress states.
                val data = listOf(
                    "暂时不需要",
                    "故障好了",
                    "填写错误",
                    "其他原因"
                )
                when (item.flow_node) {
                    "已取消" -> {
                        val alertDialog = AlertsDialog(this@ServiceRecordActivity)
                        alertDialog.createDialog()
                        alertDialog.setMsg("是否删除工单？")
                        alertDialog.setOkText("确认")
                        alertDialog.setCancelText("取消")
                        alertDialog.setOkOnClickListener {
                            // Status 1 with an empty message. The list refreshes once the model
                            // emits msg.
                            updateFault(item.repair_no, 1, "")
                            alertDialog.dismiss()
                        }
                        alertDialog.setCancelOnClickListener {
                            alertDialog.dismiss()
                        }
                        alertDialog.show()
                    }

                    "待审核" -> {
                        val controller =
                            WheelPickerDialog(this@ServiceRecordActivity)
                        // The picker opens on index 0. Choosing the last option opens an input
                        // dialog, and the typed text is sent as the message instead of the option
                        // label.
                        controller.showWheelDialog(data, 0) { _, value ->
                            if (value == "其他原因") {
                                showConfirmDialog("其他原因", true, okOnclick = { inputText ->
                                    updateFault(item.repair_no, 0, inputText)
                                }, cancelOnclick = {})
                            } else {
                                updateFault(item.repair_no, 0, value)
                            }
                        }
                    }

                    "服务中" -> {
                        // Same flow as the previous branch: status 0 with either the picked reason
                        // or the typed text.
                        val controller =
                            WheelPickerDialog(this@ServiceRecordActivity)
                        controller.showWheelDialog(data, 0) { _, value ->
                            if (value == "其他原因") {
                                showConfirmDialog("其他原因", true, okOnclick = { inputText ->
                                    updateFault(item.repair_no, 0, inputText)
                                }, cancelOnclick = {})
                            } else {
                                updateFault(item.repair_no, 0, value)
                            }
                        }
                    }

                    "已完成" -> {
                        // The record is passed whole as an extra, so ServiceRecord must be
                        // Serializable or Parcelable for putExtra to accept it.
                        startActivity(
                            Intent(this@ServiceRecordActivity, EvaluateActivity::class.java).putExtra(
                                "ServiceRecord",
                                item
                            )
                        )
                    }
                }
            }

        })

        mAdapter.setOnDaoClickListener(object : ServiceRecordAdapter.OnDaoClickListener {
            override fun onDaoClick(item: ServiceRecord, position: Int) {
                val alertDialog = AlertsDialog(this@ServiceRecordActivity)
                alertDialog.createDialog()
                alertDialog.setMsg("是否已到店？")
                alertDialog.setOkText("确认")
                alertDialog.setCancelText("取消")
                alertDialog.setOkOnClickListener {
                    // Status 2 with an empty message, sent only after the user confirms.
                    updateFault(item.repair_no, 2, "")
                    alertDialog.dismiss()
                }
                alertDialog.setCancelOnClickListener {
                    alertDialog.dismiss()
                }
                alertDialog.show()
            }
        })

        mAdapter.setOnItemClickListener(object : ServiceRecordAdapter.OnItemClickListener {
            override fun onItemClick(item: ServiceRecord, position: Int) {
                // Opens the details screen with the same ServiceRecord extra key used for the
                // evaluate screen.
                startActivity(
                    Intent(
                        this@ServiceRecordActivity,
                        WorkOrderDetailsActivity::class.java
                    ).putExtra("ServiceRecord", item)
                )
            }
        })
        initRefresh()
    }

    /**
     * Besides styling, this is the single reload path. It clears bold and underline on all five
     * tabs, highlights the one matching type, then fetches. Example: type "服务中" makes
     * tvServingLine visible, makes tvServing bold and calls getAllFault with "服务中".
     */
    fun boldText() {
        binding.tvAll.paint.isFakeBoldText = false
        binding.tvWaitReceive.paint.isFakeBoldText = false
        binding.tvServing.paint.isFakeBoldText = false
        binding.tvCompleted.paint.isFakeBoldText = false
        binding.tvCanceled.paint.isFakeBoldText = false
        binding.tvAllLine.visibility = View.INVISIBLE
        binding.tvWaitReceiveLine.visibility = View.INVISIBLE
        binding.tvServingLine.visibility = View.INVISIBLE
        binding.tvCompletedLine.visibility = View.INVISIBLE
        binding.tvCanceledLine.visibility = View.INVISIBLE
        // onClick only assigns these five values, so exactly one tab is always highlighted.
        when (type) {
            "" -> {
                binding.tvAllLine.visibility = View.VISIBLE
                binding.tvAll.paint.isFakeBoldText = true
            }

            "已取消" -> {
                binding.tvCanceledLine.visibility = View.VISIBLE
                binding.tvCanceled.paint.isFakeBoldText = true
            }

            "已完成" -> {
                binding.tvCompletedLine.visibility = View.VISIBLE
                binding.tvCompleted.paint.isFakeBoldText = true
            }

            "待审核" -> {
                binding.tvWaitReceiveLine.visibility = View.VISIBLE
                binding.tvWaitReceive.paint.isFakeBoldText = true
            }

            "服务中" -> {
                binding.tvServingLine.visibility = View.VISIBLE
                binding.tvServing.paint.isFakeBoldText = true
            }
        }
        // Changing Paint flags directly does not request a redraw, so each tab is invalidated
        // explicitly.
        binding.tvAll.invalidate()
        binding.tvWaitReceive.invalidate()
        binding.tvServing.invalidate()
        binding.tvCompleted.invalidate()
        binding.tvCanceled.invalidate()
        getReviewsData()
    }

    override fun onClick(v: View?) {
        // An unmatched id leaves type unchanged, but boldText still reloads.
        when (v?.id) {
            R.id.tv_all -> {
                type = ""
            }

            R.id.tv_wait_receive -> {
                type = "待审核"
            }

            R.id.tv_serving -> {
                type = "服务中"
            }

            R.id.tv_completed -> {
                type = "已完成"
            }

            R.id.tv_canceled -> {
                type = "已取消"
            }
        }
        boldText()
    }

    private fun initRefresh() {
        //刷新操作
        binding.swipeRefresh.setOnRefreshListener {
            // Reloads under the current filter. The spinner is stopped in the serviceRecord
            // observer when the data arrives.
            boldText()
        }
    }

    private fun getReviewsData() {
        showTipLoading()
        // The second argument is always empty here. Only the status filter varies.
        model.getAllFault(type, "")
    }

    private fun updateFault(repair_no: String, status: Int, msg: String) {
        // The loading tip stays visible until the reload triggered by msg delivers new data to the
        // serviceRecord observer.
        showTipLoading()
        model.updateFault(
            repair_no, status, msg
        )
    }
}
