/*
 * Shows a full-width sheet at the bottom of the screen that describes a cycling mode. It holds a
 * title, a mode name, an introduction, a notes section and a close button. Callers chain the four
 * setters, which only store values, and then show the dialog. onCreate inflates the binding,
 * copies the stored values into the views and hides each section whose value is empty.
 * Introduction and notes text may contain the marker "[icon]", which the setters turn into inline
 * image spans before storing the text.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.DialogCyclingModeBinding

class CyclingModeDialog(context: Context) : Dialog(context, R.style.BottomDialogStyle) {
    private lateinit var binding: DialogCyclingModeBinding
    private var title: String = ""
    private var name: String = ""
    private var nameJs: CharSequence = ""
    private var zhuyi: CharSequence = ""

    /**
     * The fields are read only here, and this runs once before the first show, so setters called
     * after that leave the views unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCyclingModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置标题
        binding.title.text = title
        binding.title.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE

        // 设置模式名称
        binding.name.text = name
        // An empty name hides the whole flName container rather than only the text view, and empty
        // notes hide llZhuyi in the same way.
        binding.flName.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE

        // 设置模式介绍
        binding.nameJs.text = nameJs
        binding.nameJs.visibility = if (nameJs.isEmpty()) View.GONE else View.VISIBLE

        // 设置注意事项
        binding.zhuyi.text = zhuyi
        binding.llZhuyi.visibility = if (zhuyi.isEmpty()) View.GONE else View.VISIBLE

        // 设置关闭按钮点击事件
        binding.close.setOnClickListener {
            dismiss()
        }

        // 设置宽度和位置
        setWindowParams()
    }

    fun setTitle(title: String): CyclingModeDialog {
        this.title = title
        return this
    }

    fun setName(name: String): CyclingModeDialog {
        this.name = name
        return this
    }

    /**
     * Returns this so calls can be chained; text with the marker is stored as a span-bearing
     * CharSequence, and other text is stored as it is.
     */
    fun setNameJs(nameJs: String): CyclingModeDialog {
        // 检查是否包含[icon]标识
        if (nameJs.contains("[icon]")) {
            this.nameJs = replaceIconWithImage(nameJs)
        } else {
            this.nameJs = nameJs
        }
        return this
    }

    fun setZhuYi(zhuyi: String): CyclingModeDialog {
        // 检查是否包含[icon]标识
        if (zhuyi.contains("[icon]")) {
            this.zhuyi = replaceIconWithImage(zhuyi)
        } else {
            this.zhuyi = zhuyi
        }
        return this
    }

    /**
     * 将文本中的[icon]标识替换为图片
     */
    private fun replaceIconWithImage(text: String): SpannableString {
        // Spans are laid over the original text, so the "[icon]" characters stay in the string and
        // are only drawn as the image.
        val spannableString = SpannableString(text)

        // 获取图片资源
        val iconDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_dtc_yb)
        iconDrawable?.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)

        // If the drawable cannot be loaded, the text comes back with no spans and the literal
        // marker stays visible.
        if (iconDrawable == null) {
            return SpannableString(text)
        }

        // 查找所有[icon]标识的位置
        var index = 0
        val iconTag = "[icon]"
        val iconTagLength = iconTag.length

        // Each match covers six characters, and scanning resumes after it. For "a[icon]b[icon]"
        // the spans cover 1..7 and 8..14, after which index equals the length and the loop stops.
        // The same drawable instance backs every span.
        while (index < text.length) {
            val start = text.indexOf(iconTag, index)
            if (start == -1) {
                break
            }

            // 替换为图片
            spannableString.setSpan(
                ImageSpan(iconDrawable, ImageSpan.ALIGN_CENTER),
                start,
                start + iconTagLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            index = start + iconTagLength
        }

        return spannableString
    }

    /**
     * Runs after setContentView so the window exists. It pins the dialog to the bottom, applies
     * the slide animation, and stretches the dialog to full width with content height.
     */
    private fun setWindowParams() {
        window?.let { window ->
            // 设置Gravity为Bottom，使对话框显示在底部
            window.setGravity(Gravity.BOTTOM)

            // 设置动画
            window.setWindowAnimations(R.style.FromBottomAnimation)

            // 设置宽度为屏幕宽度
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }
}
