/*
 * Lists custom ringtones by name with play and delete buttons, passing the tapped CustomRingtone
 * to the onPlay or onDelete callback supplied by the owner. submit swaps the whole list and
 * redraws every row.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.databinding.ItemCustomRingtoneBinding
import com.cmcc.iot.lvju.ui.command.sound.CustomRingtone

class CustomRingtoneAdapter(
    private val items: MutableList<CustomRingtone>,
    private val onPlay: (CustomRingtone) -> Unit,
    private val onDelete: (CustomRingtone) -> Unit
) : RecyclerView.Adapter<CustomRingtoneAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemCustomRingtoneBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CustomRingtone) {
            binding.tvName.text = item.name
            // Callbacks receive the bound item, not a position, so the owner identifies a ringtone
            // by object rather than row index.
            binding.ivPlay.setOnClickListener { onPlay(item) }
            binding.ivDelete.setOnClickListener { onDelete(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCustomRingtoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * items is the list given to the constructor, so clearing and refilling it here also changes
     * that caller's list.
     */
    fun submit(list: List<CustomRingtone>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
