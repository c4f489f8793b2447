/*
 * Plain RecyclerView adapter for firmware with pending upgrades: each item of the fixed list gets
 * one inflated row, the inner ViewHolder writes name, current and new version and release time,
 * and the row's upgrade button hands its item to onUpgradeClick. The list is only read here, so
 * the caller owns any updates.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.FirmwareItem

class FirmwareUpgradeAdapter(private val data: List<FirmwareItem>, private val onUpgradeClick: (FirmwareItem) -> Unit) : RecyclerView.Adapter<FirmwareUpgradeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_firmware_upgrade, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFirmwareName: TextView = itemView.findViewById(R.id.tvFirmwareName)
        private val tvCurrentVersion: TextView = itemView.findViewById(R.id.tvCurrentVersion)
        private val tvUpgradeVersion: TextView = itemView.findViewById(R.id.tvUpgradeVersion)
        private val tvOnlineTime: TextView = itemView.findViewById(R.id.tvOnlineTime)
        private val btnUpgrade: TextView = itemView.findViewById(R.id.btnUpgrade)

        fun bind(item: FirmwareItem) {
            tvFirmwareName.text = "${item.name}发现新版本"
            tvCurrentVersion.text = "当前版本：${item.currentVersion}"
            tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
            // Every "T" in onlineTime becomes a space, so an ISO-style date-time reads with a
            // space separator.
            tvOnlineTime.text = item.onlineTime.replace("T", " ")

            // The listener is replaced on each bind, so a recycled row always reports the item it
            // currently shows.
            btnUpgrade.setOnClickListener {
                onUpgradeClick(item)
            }
        }
    }
}
