/*
 * Shows the user's vehicles as a selectable list and returns the chosen ones to the caller as
 * JSON. The caller may pass earlier choices as a JSON list under the "vehicles" extra, and those
 * rows are preselected by vin. That list is parsed before the vehicle query's result is observed,
 * because the row mapping reads it. Tapping a row flips its selection, and confirming sends the
 * selected rows back under the same "vehicles" key.
 */
package com.cmcc.iot.lvju.ui.efence

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.adapter.FenceRelateVehicleAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.MyCarBean
import com.cmcc.iot.lvju.databinding.ActivityLinkVehicleBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toJson
import com.google.gson.reflect.TypeToken

class ChooseVehicleActivity: AppBaseActivity() {
    private lateinit var binding: ActivityLinkVehicleBinding
    private val model by viewModels<VehicleModel>()
    private val adapter by lazy { FenceRelateVehicleAdapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkVehicleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes only the side and bottom insets, while the status-bar height goes to
            // llTopbar as its top padding.
            v.updatePadding(left = systemBars.left, top = 0, right = systemBars.right, bottom = systemBars.bottom)
            binding.llTopbar.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().apply {
            setOnClickListener { finish() }
        }
        binding.topbar.setTitle("关联车辆")

        binding.rcvLinkVehicle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rcvLinkVehicle.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].toggle()
            adapter.notifyItemChanged(position)
        }

        binding.tvConfirm.setOnClickListener {
            // The vin, deviceId and name of the selected rows are returned; an empty selection
            // still returns RESULT_OK.
            val vehicles = adapter.data.filter { it.isSelected }.map { car ->
                VehicleInfo().apply {
                    vin = car.vin
                    deviceId = car.deviceId
                    vehicleName = car.vehicleName
                }
            }
            val intent = Intent()
            intent.putExtra("vehicles", vehicles.toJson())
            setResult(RESULT_OK, intent)
            finish()
        }
        val bodyJson = intent.getStringExtra("vehicles")
        val vList = if (bodyJson != null) {
            val type = object : TypeToken<List<VehicleInfo>>(){}.type
            // A parse that yields null falls back to an empty list, so no row starts selected.
            bodyJson.parseJson<List<VehicleInfo>>(type) ?:  arrayListOf()
        } else {
            arrayListOf()
        }
        // The query is started here, and its result reaches the observer below.
        model.queryUserVehicleList()
        model.userVehicleList.safeObserve(this) { body ->
            val list = body.dataList
            // A null or empty result leaves the adapter's current rows unchanged.
            if (!list.isNullOrEmpty()) {
                // Vehicles with isShare "1" are dropped, as are those whose tbox is null or has an
                // empty accessProtocol. For example, if vList holds vin "A", the row for "A"
                // starts selected and every other row starts cleared.
                adapter.setNewData(list.filter { it.isShare != "1" }.filter{ !it.tbox?.accessProtocol.isNullOrEmpty() }.map { MyCarBean().apply {
                    vin = it.vin
                    imei = it.tbox?.imei
                    deviceId = it.tbox?.deviceId
                    vehicleName = it.vehicleName
                    status = it.onlineStatus
                    isSelected = vList.firstOrNull{ item -> item.vin == it.vin } != null
                } })
            }
        }
    }
}
