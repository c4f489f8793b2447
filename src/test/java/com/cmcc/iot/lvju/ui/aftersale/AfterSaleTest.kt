package com.cmcc.iot.lvju.ui.aftersale

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.entity.Efence
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.ui.aftersale.model.StoresModel
import com.cmcc.iot.lvju.ui.efence.EfenceModel
import com.cmcc.iot.lvju.waitFor
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AfterSaleTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Before
    fun signIn() {
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val config = ConfigApiModel()
        config.getFromKey()
        waitFor { App.HTTP_STORE_INSPECTION.isNotEmpty() }
    }

    /** J1/J2: the nearest store of the fix's city comes first, with its distance. */
    @Test
    fun nearestStoreOfTheCity() {
        val model = StoresModel()
        model.getBasicList("杭州市", "120.13", "30.28", "", "1")
        waitFor { model.stores.value != null }
        val store = model.stores.value!!.single()
        assertEquals("S003", store.storeNo)
        assertEquals("0.1", store.distance)
        model.getBasicList("台州市", null, null, "路桥", "10")
        waitFor { model.stores.value?.firstOrNull()?.storeNo == "S002" }
        assertEquals(1, model.stores.value!!.size)
    }

    private fun book(model: FaultModel, day: LocalDate, schedule: String = "上午") {
        model.addFault(FaultReq(vin = "", user_name = "张三", user_phone = "13800138000", car_type = "其他", car_name = "小驹",
            store_id = "S001", store_name = "绿驹台州椒江服务中心", appoint_time = day.toString(), schedule = schedule,
            problem_type = "[\"无法启动\"]", city = "台州市", fault_desc = "无法启动", media_url = "[]"))
    }

    /** J5–J7: a booking is made, listed under 待审核, cancelled with a reason, then deleted. */
    @Test
    fun bookListCancelDelete() {
        val model = FaultModel()
        book(model, LocalDate.now().plusDays(1))
        waitFor { model.faultRes.value != null }
        val res = model.faultRes.value!!
        assertEquals(1, res.code)
        val no = res.data!!.repair_no!!
        model.getAllFault("待审核", "")
        waitFor { model.serviceRecord.value?.any { it.repair_no == no } == true }
        assertEquals("S001", model.serviceRecord.value!!.first { it.repair_no == no }.checkStore_msg.store_no)
        var answers = 0
        model.msg.observeForever { answers++ }
        model.updateFault(no, 0, "行程有变")
        waitFor { answers == 1 }
        model.getAllFault("已取消", no)
        waitFor { model.serviceRecord.value?.singleOrNull()?.flow_node == "已取消" }
        model.updateFault(no, 1, "")
        waitFor { answers == 2 }
        model.getAllFault("", no)
        waitFor { model.serviceRecord.value?.isEmpty() == true }
    }

    /** J5: a day in the past is refused. */
    @Test
    fun pastDayRefused() {
        val model = FaultModel()
        book(model, LocalDate.now().minusDays(1))
        waitFor { model.faultRes.value != null }
        assertTrue(model.faultRes.value!!.code < 1)
        assertEquals("请选择当前时间之后的时间！", model.faultRes.value!!.msg)
    }

    /** Job 32: a fence with a radius out of 200–10000 m is refused; a good one is listed. */
    @Test
    fun addFence() {
        val vin = TestBackend.standIn.state().vehiclesOf("13800000000")[0].vin
        val model = EfenceModel()
        val fence = Efence(name = "家", efenceType = "enter&leave", sharpType = "circle", sharp = "121.42,28.65;100",
            address = "椒江区", vinList = listOf(VehicleInfo().apply { this.vin = vin }))
        model.addEfence(fence)
        waitFor { model.addOrEditResult.value != null }
        assertFalse(model.addOrEditResult.value!!)
        fence.sharp = "121.42,28.65;500"
        model.addEfence(fence)
        waitFor { model.addOrEditResult.value == true }
        model.queryEfenceList(1)
        waitFor { model.efenceList.value?.detail?.any { it.name == "家" } == true }
        assertEquals(500, model.efenceList.value!!.detail!!.first { it.name == "家" }.circleRadius)
    }
}
