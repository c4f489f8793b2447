package net.fennora.custom.home.palace_grid

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

/** Example (named in docs/mirror-example.md): a 9-grid launcher of text cells. */
object PalaceGridExample {
    /** A cell showing its grid's title; made by the holder through reflection. */
    class TextGridItem(context: Context, grid: PalaceGrid) : PalaceGridItem(context, grid) {
        override fun onViewCreate(inflater: LayoutInflater, parent: ViewGroup) =
            TextView(context).apply { text = palaceGrid.title }
    }

    fun build(context: Context, titles: List<String>): PalaceGridHolder {
        val holder = PalaceGridHolder(PalaceGridPager(context))
        holder.addPalaceGridList(titles.map { PalaceGrid(it, it, TextGridItem::class.java) })
        return holder
    }
}
