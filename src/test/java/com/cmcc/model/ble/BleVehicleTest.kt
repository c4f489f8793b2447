/*
 * Drives the app's BLE manager and controllers end to end against StandInVehicle instances, inside
 * Robolectric, with the main looper run by hand. TestBackend.use() runs once for the class. Before
 * each test, grant() gives the Bluetooth permissions and initializes the shared
 * BluetoothDeviceManager singleton. After each test, drop() disconnects and uninitializes it, so
 * no connection carries into the next test. Most tests go through connect(), then watch command
 * results through BluetoothMsgListener callbacks gathered into lists.
 */
package com.cmcc.model.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.main.fragment.HomeFragment
import java.time.Duration
import org.junit.After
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
import vehicle.StandInVehicle

/** The app's BLE code (manager, controllers, packet builders) against the stand-in vehicle. */
@RunWith(RobolectricTestRunner::class)
class BleVehicleTest {
    companion object {
        /**
         * Runs once before any test in the class, so every test shares the backend state set up by
         * TestBackend.use().
         */
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * A getter, not a stored value: each access asks getInstance() again, so the tests always use
     * the singleton the app itself uses.
     */
    private val manager get() = BluetoothDeviceManager.getInstance()
    /**
     * Looks the vehicle record up by owner on every access. first throws NoSuchElementException if
     * the backend holds no vehicle for that owner. The D22 test changes this record and reads it
     * again at the end.
     */
    private val rider get() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    @Before
    fun grant() {
        // Granted before initialize, so the permissions are already in place when the manager
        // starts.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        manager.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun drop() {
        // Disconnect comes before unInitialize, so the connection is closed while the manager is
        // still set up.
        manager.disconnect()
        manager.unInitialize()
    }

    /** Runs the main looper with its clock moving until [condition] holds. */
    private fun runUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // waited counts looper time, not wall time. With the default 20 000 ms the loop gives up
        // after 401 passes, when waited reaches 20 050. If the condition already holds, no pass
        // runs.
        var waited = 0L
        while (!condition()) {
            // Each pass moves the looper clock 50 ms and runs what falls due. The 5 ms of real
            // sleep gives work on other threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            waited += 50
            if (waited > timeoutMs) throw AssertionError("timed out")
        }
    }

    private fun connect(vehicle: StandInVehicle, key: String?) {
        // install() gives the BluetoothDevice to connect to. The key is set before connectToDevice
        // so authentication uses it.
        val device = vehicle.install()
        manager.setTBoxKey(key)
        manager.connectToDevice(device, vehicle.protocol)
        // Waits for both a connection and an engine value in bleStatus, so callers can read
        // bleStatus right away.
        runUntil { manager.isConnected && manager.bleStatus?.engine != null }
    }

    /** D22: auth with the server's key, then the Home power switch goes over BLE, not the network. */
    @Test
    fun d22PowerOnFromHomeOverBle() {
        // Ignition 0 is checked again at the end, where it proves that the power switch never
        // reached the backend.
        rider.apply { ignition = 0; guard = 1; online = true }
        // The vehicle takes the MAC and key that the backend stores for this tbox, so
        // authenticating with the server's key succeeds.
        val vehicle = StandInVehicle(rider.tbox.bluetoothMac, StandInVehicle.D22, rider.tbox.bluetoothKey)
        connect(vehicle, rider.tbox.bluetoothKey)
        // Nothing in this test sets fortify, so the first status frame already reports the vehicle
        // as armed.
        assertEquals(true, manager.bleStatus.fortify)

        // App.TOKEN must hold a token for the rider's account before the fragment is attached and
        // starts loading.
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppGoTheme)
        val home = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The switch is used only after the fragment's model has loaded the vehicle info.
        runUntil { home.model.userVehicleInfo.value != null }

