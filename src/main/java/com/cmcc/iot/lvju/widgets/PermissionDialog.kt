/*
 * Shows a floating dialog with the given permission explanation pinned to the top of the screen.
 * onCreate drops the title, inflates the layout and fills its text. Touches outside the dialog
 * reach the window below, and nothing behind it is dimmed.
 */
package com.cmcc.iot.lvju.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.cmcc.iot.lvju.R

class PermissionDialog(ctx: Context, val content: String?) :
    Dialog(ctx, R.style.float_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.read_permissions_dialog)
        // A null content sets the text to null.
        findViewById<TextView>(R.id.tv_permission_describe)?.text = content
        window?.setGravity(Gravity.TOP)
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window?.setDimAmount(0f)
    }
}
