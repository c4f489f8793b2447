/*
 * Shows each NfcCard's name in a row, or empty text when the name is null, and passes taps on that
 * row's more button to onMoreClick with the card. Taps do nothing while no handler is set.
 */
package com.cmcc.iot.lvju.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.NfcCard

class NfcCardAdapter :
    BaseQuickAdapter<NfcCard, BaseViewHolder>(R.layout.item_nfc_card) {

    var onMoreClick: ((NfcCard) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: NfcCard) {
        holder.setText(R.id.tvCardName, item.cardName ?: "")
        holder.getView<View>(R.id.tvMore).setOnClickListener {
            onMoreClick?.invoke(item)
        }
    }
}
