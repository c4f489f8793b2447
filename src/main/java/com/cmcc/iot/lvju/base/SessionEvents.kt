package com.cmcc.iot.lvju.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.App
import java.util.concurrent.atomic.AtomicBoolean

/** In-process session-expired event bus. */
object SessionEvents {

    private val _expired = MutableLiveData<Boolean>()
    val expired: LiveData<Boolean> = _expired

    /** Keeps only one expiry event pending until it is consumed. */
    private val pending = AtomicBoolean(false)

    fun notifyExpired() {
        // Ignore when no session token is set.
        if (App.TOKEN.isNullOrEmpty()) return
        // Only the first call after a consume posts; later calls are dropped until consume.
        if (!pending.compareAndSet(false, true)) return
        _expired.postValue(true)
    }

    /**
     * Returns true once per posted event, letting observers of the retained value act only once.
     */
    fun consume(): Boolean = pending.compareAndSet(true, false)
}
