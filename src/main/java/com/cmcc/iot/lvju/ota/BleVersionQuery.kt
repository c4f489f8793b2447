/*
 * Runs suspend blocks one at a time behind a single mutex, so concurrent callers wait their turn.
 */
package com.cmcc.iot.lvju.ota

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 串行执行 BLE 版本查询，同一时间只运行一个 block */
object BleVersionQuery {
    private val lock = Mutex()

    suspend fun <T> run(block: suspend () -> T): T =
        lock.withLock { block() }
}
