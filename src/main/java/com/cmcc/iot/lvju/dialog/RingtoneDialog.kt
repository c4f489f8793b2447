/*
 * Shows a bottom sheet that lists ringtones for preview and selection. The constructor's current
 * ringtone fills the header and seeds the selection. List taps replace the selection and preview
 * it through onPlayCurrent. Confirm passes the latest selection to onConfirm before closing.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.RingtoneAdapter
import com.cmcc.iot.lvju.bean.Ringtone
import com.cmcc.iot.lvju.databinding.DialogRingtoneListBinding

class RingtoneDialog(
    context: Context,
    private val title: String,
    private val ringtones: List<Ringtone>,
    private val current: Ringtone,
    private val onPlayCurrent: (Ringtone) -> Unit,
    private val onConfirm: (Ringtone) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var binding: DialogRingtoneListBinding
    /**
     * Holds the selection that confirm sends; it stays equal to current if no list item is tapped.
     */
    private var ringtone = current

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRingtoneListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.text = title
        binding.tvCurrent.text = current.name

        binding.ivClose.setOnClickListener { dismiss() }

        // Always previews the ringtone given at construction, not the one picked in the list.
        binding.ivPlay.setOnClickListener { onPlayCurrent(current) }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // 计算动态高度：内容过多时限制为约6.5条的高度，内容少时自适应
        val itemHeight = (40 * context.resources.displayMetrics.density).toInt()
        // For example, at density 2.0 an item is 80 px and the cap is 520 px, so ten ringtones
        // (800 px) are capped while five (400 px) wrap their content.
        val maxHeight = (itemHeight * 6.5).toInt()
        val contentHeight = ringtones.size * itemHeight
        val exceedsMax = contentHeight > maxHeight

        binding.recyclerView.layoutParams.height =
            if (exceedsMax) maxHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.recyclerView.isNestedScrollingEnabled = exceedsMax

        binding.recyclerView.adapter = RingtoneAdapter(ringtones, current.id) { selected ->
            ringtone = selected
            onPlayCurrent(selected)
        }

        binding.btnConfirm.setOnClickListener {
            // Reads the selection at click time, so the last list tap wins.
            onConfirm(ringtone)
            dismiss()
        }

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
