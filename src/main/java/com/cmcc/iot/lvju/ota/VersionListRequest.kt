/*
 * Carries a carframeNo and vehicleModel, both required non-null strings.
 */
package com.cmcc.iot.lvju.ota

data class VersionListRequest(
    val carframeNo: String,
    val vehicleModel: String
)
