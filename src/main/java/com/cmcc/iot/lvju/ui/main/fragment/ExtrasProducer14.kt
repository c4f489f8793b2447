/*
 * Supplies CreationExtras for a ViewModel: the caller's producer wins if present, else the lazily
 * resolved owner's default extras, else CreationExtras.Empty when the owner offers no defaults.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer14(  private val extrasProducer: (() -> CreationExtras)?,    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        val owner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
