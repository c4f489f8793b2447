/*
 * Returns the ViewModelStore of the lazily resolved owner, creating the owner through the Lazy on
 * the first call.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProducer13(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
