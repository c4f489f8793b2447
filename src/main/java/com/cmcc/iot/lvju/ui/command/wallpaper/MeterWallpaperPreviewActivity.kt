/*
 * Shows a local image in a zoomable photoView beneath a dial overlay and saves what the user has
 * framed as a custom meter wallpaper. Glide loads the image. The overlay comes from dialImageUrl,
 * or from buildLocalOverlay when that URL is absent or fails to load. Touches on the overlay are
 * forwarded to photoView so zooming still works through it. Saving runs in one coroutine: refresh
 * the feature cache, crop, scale, write an indexed PNG, pick a user slot from the cloud list,
 * upload, register, then record locally. Each failing step hides the loading tip, shows a message
 * and stops.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterWallpaperPreviewBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * # 功能：表盘壁纸预览页，加载本地图片 + 表盘覆盖层，支持缩放/拖动，保存为 indexed-color PNG
 */
class MeterWallpaperPreviewActivity : AppBaseActivity() {

    /**
     * Intent extra keys that onCreate reads into imagePath, replaceId and dialImageUrl.
     */
    companion object {
        private const val EXTRA_IMAGE_PATH = "image_path"
        private const val EXTRA_REPLACE_ID = "replace_id"
        private const val EXTRA_DIAL_IMAGE_URL = "dial_image_url"
    }

    private lateinit var binding: ActivityMeterWallpaperPreviewBinding

    /** 图片本地路径 */
    private var imagePath: String? = null

    /** 替换目标壁纸 ID（null = 新增） */
    private var replaceId: String? = null

    /** 表盘 PNG 圖片 URL，从 Intent 传入 */
    private var dialImageUrl: String? = null

    /**
     * Supplies the suspend calls that saveToLocal chains (refreshFeature, cloudWallpapers,
     * uploadFile, registerWallpaper) and is scoped to this activity by viewModels().
     */
    private val model: DashboardWallpaperModel by viewModels()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterWallpaperPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras must be read before bindPreview, because it reads imagePath and dialImageUrl.
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        replaceId = intent.getStringExtra(EXTRA_REPLACE_ID)
        dialImageUrl = intent.getStringExtra(EXTRA_DIAL_IMAGE_URL)

        enableEdgeToEdge()
        setupEdgeToEdge()
        bindPreview()

        // 將所有觸摸事件轉發給 photoView，讓縮放/拖動透過覆蓋層也能生效
        binding.ivOverlay.setOnTouchListener { _, event ->
            binding.photoView.dispatchTouchEvent(event)
            // Returning true consumes the event on the overlay; the same event has already been
            // dispatched to photoView, which performs the pinch and drag.
            true
        }

