/*
 * Shows the ride segments recorded on one day for the vehicle passed in the intent, under a header
 * with a month-paged day picker and a summary line. In onCreate, observers on the model are
 * registered first, then initView builds the list and header, and building the header already
 * requests today's segments; the picker's marked days are requested last. Picking a day or pulling
 * to refresh both go through getSingleSegmentDay, which remembers the day and asks the model;
 * results come back through the userTrackSegmentList observer, which refills the shared list and
 * the summary. Tapping a row opens TrackActivity for that segment.
 */
package com.cmcc.iot.lvju.ui.map.track

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.SingleDayHistoricalTrackAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityDeviceSegmentBinding
import com.cmcc.iot.lvju.dialog.calendar.CalendarDay
import com.cmcc.iot.lvju.dialog.calendar.DayPickerView
import com.cmcc.iot.lvju.entity.QueryTrackSegmentListApp
import com.cmcc.iot.lvju.entity.TrackSegment
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.PageHelper
import com.cmcc.iot.lvju.util.safeObserve
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import java.util.ArrayList
import java.util.Calendar
import org.joda.time.LocalDate

class TrackSegmentActivity : AppBaseActivity(), PageHelper.onPageHelperListener,
    AdapterView.OnItemClickListener {

    private val model: TrackModel by viewModels()
    private var mCurrentDate: String? = null
    private lateinit var binding: ActivityDeviceSegmentBinding
    var mMonthTitle: TextView? = null
    var mDayPickerView: DayPickerView? = null
    val list = ArrayList<TrackSegment>()
    private var mAdapter: SingleDayHistoricalTrackAdapter? = null
    private var bean: VehicleInfo? = null
    private var tvSegmentDes: TextView? = null
    private var mPageHelper: PageHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceSegmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root takes the side and bottom insets with zero top padding, while the top bar takes
        // the top inset, so the bar's background reaches under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.addRightTextButton(
            R.string.month_confluence,
            View.generateViewId()
        ).setOnClickListener {
            startActivity(
                Intent(
                    this@TrackSegmentActivity,
                    RidingRecordMonConfluenceActivity::class.java
                )
                    .putExtra(
                        "vehicle_info",
                        bean
                    )
            )
        }
        binding.topbar.setTitle("骑行记录")
        // The vehicle must be read before initView, because the header built there sends the first
        // segment query with this vehicle's device id; without the extra, the id passed is null.
        bean = intent.getSerializableExtra("vehicle_info") as VehicleInfo?

        model.userTrackSegmentList.safeObserve(this) { result: QueryTrackSegmentListApp ->
            list.clear()
            // A null or empty dataList leaves the list empty, so the no-record text is shown
            // below.
            val queryId = result.dataList
            if (queryId != null && queryId.isNotEmpty()) {
                list.addAll(queryId)
            }
            // The adapter was given this same list instance in initView, so refilling it in place
            // and notifying is enough to redraw.
            mAdapter?.notifyDataSetChanged()

            if (list.size > 0) {
                // The format takes three values in order: segment count, total mileage, and total
                // run duration with a unit suffix appended.
                tvSegmentDes?.text = String.format(
                    getString(R.string.day_ride_record),
                    "" + result.segmentCount,
                    "" + result.mileTotal,
                    "" + result.runDurationTotal + "分钟"
                )
            } else {
                tvSegmentDes?.text = getString(R.string.no_ride_record)
            }

        }
        model.queryCalTrackInfo.safeObserve(this) {
            val landmarkQueryId = it.dataList
            val landMarkDay = ArrayList<CalendarDay>()
            if (landmarkQueryId != null) {
                for (dayListBean in landmarkQueryId) {
                    // Groups whose dayList is null are skipped.
                    val dayList = dayListBean.dayList ?: continue
                    for (dayBean in dayList) {
                        // Only days whose isDriveData is exactly "1" get marked.
                        if (dayBean.isDriveData == "1") {
                            val localDate = LocalDate(dayBean.date)
                            val calendarDay = CalendarDay(
                                localDate.year,
                                localDate.monthOfYear - 1, localDate.dayOfMonth
                            )
                            landMarkDay.add(calendarDay)
                        }
                    }
                }
            }
            // Each result replaces the whole set of marked days.
            mDayPickerView?.setSelectNumCalendarDay(landMarkDay)
        }
        model.requestLoading.safeObserve(this) {
            // The refresh indicator is stopped only when loading turns false.
            if (!it) {
                binding.pullToRefresh.finishRefresh()
            }
        }
        initView()

        model.queryCalTrackInfo(bean?.tbox?.deviceId)
    }


    private fun initView() {
        mAdapter = SingleDayHistoricalTrackAdapter(list, this)
        binding.segmentListview.adapter = mAdapter
        binding.segmentListview.onItemClickListener = this
        // The header occupies adapter position 0, which is why onItemClick shifts positions by
        // one.
        binding.segmentListview.addHeaderView(createHeaderView())
        binding.segmentListview.setDivider(null)

        mPageHelper = PageHelper()
        mPageHelper?.setOnPageHelperListener(this)

        binding.pullToRefresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {}
            override fun onMoveRefreshView(offset: Int) {}
            // Refresh re-queries the last day requested through getSingleSegmentDay.
            override fun onRefresh() {
                getSingleSegmentDay(mCurrentDate)
            }
        })
    }

    /**
     * Builds the calendar header: arrow buttons page between months, the picker is configured to
     * start two months back and scroll to the last page, and scrolling or day selection updates
     * the title and the segment list.
     */
    private fun createHeaderView(): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.include_day_segment_head, null, false)
        val helper = PagerSnapHelper()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mMonthTitle = view.findViewById(R.id.month_title)
        mDayPickerView = view.findViewById(R.id.caleDate)
        tvSegmentDes = view.findViewById(R.id.tv_segment_des)
        val ivPreviousMonth = view.findViewById<AppCompatImageView>(R.id.ivPreviousMonth)
        val ivNextMonth = view.findViewById<AppCompatImageView>(R.id.ivNextMonth)
        ivPreviousMonth?.setOnClickListener {
            // The arrows read the first visible position from the layout manager assigned to the
            // picker below, so each tap pages one month from the page currently showing.
            var position = layoutManager.findFirstVisibleItemPosition()
            position--
            if (position < 0) {
                return@setOnClickListener
            }
            mDayPickerView?.smoothScrollToPosition(position)
        }
        ivNextMonth?.setOnClickListener {
            var position = layoutManager.findFirstVisibleItemPosition()
            position++
            if (position > 4 - 1) {
                return@setOnClickListener
            }
            mDayPickerView?.smoothScrollToPosition(position)
        }
        val calendar = Calendar.getInstance()
        val currentCalendarDay = CalendarDay(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // The picker starts two months before the current one
        calendar.add(Calendar.MONTH, -2)
        // The selected-day list holds only today.
        val calendarDayList = ArrayList<CalendarDay>()
        calendarDayList.add(currentCalendarDay)
        // This sends the first segment query for today while the header is still being built.
        getSingleSegmentDay(currentCalendarDay.date)
        mDayPickerView?.layoutManager = layoutManager
        mDayPickerView?.setModel(0)
        mDayPickerView?.setDayModel(1)
        mDayPickerView?.setIntervalModel(1)
        // Year and month are read after the shift above, so the start rolls over the year: in
        // January (month 0) the start becomes month 10 of the previous year.
        mDayPickerView?.setStartYear(calendar[Calendar.YEAR])
        mDayPickerView?.setStartMonth(calendar[Calendar.MONTH])
        mDayPickerView?.setShowNum(4 - 1)
        mDayPickerView?.setCalendarDayList(calendarDayList)
        mDayPickerView?.setIsSelectOldYear(1)
        mDayPickerView?.setCountBack(false)
        mDayPickerView?.setMonthTitle(mMonthTitle)
        mDayPickerView?.showTitle(false)
        mDayPickerView?.scrollToLast()

        mDayPickerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With no children there is no view to snap to, so the title is left as is.
                if (recyclerView.childCount <= 0) return
                try {
                    val snapView = helper.findSnapView(recyclerView.layoutManager)
                    if (snapView != null) {
                        val position = recyclerView.getChildLayoutPosition(snapView)
                        val date = mDayPickerView?.getDatebyPosition(position)
                        // The month is 0-based, hence the + 1; any exception, including a null
                        // date from the picker, is swallowed and the title keeps its old text.
                        mMonthTitle?.text = String.format(
                            "%d年%d月",
                            date!!.year,
                            date.month + 1
                        )
                    }
                } catch (ignore: Exception) {
                }
            }
        })

        mDayPickerView?.setListener(object : DayPickerView.OnDaySelectedListener {
            override fun onDaySelectedListener(day: CalendarDay) {
                // Choosing a day loads that day's segments and makes it the day that refresh
                // repeats.
                getSingleSegmentDay(day.date)
            }
        })
        // The same helper used in onScrolled for findSnapView is attached here, so the picker
        // snaps one month page at a time.
        helper.attachToRecyclerView(mDayPickerView)
        return view
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is the header view
        val index = position - 1
        if (index !in list.indices) return
        startActivity(Intent(this, TrackActivity::class.java).apply {
            putExtra("trackSegment", list[index])
            putExtra("vehicle_info", bean)
        })
    }

    private fun getSingleSegmentDay(mCurrentDate: String?) {
        // The day is stored so that pull-to-refresh can repeat this query.
        this.mCurrentDate = mCurrentDate
        model.queryTrackSegmentListApp(bean?.tbox?.deviceId, mCurrentDate)
    }
}
