package com.cmcc.iot.lvju.ui.command.wallpaper

import android.content.Context
import android.graphics.Bitmap
import com.cmcc.iot.lvju.util.MeterDashboardOverlay

/** The dial drawn over the preview when the skin has no dial image: the built-in skin preview with its dark pixels cleared. */
fun buildLocalOverlay(context: Context): Bitmap? = MeterDashboardOverlay.fromPreviewRes(context.resources)

/** The crop scaled to the meter's wallpaper size from the feature (unchanged when the size is unknown). */
fun scaleCroppedBitmap(activity: MeterWallpaperPreviewActivity, raw: Bitmap, cache: MeterFeatureCache): Bitmap =
    activity.scaleTo(raw, cache.width, cache.height)
