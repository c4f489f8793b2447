/*
 * Draws the text character by character, so lines break at any character rather than at word
 * boundaries and each line fills the padded width. When character breaking is off, the normal
 * TextView drawing is used instead.
 */
package com.cmcc.iot.lvju.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class WordBreakTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Character breaking is on unless turned off.
     */
    private var characterBreakEnabled = true

    private var textPaint: TextPaint = TextPaint()

    init {
        textPaint.color = currentTextColor
        textPaint.textSize = textSize
        textPaint.isAntiAlias = true
    }

    /**
     * 设置控件属性
     *
     * @param characterBreakEnabled 是否启用字符粒度换行（保证每一行都充满，不会添加省略号）
     */
    fun setCharacterBreakEnabled(characterBreakEnabled: Boolean) {
        this.characterBreakEnabled = characterBreakEnabled
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {

        if (!characterBreakEnabled) {
            super.onDraw(canvas)
            return
        }

        val text = this.text.toString()

        if (text.isEmpty()) {
            return
        }

        val viewWidth = width - paddingLeft - paddingRight

        if (viewWidth <= 0) {
            return
        }

        // Color and size are refreshed on each draw so later changes to the TextView apply.
        textPaint.color = currentTextColor
        textPaint.textSize = textSize

        var lineStart = 0
        var currentWidth = paddingLeft.toFloat()
        // The ascent is negative, so subtracting it places the first line's top at the top
        // padding.
        var y = paddingTop - textPaint.ascent()

        for (charIndex in text.indices) {
            val charWidth = textPaint.measureText(
                text, charIndex, charIndex + 1
            )

            // Example: with padding 10 and width 100 the limit is 90. With 20 px characters, four
            // fit (currentWidth 90); the fifth gives 110, so four are drawn and the fifth starts
            // the next line at 30.
            if (currentWidth + charWidth > width - paddingRight) {
                canvas.drawText(
                    text, lineStart, charIndex, paddingLeft.toFloat(), y, textPaint
                )
                lineStart = charIndex
                // 新行从左内边距开始，当前字符已放入新行
                currentWidth = paddingLeft + charWidth
                // Lines advance by the font height only, with no extra line spacing.
                y += textPaint.descent() - textPaint.ascent()
            } else {
                currentWidth += charWidth
            }
        }

        // Draws the characters left after the last break.
        if (lineStart < text.length) {
            canvas.drawText(
                text, lineStart, text.length, paddingLeft.toFloat(), y, textPaint
            )
        }
    }
}
