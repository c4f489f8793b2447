/*
 * Decodes a preview image resource, makes its near-black pixels transparent and caches the result,
 * so later calls with the same resource id return the same bitmap. A read of cachedEntry without
 * the lock serves cache hits; a miss rechecks under the lock, then decodes, processes and
 * publishes the new bitmap.
 */
package com.cmcc.iot.lvju.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.cmcc.iot.lvju.R

/** 仪表叠加底图：去掉近黑背景使叠加透明，结果按资源 id 缓存 */
object MeterDashboardOverlay {

    @Volatile
    private var cachedBitmap: Bitmap? = null
    @Volatile
    private var cachedRes: Int = 0
    @Volatile
    private var cachedEntry: Pair<Int, Bitmap>? = null

    fun fromPreviewRes(resources: Resources, previewRes: Int = R.mipmap.img_meter_skin_preview): Bitmap? {
        cachedEntry?.let { (res, cached) ->
            if (!cached.isRecycled && res == previewRes) return cached
        }
        synchronized(this) {
            cachedBitmap?.let { cached ->
                if (!cached.isRecycled && cachedRes == previewRes) return cached
            }
            // A failed decode returns null and leaves the cache unchanged.
            val src = BitmapFactory.decodeResource(resources, previewRes) ?: return null
            val out = knockoutDarkPixels(src)
            cachedRes = previewRes
            cachedBitmap = out
            cachedEntry = previewRes to out
            return out
        }
    }

    /** 近黑像素 → 透明（返回可变的 ARGB_8888 副本） */
    private fun knockoutDarkPixels(src: Bitmap): Bitmap {
        val bmp = src.copy(Bitmap.Config.ARGB_8888, true)
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        // A pixel is cleared only when red, green and blue are all below 28. For example,
        // (20,20,20) becomes transparent but (20,40,20) stays.
        val threshold = 28
        for (i in pixels.indices) {
            val p = pixels[i]
            val r = Color.red(p)
            val g = Color.green(p)
            val b = Color.blue(p)
            if (r < threshold && g < threshold && b < threshold) {
                pixels[i] = Color.TRANSPARENT
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)
        return bmp
    }
}
