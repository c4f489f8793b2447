package com.cmcc.iot.lvju.ui.map.track

import android.content.Intent
import android.view.MotionEvent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.TrackSegment
import com.cmcc.iot.lvju.ui.map.MapTestData
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.State
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TrackScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Every call signs in again, which resets App.TOKEN, and passes the app-side VehicleInfo as
     * the "vehicle_info" extra.
     */
    private fun intent(cls: Class<*>) =
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("vehicle_info", MapTestData.signIn())

    /** A3: today's track comes back point by point (the two rides of today), and plays at speed 2. */
    @Test
    fun replaysTodaysTrack() {
        val activity = Robolectric.buildActivity(TrackActivity::class.java, intent(TrackActivity::class.java)).setup().get()
        // A ViewModelProvider on the activity gives the TrackModel held in that activity's
        // ViewModelStore, so the test reads what the screen loaded.
        val model = ViewModelProvider(activity)[TrackModel::class.java]
        waitFor { model.queryTrackList.value != null }
        // Points of ride 2 and ride 3 only; ride 1 lies 40 days back, outside today's query.
        val expected = MapTestData.vehicle.tracks.filter { it.id != "ride-1" }.sumOf { it.points.size }
        assertEquals(expected, model.queryTrackList.value!!.dataList!!.size)
        // Starting playback turns the button's label to the stop_play string.
        activity.binding.cbPlay.performClick()
        assertEquals(activity.getString(R.string.stop_play), activity.binding.cbPlay.text.toString())
        // One tap on the speed control moves the replay speed to 2.0.
        activity.binding.lyReplaySpeed.performClick()
        assertEquals("2.0", activity.binding.tvReplaySpeed.text.toString())
    }

    /** A3: a track of a single point still takes a change of replay speed. */
    @Test
    fun onePointTrackChangesSpeed() {
        // The start and end are the same instant, formatted by State.time. The window is
        // zero-length, and exactly one point is expected back.
        val start = State.time(MapTestData.vehicle.tracks.first { it.id == "ride-2" }.start)
        val segment = TrackSegment().apply { periodStartDate = start; periodEndDate = start }
        val activity = Robolectric.buildActivity(TrackActivity::class.java,
            intent(TrackActivity::class.java).putExtra("trackSegment", segment)).setup().get()
        val model = ViewModelProvider(activity)[TrackModel::class.java]
        waitFor { model.queryTrackList.value != null }
        assertEquals(1, model.queryTrackList.value!!.dataList!!.size)
        activity.binding.lyReplaySpeed.performClick()
        assertEquals("2.0", activity.binding.tvReplaySpeed.text.toString())
    }

    /** A3: a segment of a day without rides shows "暂无轨迹数据". */
    @Test
    fun emptyRangeSaysNoTrack() {
        // This day lies far before any of the rider's rides, so the query finds nothing.
        val segment = TrackSegment().apply { periodStartDate = "2020-01-01 00:00:00"; periodEndDate = "2020-01-01 23:59:59" }
        val activity = Robolectric.buildActivity(TrackActivity::class.java,
            intent(TrackActivity::class.java).putExtra("trackSegment", segment)).setup().get()
        waitFor { "暂无轨迹数据" in MapTestData.shownTexts() }
        // With no track loaded, pressing play leaves the label at playback_tracks.
        activity.binding.cbPlay.performClick()
        assertEquals(activity.getString(R.string.playback_tracks), activity.binding.cbPlay.text.toString())
    }

    /** A4: today's rides with their totals; a ride opens its track. */
    @Test
    fun rideRecordsOfTheDay() {
        val activity = Robolectric.buildActivity(TrackSegmentActivity::class.java, intent(TrackSegmentActivity::class.java)).setup().get()
        waitFor { activity.list.size == 2 }
        val des = activity.findViewById<TextView>(R.id.tv_segment_des).text.toString()
        // Two rides, 7.2 + 5.0 = 12.2 km, and 1560 + 1200 = 2760 s, shown as 46分钟.
        assertEquals(activity.getString(R.string.day_ride_record, "2", "12.2", "46分钟"), des)
        val listView = activity.findViewById<android.widget.ListView>(R.id.segment_listview)
        // The row at position 1 is expected to carry ride 2's segment into TrackActivity.
        listView.performItemClick(null, 1, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TrackActivity::class.java.name, next.component?.className)
        assertEquals("ride-2", (next.getSerializableExtra("trackSegment") as TrackSegment).segmentId)
    }

    /** A5: the month's summary; the previous month holds the older ride. */
    @Test
    fun monthSummary() {
        val activity = Robolectric.buildActivity(RidingRecordMonConfluenceActivity::class.java,
            intent(RidingRecordMonConfluenceActivity::class.java)).setup().get()
        val model = ViewModelProvider(activity)[TrackModel::class.java]
        // Ride 1 is 40 days back, and a month has at most 31 days, so it always falls before this
        // month. This month therefore holds 2 rides and 12.2 km.
        waitFor { model.queryMonthTrackStatistics.value != null }
        assertEquals("2", model.queryMonthTrackStatistics.value!!.segmentCount)
        assertEquals("12.2", model.queryMonthTrackStatistics.value!!.mileTotal)
        activity.findViewById<android.view.View>(R.id.iv_last_month).performClick()
        // Forty days back can be two months ago, e.g. 5 March back to 24 January. So the previous
        // month may hold 1 ride or 0, and either count is accepted.
        waitFor { model.queryMonthTrackStatistics.value?.segmentCount == "1" || model.queryMonthTrackStatistics.value?.segmentCount == "0" }
    }

    /** A6: month totals and a bar a day; tapping today's bar lists today's rides; the month is cached. */
    @Test
    fun monthStatisticsWithBars() {
        val activity = Robolectric.buildActivity(TrackSegmentNewActivity::class.java, intent(TrackSegmentNewActivity::class.java)).setup().get()
        val tvRideCount = activity.findViewById<TextView>(R.id.tvRideCount)
        waitFor { tvRideCount.text.toString() == "2" }
        val chart = activity.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.barChart)
        val now = Calendar.getInstance()
        // There is one bar per calendar day of the current month, whether or not it has rides.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), chart.data.dataSet.values.size)
        // The cache is keyed by device, year and month. Calendar months are 0-based, hence the +
        // 1.
        assertNotNull(MonthTrackCacheManager.getCache(MapTestData.DEVICE, now[Calendar.YEAR], now[Calendar.MONTH] + 1))
        val model = ViewModelProvider(activity)[TrackModel::class.java]
        waitFor { model.userTrackSegmentList.value?.dataList?.size == 2 }
        // tap the bar of today: bars are placed from the first day with rides
        chart.layout(0, 0, 700, 300)
        // A 700 px wide chart holding seven visible bars gives 100 px per slot.
        val slot = 700f / 7
        // This is the centre of today's slot relative to the first visible bar. For example, on
        // day 15 with lowestVisibleX 10, x = (14 − 10) × 100 + 50 = 450.
        val x = (now[Calendar.DAY_OF_MONTH] - 1 - chart.lowestVisibleX) * slot + slot / 2
        // A lone ACTION_UP at that x and mid-height stands in for the tap.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100f, 0))
        // Today's bar lists ride 2 and then ride 3.
        waitFor { model.userTrackSegmentList.value?.dataList?.map { it.segmentId } == listOf("ride-2", "ride-3") }
    }

    /** A6: the picker's limits — a month more than a year back, or after this one, is refused ("日期超出限制，请重新选择"). */
    @Test
    fun monthPickerLimits() {
        val activity = Robolectric.buildActivity(TrackSegmentNewActivity::class.java, intent(TrackSegmentNewActivity::class.java)).setup().get()
        // The date n months from now, used to probe both sides of the one-year limit.
        fun monthsFromNow(n: Int) = Calendar.getInstance().apply { add(Calendar.MONTH, n) }.time
        // Thirteen months back is over the limit; two months back is within it.
        assertTrue(activity.isDateExceedsOneYear(monthsFromNow(-13)))
        assertFalse(activity.isDateExceedsOneYear(monthsFromNow(-2)))
        // a future month of next year (in December, next month) is refused too
        assertTrue(activity.isDateExceedsOneYear(Calendar.getInstance().apply { add(Calendar.YEAR, 1); set(Calendar.MONTH, Calendar.JANUARY) }.time))
    }
}
