/*
 * Creates or edits a circular fence on an AMap map, using the map camera target as the centre and
 * drawing an overlay circle over it. The radius lives as text in tvFenceRadiusValue. The
 * fenceRadius setter rewrites that text, converts meters to screen pixels at the camera position
 * to redraw the overlay, and steps the zoom so the circle stays a readable size. Saving validates
 * the name and vehicles, reverse-geocodes the centre, converts it from GCJ-02 to WGS-84, and
 * writes "lng,lat;radius" into sharp before calling the model's add or update. LiveData results
 * then relabel the vehicles, toggle a loading tip, or finish the screen.
 */
package com.cmcc.iot.lvju.ui.efence

import android.content.Intent
import android.graphics.Point
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.Projection
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityDeviceFenceAddEditBinding
import com.cmcc.iot.lvju.entity.Efence
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.CoordinateTransformUtil
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class EfenceActivity : AppBaseActivity() {
    val model: EfenceModel by viewModels()
    /**
     * Assigned early in onCreate, before any listener or result callback can read it.
     */
    lateinit var efence: Efence
    lateinit var binding: ActivityDeviceFenceAddEditBinding
    /** The vehicles picked in the chooser become the fence's vehicles, their names the label. */
    private val chooseVehicle = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing or null "vehicles" extra becomes an empty list, which clears vinList so
            // the next save asks for a vehicle.
            val vehicles = result.data?.getStringExtra("vehicles")
                ?.parseJson<List<VehicleInfo>>(object : TypeToken<List<VehicleInfo>>() {}.type).orEmpty()
            relateVehicles(vehicles)
        }
    }
    /** The fence's vehicles, their names the label. */
    private fun relateVehicles(vehicles: List<VehicleInfo>?) {
        efence.vinList = vehicles
        // A vehicle without a name shows its vin, and shows empty text if both are null.
        binding.tvRelateVehicle.text = vehicles.orEmpty().joinToString("、") { it.vehicleName ?: it.vin.orEmpty() }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceFenceAddEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the remaining events.
        binding.map.onCreate(savedInstanceState)

        binding.viewsNavMenuBtn.setOnClickListener {
            finish()
        }
        // Listeners are attached only after the map has loaded, so projection-based pixel math
        // runs against a laid-out map.
        binding.map.map.setOnMapLoadedListener {
            val uiSettings = binding.map.map.uiSettings
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isScaleControlsEnabled = true
            binding.map.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(position: CameraPosition?) {
                }
                override fun onCameraChangeFinish(position: CameraPosition?) {
                    // A finished pan or zoom changes the meters-per-pixel scale, so the same meter
                    // radius is redrawn with a new pixel radius; updateFence's return value is
                    // ignored here, so no further zoom steps follow.
                    updateFence(fenceRadius)
                }
            })
            // Re-apply the current radius once the fence view is laid out
            binding.fenceView.post(Runnable {
                // The self-assignment runs the setter, which rewrites the text, recomputes the
                // pixel radius and adjusts the zoom.
                fenceRadius = fenceRadius
            })
        }
        // From API 33 the typed getSerializableExtra is used. A missing extra, or one that is not
        // an Efence, yields a new circle fence with an entry alarm and a default sharp in the same
        // "lng,lat;radius" form the save handler writes.
        efence = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("fence", Efence::class.java)
        else intent.getSerializableExtra("fence") as? Efence) ?: Efence().apply {
            sharpType = "circle"
            efenceType = "enter"
            sharp = "116.401428,39.908207;200"
        }
        if (efence.id != null) {
            // The `?: 0` only satisfies the compiler, because id is a mutable property; the check
            // above already excludes null.
            model.queryEfenceDetail(efence.id ?: 0)
        }
        // Stored coordinates are treated as GPS (WGS-84) and converted to the map's system before
        // centring at zoom 14; saving reverses this with gcj02ToWgs84.
        val converter = CoordinateConverter(this)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(LatLng(efence.lat, efence.lng))
        val desLatLng: LatLng = converter.convert()
        binding.map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(desLatLng, 14f))
        binding.etFenceName.setText(efence.name)

        binding.tvFenceRadiusValue.setText(efence.circleRadius.toString())
        // Each of the four alarm cases maps to the two checkboxes, and the save handler maps them
        // back the same way; an unknown or empty value clears both.
        when (efence.efenceType) {
            "enter&leave" -> {
                binding.deviceFenceAlarmIn.isChecked = true
                binding.deviceFenceAlarmOut.isChecked = true
            }

            "enter" -> {
                binding.deviceFenceAlarmIn.isChecked = true
                binding.deviceFenceAlarmOut.isChecked = false
            }

            "leave" -> {
                binding.deviceFenceAlarmIn.isChecked = false
                binding.deviceFenceAlarmOut.isChecked = true
            }

            else -> {
                binding.deviceFenceAlarmIn.isChecked = false
                binding.deviceFenceAlarmOut.isChecked = false

            }
        }

        // This overrides any vehicle list carried in the intent extra; for an existing fence, the
        // efence observer later replaces it again.
        val currentVehicleJson =
            getGlobal("current_vehicle", "").toString()
        // Unparseable or missing JSON leaves vinList empty, so saving asks for a vehicle.
        val info: VehicleInfo? = currentVehicleJson.parseJson<VehicleInfo>()
        efence.vinList = listOfNotNull(info)
        binding.tvRelateVehicle.setText(info?.vehicleName)
        binding.tvRelateVehicle.setOnClickListener {
            // The current list goes to the chooser as JSON under the same "vehicles" key its
            // result is read from.
            chooseVehicle.launch(Intent(this, ChooseVehicleActivity::class.java).putExtra("vehicles", efence.vinList.orEmpty().toJson()))
        }

        binding.fenceMinus.setOnClickListener {
            // The radius moves in 50 m steps clamped to 200..10000, e.g. 230 − 50 = 180 becomes
            // 200 and 9980 + 50 becomes 10000.
            val radius = fenceRadius - 50
            fenceRadius = if (radius < 200) 200 else radius
        }
        binding.fencePlus.setOnClickListener {
            val radius = fenceRadius + 50
            fenceRadius = if (radius > 10000) 10000 else radius
        }
        binding.tvFenceRadiusValue.setOnClickListener {
            val builder = QMUIDialog.EditTextDialogBuilder(this)
            builder
                .setTitle("围栏半径")
                .setPlaceholder(getString(R.string.limit_200_10000))
                .setDefaultText(binding.tvFenceRadiusValue.text)
                .addAction(
                    "取消"
                ) { dialog, index ->
                    dialog.dismiss()
                }
                .addAction(
                    "确定"
                ) { dialog, index ->
                    val inputText = builder.editText.text.toString().trim()
                    val num: Int = try {
                        inputText.toInt()
                    } catch (e: NumberFormatException) {
                        200 // 输入的不是合法数字，默认返回 200
                    }
                    // Values such as 150 or 20000 show the limit toast and leave the dialog open;
                    // 200 and 10000 are accepted. Non-numeric input is taken as 200 and accepted.
                    if (num !in 200..10000) {
                        toast(getString(R.string.limit_200_10000))
                    } else {
                        fenceRadius = num
                        dialog.dismiss()
                    }
                }
                .show()

        }
        // Checks run in order, name first and then vehicles, so only the first missing item is
        // reported.
        binding.tvSave.setOnClickListener {
            if (binding.etFenceName.text.toString().trim().isEmpty()) {
                showTips(getString(R.string.no_fence_name), QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@setOnClickListener
            }
            if (efence.vinList.isNullOrEmpty()) {
                showTips(getString(R.string.please_relate_vehicle), QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@setOnClickListener
            }
            // The centre is captured at tap time; the geocoding callback uses this position but
            // reads the radius, checkboxes and name when it runs.
            val cameraPosition = binding.map.map.cameraPosition
            val currentLatLng = cameraPosition.target
            getLatlngAddress(
                currentLatLng.latitude,
                currentLatLng.longitude
            ) {
                // A null result or an empty formatAddress stores the fallback text.
                efence.address = it?.formatAddress?.takeIf { it.isNotEmpty() } ?: "地址未知"
                efence.name = binding.etFenceName.text.toString().trim()
                // Map coordinates are GCJ-02 and are converted to WGS-84, with the pair
                // destructured as longitude then latitude to match the argument order, e.g. sharp
                // "116.39,39.90;500".
                val (log, lat) = CoordinateTransformUtil.gcj02ToWgs84(
                    currentLatLng.longitude,
                    currentLatLng.latitude
                )
                efence.sharp = log.toString() + "," + "$lat;$fenceRadius"
                val deviceFenceAlarmIn: Boolean = binding.deviceFenceAlarmIn.isChecked
                val deviceFenceAlarmOut: Boolean = binding.deviceFenceAlarmOut.isChecked
                // With both boxes unchecked, an empty type string is saved.
                efence.efenceType = if (deviceFenceAlarmIn && deviceFenceAlarmOut) {
                    "enter&leave"
                } else if (deviceFenceAlarmIn) {
                    "enter"
                } else if (deviceFenceAlarmOut) {
                    "leave"
                } else {
                    ""
                }
                // A null id means the fence was never stored, so it is created; otherwise it is
                // updated.
                if (efence.id == null)
                    model.addEfence(efence)
                else model.updateEfence(efence)
            }

        }
        // Only the vehicle list is taken from the queried detail; the name, centre and radius stay
        // as read from the intent.
        model.efence.safeObserve(this) {
            // Server detail replaces the locally set vehicle list and its label.
            relateVehicles(it.vinList)
        }
        // Only a true result closes the screen; false keeps the form for another attempt.
        model.addOrEditResult.safeObserve(this) {
            if (it) finish()
        }
        // The loading tip stays up while a submit request is in flight.
        model.requestLoading.safeObserve(this) {
            if (it) showTipLoading(
                getString(R.string.submit_fence),
            ) else hideTipLoading()
        }


        // On success, the base class delivers a fix to handleLocationResult.
        checkLocationPermissionAndRun()

    }

    /**
     * Only a new fence is recentred on the device position, so editing keeps the stored centre.
     * Location is stopped after the first fix.
     */
    override fun handleLocationResult(location: AMapLocation) {
        super.handleLocationResult(location)
        if (efence.id == null) {
            val latLng = LatLng(location.latitude, location.longitude)
            binding.map.map.moveCamera(
                CameraUpdateFactory.newLatLng(
                    latLng
                )
            )
        }
        stopLocation()
    }

    /**
     * The text view is the storage, so the getter falls back to 200 when the text is empty or
     * unparseable. Writes go only through the private setter, which also redraws and rezooms.
     */
    var fenceRadius: Int
        get() {
            val inputText = binding.tvFenceRadiusValue.text.toString().trim()
            if (TextUtils.isEmpty(inputText)) return 200 // 空输入返回默认值
            return try {
                inputText.toInt()
            } catch (e: NumberFormatException) {
                200 // 输入的不是合法数字，默认返回 200
            }
        }
        private set(value) {
            binding.tvFenceRadiusValue.setText(value.toString())
            zoom(updateFence(value))
        }

    /**
     * Keeps the circle between a quarter and an eighth of the screen width by stepping the zoom
     * one level, then re-measuring after 100 ms once the projection has updated. With a 1080 px
     * screen the bounds are 270 and 135, so a 400 px circle zooms out to about 200 px and stops. A
     * 0 from updateFence means nothing changed, so nothing is done.
     */
    private fun zoom(pixels: Float) {
        if (pixels == 0f) return
        if (pixels > QMUIDisplayHelper.getScreenWidth(this) / 4)
            binding.map.map.moveCamera(CameraUpdateFactory.zoomOut())
        else if (pixels < QMUIDisplayHelper.getScreenWidth(this) / 8)
            binding.map.map.moveCamera(CameraUpdateFactory.zoomIn())
        if (pixels > QMUIDisplayHelper.getScreenWidth(this) / 4 || pixels < QMUIDisplayHelper.getScreenWidth(
                this
            ) / 8
        ) {
            binding.map.postDelayed(Runnable {
                zoom(
                    metersToEquatorPixels(
                        binding.fenceView.mRadiusText.toFloat()
                    ).toFloat()
                )
            }, 100)
        }
    }

    /**
     * Returns the new pixel radius, or 0 when the overlay already has a centre and both the meter
     * and pixel radii match. The overlay centre is taken from the camera target only on the first
     * draw, while mCx and mCy are still 0; after that, the map moves beneath a fixed circle.
     */
    fun updateFence(radius: Int): Float {
        val mRadius: Int = metersToEquatorPixels(radius.toFloat())
        // 半径未变化时，不用更新。
        if (binding.fenceView.mCx > 0) {
            if (binding.fenceView.mRadiusText == radius) {
                if (binding.fenceView.mRadius == mRadius) {
                    return 0f
                }
            }
        }
        val out: CameraPosition = binding.map.map.getCameraPosition()
        val proj: Projection = binding.map.map.getProjection()
        val location: Point = proj.toScreenLocation(out.target)
        if (binding.fenceView.mCx == 0f) {
            if (binding.fenceView.mCy == 0f) {
                binding.fenceView.mCx = location.x.toFloat()
                binding.fenceView.mCy = location.y.toFloat()
                binding.fenceView.setXY()
            }
        }
        binding.fenceView.mRadiusText = radius
        binding.fenceView.mRadius = mRadius
        binding.fenceView.postInvalidate()
        return mRadius.toFloat()
    }

    /**
     * Measures how many meters 0.5° of longitude spans at the camera latitude and scales that to
     * the degrees spanning the given meters. Both points are projected to the screen and their x
     * distance is returned. At latitude 39.9, 0.5° is about 42.7 km, so 500 m is about 0.0059°.
     */
    private fun metersToEquatorPixels(meters: Float): Int {
        val latLng = binding.map.map.cameraPosition.target
        val currentPosition = Location("")
        currentPosition.latitude = latLng.latitude
        currentPosition.longitude = latLng.longitude
        val aimPosition = Location("")
        aimPosition.latitude = latLng.latitude
        aimPosition.longitude = latLng.longitude + 0.5
        val mpp = meters * (0.5 / currentPosition.distanceTo(aimPosition))
        val proj = binding.map.map.projection
        val start = proj.toScreenLocation(
            LatLng(
                latLng.latitude, latLng.longitude + mpp
            )
        )
        val startPoint = Point()
        startPoint.set(start.x, start.y)
        val end = proj.toScreenLocation(latLng)
        val endPoint = Point()
        endPoint.set(end.x, end.y)
        return Math.abs(startPoint.x - endPoint.x)
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }


    /**
     * The map is paused and destroyed before the activity's own super calls.
     */
    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        binding.map.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The map's state goes into the same bundle that onCreate later hands back to
        // binding.map.onCreate.
        binding.map.onSaveInstanceState(outState)
    }
}
