/*
 * Robolectric tests for the navigation parts: AMap moto licence binding, cruise-mode statistics,
 * the split-screen navigation panel and the footprint store. NaviBridge, the NaviDataManager
 * callback list and the UserFootMarkDao instance are process-wide, so reset() puts them back after
 * every test. The licence test waits on an asynchronous callback through idleUntil, which keeps
 * running main-looper tasks. The footprint test builds each record with the navigation helper,
 * which calls the DAO in a fixed order: plan, location move, then the query that carries the
 * distance.
 */
package net.fennora.sytaren

import android.os.Looper
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AimLessModeStat
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao
import net.fennora.sytaren.amap3d.database.model.FootMarkModel
import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.mirror.presenter.SplitScreenPanelExample
import net.fennora.sytaren.navi.presenter.CruiseModeExample
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil
import net.fennora.sytaren.navi.utils.NaviLicenceExample
import net.fennora.sytaren.utils.Accounts
import net.fennora.sytaren.utils.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.cmcc.iot.lvju.TestBackend

/** AMap moto licence binding, cruise mode, the navigation panel beside the mirror, the footprint store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class NaviFootMarkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs even when a test fails, so a callback the panel left registered or a filled DAO cannot
     * break the next test's single() call or its counts.
     */
    @After
    fun reset() {
        NaviBridge.setImpl { false }
        NaviDataManager.get().callbacks.clear()
        UserFootMarkDao.instance = null
    }

    /**
     * Both outcomes set done, so idleUntil stops on either one. Success stores the code 1 chosen
     * here; failure stores the code the binding reports.
     */
    private class Result : AMapMotoLicenseUtil.OnBindingCallBack {
        var binding = false
        var done = false
        var code = 0
        var msg: String? = null
        override fun onBinding() { binding = true }
        override fun onSuccess() { done = true; code = 1 }
        override fun onFailure(errorCode: Int, errorMessage: String?) { done = true; code = errorCode; msg = errorMessage }
    }

    /**
     * Polls for up to 5 s. Each round runs the queued main-looper tasks, then sleeps 20 ms so
     * background work can progress. On timeout it returns without failing, and the assertions that
     * follow report the problem.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** N1: the licence check stays in force; the licence server refuses, so the car is neither authorised nor bound. */
    @Test
    fun licenceBindingIsRefused() {
        TestBackend.use()
        val r = Result()
        // bind returns the util at once, but the callbacks arrive later.
        val util = NaviLicenceExample.bind(app, "HU-42", 1, r)
        idleUntil { r.done }
        assertTrue(util.supportLicense())
        assertTrue(r.binding)
        assertEquals(AMapMotoLicenseUtil.AMAP_CODE_SERVER_ERROR, r.code)
        assertEquals("设备 HU-42 没有可用的导航授权", r.msg)
        assertFalse(util.isAuthMoto())
        assertFalse(util.isBindDriver(1))
    }

    /** N1: no connected car: refused before any server call. */
    @Test
    fun licenceBindingNeedsACar() {
        val r = Result()
        // The empty device id is refused on the calling thread, so the asserts need no idling.
        NaviLicenceExample.bind(app, "", 1, r)
        assertEquals(AMapMotoLicenseUtil.ERROR_CODE_MOTO_NEED_CONNECT, r.code)
        assertEquals("请先连接车辆", r.msg)
        assertFalse(r.binding)
    }

    /** N2: cruise-mode statistics reach the host's navigation data manager. */
    @Test
    fun cruiseModeForwarded() {
        val example = CruiseModeExample()
        val stat = AimLessModeStat()
        example.listener.updateAimlessModeStatistics(stat)
        // A null facility update is stored as null rather than skipped.
        example.listener.onUpdateTrafficFacility(null)
        assertSame(stat, example.statistics)
        assertNull(example.facilities)
    }

    /** C3: the panel beside the mirror: lane info (null dropped), refresh without navigation, distance spans. */
    @Test
    fun splitScreenNavigationPanel() {
        val panel = SplitScreenPanelExample(app)
        // single() throws if the panel registered no callback or more than one. It relies on
        // reset() having cleared the list.
        val source = NaviDataManager.get().callbacks.single()
        source.onNavigationStart(null)
        // The null lane info is dropped, so only the next call is counted and laneCalls is 1.
        source.onShowLaneInfo(null)
        source.onShowLaneInfo(AMapLaneInfo())
        assertTrue(panel.navigating)
        assertEquals(1, panel.laneCalls)
        panel.presenter.refreshNavigation()
        assertFalse(panel.navigating)
        // "1.2/km" loses its slash and comes back as "1.2km" carrying two spans. A text without a
        // slash, such as "1.2km", returns null.
        val spans = panel.presenter.buildCrossDistance("1.2/km", 40, 1, 20, 2)!!
        assertEquals("1.2km", spans.toString())
        assertEquals(2, spans.getSpans(0, spans.length, Any::class.java).size)
        assertNull(panel.presenter.buildCrossDistance("1.2km", 40, 1, 20, 2))
        // destroy unregisters the panel, leaving the shared callback list empty.
        panel.presenter.destroy()
        assertTrue(NaviDataManager.get().callbacks.isEmpty())
    }

    /**
     * Every record starts at 1000 and ends at 2000 with an empty origin name. The distance reaches
     * the store only through queryItem, which runs last.
     */
    private fun navigation(code: String, distance: Float, maxSpeed: Float) {
        val dao = UserFootMarkDao.get()
        dao.addRoutePlanInfo(app, FootMarkModel().apply {
            navigation_code = code; navigation_start_time = 1000; origin_name = ""
        })
        dao.updateOnLocationMove(app, FootMarkModel().apply {
            navigation_code = code; max_speed = maxSpeed; navigation_end_time = 2000; destination_name = "O'Hare"
        })
        dao.queryItem(app, "", 0, distance, code)
    }

    /** N3: a finished navigation is kept for sync; under 500 m is dropped; sign-in wipes the store. */
    @Test
    fun footMarksKeptAndPruned() {
        // A user id is stored before any footprint is written.
        SpUtil.put(app, Accounts.KEY_USER_ID, "u1")
        navigation("n1", 1200.7f, 40f)
        // 499.9 is under 500. This record is still counted in the store but never offered for
        // sync, so the count is 2 while only n1 is unsynced.
        navigation("n2", 499.9f, 30f)
        val dao = UserFootMarkDao.get()
        assertEquals(2, dao.queryNativeCount(app))
        val unsynced = dao.getNoSyncServiceData(app)
        assertEquals(listOf("n1"), unsynced.map { it.navigation_code })
        // The empty origin name given by the helper is read back as this placeholder road name.
        assertEquals("无名道路", unsynced[0].origin_name)
        assertEquals("O'Hare", unsynced[0].destination_name)
        assertEquals("unexpected", unsynced[0].complete_type)
        // 1200.7 is read back as 1200: the fraction is dropped, not rounded up to 1201.
        assertEquals(1200, dao.queryAllFromFootMark(app).distance)
        dao.markSynced(app, listOf("n1"))
        assertTrue(dao.getNoSyncServiceData(app).isEmpty())
        // Signing in empties the store, including the record already marked synced.
        dao.onLoginSuccess(app)
        assertEquals(0, dao.queryNativeCount(app))
    }
}
