/*
 * Supplies the captured fragment itself each time, as an owner producer.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.fragment.app.Fragment

class OwnerFragment11(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
