/*
 * Shows a list of strings in a bottom-anchored dialog and reports the tapped entry to the caller.
 * The dialog builds the list in onCreate, hands an adapter the items and the current selection,
 * and passes the adapter a click lambda. That lambda forwards the item and its position to
 * onItemSelected, then closes the dialog. The list grows with its content up to six and a half
 * rows, then scrolls, and the close icon dismisses without any callback.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cmcc.iot.lvju.R

class SelectionPopupWindow(
    private val context: Context,
    private val items: List<String>,
    private val selectedItem: String?,
    private val onItemSelected: (String, Int) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SelectionAdapter
    private lateinit var close :ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_selection)
        recyclerView = findViewById(R.id.recyclerView)
        close = findViewById(R.id.close)
        close.setOnClickListener {
            dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
         // The caller's callback runs before dismiss, so it still sees the dialog as showing while
         // it handles the choice.
         adapter = SelectionAdapter(items, selectedItem) { item, position ->
            onItemSelected(item, position)
            dismiss() // 选择后关闭弹窗
        }
        recyclerView.adapter = adapter
        // Height is derived from the per-row dimension in pixels, so the cap scales with screen
        // density.
        val dp = context.resources.getDimensionPixelSize(R.dimen.popup_item_height)
       val h= (dp*6.5).toInt()
       // Worked example with a 48 px row: the cap is 312 px. Five items need 240 px, so the list
       // wraps its content. Seven items need 336 px, so it is fixed at 312 px, and the half row
       // shows the user it can scroll.
       recyclerView.layoutParams.height = if (items.size*dp<=h)ViewGroup.LayoutParams.WRAP_CONTENT else h
        setWindowParams()
    }
    private fun setWindowParams() {
        // Before the dialog has a window there is nothing to configure, so the method returns
        // quietly.
        val window = window ?: return
        // 设置窗口显示在屏幕底部
        window.setGravity(Gravity.BOTTOM)
        // 设置Dialog从底部进入和底部退出的动画
        window.setWindowAnimations(R.style.FromBottomAnimation) // 设置进入和退出动画
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // 可以根据需要调整高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes object is written back so the window applies the full width and wrapped
        // height.
        window.attributes = params
    }

    private inner class SelectionAdapter(
        private var items: List<String>,
        private var selectedItem: String?,
        private val onItemClick: (String, Int) -> Unit
    ) : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_popup_selection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // The selection is matched by string equality, so a null selectedItem highlights
            // nothing and duplicate strings are all highlighted.
            holder.bind(item, item == selectedItem)
            // The position is captured at bind time and is the index into the items list given to
            // the adapter.
            holder.itemView.setOnClickListener { onItemClick(item, position) }
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById(R.id.itemText)

            fun bind(text: String, isSelected: Boolean) {
                textView.text = text
                // Both branches set colour and weight because holders are recycled and would
                // otherwise keep a previous row's highlight.
                if (isSelected) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.nsdk_blue_color))
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                }
            }
        }
    }
}
