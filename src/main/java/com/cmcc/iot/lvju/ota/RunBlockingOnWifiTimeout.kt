/*
 * Builds the Runnable that fires when the WiFi specifier wait runs out of time. It logs the
 * elapsed time, then passes the shared resumed flag, handler, timeout slot and continuation to
 * finish, together with a connect-timeout OtaException. It unregisters nothing itself.
 */
package com.cmcc.iot.lvju.ota

import android.os.Handler

import com.cmcc.iot.lvju.log.Logs

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation

internal fun RunBlockingOnWifiTimeout(
    resumed: Ref.BooleanRef,
    handler: Handler,
    timeout: Ref.ObjectRef<Runnable>,
    cont: CancellableContinuation<Unit>,
    finish: (Ref.BooleanRef, Handler, Ref.ObjectRef<Runnable>, CancellableContinuation<Unit>, Throwable) -> Unit,
): Runnable = Runnable {
    Logs.d("OTA固件升级：Specifier 等待超时，不注销回调 elapsedMs=${OtaWifiTiming.elapsedMs()}")
    finish(
        resumed,
        handler,
        timeout,
        cont,
        OtaException("连接仪表 WiFi 超时"),
    )
}
