/*
 * Shows a bottom-sheet dialog with a close icon and two import sources for a custom ringtone,
 * audio or video. Each source button first dismisses the dialog and then invokes its own callback.
 * The close icon only dismisses and calls neither callback.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogCustomRingtoneSourceBinding

/**
 * 自定义铃声：导入来源弹窗
 */
class CustomRingtoneSourceDialog(
    context: Context,
    private val onChooseAudio: () -> Unit,
    private val onChooseVideo: () -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var binding: DialogCustomRingtoneSourceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCustomRingtoneSourceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnChoose.setOnClickListener {
            dismiss()
            onChooseAudio()
        }
        binding.btnChooseVideo.setOnClickListener {
            dismiss()
            onChooseVideo()
        }

        setWindowParams()
    }

    /**
     * Anchors the window to the bottom of the screen, at full width and content height, using the
     * FromBottomAnimation style for its window animations.
     */
    private fun setWindowParams() {
        window?.let { w ->
            w.setGravity(Gravity.BOTTOM)
            w.setWindowAnimations(R.style.FromBottomAnimation)
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            w.attributes = lp
        }
    }
}
