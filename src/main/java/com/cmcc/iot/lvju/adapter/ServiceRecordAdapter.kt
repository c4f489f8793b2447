/*
 * Binds each ServiceRecord into an item_service_record row, setting the order number, store, car
 * and fault texts straight from the item. flow_node then picks the status label and colour, the
 * time line, the operation button's text and style, and whether the finish-service button shows.
 * Clicks are wired on every bind and forwarded to three optional listeners with the item and the
 * holder's position at click time. A listener is read only when a click happens, so it can be set
 * before or after rows are bound.
 */
package com.cmcc.iot.lvju.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.util.TimeUtils

class ServiceRecordAdapter : BaseQuickAdapter<ServiceRecord, BaseViewHolder>(R.layout.item_service_record) {
    /**
     * Each listener stays null until its setter is called, and a null listener makes the matching
     * click do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }
    private var onDaoClickListener: OnDaoClickListener? = null
    fun setOnDaoClickListener(listener: OnDaoClickListener?) { onDaoClickListener = listener }
    private var onOperationClickListener: OnOperationClickListener? = null
    fun setOnOperationClickListener(listener: OnOperationClickListener?) { onOperationClickListener = listener }

    /**
     * BaseQuickAdapter calls this for every row it binds, including recycled holders, so views
     * left untouched by the chosen branch keep the previous row's state; a flow_node matching none
     * of the four cases leaves the status, time and both buttons as they were.
     */
    override fun convert(helper: BaseViewHolder, item: ServiceRecord) {
        helper.apply {
            this.setText(R.id.tv_order_id, item.repair_no)
            this.setText(R.id.tv_store_name, item.checkStore_msg?.store_name)
            this.setText(R.id.tv_store_dress, item.checkStore_msg?.brand_store_adress)
            this.setText(R.id.tv_store_time, item.checkStore_msg?.business_hours)
            this.setText(R.id.tv_store_week, item.checkStore_msg?.business_days)
            this.setText(R.id.tv_car_range, item.car_type)
            this.setText(R.id.tv_car_name, item.car_name)
            this.setText(R.id.tv_fault_desc, item.fault_desc)
            val tv = this.getView<TextView>(R.id.tv_order_status)
            when (item.flow_node) {
                "已取消" -> {
                    this.setText(R.id.tv_order_status, "已取消")
                    // Every T in create_time becomes a space, so a date-T-time value is shown as
                    // the date and time separated by a space.
                    this.setText(R.id.tv_time, "下单:${item.create_time.replace("T", " ")}")
                    this.setText(R.id.btn_operation, "删除工单")
                    this.setBackgroundRes(R.id.btn_operation, R.drawable.btn_round_border)
                    this.setTextColor(R.id.btn_operation, App.context.getColor(R.color.bar_title))
                    // Only the in-service branch can show the finish-service button, and the other
                    // three branches hide it.
                    val btnOver = this.getView<View>(R.id.btn_over_service)
                    btnOver.visibility = View.GONE
                    tv.setTextColor(App.context.getColor(R.color.color_home_fun_text))
                }
                "待审核" -> {
                    this.setText(R.id.tv_order_status, "待审核")
                    this.setText(R.id.tv_time, "下单:${item.create_time.replace("T", " ")}")
                    this.setText(R.id.btn_operation, "取消工单")
                    this.setBackgroundRes(R.id.btn_operation, R.drawable.btn_round_border)
                    this.setTextColor(R.id.btn_operation, App.context.getColor(R.color.bar_title))
                    tv.setTextColor(App.context.getColor(R.color.after_sale_type))
                    val btnOver = this.getView<View>(R.id.btn_over_service)
                    btnOver.visibility = View.GONE
                }
                "服务中" -> {
                    this.setText(R.id.tv_order_status, "服务中")
                    // split("T")[0] keeps the text before the first T, or the whole string if
                    // there is none, so only the appointment date is shown, followed by the
                    // schedule text.
                    this.setText(R.id.tv_time, "预约:${item.appoint_time.split("T")[0]} ${item.schedule}")
                    this.setText(R.id.btn_operation, "取消工单")
                    this.setBackgroundRes(R.id.btn_operation, R.drawable.btn_round_border)
                    this.setTextColor(R.id.btn_operation, App.context.getColor(R.color.bar_title))
                    val btnOver = this.getView<View>(R.id.btn_over_service)
                    // The check reads the date part, a space and the schedule, as shown above. The
                    // finish-service button shows only while TimeUtils.isBeforeNow returns false.
                    btnOver.visibility = if (TimeUtils.isBeforeNow("${item.appoint_time.split("T")[0]} ${item.schedule}")) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    tv.setTextColor(App.context.getColor(R.color.after_sale_type))
                }
                "已完成" -> {
                    this.setText(R.id.tv_order_status, "已完成")
                    // Completed orders show update_time as the repair time, formatted the same way
                    // as create_time.
                    this.setText(R.id.tv_time, "维修:${item.update_time.replace("T", " ")}")
                    tv.setTextColor(App.context.getColor(R.color.color_home_fun_text))
                    val btnOver = this.getView<View>(R.id.btn_over_service)
                    btnOver.visibility = View.GONE
                    // Only evaluate_state 1 counts as already evaluated and gets the bordered
                    // view-evaluation button; any other value gets the filled evaluate button with
                    // white text.
                    if (item.evaluate_state == 1) {
                        this.setText(R.id.btn_operation, "查看评价")
                        this.setBackgroundRes(R.id.btn_operation, R.drawable.btn_round_border)
                        this.setTextColor(R.id.btn_operation, App.context.getColor(R.color.bar_title))
                    } else {
                        this.setText(R.id.btn_operation, "评价")
                        this.setBackgroundRes(R.id.btn_operation, R.drawable.shape_dd_buttom)
                        this.setTextColor(R.id.btn_operation, App.context.getColor(R.color.white))
                    }
                }
            }

            //取消工单、删除工单、评价
            getView<View>(R.id.btn_operation).setOnClickListener {
                // One listener receives cancel, delete, view-evaluation and evaluate taps, and the
                // button itself is not passed, so the handler can tell them apart only from the
                // item. The position is read at click time and is NO_POSITION if the holder is no
                // longer bound.
                this@ServiceRecordAdapter.onOperationClickListener?.onOperationClick(item, this.absoluteAdapterPosition)
            }
            //完成服务
            getView<View>(R.id.btn_over_service).setOnClickListener {
                this@ServiceRecordAdapter.onDaoClickListener?.onDaoClick(item, this.absoluteAdapterPosition)
            }
            //item 点击
            itemView.setOnClickListener {
                // Taps on the row outside the two buttons reach this handler, because each button
                // consumes its own click.
                this@ServiceRecordAdapter.onItemClickListener?.onItemClick(item, this.absoluteAdapterPosition)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: ServiceRecord, position: Int)
    }

    interface OnDaoClickListener {
        fun onDaoClick(item: ServiceRecord, position: Int)
    }

    interface OnOperationClickListener {
        fun onOperationClick(item: ServiceRecord, position: Int)
    }
}
