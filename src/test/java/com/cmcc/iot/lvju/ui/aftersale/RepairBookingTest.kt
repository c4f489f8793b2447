/*
 * Drives the repair-booking screen and its result page under Robolectric against a test backend
 * that is started once for the class. Before each test the rider is signed in and a user record is
 * stored, and the form fills its name field from that record. bookARepair fills in the form in the
 * order the screen checks it: each submit exposes the next rejection, then a store, a time and
 * media are added and the final submission is followed into SubSuccessActivity. The other two
 * tests start that result page directly from hand-built intents, one with no result and one
 * carrying an error and the request, so that its resubmit button sends the request again.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.bean.FaultRes
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
import java.io.File
import java.time.LocalDate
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

/** J5–J6: booking a repair on its screen, with its checks, the photos uploaded one by one, and the result page's retry. */
@RunWith(RobolectricTestRunner::class)
class RepairBookingTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Before
    fun signIn() {
        Screens.signIn()
        // The record is stored under the "user" key, and the booking test expects its nickname in
        // tv_user_name.
        storeGlobal("user", User().apply { nickName = "张三"; mobile = "13800138000" }.toJson(), "user")
    }

    private fun submit(a: Activity): String? {
        // Resetting first means a null return shows that the click raised no toast, which is how
        // the final submission is told apart from a rejected one.
        ShadowToast.reset()
        a.findViewById<View>(R.id.buttonPanel).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Turns the time picker's year wheel by [years] and confirms. */
    private fun pickTime(a: Activity, years: Int) {
        a.findViewById<View>(R.id.tr_time_choose).performClick()
        val year = a.findViewById<WheelView>(R.id.year)
        // currentItem is a position on the year wheel, so -1 moves one year back and +1 one year
        // ahead of the year the picker opens on.
        year.currentItem += years
        a.findViewById<View>(R.id.btnSubmit).performClick()
    }

    /**
     * A photo (or, for [video], a 65 s video) picked for the add cell, handed to the screen as the base class hands it
     * (its chooser sheet, QMUIBottomSheet, needs Material's BottomSheetBehavior, which is not in the build); waits for its upload.
     */
    private fun pick(a: FaultRepairActivity, n: Int, video: Boolean = false) {
        val file = File(a.cacheDir, if (video) "fault$n.mp4" else "fault$n.jpg")
        // A real 40x30 JPEG is written so that each upload has bytes to send; the video case
        // writes the same bytes and gets its length from the metadata registered next.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // 65000 ms is the duration that later comes back in the video's videoTimeStr as "01:05".
        if (video) ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        a.handleImage(file)
        // Waiting until no dialog is showing keeps the uploads in sequence, and the URL-order
        // checks after submission depend on that order.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing != true }
    }

    /** The checks in the screen's order, a past half-day, nine photos or videos at most (one deleted), then the booking and its result page. */
    @Test
    fun bookARepair() {
        val a = Robolectric.buildActivity(FaultRepairActivity::class.java).setup().get()
        // Several dialogs can be shown at start, so the agreement is picked as the one that has a
        // tv_confirm view.
        val agreement = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.tv_confirm) != null } // the repair agreement, shown once
        agreement.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(agreement.isShowing)
        assertEquals("张三", a.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("请完善必填信息", submit(a))

        a.findViewById<View>(R.id.tr_shop_choose).performClick()
        val stores = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_shop_recycler)
        // The store list fills asynchronously from the backend, so the test waits for items before
        // laying out and clicking row 0.
        waitFor { stores.adapter!!.itemCount > 0 }
        Screens.row(stores, 0).performClick()
        assertEquals("绿驹台州椒江服务中心", a.findViewById<TextView>(R.id.tv_shop_choose).text.toString())

        val unset = a.findViewById<TextView>(R.id.tv_time_choose).text.toString()
        pickTime(a, -1)
        assertEquals("请选择当前时间之后的时间！", ShadowToast.getTextOfLatestToast())
        // A rejected past time leaves the field's text exactly as it was before picking.
        assertEquals(unset, a.findViewById<TextView>(R.id.tv_time_choose).text.toString())
        pickTime(a, 1)
        val day = a.findViewById<TextView>(R.id.tv_time_choose).text.toString()
        assertTrue(day.startsWith((LocalDate.now().year + 1).toString()))

        // Chooses fault type 0; the result's problem_type is later expected to be a JSON array
        // holding FAULT_TYPE[0].
        a.findViewById<GridView>(R.id.gird_view_text).performItemClick(null, 0, 0)
        // 101 characters is one over the 100 limit, and the phone has 7 digits; both stay wrong
        // until the submits below reach their checks.
        a.findViewById<EditText>(R.id.et_fault).setText("x".repeat(101))
        a.findViewById<EditText>(R.id.et_user_phone).setText("1380013")
        // 其他 (last in the vehicle list) opens the free-text model field
        val spinner = a.findViewById<Spinner>(R.id.spinner)
        waitFor { spinner.adapter != null }
        // opening the drop-down keeps the rider's vehicle in the request
        val own = spinner.adapter.getItem(0) as VehicleInfo
        spinner.performClick()
        Screens.idle()
        // Opening the drop-down must leave item 0's vin and vehicleName in faultReq.
        assertEquals(listOf(own.vin, own.vehicleName), listOf(a.faultReq.vin, a.faultReq.car_type))
        spinner.setSelection(spinner.adapter.count - 1)
        Screens.idle()
        val car = a.findViewById<EditText>(R.id.et_car_choose)
        assertEquals(View.VISIBLE, car.visibility)
        // 21 characters is one over the 20-character limit for the free-text vehicle.
        car.setText("y".repeat(21))
        // Rejections come in this order: phone, then vehicle text, then fault text; each is fixed
        // before the next submit.
        assertEquals("请输入正确的11位手机号码", submit(a))
        a.findViewById<EditText>(R.id.et_user_phone).setText("13800138000")
        assertEquals("车辆描述不要超过20位", submit(a))
        car.setText("小驹电摩")
        assertEquals("故障描述不要超过100位", submit(a))
        a.findViewById<EditText>(R.id.et_fault).setText("无法启动")

        val grid = a.findViewById<GridView>(R.id.gird_view_image)
        // Nine picks, with the ninth a video, fill the grid.
        for (n in 1..9) pick(a, n, video = n == 9)
        assertEquals(9, grid.adapter.count)
        // At nine items every position holds media, so no null add cell is offered.
        assertTrue((0 until 9).all { grid.adapter.getItem(it) != null }) // no add cell past nine
        // Deleting item 0 (fault1) leaves eight items, and the add cell returns as a null item at
        // position 8.
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.iv_clean).performClick()
        assertEquals(null, grid.adapter.getItem(8)) // the add cell is back

        assertEquals(null, submit(a))
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val done = shadowOf(a).nextStartedActivity
        val res = done.getSerializableExtra("FaultRes") as FaultRes
        val media = JsonParser.parseString(res.media_url).asJsonArray
        // Eight entries remain: fault1's URL is gone and fault2's comes first.
        assertEquals(8, media.size())
        val urls = media.map { it.asJsonObject["url"].asString }
        assertFalse(urls.any { "_fault1_" in it })
        assertTrue(urls.first().contains("_fault2_"))
        // The last entry is the video: type "2", and 65 s is shown as 01:05.
        assertEquals("2 01:05", media[7].asJsonObject.let { it["type"].asString + " " + it["videoTimeStr"].asString })
        assertEquals("[\"${com.cmcc.iot.lvju.App.FAULT_TYPE[0]}\"]", res.problem_type)
        // Choosing the last spinner entry sends "其他" as car_type and the typed text as car_name.
        assertEquals("其他" to "小驹电摩", res.car_type to res.car_name)

        val page = Robolectric.buildActivity(SubSuccessActivity::class.java, done).setup().get()
        assertEquals("提交成功", page.findViewById<TextView>(R.id.tv_istrue).text.toString())
        // The result page shows the same day text the form displayed.
        assertEquals(day, page.findViewById<TextView>(R.id.store_time).text.toString())
        page.findViewById<View>(R.id.btn_success_sub).performClick()
        assertTrue(shadowOf(page).nextStartedActivity.getBooleanExtra("isSuccess", false))
    }

    /** A booking the server takes without sending it back still shows as booked. */
    @Test
    fun bookedWithoutTheBookingSentBack() {
        // An explicit null FaultRes extra is the case of a booking the server accepted without
        // sending it back.
        val done = Intent(RuntimeEnvironment.getApplication(), SubSuccessActivity::class.java).putExtra("FaultRes", null as FaultRes?)
        val page = Robolectric.buildActivity(SubSuccessActivity::class.java, done).setup().get()
        assertEquals("提交成功", page.findViewById<TextView>(R.id.tv_istrue).text.toString())
    }

    /** J6: a failed booking shows its message; 重新提交 sends it again: a refusal shows in place, a good one is booked and shown as such. */
    @Test
    fun failedBookingRetried() {
        // Builds a failed result that carries the request, checks the failure texts and presses
        // 重新提交; each call uses its own fault_desc so the retried order can be found later.
        fun page(day: LocalDate): Activity {
            val req = FaultReq(vin = "", user_name = "张三", user_phone = "13800138000", car_type = "其他", car_name = "小驹",
                store_id = "S001", store_name = "绿驹台州椒江服务中心", appoint_time = day.toString(), schedule = "上午",
                problem_type = "[\"无法启动\"]", city = "台州市", fault_desc = "重试$day", media_url = "[]")
            val failed = Intent(RuntimeEnvironment.getApplication(), SubSuccessActivity::class.java)
                .putExtra("error", "网络异常").putExtra("FaultRes", null as FaultRes?).putExtra("FaultReq", req)
            val page = Robolectric.buildActivity(SubSuccessActivity::class.java, failed).setup().get()
            assertEquals("提交失败", page.findViewById<TextView>(R.id.tv_istrue).text.toString())
            assertEquals("网络异常", page.findViewById<TextView>(R.id.tv_msg).text.toString())
            page.findViewById<View>(R.id.btn_resub).performClick()
            return page
        }
        val past = page(LocalDate.now().minusDays(1))
        // Yesterday's appoint_time is refused on resubmission, and the refusal text replaces
        // tv_msg in place.
        waitFor { past.findViewById<TextView>(R.id.tv_msg).text.toString() == "请选择当前时间之后的时间！" }

        val tomorrow = LocalDate.now().plusDays(1)
        val good = page(tomorrow)
        waitFor { good.findViewById<TextView>(R.id.tv_istrue).text.toString() == "提交成功" }
        assertEquals("$tomorrow 上午", good.findViewById<TextView>(R.id.store_time).text.toString())
        // After a successful retry the resubmit button is hidden.
        assertEquals(View.GONE, good.findViewById<View>(R.id.btn_resub).visibility)
        val orders = FaultModel()
        // The outer wait queries the 待审核 orders again until the retried description appears; the
        // inner wait only waits for each query's value to be set.
        waitFor {
            orders.getAllFault("待审核", "")
            waitFor { orders.serviceRecord.value != null }
            orders.serviceRecord.value!!.any { it.fault_desc == "重试$tomorrow" }
        }
    }
}
