/*
 * Adapts an untyped zero-argument producer to one returning ViewModelStoreOwner by casting its
 * result, so a result of any other type throws on the cast.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class HomeFragmentViewModelOwnerProducer(private val ownerProducer: Function0<*>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner {
    return ownerProducer() as ViewModelStoreOwner
  }
}
