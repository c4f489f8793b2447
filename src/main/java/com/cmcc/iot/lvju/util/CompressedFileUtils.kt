package com.cmcc.iot.lvju.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Makes picked photos and videos small enough to upload. */
object CompressedFileUtils {
    private const val MAX_SIDE = 1280

    /** The image scaled to at most 1280 px a side and saved as JPEG (quality 80) in the cache, or null if it is no image. */
    @JvmStatic
    fun compressImage(context: Context, file: File): File? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
        bitmap?.let {
            val out = File(context.cacheDir, "compress_" + file.nameWithoutExtension + ".jpg")
            out.outputStream().use { os -> it.compress(Bitmap.CompressFormat.JPEG, 80, os) }
            it.recycle()
            out
        }
    } catch (e: Exception) {
        null
    }

    /** Hands the video to [result]; it is not re-encoded. A missing file gives null. */
    @JvmStatic
    fun compressVideo(context: Context, file: File, result: (File?) -> Unit) {
        result(file.takeIf { it.isFile })
    }
}
