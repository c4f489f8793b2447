package com.pritania.module.iotui.widget.vote

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritania.module.iotui.widget.slidinguppanel.ScrollableViewHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The iotui module's vote bar and button (G2) and sliding-panel scroll helper (G3), as a host screen uses them. */
@RunWith(RobolectricTestRunner::class)
class IotuiWidgetsTest {
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun bar(left: Int, right: Int): BottomPercentView {
        val bar = BottomPercentView(activity, null)
        bar.setLeftPercent(left)
        bar.setRightPercent(right)
        activity.setContentView(bar, ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return bar
    }

    /** G2: 30/70 on a 1000-px bar animates the left part to 300 px, both labels and the divider shown. */
    @Test
    fun voteBarSplitsByPercent() {
        val bar = bar(30, 70)
        assertEquals(300, bar.mLeftLayout.width)
        assertEquals("30%", bar.mLeftText.text.toString())
        assertEquals("70%", bar.mRightText.text.toString())
        assertEquals(View.VISIBLE, bar.mPartition.visibility)
    }

    /** G2 rules: a side under 25 % hides its label; 0/0 is shown 50/50; 100/0 drops the divider; the button shows its voted text. */
    @Test
    fun voteBarRules() {
        val small = bar(20, 80)
        assertEquals("", small.mLeftText.text.toString())
        assertEquals(200, small.mLeftLayout.width)
        val none = bar(0, 0)
        assertEquals(500, none.mLeftLayout.width)
        assertEquals("50%", none.mRightText.text.toString())
        val all = bar(100, 0)
        assertEquals(View.GONE, all.mPartition.visibility)
        assertEquals("", all.mRightText.text.toString())

        val button = VoteSureView(activity, null).apply { vote_btn_text = "投票"; vote_btn_text_already = "已投票" }
        button.update(true)
        assertEquals("已投票", button.mTextView.text.toString())
        button.update(false)
        assertEquals("投票", button.mTextView.text.toString())
    }

    private class Rows(val n: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
        override fun getItemCount() = n
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    /** G3: how far a scroll view / list can still scroll up (panel sliding up) or down; 0 at the list's end, for none and for an empty list. */
    @Test
    fun slidingPanelScrollPosition() {
        val scroll = ScrollView(activity).apply { addView(View(activity).apply { minimumHeight = 1000 }) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = Rows(20) }
        val empty = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = Rows(0) }
        activity.setContentView(LinearLayout(activity).apply {
            addView(scroll, 100, 400); addView(list, 100, 200); addView(empty, 100, 200)
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        scroll.scrollTo(0, 100)
        list.scrollBy(0, 120)
        val helper = ScrollableViewHelper()
        assertEquals(100, helper.getScrollableViewScrollPosition(scroll, true))
        assertEquals(500, helper.getScrollableViewScrollPosition(scroll, false))
        assertEquals(120, helper.getScrollableViewScrollPosition(list, true))
        assertEquals(680, helper.getScrollableViewScrollPosition(list, false))
        list.scrollBy(0, 2000)
        assertEquals(0, helper.getScrollableViewScrollPosition(list, false))
        assertEquals(0, helper.getScrollableViewScrollPosition(null, true))
        assertEquals(0, helper.getScrollableViewScrollPosition(empty, false))
    }
}
