package com.cmcc.iot.lvju.ui.efence

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.adapter.EfenceAdapter
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.Screens
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 32: e-fences listed, added on the map with its checks, edited, given a vehicle in the chooser, and deleted by a swipe. */
@RunWith(RobolectricTestRunner::class)
class EfenceScreensTest {
    /**
     * Runs TestBackend.use once for the class, before any test reads the backend's state.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * The adapter's backing list, read fresh on each call so the waits see rows after each reload.
     */
    private fun fences(list: RecyclerView) = (list.adapter as EfenceAdapter).data

    /**
     * One MotionEvent at (x, y), with down time and event time both now, sent through the list's
     * dispatchTouchEvent so its touch handling sees it.
     */
    private fun touch(list: RecyclerView, action: Int, x: Float, y: Float) =
        list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    /** With no current vehicle stored, a new fence has no vehicle and saving asks for one. */
    @Test
    fun newFenceWithoutCurrentVehicleAsksForOne() {
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        // An empty current_vehicle leaves the new fence with no vehicle related to it.
        storeGlobal("current_vehicle", "")
        val add = Robolectric.buildActivity(EfenceActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.et_fence_name).setText("家")
        add.findViewById<View>(R.id.tv_save).performClick()
        // The save is refused with the please-relate-vehicle dialog, and the screen stays open.
        Screens.dialogText(add.getString(R.string.please_relate_vehicle))
        assertFalse(add.isFinishing)
    }

