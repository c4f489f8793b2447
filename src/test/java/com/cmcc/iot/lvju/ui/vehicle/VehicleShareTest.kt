package com.cmcc.iot.lvju.ui.vehicle

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My vehicles: lend a vehicle, see it under authorisations, take it back (VehicleModel, as the screens use it). */
@RunWith(RobolectricTestRunner::class)
class VehicleShareTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val rider get() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    @Test
    fun lendListAndTakeBack() {
        rider.sharedWith.clear()
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val model = VehicleModel()
        model.queryUserVehicleList()
        waitFor { model.userVehicleList.value?.dataList?.isNotEmpty() == true }
        val vehicle = model.userVehicleList.value!!.dataList!!.first()
        assertEquals(true, vehicle.allowGrant)

        model.shareVehicle(vehicle, "13900000000")
        waitFor { model.shareVehicle.value != null }
        assertEquals(true, model.shareVehicle.value)
        assertTrue("13900000000" in rider.sharedWith)

        model.queryShareVehicleList()
        waitFor { model.shareVehicleList.value != null }
        val share = model.shareVehicleList.value!!.dataList!!.single()
        assertEquals("13900000000", share.acceptMobile)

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
        assertEquals(false, model.shareVehicle.value)
        assertTrue(rider.sharedWith.isEmpty())
    }
}
