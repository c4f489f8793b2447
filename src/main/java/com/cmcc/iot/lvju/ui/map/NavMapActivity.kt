/*
 * Lets the user choose a driving destination on an AMap view and then computes a drive route to
 * it. The destination is either a vehicle position passed in the intent or a place picked from a
 * keyword POI search. Typing in the address field starts an async search, showOrHideList fills the
 * result list, and picking a result places or moves poiMarker. The two navigation buttons resolve
 * the destination, preferring a visible poiMarker and otherwise the intent point, then re-check
 * location permission and ask AMapNavi for a route. A successful route opens MapNaviGuideActivity
 * with navType, and the map view's lifecycle calls are forwarded from the activity's own.
 */
package com.cmcc.iot.lvju.ui.map

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.SearchAddressAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityNavigationBinding
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.MarkerView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 导航
 */
class NavMapActivity : AppBaseActivity(), AMapNaviListener {
    private lateinit var binding: ActivityNavigationBinding
    /**
     * Raw GPS coordinates from the intent; 0.0 in either one means no vehicle position, which
     * onCreate and resolveNaviEnd both test for.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var poiSearchV2: PoiSearchV2? = null
    /**
     * City from the first location fix, used to scope POI searches; it stays null until
     * handleLocationResult runs.
     */
    private var mycity: String? = null
    /**
     * Created on the first valid list pick and reused after that; resolveNaviEnd only uses it
     * while it is visible.
     */
    private var poiMarker: Marker? = null
    /**
     * Tracks whether textWatcher is attached, so a tap on the field adds it at most once; picking
     * a result detaches it and resets this flag.
     */
    private var isWatcher = false//第一次需要添加改变监听
    private val adapter by lazy { SearchAddressAdapter() }
    /**
     * Set to 1 by the navigation button and 2 by the simulated-navigation button just before the
     * route is calculated, then passed on as the "type" extra.
     */
    private var navType = 1
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Empty text clears and hides the list; any other text becomes the adapter's highlight
        // keyword and replaces the query on the shared poiSearchV2, so each edit starts a new
        // async search whose result arrives in onPoiSearched.
        override fun afterTextChanged(edit: Editable?) {
            edit?.toString().let {
                if (it.isNullOrEmpty()) {
                    adapter.tips = ""
                    showOrHideList(arrayListOf())
                } else {
                    adapter.tips = it
                    // The keyword with an empty category string, limited to mycity, which may
                    // still be null.
                    val poiQuery = PoiSearchV2.Query(it, "", mycity)
                    poiSearchV2?.query = poiQuery
                    poiSearchV2?.searchPOIAsyn()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        binding.tmpMap.onCreate(savedInstanceState)
        // UI settings and the day or night map type are applied only after the map reports it has
        // loaded.
        binding.tmpMap.map.setOnMapLoadedListener {
            binding.tmpMap.map.uiSettings.apply {
                isZoomControlsEnabled = false
                isScaleControlsEnabled = false
            }
            setMapNight()
        }
        checkLocationPermissionAndRun()
        poiSearchV2 = PoiSearchV2(this, null).apply {
            setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResultV2?, code: Int) {
                    // Non-success codes are ignored, so the list keeps whatever it showed before.
                    if (code == AMapException.CODE_AMAP_SUCCESS) {
                        showOrHideList(result?.pois ?: arrayListOf())
                    }
                }

                override fun onPoiItemSearched(item: PoiItemV2?, code: Int) {}
            })
        }
        binding.ivNavigationGuideBack.setOnClickListener {
            finish()
        }
        binding.rcvAddressList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rcvAddressList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).let {
                // A result with no point, or with exactly 0.0 latitude or longitude, is rejected
                // and the marker is hidden, so navigation falls back to the intent point.
                if (it?.latLonPoint != null && it.latLonPoint.latitude != 0.0 && it.latLonPoint.longitude != 0.0) {
                    poiMarker?.isVisible = true
                    if (poiMarker != null) {
                        poiMarker?.position = LatLng(it.latLonPoint?.latitude ?: 0.0, it.latLonPoint?.longitude ?: 0.0)
                    } else {
                        poiMarker = binding.tmpMap.map.addMarker(
                            MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location))
                                .position(LatLng(it.latLonPoint?.latitude ?: 0.0, it.latLonPoint?.longitude ?: 0.0))
                        )
                    }
                    // The watcher is removed before setText so that writing the chosen title does
                    // not start a new search and reopen the list.
                    binding.edtInputAddress.removeTextChangedListener(textWatcher)
                    binding.edtInputAddress.setText(it.title)
                    binding.tmpMap.map.moveCamera(CameraUpdateFactory.newLatLng(poiMarker?.position))
                    binding.rcvAddressList.isVisible = false
                    binding.groupMaskView.isVisible = false
                    hideSoftInput(binding.edtInputAddress)
                    // Reset so the next tap on the field attaches the watcher again.
                    isWatcher = false
                } else {
                    showTips("未查询到地址信息")
                    poiMarker?.isVisible = false
                }
            }
        }
        binding.tvNavigation.setOnClickListener {
            startNaviAfterPermission(1)
        }
        binding.tvSimulatedNavigation.setOnClickListener {
            startNaviAfterPermission(2)
        }
        binding.edtInputAddress.setOnClickListener {
            // A tap reshows the last results for the current text and highlights that text.
            adapter.tips = binding.edtInputAddress.text.toString().trim()
            showOrHideList(adapter.data)
            // Without this guard every tap would add another copy of the watcher, and each edit
            // would then start several searches.
            if (!isWatcher) {
                binding.edtInputAddress.addTextChangedListener(textWatcher)
            }
            isWatcher = true
        }
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        // The vehicle point is drawn only when both coordinates are non-zero.
        if (lat != 0.0 && lng != 0.0) {
            val vehicleName = intent.getStringExtra("vehicleName")
            val addr = intent.getStringExtra("addr")
            binding.edtInputAddress.setText(addr)
            /**地图上画点儿*/
            val latLng = LatLng(lat, lng)
            // The intent point is treated as GPS and converted to AMap's coordinate system before
            // it is drawn; resolveNaviEnd converts it the same way.
            val desLatLng = CoordinateConverter(this).coord(latLng).from(CoordinateConverter.CoordType.GPS).convert()
            binding.tmpMap.map.moveCamera(CameraUpdateFactory.newLatLng(desLatLng))
            binding.tmpMap.map.addMarker(
                MarkerOptions().position(desLatLng).icon(
                    BitmapDescriptorFactory.fromView(MarkerView(this).apply {
                        setDvName(vehicleName)
                        setIcon(R.mipmap.icon_electricvehicle_36)
                        setDegree(0)
                    })
                ).anchor(0.5f, 1f)
            )
        }
    }

    /**
     * The list is hidden whenever the trimmed text is empty, even if results are passed in, so a
     * search that finishes after the field was cleared cannot reopen it. A non-empty list shows
     * both the list and the mask.
     */
    private fun showOrHideList(list: MutableList<PoiItemV2>) {
        if (binding.edtInputAddress.text.toString().trim().isEmpty()) {
            adapter.setNewData(arrayListOf())
            binding.rcvAddressList.isVisible = false
            binding.groupMaskView.isVisible = false
        } else {
            if (list.isEmpty()) {
                adapter.setNewData(arrayListOf())
                binding.rcvAddressList.isVisible = false
                binding.groupMaskView.isVisible = false
            } else {
                adapter.setNewData(list)
                binding.rcvAddressList.isVisible = true
                binding.groupMaskView.isVisible = true
            }
        }
    }

    /**
     * Each fix records the city, zooms to level 18 on the user and adds a centred marker there.
     */
    override fun handleLocationResult(location: AMapLocation) {
        super.handleLocationResult(location)
        val ll = LatLng(location.latitude, location.longitude)
        mycity = location.city
        binding.tmpMap.map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 18f))
        binding.tmpMap.map.addMarker(
            MarkerOptions()
                .position(ll)
                .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.view_marker, null, false)))
                .anchor(0.5f, 0.5f)
        )
        // Stops location updates after this fix, so later fixes do not keep moving the camera or
        // adding markers.
        stopLocation()
    }

    private fun startNaviAfterPermission(type: Int) {
        // The destination is resolved before the permission check, so a missing destination shows
        // a tip without a permission prompt.
        val naviLatLngList = resolveNaviEnd() ?: return
        checkLocationPermissionForceAndRun {
            // The callback can run without the permission being granted, so it is checked again
            // here.
            if (!hasLocationPermission()) return@checkLocationPermissionForceAndRun
            navType = type
            toast("开始算路")
            initNavi(naviLatLngList)
        }
    }

    /**
     * Order of choice: a visible poiMarker, whose position is already in map coordinates, then the
     * converted intent point. For example, if the marker was hidden after a failed pick and lat is
     * 0.0, it shows a tip and returns null.
     */
    private fun resolveNaviEnd(): ArrayList<NaviLatLng>? {
        val selectedMarker = poiMarker
        if (selectedMarker != null && selectedMarker.isVisible) {
            return arrayListOf(
                NaviLatLng(
                    selectedMarker.position?.latitude ?: 0.0,
                    selectedMarker.position?.longitude ?: 0.0
                )
            )
        }
        if (lat == 0.0 || lng == 0.0) {
            showTips("请重新输入目的地", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return null
        }
        val desLatLng = CoordinateConverter(this).coord(LatLng(lat, lng)).from(CoordinateConverter.CoordType.GPS).convert()
        return arrayListOf(NaviLatLng(desLatLng.latitude, desLatLng.longitude))
    }

    /**
     * The listener is added on every request; onPause removes it, so a route result that arrives
     * while the screen is paused is not delivered here.
     */
    private fun initNavi(naviLatLngList: List<NaviLatLng>) {
        AMapNavi.getInstance(this)
        AMapNavi.getInstance(this).addAMapNaviListener(this)
        // Drive route to the single end point, with no waypoints.
        AMapNavi.getInstance(this).calculateDriveRoute(naviLatLngList, null, 10)
    }

    /**
     * Both failure overloads show the same toast.
     */
    override fun onCalculateRouteFailure(errorCode: Int) {
        toast("算路失败")
    }

    override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult) {
        toast("算路失败")
    }

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        // Permission is checked again because it can be revoked while the route is being
        // calculated.
        if (!hasLocationPermission()) {
            showTips("权限未授予", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            return
        }
        toast("算路成功")
        startActivity(Intent(this, MapNaviGuideActivity::class.java).putExtra("type", navType))
    }

    override fun onResume() {
        super.onResume()
        binding.tmpMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.tmpMap.onPause()
        // Each later navigation press adds the listener again after this removal.
        AMapNavi.getInstance(this).removeAMapNaviListener(this)
    }

    override fun onDestroy() {
        // Navigation is stopped and the AMapNavi singleton destroyed before the map view, and the
        // search and text listeners are detached so they no longer refer to this activity.
        AMapNavi.getInstance(this).stopNavi()
        AMapNavi.getInstance(this).removeAMapNaviListener(this)
        AMapNavi.destroy()
        binding.tmpMap.onDestroy()
        poiSearchV2?.setOnPoiSearchListener(null)
        poiSearchV2 = null
        binding.edtInputAddress.removeTextChangedListener(textWatcher)
        binding.rcvAddressList.adapter = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.tmpMap.onSaveInstanceState(outState)
    }

    private fun setMapNight() {
        // Reads a global flag; the default of false gives the normal map type.
        if (getGlobal("app_model_night", false) as Boolean) {
            binding.tmpMap.map.mapType = AMap.MAP_TYPE_NIGHT
        } else {
            binding.tmpMap.map.mapType = AMap.MAP_TYPE_NORMAL
        }
    }

    /**
     * The remaining navigation callbacks are empty, so this screen reacts only to route
     * calculation results.
     */
    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onStartNavi(p0: Int) {}

    override fun onTrafficStatusUpdate() {}

    override fun onLocationChange(p0: AMapNaviLocation?) {}

    override fun onGetNavigationText(type: Int, p1: String?) {}

    override fun onGetNavigationText(p0: String?) {}

    override fun onEndEmulatorNavi() {}

    override fun onArriveDestination() {}

    /**
     * This overload is empty; only the AMapCalcRouteResult overload opens the guide screen.
     */
    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}

    override fun notifyParallelRoad(p0: Int) {}

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {}

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {}

    override fun showCross(p0: AMapNaviCross?) {}

    override fun hideCross() {}

    override fun showModeCross(p0: AMapModelCross?) {}

    override fun hideModeCross() {}

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {}

    override fun showLaneInfo(p0: AMapLaneInfo?) {}

    override fun hideLaneInfo() {}

    override fun onNaviInfoUpdate(p0: NaviInfo?) {}

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(p0: AMapNaviCameraInfo?, p1: AMapNaviCameraInfo?, p2: Int) {}

    override fun onPlayRing(p0: Int) {}

    override fun onGpsOpenStatus(p0: Boolean) {}

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {}

    override fun onGpsSignalWeak(p0: Boolean) {}

    override fun onArrivedWayPoint(p0: Int) {}

    override fun onReCalculateRouteForYaw() {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {}

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {}
}