    @Test
    fun addEditAndDeleteFences() {
        val state = TestBackend.standIn.state()
        App.TOKEN = state.newToken("13800000000")
        val vin = state.vehiclesOf("13800000000")[0].vin
        // The account's first vehicle is stored as current, with the name the add screen has to
        // show.
        storeGlobal("current_vehicle", VehicleInfo().apply { this.vin = vin; vehicleName = "我的小驹" }.toJson())

        val screen = Robolectric.buildActivity(EfenceListActivity::class.java).setup()
        val home = screen.get()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        home.findViewById<View>(R.id.tvCreateFence).performClick()
        // Create starts EfenceActivity from the list; Screens.next builds it from that started
        // intent.
        val add = Screens.next(home, EfenceActivity::class.java)
        assertEquals("我的小驹", add.findViewById<TextView>(R.id.tv_relate_vehicle).text.toString())
        add.findViewById<View>(R.id.tv_save).performClick()
        // Saving with no name brings up the no-fence-name dialog.
        Screens.dialogText(add.getString(R.string.no_fence_name))

        // the radius: typed outside 200–10000 m is refused, inside is taken; the buttons step by 50 m
        val radius = add.findViewById<TextView>(R.id.tvFenceRadiusValue)
        radius.performClick()
        // The radius value opens an input dialog; its first EditText is found among the latest
        // dialog's views.
        val input = Screens.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>().first()
        input.setText("100")
        Screens.dialogText("确定").performClick()
        // 100 is below the 200 m floor: the toast states the limit, and the shown value reads 200
        // afterwards.
        assertEquals(add.getString(R.string.limit_200_10000), ShadowToast.getTextOfLatestToast())
        assertEquals("200", radius.text.toString())
        // 10000 is the ceiling and is taken; plus then leaves it at 10000, and minus steps it to
        // 9950.
        input.setText("10000")
        Screens.dialogText("确定").performClick()
        add.findViewById<View>(R.id.fence_plus).performClick()
        assertEquals("10000", radius.text.toString())
        add.findViewById<View>(R.id.fence_minus).performClick()
        assertEquals("9950", radius.text.toString())

        // With the leave alarm checked, the saved fence's type is asserted below as enter&leave.
        add.findViewById<CheckBox>(R.id.device_fence_alarm_out).isChecked = true
        add.findViewById<EditText>(R.id.et_fence_name).setText("公司")
        add.findViewById<View>(R.id.tv_save).performClick()
        waitFor { add.isFinishing }

        screen.pause().resume() // back from the fence screen, the list reloads
        waitFor { fences(list).any { it.name == "公司" } }
        // The saved fence carries the 9950 m radius, that type and the current vehicle's vin.
        val fence = fences(list).first { it.name == "公司" }
        assertEquals(9950, fence.circleRadius)
        assertEquals("enter&leave", fence.efenceType)
        assertEquals(vin, fence.vinList!![0].vin)

        // Tapping the row opens the same EfenceActivity to edit, pre-filled with the fence's name.
        Screens.row(list, fences(list).indexOf(fence)).performClick()
        val edit = Screens.next(home, EfenceActivity::class.java)
        assertEquals("公司", edit.findViewById<EditText>(R.id.et_fence_name).text.toString())
        edit.findViewById<EditText>(R.id.et_fence_name).setText("新公司")
        edit.findViewById<View>(R.id.tv_save).performClick()
        waitFor { edit.isFinishing }
        screen.pause().resume()
        waitFor { fences(list).any { it.name == "新公司" } }

        // its vehicle unbound since: the fence comes back without one, and saving asks for a vehicle
        val car = state.vehicles.getValue(vin)
        // The owner is kept and cleared in the backend so the fence's vehicle reads as unbound; it
        // is restored after the refused save.
        val owner = car.owner
        car.owner = null
        Screens.row(list, fences(list).indexOfFirst { it.name == "新公司" }).performClick()
        val orphan = Screens.next(home, EfenceActivity::class.java)
        // Waits until the model holds the loaded fence before saving.
        waitFor { orphan.model.efence.value != null }
        orphan.findViewById<View>(R.id.tv_save).performClick()
        Screens.dialogText(orphan.getString(R.string.please_relate_vehicle))
        assertFalse(orphan.isFinishing)
        car.owner = owner

        // 关联车辆 opens the chooser with the fence's vehicles; the one picked is the fence's and its label
        orphan.findViewById<View>(R.id.tv_relate_vehicle).performClick()
        // Peeked, not taken, so Screens.next can still take it; the fence's vehicles go as the
        // JSON extra vehicles, empty here.
        val asked = shadowOf(orphan).peekNextStartedActivityForResult()
        assertEquals("[]", asked.intent.getStringExtra("vehicles"))
        val chooser = Screens.next(orphan, ChooseVehicleActivity::class.java)
        val cars = chooser.findViewById<RecyclerView>(R.id.rcvLinkVehicle)
        // Waits for exactly one vehicle row in the chooser.
        waitFor { cars.adapter!!.itemCount == 1 }
        Screens.row(cars, 0).performClick()
        chooser.findViewById<View>(R.id.tvConfirm).performClick()
        // The chooser's result code and data are passed back by hand to the fence screen's
        // request.
        shadowOf(orphan).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertEquals(car.name, orphan.findViewById<TextView>(R.id.tv_relate_vehicle).text.toString())
        orphan.findViewById<View>(R.id.tv_save).performClick()
        waitFor { orphan.isFinishing }
        screen.pause().resume()
        // After the reload the fence must list exactly this vin; orEmpty treats a null vinList as
        // none.
        waitFor { fences(list).any { it.name == "新公司" && it.vinList.orEmpty().map { v -> v.vin } == listOf(vin) } }

        // swipe the row left, then tap the delete action behind it
        val row = Screens.row(list, fences(list).indexOfFirst { it.name == "新公司" })
        // The row's vertical centre, so every touch below lands on it.
        val y = (row.top + row.bottom) / 2f
        // Down at x 1000, moves to 600 and 200, and up at 200: an 800 px drag to the left.
        touch(list, MotionEvent.ACTION_DOWN, 1000f, y)
        touch(list, MotionEvent.ACTION_MOVE, 600f, y)
        touch(list, MotionEvent.ACTION_MOVE, 200f, y)
        touch(list, MotionEvent.ACTION_UP, 200f, y)
        // A negative translationX means the row was left shifted over its delete action.
        assertTrue(row.translationX < 0)
        // A tap near the right end, where the shifted row uncovered the action.
        touch(list, MotionEvent.ACTION_DOWN, 1075f, y)
        touch(list, MotionEvent.ACTION_UP, 1075f, y)
        waitFor { fences(list).none { it.name == "新公司" } }
        // A new EfenceModel asks the backend for the list again, so the deletion is checked there
        // and not only in the adapter.
        val reload = EfenceModel().apply { queryEfenceList(1) }
        waitFor { reload.efenceList.value != null }
        assertTrue(reload.efenceList.value!!.detail.orEmpty().none { it.name == "新公司" })
    }
}
