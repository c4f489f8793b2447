/*
 * Shows the dashboard skins for the current meter feature and lets the user switch skin or open
 * wallpaper editing for a skin. On each resume it refreshes the feature through the view model,
 * then loads the themes for the cached feature id and maps them into adapter items, dropping
 * themes that have no id. Selecting a skin saves it through the view model and then reloads the
 * list. The selecting flag blocks both a second selection and the resume-time reload while a save
 * runs. featureId is shared state: loading sets it and selection reads it.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MeterSkinAdapter
import com.cmcc.iot.lvju.adapter.MeterSkinItem
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterSkinSettingBinding
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeterSkinSettingActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMeterSkinSettingBinding
    private val model: DashboardWallpaperModel by viewModels()
    private val skinAdapter = MeterSkinAdapter()
    private var featureId: String = ""
    /**
     * True while a save is running, and cleared once the save returns, whether it succeeded or
     * failed.
     */
    private var selecting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterSkinSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initList()
    }

    override fun onResume() {
        super.onResume()
        // While a save is running the reload is left to selectTheme, which calls loadSkins after a
        // successful save.
        if (!selecting) {
            loadSkins()
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset goes to the top bar container instead of the root, so the root's own
            // top padding stays zero.
            binding.root.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("仪表皮肤设置")
    }

    private fun initList() {
        binding.rvSkin.layoutManager = LinearLayoutManager(this)
        binding.rvSkin.adapter = skinAdapter
        skinAdapter.onActionClick = { item ->
            selectTheme(item)
        }
        skinAdapter.onChangeWallpaperClick = { item ->
            startActivity(Intent(this, MeterWallpaperSettingActivity::class.java).apply {
                putExtra("theme_id", item.id)
                putExtra("dial_image_url", item.imageUrl)
            })
        }
    }

    private fun loadSkins() {
        lifecycleScope.launch {
            showTipLoading()
            val refreshResult = model.refreshFeature()
            val cache = refreshResult.cache
            // A non-empty message is shown as a tip. If the cache still holds an enabled feature
            // with an id, loading resumes after a one-second pause.
            if (refreshResult.message.isNotEmpty()) {
                hideTipLoading()
                showTips(refreshResult.message, QMUITipDialog.Builder.ICON_TYPE_INFO)
                if (!cache.enabled || cache.featureId.isEmpty()) {
                    featureId = ""
                    skinAdapter.setNewData(emptyList())
                    return@launch
                }
                delay(1000)
                showTipLoading()
            }
            // With no network result and no cached feature id this counts as a fetch failure, and
            // the current list is kept rather than cleared.
            if (!refreshResult.fromNetwork && cache.featureId.isEmpty()) {
                hideTipLoading()
                showTips("皮肤信息获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }
            // An enabled cache with an id is required. Otherwise the list is cleared and featureId
            // is reset, so selectTheme refuses to save.
            if (!cache.enabled || cache.featureId.isEmpty()) {
                hideTipLoading()
                featureId = ""
                skinAdapter.setNewData(emptyList())
                showTips("当前仪表不支持皮肤设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@launch
            }
            featureId = cache.featureId
            val themes = model.loadThemes(cache.featureId)
            hideTipLoading()
            val skinItems = themes.mapNotNull { toSkinItem(it) }
            skinAdapter.setNewData(skinItems)
        }
    }

    private fun selectTheme(item: MeterSkinItem) {
        // Ignores taps while a save is running and taps on the skin already in use.
        if (selecting || item.inUse) return
        if (featureId.isEmpty() || item.id.isEmpty()) {
            showTips("皮肤信息未就绪", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        // Set before launching so that a second tap arriving before the coroutine starts is
        // rejected.
        selecting = true
        lifecycleScope.launch {
            showTipLoading()
            val success = model.saveSelection(featureId, item.id, null)
            hideTipLoading()
            selecting = false
            if (!success) {
                showTips("设置失败，请稍后重试", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }
            // On success the whole list is rebuilt through loadSkins, which is how the inUse flags
            // of every item get updated.
            loadSkins()
        }
    }

    private fun toSkinItem(theme: DashboardTheme): MeterSkinItem? {
        // Themes with a null or empty id return null and are dropped by mapNotNull in loadSkins.
        val id = theme.id?.takeIf { it.isNotEmpty() } ?: return null
        // Only isDefault == 1 gives the subtitle and the wallpaper option. For example, isDefault
        // 0 gives an empty subtitle and canChangeWallpaper false.
        val isDefault = theme.isDefault == 1
        val name = theme.themeName?.takeIf { it.isNotEmpty() } ?: "皮肤"
        val tag = if (isDefault) "可自定义仪表默认主题壁纸" else ""
        return MeterSkinItem(
            id = id,
            name = name,
            subtitle = tag,
            previewRes = R.mipmap.img_meter_skin_preview,
            inUse = theme.isCurrent == 1,
            canChangeWallpaper = isDefault,
            imageUrl = resolveDashboardImageUrl(theme.imageUrl),
            bgImageUrl = resolveDashboardImageUrl(theme.bgImageUrl)
        )
    }
}
