package com.cmcc.iot.lvju

import com.cmcc.iot.lvju.ota.BleVersionQuery
import com.cmcc.model.ble.BluetoothDeviceManager
import kotlinx.coroutines.sync.Mutex

/**
 * The BLE manager is a process singleton, but Robolectric gives each test a new Application in the same JVM:
 * the one an earlier test left holds that test's context (its receivers no longer registered), its link and the
 * listeners of its screens, which would hear this test's vehicle. A test that uses the manager starts, as a fresh
 * process does, with none and its state not yet cleaned; the next getInstance() makes it anew (as after the app's own cleanup()).
 * Nor does a fresh process hold the turn of the vehicle's firmware version reads (BleVersionQuery) that a check an
 * earlier test's screen left running (its main looper gone) holds for good.
 */
fun freshBluetoothManager() {
    App.cleanBlueState = false
    BluetoothDeviceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val lock = BleVersionQuery::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(null) as Mutex
    if (lock.isLocked) lock.unlock()
}
