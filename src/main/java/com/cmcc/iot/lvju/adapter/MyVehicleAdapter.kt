/*
 * Binds a list of VehicleInfo to recycled list rows, marks the row whose id matches the globally
 * stored current vehicle, and hands row actions to the caller. getView reuses a cached ViewHolder
 * and resets each row's visibility, text and listeners on every bind. It also reads the current
 * vehicle from storage for each row. Tapping the use button writes through currentImei, which
 * persists the choice, closes any Bluetooth connection and refreshes the list. Grant and return
 * taps go to the CallBack, and card taps open settings or show a tip for shared vehicles.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.vehicle.CarSettingActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class MyVehicleAdapter(list: List<VehicleInfo>, private val mContext: Context, private val callBack: CallBack) : BaseAdapter() {
    private var usingPosition = 0

    private val mDevices = list
    private val mInflater = LayoutInflater.from(mContext)

    override fun getCount(): Int {
        return mDevices.size
    }

    override fun getItem(i: Int): Any {
        return mDevices[i]
    }

    // The selected vehicle is persisted globally; reading always goes to the stored value
    var currentImei: VehicleInfo? = null
        get() = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)
        set(imei) {
            // The getter never reads this backing field; the stored JSON is what every read sees,
            // and a null is stored as an empty string.
            field = imei
            storeGlobal("current_vehicle", imei?.toJson() ?: "")
            // Any open Bluetooth connection is closed on every write, including a null or the same
            // vehicle chosen again.
            if (BluetoothDeviceManager.getInstance().isConnected) {
                BluetoothDeviceManager.getInstance().disconnect()
            }
            // This runs after storing, so rows rebound by this refresh read the new selection
            // through the getter.
            notifyDataSetChanged()
        }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        // With no recycled row, the layout is inflated and its child views are cached in a
        // ViewHolder kept as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_lv_my_vehicle, viewGroup, false)
            viewHolder = ViewHolder()
            viewHolder.tv_vehicel_name = view.findViewById(R.id.tv_vehicel_name)
            viewHolder.tv_dev_imei = view.findViewById(R.id.tv_dev_imei)
            viewHolder.ivCurrent = view.findViewById(R.id.iv_current)
            viewHolder.tv_dev_online = view.findViewById(R.id.tv_dev_online)
            viewHolder.tv_dev_offline = view.findViewById(R.id.tv_dev_offline)
            viewHolder.tv_empower = view.findViewById(R.id.tv_empower)
            viewHolder.tv_use_veh = view.findViewById(R.id.tv_use_veh)
            viewHolder.tv_veh_permission = view.findViewById(R.id.tv_veh_permission)
            viewHolder.cvItemCar = view.findViewById(R.id.cvItemCar)
            viewHolder.civ_veh_img = view.findViewById(R.id.civ_veh_img)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        val vehInfo = mDevices[i]
        val imgUrl = vehInfo.vehicleImageMossUrl
        // A vehicleType of 1 gets the equipment icon; null or any other value, such as 2, gets the
        // other icon.
        if (vehInfo.vehicleType != null && vehInfo.vehicleType == 1) {
            viewHolder.civ_veh_img?.setImageResource(R.mipmap.icon_equipment)
        } else {
            viewHolder.civ_veh_img?.setImageResource(R.mipmap.icon_dm)
        }
        if (viewHolder.tv_dev_imei != null)
            viewHolder.tv_dev_imei?.text = vehInfo.vmModelName ?: ""
        if (viewHolder.tv_vehicel_name != null)
            viewHolder.tv_vehicel_name?.text = vehInfo.vehicleName ?: ""

        val onlineStatus = vehInfo.onlineStatus
        // Only the string "1" counts as online, while null or "0" shows the offline label. Both
        // labels are set on every bind because the row may have been recycled.
        if (onlineStatus != null && onlineStatus == "1") {
            if (viewHolder.tv_dev_online != null)
                viewHolder.tv_dev_online?.visibility = View.VISIBLE
            if (viewHolder.tv_dev_offline != null)
                viewHolder.tv_dev_offline?.visibility = View.GONE
        } else {
            if (viewHolder.tv_dev_online != null)
                viewHolder.tv_dev_online?.visibility = View.GONE
            if (viewHolder.tv_dev_offline != null)
                viewHolder.tv_dev_offline?.visibility = View.VISIBLE
        }
        // currentImei is parsed again from storage on each call, so every bound row compares
        // against the latest stored selection.
        if (vehInfo.id == currentImei?.id) {
            usingPosition = i
            if (viewHolder.tv_use_veh != null)
                viewHolder.tv_use_veh?.text = mContext.resources.getString(R.string.is_using)
            if (viewHolder.tv_use_veh != null)
                // The button is disabled, so a click listener left from an earlier binding of this
                // recycled row cannot fire.
                viewHolder.tv_use_veh?.isEnabled = false
            if (viewHolder.ivCurrent != null)
                viewHolder.ivCurrent?.visibility = View.VISIBLE
        } else {
            if (viewHolder.ivCurrent != null)
                viewHolder.ivCurrent?.visibility = View.GONE
            if (viewHolder.tv_use_veh != null)
                viewHolder.tv_use_veh?.text = mContext.resources.getString(R.string.use_vehicle)
            if (viewHolder.tv_use_veh != null)
                viewHolder.tv_use_veh?.isEnabled = true
            // Assigning here persists the choice and redraws all rows, which moves the current
            // marker.
            viewHolder.tv_use_veh?.setOnClickListener {
                currentImei = vehInfo
            }
        }

        viewHolder.cvItemCar?.setOnClickListener {
            // A shared vehicle (isShare "1") cannot open settings. A tip is shown instead and
            // dismissed after 2000 ms if it is still showing.
            if (vehInfo.isShare == "1") {
                val dialog = QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord(mContext.getString(R.string.no_permission_of_share_vehicle))
                        .create()
                dialog.show()
                viewHolder.cvItemCar?.postDelayed({
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }, 2000)
            } else {
                val intent = Intent(mContext, CarSettingActivity::class.java)
                intent.putExtra("vehicle_info", vehInfo)
                mContext.startActivity(intent)
            }
        }

        if (vehInfo.isShare == "1") {
            if (viewHolder.tv_empower != null)
                viewHolder.tv_empower?.visibility = View.VISIBLE
            viewHolder.tv_veh_permission?.visibility = View.VISIBLE
            if (viewHolder.tv_veh_permission != null)
                viewHolder.tv_veh_permission?.text = mContext.resources.getString(R.string.return_vehicle)
            // For a shared vehicle, the permission button returns it, and the callback gets the
            // row position rather than the item.
            viewHolder.tv_veh_permission?.setOnClickListener {
                callBack.returnVehicle(i)
            }
        } else {
            if (viewHolder.tv_empower != null)
                viewHolder.tv_empower?.visibility = View.GONE
            if (viewHolder.tv_veh_permission != null)
                // For an owned vehicle, the grant button shows only when allowGrant is exactly
                // true; false or null hide it.
                viewHolder.tv_veh_permission?.visibility = if(vehInfo.allowGrant == true)View.VISIBLE else View.GONE
            if (viewHolder.tv_veh_permission != null)
                viewHolder.tv_veh_permission?.text = mContext.resources.getString(R.string.empower_friend)
            viewHolder.tv_veh_permission?.setOnClickListener {
                callBack.empowerVehicle(vehInfo)
            }
        }

        return view
    }


    /**
     * The host implements these to handle grant and return taps; empowerVehicle receives the item,
     * and returnVehicle receives the adapter position.
     */
    interface CallBack {
        fun empowerVehicle(v: VehicleInfo)
        fun returnVehicle(i: Int)
    }

    /**
     * Every field is nullable, and getView guards each one before use.
     */
    inner class ViewHolder {
        var tv_vehicel_name: TextView? = null
        var tv_dev_imei: TextView? = null
        var tv_dev_online: TextView? = null
        var tv_dev_offline: TextView? = null
        var tv_empower: TextView? = null
        var tv_use_veh: TextView? = null
        var tv_veh_permission: TextView? = null
        var cvItemCar: CardView? = null

        var ivCurrent: ImageView? = null
        var civ_veh_img: ImageView? = null
    }

}
