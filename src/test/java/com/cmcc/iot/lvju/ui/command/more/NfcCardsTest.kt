/*
 * Tests NFC cards learned on the meter over BLE and named on the backend. The list screen is
 * reached from the hardware hub and shows the learned count. Learning goes through
 * NfcNewAddActivity, where car.tapNfcCard stands for a card held to the meter. Renaming and
 * deleting go through NfcCardDetailActivity. `cards` reads the backend's card map for the
 * vehicle's imei, and car.featureConfig[10] holds the meter's learned slots. The tests check that
 * both sides agree after each step, and that a powered-off vehicle or leaving mid-learn stops the
 * meter.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.view.View
import android.widget.EditText
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.NfcCalls
import vehicle.StandInVehicle

/** Job 17: NFC cards learned on the meter over BLE (two in a row) and named, renamed and deleted on the backend. */
@RunWith(RobolectricTestRunner::class)
class NfcCardsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Powered on, since learning and deleting are refused while the vehicle is powered off, as the
     * second test shows.
     */
    private val car = StandInVehicle("C8:47:8C:00:30:01", StandInVehicle.IOT, "").apply { engine = true }
    /**
     * A getter, so each use reads the backend's current map for this imei. Clearing or filling it
     * changes the backend's cards directly.
     */
    private val cards get() = NfcCalls.cards(TestBackend.standIn.state(), VehicleLink.backendVehicle.tbox.imei)

    @After
    fun drop() = VehicleLink.drop()

    /**
     * Sets the NFC function items, links the car, then opens the list the way the app does,
     * through the hub's NFC row and the intent it starts.
     */
    private fun openList(): NfcNewActivity {
        App.function = GetFunctionBean().apply {
            settingsItems = listOf("nfcCtrlVehicle", "nfcLearnCard", "nfcDelete").map { FunctionItems(it) }
        }
        VehicleLink.use(car)
        // the hardware hub (job 16) opens the NFC screen of an IOT vehicle
        val hub = Robolectric.buildActivity(HardwareActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.cl_hare_nfc).performClick()
        return Robolectric.buildActivity(NfcNewActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
    }

    @Test
    fun learnTwoCardsThenRenameAndDeleteOne() {
        // An empty backend, together with a fresh car whose featureConfig holds no slots, makes
        // the list read 0张 and the first learned card take slot 3.
        cards.clear()
        val list = openList()
        pump { list.findViewById<android.widget.TextView>(R.id.tvLearnCount).text.toString() == "0张" }
        val (add, name) = learnCard(list, "小驹NFC尊享卡3")
        // A name of only a space is refused with a toast, and nothing is saved.
        name.setText(" ")
        add.findViewById<View>(R.id.btn_start).performClick()
        assertEquals("请输入钥匙名称", ShadowToast.getTextOfLatestToast())
        name.setText("通勤卡")
        add.findViewById<View>(R.id.btn_start).performClick()
        pump { cards["3"]?.cardName == "通勤卡" }

        // back on the list (which queries the meter on resume), a second card is learned at once: it takes slot 4
        val back = openListAgain()
        val (add2, name2) = learnCard(back, "小驹NFC尊享卡4")
        name2.setText("周末卡")
        add2.findViewById<View>(R.id.btn_start).performClick()
        pump { cards["4"]?.cardName == "周末卡" }

        // the list shows both; the first card's detail renames it, then deletes it on the meter and the backend
        val again = openListAgain()
        val rows = again.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // pump waits until the adapter has both cards before the rows are laid out.
        pump { rows.adapter!!.itemCount == 2 }
        // Without measure and layout the RecyclerView creates no child views, and getChildAt would
        // return null.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals(listOf("通勤卡", "周末卡"), (0..1).map { rows.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvCardName).text.toString() })
        rows.getChildAt(0).findViewById<View>(R.id.tvMore).performClick()
        // The intent is kept so a second detail screen can be built for the delete, because the
        // first one finishes after saving.
        val detailIntent = shadowOf(again).nextStartedActivity
        val detail = Robolectric.buildActivity(NfcCardDetailActivity::class.java, detailIntent).setup().get()
        detail.findViewById<EditText>(R.id.etName).setText("上班卡")
        detail.findViewById<View>(R.id.btnSave).performClick()
        pump { cards["3"]?.cardName == "上班卡" && detail.isFinishing }

        val second = Robolectric.buildActivity(NfcCardDetailActivity::class.java, detailIntent).setup().get()
        second.findViewById<View>(R.id.btnDelete).performClick()
        pump { dialogText("删除") != null }
        // pump first waits for the confirm dialog to show, then its "删除" (delete) view is clicked.
        dialogText("删除")!!.performClick()
        pump { cards.keys == setOf("4") && second.isFinishing }
        // The comment at 394 gives slot 3 as bit 0x04 and slot 4 as bit 0x08. After deleting card
        // 3, only 0x08 may remain within mask 0x1C; bits outside the mask are not checked.
        assertEquals(0x08, car.featureConfig[10].toInt() and 0x1C)
    }

    /** From the list, starts learning, taps a card on the vehicle and waits for the name field, which offers [defaultName]. */
    private fun learnCard(list: NfcNewActivity, defaultName: String): Pair<NfcNewAddActivity, EditText> {
        list.findViewById<View>(R.id.layoutStartLearn).performClick()
        val add = Robolectric.buildActivity(NfcNewAddActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.btn_start).performClick()
        // tapNfcCard returns false while the meter is not waiting for a card, so pump retries
        // until the learn command has reached it.
        pump { car.tapNfcCard() }
        val name = add.findViewById<EditText>(R.id.et_name)
        // The name field appears only once the card is learned. Its default name carries the slot
        // number.
        pump { name.visibility == View.VISIBLE }
        assertEquals(defaultName, name.text.toString())
        return add to name
    }

    private fun openListAgain(): NfcNewActivity = Robolectric.buildActivity(NfcNewActivity::class.java).setup().get()

    @Test
    fun deleteAllClearsTheMeterAndTheBackend_andNeedsPower() {
        // Preset before linking, so the meter already reports two learned slots when the list
        // opens.
        car.featureConfig[10] = 0x0C // slots 3 and 4 learned
        cards.clear()
        val imei = VehicleLink.backendVehicle.tbox.imei
        // Seeds the backend with cards 3 and 4, matching the two bits on the meter.
        listOf("3", "4").forEach { id -> cards[id] = NfcCalls.Card().apply { cardId = id; cardName = "卡$id"; this.imei = imei } }
        val list = openList()
        pump { list.findViewById<android.widget.TextView>(R.id.tvLearnCount).text.toString() == "2张" }
        list.findViewById<View>(R.id.layoutDelete).performClick()
        // This confirm dialog is a fragment, not a Dialog, so it is found through the fragment
        // manager rather than through dialogText.
        pump { list.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tvDialogConfirm) != null } }
        list.supportFragmentManager.fragments.first().view!!.findViewById<View>(R.id.tvDialogConfirm).performClick()
        pump { cards.isEmpty() }
        // Deleting all must clear every bit in featureConfig[10] as well as the backend.
        assertEquals(0, car.featureConfig[10].toInt())

        // powered off: neither learning nor deleting starts
        car.engine = false
        car.sendStatus()
        // Waits until the manager has the powered-off status, or the screen could still see the
        // vehicle as powered on.
        pump { VehicleLink.manager.bleStatus?.engine == false }
        list.findViewById<View>(R.id.layoutStartLearn).performClick()
        assertTrue(dialogText("车辆处于下电状态，无法学卡") != null)
        list.findViewById<View>(R.id.layoutDelete).performClick()
        assertTrue(dialogText("车辆处于下电状态，无法删卡") != null)
    }

    @Test
    fun leavingWhileLearningEndsTheMetersLearnMode() {
        val list = openList()
        pump { list.findViewById<android.widget.TextView>(R.id.tvLearnCount).text.toString() == "0张" }
        list.findViewById<View>(R.id.layoutStartLearn).performClick()
        val add = Robolectric.buildActivity(NfcNewAddActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.btn_start).performClick()
        // Going back while learning asks for confirmation first. Confirming finishes the screen
        // and must end the meter's learn mode.
        add.onBackPressedDispatcher.onBackPressed()
        pump { add.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tvDialogConfirm) != null } }
        add.supportFragmentManager.fragments.first().view!!.findViewById<View>(R.id.tvDialogConfirm).performClick()
        pump { add.isFinishing }
        assertFalse(car.tapNfcCard()) // the meter no longer waits for a card
    }
}
