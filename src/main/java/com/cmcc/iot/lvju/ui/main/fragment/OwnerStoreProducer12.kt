/*
 * Casts whatever ownerProducer returns to ViewModelStoreOwner; it throws if that result is null or
 * another type.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer12(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
