package com.cmcc.iot.lvju.ota

/**
 * Only these four states allow user cancel; every other state returns false.
 */
internal fun ConsoleOtaState.allowsUserCancel(): Boolean =
    when (this) {
        ConsoleOtaState.Preparing,
        ConsoleOtaState.SendingUpgrade,
        ConsoleOtaState.Erasing,
        ConsoleOtaState.SendingData,
        -> true
        else -> false
    }
