/*
 * Shows one device's monthly riding statistics as summary figures and a per-day bar chart,
 * together with the track segments of a single day. Month data comes from TrackModel's month
 * statistics LiveData, which is fed either by MonthTrackCacheManager or by a network query. When
 * the cache supplies the data, the cached values are drawn first, and a background query then
 * refreshes them and caches them again. Drawing the statistics picks the earliest dated day and
 * asks the model for that day's segments; those segments fill both the adapter and the list field
 * that row clicks read. Month buttons, the year-month picker and bar taps all lead into this same
 * path.
 */
package com.cmcc.iot.lvju.ui.map.track

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.TrackRecordAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityDeviceSegmentNewBinding
import com.cmcc.iot.lvju.entity.DayTrackStatistics
import com.cmcc.iot.lvju.entity.QueryMonthTrackStatistics
import com.cmcc.iot.lvju.entity.TrackSegment
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.pritania.module.iotui.widget.pickerview.builder.TimePickerBuilder
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import com.cmcc.iot.lvju.bean.RideRecord

/**
 * Converts a segment into the adapter's row model. Missing values become an empty date, "0.0" or
 * "0". Average speed is capped for vehicleType 1: an averageSpeed of 31.27 gives "25.0" for type 1
 * and "31.3" for any other type.
 */
fun TrackSegment.toRideRecord(vehicleType: Int?): RideRecord {
    val date = periodStartDate ?: ""
    val dist = mile?.let { String.format("%.1f", it.toFloat()) } ?: "0.0"
    // runDuration goes through Float before Int, so a fractional value such as 125.8 becomes "125"
    // and is truncated, not rounded.
    val timeSec = runDuration?.toFloat()?.toInt()?.toString() ?: "0"

    val avgSpeedRaw = (averageSpeed)?.toFloat()
    val speedText = if (avgSpeedRaw != null) {
        when {
            // The cap applies only above 25, so a speed of exactly 25.0 is formatted normally.
            vehicleType == 1 && avgSpeedRaw > 25f -> "25.0"
            else -> String.format("%.1f", avgSpeedRaw)
        }
    } else {
        "0.0"
    }
    return RideRecord(
        segmentId ?: "",
        date, dist, timeSec, "", "", speedText
    )
}

class TrackSegmentNewActivity : AppBaseActivity() {

    private lateinit var binding: ActivityDeviceSegmentNewBinding
    /**
     * currentTime holds the selected month's label, built from the year and the zero-padded month.
     */
    private var currentTime: String = ""
    /**
     * Mirrors the rows handed to trackAdapter, in the same order, so that a row click can find its
     * TrackSegment.
     */
    private val list = ArrayList<TrackSegment>()
    private val model: TrackModel by viewModels()
    private var bean: VehicleInfo? = null
    private lateinit var trackAdapter: TrackRecordAdapter


    /**
     * currentYear and currentMonth (1-12) name the month that is loading or on screen. Chart
     * dates, the record-count text, refresh queries and cache keys all read them at the time they
     * run.
     */
    private var currentMonth: Int = 0
    private var currentYear: Int = 0

    /** 标记当前月是否使用缓存数据首次展示 */
    private var isUsingCacheData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceSegmentNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        // The vehicle info is read before the first load because its tbox.deviceId is both the
        // request parameter and part of the cache key.
        bean = intent.getSerializableExtra("vehicle_info") as? VehicleInfo

        val calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        // Calendar months start at zero, so one is added to store 1-12.
        currentMonth = calendar.get(Calendar.MONTH) + 1
        currentTime = String.format("%d年%02d月", currentYear, currentMonth)

        initViews()
        observeData()

