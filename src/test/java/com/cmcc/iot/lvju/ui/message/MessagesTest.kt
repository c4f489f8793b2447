package com.cmcc.iot.lvju.ui.message

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.SystemMessageList
import com.cmcc.iot.lvju.ui.main.fragment.SystemMsgModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.waitFor
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.State

/** J21: the alarm list pages ten at a time; the system page stores when it was read. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * The state's monitor is held while the user, messages and token are added, so the backend
     * sees all of them together.
     */
    private fun signInWithAlarms(phone: String, alarms: Int, notices: Int) {
        val s = TestBackend.standIn.state()
        App.TOKEN = synchronized(s) {
            s.addUser(phone, "消息骑手", System.currentTimeMillis())
            repeat(alarms + notices) { i ->
                s.messages[phone]!!.add(State.Message().apply {
                    // The first alarms messages are alarms and the rest are notices. Each message
                    // is a minute older than the one before, so "第1条" is the newest. With 12
                    // alarms and 3 notices, i = 0–11 are alarms and i = 12–14 are notices.
                    id = s.nextId(); type = if (i < alarms) 1 else 0; time = System.currentTimeMillis() - i * 60_000L
                    title = if (i < alarms) "震动报警" else "系统通知"; content = "第${i + 1}条"
                })
            }
            s.newToken(phone)
        }
        // The token is also kept in the "token" global, besides App.TOKEN.
        storeGlobal("token", App.TOKEN!!)
    }

    @Test
    fun alarmListPagesAndLoadsMore() {
        signInWithAlarms("13600000044", 12, 3)
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<SystemMessageList.SysMessage, *>
        // The first page holds 10 of the 12 alarms.
        waitFor { adapter.data.size == 10 }
        assertEquals("第1条", adapter.data[0].msg)
        // The model the screen uses asks for the next page, as the list's load-more does.
        val model = androidx.lifecycle.ViewModelProvider(activity)[SystemMsgModel::class.java]
        // After this call the list holds all 12, and every row is an alarm: the 3 notices never
        // reach this list.
        model.queryPushMsg4Page(1, 1)
        waitFor { adapter.data.size == 12 }
        assertTrue(adapter.data.all { it.title == "震动报警" })
    }

    /** A refresh that finds no alarms left empties the list. */
    @Test
    fun refreshWithNoAlarmsLeftEmptiesTheList() {
        signInWithAlarms("13600000046", 2, 0)
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.data.size == 2 }
        val s = TestBackend.standIn.state()
        // The alarms are removed from the backend under its lock before the pull-to-refresh is
        // triggered.
        synchronized(s) { s.messages["13600000046"]!!.clear() }
        activity.findViewById<QMUIPullRefreshLayout>(R.id.refresh_layout).setToRefreshDirectly()
        waitFor { adapter.data.isEmpty() }
    }

    @Test
    fun systemNoticesAreMarkedRead() {
        // One alarm and two notices: the system page is expected to show only the two notices.
        signInWithAlarms("13600000045", 1, 2)
        val activity = Robolectric.buildActivity(SystemMessageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        // Opening the system page stores a non-empty "read_push_time".
        assertTrue(getGlobal("read_push_time", "", "read_push_time").toString().isNotEmpty())
    }
}
