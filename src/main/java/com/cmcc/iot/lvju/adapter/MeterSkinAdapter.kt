/*
 * Binds meter skin rows. Each row shows a preview image and, when a background URL exists, a
 * wallpaper image loaded at exactly the preview's measured size. convert sets the texts and the
 * action button, then calls bindPreview. bindPreview loads the preview from its URL through Glide
 * or from a local resource, and only after that calls loadWallpaperWhenReady. Two view tags carry
 * state across recycled rows: the wallpaper view's tag holds the URL it should show, and the
 * preview view's tag holds any pending layout listener.
 */
package com.cmcc.iot.lvju.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.util.MeterDashboardOverlay

class MeterSkinAdapter : BaseQuickAdapter<MeterSkinItem, BaseViewHolder>(R.layout.item_meter_skin) {

    /**
     * Called with the row's item when its action button is tapped, but only while that item is not
     * in use.
     */
    var onActionClick: ((MeterSkinItem) -> Unit)? = null
    var onChangeWallpaperClick: ((MeterSkinItem) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MeterSkinItem) {
        bindPreview(holder, item)
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvSubtitle, item.subtitle)
        holder.setGone(R.id.tvChangeWallpaper, item.canChangeWallpaper)

        val actionView = holder.getView<TextView>(R.id.tvAction)
        // An in-use item gets outline styling and a click that does nothing. Any other item gets
        // filled styling and a click that reaches onActionClick.
        if (item.inUse) {
            actionView.text = "使用中"
            actionView.setTextColor(ContextCompat.getColor(mContext, R.color.color_356cf6))
            actionView.setBackgroundResource(R.drawable.shape_3792ff_stroke_r100)
        } else {
            actionView.text = "选择"
            actionView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            actionView.setBackgroundResource(R.drawable.shape_3792ff_r100)
        }
        actionView.setOnClickListener {
            if (!item.inUse) {
                onActionClick?.invoke(item)
            }
        }
        holder.getView<android.view.View>(R.id.tvChangeWallpaper).setOnClickListener {
            onChangeWallpaperClick?.invoke(item)
        }
    }

    fun bindPreview(holder: BaseViewHolder, item: MeterSkinItem) {
        val ivWallpaper = holder.getView<ImageView>(R.id.ivWallpaper)
        val ivPreview = holder.getView<ImageView>(R.id.ivPreview)
        // Null and empty URLs both become null, so the rest of the method only tests for null.
        val bgUrl = item.bgImageUrl?.takeIf { it.isNotEmpty() }

        // A recycled row may still hold a layout listener from its previous item, and removing it
        // first stops that listener from loading an older wallpaper.
        clearWallpaperWait(ivPreview)
        // The tag records which URL this row now wants. applyWallpaper checks it before loading,
        // so a late callback for an earlier item is ignored.
        ivWallpaper.setTag(R.id.ivWallpaper, bgUrl)
        if (bgUrl == null) {
            ivWallpaper.visibility = android.view.View.GONE
            // Clearing cancels any wallpaper request still running for the previous item, so it
            // cannot fill the hidden view.
            Glide.with(ivWallpaper).clear(ivWallpaper)
            ivWallpaper.setImageDrawable(null)
        } else {
            ivWallpaper.visibility = android.view.View.VISIBLE
        }

        val imageUrl = item.imageUrl?.takeIf { it.isNotEmpty() }
        if (imageUrl != null) {
            // The wallpaper is sized to the preview, so it loads once the preview is done either way.
            Glide.with(ivPreview)
                .load(imageUrl)
                .fitCenter()
                .listener(object : RequestListener<android.graphics.drawable.Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<android.graphics.drawable.Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivPreview.post { loadWallpaperWhenReady(ivWallpaper, ivPreview, bgUrl) }
                        // Returning false leaves Glide's own target handling in place. The
                        // wallpaper step is posted, so it runs after this callback rather than
                        // inside it.
                        return false
                    }

                    override fun onResourceReady(
                        resource: android.graphics.drawable.Drawable,
                        model: Any,
                        target: Target<android.graphics.drawable.Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivPreview.post { loadWallpaperWhenReady(ivWallpaper, ivPreview, bgUrl) }
                        return false
                    }
                })
                .into(ivPreview)
        } else {
            // Clearing stops an earlier URL load on this recycled view from replacing the local
            // image set below.
            Glide.with(ivPreview).clear(ivPreview)
            // The generated overlay bitmap is preferred, and the plain resource is used when
            // fromPreviewRes returns null.
            val overlayPreview = MeterDashboardOverlay.fromPreviewRes(mContext.resources, item.previewRes)
            if (overlayPreview != null) {
                ivPreview.setImageBitmap(overlayPreview)
            } else {
                ivPreview.setImageResource(item.previewRes)
            }
            // Local images are set at once, so the wallpaper step can run now, or wait for layout
            // if the preview has no size yet.
            loadWallpaperWhenReady(ivWallpaper, ivPreview, bgUrl)
        }
    }

    /**
     * Loads the wallpaper at the preview's current pixel size. This happens immediately if the
     * preview is laid out with a nonzero size, otherwise on the first layout change that gives it
     * one.
     */
    fun loadWallpaperWhenReady(ivWallpaper: ImageView, ivPreview: ImageView, bgUrl: String?) {
        if (bgUrl.isNullOrEmpty()) return

        fun applyWallpaper() {
            // Skips the load if the row was rebound to a different URL after this was scheduled.
            if (ivWallpaper.getTag(R.id.ivWallpaper) != bgUrl) return
            val w = ivPreview.width
            val h = ivPreview.height
            // A 300 by 200 preview makes Glide decode the wallpaper at 300 by 200 and center-crop
            // it into the preview's box.
            if (w <= 0 || h <= 0) return
            ivWallpaper.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(ivWallpaper)
                .load(bgUrl)
                .override(w, h)
                .centerCrop()
                .into(ivWallpaper)
        }

        // A pending layout request means the size may still change, so the method waits instead of
        // loading now.
        if (ivPreview.isLaidOut && !ivPreview.isLayoutRequested && ivPreview.width > 0 && ivPreview.height > 0) {
            applyWallpaper()
            return
        }

        val listener = object : android.view.View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: android.view.View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (ivPreview.width > 0 && ivPreview.height > 0) {
                    // The listener removes itself and its tag at the first usable size, so
                    // applyWallpaper runs once per wait.
                    ivPreview.removeOnLayoutChangeListener(this)
                    ivPreview.setTag(R.id.ivPreview, null)
                    applyWallpaper()
                }
            }
        }
        // Each preview keeps at most one pending listener, so an earlier one is removed before
        // this one is stored in the tag.
        clearWallpaperWait(ivPreview)
        ivPreview.setTag(R.id.ivPreview, listener)
        ivPreview.addOnLayoutChangeListener(listener)
    }

    /**
     * Removes the layout listener stored in the preview's tag, if there is one. With no stored
     * listener, it only resets the tag to null.
     */
    fun clearWallpaperWait(ivPreview: ImageView) {
        val existing = ivPreview.getTag(R.id.ivPreview) as? android.view.View.OnLayoutChangeListener
        if (existing != null) {
            ivPreview.removeOnLayoutChangeListener(existing)
        }
        ivPreview.setTag(R.id.ivPreview, null)
    }
}
