/*
 * Abstract receiver for global errors, with code 1015 as the only listed global code; the internal
 * _onGlobalError, callable only inside this module, just forwards to the subclass's onGlobalError.
 */
package com.mideto.group.callback

import com.mideto.group.bean.ErrorResponse

abstract class GlobalErrorCallback {

    companion object {

        // 全局错误码列表
        val GLOBAL_ERROR_CODE_LIST = listOf(1015)
    }

    internal open fun _onGlobalError(error: ErrorResponse) {
        onGlobalError(error)
    }

    /**
     * 全局错误
     */
    abstract fun onGlobalError(error: ErrorResponse)
}
