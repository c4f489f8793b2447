/*
 * Zero-argument function that returns the same fragment it was constructed with on every call.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class HomeFragmentViewModelFragment(private val thisViewModels: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
  override fun invoke(): Fragment {
    return thisViewModels
  }
}
