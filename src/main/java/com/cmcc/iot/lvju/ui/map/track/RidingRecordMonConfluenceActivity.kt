/*
 * Shows one month of riding records for the vehicle passed in the intent, with a summary line and
 * a list of days. onCreate wires buttons that step mCurYearMonth and query the TrackModel again.
 * The observer on queryMonthTrackStatistics refills the adapter and the summary whenever a result
 * arrives, and requestLoading shows or hides a loading tip.
 */
package com.cmcc.iot.lvju.ui.map.track

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.DayRidingRecordAdapter
import com.cmcc.iot.lvju.adapter.deraction.LinearLayoutDecoration
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityRidingRecodeMonthConfluenceBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.TimeUtils
import com.cmcc.iot.lvju.util.safeObserve

class RidingRecordMonConfluenceActivity : AppBaseActivity() {
    private val model: TrackModel by viewModels()
    private val dayRidingRecordAdapter = DayRidingRecordAdapter()
    private var mCurYearMonth: String? = null
    private var bean: VehicleInfo? = null
    private lateinit var binding: ActivityRidingRecodeMonthConfluenceBinding
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRidingRecodeMonthConfluenceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root gets the left, right and bottom insets, while the top inset goes to the top bar
        // only, so the bar's background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, i ->
            val inset = i.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(inset.left, 0, inset.right, inset.bottom)
            binding.llTopbar.setPadding(0, inset.top, 0, 0)
            i
        }
        binding. topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding. topbar.setTitle(R.string.month_confluence)
        binding. ivLastMonth.setOnClickListener {
            // Each tap moves the stored month by one step, then updates the label and runs the
            // query again, so the label and the query always use the same month.
            mCurYearMonth = TimeUtils.getAroundCurYearMon(mCurYearMonth, true, 1)
            binding. tvMonth.text = mCurYearMonth
            model.queryMonthTrackStatistics(bean?.tbox?.deviceId, mCurYearMonth)
        }
        binding. ivNextMonth.setOnClickListener {
            mCurYearMonth = TimeUtils.getAroundCurYearMon(mCurYearMonth, false, 1)
            binding. tvMonth.text = mCurYearMonth
            model.queryMonthTrackStatistics(bean?.tbox?.deviceId, mCurYearMonth)
        }
        mCurYearMonth = TimeUtils.getCurYearMon()
        // Both this and mCurYearMonth must be set before the first query below. A missing extra
        // leaves bean null, and the queries then get a null deviceId.
        bean = intent.getSerializableExtra("vehicle_info") as VehicleInfo?
        model.queryMonthTrackStatistics.safeObserve(this) {
            // The month in the summary is read from mCurYearMonth when the result arrives. The
            // string gets the 月 suffix, and the duration gets the 分钟 suffix.
            dayRidingRecordAdapter.setNewData(it.dataList)
            binding.tvMonthConfluence.text = getString(R.string.month_ride_record,
                mCurYearMonth+"月",it.segmentCount,it.mileTotal,"${it.runDurationTotal}分钟"
            )
        }
        binding. tvImei.text = bean?.tbox?.imei
        binding. tvVehName.text = bean?.vehicleName
        binding. tvMonth.text = mCurYearMonth
        binding.rvRideDetail.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvRideDetail.addItemDecoration(LinearLayoutDecoration(15, 0, 15, 12,15,15))
        binding.rvRideDetail.adapter = dayRidingRecordAdapter
        // This first query runs after the observer and the list are in place, so its result can
        // fill them.
        model.queryMonthTrackStatistics(bean?.tbox?.deviceId, mCurYearMonth)
        model. requestLoading.safeObserve(this) {
            // A true value shows the loading tip, and a false value hides it.
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
    }
}