        // Saving reads photoView's current drawable and display rect, so it captures whatever
        // framing is on screen when tapped.
        binding.tvSave.setOnClickListener { saveToLocal() }
    }

    private fun setupEdgeToEdge() {
        // The root keeps side and bottom padding from the system bars but no top padding; the top
        // bar takes the status-bar height itself, so its background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("仪表效果预览")
        // A generated id is used because the button is only reached through the listener set on it
        // here.
        binding.topbar.addRightTextButton("还原", View.generateViewId())
            .apply {
                setTextColor(Color.WHITE)
                setOnClickListener { resetWallpaperTransform() }
            }
    }

    private fun resetWallpaperTransform() {
        val photoView = binding.photoView
        // Before Glide delivers the bitmap there is nothing to reset.
        if (photoView.drawable == null) return
        // Jumps without animation to the minimum of the scale levels set in onResourceReady, which
        // is 1.
        photoView.setScale(photoView.minimumScale, false)
    }

    /**
     * # 功能：把本地图片绑定到 photoView，并加载表盘覆盖层；图片路径为空时直接关闭页面
     */
    private fun bindPreview() {
        val path = imagePath
        // Without a path the page closes before any Glide request, so no overlay is loaded either.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        Glide.with(this)
            .asBitmap()
            .load(File(path))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The scale type is set before the bitmap so the first layout already fills
                    // the view by cropping.
                    binding.photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.photoView.setImageBitmap(resource)
                    binding.photoView.setScaleLevels(1 * 1.0f, 3*1.0f, 8*1.0f)

                }

                // Glide clears the bitmap it delivered here, so the view is switched to the
                // placeholder instead of keeping a reference to it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.photoView.setImageDrawable(placeholder)
                }


            })

        // 不等 photoView 加载完成，直接异步加载表盘覆盖层
        bindDialOverlay()
    }

    /**
     * # 功能：加载最终预览覆盖层；优先使用 dialImageUrl，不存在时使用本地覆盖层。
     */
    private fun bindDialOverlay() {
        // An empty URL is treated the same as a missing one.
        val overlayUrl = dialImageUrl?.takeIf { it.isNotEmpty() }
        if (overlayUrl == null) {
            loadLocalOverlay()
            return
        }

        Glide.with(binding.ivOverlay)
            .load(overlayUrl)
            .fitCenter()
            .addListener(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        Logs.e("表盘 PNG 加载失败，使用本地兜底：" + e?.message)
                        loadLocalOverlay()
                        // Returning true marks the failure as handled, so Glide does not put an
                        // error drawable into ivOverlay; the local overlay takes its place.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        // Overlays with transparency get FIT_CENTER; opaque ones keep the view's
                        // existing scale type.
                        if (resource is BitmapDrawable && resource.getBitmap().hasAlpha()) {
                            binding.ivOverlay.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        return false // 让 Glide 继续设置到 ImageView
                    }
                }
            )
            .into(binding.ivOverlay)
    }

    /**
     * # 功能：加载本地兜底覆盖层（无表盘 URL 或远程加载失败时使用）。
     */
    fun loadLocalOverlay() {
        // The overlay is built off the main thread and set back on it; a null bitmap leaves the
        // overlay empty, and the job is cancelled with the activity's lifecycle.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.Default) {
                buildLocalOverlay(this@MeterWallpaperPreviewActivity)
            } ?: return@launch
            binding.ivOverlay.setImageBitmap(bitmap)
        }
    }

    /**
     * # 功能：保存裁剪结果到本地，上传云端并注册壁纸
     * 流程说明：
     * 1. 刷新特征，下发 message 时提示；特征可用时稍后继续保存，否则结束
     * 2. 裁剪可见区域，缩放后编码为 indexed-color PNG 写入本地
     * 3. 拉取 cloudWallpapers(featureId, themeId)，过滤掉 isDefault=1 的项，统计已占用的用户槽位
     * 4. 找到 replaceId 对应的壁纸（替换）：其槽位为用户槽时继承，否则视为无效；未找到（新增）：取第一个空闲用户槽位
     * 5. uploadFile 上传 → registerWallpaper 注册；url 和 md5 来自同一次上传结果
     * 6. 注册成功后写入本地记录
     */
    private fun saveToLocal() {
        // The loading tip is shown before the coroutine starts, and each exit path inside it hides
        // the tip first.
        showTipLoading()

        lifecycleScope.launch {
            val cacheDecision = model.refreshFeature()
            val cache = cacheDecision.cache
            // A non-empty message is always shown. When the cache is still unusable, saving stops.
            // Otherwise it waits one second so the tip can be read, then shows loading again.
            if (cacheDecision.message.isNotEmpty()) {
                hideTipLoading()
                showTips(cacheDecision.message, QMUITipDialog.Builder.ICON_TYPE_INFO)
                if (!cache.enabled || cache.featureId.isEmpty() || cache.themeId.isEmpty()) {
                    return@launch
                }
                delay(1_000)
                showTipLoading()
            }
            // Cropping stays on the main thread because it reads the view's size and display rect.
            val raw = cropVisibleBitmap()
            if (raw == null) {
                hideTipLoading()
                showTips("裁剪失败，请重试", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            // 缩放（Default 线程）后写入本地文件（IO 线程）
            val scaled = withContext(Dispatchers.Default) {
                // scaleCroppedBitmap receives the feature cache, so the output size depends on the
                // refreshed cache.
                scaleCroppedBitmap(this@MeterWallpaperPreviewActivity, raw, cache)
            }
            val file = withContext(Dispatchers.IO) {
                saveCropped(scaled)
            }
            if (file == null) {
                hideTipLoading()
                showTips("保存失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            // This check also covers a refresh that returned no message, which skipped the check
            // above; by this point the PNG has already been written.
            if (!cache.enabled || cache.featureId.isEmpty() || cache.themeId.isEmpty()) {
                hideTipLoading()
                showTips("当前仪表不支持自定义壁纸", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            // 2. 拉取云端列表，决定 slotNo 分配
            val wallpapers = model.cloudWallpapers(cache.featureId, cache.themeId)
            if (wallpapers == null) {
                hideTipLoading()
                showTips("壁纸列表获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            // 用户槽位按 maxWallpapers 计算
            val userSlots = MeterWallpaperStore.userSlots(cache.maxWallpapers)

            // 据 replaceId 找现有的非默认壁纸（若是替换）
            val existing = wallpapers.firstOrNull { it.isDefault != 1 && it.id == replaceId }
            // Occupied slots are parsed from the non-default entries' slotNo and limited to user
            // slots. For example, with user slots 1, 2, 3 and occupied {1, 3}, a new wallpaper
            // gets slot 2; with all three taken it falls back to 0.
            val occupied = wallpapers.filter { it.isDefault != 1 }
                .map { it.slotNo.parseSlotHex() }
                .filter(MeterWallpaperStore::isUserSlot)
                .toSet()

            // A replacement keeps the slot of the wallpaper it replaces, even though that slot is
            // counted in occupied. Only a new wallpaper searches for a free slot.
            var slot = if (existing == null) {
                // 未找到替换目标：分配第一个未占用的用户槽位
                userSlots.firstOrNull { it !in occupied } ?: 0
            } else {
                val parsed = existing.slotNo.parseSlotHex()
                if (MeterWallpaperStore.isUserSlot(parsed)) parsed else 0
            }

            // Both the fallback 0 and an existing non-user slot end here; the tip's callback
            // closes the page.
            if (!MeterWallpaperStore.isUserSlot(slot)) {
                hideTipLoading()
                Logs.d("没有空闲壁纸槽位 slots=$userSlots used=$occupied replace=$replaceId targetSlot=${existing?.slotNo}")
                showTips(
                    if (existing != null) "壁纸槽位无效" else "没有空闲壁纸槽位",
                    QMUITipDialog.Builder.ICON_TYPE_FAIL
                ) { finish() }
                return@launch
            }

            // 3. 上传到云端
            val upload = model.uploadFile(file)
            // A missing upload result and an empty URL are both treated as upload failure. The md5
            // comes from the same result and defaults to an empty string.
            val finalUrl = upload?.url ?: ""
            if (finalUrl.isEmpty()) {
                hideTipLoading()
                showTips(
                    "云端上传失败",
                    QMUITipDialog.Builder.ICON_TYPE_FAIL
                ) { finish() }
                return@launch
            }
            val finalMd5 = upload?.md5 ?: ""

            // 4. 注册壁纸（包含 slotNo）
            val result = model.registerWallpaper(
                cache.featureId,
                cache.themeId,
                slot,
                finalUrl,
                finalMd5,
                existing?.id
            )
            // An empty registered id means failure, and the server-side message is shown as is.
            if (result.id.isNullOrEmpty()) {
                hideTipLoading()
                showTips(
                    result.message,
                    QMUITipDialog.Builder.ICON_TYPE_FAIL
                ) { finish() }
                return@launch
            }

            // The record carries both the replaced id and the newly registered id, along with the
            // local file path and the slot chosen above.
            MeterWallpaperStore.upsertLocal(
                file.absolutePath,
                existing?.id,
                result.id!!,
                finalUrl,
                finalMd5,
                false,
                slot,
                cache.themeId,
                cache.featureId
            )
            hideTipLoading()
            showTips("保存成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) { finish() }
        }
    }

    /**
     * # 功能：把 src 缩放到 width×height 像素；尺寸无效或一致时返回原位图。
     */
    fun scaleTo(src: Bitmap, width: Int, height: Int): Bitmap {
        // Returns the same instance when the size already matches or either dimension is not
        // positive. For example, a 1080x1920 source with target 540x960 yields a new filtered
        // bitmap, while a target width of 0 returns the source.
        if (width > 0 && height > 0 && (src.width != width || src.height != height)) {
            return Bitmap.createScaledBitmap(src, width, height, true)
        }
        return src
    }

    /**
     * # 功能：只取 PhotoView 当前显示区域内的位图内容（屏幕上看到什么就裁什么），无任何比例约束。
     * 策略：在视图坐标系里取 0..w / 0..h 与 displayRect 的交集 visible_* ，
     * 把它映到原位图像素系后裁剪。放大超出边界时只保留可见内容，不留额外空白。
     */
    private fun cropVisibleBitmap(): Bitmap? {
        // Only BitmapDrawable content can be cropped; any other drawable yields null.
        val drawable = binding.photoView.drawable as? BitmapDrawable ?: return null
        val bitmap = drawable.bitmap ?: return null
        val displayRect = binding.photoView.getDisplayRect() ?: return null
        val viewWidth = binding.photoView.width.toFloat()
        val viewHeight = binding.photoView.height.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || displayRect.width() <= 0f || displayRect.height() <= 0f) return null

        // 视图坐标系里的可见矩形（即 photoView 区域与 displayRect 的交集）
        val visLeft = maxOf(0f, displayRect.left)
        val visTop = maxOf(0f, displayRect.top)
        val visRight = minOf(viewWidth, displayRect.right)
        val visBottom = minOf(viewHeight, displayRect.bottom)
        // The intersection is empty when the image has been dragged entirely out of the view.
        if (visRight <= visLeft || visBottom <= visTop) return null

        // 反向空间映射：visible 矩形（view 坐标）→ 原位图像素
        val scaleX = bitmap.width.toFloat() / displayRect.width()
        val scaleY = bitmap.height.toFloat() / displayRect.height()
        // Clamping keeps the origin inside the bitmap despite float rounding.
        val srcLeft = ((visLeft - displayRect.left) * scaleX).toInt().coerceIn(0, bitmap.width - 1)
        val srcTop = ((visTop - displayRect.top) * scaleY).toInt().coerceIn(0, bitmap.height - 1)
        // Width and height are at least one pixel and never run past the bitmap's right or bottom
        // edge, which createBitmap requires.
        val srcW = ((visRight - visLeft) * scaleX).toInt().coerceAtLeast(1).coerceAtMost(bitmap.width - srcLeft)
        val srcH = ((visBottom - visTop) * scaleY).toInt().coerceAtLeast(1).coerceAtMost(bitmap.height - srcTop)
        return Bitmap.createBitmap(bitmap, srcLeft, srcTop, srcW, srcH)
    }

    /**
     * # 功能：把裁剪后的位图写入到应用专属图片目录，返回本地文件。
     */
    fun saveCropped(bitmap: Bitmap): File? {
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // A millisecond timestamp in the name keeps each save a separate file.
        val file = File(dir, "meter_wallpaper_${System.currentTimeMillis()}.png")
        return try {
            // The stream is closed by use even when IndexedPng8.write throws.
            file.outputStream().use { IndexedPng8.write(bitmap, it) }
            // A missing or zero-length file counts as failure, like any exception, which is
            // logged.
            if (file.exists() && file.length() > 0) file else null
        } catch (e: Exception) {
            Logs.e("保存裁剪壁纸失败: ${e.message}")
            null
        }
    }

}
