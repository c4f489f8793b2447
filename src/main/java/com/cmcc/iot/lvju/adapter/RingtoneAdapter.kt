/*
 * Lists ringtones by name and shows a checked icon on the row whose id equals selectedId. Tapping
 * a row makes it the selection, redraws every row and passes the ringtone to onItemClick.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.Ringtone

class RingtoneAdapter(
    private val ringtones: List<Ringtone>,
    private var selectedId: String?,
    private val onItemClick: (Ringtone) -> Unit
) : RecyclerView.Adapter<RingtoneAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_ringtone_name)
        val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)

        fun bind(ringtone: Ringtone, isSelected: Boolean) {
            tvName.text = ringtone.name

            ivSelected.setImageResource(
                if (isSelected)
                    R.drawable.ic_login_check
                else
                    R.drawable.ic_sound_check_off
            )

            itemView.setOnClickListener {
                // The selection changes before the callback runs, so the adapter's own state is
                // current when onItemClick sees the ringtone.
                updateSelectedId(ringtone.id)
                onItemClick(ringtone)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.ringtone_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ringtone = ringtones[position]
        holder.bind(ringtone, ringtone.id == selectedId)
    }

    override fun getItemCount(): Int = ringtones.size

    fun updateSelectedId(newId: String?) {
        selectedId = newId
        // Every row is rebound because both the old and the new checked rows change, and the old
        // position is not tracked.
        notifyDataSetChanged()
    }
}
