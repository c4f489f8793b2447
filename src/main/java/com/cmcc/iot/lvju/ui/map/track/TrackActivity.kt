/*
 * Replays a vehicle's recorded track on an AMap map for a chosen date range. The vehicle and an
 * optional track segment come from the intent and set the query window, and TrackModel is asked
 * for points. The queryTrackList observer then resets playback, clears the map, converts the GPS
 * points and draws start and end markers plus a polyline. The play button lazily builds a
 * MovingPointOverlay through startMove and toggles it, and the speed button re-feeds the overlay
 * from the current point. Playback state (mLatLngs, progress, tempSeek, multe, isPlaying) is
 * shared by these handlers and the move listener, and playback only starts after a non-empty
 * result has drawn mPolyline.
 */
package com.cmcc.iot.lvju.ui.map.track

import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityDeviceTraceReplayBinding
import com.cmcc.iot.lvju.dialog.calendar.CalendarDay
import com.cmcc.iot.lvju.dialog.calendar.CalendarDialog
import com.cmcc.iot.lvju.entity.QueryTrackList
import com.cmcc.iot.lvju.entity.TrackSegment
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.getTime
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

class TrackActivity : AppBaseActivity(){
    lateinit var binding:ActivityDeviceTraceReplayBinding
    /**
     * Its queryTrackList and requestLoading streams are observed in onCreate; each new result
     * restarts the whole display.
     */
    private val model:TrackModel by viewModels()
    private var mPolyline: Polyline? = null
    //平滑移动
    private var smoothMarker: MovingPointOverlay? = null // 轨迹动画展示的时候需要的 marker
    /**
     * Query bounds are a yyyy-MM-dd date followed by the startTime or endTime suffix, or a
     * segment's own period strings.
     */
    var mStartTime: String? = ""
    var mEndTime: String? = ""
    /**
     * The suffixes begin with a space so that date + suffix reads as "date HH:mm:ss".
     */
    var startTime: String = " 00:00:00"
    var endTime: String = " 23:59:59"

    /**
     * Index in mLatLngs of the moving marker, computed as the overlay's index plus tempSeek and
     * capped at the last index.
     */
    private var progress: Int = 0
    private var isPlaying = false
    /**
     * Offset of the sub-list handed to the overlay after a speed change, added back so progress
     * stays an index into the full list.
     */
    private var tempSeek = 0  //开始滑动点
    /**
     * Divisor of the point count when setting the total duration, so a larger value gives a
     * shorter, faster replay.
     */
    private var multe = 1     //轨迹播放速度

    private var calendarDialog: CalendarDialog? = null //日历时间选择
    /**
     * Converted map coordinates of the current result; an empty list disables play and speed
     * handling.
     */
    private var mLatLngs = listOf<LatLng>()
    private var marker: Marker? = null
    var bean:VehicleInfo? = null
    private var segment:TrackSegment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityDeviceTraceReplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewsNavMenuBtn.setOnClickListener { finish() }
        binding.mapView.onCreate(savedInstanceState)
        // Hides the built-in zoom and scale controls once the map is ready and applies the day or
        // night map type.
        binding.mapView.map.setOnMapLoadedListener {
            val uiSettings = binding.mapView.map.uiSettings
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isScaleControlsEnabled = false
            setMapNight()
        }

