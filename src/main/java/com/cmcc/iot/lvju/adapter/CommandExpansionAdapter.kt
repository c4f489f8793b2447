/*
 * Shows grouped commands in an ExpandableListView. setData buckets HomeMenuBean items by group
 * into ordered name and item-list pairs, and the count, getter and view methods all index into
 * that list. Group rows show the name with an arrow that reflects expansion, child rows show name
 * and remark, and child taps go to OnChildrenClickListener.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.HomeMenuBean

class CommandExpansionAdapter : BaseExpandableListAdapter() {

    /**
     * Each pair is a group name and its items; every getter indexes this list by position, so it
     * should be replaced only through setData, which notifies.
     */
    private var data: List<Pair<String?, List<HomeMenuBean>>> = emptyList()
    private var onChildrenClickListener : OnChildrenClickListener? = null

    fun setData(data: List<HomeMenuBean>) {
        // groupBy keeps keys in first-appearance order and items in input order: for groups [A,
        // null, B, A, ""], the result is A holding the first and fourth items, then B holding the
        // third, with null and empty dropped.
        val groupData = data
            .groupBy { it.group }
            .map { entry ->
                Pair(entry.key, entry.value)
            }
        this.data = groupData.filter { it.first.isNullOrEmpty().not() }
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return data[groupPosition].second.size
    }

    override fun getGroup(groupPosition: Int): Any {
        // setData filters out null names, so with data from there this fallback to an empty string
        // is not reached.
        return data[groupPosition].first ?: ""
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return data[groupPosition].second[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, so they shift whenever setData changes the data; hasStableIds
        // reports false to match.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Views are recycled, so every shown field, the arrow icon included, is set on each call
        // so that an old row's state does not show.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_command_parent, parent, false)
        val tvGroupName = view.findViewById<TextView>(R.id.tvGroupName)
        val ivGroupIcon = view.findViewById<AppCompatImageView>(R.id.ivGroupIcon)
        tvGroupName.text = getGroup(groupPosition).toString()
        if (isExpanded)
            ivGroupIcon.setImageResource(R.mipmap.icon_arrow_down)
        else ivGroupIcon.setImageResource(R.mipmap.icon_arrow_right)
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_command_children, parent, false)
        val tvChildrenName = view.findViewById<TextView>(R.id.tvChildrenName)
        val tvChildrenDesc = view.findViewById<TextView>(R.id.tvChildrenDesc)
        val homeMenuBean: HomeMenuBean = getChild(groupPosition, childPosition) as HomeMenuBean
        tvChildrenName.text = homeMenuBean.name
        tvChildrenDesc.text = homeMenuBean.remark
        // The listener is replaced on each bind, so a recycled row reports the bean it currently
        // shows.
        view.setOnClickListener {
            onChildrenClickListener?.onChildrenClick(homeMenuBean)
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    fun setOnChildrenClickListener(listener: OnChildrenClickListener) {
        onChildrenClickListener = listener
    }

    interface OnChildrenClickListener {
        fun onChildrenClick(homeMenuBean: HomeMenuBean)
    }

}