        // Calls the switch's click callback directly instead of simulating a drag. The !! throws
        // if the fragment has set no callback.
        home.binding.slideSwitch.onCheckedClickListener!!.invoke()
        runUntil { vehicle.engine && manager.bleStatus.engine == true }
        // pendingControlKey returning to null means the fragment has finished handling the
        // command. Only then are the switch and the vehicle checked.
        runUntil { home.pendingControlKey == null }
        assertTrue(home.binding.slideSwitch.isChecked)
        assertFalse(vehicle.fortify)
        // the backend was not asked
        assertEquals(0, rider.ignition)
    }

    /** IOT without a stored key: the vehicle hands one out, auth follows, arming is confirmed by the status frame. */
    @Test
    fun iotKeyChangeAuthAndArm() {
        val vehicle = StandInVehicle("C8:47:8C:00:00:01", StandInVehicle.IOT, "")
        vehicle.fortify = false
        // The manager gets no key, so it must obtain one from the vehicle. Afterwards the
        // vehicle's key and the manager's aesKey must match.
        connect(vehicle, null)
        assertTrue(vehicle.key.isNotEmpty())
        assertEquals(vehicle.key, manager.aesKey)

        // Holds downwardResult calls in arrival order as (success, command code) pairs.
        val results = mutableListOf<Pair<Boolean, Int>>()
        manager.addBluetoothMsgListener(object : BluetoothMsgListener {
            override fun onUIMsgListener(bleCmdStatus: com.cmcc.model.ble.model.BleCmdStatus?) {}
            override fun downwardResult(mode: Boolean, key: Int) { results += mode to key }
        })
        manager.openOrCloseSafety(true)
        runUntil { results.isNotEmpty() }
        assertEquals(true to BleCmdCode.CMD_FORTIFY, results.first())
        assertTrue(vehicle.fortify)
        assertEquals(true, manager.bleStatus.fortify)
    }

    /** BaoBiao with the 6-byte key the backend keeps: auth, power on confirmed by the status frame, find car acked by its reply. */
    @Test
    fun baoBiaoPowerOnAndFindOverBle() {
        val vehicle = StandInVehicle("C8:47:8C:00:00:03", StandInVehicle.BAOBIAO, "a1b2c3d4e5f6")
        connect(vehicle, "a1b2c3d4e5f6")
        // The vehicle starts with the engine off.
        assertEquals(false, manager.bleStatus.engine)

        val results = mutableListOf<Pair<Boolean, Int>>()
        manager.addBluetoothMsgListener(object : BluetoothMsgListener {
            override fun onUIMsgListener(bleCmdStatus: com.cmcc.model.ble.model.BleCmdStatus?) {}
            override fun downwardResult(mode: Boolean, key: Int) { results += mode to key }
        })
        manager.fireVehicle(true)
        runUntil { results.isNotEmpty() }
        // removeAt(0) empties the list, so the next runUntil waits for the find-car result instead
        // of seeing the power result again.
        assertEquals(true to BleCmdCode.CMD_POWER, results.removeAt(0))
        assertTrue(vehicle.engine)
        assertEquals(true, manager.bleStatus.engine)
        assertEquals(false, manager.bleStatus.fortify)

        manager.lookupVehicle()
        runUntil { results.isNotEmpty() }
        assertEquals(true to BleCmdCode.CMD_FIND_CAR, results.first())
        assertEquals(1, vehicle.findCount)
    }

    /** BaoBiao controller parameters (shown as switches on the vehicle functions screen) come from the decrypted reply. */
    @Test
    fun baoBiaoControllerParamsFromTheDecryptedReply() {
        // A zero-padded 16-byte block with its leading bytes set. It goes through the packet
        // builder's aes call with true before onReceiveMsg, so the controller parses it as it
        // would a reply from the vehicle.
        val reply = ByteArray(16)
        intArrayOf(0xC3, 0x0C, 0xBB, 0x91, 0, 0, 0, 0, 0, 0, 0, 0x81).forEachIndexed { i, b -> reply[i] = b.toByte() }
        val controller = BluetoothDeviceBaoBiaoController()
        controller.onReceiveMsg(com.cmcc.model.ble.pkg.BluetoothGeneratePacketForBaoBiao().aes(true, reply))
        assertEquals(64, controller.bleStatus.controllerParam[22])
    }

    /** D22 refuses to arm while powered on: the app reports the failure and no success after it. */
    @Test
    fun d22RefusedArmingStaysFailed() {
        val vehicle = StandInVehicle("C8:47:8C:00:00:04", StandInVehicle.D22, "00112233445566778899aabbccddeeff")
        // The engine is on before connecting, the state in which this vehicle refuses to arm.
        vehicle.engine = true
        connect(vehicle, vehicle.key)

        val results = mutableListOf<Pair<Boolean, Int>>()
        var statusAfterResult = false
        manager.addBluetoothMsgListener(object : BluetoothMsgListener {
            // Records whether a status update arrived after a result. Waiting on this flag gives a
            // late success a chance to show up before the list is compared.
            override fun onUIMsgListener(bleCmdStatus: com.cmcc.model.ble.model.BleCmdStatus?) { statusAfterResult = results.isNotEmpty() }
            override fun downwardResult(mode: Boolean, key: Int) { results += mode to key }
        })
        manager.openOrCloseSafety(true)
        runUntil { statusAfterResult }
        // Exactly one entry, a failure. A later success would make the list longer and fail this
        // check.
        assertEquals(listOf(false to BleCmdCode.CMD_FORTIFY), results)
    }

    /** Another vehicle is picked while the first is still authenticating: the new one authenticates. */
    @Test
    fun switchingVehicleWhileAuthenticating() {
        val first = StandInVehicle("C8:47:8C:00:00:05", StandInVehicle.D22, "00112233445566778899aabbccddeeff")
        manager.setTBoxKey("ffeeddccbbaa99887766554433221100")
        manager.connectToDevice(first.install(), first.protocol)
        // Waits until the first vehicle is mid-authentication, then connects a second one through
        // connect(). The second connection must end connected.
        runUntil { manager.isAuthenticating }
        connect(StandInVehicle("C8:47:8C:00:00:06", StandInVehicle.BAOBIAO, "a1b2c3d4e5f6"), "a1b2c3d4e5f6")
        assertTrue(manager.isConnected)
    }

    /** A wrong key: the vehicle cannot read the auth packet and the app reports the failure. */
    @Test
    fun wrongKeyFailsAuth() {
        val vehicle = StandInVehicle("C8:47:8C:00:00:02", StandInVehicle.D22, "00112233445566778899aabbccddeeff")
        val device = vehicle.install()
        var auth: Pair<Boolean, String>? = null
        manager.setBluetoothCallback(object : BluetoothStateListener {
            override fun onDeviceDisconnected(device: android.bluetooth.BluetoothDevice?) {}
            override fun onConnectionFailed(device: android.bluetooth.BluetoothDevice?, errorName: String?) {}
            override fun setPairResult(success: Boolean) {}
            override fun currentScan(complete: Boolean) {}
            override fun scanDevice(mDevice: android.bluetooth.BluetoothDevice?) = false
            override fun scanResult(result: android.bluetooth.le.ScanResult?) {}
            override fun onAuthenticationCompleted(isSuccess: Boolean, message: String?) { auth = isSuccess to (message ?: "") }
            override fun onBluetoothAdapterEnabled() {}
        })
        manager.setTBoxKey("ffeeddccbbaa99887766554433221100")
        manager.connectToDevice(device, vehicle.protocol)
        runUntil { auth != null }
        // The callback is removed before the checks, so it cannot fire during a later test.
        manager.setBluetoothCallback(null)
        // The two keys differ, so authentication fails. The message expected is the manager's
        // authentication-timeout text, and the manager is left disconnected.
        assertEquals(false to "鉴权超时", auth)
        assertFalse(manager.isConnected)
    }
}
