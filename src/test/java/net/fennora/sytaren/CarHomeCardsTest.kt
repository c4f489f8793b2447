package net.fennora.sytaren

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.ec.twinspace.TwinSpaceAppHistoryUtil
import net.fennora.sytaren.mirror.MirrorVMCard
import net.fennora.sytaren.mirror.custom.CarHomeCardsExample
import net.fennora.sytaren.mirror.custom.WidgetTest_36
import net.fennora.sytaren.mirror.custom.WidgetTwin
import net.fennora.sytaren.mirror.custom.WidgetWeather
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The car-home cards: weather, test and twin-space, made by the host's registry from their keys. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CarHomeCardsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        VmMirrorAppHelper.getInstance().vmAppList.clear()
        VmMirrorAppHelper.getInstance().callbacks.clear()
        MirrorVMCard.toClickApp = null
    }

    /** C6: the weather card shows that there is no weather and follows the theme; the test card; an unknown key. */
    @Test
    fun weatherAndTestCards() {
        val weather = CarHomeCardsExample.show(app, "widget_weather") as WidgetWeather
        assertEquals("暂无天气", weather.vBlock.text.toString())
        weather.onThemeChanged(ThemeManager.get().forceGetDarkTheme())
        assertEquals(Color.WHITE, weather.vBlock.currentTextColor)
        val test = CarHomeCardsExample.show(app, "test3") as WidgetTest_36
        assertEquals("测试3*6", test.vBlock.text.toString())
        assertNull(CarHomeCardsExample.show(app, "widget_none"))
    }

    /** C6: a destroyed test card is let go by the theme and permission managers. */
    @Test
    fun destroyedTestCardLeavesTheManagers() {
        val test = CarHomeCardsExample.show(app, "test3") as WidgetTest_36
        test.onDestroy()
        for ((manager, field) in listOf(ThemeManager.get() to "appListeners", DynamicPermissionManager.getManager() to "listeners")) {
            val held = manager.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(manager) as List<*>
            assertFalse(field, held.contains(test))
        }
    }

    private fun app(pkg: String, state: Int) = VMBridge.InstallAppInfo().apply { packageName = pkg; vmInstallState = state }

    /** C4: first run asks to learn more; a download shows its progress; a powered VM lists only installed recent apps, side by side, and a tap opens one. */
    @Test
    fun twinSpaceCard() {
        val card = CarHomeCardsExample.show(app, "widget_twin") as WidgetTwin
        val state = card.findViewById<TextView>(R.id.tv_rom_state)
        assertEquals("了解更多", state.text.toString())
        card.vBlock.mVmRomDownloadListener.onProgress(null, 25, 100)
        assertEquals("下载中25.0%", state.text.toString())

        val maps = app("com.example.maps", 2)
        val music = app("com.example.music", 1)
        val installed = listOf(maps, app("com.example.news", 2), app("com.example.chat", 2))
        VmMirrorAppHelper.getInstance().vmAppList.addAll(installed + music)
        SpUtil.put(app, TwinSpaceAppHistoryUtil.KEY_RECENT, com.google.gson.Gson().toJson(listOf(music) + installed))
        SpUtil.put(app, "IS_FIRST_DOWNLOAD_VM", false)
        VmMirrorAppHelper.getInstance().callbacks.single().onVmPowerOn(null)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.layout_app_state).visibility)
        val recent = card.findViewById<RecyclerView>(R.id.rv_recent)
        assertEquals(4, recent.adapter!!.itemCount) // the installed apps and "more"
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        card.layout(0, 0, 1000, 400)
        val lefts = (0 until 4).map { recent.findViewHolderForAdapterPosition(it)!!.itemView.left }
        assertEquals(lefts.sorted().distinct(), lefts) // side by side
        recent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_icon).performClick()
        assertEquals("com.example.maps", MirrorVMCard.toClickApp)
        card.onDestroy()
        assertEquals(0, VmMirrorAppHelper.getInstance().callbacks.size)
    }

    /** C4: a download whose size is not known yet shows its label without a percentage. */
    @Test
    fun downloadOfUnknownSize() {
        val card = CarHomeCardsExample.show(app, "widget_twin") as WidgetTwin
        card.vBlock.mVmRomDownloadListener.onProgress(null, 25, 0)
        assertEquals("下载中", card.findViewById<TextView>(R.id.tv_rom_state).text.toString())
        card.onDestroy()
    }

    /** C4: the app uninstalled in the VM is the one that leaves the recent row. */
    @Test
    fun uninstalledAppLeavesTheRecentRow() {
        val card = CarHomeCardsExample.show(app, "widget_twin") as WidgetTwin
        val maps = app("com.example.maps", 2)
        val installed = listOf(maps, app("com.example.news", 2))
        VmMirrorAppHelper.getInstance().vmAppList.addAll(installed)
        SpUtil.put(app, TwinSpaceAppHistoryUtil.KEY_RECENT, com.google.gson.Gson().toJson(listOf(app("com.example.music", 1)) + installed))
        SpUtil.put(app, "IS_FIRST_DOWNLOAD_VM", false)
        VmMirrorAppHelper.getInstance().callbacks.single().onVmPowerOn(null)
        VmMirrorAppHelper.getInstance().callbacks.single().onUnInstallAppStatusChanged(null, maps, 2)
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        card.layout(0, 0, 1000, 400)
        val recent = card.findViewById<RecyclerView>(R.id.rv_recent)
        recent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_icon).performClick()
        assertEquals("com.example.news", MirrorVMCard.toClickApp)
        card.onDestroy()
    }

    /** D3: a host card on the framework: its type's recorded name, one action for a double tap (400 ms), the shake of edit mode ended by a finished reorder. */
    @Test
    fun cardFrameworkAndClickHelper() {
        val view = View(app)
        val card = object : net.fennora.sytaren.common.home.IHomeView {
            var editing = false
            override fun enterEditStatus() { editing = true; executeShakeAnimation(view) }
            override fun cancelEditStatus() { editing = false; view.clearAnimation() }
            override fun getItemView() = view
        }
        assertEquals("default", card.getRecordedString())
        var taps = 0
        net.fennora.sytaren.common.utils.KTUtils.ktClick(view) { taps++ }
        view.performClick()
        view.performClick()
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, taps)
        card.enterEditStatus()
        assertEquals(-1, view.animation.repeatCount)
        card.reArrangeFinish()
        assertFalse(card.editing)
        assertNull(view.animation)
        net.fennora.sytaren.common.utils.KTUtils.ktClick(null) { taps++ }
    }
}
