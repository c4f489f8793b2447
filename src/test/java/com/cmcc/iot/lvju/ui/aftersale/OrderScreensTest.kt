/*
 * Exercises the after-sale order screens against the test backend. Orders are booked through
 * FaultModel as the booking screen does and moved between states with AfterSaleCalls; they are
 * then listed, opened and acted on through the activities. Each test signs the rider in first.
 * Dialog steps use ShadowDialog's latest dialog and Screens helpers, so a dialog must be showing
 * before its text or button is looked up.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AfterSaleCalls

/** J7–J11 and J3's review delete: service orders by tab, cancel with the reason wheel, arrival, delete; the work order; the repair sheet; rating; preview. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
        /**
         * One phone is used for sign-in, booking and the stored user, so every booked order
         * belongs to the signed-in account.
         */
        const val RIDER = "13800000001"
    }

    @Before
    fun signIn() {
        // Adds the rider only when missing, because the backend is set up once for the class and
        // an earlier test may already have added it.
        TestBackend.standIn.state().let { if (!it.users.containsKey(RIDER)) it.addUser(RIDER, "李四", System.currentTimeMillis()) }
        Screens.signIn(RIDER)
        storeGlobal("user", User().apply { nickName = "李四"; mobile = RIDER }.toJson(), "user")
    }

    /** Books through the app's model, as the booking screen does; gives the order's number. */
    private fun book(desc: String, media: String = "[]"): String {
        // addFault answers asynchronously, so the number is read only once faultRes is set; the !!
        // chain fails the test if the reply has no repair number.
        val model = FaultModel()
        model.addFault(FaultReq(vin = "", user_name = "李四", user_phone = RIDER, car_type = "其他", car_name = "小驹",
            store_id = "S001", store_name = "绿驹台州椒江服务中心", appoint_time = LocalDate.now().plusDays(2).toString(), schedule = "上午",
            problem_type = "[\"无法启动\",\"刹车异响\"]", city = "台州市", fault_desc = desc, media_url = media))
        waitFor { model.faultRes.value != null }
        return model.faultRes.value!!.data!!.repair_no!!
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so checks see every record the list
     * holds.
     */
    private fun records(list: RecyclerView) = (list.adapter as com.cmcc.iot.lvju.adapter.ServiceRecordAdapter).data

    /**
     * Taps a tab, then polls until the list's records satisfy expect, because the tab's reload
     * lands asynchronously.
     */
    private fun tab(a: Activity, id: Int, list: RecyclerView, expect: (List<ServiceRecord>) -> Boolean) {
        a.findViewById<View>(id).performClick()
        waitFor { expect(records(list)) }
    }

    /**
     * Finds the row by repair number, not by position; the number must be in the list, or index -1
     * reaches Screens.row.
     */
    private fun rowButton(list: RecyclerView, no: String, id: Int) =
        Screens.row(list, records(list).indexOfFirst { it.repair_no == no }).findViewById<View>(id).performClick()

    /**
     * Fetches the one record for no, passes it as the ServiceRecord extra, and waits until the
     * screen shows that number, so callers start from a filled screen.
     */
    private fun details(no: String): WorkOrderDetailsActivity {
        val model = FaultModel()
        model.getAllFault("", no)
        // Needs exactly one match; zero or several matches keep the wait going.
        waitFor { model.serviceRecord.value?.size == 1 }
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailsActivity::class.java).putExtra("ServiceRecord", model.serviceRecord.value!![0])
        val a = Robolectric.buildActivity(WorkOrderDetailsActivity::class.java, intent).setup().get()
        waitFor { a.findViewById<TextView>(R.id.tv_order_id).text.toString() == no }
        return a
    }

    /** J7: the tabs list by status; an order under review is cancelled with a typed reason, one in service is marked arrived (one whose half-day is past no longer offers it), a cancelled one deleted. */
    @Test
    @Config(qualifiers = "zh-rCN") // the schedule's 上午/下午 as a Chinese phone reads them
    fun ordersByTab() {
        val waiting = book("等审核")
        // accept puts the order into service on the backend, so it lists under the serving tab.
        val serving = book("服务中").also { AfterSaleCalls.accept(TestBackend.standIn.state(), it) }
        val past = book("已过期").also { AfterSaleCalls.accept(TestBackend.standIn.state(), it) }
        // Moving the appointment to yesterday puts its half-day in the past, and the arrival
        // button must then be hidden.
        AfterSaleCalls.appointOn(TestBackend.standIn.state(), past, LocalDate.now().minusDays(1))
        val a = Robolectric.buildActivity(ServiceRecordActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        tab(a, R.id.tv_serving, list) { l -> l.map { it.repair_no }.toSet() == setOf(serving, past) }
        fun arrived(no: String) = Screens.row(list, records(list).indexOfFirst { it.repair_no == no }).findViewById<View>(R.id.btn_over_service).visibility
        assertEquals(View.VISIBLE, arrived(serving))
        assertEquals(View.GONE, arrived(past))

        rowButton(list, serving, R.id.btn_over_service)
        Screens.dialogText("是否已到店？")
        Screens.dialogText("确认").performClick()
        // Once arrival is confirmed, the order leaves the serving tab and must then appear under
        // completed.
        waitFor { records(list).none { it.repair_no == serving } }
        tab(a, R.id.tv_completed, list) { l -> l.any { it.repair_no == serving } }

        tab(a, R.id.tv_wait_receive, list) { l -> l.any { it.repair_no == waiting } }
        rowButton(list, waiting, R.id.btn_operation)
        val wheel = ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wheel_picker)
        wheel.currentItem = 3 // 其他原因 asks for the reason
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_cancel).performClick()
        // Types the reason into the first EditText of the reason dialog; the cancelled tab must
        // then show it as process_msg.
        Screens.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>().first().setText("临时出差")
        Screens.dialogText("确定").performClick()
        tab(a, R.id.tv_canceled, list) { l -> l.any { it.repair_no == waiting && it.process_msg == "临时出差" } }

        // On the cancelled tab the same btn_operation opens the delete prompt.
        rowButton(list, waiting, R.id.btn_operation)
        Screens.dialogText("是否删除工单？")
        Screens.dialogText("确认").performClick()
        waitFor { records(list).none { it.repair_no == waiting } }
    }

    /** J8 + J11: the work order's QR code holds its number, the number is copied, a photo opens the preview; cancelling tells who cancelled, and a deleted order closes the screen. */
    @Test
    fun workOrderDetails() {
        // One photo (type 1) given by relative path; the preview later expects it prefixed with
        // App.HTTP_FILE.
        val no = book("看详情", "[{\"url\":\"after_sale/p1.jpg\",\"type\":1,\"videoTimeStr\":\"0\",\"position\":0}]")
        val a = details(no)
        val qr = ((a.findViewById<ImageView>(R.id.ivQr).drawable) as BitmapDrawable).bitmap
        // Copies the QR bitmap's pixels into a row-major array of width × height, the form
        // RGBLuminanceSource takes for ZXing to decode.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals(no, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        // Splits on ASCII commas, full-width commas, enumeration commas or spaces, and compares
        // sets, so neither separator nor order matters.
        assertEquals("无法启动,刹车异响".split(",").toSet(), a.findViewById<TextView>(R.id.tv_fault_type).text.split(Regex("[,，、 ]+")).toSet())

        a.findViewById<View>(R.id.tv_order_copy).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(no, clip.getItemAt(0).text.toString())

        Screens.row(a.findViewById(R.id.recyclerview), 0).performClick()
        val preview = Screens.next(a, PreviewActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val media = preview.intent.getSerializableExtra("MEDIA_LIST") as ArrayList<MomentMedia>
        assertEquals(App.HTTP_FILE + "/after_sale/p1.jpg", media[0].url)
        assertEquals(1, preview.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)

        a.findViewById<View>(R.id.btn_cancel_order).performClick()
        // Confirms without turning the wheel, so the default reason is sent, and the tip quotes
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_cancel).performClick()
        val tip = a.findViewById<TextView>(R.id.tv_service_tip)
        waitFor { tip.text.toString() == "您取消了工单：暂时不需要" }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_delete_order).visibility)
        a.findViewById<View>(R.id.btn_delete_order).performClick()
        Screens.dialogText("确定删除工单吗？")
        Screens.dialogText("确认").performClick()
        // A deleted order leaves nothing to show, so the screen finishing is the pass condition.
        waitFor { a.isFinishing }
    }

    /** J8: a photo of the work order shows no video time. */
    @Test
    fun photoShowsNoVideoTime() {
        val a = details(book("看照片", "[{\"url\":\"after_sale/p1.jpg\",\"type\":1,\"videoTimeStr\":\"0\",\"position\":0}]"))
        // A type 1 item must keep its video-time label hidden.
        assertEquals(View.GONE, Screens.row(a.findViewById(R.id.recyclerview), 0).findViewById<View>(R.id.ivVieoTime).visibility)
    }

    /** J9 + J10 + J3: arrival completes the service; its repair sheet shows; a 4-star rating is sent, then shown read-only, and listed with the store, where it is deleted. */
    @Test
    fun completedServiceSheetAndRating() {
        val no = book("要评价").also { AfterSaleCalls.accept(TestBackend.standIn.state(), it) }
        val a = details(no)
        a.findViewById<View>(R.id.btn_over_order).performClick()
        Screens.dialogText("确认").performClick()
        // The status text is polled, since the completion comes back from the backend
        // asynchronously.
        waitFor { a.findViewById<TextView>(R.id.tv_service_status).text.toString() == "服务完成" }

        a.findViewById<View>(R.id.btn_repair_order).performClick()
        val sheet = Screens.next(a, RepairOrderActivity::class.java)
        waitFor { sheet.findViewById<TextView>(R.id.tv_repair_order_no).text.toString() == no }
        assertEquals("要评价", sheet.findViewById<TextView>(R.id.tv_diagnosis_result).text.toString())
        // The sheet's diagnosis echoes the booking's description.
        assertEquals("是", sheet.findViewById<TextView>(R.id.tv_is_original).text.toString())

        a.findViewById<View>(R.id.btn_reviews).performClick()
        // The rating screen is started for a result, so it is built from the recorded intent and
        // its result is handed back later with receiveResult.
        val asked = shadowOf(a).nextStartedActivityForResult
        val rate = Robolectric.buildActivity(EvaluateActivity::class.java, asked.intent).setup().get()
        rate.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        rate.findViewById<EditText>(R.id.et_reviews).setText("服务很好")
        // Counts the four characters typed against a limit of 100.
        assertEquals("4/100", rate.findViewById<TextView>(R.id.tv_word_count).text.toString())
        rate.findViewById<View>(R.id.btn_reviews_sub).performClick()
        waitFor { rate.isFinishing }
        assertEquals("评价提交成功", ShadowToast.getTextOfLatestToast())
        // Only after this result arrives does the details screen swap the rate button for the
        // view-rating one.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(rate).resultIntent)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_contact_reviews).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_reviews).visibility)

        a.findViewById<View>(R.id.btn_contact_reviews).performClick()
        // The same EvaluateActivity, started again, now loads the saved text and stars and hides
        // submit.
        val view = Robolectric.buildActivity(EvaluateActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup().get()
        waitFor { view.findViewById<TextView>(R.id.tv_reviews).text.toString() == "服务很好" }
        assertEquals(4f, view.findViewById<RatingBar>(R.id.ratingBar).rating)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_reviews_sub).visibility)

        // The store number matches the booking's store_id S001, so its reviews include the
        // rider's.
        val store = StoreBean(storeNo = "S001", storeName = "绿驹台州椒江服务中心", score = "4.0")
        val shop = Robolectric.buildActivity(StoreDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity::class.java).putExtra("Store", store)).setup().get()
        val reviews = shop.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { reviews.adapter!!.itemCount > 0 }
        // Finds the rider's review by its text, because other reviews of the store may be listed
        // as well.
        val mine = (0 until reviews.adapter!!.itemCount).first { Screens.row(reviews, it).findViewById<TextView>(R.id.item_tv_evaluate).text.toString() == "服务很好" }
        // The count is taken before the delete, so the header must drop by one, e.g. from 评价（3） to
        // 评价（2）.
        val count = reviews.adapter!!.itemCount
        Screens.row(reviews, mine).findViewById<View>(R.id.btn_delete_evaluate).performClick()
        waitFor { shop.findViewById<TextView>(R.id.tv_store_reviews_num).text.toString() == "评价（${count - 1}）" }
    }
}
