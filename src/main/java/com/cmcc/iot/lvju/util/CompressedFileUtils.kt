package com.cmcc.iot.lvju.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Makes the smaller copies the app uploads: photos (fault reports), head images (profile) and
 * videos. Copies go to the cache folder `compressed/`; null when the source cannot be read.
 */
object CompressedFileUtils {
    private const val IMAGE_MAX_SIDE = 1280
    private const val HEAD_MAX_SIDE = 480

    fun compressImage(context: Context, file: File): File? = compress(context, file, IMAGE_MAX_SIDE, 80)

    fun compressHeadImage(context: Context, file: File): File? = compress(context, file, HEAD_MAX_SIDE, 85)

    /** No video encoder is used: the video goes as it is, when it can be read. */
    fun compressVideo(context: Context, file: File, callback: (File?) -> Unit) {
        callback(if (file.isFile && file.canRead()) file else null)
    }

    private fun compress(context: Context, file: File, maxSide: Int, quality: Int): File? {
        if (!file.isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val dir = File(context.cacheDir, "compressed").apply { mkdirs() }
        val out = File(dir, file.nameWithoutExtension + "_" + System.currentTimeMillis() + ".jpg")
        return try {
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            out
        } catch (e: Exception) {
            null
        } finally {
            bitmap.recycle()
        }
    }
}
