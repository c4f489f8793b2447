/*
 * Tests lending a vehicle to another rider's phone and taking it back, first through
 * VehicleModel's calls and LiveData, then through My vehicles, a recreated lend dialog and the
 * authorisations screen reached from Mine. Each test clears the owner's sharedWith list first,
 * since the backend state lasts for the whole class, then checks that list after each step. Dialog
 * views are found among the dialogs still showing, and ListView rows exist only after the list is
 * measured and laid out.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.databinding.FragmentMineBinding
import com.cmcc.iot.lvju.ui.clickText
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.ui.signInAs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner

/** My vehicles: lend a vehicle, see it under authorisations, take it back (VehicleModel, as the screens use it). */
@RunWith(RobolectricTestRunner::class)
class VehicleShareTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * The owner's vehicle, looked up again on each access so its sharedWith list is current.
     */
    private val rider get() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    @Test
    fun lendListAndTakeBack() {
        // Clears lends left by other tests, so single() below can see exactly one share.
        rider.sharedWith.clear()
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val model = VehicleModel()
        model.queryUserVehicleList()
        waitFor { model.userVehicleList.value?.dataList?.isNotEmpty() == true }
        val vehicle = model.userVehicleList.value!!.dataList!!.first()
        // The owner's first vehicle must allow lending before it is lent.
        assertEquals(true, vehicle.allowGrant)

        model.shareVehicle(vehicle, "13900000000")
        waitFor { model.shareVehicle.value != null }
        // true is the success value; the backend list then holds the borrower's phone.
        assertEquals(true, model.shareVehicle.value)
        assertTrue("13900000000" in rider.sharedWith)

        model.queryShareVehicleList()
        waitFor { model.shareVehicleList.value != null }
        val share = model.shareVehicleList.value!!.dataList!!.single()
        assertEquals("13900000000", share.acceptMobile)

        // Cancels by the share's id, after which the backend list is empty again.
        model.cancelShareVehicle(share.id)
        waitFor { model.cancelShareVehicle.value != null }
        assertEquals(true, model.cancelShareVehicle.value)
        assertFalse("13900000000" in rider.sharedWith)
    }

    /** Lending to a phone no rider has is refused by the backend. */
    @Test
    fun lendingToAnUnknownPhoneIsRefused() {
        rider.sharedWith.clear()
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val model = VehicleModel()
        model.queryUserVehicleList()
        waitFor { model.userVehicleList.value?.dataList?.isNotEmpty() == true }
        model.shareVehicle(model.userVehicleList.value!!.dataList!!.first(), "13700000000")
        waitFor { model.shareVehicle.value != null }
        // The call still yields a value, false, so waitFor ends; nothing is added on the backend.
        assertEquals(false, model.shareVehicle.value)
        assertTrue(rider.sharedWith.isEmpty())
    }

    /**
     * Waits for the adapter to fill, then lays the list out so that getChildAt(0) exists.
     */
    private fun row(screen: MyVehicleActivity): View {
        val list = screen.findViewById<android.widget.ListView>(R.id.mListView)
        waitFor { list.adapter.count > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    /**
     * Idles first so a dialog just opened is attached, then searches newest first and takes the
     * first still-showing dialog holding the id; it throws if none does.
     */
    private fun dialogView(id: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().reversed().firstNotNullOf { if (it.isShowing) it.findViewById<View>(id) else null }
    }

    /** Job 3 through My vehicles: the owner lends the vehicle (an 11-digit phone only), the borrower gives it back (归还). */
    @Test
    fun lendAndReturnOnMyVehicles() {
        rider.sharedWith.clear()
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val owner = Robolectric.buildActivity(MyVehicleActivity::class.java).setup().get()
        row(owner).findViewById<View>(R.id.tv_veh_permission).performClick()
        (dialogView(R.id.edtEnterInput) as EditText).setText("1390000")
        dialogView(R.id.tvEnterConfirm).performClick()
        // Seven digits are refused in the dialog, so nothing reaches the backend.
        assertTrue(rider.sharedWith.isEmpty())
        (dialogView(R.id.edtEnterInput) as EditText).setText("13900000000")
        dialogView(R.id.tvEnterConfirm).performClick()
        waitFor { "13900000000" in rider.sharedWith }

        // The borrower signs in and sees the same vehicle with the return label on its permission
        // row.
        App.TOKEN = TestBackend.standIn.state().newToken("13900000000")
        val borrower = Robolectric.buildActivity(MyVehicleActivity::class.java).setup().get()
        val lent = row(borrower).findViewById<TextView>(R.id.tv_veh_permission)
        assertEquals(borrower.getString(R.string.return_vehicle), lent.text.toString())
        lent.performClick()
        dialogView(R.id.tvDialogConfirm).performClick()
        waitFor { rider.sharedWith.isEmpty() }
    }

    /** The lend dialog is shown again when the screen is recreated (a rotation), with the phone typed so far. */
    @Test
    fun lendDialogSurvivesRecreation() {
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val screen = Robolectric.buildActivity(MyVehicleActivity::class.java).setup()
        row(screen.get()).findViewById<View>(R.id.tv_veh_permission).performClick()
        (dialogView(R.id.edtEnterInput) as EditText).setText("1390000")
        // Recreation rebuilds the dialog fragment; the idle lets it be restored before it is
        // looked up by tag.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.get().supportFragmentManager.findFragmentByTag("InputDialog") as com.cmcc.iot.lvju.dialog.InputDialog
        assertEquals("1390000", dialog.requireView().findViewById<EditText>(R.id.edtEnterInput).text.toString())
    }

    /** Job 4 from Mine → 授权管理: the screen is for the current vehicle; its footer lends it and the share is listed. */
    @Test
    fun authorisationsFromMineLendTheCurrentVehicle() {
        rider.sharedWith.clear()
        signInAs("13800000000")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        // Waits until the main screen has stored the current vehicle, which the authorisations
        // screen is for.
        waitFor { getGlobal("current_vehicle", "") != "" }
        main.findViewById<View>(R.id.rbMine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Mine is found by its fragment tag and its share row is clicked through view binding.
        FragmentMineBinding.bind(main.supportFragmentManager.findFragmentByTag("mine")!!.requireView()).mineShareLayout.performClick()
        val screen = Robolectric.buildActivity(EmpowerManageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<android.widget.ListView>(R.id.mListView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        clickText(list, "+ 授权给好友")
        (dialogView(R.id.edtEnterInput) as EditText).setText("13900000000")
        dialogView(R.id.tvEnterConfirm).performClick()
        waitFor { "13900000000" in rider.sharedWith }
        // After the lend the list has two entries, and the new share is first.
        waitFor { list.adapter.count == 2 }
        assertEquals("13900000000", (list.adapter.getItem(0) as com.cmcc.iot.lvju.entity.ShareVehicleList.ShareVehicle).acceptMobile)
    }
}
