/*
 * Holds an upgrade report; idOf maps a missing or -1 firmware id to null.
 */
package com.cmcc.iot.lvju.bean

data class UpgradeReport(
    val model: String? = null,
    val id: Long? = null,
    val carframeNo: String? = null,
    val text: String? = null,
    val start: Boolean? = null
) {
    companion object {
        /**
         * Example: idOf(-1) and idOf(null) give null, idOf(7) gives 7.
         */
        fun idOf(firmwareId: Long?): Long? = if (firmwareId == null || firmwareId == -1L) null else firmwareId
    }
}
