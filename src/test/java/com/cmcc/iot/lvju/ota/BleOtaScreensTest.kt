package com.cmcc.iot.lvju.ota

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.ui.command.ota.BaoBiaoOtaUpgradeActivity
import com.cmcc.iot.lvju.ui.command.ota.ConsoleOtaUpgradeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 28 and 29: the console and BaoBiao upgrades go over Bluetooth; without it they stop at once. */
@RunWith(RobolectricTestRunner::class)
class BleOtaScreensTest {
    private fun <T : Activity> tapUpgrade(cls: Class<T>, item: FirmwareItem): T {
        val intent = Intent(App.context, cls).putExtra("firmwareItem", item).putExtra("firmwareModel", "LJ-T1").putExtra("firmwareId", 7L)
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        a.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        return a
    }

    private fun item(type: Int, transport: String = ""): FirmwareItem {
        val file = File(App.context.cacheDir, "fw_$type.bin").apply { writeBytes(ByteArray(32)) }
        return FirmwareItem(name = "中控", currentVersion = "2.0.0", upgradeVersion = "2.1.0", localFilePath = file.absolutePath,
            firmwareType = type, otaTransport = transport)
    }

    @Test
    fun consoleUpgradeNeedsBluetooth() {
        val a = tapUpgrade(ConsoleOtaUpgradeActivity::class.java, item(2))
        assertEquals("更新失败", a.findViewById<TextView>(R.id.tvUpgradeStatus).text.toString())
        assertEquals("蓝牙未连接，请先连接车辆蓝牙", a.findViewById<TextView>(R.id.tvUpgradeHint).text.toString())
        assertEquals("重新升级", a.findViewById<TextView>(R.id.btnBack).text.toString())
    }

    @Test
    fun baoBiaoUpgradeNeedsBluetooth() {
        val a = tapUpgrade(BaoBiaoOtaUpgradeActivity::class.java, item(2, "BAOBIAO"))
        assertEquals("更新失败", a.findViewById<TextView>(R.id.tvUpgradeStatus).text.toString())
        assertEquals("蓝牙未连接，请先连接车辆蓝牙", a.findViewById<TextView>(R.id.tvUpgradeHint).text.toString())
    }
}
