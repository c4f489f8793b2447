/*
 * Shows a bottom dialog with cancel and confirm buttons. Only confirm runs the onConfirm callback,
 * and either button closes the dialog.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.cmcc.iot.lvju.R

class PermissionDialog(
    context: Context,
    val onConfirm: () -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    var btn_cancel: Button? = null
    var btn_confirm: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        
        initView()
        setWindowParams()
    }

    fun initView() {
        btn_cancel = findViewById(R.id.btn_cancel)
        btn_confirm = findViewById(R.id.btn_confirm)

        btn_cancel?.setOnClickListener { dismiss() }

        // The callback runs before dismiss, so it executes while the dialog is still showing.
        btn_confirm?.setOnClickListener {
            onConfirm.invoke()
            dismiss()
        }
    }

    /**
     * Called after setContentView in onCreate. The changed attributes are written back so the
     * width and height take effect.
     */
    fun setWindowParams() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.FromBottomAnimation)
            
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            
            attributes = params
        }
    }
}