        // Unchecking leaves satellite view for whichever of night or normal the global setting
        // picks.
        binding.ckbChangeLayer.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                binding.mapView.map.mapType = AMap.MAP_TYPE_SATELLITE
            }else{
                setMapNight()
            }
        }

        binding.ivZoomIn.setOnClickListener {
            binding.mapView.map?.animateCamera(CameraUpdateFactory.zoomIn())
        }
        binding.ivZoomOut.setOnClickListener {
            binding.mapView.map?.animateCamera(CameraUpdateFactory.zoomOut())
        }

        binding.layoutModifyTime.setOnClickListener {
            val calendar = Calendar.getInstance()
            // initDay is taken from today before the calendar is shifted back, so the dialog marks
            // today while starting earlier.
            val initDay =
                CalendarDay(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE])

            // MONTH is zero-based and add() rolls the year, so five months back from a month early
            // in the year gives the previous year to setStartYear.
            calendar.add(Calendar.MONTH, -5)
            // The dialog is built once and reused, so its start year and month stay fixed at the
            // first opening.
            if (calendarDialog == null) {
                calendarDialog = CalendarDialog(this)
                    .setSelectModel(2)
                    .setDayModel(1)
                    .setStartYear(calendar[Calendar.YEAR])
                    .setStartMonth(calendar[Calendar.MONTH])
                    .setDayList(initDay)
                    .setCountBack(false)
                    .scrollToLast()
                    .setShowNum(6)
                    .setIsSelectOldYear(1)
                    .setOnDayClickListener(object : CalendarDialog.OnDayClickListener {
                        override fun OnDayClick(mSelectDayList: MutableList<CalendarDay>) {
                            if (mSelectDayList.isEmpty()) {
                                return
                            }
                            // The first and last selected days bound the range; a single selected
                            // day gives the same date at both ends.
                            val start = mSelectDayList[0].date
                            val end = mSelectDayList[mSelectDayList.size - 1].date
                            mStartTime = start + startTime
                            mEndTime = end + endTime
                            binding.tvTrackDate.text = "$start ~ $end"
                            // Re-querying triggers the observer, which stops any running replay
                            // and redraws.
                            model.queryTrackList(bean?.tbox?.deviceId,mStartTime,mEndTime)

                        }
                    })

            }
            calendarDialog?.show()


        }


        // The first press with points has no overlay yet and goes through startMove; later presses
        // only start or stop the existing overlay.
        binding.cbPlay.setOnClickListener {
            if (mLatLngs.isNotEmpty()){
                if (smoothMarker != null){
                    if (!isPlaying) {
                        smoothMarker?.startSmoothMove()
                        isPlaying = true
                        binding.cbPlay.text = getString(R.string.stop_play)
                    } else {
                        smoothMarker?.stopMove()
                        isPlaying = false
                        binding.cbPlay.text = getString(R.string.playback_tracks)
                    }
                }else{
                    startMove()
                    isPlaying = true
                    binding.cbPlay.text = getString(R.string.stop_play)
                }
            }
        }

        binding.lyReplaySpeed.setOnClickListener {
            // Movement is stopped before the points are swapped and restarted only if a replay was
            // running.
            smoothMarker?.stopMove()
            val replaySpeed = binding.tvReplaySpeed.text
            // Labels cycle 1.0 → 2.0 → 3.0 → 1.0 with multe 10, 15 and 5; any other label, such as
            // the initial one if it differs, leaves multe unchanged.
            if (replaySpeed == "1.0") {
                binding.tvReplaySpeed.text = "2.0"
                multe = 10
            } else if (replaySpeed == "2.0") {
                binding.tvReplaySpeed.text = "3.0"
                multe = 15
            } else if (replaySpeed == "3.0") {
                binding.tvReplaySpeed.text = "1.0"
                multe = 5
            }
            if (mLatLngs.isNotEmpty()){
                tempSeek = progress
                // Replay resumes from the current point. With 100 points and progress 40, this
                // keeps indices 40 through 99.
                val subList = mLatLngs.subList(tempSeek, mLatLngs.size)
                // The first element of the returned pair is used as a start index into subList to
                // trim it once more.
                var first = SpatialRelationUtil.calShortestDistancePoint(subList, subList[0]).first
                var subList2 = subList.subList(first, subList.size)
                smoothMarker?.setPoints(subList2)
                smoothMarker?.setTotalDuration(subList2.size)
                // Duration is remaining points over multe, e.g. 60 remaining points at multe 10
                // give 6.
                smoothMarker?.setTotalDuration(subList2.size / multe)
                if (isPlaying){
                    smoothMarker?.startSmoothMove()
                }
            }
        }

        // A missing extra leaves bean null, and the query is then sent with a null device id.
        bean = intent.getSerializableExtra("vehicle_info") as VehicleInfo?
        segment = intent.getSerializableExtra("trackSegment") as TrackSegment?
        if (segment != null){
            mStartTime = segment?.periodStartDate
            mEndTime = segment?.periodEndDate
        }else{
            mStartTime = getTime("yyyy-MM-dd") + startTime
            mEndTime = getTime("yyyy-MM-dd") + endTime
        }
        
        model.queryTrackList.safeObserve(this){
            // The old overlay's listener is detached and the overlay destroyed before clear(), so
            // no move callback touches the removed marker.
            if (smoothMarker != null){
                smoothMarker?.setMoveListener(null)
                smoothMarker?.stopMove()
                smoothMarker?.destroy()
            }
            isPlaying = false
            binding.cbPlay.text = getString(R.string.playback_tracks)
            tempSeek = 0
            progress = 0
            // clear() removes the markers and polyline, so both references are nulled and
            // startMove rebuilds the overlay on the next play.
            binding.mapView.map.clear()
            mPolyline = null
            smoothMarker = null
            mLatLngs = readLatLngs(it)
            if (mLatLngs.isNotEmpty()){
                addPolylineInPlayGround()
            }else{
                showTips("暂无轨迹数据")
            }
        }

        // Runs after the time window is set because it parses mStartTime and mEndTime for the date
        // label.
        initView()

        model.requestLoading.safeObserve(this){
            if (it){
                showTipLoading()
            }else{
                hideTipLoading()
            }
        }
        model.queryTrackList(bean?.tbox?.deviceId,mStartTime,mEndTime)



    }


    /**
     * The move listener is detached before the overlay is destroyed, then the MapView gets its
     * lifecycle call.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (smoothMarker != null){
            smoothMarker?.setMoveListener(null)
            smoothMarker?.destroy()
        }
        binding.mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    /**
     * Forwards the map's state into the same bundle the activity saves.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        binding.mapView.onSaveInstanceState(outState)
    }

    fun initView(){
        binding.tvVehName.text = bean?.vehicleName
        binding.tvVehImei.text = bean?.tbox?.imei
        val imgUrl = bean?.vehicleImageMossUrl
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(this).load(imgUrl)
                .placeholder(R.mipmap.icon_equipment)
                .error(R.mipmap.icon_equipment)
                .into(binding.ivVeh)
        }

        // DateFormat.parse reads from the start of the string and ignores trailing text, so "date
        // 00:00:00" yields the date alone; a null or malformed value throws and the label keeps
        // its previous text.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val startDate = formatter.parse(mStartTime)
            val endDate = formatter.parse(mEndTime)
            if (startDate != null && endDate != null){
                binding.tvTrackDate.text = "${formatter.format(startDate)} ~ ${formatter.format(endDate)}"
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Does nothing until addPolylineInPlayGround has drawn a track; the anchor marker and overlay
     * are created only once per result.
     */
    fun startMove() {
        if (mPolyline == null) return
        var list = mLatLngs
        if (smoothMarker == null) {
            marker = binding.mapView.map.addMarker(
                MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_map_anchors)
                    )
                    .anchor(0.5f, 0.5f)
            )
            smoothMarker = MovingPointOverlay(binding.mapView.map, marker)
        }
        // The replay always begins from the full list here; only the speed handler starts
        // mid-track.
        val first = SpatialRelationUtil.calShortestDistancePoint(list, list[0]).first
        val subList = list.subList(first, list.size)
        smoothMarker?.setPoints(subList)
        smoothMarker?.setTotalDuration(subList.size / multe)
        // Callbacks are moved onto the UI thread because they update views and the shared playback
        // fields.
        smoothMarker?.setMoveListener(object : MovingPointOverlay.MoveListener {
            override fun move(distance: Double) {
                try {
                    runOnUiThread {
                        progress = min(
                            (smoothMarker?.index ?: 0) + tempSeek,
                            mLatLngs.size - 1
                        )
                        // For example, with tempSeek 40 and overlay index 59 on a 100-point list,
                        // progress reaches 99, the last index, so playback is reset and the
                        // overlay reloaded with the whole track for the next play.
                        if (progress == mLatLngs.size - 1 || distance == 0.0) {
                            isPlaying = false
                            binding.cbPlay.text = getString(R.string.playback_tracks)
                            tempSeek = 0
                            progress = 0
                            smoothMarker?.setPoints(mLatLngs)
                            smoothMarker?.setTotalDuration(mLatLngs.size / multe)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }


            }
        })
        smoothMarker?.startSmoothMove()
    }




    /**
     * Needs a non-empty mLatLngs, which the observer checks before calling.
     */
    private fun addPolylineInPlayGround() {
        var list = mLatLngs
        binding.mapView.map.addMarker(
            MarkerOptions()
                .position(list[0])
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_start))
        )

        binding.mapView.map.addMarker(
            MarkerOptions()
                .position(list[list.size - 1])
                .icon(
                    BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_map_end)
                )
        )
        mPolyline = binding.mapView.map.addPolyline(
            PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_blue))
                .addAll(list)
                .useGradient(true)
                .width(24f)
        )
        // The camera fits every point, with padding of 200 left, 250 right, 200 top and 800 bottom
        // pixels.
        val builder = LatLngBounds.Builder()
        for (latLng in list) {
            builder.include(latLng)
        }
        binding.mapView.map.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(),
                200,
                250,
                200,
                800
            )
        )
    }

    /**
     * Points lacking lat or lng are skipped, and a null result or list gives an empty list, which
     * the observer reports as no data.
     */
    private fun readLatLngs(it: QueryTrackList?): List<LatLng> {
        val list = mutableListOf<LatLng>()
        // Device points are GPS coordinates and are converted into the map's coordinate system
        // before drawing.
        val converter = CoordinateConverter(this).apply {
            // CoordType.GPS 待转换坐标类型
            from(CoordinateConverter.CoordType.GPS)
        }
        it?.dataList?.forEach {
            if (it.lat != null && it.lng != null){
                val latlng = converter.coord(LatLng(it.lat?.toDouble()?:0.0, it.lng?.toDouble()?:0.0)).convert()
                list.add(latlng)
            }
        }
        return list
    }


    private fun setMapNight() {
        //日夜模式
        val isNight = getGlobal("app_model_night", false) as Boolean
        if (isNight){
            binding.mapView.map.mapType = AMap.MAP_TYPE_NIGHT
        }else{
            binding.mapView.map.mapType = AMap.MAP_TYPE_NORMAL
        }
    }


}
