/*
 * Builds a confirm dialog on the given activity, with a message, a cancel button and an OK button.
 * Callers must call createDialog first. It inflates the layout, finds the views and sets the
 * default labels. Until then every view field is null, so each setter does nothing. By default,
 * cancel dismisses the dialog, and OK has no listener until setOkOnClickListener is called.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cmcc.iot.lvju.R

class AlertsDialog @JvmOverloads constructor(
    activity: Activity, themeResId: Int = R.style.views_alert_dialog
) : Dialog(activity, themeResId) {
    private val mContext: Activity = activity
    var msg: TextView? = null
    var cancel: Button? = null
    var ok: Button? = null
    var botton: LinearLayout? = null
    /**
     * Default cancel action, installed in createDialog; setCancelOnClickListener replaces it.
     */
    private val mOnClickListener = View.OnClickListener {
        dismiss()
    }

    /**
     * Returns this so the call can be chained, as in createDialog().show().
     */
    fun createDialog(): AlertsDialog {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.views_alerts_dialog, null)
        setContentView(view)
        msg = view.findViewById(R.id.views_msg)
        cancel = view.findViewById(R.id.views_cancel)
        cancel?.setText("取消")
        ok = view.findViewById(R.id.views_ok)
        ok?.setText("确定")
        cancel?.setOnClickListener(mOnClickListener)

        botton = view.findViewById(R.id.alter_botton)
        return this
    }


    fun setOkText(text: String) {
        ok?.setText(text)
    }
    fun setCancelText(text: String) {
        cancel?.setText(text)
    }
    fun setMsg(charSequence: CharSequence) {
        this.msg?.setText(charSequence)
    }
    fun setCancelOnClickListener(onclick: View.OnClickListener?) {
        cancel?.setOnClickListener(onclick)
    }

    fun setOkOnClickListener(onclick: View.OnClickListener?) {
        ok?.setOnClickListener(onclick)
    }
}
