/*
 * Prints a view hierarchy as an indented outline and, once the root has a size, saves a PNG of it.
 * show prints the outline first, so a screen that was never laid out still prints before the PNG
 * step returns early.
 */
package com.cmcc.iot.lvju

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** The start command's view of a screen: its view tree as text, and a PNG of it. */
object ScreenDump {
    /**
     * Recurses with one shared StringBuilder and indents two spaces per level. Views that are not
     * VISIBLE are skipped along with all their children, and so are ids that do not resolve to a
     * name. A visible LinearLayout holding a TextView "OK" gives "LinearLayout" followed by an
     * indented line TextView "OK".
     */
    fun tree(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (view.visibility != View.VISIBLE) return out.toString()
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), depth + 1, out)
        return out.toString()
    }

    /** Prints the tree and writes target/start/NAME.png (where the native graphics draw). */
    fun show(name: String, root: View) {
        println("== $name\n" + tree(root))
        // A zero height is raised to 1, because createBitmap rejects a zero dimension.
        val width = root.width.takeIf { it > 0 } ?: return
        val bitmap = Bitmap.createBitmap(width, root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
