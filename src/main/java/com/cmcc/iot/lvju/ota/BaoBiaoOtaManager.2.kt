package com.cmcc.iot.lvju.ota

/** 当前 OTA 阶段是否允许用户取消 */
fun BaoBiaoOtaState.allowsUserCancel(): Boolean = when (this) {
    // Cancellable only up to data sending; any later state returns false.
    BaoBiaoOtaState.Preparing,
    BaoBiaoOtaState.NegotiatingMtu,
    BaoBiaoOtaState.EnablingNotify,
    BaoBiaoOtaState.SendingStart,
    BaoBiaoOtaState.SendingSize,
    BaoBiaoOtaState.SendingData -> true
    else -> false
}
