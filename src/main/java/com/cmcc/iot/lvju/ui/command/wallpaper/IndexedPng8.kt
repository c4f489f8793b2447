/*
 * Converts an Android bitmap into a palette-based, 8-bit PNG byte stream. `write` reads the pixels
 * and strips alpha, `quantize` maps them to at most 256 colors, and `writePng` assembles the
 * chunks. A small image keeps its colors exactly. A larger one is split into `ColorBox` ranges by
 * median cut, and each distinct color is then mapped to the `nearest` box average. The chunk
 * helpers build big-endian buffers that are CRC-checked and written in the order the format
 * requires.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * Writes a PNG with palette ("indexed") color type and bit depth 8.
 * Images with at most 256 distinct colors are written exactly; larger ones are
 * reduced to a 256-entry palette by median cut.
 */
object IndexedPng8 {

    /** Result of [quantize]: palette entries as 0xRRGGBB and one byte per pixel index. */
    class IndexedImage(val palette: IntArray, val indices: ByteArray)

    /** Encodes [bitmap] (any config; transparency is dropped, as the format has none). */
    @Throws(IOException::class)
    fun write(bitmap: Bitmap, out: OutputStream) {
        val width = bitmap.width
        val height = bitmap.height
        /**
         * An empty bitmap writes nothing at all, not even the signature.
         */
        if (width <= 0 || height <= 0) return

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in pixels.indices) pixels[i] = pixels[i] and 0xFFFFFF  // drop alpha

