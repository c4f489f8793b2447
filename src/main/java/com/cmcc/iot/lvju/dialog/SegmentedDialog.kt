/*
 * Shows a bottom sheet with one of two segmented sliders and returns the chosen value as a percent
 * string. Type 1 shows sliderViewLight, whose value is built from the segment index; other types
 * show sliderView, whose value is its own segment text. The index preselects a segment, and
 * confirm closes the dialog before passing the latest text to onConfirm.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogSegmentBinding

class SegmentedDialog(
    context: Context,
    private val index: Int,
    private val type: Int ,
    private val onConfirm: (String) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var binding: DialogSegmentBinding
    /**
     * This value is sent if no segment is changed before confirm: for type 1, "1%" at index 0 and
     * index times ten percent otherwise; for other types "80%" unless the slider reports a
     * non-empty selected text.
     */
    private var text = if(type == 1) "1%" else "80%"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSegmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(type == 1) {
            binding.sliderViewLight.visibility = View.VISIBLE
            binding.sliderView.visibility = View.GONE
            binding.sliderViewLight.setSelectedIndex(index)
            if (index != 0) {
                // Index 3 gives "30%", while index 0 keeps the "1%" default.
                text = "${index * 10}%"
            }
        } else {
            binding.sliderViewLight.visibility = View.GONE
            binding.sliderView.visibility = View.VISIBLE
            binding.sliderView.setSelectedIndex(index)
            // Read after the preselection is applied; an empty result keeps the "80%" default.
            val selectedText = binding.sliderView.selectedText
            if (selectedText.isNotEmpty()) {
                text = selectedText
            }
        }

        // The lambda parameters shadow the index and text properties, so this.text is needed to
        // update the field.
        binding.sliderView.setOnSegmentChangeListener { index, text ->
            this.text = text
        }
        // Builds the value from the index alone, so index 7 gives "70%" and the reported text is
        // ignored.
        binding.sliderViewLight.setOnSegmentChangeListener { index, text ->
            this.text = "${index * 10}%"
        }

        binding.close.setOnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener { dismiss() }
        // Sends the text as last set by a listener or by the initialization above.
        binding.btnConfirm.setOnClickListener { dismiss();onConfirm(text)  }

        setWindowParams()
    }

    private fun setWindowParams() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.FromBottomAnimation) // 自定义底部动画
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT // 自适应高度
            attributes = lp
        }
    }
}
