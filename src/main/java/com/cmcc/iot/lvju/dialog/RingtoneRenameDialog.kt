/*
 * Shows a bottom sheet for entering a new ringtone name, prefilled with defaultName. Save trims
 * the input and rejects an empty result with a toast, leaving the dialog open. Otherwise save
 * closes the dialog and passes at most twelve characters to onSave. Back closes and calls onBack,
 * while the close icon only dismisses.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogRingtoneRenameBinding
import com.cmcc.iot.lvju.util.toast

class RingtoneRenameDialog(
        context: Context,
        private val defaultName: String,
        private val onSave: (String) -> Unit,
        private val onBack: () -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var binding: DialogRingtoneRenameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRingtoneRenameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.etName.setText(defaultName)
        // Puts the caret after the prefilled text; the elvis fallback gives 0 when the text is
        // null.
        binding.etName.setSelection(binding.etName.text?.length ?: 0)

        // 设置清除按钮
        binding.ivClear.setOnClickListener { binding.etName.setText("") }

        // The watcher is added after setText(defaultName), so it does not run for the prefilled
        // name, and the clear icon keeps its layout state until the text first changes.
        binding.etName.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {}
                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {}
                    override fun afterTextChanged(s: Editable?) {
                        binding.ivClear.visibility =
                                if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    }
                }
        )

        binding.ivClose.setOnClickListener { dismiss() }

        // Dismisses before calling onBack, so the callback runs while this dialog is already
        // closing.
        binding.btnBack.setOnClickListener {
            dismiss()
            onBack()
        }

        binding.btnSave.setOnClickListener {
            val newName = binding.etName.text?.toString()?.trim() ?: ""
            if (newName.isEmpty()) {
                toast("请输入名称")
                return@setOnClickListener
            }
            dismiss()
            // Truncation follows the trim, so a 15-character trimmed name yields its first 12
            // characters.
            onSave(newName.take(12))
        }

        setWindowParams()
    }

    private fun setWindowParams() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.FromBottomAnimation)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }
}
