package com.cmcc.iot.lvju.ui.aftersale

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Views of the after-sale screens, shared by the screen tests of this part. */
object Screens {
    fun views(v: View?): Sequence<View> = if (v == null) emptySequence() else sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    fun text(root: View?, text: String): TextView = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    fun dialogText(text: String): TextView = idle().let { ShadowDialog.getShownDialogs().filter { it.isShowing }
        .firstNotNullOf { d -> views(d.window?.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } } }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays a list out so that its rows exist, then gives row [i]. */
    fun row(list: RecyclerView, i: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Signs the rider in and loads the after-sale config (hosts, customer-service phone, fault types, order tabs). */
    fun signIn(phone: String = "13800000000") {
        App.TOKEN = TestBackend.standIn.state().newToken(phone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_STORE_INSPECTION.isNotEmpty() && App.FAULT_TYPE.isNotEmpty() }
    }
}

/** J1–J4: the nearest store, browsing and searching stores, a store's reviews, calling and navigating. */
@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Before
    fun signIn() = Screens.signIn()

    private fun fix(city: String, lat: Double, lng: Double) = AMapLocation("gps").apply { latitude = lat; longitude = lng; this.city = city }

    /** J1 + J4: after a fix the nearest store of the city shows; navigating needs an installed map app; a store without address or phone is told. */
    @Test
    fun nearestStoreCallAndNavigate() {
        val home = Robolectric.buildActivity(AfterSaleActivity::class.java).setup().get()
        val name = home.findViewById<TextView>(R.id.tv_shop_name)
        waitFor { name.text.toString() == "绿驹台州椒江服务中心" }
        home.handleLocationResult(fix("杭州市", 30.28, 120.13))
        waitFor { name.text.toString() == "绿驹杭州西湖服务站" }
        assertEquals("0.1km", home.findViewById<TextView>(R.id.tv_shop_distance).text.toString())
        assertEquals("附近门店", home.findViewById<TextView>(R.id.tv_type).text.toString())

        home.findViewById<View>(R.id.tv_customer_service).performClick()
        assertEquals("tel:${App.phone}", shadowOf(home).nextStartedActivity.dataString)
        home.findViewById<View>(R.id.btn_phone).performClick()
        assertEquals("tel:0571-87001111", shadowOf(home).nextStartedActivity.dataString)

        // no map app on the phone: the chooser says so and stays open
        home.findViewById<View>(R.id.btn_navigation).performClick()
        val amap = Screens.dialogText("高德地图(未安装)")
        amap.performClick()
        assertEquals("请先安装高德地图！", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(home).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()

        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        home.findViewById<View>(R.id.btn_navigation).performClick()
        Screens.dialogText("高德地图(已安装)").performClick()
        val route = shadowOf(home).nextStartedActivity
        assertEquals("com.autonavi.minimap", route.`package`)
        assertTrue(route.dataString!!.startsWith("androidamap://route/plan/?dlat=30.279&dlon=120.131&dname=" + android.net.Uri.encode("西湖区文三路200号")))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // the Binjiang store has no phone; the Wenzhou one has no address yet
        home.handleLocationResult(fix("杭州市", 30.21, 120.21))
        waitFor { name.text.toString() == "绿驹杭州滨江电动车门店" }
        home.findViewById<View>(R.id.btn_phone).performClick()
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast())
        home.handleLocationResult(fix("温州市", 28.01, 120.67))
        waitFor { name.text.toString() == "绿驹温州鹿城服务点" }
        val dialogs = ShadowDialog.getShownDialogs().size
        home.findViewById<View>(R.id.btn_navigation).performClick()
        assertEquals("门店信息不完整，无法导航", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    /** J2 + J3: a keyword search is kept in the history; a row opens the store, whose reviews are listed. */
    @Test
    fun searchStoresAndOpenOne() {
        App.city = "台州市"; App.latitude = ""; App.longitude = ""
        val home = Robolectric.buildActivity(AfterSaleActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_more_shops).performClick()
        val stores = Screens.next(home, StoreServiceActivity::class.java)
        val list = stores.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { list.adapter!!.itemCount == 2 }

        // a word typed and searched before the field was ever touched
        val field = stores.findViewById<EditText>(R.id.edtInputAddress)
        field.setText("路桥")
        stores.findViewById<View>(R.id.tv_search).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        // the history shows the search the next time the field is touched
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("路桥", stores.findViewById<ListView>(R.id.lv_history).adapter.getItem(0))

        Screens.row(list, 0).performClick()
        val details = Screens.next(stores, StoreDetailsActivity::class.java)
        assertEquals("绿驹台州路桥电动车专修店", details.findViewById<TextView>(R.id.tv_store_name).text.toString())
        waitFor { details.findViewById<TextView>(R.id.tv_store_reviews_num).text.toString() == "评价（0）" }
    }
}
