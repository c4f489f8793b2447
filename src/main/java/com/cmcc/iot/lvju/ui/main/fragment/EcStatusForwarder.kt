/*
 * Posts each EC status change onto the view's message queue and toasts success for types 3 or 4; a
 * null view drops it.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.view.View
import com.cmcc.iot.lvju.util.toast
import net.fennora.sytaren.ec.EcStatusCallback

class EcStatusForwarder(private val view: View?) : EcStatusCallback {
    override fun onStatusChanged(type: Int) {
        view?.post {
            if (type == 3 || type == 4) {
                toast("投屏成功")
            }
        }
    }
}
