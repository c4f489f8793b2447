/*
 * Shows the selected vehicle's position on an AMap map view and links to the track, navigation and
 * location-sharing screens. getVehicle reads the vehicle from a global JSON entry. handleData runs
 * whenever the fragment becomes visible, from onResume or onHiddenChanged, and decides whether to
 * ask the view model for a location. The model's vehicleLocation feeds the observer set up in
 * onViewCreated, which redraws the marker, stores lat and lng, and looks up an address. The
 * fragment forwards its lifecycle calls to the map view and clears the model whenever it pauses or
 * is hidden.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.databinding.FragmentLocateBinding
import com.cmcc.iot.lvju.dialog.ShareLocationDialog
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.map.NavMapActivity
import com.cmcc.iot.lvju.ui.map.track.TrackActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.MarkerView

class LocateFragment : AppBaseFragment() {
    private val model: HomeVehicleModel by viewModels()
    /**
     * Marker for the last drawn vehicle position. It is null when there is no usable fix, and the
     * locate button checks for that before centring the map.
     */
    private var vehicleMarker: Marker? = null
    /**
     * Raw, unconverted GPS coordinates of the last location, which are handed to the navigation
     * screen. Both are reset to 0.0 when the vehicle has no location source.
     */
    var lat = 0.0
    var lng = 0.0

    // 当前车辆信息
    fun getVehicle(): VehicleInfo? {
        // Re-reads and parses the global entry on every call, so callers see the vehicle selected
        // at that moment. A missing entry gives null.
        return getGlobal("current_vehicle", "")?.toString()?.let { parseJson(it, VehicleInfo::class.java) }
    }

    private lateinit var binding: FragmentLocateBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate before its map is used.
        binding.mapView.onCreate(savedInstanceState)
        // Zoom controls, scale bar and the 17x zoom are applied only once the map has finished
        // loading.
        binding.mapView.map.setOnMapLoadedListener {
            with(binding.mapView.map.uiSettings) {
                isZoomControlsEnabled = false // 隐藏放大缩小按钮
                isScaleControlsEnabled = false //隐藏比例尺
            }
            binding.mapView.map.moveCamera(CameraUpdateFactory.zoomTo(17F))
        }
        binding.idTurnTrack.setOnClickListener {
            startActivity(
                Intent(requireContext(), TrackActivity::class.java)
                    .putExtra("vehicle_info", getVehicle())
            )
        }
        binding.idLocation.setOnClickListener {
            if (vehicleMarker != null) {
                binding.mapView.map.moveCamera(
                    CameraUpdateFactory.newLatLng(vehicleMarker!!.position)
                )
            } else {
                toast("暂未定位信息")
            }
        }
        binding.idChange.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.mapView.map.mapType = AMap.MAP_TYPE_SATELLITE
            } else {
                binding.mapView.map.mapType = AMap.MAP_TYPE_NORMAL
            }
        }
        binding.ivNavigation.setOnClickListener {
            startActivity(Intent(requireContext(), NavMapActivity::class.java))
        }
        binding.tvNavigation.setOnClickListener {
            startActivity(
                Intent(requireContext(), NavMapActivity::class.java)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng)
                    .putExtra("vehicleName", getVehicle()?.vehicleName)
                    .putExtra("addr", binding.tvVehAddr.text)
            )
        }
        binding.tvShape.setOnClickListener {
            // The second dialog, of kind 1, opens only from the first dialog's callback, so
            // sharing is a two-step choice: a time first, then a type.
            ShareLocationDialog(requireContext(), 0) {
                toast("分享时间：$it")
                ShareLocationDialog(requireContext(), 1) {
                    toast("分享类型：$it")
                }.show()
            }.show()
        }
        // This empty listener consumes taps so they do not fall through the bottom panel to the
        // map beneath it.
        binding.llBottom.setOnClickListener {
            // 消费点击事件
        }
        model.vehicleLocation.safeObserve(viewLifecycleOwner) { location ->
            binding.tvVehStatus.visibility = View.VISIBLE
            binding.idTurnTrack.visibility = View.VISIBLE
            // The old marker is destroyed and the map cleared before each update, so at most one
            // vehicle marker is on screen.
            vehicleMarker?.destroy()
            vehicleMarker = null
            binding.mapView.map.clear()
            binding.tvGpsTime.text = location.gpsPosTime ?: "--"
            val latLng = LatLng(location.gpsLat, location.gpsLng)
            lat = location.gpsLat
            lng = location.gpsLng

            // A latitude or longitude of exactly 0.0 counts as no fix. In that case no marker is
            // drawn and vehicleMarker stays null.
            if (latLng.latitude == 0.0 || latLng.longitude == 0.0) {
                binding.tvVehAddr.text = "暂无定位信息"
            } else {
                // The device reports GPS coordinates, and these are converted to the map's
                // coordinate system before drawing. lat and lng, set above, keep the unconverted
                // values.
                val convertLatLng = CoordinateConverter(requireContext())
                    .coord(latLng)
                    .from(CoordinateConverter.CoordType.GPS)
                    .convert()
                // Anchor (0.5, 1.0) places the bottom centre of the marker view on the position,
                // so the icon sits above the point.
                vehicleMarker = binding.mapView.map.addMarker(
                    MarkerOptions().position(convertLatLng)
                        .icon(
                            BitmapDescriptorFactory.fromView(
                                MarkerView(requireContext()).also {
                                    it.setDvName(getVehicle()?.vehicleName)
                                    it.setIcon(R.mipmap.icon_electricvehicle_36)
                                    it.setDegree(0)
                                }
                            )
                        )
                        .anchor(0.5f, 1.0f)
                )
                binding.mapView.map.moveCamera(
                    CameraUpdateFactory.newLatLng(convertLatLng)
                )
                // Reverse geocoding uses the converted coordinates. A null result falls back to a
                // fixed text.
                getLatlngAddress(convertLatLng.latitude, convertLatLng.longitude) {
                    binding.tvVehAddr.text = this?.formatAddress ?: "地址未知"
                }
            }
        }
    }

    /**
     * Three branches follow. With no vehicle or no tbox, the user is told to bind a vehicle. With
     * a non-empty access protocol and a device id not starting with "86111", a location is
     * requested and the status badge is set. Otherwise no location is requested and a no-location
     * message is shown.
     */
    fun handleData() {
        binding.mapView.map.clear()
        binding.tvVehName.text = getVehicle()?.vehicleName ?: "--"
        if (getVehicle() != null && getVehicle()?.tbox != null) {
            if (!getVehicle()?.tbox?.accessProtocol.isNullOrEmpty()
                && getVehicle()?.tbox?.deviceId?.startsWith("86111") != true
            ) {
                binding.tvVehAddr.text = "正在获取地址"
                binding.tvGpsTime.text = "--"
                // The answer arrives asynchronously through model.vehicleLocation and is handled
                // by the observer in onViewCreated.
                model.queryVehicleLocate(getVehicle()?.tbox?.deviceId)
                // Only the string "1" counts as online; any other value, including null, shows the
                // offline style.
                if (getVehicle()?.onlineStatus == "1") {
                    binding.tvVehStatus.text = "在线"
                    binding.tvVehStatus.setTextColor(Color.parseColor("#ffffff"))
                    binding.tvVehStatus.setBackgroundColor(Color.parseColor("#4CAF50"))
                } else {
                    binding.tvVehStatus.text = "离线"
                    binding.tvVehStatus.setTextColor(Color.parseColor("#898D90"))
                    binding.tvVehStatus.setBackgroundColor(Color.parseColor("#F4F4F7"))
                }
            } else {
                binding.idTurnTrack.visibility = View.GONE
                binding.tvVehStatus.visibility = View.GONE
                binding.tvVehAddr.text = "纯蓝牙车无定位信息"
                binding.tvGpsTime.text = "--"
                // Clearing the marker and coordinates makes the locate button report no position
                // and sends 0.0 to navigation.
                vehicleMarker = null
                lat = 0.0
                lng = 0.0
            }
        } else {
            binding.tvVehAddr.text = "地址未知"
            vehicleMarker = null
            lat = 0.0
            lng = 0.0
            binding.idTurnTrack.visibility = View.GONE
            binding.tvVehStatus.visibility = View.GONE
            showTips("请先绑定车辆")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Guards against callbacks arriving after the fragment has left its host, when binding may
        // not be usable.
        if (!isAdded) return
        if (!hidden) {
            // The map view is resumed here only if the fragment is already resumed; otherwise
            // onResume does it later.
            if (isResumed) binding.mapView.onResume()
            binding.mapView.map.setMyLocationStyle(
                MyLocationStyle().interval(1_000).myLocationType(5).showMyLocation(false)
            )
            handleData()
        } else {
            model.clear()
        }
        // The own-location layer is enabled exactly while the fragment is visible.
        binding.mapView.map.isMyLocationEnabled = !hidden
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden inside a show/hide container still receives onResume. This
        // guard leaves that case to onHiddenChanged.
        if (!isAdded || isHidden) return
        binding.mapView.onResume()
        binding.mapView.map.setMyLocationStyle(
            MyLocationStyle().interval(1_000).myLocationType(5).showMyLocation(false)
        )
        binding.mapView.map.isMyLocationEnabled = true
        handleData()
    }

    override fun onPause() {
        super.onPause()
        // The map is paused before the isAdded check, so it pauses even when the model is not
        // cleared.
        binding.mapView.onPause()
        binding.mapView.map.isMyLocationEnabled = false
        if (!isAdded) return
        model.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwards map state so the map view can restore it later through
        // onCreate(savedInstanceState).
        binding.mapView.onSaveInstanceState(outState)
    }
}
