/*
 * AdapterView adapter that shows strings as selectable cells, highlighting each position found in
 * the public selectedPositions set. Callers change that set; the highlight follows only when
 * getView runs again for a row.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.cmcc.iot.lvju.R

class GridTextAdapter(private val context: Context,
                      private val dataList: List<String>) : BaseAdapter() {
    /**
     * Holds positions, not strings; adding one twice has no effect.
     */
    val selectedPositions = mutableSetOf<Int>() // 存储已选中的位置

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder

        // Rows are recycled: a new view stores its ViewHolder in tag, and a reused convertView
        // gets it back from there instead of calling findViewById again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false)
            holder = ViewHolder()
            holder.tvItem = view.findViewById(R.id.tv_item)
            holder.llItem = view.findViewById(R.id.ll_item)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.tvItem.text = dataList[position]
        // Both branches set text color and background because a recycled view still carries the
        // previous row's styling.
        if (selectedPositions.contains(position)){
            holder.tvItem.setTextColor(context.getColor(R.color.after_sale_time))
            holder.llItem.setBackgroundResource(R.drawable.bg_radius_edit_blue)
        }else{
            holder.tvItem.setTextColor(context.getColor(R.color.app_color_black))
            holder.llItem.setBackgroundResource(R.drawable.bg_radius_edit)
        }
        return view
    }

    class ViewHolder {
        lateinit var tvItem: TextView
        lateinit var llItem: LinearLayout
    }
}
