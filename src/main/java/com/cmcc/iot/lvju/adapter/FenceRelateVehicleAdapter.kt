/*
 * Lists vehicles that can be tied to a fence, binding each MyCarBean's name, IMEI, selection
 * checkbox and an online/offline badge.
 */
package com.cmcc.iot.lvju.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.MyCarBean

class FenceRelateVehicleAdapter : BaseQuickAdapter<MyCarBean, BaseViewHolder>(R.layout.item_rv_fence_relate_vehicle) {

    override fun convert(baseViewHolder: BaseViewHolder, myCarBean: MyCarBean) {
        val vehicleName = myCarBean.vehicleName
        val imei = myCarBean.imei
        val selected = myCarBean.isSelected
        val status = myCarBean.status
        val tvStatus = baseViewHolder.getView<AppCompatTextView>(R.id.tv_status)
            val cbDeviceFence = baseViewHolder.getView<AppCompatCheckBox>(R.id.cb_device_fence)

            baseViewHolder.setText(R.id.tv_veh_name, vehicleName)
            baseViewHolder.setText(R.id.tv_imei, imei)
            // The checkbox is set on every bind from isSelected, so a reused row never keeps the
            // previous vehicle's check state.
            cbDeviceFence.isChecked = selected
            //车辆状态
            if (status == "1"){
                // Online branch, taken only when status is exactly "1"; null or any other value
                // such as "0" takes the offline branch, and both branches set background, text and
                // color so a recycled badge is fully overwritten.
                tvStatus.setBackgroundResource(R.drawable.shape_1a25ce75_r8)
                tvStatus.text = mContext.getString(R.string.online)
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_25CE75))
            } else {
                tvStatus.setBackgroundResource(R.drawable.shape_1a898d90_r8)
                tvStatus.text = mContext.getString(R.string.offline)
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_898d90_nochange))
            }
    }
}
