/*
 * Runs the group-ride client through GroupExample against a GroupServerStandIn. A new server
 * starts for each test, and its base URL is put in the lvju.group system property. Each rider is a
 * GroupExample whose Events listener turns server broadcasts and notifications into strings in
 * seen, so a test checks what one rider heard by looking for a string. Calls report back through
 * callbacks, so each step is followed by await, which runs the main looper until a flag set by a
 * callback holds.
 */
package com.mideto.group

import android.app.Application
import android.os.Looper
import com.mideto.group.bean.socket.bcst.*
import com.mideto.group.bean.socket.ntf.DisconnectNtf
import com.mideto.group.callback.ListenCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.im.GroupServerStandIn
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupRideTest {
    private lateinit var server: GroupServerStandIn

    class Events : ListenCallback() {
        /**
         * A thread-safe list, so entries can be added while await reads the list from the test
         * thread.
         */
        val seen = CopyOnWriteArrayList<String>()
        override fun onGroupDisconnect(reason: String?) { seen += "disconnected" }
        override fun onMemberJoinedBcst(memberJoined: MemberStatusBcst) { seen += "joined ${memberJoined.groupUser.userId}" }
        override fun onMemberLeftBcst(memberLeft: MemberStatusBcst) { seen += "left ${memberLeft.groupUser.userId}" }
        override fun onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst) {
            // A report with no location prints null here, so it never matches a latitude the test
            // waits for.
            seen += "location ${memberReportLocation.userId} ${memberReportLocation.location?.latitude}"
        }
        override fun onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst) {}
        override fun onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst) { seen += "name ${groupNameChanged.name}" }
        override fun onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst) {}
        override fun onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst) {}
        override fun onDisconnectNtf(disconnectNtf: DisconnectNtf) { seen += "ntf ${disconnectNtf.type}" }
    }

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port, so each test gets its own server.
        server = GroupServerStandIn.start(0)
        System.setProperty("lvju.group", server.baseUrl())
    }

    @After
    fun tearDown() = server.stop()

    private fun await(done: () -> Boolean) {
        // At most 200 passes of looper idle plus 25 ms of sleep, which is about 5 s of real time.
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // The final check turns a timeout into a test failure instead of a silent pass.
        assertTrue(done())
    }

    private fun rider(id: Long, events: Events): GroupExample {
        val r = GroupExample(RuntimeEnvironment.getApplication(), events)
        var signedIn = false
        // Waits for the login callback so later calls run signed in.
        r.login(id, "rider $id") { signedIn = true }
        await { signedIn }
        return r
    }

    /** Two riders: one creates a group, the other joins; a location report and a rename reach the other. */
    @Test
    fun twoRidersShareLocationInAGroup() {
        val ea = Events()
        val eb = Events()
        val a = rider(1, ea)
        // 0 means no group yet. The create callback replaces it with the room id.
        var groupId = 0L
        a.createAndConnect("weekend ride") { groupId = it }
        await { groupId != 0L }
        val b = rider(2, eb)
        var joined = 0L
        b.joinAndConnect(groupId, "") { joined = it }
        // Waits for both sides: b's join callback, and a's broadcast that user 2 joined.
        await { joined == groupId && ea.seen.contains("joined 2") }
        b.reportLocation(31.5, 120.25)
        // The string is built in onMemberReportLocationBcst from the user id and latitude, here
        // "location 2 31.5".
        await { ea.seen.contains("location 2 31.5") }
        b.manager.roomSetName(groupId, "night ride", object : com.mideto.group.callback.ResponseCallback<com.mideto.group.bean.http.GroupSetNameResponse>() {
            override fun onResponse(response: com.mideto.group.bean.http.GroupSetNameResponse?) {}
            override fun onFailure(error: com.mideto.group.bean.ErrorResponse) {}
        })
        await { ea.seen.contains("name night ride") }
        // Rider b leaving must reach a as a left broadcast for user 2.
        b.manager.groupDisconnect()
        await { ea.seen.contains("left 2") }
    }

    /** Signing in again elsewhere ends the first session with CROWD_OUT. */
    @Test
    fun secondSessionOfTheSameRiderCrowdsOutTheFirst() {
        val ea = Events()
        val a = rider(1, ea)
        var groupId = 0L
        a.createAndConnect("g") { groupId = it }
        await { groupId != 0L }
        // The same user id 1 signs in again through a new GroupExample. Joining the group with it
        // must send the first session a CROWD_OUT notification.
        val a2 = rider(1, Events())
        var again = 0L
        a2.joinAndConnect(groupId, "") { again = it }
        await { again == groupId && ea.seen.contains("ntf CROWD_OUT") }
    }

    /** Error 1015 (login no longer valid) clears the stored login. */
    @Test
    fun error1015ClearsTheStoredLogin() {
        val a = rider(1, Events())
        assertTrue(a.isSignedIn())
        // After this, the server rejects existing logins, so the next call fails with 1015.
        server.expireLogins()
        a.createAndConnect("g") { }
        await { a.lastError != null }
        assertEquals(1015, a.lastError!!.code)
        assertFalse(a.isSignedIn())
        // A new GroupExample on the same application is also signed out, so the stored login was
        // cleared, not only the in-memory state.
        assertFalse(GroupExample(RuntimeEnvironment.getApplication(), Events()).isSignedIn())
    }

    /** A group with a password refuses a wrong one. */
    @Test
    fun wrongPasswordIsRefused() {
        val a = rider(1, Events())
        var created = 0L
        // Creates the room directly through the manager, so a password join type and a password
        // can be given.
        a.manager.roomCreate(com.mideto.group.bean.http.GroupCreateRequest("p", com.mideto.group.bean.JoinType.PASSWD, "1234"),
            object : com.mideto.group.callback.ResponseCallback<com.mideto.group.bean.http.GroupCreateResponse>() {
                override fun onResponse(response: com.mideto.group.bean.http.GroupCreateResponse?) { created = response!!.roomId }
                override fun onFailure(error: com.mideto.group.bean.ErrorResponse) {}
            })
        await { created != 0L }
        val b = rider(2, Events())
        // Joins with a password other than the one set at creation.
        b.joinAndConnect(created, "0000") { }
        await { b.lastError != null }
        assertEquals(GroupServerStandIn.WRONG_PASSWORD, b.lastError!!.code)
    }
}
