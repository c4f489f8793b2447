/*
 * Shows ride records grouped by day. groupByDate flattens records into a list where each day's
 * summary header is followed by that day's records. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then dispatch on the TrackItem subtype to pick the matching binding. updateData
 * regroups and redraws, while assigning items directly does not notify the view.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.bean.RideRecord
import com.cmcc.iot.lvju.databinding.ItemTrackDateHeaderBinding
import com.cmcc.iot.lvju.databinding.ItemTrackRecordBinding

/**
 * items mixes headers and records, so every position, including the one passed to onRecordClick,
 * indexes this mixed list.
 */
class TrackRecordAdapter(
    var items: List<TrackItem>,
    private val onRecordClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // 视图类型
        private const val TYPE_DATE_HEADER = 0
        private const val TYPE_RECORD = 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DATE_HEADER -> {
                val binding = ItemTrackDateHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(binding)
            }
            else -> {
                val binding = ItemTrackRecordBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RecordViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen the holder from the same item, so the
        // two must stay in sync.
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as TrackItem.DateHeader)
            is RecordViewHolder -> holder.bind(items[position] as TrackItem.Record)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TrackItem.DateHeader -> TYPE_DATE_HEADER
            is TrackItem.Record -> TYPE_RECORD
        }
    }

    override fun getItemCount() = items.size

    fun updateData(newRecords: List<RideRecord>) {
        this.items = groupByDate(newRecords)
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    fun groupByDate(records: List<RideRecord>): List<TrackItem> {
        val result = mutableListOf<TrackItem>()
        val groupedMap = mutableMapOf<String, MutableList<RideRecord>>()
        records.forEach { record ->
            val date = extractDate(record.date)
            groupedMap.getOrPut(date) { mutableListOf() }.add(record)
        }

        // Keys sort as strings, so zero-padded year-month-day dates come out newest first, and
        // records within a day keep their input order. Example: A(day 2, 1.5), B(day 1, 2), C(day
        // 2, 3) give [Header(day 2, 4.5, 2), A, C, Header(day 1, 2.0, 1), B].
        groupedMap.keys.sortedDescending().forEach { date ->
            val recordsOfDate = groupedMap[date] ?: emptyList()
            val totalDistance = recordsOfDate.sumOf {
                // Throws NumberFormatException if a distance string is not numeric.
                it.distance.toDouble()
            }
            result.add(TrackItem.DateHeader(date, totalDistance, recordsOfDate.size))
            recordsOfDate.forEach { record ->
                result.add(TrackItem.Record(record))
            }
        }

        return result
    }

    fun extractDate(dateStr: String): String {
        // split always yields at least one element, so this is the text before the first space, or
        // the whole string when there is none.
        return dateStr.split(" ").firstOrNull() ?: dateStr
    }



    // 日期头部ViewHolder
    inner class HeaderViewHolder(val binding: ItemTrackDateHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: TrackItem.DateHeader) {
            // Distance is rounded to two decimals in the default locale, so 4.5 becomes 4.50km.
            binding.tvDate.text = "${header.date} ${"%.2f".format(header.totalDistance)}km"
            binding.tvRecordCount.text = "${header.recordCount}条记录"
        }
    }

    // 记录项ViewHolder
    inner class RecordViewHolder(val binding: ItemTrackRecordBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TrackItem.Record) {
            val record = item.rideRecord
            val timeStr = record.date.split(" ").getOrNull(1) ?: record.date

            binding.tvDate.text = record.date
            binding.tvDistance.text = record.distance
            binding.tvTime.text = record.duration
            binding.tvSpeed.text = "均速" + record.maxSpeed + "km/h"

            itemView.setOnClickListener {
                // The position is read at click time, so it follows moves. It can be NO_POSITION
                // while the row is being removed.
                onRecordClick?.invoke(bindingAdapterPosition)
            }
        }
    }
}
