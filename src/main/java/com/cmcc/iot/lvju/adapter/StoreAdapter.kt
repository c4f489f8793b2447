/*
 * Binds each StoreBean into an item_store_service row, showing name, rating, address and score,
 * and showing distance, business days and hours only when they are non-empty. Navigation, phone
 * and row taps go to three optional listeners with the item and the holder's position at click
 * time. Two flags decide whether the navigation and phone buttons show. Both start false, and
 * hideAllButtons is the only place that sets them, after which it rebinds every row.
 */
package com.cmcc.iot.lvju.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.StoreBean

/**
 * 门店列表的适配器
 */
class StoreAdapter : BaseQuickAdapter<StoreBean, BaseViewHolder>(R.layout.item_store_service) {
    
    // 是否隐藏导航和电话按钮
    private var hideNavigationButton = false
    private var hidePhoneButton = false
    
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    private var onPhoneClickListener: OnPhoneClickListener? = null
    fun setOnPhoneClickListener(listener: OnPhoneClickListener?) { onPhoneClickListener = listener }
    // 导航点击
    private var navigationClickListener: NavigationClickListener? = null
    fun setNavigationClickListener(listener: NavigationClickListener?) { navigationClickListener = listener }

    override fun convert(helper: BaseViewHolder, item: StoreBean) {
        helper.apply {
            // 设置店铺名称
            setText(R.id.tv_shop_name, item.storeName)
            // 设置距离
            if (item.distance?.isNotEmpty() == true) {
                // setGone receives true exactly when there is text to show, and the button calls
                // below follow the same convention.
                setGone(R.id.tv_shop_distance, true)
                // The distance text is used as given with km appended, so 3.5 is shown as 3.5km
                // with no rounding.
                setText(R.id.tv_shop_distance, "${item.distance}km")
            } else {
                setGone(R.id.tv_shop_distance, false)
            }

            // A null score resets the bar to 0 for this row.
            setRating(R.id.ratingBar, item.score?.toFloat() ?: 0f)

            // 设置地址
            setText(R.id.tv_shop_address, item.brandStoreAdress)
            // 设置工作日
            if (item.businessDays?.isNotEmpty() == true) {
                setGone(R.id.tv_shop_week, true)
                setText(R.id.tv_shop_week, "${item.businessDays}")
            } else {
                setGone(R.id.tv_shop_week, false)
            }
            // 设置工作时间
            if (item.businessHours?.isNotEmpty() == true) {
                setGone(R.id.tv_shop_hours, true)
                setText(R.id.tv_shop_hours, "${item.businessHours}")
            } else {
                setGone(R.id.tv_shop_hours, false)
            }
            // 设置评分
            setText(R.id.tv_shop_rating, "${item.score}")
            
            // 根据参数控制导航和电话按钮显示/隐藏
            setGone(R.id.btn_navigation, !hideNavigationButton)
            // Both buttons are set on every bind, so recycled rows always follow the current
            // flags.
            setGone(R.id.btn_phone, !hidePhoneButton)

            /**
             * 导航
             */
            getView<View>(R.id.btn_navigation).setOnClickListener {
                navigationClickListener?.onOperationClick(item, this.absoluteAdapterPosition)
            }
            /**
             * 电话
             */
            getView<View>(R.id.btn_phone).setOnClickListener {
                onPhoneClickListener?.onOperationClick(item, this.absoluteAdapterPosition)
            }
            /**
             * Item点击
             */
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(item, this.absoluteAdapterPosition)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: StoreBean, position: Int)
    }

    interface OnPhoneClickListener {
        /**
         * Phone and navigation use separate interfaces that both declare onOperationClick, so each
         * listener receives only its own button's taps.
         */
        fun onOperationClick(item: StoreBean, position: Int)
    }

    interface NavigationClickListener {
        fun onOperationClick(item: StoreBean, position: Int)
    }
    
    /**
     * 隐藏所有按钮（导航和电话）
     */
    fun hideAllButtons() {
        hideNavigationButton = true
        hidePhoneButton = true
        // notifyDataSetChanged rebinds every row, which makes rows already on screen pick up the
        // new flags.
        notifyDataSetChanged()
    }
}
