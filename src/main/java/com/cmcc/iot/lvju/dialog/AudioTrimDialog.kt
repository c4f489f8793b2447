/*
 * Shows a bottom-sheet dialog where the user picks a start and end inside an audio file, previews
 * that span and passes it on. The trim view owns the window, and its change listener copies the
 * bounds into startMs and endMs. The preview button plays those bounds, and the next button checks
 * them before calling onNext. Each button that leaves the dialog stops the preview player, and the
 * dismiss listener stops it again.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogAudioTrimBinding
import com.cmcc.iot.lvju.ui.command.sound.SoundPreviewPlayer
import com.cmcc.iot.lvju.ui.command.sound.SoundSettingStore
import com.cmcc.iot.lvju.util.toast
import kotlin.math.roundToInt

class AudioTrimDialog(
    context: Context,
    private val filePath: String,
    private val onNext: (startMs: Long, endMs: Long) -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private val previewPlayer = SoundPreviewPlayer()
    private lateinit var binding: DialogAudioTrimBinding

    private var startMs: Long = 0L
    private var endMs: Long = 5_000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAudioTrimBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // duration
        val d = SoundSettingStore.readDurationMs(filePath)
        // A stored duration of zero or less falls back to 5000 ms, so the trim view is always
        // given a positive length.
        binding.trimView.setDurationMs(if (d <= 0L) 5_000L else d)

        // Seeds the fields from the view's initial window, so preview and next work before any
        // drag.
        startMs = binding.trimView.getWindowStartMs()
        endMs = binding.trimView.getWindowEndMs()
        updateSeconds()

        binding.trimView.setOnWindowChangeListener { s, e ->
            startMs = s
            endMs = e
            updateSeconds()
        }

        binding.ivClose.setOnClickListener {
            previewPlayer.stop()
            dismiss()
            onCancel()
        }

        binding.btnPreview.setOnClickListener {
            previewPlayer.playFile(filePath, startMs, endMs)
        }

        binding.btnNext.setOnClickListener {
            previewPlayer.stop()

            // 下一步：在点击事件里再校验
            val len = endMs - startMs
            if (len < 2_000L) {
                toast("剪切时长不能少于2秒")
                return@setOnClickListener
            }
            if (len > 5_000L) {
                toast("剪切时长不能超过5秒")
                return@setOnClickListener
            }
            dismiss()
            onNext(startMs, endMs)
        }

        setOnDismissListener {
            previewPlayer.stop()
        }
        setWindowParams()
    }

    private fun updateSeconds() {
        val ms = (endMs - startMs).coerceAtLeast(0L)
        // Rounds to whole seconds with a floor of 1. For example, 2500 ms becomes 2.5, which
        // rounds to 3, and 0 ms shows 1.
        val sec = (ms / 1000f).roundToInt().coerceAtLeast(1)
        binding.tvSeconds.text = sec.toString()
    }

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
