/*
 * Shows comments with a masked author name, a readable time, the text and an avatar; each row's
 * delete button forwards clicks to the OnDeleteListener set through setOnDeleteListener, and does
 * nothing before one is set.
 */
package com.cmcc.iot.lvju.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.Evaluate

class EvaluateAdapter : BaseQuickAdapter<Evaluate, BaseViewHolder>(R.layout.item_evaluate_list) {

    private var onDeleteListener: OnDeleteListener? = null

    override fun convert(helper: BaseViewHolder, item: Evaluate) {
        helper.setText(R.id.item_tv_evaluate_name, formatName(item.user_name))
        // Every "T" in create_time is replaced by a space, turning an ISO-style date-time
        // separator into a space.
        helper.setText(R.id.item_tv_evaluate_time, item.create_time?.replace("T", " "))
        helper.setText(R.id.item_tv_evaluate, item.comment_content)
        Glide.with(mContext).load(item.user_avatar).dontAnimate().into(helper.getView<ImageView>(R.id.item_iv_evaluate_logo))
            //判断是否有删除评论权限
            if (item.user_id == "0") {
                helper.getView<View>(R.id.btn_delete_evaluate).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.btn_delete_evaluate).visibility = View.VISIBLE
            }


        helper.getView<View>(R.id.btn_delete_evaluate).setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so it
            // matches the row's current place in the list.
            onDeleteListener?.onDeleteListener(item, helper.absoluteAdapterPosition)
        }
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        onDeleteListener = listener
    }


    /**
     * Masks all but the ends of the trimmed name: "ab" gives "a*", "abcd" gives "a**d", a single
     * character is kept, and null or blank input gives an empty string.
     */
    fun formatName(name: String?): String {
        var resName = ""
        if (name != null) {
            val trimName = name.trim()
            if (trimName.length == 1) {
                resName = trimName
            }
            if (trimName.length == 2) {
                resName = "${trimName.first()}*"
            }
            if (trimName.length > 2) {
                val startName = trimName.first()
                val endName = trimName.last()
                val middleName = trimName.length - 2
                resName = "$startName${"*".repeat(middleName)}${endName}"
            }
        }
        return resName
    }


    interface OnDeleteListener {
        fun onDeleteListener(item: Evaluate, position: Int)
    }

}
