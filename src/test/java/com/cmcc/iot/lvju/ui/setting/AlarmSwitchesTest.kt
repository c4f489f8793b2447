package com.cmcc.iot.lvju.ui.setting

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J22: alarm switches per vehicle through SettingModel, the model of the alarm settings page. */
@RunWith(RobolectricTestRunner::class)
class AlarmSwitchesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Test
    fun switchingOneAlarmOffIsKept() {
        val s = TestBackend.standIn.state()
        App.TOKEN = synchronized(s) { s.newToken("13800000000") }
        // The device of the phone's first vehicle, read under the state's lock.
        val deviceId = synchronized(s) { s.vehiclesOf("13800000000")[0].tbox.deviceId }
        val model = SettingModel()
        model.queryAlarmList(deviceId)
        waitFor { model.alarmList.value != null }
        val list = model.alarmList.value!!.dataList!!.toMutableList()
        assertTrue(model.alarmList.value!!.isOpen())
        list.forEach { it.alarmSwitch = 0 }
        // The wait below compares identity (!==), so it ends on any newly posted value, even one
        // equal to the old.
        val before = model.alarmList.value
        model.updateAlarmConfig(deviceId, list)
        waitFor { model.alarmList.value !== before }
        assertFalse(model.alarmList.value!!.isOpen())
        assertEquals(list.size, model.alarmList.value!!.dataList!!.size)
    }

    @Test
    fun unknownDeviceIsRefused() {
        val s = TestBackend.standIn.state()
        App.TOKEN = synchronized(s) { s.newToken("13900000000") }
        // This device is not one of this phone's.
        SettingModel().queryAlarmList("TB-NOT-MINE")
        waitFor { ShadowToast.getTextOfLatestToast() == "请先绑定设备" }
    }
}
