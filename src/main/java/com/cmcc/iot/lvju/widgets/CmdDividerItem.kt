/*
 * Draws a line inside the bottom pixel of each visible row after the rows are drawn, so it lies on
 * top of them; no space is added between rows.
 */
package com.cmcc.iot.lvju.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R

/** A one-pixel line under each row of the command list. */
class CmdDividerItem(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pickerview_wheelview_textcolor_divider)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            // The line spans the list's width minus its side padding.
            c.drawRect(parent.paddingLeft.toFloat(), y - 1, (parent.width - parent.paddingRight).toFloat(), y, paint)
        }
    }
}
