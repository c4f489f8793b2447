/*
 * Shows a fixed list of SoundEffectItem rows, each with the item's title and a value text produced
 * by valueOf, and passes row taps to onClick.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cmcc.iot.lvju.databinding.ItemSoundSettingRowBinding
import com.cmcc.iot.lvju.ui.command.sound.SoundEffectItem

class SoundSettingRowAdapter(
    private val items: List<SoundEffectItem>,
    private val valueOf: (SoundEffectItem) -> String,
    private val onClick: (SoundEffectItem) -> Unit,
) : RecyclerView.Adapter<SoundSettingRowAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemSoundSettingRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SoundEffectItem) {
            binding.tvTitle.text = item.title
            // valueOf is called on each bind, so a changed value appears once the row is rebound
            // through a notify call.
            binding.tvValue.text = valueOf(item)
            binding.root.setOnClickListener { onClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSoundSettingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The count comes straight from the list passed in, so the adapter reflects that list's size
     * at the time it is asked.
     */
    override fun getItemCount(): Int = items.size
}
