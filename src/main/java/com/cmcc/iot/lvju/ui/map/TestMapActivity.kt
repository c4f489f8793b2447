/*
 * An AMap test screen that draws a fixed four-point route and lets the user search places from two
 * text fields. Each field sends its text as an asynchronous input-tips query. The results become
 * markers kept in one list per field. Each marker's snippet shows the distance from the last
 * location stored by handleLocationResult, and tapping a marker opens a dialog with its details.
 * Markers are cleared when a field becomes empty, when the clean button is pressed and when the
 * screen is destroyed. The MapView lifecycle calls are forwarded from the Activity.
 */
package com.cmcc.iot.lvju.ui.map

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMapTestBinding
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**************************************
 * @Package: com.cmcc.iot.lvju.ui.map
 * @Description: 高德地图测试
 **************************************/
class TestMapActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMapTestBinding

    private lateinit var aMap: AMap
    /**
     * Markers from the first search field; markerList2 holds those from the second. clearMarkers
     * picks a list by index 1, 2 or anything else for both.
     */
    private val markerList1: MutableList<Marker> = mutableListOf()
    private val markerList2: MutableList<Marker> = mutableListOf()

    /**
     * These stay at 0.0 until handleLocationResult runs. addMarker treats 0.0 in either value as
     * no fix yet and shows "定位中..." instead of a distance.
     */
    private var myLat = 0.0
    private var myLon = 0.0

    // 保存绘制好的 Polyline 引用
    private var polyline: Polyline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The MapView must get onCreate with the saved bundle before its map is read on the next
        // line.
        binding.mapView.onCreate(savedInstanceState)
        aMap = binding.mapView.map
        // The snippet already holds the address and the distance line, so the dialog shows both
        // under 地址. Returning true marks the click as handled.
        aMap.setOnMarkerClickListener { marker ->
            val title = marker.title
            val snippet = marker.snippet
            val latitude = marker.position.latitude
            val longitude = marker.position.longitude

            val msg = "名称：${title}\n地址：${snippet}\n经纬度：${latitude},${longitude}"
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show()
            true
        }

        // The root keeps left, right and bottom insets, and the top inset is moved onto tmTopbar
        // so the toolbar draws under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 使用顶部工具栏覆盖状态栏；底/左/右保留内边距
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.tmTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        //返回键
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        binding.topbar.setTitle("高德地图测试")

        binding.etSearch1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit starts a new query; each successful result replaces this field's
                // markers, and they are removed when the text becomes empty.
                val keyword = s.toString().trim()
                if (keyword.isNotEmpty()) {
                    searchFuzzyAddress(keyword, 1)
                } else {
                    clearMarkers(1)
                }
            }
        })

        // Same behaviour as the first field, but it works on markerList2 and uses the second icon.
        binding.etSearch2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString().trim()
                if (keyword.isNotEmpty()) {
                    searchFuzzyAddress(keyword, 2)
                } else {
                    clearMarkers(2)
                }
            }
        })

        // setText fires each field's watcher, which with empty text clears that field's markers.
        // clearMarkers(3) then clears both lists through the else branch.
        binding.clean.setOnClickListener {
            binding.etSearch1.setText("")
            binding.etSearch2.setText("")
            clearMarkers(3)
        }

        // Markers added before a location reaches handleLocationResult keep the placeholder text
        // in their snippet.
        checkLocationPermissionAndRun()

        // 模拟运动轨迹
        drawPolyline()

    }

    // 绘制折线
    private fun drawPolyline() {
        // The points step 0.001° in latitude and 0.01° in longitude. calculateDistance gives about
        // 860 m between neighbours.
        val points = mutableListOf<LatLng>().apply {
            add(LatLng(39.906702, 116.397896))
            add(LatLng(39.907702, 116.407896))
            add(LatLng(39.908702, 116.417896))
            add(LatLng(39.909702, 116.427896))
        }

        val polylineOptions = PolylineOptions()
            .addAll(points)
            .width(8f)
            .color(ContextCompat.getColor(this, R.color.bar_title))
            .useGradient(true)

        // 保存绘制的折线
        polyline = aMap.addPolyline(polylineOptions)
    }


    // 模糊搜索
    private fun searchFuzzyAddress(keyword: String, index: Int) {
        // A new Inputtips object is built for each keystroke. Its listener runs when the
        // asynchronous request returns, so replies to earlier keywords can still arrive later.
        val query = InputtipsQuery(keyword, "")
        val inputTips = Inputtips(this, query)
        inputTips.setInputtipsListener { tipList, rCode ->
            // 1000 表示请求成功
            if (rCode == 1000) {
                // Clearing happens only on success, so a failed request leaves the previous
                // markers on the map. A successful empty result removes them.
                clearMarkers(index)
                if (tipList != null && tipList.isNotEmpty()) {
                    for (tip in tipList) {
                        // Tips without a coordinate are skipped and never become markers.
                        val point = tip.point ?: continue
                        addMarker(
                            LatLng(point.latitude, point.longitude),
                            tip.name,
                            tip.address,
                            index
                        )
                    }
                }
            }
        }
        inputTips.requestInputtipsAsyn()
    }

    private fun addMarker(latLng: LatLng, title: String, address: String, index: Int) {
        val distance = if (myLat != 0.0 && myLon != 0.0) {
            calculateDistance(myLat, myLon, latLng.latitude, latLng.longitude)
        } else "定位中..."

        // Index 1 gets one icon, and any other index gets the other.
        val resId = if (index == 1) R.mipmap.icon_electricvehicle_36 else R.mipmap.icon_electricvehicle_37
        val iconBitmap = BitmapDescriptorFactory.fromResource(resId)

        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(title)
            .snippet("$address \n距离我：$distance")
            .icon(iconBitmap)

        val marker = aMap.addMarker(markerOptions)
        if (index == 1) {
            markerList1.add(marker)
            // The camera only moves when the first marker goes into an emptied list. It centres at
            // zoom 15 on the first tip that has a point.
            if (markerList1.size == 1) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            }
        } else {
            markerList2.add(marker)
            if (markerList2.size == 1) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            }
        }
    }

    /**
     * The coordinates are stored after stopLocation is called. Only markers added later use them,
     * and existing snippets keep their old text.
     */
    override fun handleLocationResult(location: AMapLocation) {
        super.handleLocationResult(location)
        stopLocation()
        myLat = location.latitude
        myLon = location.longitude
    }

    /**
     * Haversine on a 6371 km sphere. For (39.906702, 116.397896) to (39.907702, 116.407896): about
     * 0.111 km north and 0.853 km east, giving c·R ≈ 0.860 km, returned as "860 米".
     */
    private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): String {
        val R = 6371.0 // 地球半径，单位：公里
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) *
                cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val distanceKm = c * R
        // Under 1 km the result is whole metres, truncated by toInt. Otherwise it is kilometres
        // with two decimals, formatted in the default locale.
        return if (distanceKm < 1) {
            "${(distanceKm * 1000).toInt()} 米"
        } else {
            "${String.format("%.2f", distanceKm)} 公里"
        }
    }

    /**
     * Each marker is removed from the map before its list is cleared, so the lists only ever hold
     * markers still shown.
     */
    private fun clearMarkers(index: Int) {
        when (index) {
            1 -> {
                for (marker in markerList1) marker.remove()
                markerList1.clear()
            }

            2 -> {
                for (marker in markerList2) marker.remove()
                markerList2.clear()
            }

            else -> {
                for (marker in markerList1) marker.remove()
                markerList1.clear()
                for (marker in markerList2) marker.remove()
                markerList2.clear()
            }
        }
    }
    // 生命周期
    override fun onResume() {
        super.onResume()
        // Each lifecycle callback is forwarded to the MapView after the superclass call.
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLocation()
        // The try/catch means a failure while removing markers still lets mapView.onDestroy run
        // below.
        if (::aMap.isInitialized) {
            try { clearMarkers(3) } catch (e: Exception) { e.printStackTrace() }
        }

        binding.mapView.onDestroy()
    }
}