        loadMonthDataWithCache(currentYear, currentMonth)
    }

    private fun initViews() {
        trackAdapter = TrackRecordAdapter(emptyList()) { position ->
            val intent = Intent(this, TrackActivity::class.java)
            // The callback's position is one higher than the index into list, so position 1 opens
            // the first segment.
            intent.putExtra("trackSegment", list[position - 1] as Serializable)
            intent.putExtra("vehicle_info", bean)
            startActivity(intent)
        }
        binding.recyclerViewTracks.apply {
            layoutManager = LinearLayoutManager(this@TrackSegmentNewActivity)
            adapter = trackAdapter
        }
        //默认查询当天，如果当天没有骑行记录，默认显示空页面
        binding.recyclerViewTracks.visibility = View.GONE
        binding.recyclerNull.visibility = View.VISIBLE

        getRecentFiveMonths()

        val cal = Calendar.getInstance()
        // These locals capture the system month at setup time and shadow the fields. As a result,
        // the current-month button always goes back to that month, even after another month was
        // picked.
        val currentYear = cal.get(Calendar.YEAR)
        val currentMonth = cal.get(Calendar.MONTH) + 1


        //时间选择
        binding.ivCalendar.setOnClickListener {
            // 创建日期选择器
            val pvTime = TimePickerBuilder(this) { date, v, type ->
                // 检查是否超过一年限制 - 如果超过，显示错误并返回，不调用listener
                if (isDateExceedsOneYear(date)) {
                    // A rejected choice leaves the selected month, the data and the button styles
                    // unchanged.
                    showTips("日期超出限制，请重新选择")
                    return@TimePickerBuilder
                }

                val calendar = Calendar.getInstance()
                calendar.time = date
                val selectedYear = calendar.get(Calendar.YEAR)
                val selectedMonth = calendar.get(Calendar.MONTH) + 1 // Calendar月份从0开始

                // 保存当前选择的年份和月份
                this.currentYear = selectedYear
                this.currentMonth = selectedMonth

                // 加载该月数据
                loadMonthData(selectedYear, selectedMonth)

                // 更新按钮样式 - 所有按钮恢复默认样式
                updateButtonStyle(binding.btnCurrentMonth, true)
            }
                .setDate(Calendar.getInstance()) // 默认设置当前时间
                .setType(booleanArrayOf(true, true, false, false, false, false, false)) // 只显示年月
                .build()
            // 显示日期选择器
            pvTime.show()
        }


        // 设置前三个月按钮
        val monthButtons = listOf(binding.btnMonth1, binding.btnMonth2, binding.btnMonth3)
        // For current month 2, the offsets give months 11, 12 and 1; the first two have their year
        // rolled back by one.
        monthButtons.forEachIndexed { index, btn ->
            // 计算相对月份 (前三个月)
            val offset = -(3 - index) // 这将给出 -3, -2, -1
            val (year, month) = getRelativeMonth(currentYear, currentMonth, offset)
            btn.text = String.format("%02d月", month)
            btn.setOnClickListener {
                // 更新当前年份和月份
                this.currentYear = year
                this.currentMonth = month
                this.currentTime = String.format("%d年%02d月", year, month)
                loadMonthData(year, month)
                // 更新按钮样式 - 仅时间按钮选中
                updateButtonStyle(it as TextView, false)
            }
        }

        // 设置当前月份按钮
        val currentMonthText = String.format("%d年%02d月", currentYear, currentMonth)
        binding.btnCurrentMonth.text = currentMonthText
        binding.btnCurrentMonth.setOnClickListener {
            // 当前月就是系统当前时间
            this.currentYear = currentYear
            this.currentMonth = currentMonth
            this.currentTime = String.format("%d年%02d月", currentYear, currentMonth)
            loadMonthData(currentYear, currentMonth)
            // 更新按钮样式 - 仅时间按钮选中
            updateButtonStyle(it as TextView, false)
        }

        // 默认选中当前月按钮，使用时间按钮样式
        binding.btnCurrentMonth.setBackgroundResource(R.drawable.button_selected)
        // Only this first highlight is set directly; later highlights go through
        // updateButtonStyle.
        binding.btnCurrentMonth.setTextColor(getColor(android.R.color.white))

        setupBarChart()
    }

    /**
     * 检查选择的日期是否超过一年限制
     * @param date 用户选择的日期
     * @return true表示超过限制，false表示不超过
     */
    fun isDateExceedsOneYear(date: Date): Boolean {
        // Returns true in two cases: the selected day plus one year falls on or before today, or
        // the selected year-month lies after the current one. Take today as day 10 of month M in
        // year Y. Day 10 of M in Y-1 is rejected, day 11 of M in Y-1 is accepted, and any day of
        // month M+1 in Y is rejected.
        val currentCalendar = Calendar.getInstance()
        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.time = date

        // 清除时间部分，只保留年月日
        clearTime(currentCalendar)
        clearTime(selectedCalendar)

        // 选择日期加一年
        val oneYearAgo = selectedCalendar.clone() as Calendar
        // Calendar.add keeps the day in range, so February 29 plus one year becomes February 28.
        oneYearAgo.add(Calendar.YEAR, 1)

        // 检查选择的日期是否不晚于一年前的今天
        val isAfterOneYearAgo = oneYearAgo.compareTo(currentCalendar) <= 0

        // 特殊处理：选择了当前年月之后的月份也应报错
        val isCrossYearIssue = selectedCalendar.get(Calendar.YEAR) * 12 + selectedCalendar.get(Calendar.MONTH) >
                               currentCalendar.get(Calendar.YEAR) * 12 + currentCalendar.get(Calendar.MONTH)

        return isAfterOneYearAgo || isCrossYearIssue
    }

    /**
     * Zeroes the time of day so the comparison above depends only on the calendar day. The date
     * fields and time zone are left unchanged.
     */
    private fun clearTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    private fun observeData() {
        // A cached month is handled in two passes. The first delivery, with the flag set, draws
        // the cached values, clears the flag and starts a query with no loading tip. The network
        // result then arrives with the flag false, hides the loading tip, redraws the screen and
        // overwrites the cache entry.
        safeObserve(model.queryMonthTrackStatistics, this) {
            Logs.d("骑行记录：获取当月统计 deviceId=${bean?.tbox?.deviceId}, isCache=${isUsingCacheData}")
            if (isUsingCacheData) {
                // 缓存命中：先用缓存数据填充 UI
                updateUIWithStats(it)
                isUsingCacheData = false
                // 静默后台获取最新数据（不显示 loading 转菊花）
                Logs.d("骑行记录：缓存已加载，开始静默获取最新数据")
                // Reads the fields at call time, so the refresh targets the month whose cached
                // data was just drawn.
                model.queryMonthTrackStatistics(bean?.tbox?.deviceId, String.format("%04d-%02d", currentYear, currentMonth))
            } else {
                // 正常请求路径
                hideTipLoading()
                updateUIWithStats(it)
                // The cache key also comes from the current fields, so the response is stored
                // under whichever month is selected when it arrives.
                MonthTrackCacheManager.saveCache(bean?.tbox?.deviceId, currentYear, currentMonth, it)
            }
        }
        /**
         * 查询当日存在的骑行轨迹时，返回此数据
         */
        safeObserve(model.userTrackSegmentList, this) {
            // A null or empty dataList still switches to the list view, which then shows no rows.
            val dataList = it.dataList
            Logs.d("骑行记录：获得当天轨迹列表 size=${dataList?.size}")
            hideTipLoading()
            // list is cleared and refilled before the adapter update, so row positions and list
            // indexes stay aligned.
            list.clear()
            if (!dataList.isNullOrEmpty()) {
                list.addAll(dataList)
            }
            // 更新轨迹记录
            val rideRecords = (dataList ?: emptyList()).map { trackSegment ->
                trackSegment.toRideRecord(bean?.vehicleType)
            }
            trackAdapter.updateData(rideRecords)
            binding.recyclerViewTracks.visibility = View.VISIBLE
            binding.recyclerNull.visibility = View.GONE
        }
    }

    /**
     * 用后端返回的月度统计数据更新统计卡片和柱状图，再取最早日期查当天轨迹。
     * 供缓存命中路径和正常请求路径共用。
     */
    private fun updateUIWithStats(queryMonthTrackStatistics: QueryMonthTrackStatistics) {
        // 根据 dataList.date 按日期排序
        val sortedStats = queryMonthTrackStatistics.dataList?.sortedWith(compareBy<DayTrackStatistics>{ it.date == null }.thenBy { it.date }) ?: emptyList()

        // 无每日数据时先显示默认值
        if (queryMonthTrackStatistics.dataList.isNullOrEmpty()) {
            binding.tvTotalDistance.text = "0.0"
            binding.tvRideCount.text = "0"
            binding.tvTotalTime.text = "0min"
            binding.tvTotalPower.text = "--"
            binding.tvRecordCount.text = "(${currentYear}年${currentMonth}月骑行0次)"
        }

        //更新顶部统计
        binding.tvTotalDistance.text = queryMonthTrackStatistics.mileTotal ?: "0.0"
        // Server totals are shown as text, unchanged. Only missing values fall back to zero, and
        // power always shows a placeholder.
        binding.tvRideCount.text = queryMonthTrackStatistics.segmentCount ?: "0"
        binding.tvTotalTime.text = (queryMonthTrackStatistics.runDurationTotal ?: "0") + "min"
        binding.tvTotalPower.text = "--"

        //更新柱状图（按日期填充）
        updateBarChartFromStats(queryMonthTrackStatistics.dataList ?: emptyList())

        binding.tvRecordCount.text = "(${currentYear}年${currentMonth}月骑行${queryMonthTrackStatistics.segmentCount ?: "0"}次)"

        // 取第一条有 date 的记录进行查询，无数据时不显示 loading
        val firstDate = sortedStats.firstOrNull { it.date != null }?.date
        // sortedStats puts null dates last and orders the rest as text, so firstDate is the
        // earliest day when dates share one zero-padded format. The segment observer later hides
        // the loading tip shown here.
        if (firstDate != null) {
            Logs.d("骑行记录：当月最早日期=$firstDate，查询当天轨迹")
            showTipLoading()
            model.queryTrackSegmentListApp(bean?.tbox?.deviceId, firstDate)
        } else {
            // With no dated day, the adapter is emptied and no segment query is sent.
            trackAdapter.updateData(emptyList())
        }
    }

    /** 使用本地缓存数据优先加载，若无缓存则走正常网络请求。 */
    private fun loadMonthDataWithCache(year: Int, month: Int) {
        // Used for the first load. On a cache hit the flag is set before the value is pushed, so
        // the month observer treats the value as cached and follows it with a refresh. On a miss,
        // the loading tip stays up until the network result arrives.
        val monthStr = String.format("%04d-%02d", year, month)
        Logs.d("骑行记录：加载年月数据（带缓存） $monthStr")
        val cached = MonthTrackCacheManager.getCache(bean?.tbox?.deviceId, year, month)
        if (cached != null) {
            Logs.d("骑行记录：命中缓存，使用缓存数据")
            isUsingCacheData = true
            model.setCachedMonthStatistics(cached)
        } else {
            Logs.d("骑行记录：无缓存，直接请求网络")
            showTipLoading()
            model.queryMonthTrackStatistics(bean?.tbox?.deviceId, monthStr)
        }
    }

    private fun loadMonthData(year: Int, month: Int) {
        val monthStr = String.format("%04d-%02d", year, month)
        Logs.d("骑行记录：加载年月数据 $monthStr")
        // Resetting the flag first means a leftover flag from an earlier load cannot change how
        // this month's value is handled. Unlike the first load, the loading tip is shown on both
        // paths.
        isUsingCacheData = false
        showTipLoading()
        val cached = MonthTrackCacheManager.getCache(bean?.tbox?.deviceId, year, month)
        if (cached != null) {
            Logs.d("骑行记录：切换月份命中缓存")
            isUsingCacheData = true
            model.setCachedMonthStatistics(cached)
        } else {
            Logs.d("骑行记录：切换月份无缓存，直接请求网络")
            model.queryMonthTrackStatistics(bean?.tbox?.deviceId, monthStr)
        }
    }

    //柱状图按天取值
    private var barDateMap: Map<Int, String> = emptyMap()

    /**
     * Holds the chart settings that do not change. It is called once from initViews, while data,
     * labels and the visible start are set for each month in updateBarChartFromStats.
     */
    private fun setupBarChart() {
        binding.barChart.description.isEnabled = false
        binding.barChart.setDrawGridBackground(false)
        binding.barChart.setDrawBarShadow(false)
        binding.barChart.setPinchZoom(false) // 关闭缩放
        binding.barChart.setBackgroundColor(Color.TRANSPARENT)
        // 关闭Y轴方向缩放（只允许X轴缩放）
        binding.barChart.setScaleYEnabled(false)
        // 关闭双击放大
        binding.barChart.setDoubleTapToZoomEnabled(false)
        binding.barChart.setScaleXEnabled(true) // 允许X轴缩放
        
        // 设置显示区间为七天
        binding.barChart.setVisibleXRangeMaximum(7f)

        val xAxis = binding.barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawLabels(true)

        binding.barChart.axisLeft.setDrawGridLines(true)
        binding.barChart.axisLeft.axisMinimum = 0f

        binding.barChart.axisRight.isEnabled = false

        binding.barChart.legend.isEnabled = true
        binding.barChart.legend.textSize = 12f

        // A tap maps the entry's x index through barDateMap to a full date and loads that day's
        // segments. A tap with no entry, or one with no mapped date, does nothing.
        binding.barChart.setOnChartValueSelectedListener(object : com.github.mikephil.charting.listener.OnChartValueSelectedListener {
            override fun onValueSelected(e: com.github.mikephil.charting.data.Entry?, h: com.github.mikephil.charting.highlight.Highlight?) {
                val entry = e ?: run {
                    return
                }
                val index = entry.x.toInt()
                val date = barDateMap[index] ?: run {
                    return
                }
                showTipLoading()
                model.queryTrackSegmentListApp(bean?.tbox?.deviceId, date)
            }
            override fun onNothingSelected() {}
        })
    }

    private fun updateBarChartFromStats(days: List<DayTrackStatistics>) {
        // 提取日期和里程数据（底部柱状图显示天数，如 "1日"、"2日" 等）
        val dayValueMap = mutableMapOf<Int, Double>()
        // The day number is the last dash-separated part of date, so a date ending in 05 gives day
        // 5. Items with no date or a non-numeric last part are skipped, and a repeated day keeps
        // the later item's mileage.
        days.forEach { item ->
            val dateStr = item.date ?: return@forEach
            val day = dateStr.split("-").lastOrNull()?.toIntOrNull() ?: return@forEach
            val mile = item.mileDay?.toDoubleOrNull() ?: 0.0
            dayValueMap[day] = mile
        }

        // Every day of the selected month is filled with zero if it has no data. Setting day 1
        // keeps the calendar inside that month before getActualMaximum, which gives 29 for a
        // leap-year February.
        val daysInMonth = Calendar.getInstance().apply { set(currentYear, currentMonth - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 1..daysInMonth) {
            if (!dayValueMap.containsKey(i)) dayValueMap[i] = 0.0
        }

        // 按日升序排序
        val sortedDays = dayValueMap.keys.sorted()
        val entries = mutableListOf<BarEntry>()
        val xLabels = mutableListOf<String>()
        val barDateMapLocal = mutableMapOf<Int, String>()
        // Bars are indexed by their position in sortedDays, not by day. In a 30-day month, day 5
        // sits at index 4. barDateMap records the zero-padded full date for each index so that
        // taps can look it up.
        sortedDays.forEachIndexed { index, day ->
            val value = (dayValueMap[day] ?: 0.0).toFloat()
            entries.add(BarEntry(index.toFloat(), value))
            xLabels.add(day.toString() + "日")
            val fullDate = String.format("%04d-%02d-%02d", currentYear, currentMonth, day)
            barDateMapLocal[index] = fullDate
        }
        barDateMap = barDateMapLocal

        // 确定默认显示的起始点：选中最早的一天，显示这天及后续的6天
        // 找到最早日期在排序列表中的索引
        val earliestDate = days.filter { it.date != null }.sortedBy { it.date }.firstOrNull()?.date
        val earliestDay = earliestDate?.split("-")?.lastOrNull()?.toIntOrNull()
        val initialOffset = if (earliestDay != null) {
            val idx = sortedDays.indexOf(earliestDay)
            if (idx >= 0) idx.toFloat() else 0f
        } else {
            0f
        }

        val dataSet = BarDataSet(entries, "")
        dataSet.color = Color.parseColor("#B8DBFA")
        dataSet.highLightColor = Color.parseColor("#0573D1")
        dataSet.setHighLightAlpha(255)
        dataSet.valueTextSize = 10f
        dataSet.setDrawValues(true)
        val barData = BarData(dataSet)
        barData.barWidth = 0.9f
        binding.barChart.data = barData

        val xAxis = binding.barChart.xAxis
        xAxis.valueFormatter = com.github.mikephil.charting.formatter.IndexAxisValueFormatter(xLabels)
        xAxis.labelCount = 8
        
        // The visible range depends on the data, so it is applied again after the new data has
        // been set.
        binding.barChart.setVisibleXRangeMaximum(7f)
        binding.barChart.moveViewToX(initialOffset)

        binding.barChart.invalidate()
        binding.barChart.animateY(1000)
        
        // The move is repeated from the view's message queue, so it also runs after any layout
        // pass already pending.
        binding.barChart.post {
            binding.barChart.moveViewToX(initialOffset)
        }
    }

    /**
     * 获取最近五个月的年月
     */
    private fun getRecentFiveMonths(): List<String> {
        // Builds labels from oldest to newest, covering the four previous months and the current
        // one. Starting in month 3, it yields months 11, 12, 1, 2 and 3, with the year rolled back
        // for the first two.
        val months = ArrayList<String>()
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar月份从0开始

        // 添加最近5个月（包括当前月）
        for (i in 4 downTo 0) {
            val (year, month) = getRelativeMonth(currentYear, currentMonth, -i)
            val monthStr = String.format("%d年%02d月", year, month)
            months.add(monthStr)
        }
        return months
    }

    /**
     * 获取相对于给定年月的偏移月份
     * @param year 当前年份
     * @param month 当前月份 (1-12)
     * @param offset 偏移月数，正数表示之后，负数表示之前
     * @return 返回偏移后的年月
     */
    private fun getRelativeMonth(year: Int, month: Int, offset: Int): Pair<Int, Int> {
        // The loops handle offsets of any size. For example, month 2 with offset -15 gives month
        // 11 two years earlier.
        var resultYear = year
        var resultMonth = month + offset
        // 处理月份溢出
        while (resultMonth > 12) {
            resultMonth -= 12
            resultYear++
        }
        while (resultMonth < 1) {
            resultMonth += 12
            resultYear--
        }
        return Pair(resultYear, resultMonth)
    }

    /**
     * 更新按钮样式
     * @param selectedButton 当前选中的按钮
     * @param isCurrentMonthButton 为 true 时（通过日期选择器选择月份）所有按钮恢复默认样式
     */
    private fun updateButtonStyle(selectedButton: TextView, isCurrentMonthButton: Boolean) {
        // 重置所有按钮样式
        val allButtons = listOf(
            binding.btnMonth1,
            binding.btnMonth2,
            binding.btnMonth3,
            binding.btnCurrentMonth
        )
        // When isCurrentMonthButton is true, no button is highlighted, not even selectedButton.
        // Otherwise only the button equal to selectedButton is highlighted; View does not override
        // equals, so this matches only that same object.
        allButtons.forEach { btn ->
            if (isCurrentMonthButton) {
                // 通过日期选择器选择时，所有按钮恢复默认样式
                btn.setBackgroundResource(R.drawable.button_normal)
                btn.setTextColor(getColor(android.R.color.black))
            } else {
                // 如果是时间按钮被点击，只有被点击的按钮激活，其他恢复默认
                if (btn == selectedButton) {
                    btn.setBackgroundResource(R.drawable.button_selected)
                    btn.setTextColor(getColor(android.R.color.white))
                } else {
                    btn.setBackgroundResource(R.drawable.button_normal)
                    btn.setTextColor(getColor(android.R.color.black))
                }
            }
        }
    }

    private fun setupEdgeToEdge() {
        // The root gets the left, right and bottom insets and the top bar gets the top inset, so
        // the top bar's background reaches behind the status bar. Returning the insets unconsumed
        // still lets child views receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // 给根视图设置左右和底部padding，避免被系统UI遮挡
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            
            // 给TopBar添加顶部padding
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            
            insets
        }

        // 配置TopBar返回按钮和标题
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("骑行数据")
    }

    /**
     * The chart is cleared, its listeners are removed and it is detached from its parent before
     * super.onDestroy. This drops the chart's listener reference to the anonymous object created
     * in setupBarChart.
     */
    override fun onDestroy() {
        // 清理 BarChart
        binding.barChart?.let { chart ->
            chart.clear()
            chart.clearAnimation()
            chart.destroyDrawingCache()
            chart.setOnTouchListener(null)
            chart.setOnChartValueSelectedListener(null)
            // 从父布局中移除，防止内存泄漏
            (chart.parent as? ViewGroup)?.removeView(chart)
        }
        super.onDestroy()
    }

}
