/*
 * Generic result callback whose internal _onResponse and _onFailure forward to onResponse, which
 * may receive null, and onFailure with an ErrorResponse.
 */
package com.mideto.group.callback

import com.mideto.group.bean.ErrorResponse

abstract class ResponseCallback<T> {

    internal open fun _onResponse(response: T?) {
        onResponse(response)
    }

    internal open fun _onFailure(error: ErrorResponse) {
        onFailure(error)
    }

    abstract fun onResponse(response: T?)

    abstract fun onFailure(error: ErrorResponse)
}
