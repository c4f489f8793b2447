/*
 * Shows a message and a tappable "确定" text that dismisses the dialog, built in code with no layout
 * file.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A message with one "确定" button that closes it. */
class SingleConfirmDialog(context: Context, private val message: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 20 dp converted to pixels and truncated: at density 3.0 pad is 60 px, so the bottom
        // padding pad / 2 is 30 px.
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad / 2)
        }
        root.addView(TextView(context).apply { text = message })
        root.addView(TextView(context).apply {
            text = "确定"
            gravity = Gravity.END
            setPadding(0, pad, 0, pad / 2)
            setOnClickListener { dismiss() }
        })
        setContentView(root)
    }
}
