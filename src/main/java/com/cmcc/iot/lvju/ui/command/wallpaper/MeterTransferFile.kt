/*
 * Pairs a file with an id and a slot number for a meter transfer.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import java.io.File

data class MeterTransferFile(
    val id: String,
    val slot: Int,
    val file: File
)
