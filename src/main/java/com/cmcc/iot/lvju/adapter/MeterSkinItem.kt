/*
 * Holds one skin row's texts, in-use state, local preview resource and optional image URLs.
 */
package com.cmcc.iot.lvju.adapter

data class MeterSkinItem(
    val id: String,
    val name: String,
    val subtitle: String,
    val previewRes: Int,
    val inUse: Boolean,
    val canChangeWallpaper: Boolean,
    val imageUrl: String?,
    val bgImageUrl: String?
)
