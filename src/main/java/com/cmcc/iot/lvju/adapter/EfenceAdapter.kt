/*
 * Binds electronic fence entries into swipeable list rows: onCreateViewHolder adds one shared
 * delete swipe action to each holder except the empty view's, and convert fills in name, radius,
 * address and an alarm-mode label for each fence.
 */
package com.cmcc.iot.lvju.adapter

import android.graphics.Color
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.Efence
import com.cmcc.iot.lvju.widgets.recyclerView.QMUISwipeAction
import com.cmcc.iot.lvju.widgets.recyclerView.QMUISwipeViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class EfenceAdapter() : BaseQuickAdapter<Efence, QMUISwipeViewHolder>(R.layout.item_lv_device_fence_manage) {

    //侧滑菜单删除
    val deleteAction by lazy {
        // Built lazily because it reads mContext; it is first used from onCreateViewHolder after
        // the holder exists, and this one instance is then added to every swipeable row.
        QMUISwipeAction.ActionBuilder()
                .textSize(QMUIDisplayHelper.sp2px(mContext, 18))
                .textColor(Color.WHITE)
                .paddingStartEnd(QMUIDisplayHelper.dp2px(mContext, 24))
                .text("删除")
                .backgroundColor(Color.RED)
                .build()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QMUISwipeViewHolder {
        val rootView = super.onCreateViewHolder(parent, viewType) as QMUISwipeViewHolder
        if (viewType != EMPTY_VIEW) {
            rootView.addSwipeAction(deleteAction)
        }
        return rootView
    }

    override fun convert(helper: QMUISwipeViewHolder, efence: Efence?) {
        //电子围栏名称
        helper.setText(R.id.tv_fence_name, efence?.name)
        //电子围栏半径
        helper.setText(R.id.tv_fence_radius, mContext.getString(R.string.radius_1d_m, efence?.circleRadius?:0))
        //电子围栏地址
        val address = efence?.address ?: "未知地址"
        helper.setText(R.id.tv_fence_address, address)
        //电子围栏出入状态提醒
        val msgId = when(efence?.efenceType){
            "enter" -> R.string.in_alarm
            "leave" -> R.string.out_alarm
            "enter&leave" -> R.string.in_out_alarm
            else -> "未知"
        }
        // msgId is either a string resource id or the literal fallback text; e.g. "leave" resolves
        // R.string.out_alarm, while a null or any other type passes "未知" through unchanged.
        val status = if (msgId is Int) mContext.getString(msgId) else msgId
        helper.setText(R.id.tv_fence_inout, status.toString())
    }

}
