/*
 * Shows commands that have no group as a flat list and reports taps through OnItemClickListener.
 * CommandExpansionAdapter keeps exactly the other items, those with a non-empty group.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.HomeMenuBean

class CommandAdapter : RecyclerView.Adapter<CommandAdapter.ViewHolder>() {

    private var data: List<HomeMenuBean> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    fun setNewData(data: List<HomeMenuBean>) {
        // Keeps only items whose group is null or empty, so an input where every item is grouped
        // leaves the list empty.
        this.data = data.filter {
            val group = it.group
            group.isNullOrEmpty()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_command, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions come from getItemCount, so they stay within data as long as data is replaced
        // only through setNewData, which also notifies the view.
        val currentItem = data[position]
        holder.bind(currentItem)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Inner so that bind can read the outer onItemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commandName: TextView = itemView.findViewById(R.id.tvCommandName)
        val commandDesc: TextView = itemView.findViewById(R.id.tvCommandDesc)

        fun bind(homeMenuBean: HomeMenuBean) {
            commandName.text = homeMenuBean.name
            commandDesc.text = homeMenuBean.remark
            // The lambda reads onItemClickListener when tapped, not when bound, so a listener set
            // after binding still takes effect; each rebind replaces the row's previous handler.
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(homeMenuBean)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(homeMenuBean: HomeMenuBean)
    }

}
