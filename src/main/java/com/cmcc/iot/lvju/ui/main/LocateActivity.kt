/*
 * Shows the currently selected vehicle on an AMap map and offers track, navigation and share
 * actions for it. On every resume, handleData resets the map and header text, then either explains
 * why there is no position or asks HomeVehicleModel for one. The vehicleLocation observer
 * registered in onCreate draws the marker, stores lat/lng and resolves the address. The observer,
 * handleData and the click handlers share the lat, lng and vehicleMarker state, and each activity
 * lifecycle callback is forwarded to the MapView.
 */
package com.cmcc.iot.lvju.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityLocateBinding
import com.cmcc.iot.lvju.dialog.ShareLocationDialog
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.main.fragment.HomeVehicleModel
import com.cmcc.iot.lvju.ui.map.NavMapActivity
import com.cmcc.iot.lvju.ui.map.track.TrackActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.MarkerView

class LocateActivity : AppBaseActivity() {
    lateinit var binding: ActivityLocateBinding
    /**
     * Raw GPS coordinates from the latest location result, before conversion for the map; 0.0
     * means no position, and these values are what the navigation intent carries.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Null whenever there is no usable position, which makes the recenter button show a toast
     * instead of moving the camera.
     */
    private var vehicleMarker: Marker? = null
    /**
     * Re-reads and parses the stored "current_vehicle" value on every call instead of caching it,
     * so each caller sees the latest stored selection.
     */
    private fun getVehicle(): VehicleInfo? {
        val s = getGlobal("current_vehicle", "")?.toString()
        return s?.parseJson(VehicleInfo::class.java)
    }

    private val model: HomeVehicleModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLocateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // MapView must receive onCreate with the saved state before its map is used; the lifecycle
        // overrides below forward the remaining callbacks.
        binding.mapView.onCreate(savedInstanceState)

        binding.viewsNavMenuBtn.setOnClickListener { finish() }

