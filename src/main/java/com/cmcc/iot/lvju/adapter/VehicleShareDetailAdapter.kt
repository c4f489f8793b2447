/*
 * Shows a list of shared vehicles as rows, each with the vehicle image, name, IMEI, the mobile
 * number it is authorized to, and an unshare action. getView inflates a row layout only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the view's tag, and
 * refills them for each position. Tapping unshare passes the row position to the
 * ShareClickCallBack supplied by the owner; the adapter never changes its own list.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.ShareVehicleList
import com.cmcc.iot.lvju.util.JMSizeUtils

import java.util.ArrayList

class VehicleShareDetailAdapter(
    val mContext: Context,
    list: List<ShareVehicleList.ShareVehicle>,
    var shareClickCallBack: ShareClickCallBack
) : BaseAdapter() {
    /**
     * Implemented by the owner, which receives only the tapped row's position and must look up the
     * item and refresh the list itself.
     */
    interface ShareClickCallBack {
         fun unshare(pos: Int)
    }

    /**
     * The empty default is replaced in init by the constructor list; if this is reassigned later,
     * notifyDataSetChanged is needed before the rows redraw.
     */
    var myCarBeanList: List<ShareVehicleList.ShareVehicle> = ArrayList<ShareVehicleList.ShareVehicle>()

    var mInflater: LayoutInflater

    init {
        myCarBeanList = list
        mInflater = LayoutInflater.from(mContext)
    }

    override fun getCount(): Int {
        return myCarBeanList.size
    }

    override fun getItem(pos: Int): Any {
        return myCarBeanList[pos]
    }

    /**
     * The position doubles as the id, so ids are not stable when items are added or removed.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getView(pos: Int, convertView: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        var convertView = convertView
        // A row is inflated and its views looked up only once; a recycled view reuses the holder
        // from its tag, skipping findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(
                R.layout.item_lv_shared_vehicle, viewGroup,
                false
            )
            holder = ViewHolder()
            holder.civ_veh_img = convertView.findViewById<View>(R.id.civ_veh_img) as AppCompatImageView
            holder.tv_dev_imei = convertView.findViewById<View>(R.id.tv_dev_imei) as TextView
            holder.tv_plat_num = convertView.findViewById<View>(R.id.tv_plat_num) as TextView
            holder.tv_share_content = convertView.findViewById<View>(R.id.tv_share_content) as TextView
            holder.tv_unshare = convertView.findViewById<View>(R.id.tv_unshare) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val vehicle: ShareVehicleList.ShareVehicle = myCarBeanList[pos]
        var imgUrl = vehicle.vehicleImageMossUrl
        // A non-empty URL loads the remote image with 8dp rounded corners and the icon as
        // placeholder; a null or empty URL shows the icon without rounding.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext).asBitmap().load(imgUrl)
                .placeholder(R.mipmap.icon_equipment)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            JMSizeUtils.dp2px(8f)
                        )
                    )
                )
                .into(holder.civ_veh_img!!)
        } else {
            Glide.with(mContext)
                .asBitmap()
                .load(R.mipmap.icon_equipment)
                .into(holder.civ_veh_img!!)
        }
        var vehicleName = vehicle.vehicleName
        // When the name is null or empty it is set directly, so a null name shows blank text
        // instead of the string "null" that concatenation would give.
        if (TextUtils.isEmpty(vehicleName)) {
            holder.tv_plat_num!!.text = vehicle.vehicleName
        } else {
            holder.tv_plat_num!!.text = "" + vehicleName
        }
        holder.tv_dev_imei!!.text = "" + vehicle.imei
        holder.tv_share_content!!.text =
            mContext.getString(R.string.authorized_to, vehicle.acceptMobile)
        // A new listener is set on every bind, capturing this pos, so a recycled row reports its
        // current position rather than the old one.
        holder.tv_unshare!!.setOnClickListener {
            shareClickCallBack.unshare(pos)
        }
        return convertView!!
    }

    inner class ViewHolder {
        var civ_veh_img: AppCompatImageView? = null
        var tv_dev_imei: TextView? = null
        var tv_plat_num: TextView? = null
        var tv_share_content: TextView? = null
        var tv_unshare: TextView? = null
    }
}
