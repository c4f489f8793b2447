/*
 * Bundles a carframeNo and vehicleModel with a list of UpgradeCheckDevice entries.
 */
package com.cmcc.iot.lvju.ota

data class UpgradeCheckRequest(
    val carframeNo: String,
    val vehicleModel: String,
    val devices: List<UpgradeCheckDevice>
)
