/*
 * Shows a bottom-anchored, full-width dialog with a non-cyclic wheel over a list of strings and
 * reports the confirmed choice through a callback. Each call to showWheelDialog builds a fresh
 * Dialog from the shared cancel-reason layout, configures its window, fills the wheel, wires
 * cancel and confirm, then shows it. The class keeps no state besides the context, and cancel or
 * back report nothing.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
import com.pritania.module.iotui.widget.pickerview.adapter.ArrayWheelAdapter

class WheelPickerDialog(private val context: Context) {

    fun showWheelDialog(
        dataList: List<String>,
        defaultSelect: Int,
        onResult: (Int, String) -> Unit
    ) {
        // 复用弹窗主题
        val dialog = Dialog(context, com.cmcc.iot.lvju.R.style.AlertDialogStyle)
        // Window features must be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        // 复用取消原因弹窗布局（滚轮布局）
        dialog.setContentView(R.layout.dialog_cancel_reason)
        // 弹窗适配（全屏宽度/底部弹出）
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setBackgroundColor(Color.TRANSPARENT)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // Lets the window lay out within the whole screen area rather than inside the decor
            // insets.
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }

        // 初始化滚轮
        val wheelPicker = dialog.findViewById<WheelView>(R.id.wheel_picker)
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel_cancel)
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm_cancel)

        // 滚轮配置
        wheelPicker.adapter = ArrayWheelAdapter(dataList)
        wheelPicker.setDividerColor(context.getColor(R.color.bnav_feedback_text_Hint)) // a colour, not its resource id
        wheelPicker.setCyclic(false)
        // coerceAtMost clamps only from above: with five items a defaultSelect of 9 becomes 4, but
        // a negative value passes through unchanged and an empty list gives -1.
        wheelPicker.currentItem = defaultSelect.coerceAtMost(dataList.size - 1)

        // 点击事件
        tvCancel.setOnClickListener {
            dialog.dismiss() // 取消关闭弹窗
        }
        tvConfirm.setOnClickListener {
            // Read at tap time, so it reflects where the wheel rests then; it indexes dataList
            // directly.
            val selectIndex = wheelPicker.currentItem
            onResult(selectIndex, dataList[selectIndex])
            dialog.dismiss()
        }

        dialog.show()
    }
}
