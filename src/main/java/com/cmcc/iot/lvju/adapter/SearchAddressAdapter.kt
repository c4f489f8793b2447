/*
 * Shows address search results. Each row's title has the first occurrence of tips coloured, and a
 * second line joins city, district and snippet with dashes.
 */
package com.cmcc.iot.lvju.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.services.core.PoiItemV2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R

class SearchAddressAdapter : BaseQuickAdapter<PoiItemV2, BaseViewHolder>(R.layout.adapter_search_address) {
    /**
     * Set this to the search text before rows bind, because convert reads it for each row.
     */
    var tips = ""
    override fun convert(helper: BaseViewHolder, item: PoiItemV2) {
        val view = helper.getView<TextView>(R.id.addr)
        val text: String = item.title
        changeTextColor(view, text, ContextCompat.getColor(mContext, R.color.color_356cf6))
        // For example, city A, district B and snippet C give "A-B-C".
        helper.setText(R.id.city, item.cityName+"-"+item.adName+"-"+item.snippet)

    }
    fun changeTextColor(textView: TextView, text: String, color: Int) {
        //需要改变颜色的文字
        val spannableString = SpannableString(text)
        // Only the first, case-sensitive match is coloured. For example, the text "Central Park"
        // with tips "Park" gives start 8 and end 12.
        val start = text.indexOf(tips)
        val end: Int
        if (start != -1) {
            end = start + tips.length
            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        } else {
            // When there is no match, plain text replaces any span left on a reused view.
            textView.text = text
        }
    }

}