        val indexed = quantize(pixels)
        writePng(width, height, indexed.palette, indexed.indices, out)
    }

    /**
     * Exact with at most 256 distinct colors, MEDIAN-CUT-quantized otherwise. Each palette
     * entry is then the count-weighted average of a box of colors.
     */
    fun quantize(pixels: IntArray): IndexedImage {
        val counts = HashMap<Int, Int>()
        for (p in pixels) counts[p] = (counts[p] ?: 0) + 1
        if (counts.size <= 256) {
            val palette = IntArray(counts.size)
            val index = HashMap<Int, Byte>(counts.size)
            var i = 0
            // Palette order follows the `HashMap` key order. Indices 128 to 255 become negative
            // bytes, but PNG reads them as unsigned.
            for (c in counts.keys) { palette[i] = c; index[c] = i.toByte(); i++ }
            val out = ByteArray(pixels.size) { k -> index.getValue(pixels[k]) }
            return IndexedImage(palette, out)
        }

        val hists = ArrayList<Hist>(counts.size)
        for ((c, n) in counts) hists.add(Hist(c, n))
        val boxes = ArrayList<ColorBox>().apply { add(ColorBox(hists, 0, hists.size)) }
        // Each pass replaces the box to split with its two halves, so the list grows by one until
        // it reaches 256 boxes or nothing can be split.
        while (boxes.size < 256) {
            var bestIdx = 0
            var bestScore = Long.MIN_VALUE
            for (i in boxes.indices) {
                val b = boxes[i]
                // The range sits in the high 32 bits, so a box with range 40 beats any box with
                // range 39 whatever its pixel count. Count only breaks ties between equal ranges.
                val score = (b.channelRange().toLong() shl 32) or b.count  // range first, then mass
                if (score > bestScore) { bestScore = score; bestIdx = i }
            }
            // The chosen box has the widest range, so a null split means every box has range 0 and
            // none can split.
            val parts = boxes[bestIdx].split() ?: break   // box cannot be split
            boxes.removeAt(bestIdx)
            boxes.add(parts.first); boxes.add(parts.second)
        }

        val palette = IntArray(boxes.size) { boxes[it].average() }
        val index = HashMap<Int, Byte>(counts.size)
        // A color is matched to the closest average, which need not be the average of its own box.
        for (c in counts.keys) index[c] = nearest(c, palette)
        val out = ByteArray(pixels.size) { k -> index.getValue(pixels[k]) }
        return IndexedImage(palette, out)
    }

    /** One distinct color with its pixel count. */
    class Hist(val color: Int, val count: Int)

    /** A median-cut box over [items], a subrange of the distinct-color list. */
    class ColorBox(private val items: MutableList<Hist>, private val start: Int, private val end: Int) {
        private val rMin: Int
        private val rMax: Int
        private val gMin: Int
        private val gMax: Int
        private val bMin: Int
        private val bMax: Int
        val count: Long

        init {
            var rLo = 255; var rHi = 0; var gLo = 255; var gHi = 0; var bLo = 255; var bHi = 0
            var total = 0L
            for (i in start until end) {
                val c = items[i].color
                val r = (c shr 16) and 0xFF; val g = (c shr 8) and 0xFF; val b = c and 0xFF
                if (r < rLo) rLo = r; if (r > rHi) rHi = r
                if (g < gLo) gLo = g; if (g > gHi) gHi = g
                if (b < bLo) bLo = b; if (b > bHi) bHi = b
                total += items[i].count
            }
            rMin = rLo; rMax = rHi
            gMin = gLo; gMax = gHi
            bMin = bLo; bMax = bHi
            count = total
        }

        fun channelRange(): Int =
            maxOf(rMax - rMin, maxOf(gMax - gMin, bMax - bMin))

        /** Splits at the weighted median of the widest channel, or null if it cannot. */
        fun split(): Pair<ColorBox, ColorBox>? {
            if (end - start < 2 || channelRange() == 0) return null
            val rRange = rMax - rMin
            val gRange = gMax - gMin
            val bRange = bMax - bMin
            // Ties prefer red, then green.
            val shift = when {
                rRange >= gRange && rRange >= bRange -> 16
                gRange >= bRange -> 8
                else -> 0
            }
            items.subList(start, end)
                .sortWith { a, b -> ((a.color shr shift) and 0xFF) - ((b.color shr shift) and 0xFF) }
            val half = count / 2
            var acc = 0L
            var mid = start + 1
            // Example: counts 5,1,1,1 give total 8 and half 4. The first item alone reaches 5, so
            // the halves are [5] and [1,1,1]. The loop stops before the last item, which keeps
            // both halves non-empty.
            for (i in start until end - 1) {
                acc += items[i].count
                mid = i + 1
                if (acc >= half) break
            }
            if (mid <= start || mid >= end) return null
            return ColorBox(items, start, mid) to ColorBox(items, mid, end)
        }

        /** Count-weighted average color, packed 0xRRGGBB. */
        fun average(): Int {
            if (count <= 0) return 0
            var rs = 0L; var gs = 0L; var bs = 0L
            for (i in start until end) {
                val n = items[i].count.toLong()
                val c = items[i].color
                rs += ((c shr 16) and 0xFF) * n
                gs += ((c shr 8) and 0xFF) * n
                bs += (c and 0xFF) * n
            }
            // Integer division truncates each channel's average.
            return (((rs / count).toInt() shl 16) or ((gs / count).toInt() shl 8) or (bs / count).toInt())
        }
    }

    /**
     * Uses squared RGB distance, at most 3·255² = 195075, so it fits in an `Int`. Stops early on
     * an exact match.
     */
    fun nearest(color: Int, palette: IntArray): Byte {
        val cr = (color shr 16) and 0xFF; val cg = (color shr 8) and 0xFF; val cb = color and 0xFF
        var best = 0; var bestDist = Int.MAX_VALUE
        for (i in palette.indices) {
            val p = palette[i]
            val dr = cr - ((p shr 16) and 0xFF); val dg = cg - ((p shr 8) and 0xFF); val db = cb - (p and 0xFF)
            val d = dr * dr + dg * dg + db * db
            if (d < bestDist) { bestDist = d; best = i; if (d == 0) break }
        }
        return best.toByte()
    }

    /**
     * The fixed eight-byte PNG signature that opens every file.
     */
    @JvmField
    val SIGNATURE = byteArrayOf(
        0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    )

    @Throws(IOException::class)
    fun writePng(width: Int, height: Int, palette: IntArray, indices: ByteArray, out: OutputStream) {
        out.write(SIGNATURE)
        out.write(chunk("IHDR", ihdr(width, height)))
        out.write(chunk("PLTE", plte(palette)))
        // The whole image goes into one IDAT chunk. Chunks are written in the order IHDR, PLTE,
        // IDAT, IEND.
        out.write(chunk("IDAT", deflate(scanlines(width, height, indices))))
        out.write(chunk("IEND", ByteArray(0)))
    }

    fun ihdr(width: Int, height: Int): ByteArray {
        // `ByteBuffer` is big-endian by default, which the PNG header layout needs. It holds 13
        // bytes.
        val buf = ByteBuffer.allocate(13)
        buf.putInt(width)
        buf.putInt(height)
        buf.put(8)   // bit depth
        buf.put(3)   // color type: palette
        buf.put(0)   // compression: deflate
        buf.put(0)   // filter: adaptive
        buf.put(0)   // interlace: none
        return buf.array()
    }

    fun plte(palette: IntArray): ByteArray {
        // Three bytes per entry in RGB order, matching the 0xRRGGBB packing.
        val out = ByteArray(palette.size * 3)
        for (i in palette.indices) {
            val c = palette[i]
            out[i * 3] = ((c shr 16) and 0xFF).toByte()
            out[i * 3 + 1] = ((c shr 8) and 0xFF).toByte()
            out[i * 3 + 2] = (c and 0xFF).toByte()
        }
        return out
    }

    /** One filter-0 byte per row followed by that row's palette indices. */
    fun scanlines(width: Int, height: Int, indices: ByteArray): ByteArray {
        // Each row costs width+1 bytes because of its leading filter byte. For example, a 3×2
        // image gives 8 bytes.
        val raw = ByteArray((width + 1) * height)
        var src = 0
        var dst = 0
        for (y in 0 until height) {
            raw[dst++] = 0
            for (x in 0 until width) raw[dst++] = indices[src++]
        }
        return raw
    }

    fun deflate(raw: ByteArray): ByteArray {
        // A default `Deflater` emits the zlib-wrapped stream that IDAT expects. `end()` in
        // `finally` frees its native memory even when compression fails.
        val deflater = Deflater()
        try {
            deflater.setInput(raw)
            deflater.finish()
            val buffer = ByteArray(8192)
            val out = ByteArrayOutputStream(raw.size / 2 + 64)
            // `finish()` was called first, so the loop drains the output until the stream ends.
            while (!deflater.finished()) {
                val n = deflater.deflate(buffer)
                out.write(buffer, 0, n)
            }
            return out.toByteArray()
        } finally {
            deflater.end()
        }
    }

    fun chunk(type: String, data: ByteArray): ByteArray {
        val name = type.toByteArray(Charsets.US_ASCII)
        // The CRC covers the type name and the data but not the length field.
        val crc = CRC32().apply { update(name); update(data) }
        val buf = ByteBuffer.allocate(8 + data.size + 4)
        buf.putInt(data.size)
        buf.put(name)
        buf.put(data)
        // The `Long` CRC value is cut to its low 32 bits and written big-endian.
        buf.putInt(crc.value.toInt())
        return buf.array()
    }
}
