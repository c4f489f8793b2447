/*
 * Bottom-sheet dialog that lets the user pick a volume on a segmented slider and hands the chosen
 * volume to a callback. The incoming volume is turned into a segment index through
 * SoundSettingStore, the slider listener keeps that index current while the user drags, and
 * confirm converts it back to a volume before calling onConfirm and dismissing; the close icon
 * reports nothing.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogVolumeSliderBinding
import com.cmcc.iot.lvju.ui.command.sound.SoundSettingStore

class VolumeSliderDialog(
    context: Context,
    private val title: String,
    private val volume: Int,
    private val onConfirm: (Int) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var binding: DialogVolumeSliderBinding
    /**
     * Only this field is read on confirm, so the slider listener must keep it in step with the
     * segment shown.
     */
    private var selectedIndex = SoundSettingStore.volumeToIndex(volume)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVolumeSliderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = title
        
        binding.sliderView.setSelectedIndex(selectedIndex)
        binding.sliderView.setOnSegmentChangeListener { index, _ ->
            selectedIndex = index
        }

        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // The value passed on is whatever indexToVolume maps the segment to, so it may differ
            // from the incoming volume even if the slider was never moved.
            onConfirm(SoundSettingStore.indexToVolume(selectedIndex))
            dismiss()
        }

        // 设置窗口属性，从底部弹出
        setWindowParams()
    }

    fun setWindowParams() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.FromBottomAnimation)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning attributes is what applies the changed width and height to the window.
            attributes = lp
        }
    }
}
