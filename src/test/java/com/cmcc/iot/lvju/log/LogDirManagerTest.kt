package com.cmcc.iot.lvju.log

import org.robolectric.RuntimeEnvironment

import com.cmcc.iot.lvju.R
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogDirManagerTest {

    /** Log files go to a folder a day; making today's folder purges those of three days back and older. */
    @Test
    fun todayDirPurgesDaysThreeBackAndOlder() {
        val base = Files.createTempDirectory("logs").toFile()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        fun daysBack(n: Int) = File(base, day.format(Date(System.currentTimeMillis() - n * 86_400_000L))).apply { mkdirs() }
        val twoBack = daysBack(2)
        val threeBack = daysBack(3)
        val other = File(base, "not-a-date").apply { mkdirs() }

        val today = LogDirManager.getTodayLogDir(base)!!

        assertEquals(day.format(Date()), today.name)
        assertTrue(today.isDirectory && twoBack.isDirectory && other.isDirectory)
        assertFalse(threeBack.exists())
    }

    /** The linked resources keep the numeric ids of the decompiled R classes. */
    @Test
    fun resourcesKeepTheirIds() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(0x7f07023e, R.dimen.dp_284)
        assertEquals(284f * context.resources.displayMetrics.density, context.resources.getDimension(R.dimen.dp_284), 0.01f)
    }
}
