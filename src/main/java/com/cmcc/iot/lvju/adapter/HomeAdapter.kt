/*
 * Adapter for a popup list of vehicles that shows only each VehicleInfo's name in its row.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.VehicleInfo

class HomeAdapter(private val mContext: Context, private val mDevices: List<VehicleInfo>): BaseAdapter() {
    override fun getCount(): Int {
        return mDevices.size
    }

    /**
     * Returns the VehicleInfo itself rather than Any, and the row id is simply the position.
     */
    override fun getItem(i: Int): VehicleInfo {
        return mDevices[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call; convertView is not reused, so no earlier state
        // carries over.
        val parentView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_home_fragment, parent, false)
        //车辆名称
        val tvVehicle = parentView.findViewById<TextView>(R.id.textName)

        tvVehicle.text = mDevices[position].vehicleName

        return parentView
    }
}
