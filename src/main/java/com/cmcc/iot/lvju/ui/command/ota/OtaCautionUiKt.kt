/*
 * Holds shared view helpers for the single-firmware detail screen and the batch OTA screen. The
 * three apply functions work on a bare TextView. The binding extensions pass each screen's
 * tvOtaCaution to them, so both screens show identical caution text. showUpdateListCard and
 * hideUpdateListCard swap which of svContent and layoutUpdateList takes the leftover height in
 * their LinearLayout parent by changing height and weight. bindUpdateList rebuilds one row per
 * task.
 */
@file:JvmName("OtaCautionUiKt")

package com.cmcc.iot.lvju.ui.command.ota

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.databinding.ActivityBatchOtaUpgradeBinding
import com.cmcc.iot.lvju.databinding.ActivityFirmwareUpgradeDetailBinding
import com.cmcc.iot.lvju.ota.BatchOtaTask

fun applyIdleCaution(tvOtaCaution: TextView) {
    tvOtaCaution.text = "车辆请勿关机、断电；手机请勿熄屏、断开网络或关闭进程"
    tvOtaCaution.visibility = View.VISIBLE
}

fun applyRunningCaution(tvOtaCaution: TextView, firmwareType: Int) {
    // Types 1 and 2 get the Bluetooth wording. Any other value, such as 0 or 3, falls through to
    // the WiFi wording.
    val caution = when (firmwareType) {
        1, 2 -> "升级过程需占用部分时间，请保持与车辆蓝牙连接，并保证手机不熄屏"
        else -> "升级过程需占用部分时间，请保持与车辆WiFi连接，并保证手机不熄屏"
    }
    tvOtaCaution.text = caution
    tvOtaCaution.visibility = View.VISIBLE
}

fun applyHideCaution(tvOtaCaution: TextView) {
    // GONE rather than INVISIBLE, so the layout collapses the space the text took.
    tvOtaCaution.visibility = View.GONE
}

fun ActivityFirmwareUpgradeDetailBinding.showOtaCautionIdle() =
    applyIdleCaution(tvOtaCaution)

fun ActivityFirmwareUpgradeDetailBinding.showOtaCautionRunning(firmwareType: Int) =
    applyRunningCaution(tvOtaCaution, firmwareType)

fun ActivityFirmwareUpgradeDetailBinding.hideOtaCaution() =
    applyHideCaution(tvOtaCaution)

fun ActivityBatchOtaUpgradeBinding.showOtaCautionIdle() =
    applyIdleCaution(tvOtaCaution)

fun ActivityBatchOtaUpgradeBinding.showOtaCautionRunning(firmwareType: Int) =
    applyRunningCaution(tvOtaCaution, firmwareType)

fun ActivityBatchOtaUpgradeBinding.hideOtaCaution() =
    applyHideCaution(tvOtaCaution)

fun ActivityBatchOtaUpgradeBinding.showUpdateListCard() {
    // Clips the card's children to its outline, for example a rounded background.
    layoutUpdateList.clipToOutline = true
    layoutUpdateList.visibility = View.VISIBLE
    // The cast requires the parent to be a LinearLayout; any other parent throws
    // ClassCastException.
    val contentLp = svContent.layoutParams as LinearLayout.LayoutParams
    contentLp.height = LinearLayout.LayoutParams.WRAP_CONTENT
    contentLp.weight = 0f
    svContent.layoutParams = contentLp
    val itemLp = layoutUpdateList.layoutParams as LinearLayout.LayoutParams
    // Height 0 with weight 1 gives the list card all the leftover height, while svContent, now
    // wrap_content with weight 0, keeps only its natural height.
    itemLp.height = 0
    itemLp.weight = 1f
    layoutUpdateList.layoutParams = itemLp
}

fun ActivityBatchOtaUpgradeBinding.hideUpdateListCard() {
    layoutUpdateList.visibility = View.GONE
    val contentLp = svContent.layoutParams as LinearLayout.LayoutParams
    // Reverses the split so svContent fills the leftover height. The card's params are left as
    // they are, since GONE takes it out of layout.
    contentLp.height = 0
    contentLp.weight = 1f
    svContent.layoutParams = contentLp
}

fun ActivityBatchOtaUpgradeBinding.bindUpdateList(
    inflater: LayoutInflater,
    tasks: List<BatchOtaTask>
) {
    // Clearing first stops repeated calls from stacking rows; an empty task list leaves the
    // container empty.
    llUpdateListItems.removeAllViews()
    tasks.forEach { task ->
        val row = inflater.inflate(R.layout.item_batch_ota_update, llUpdateListItems, false)
        val item = task.item
        row.findViewById<TextView>(R.id.tvItemVersion).text =
            "${item.name}最新版本：${item.upgradeVersion}"
        // Empty or whitespace-only descriptions show the placeholder text instead.
        row.findViewById<TextView>(R.id.tvItemDesc).text =
            item.updateDesc.ifBlank { "暂无更新说明" }
        llUpdateListItems.addView(row)
    }
}
