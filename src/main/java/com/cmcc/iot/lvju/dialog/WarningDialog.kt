/*
 * Modal warning dialog whose pair button stays disabled through a five-second countdown before it
 * can be pressed. onCreate wires the buttons, starts a CountDownTimer that rewrites the pair label
 * on each tick and re-enables the button on finish, and sizes the window. Both buttons dismiss
 * before invoking their listener, and the overridden dismiss cancels the timer so it stops
 * touching the button once the dialog is closed.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.cmcc.iot.lvju.R

class WarningDialog(context: Context) : Dialog(context) {

    private var countDownTimer: CountDownTimer? = null
    private var onPairListener: (() -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_warning)

        val btnCancel: TextView = findViewById(R.id.btn_cancel)
        val btnPair: TextView = findViewById(R.id.btn_pair)

        // 取消按钮点击事件
        btnCancel.setOnClickListener {
            dismiss()
            onCancelListener?.invoke()
        }

        // 立即配网按钮逻辑
        val originalText = btnPair.text.toString()
        btnPair.isEnabled = false
        // The first label is set here, because the timer's first tick may already read just under
        // 5000 ms and show 4s.
        btnPair.text = "$originalText（5s）"

        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 3999 ms remaining shows as 3s.
                val seconds = (millisUntilFinished / 1000).toInt()
                btnPair.text = "$originalText（${seconds}s）"
            }

            override fun onFinish() {
                btnPair.text = originalText
                btnPair.isEnabled = true
            }
        }.start()



        btnPair.setOnClickListener {
            dismiss()
            onPairListener?.invoke()
        }

        // 设置弹窗宽度为屏幕宽度的95%
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.95).toInt()
            it.attributes = layoutParams
            // 去除默认背景
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // 禁止点击外部区域和返回键关闭弹窗
        setCancelable(false)
        // Back and outside taps are blocked, so only the two buttons can close it and the
        // countdown cannot be skipped that way.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 设置立即配网按钮的回调事件
     */
    fun setOnPairListener(listener: () -> Unit): WarningDialog {
        // Returns this so the call can be chained right after construction.
        this.onPairListener = listener
        return this
    }

    override fun dismiss() {
        // Because both handlers call dismiss first, the timer is cancelled before any listener
        // runs.
        countDownTimer?.cancel()
        countDownTimer = null
        super.dismiss()
    }
}
