/*
 * Lets the user choose a meter wallpaper, either from a fixed two-column grid of six bundled
 * images or from the device gallery. Either choice is written out as a new JPEG file under the
 * app's external Pictures directory. That file's path is then passed to
 * MeterWallpaperPreviewActivity, together with the replace_id and dial_image_url extras this
 * screen was started with, and this screen closes. The gallery path runs openAlbum, then an
 * optional permission request, then the GetContent picker, then copyUriToFile. Both result
 * launchers are registered as fields so they exist before the activity starts, as the Activity
 * Result API requires.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MeterRecommendWallpaper
import com.cmcc.iot.lvju.adapter.MeterWallpaperRecommendAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterWallpaperAddBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.widgets.PermissionDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.util.UUID

class MeterWallpaperAddActivity : AppBaseActivity() {

    companion object

    private lateinit var binding: ActivityMeterWallpaperAddBinding
    private val recommendAdapter = MeterWallpaperRecommendAdapter()
    /**
     * Read once in onCreate and forwarded unchanged to the preview screen. It stays null when the
     * launch intent lacks the extra.
     */
    private var replaceId: String? = null
    private var dialImageUrl: String? = null
    /**
     * Shown only while the system permission request is pending. It is dismissed in the
     * albumPermission callback, or before a new one replaces it.
     */
    private var mPermissionDialog: PermissionDialog? = null

    /**
     * If the picker is cancelled, the uri is null and nothing happens. If the copy fails, the
     * failure is only logged. In both cases the user stays on this screen.
     */
    private val pickImage = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri ?: return@registerForActivityResult
        val saved = copyUriToFile(uri) ?: return@registerForActivityResult
        openPreview(saved)
    }

    private val albumPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        mPermissionDialog?.dismiss()
        // Every requested permission must be granted. A single denial shows the failure tip and
        // does not open the picker.
        val granted = permissions.values.all { it }
        if (granted) {
            pickImage.launch("image/*")
        } else {
            showTips("权限未授予", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterWallpaperAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        replaceId = intent.getStringExtra("replace_id")
        dialImageUrl = intent.getStringExtra("dial_image_url")

        enableEdgeToEdge()
        setupEdgeToEdge()
        initRecommend()

        binding.llAlbum.setOnClickListener { openAlbum() }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root gets no top padding. The status-bar inset goes to the top bar instead, so
            // its background can extend under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        binding.topbar.setTitle("添加壁纸")
    }

    private fun initRecommend() {
        // Converts 10dp to pixels, falling back to density 1. For example, density 3.0 gives 30
        // px.
        val spacingPx = (10 * (resources?.displayMetrics?.density ?: 1f)).toInt()
        // Vertical scrolling is turned off, so the grid scrolls with its parent instead of on its
        // own.
        binding.rvRecommend.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.rvRecommend.addItemDecoration(
            GridSpacingDecoration(2, spacingPx)
        )
        binding.rvRecommend.adapter = recommendAdapter

        // Rebuilds the list so that only the clicked id is marked selected. On success,
        // openPreview finishes this screen, so the new selection stays visible only when the copy
        // fails.
        recommendAdapter.onItemClick = { item ->
            val updated = recommendAdapter.getData().map {
                it.copy(selected = it.id == item.id)
            }
            recommendAdapter.setNewData(updated)
            val file = copyDrawableToFile(item.imageRes)
            if (file == null) {
                showTips("读取推荐壁纸失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            } else {
                openPreview(file)
            }
        }
        recommendAdapter.setNewData(recommendWallpapers())
    }

    private fun recommendWallpapers(): List<MeterRecommendWallpaper> {
        return listOf(
            MeterRecommendWallpaper("recommend_1", R.drawable.img_meter_wallpaper_recommend_1),
            MeterRecommendWallpaper("recommend_2", R.drawable.img_meter_wallpaper_recommend_2),
            MeterRecommendWallpaper("recommend_3", R.drawable.img_meter_wallpaper_recommend_3),
            MeterRecommendWallpaper("recommend_4", R.drawable.img_meter_wallpaper_recommend_4),
            MeterRecommendWallpaper("recommend_5", R.drawable.img_meter_wallpaper_recommend_5),
            MeterRecommendWallpaper("recommend_6", R.drawable.img_meter_wallpaper_recommend_6)
        )
    }

    /**
     * API 33 and above asks for READ_MEDIA_IMAGES. API 29 to 32 asks for nothing. Anything older
     * asks for READ_EXTERNAL_STORAGE.
     */
    private fun albumPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // The content picker needs no storage permission here
                arrayOf()
            }
            else -> {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    private fun openAlbum() {
        val permissions = albumPermissions()
        // An empty permission list or permissions already held skip the request and open the
        // picker directly.
        if (permissions.isEmpty() || hasAlbumPermission(permissions)) {
            pickImage.launch("image/*")
            return
        }
        // Dismisses any earlier dialog so that repeated taps do not stack dialogs.
        mPermissionDialog?.dismiss()
        mPermissionDialog = PermissionDialog(this, "请求获取相册权限，用于选择仪表壁纸").apply {
            show()
        }
        albumPermission.launch(permissions)
    }

    private fun hasAlbumPermission(permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun openPreview(file: File) {
        startActivity(
            Intent(this, MeterWallpaperPreviewActivity::class.java).apply {
                putExtra("image_path", file.absolutePath)
                putExtra("replace_id", replaceId)
                putExtra("dial_image_url", dialImageUrl)
            }
        )
        // Finishing here means pressing back on the preview screen does not return to this picker.
        finish()
    }

    private fun copyUriToFile(uri: Uri): File? {
        val ext = ".jpg"
        // A random UUID in the name makes every pick a new file. The source bytes are copied
        // as-is, whatever the source format.
        val dest = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "meter_pick_${UUID.randomUUID()}$ext")
        return try {
            // When openInputStream returns null, nothing is written, dest never exists, and the
            // check below returns null.
            contentResolver.openInputStream(uri)?.use { input ->
                dest.outputStream().use { output -> input.copyTo(output) }
            }
            // A missing or zero-length file counts as a failed copy.
            if (dest.exists() && dest.length() > 0L) dest else null
        } catch (e: Exception) {
            Logs.e("复制相册图片失败: ${e.message}")
            null
        }
    }

    private fun copyDrawableToFile(resId: Int): File? {
        val res = resources ?: return null
        val dest = File(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "meter_recommend_${UUID.randomUUID()}.jpg"
        )
        return try {
            // An undecodable resource returns before the output stream is opened, so no file is
            // created.
            val bitmap = BitmapFactory.decodeResource(res, resId) ?: return null
            dest.outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            if (dest.exists() && dest.length() > 0L) dest else null
        } catch (e: Exception) {
            Logs.e("复制推荐壁纸失败: ${e.message}")
            null
        }
    }

    /**
     * Spreads a fixed horizontal gap evenly between columns, leaving no gap at the outer edges,
     * and adds a top gap to every row after the first.
     */
    class GridSpacingDecoration(
        @JvmField val spanCount: Int,
        @JvmField val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // A view with no adapter position, such as one being removed, gets no offsets.
            if (position == RecyclerView.NO_POSITION) return
            val column = position % spanCount
            // With spanCount 2 and spacing 30: column 0 gets left 0 and right 30 − 15 = 15, and
            // column 1 gets left 15 and right 30 − 30 = 0. Adjacent items are therefore 30 apart
            // and flush with the edges.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Positions 0 and 1 form the first row with spanCount 2. Only rows after it get a top
            // gap.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