        // Zoom level 17 is applied once after the map loads; later camera moves only change the
        // center, so they keep that zoom.
        binding.mapView.getMap().setOnMapLoadedListener {
            // 关闭缩放按钮和比例尺
            val settings = binding.mapView.getMap().getUiSettings()
            settings.setZoomControlsEnabled(false)
            settings.setScaleControlsEnabled(false)
            binding.mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(17f))
        }

        //查看轨迹
        binding.idTurnTrack.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TrackActivity::class.java
                ).putExtra("vehicle_info", getVehicle())
            )
        }
        //重新定位
        binding.idLocation.setOnClickListener {
            vehicleMarker?.let {
                binding.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(it.position))
            } ?: toast("暂未定位信息")
        }
        binding.idChange.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.mapView.getMap()
                .setMapType(AMap.MAP_TYPE_SATELLITE)
            else binding.mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL)
        }
        binding.ivNavigation.setOnClickListener {
            startActivity(Intent(this, NavMapActivity::class.java))
        }
        binding.tvNavigation.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    NavMapActivity::class.java
                ).putExtra("lat", lat).putExtra("lng", lng)
                    .putExtra("vehicleName", getVehicle()?.vehicleName)
                    .putExtra("addr", binding.tvVehAddr.text)
            )
        }
        binding.tvShape.setOnClickListener {
            // The dialogs are chained: confirming type 0 toasts the chosen share time and opens
            // type 1, whose confirm toasts the share type.
            ShareLocationDialog(this, 0, onConfirm = { it ->
                toast("分享时间：$it")
                ShareLocationDialog(this, 1, onConfirm = {
                    toast("分享类型：$it")
                }).show()
            }).show()
        }
        binding.llBottom.setOnClickListener {// 拦截点击事件 不向上游传
        }
        //车辆位置
        safeObserve(model.vehicleLocation, this) {
            binding.tvVehStatus.visibility = View.VISIBLE
            binding.idTurnTrack.visibility = View.VISIBLE
            // The old marker is destroyed and the map cleared before every update, so at most one
            // vehicle marker is on the map.
            vehicleMarker?.destroy()
            vehicleMarker = null
            binding.mapView.getMap().clear()
            binding.tvGpsTime.text = it.gpsPosTime ?: "--"
            val carLatLng = LatLng(it.gpsLat, it.gpsLng)
            // lat/lng are stored before the zero check, so a result with one zero coordinate still
            // overwrites the previous values.
            lat = it.gpsLat
            lng = it.gpsLng
            // A zero in either coordinate counts as no fix; the marker stays null and the address
            // label says so.
            if ((carLatLng.latitude == 0.0) || (carLatLng.longitude == 0.0)) {
                binding.tvVehAddr.text = "暂无定位信息"
                return@safeObserve
            }
            // The reported position is in GPS coordinates and is converted into the map's own
            // coordinate system before the marker, camera and address lookup use it.
            val newCarLatLng = CoordinateConverter(this)
                .coord(carLatLng).from(CoordinateConverter.CoordType.GPS).convert()
            vehicleMarker = binding.mapView.getMap().addMarker(MarkerOptions().apply {
                position(newCarLatLng)
                icon(
                    BitmapDescriptorFactory.fromView(
                        MarkerView(this@LocateActivity).apply {
                            setDvName(getVehicle()?.vehicleName)
                            setIcon(R.mipmap.icon_electricvehicle_36)
                            setDegree(0)
                        })
                )
                // Anchoring at bottom-center puts the bottom edge of the icon on the vehicle
                // position.
                anchor(0.5f, 1f)
            })
            binding.mapView.getMap()
                .moveCamera(CameraUpdateFactory.newLatLng(newCarLatLng))
            // The reverse-geocode result comes back through the callback; a null result shows the
            // unknown-address text.
            getLatlngAddress(newCarLatLng.latitude, newCarLatLng.longitude) {
                binding.tvVehAddr.text = it?.formatAddress ?: "地址未知"
            }
        }
    }

    private fun handleData() {
        binding.mapView.getMap().clear()
        val vehicle = getVehicle()
        binding.tvVehName.text = vehicle?.vehicleName ?: "--"
        // Three cases: no tbox means no bound vehicle; a tbox with an empty accessProtocol or a
        // deviceId starting with "86111" is shown as Bluetooth-only with no location; any other
        // tbox triggers a location query.
        if (vehicle?.tbox == null) {
            binding.tvVehAddr.text = "地址未知"
            binding.idTurnTrack.visibility = View.GONE
            binding.tvVehStatus.visibility = View.GONE
            showTips("请先绑定车辆")
            vehicleMarker = null
            lat = 0.0
            lng = 0.0
        } else if (vehicle.tbox?.accessProtocol.isNullOrEmpty() || vehicle.tbox?.deviceId?.startsWith(
                "86111"
            ) == true
        ) {
            binding.idTurnTrack.visibility = View.GONE
            binding.tvVehStatus.visibility = View.GONE
            binding.tvVehAddr.text = "纯蓝牙车无定位信息"
            binding.tvGpsTime.text = "--"
            vehicleMarker = null
            lat = 0.0
            lng = 0.0
        } else {
            binding.tvVehAddr.text = "正在获取地址"
            binding.tvGpsTime.text = "--"
            // The result arrives in the vehicleLocation observer set up in onCreate, which makes
            // the status label and track button visible again.
            model.queryVehicleLocate(vehicle.tbox?.deviceId)
            // Online status comes from the stored vehicle data and not from the location query;
            // only the string "1" counts as online.
            if (getVehicle()?.onlineStatus == "1") {
                binding.tvVehStatus.text = "在线"
                binding.tvVehStatus.setTextColor(Color.parseColor("#ffffff"))
                binding.tvVehStatus.setBackgroundColor(Color.parseColor("#4CAF50"))
            } else {
                binding.tvVehStatus.text = "离线"
                binding.tvVehStatus.setTextColor(Color.parseColor("#898D90"))
                binding.tvVehStatus.setBackgroundColor(Color.parseColor("#F4F4F7"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // The my-location layer is enabled on each resume with a 1000 ms interval and the location
        // dot hidden; onPause turns it off again.
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(1000)
        myLocationStyle.myLocationType(5)
        myLocationStyle.showMyLocation(false)
        binding.mapView.getMap().setMyLocationStyle(myLocationStyle)
        binding.mapView.getMap().setMyLocationEnabled(true)
        // Running handleData on every resume picks up a vehicle that was changed elsewhere while
        // this screen was in the background.
        handleData()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        binding.mapView.getMap().setMyLocationEnabled(false)
        model.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

}
