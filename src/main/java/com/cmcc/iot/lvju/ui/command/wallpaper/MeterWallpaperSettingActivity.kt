/*
 * Shows the meter wallpapers for one theme, lets the user pick, add, replace, delete or clear
 * custom wallpapers, and applies the pick to the connected meter over Bluetooth. Each resume shows
 * the stored list at once, then loads the server list through the view model, and both pass
 * through publishWallpapers. That method settles which id is applied (a local override wins over
 * the server's isCurrent) and which is picked, then refreshes the adapter fully or only for
 * changed rows. Applying runs several checks in order, may wait on a Bluetooth feature query that
 * featureListener completes, and then either opens the upload screen or sets the wallpaper on the
 * meter and saves the choice to the cloud.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.adapter.MeterWallpaperAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterWallpaperSettingBinding
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.cmcc.model.ble.model.BleFeatureConfig
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 仪表壁纸列表（选择、上传、清空）。
 */
class MeterWallpaperSettingActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMeterWallpaperSettingBinding
    private val wallpaperAdapter = MeterWallpaperAdapter()
    private val model by viewModels<DashboardWallpaperModel>()

    /**
     * Comes from the intent, or else the stored feature. When empty, cached items are not filtered
     * by theme, and apply and clear are refused.
     */
    private var themeId = ""
    /**
     * Id last resolved as in use on the meter; the adapter uses it for the in-use badge.
     */
    private var appliedId = ""
    /**
     * Last published list, with selected set on the picked item; publishWallpapers compares
     * against it before replacing it.
     */
    private var wallpapers = listOf<MeterWallpaperItem>()
    private var dialImageUrl: String? = null
    /**
     * Cancelled on each new load so only the latest load binds its result.
     */
    private var loadJob: Job? = null
    /**
     * Pending Bluetooth feature query shared by requestFeatureConfig and awaitFeatureConfig and
     * completed by featureListener; reset to null after a timeout so the next wait sends a fresh
     * query.
     */
    private var featureQuery: CompletableDeferred<BleFeatureConfig?>? = null

    /** 上传页返回后本地记录的已应用壁纸 id，优先于接口返回的 appliedId */
    private var localAppliedId: String? = null
    /**
     * Item the user has highlighted but not yet applied; publishWallpapers resets it to the
     * applied id when it is null or no longer in the list.
     */
    private var pendingPickId: String? = null

    private val featureListener = object : BluetoothMsgListener {
        override fun onUIMsgListener(msg: BleCmdStatus?) = Unit

        override fun downwardResult(result: Boolean, func: Int) {
            // Only responses with func 36 complete the feature query; all other callbacks are
            // ignored.
            if (func != 36) return
            val feature = if (result) {
                BluetoothDeviceManager.getInstance().bleStatus?.featureConfig
            } else null
            // A failed response completes with null so any waiting caller stops waiting; the
            // isCompleted check avoids completing the same deferred twice.
            featureQuery?.takeIf { !it.isCompleted }?.complete(feature)
        }
    }

    private val uploadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The upload screen hands back the picked id, which is treated as applied until the
            // server list agrees.
            val pickId = result.data?.getStringExtra("pick_id").orEmpty()
            if (pickId.isNotEmpty()) {
                markAppliedLocally(pickId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterWallpaperSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        themeId = intent.getStringExtra("theme_id").orEmpty()
        // With no theme in the intent, the stored feature's theme is used; a non-empty result is
        // saved back to the store.
        if (themeId.isEmpty()) {
            themeId = MeterWallpaperStore.loadFeature().themeId
        }
        if (themeId.isNotEmpty()) {
            MeterWallpaperStore.saveFeature(
                MeterWallpaperStore.loadFeature().copy(themeId = themeId)
            )
        }

        dialImageUrl = intent.getStringExtra("dial_image_url")
        wallpaperAdapter.dialImageUrl = dialImageUrl

        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()

        // Stays registered for the activity's lifetime and is removed in onDestroy.
        BluetoothDeviceManager.getInstance().addBluetoothMsgListener(featureListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from the add or upload
        // screens; the feature query is sent early so a later apply can reuse its result.
        loadWallpapers()
        requestFeatureConfig()
    }

    override fun onDestroy() {
        BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(featureListener)
        super.onDestroy()
    }

    private fun requestFeatureConfig() {
        if (!BluetoothDeviceManager.getInstance().isConnected) return
        // A query that has not completed yet is left running instead of sending a second request.
        if (featureQuery?.isCompleted == false) return
        featureQuery = CompletableDeferred()
        BluetoothDeviceManager.getInstance().queryFeatureConfig()
    }

    private suspend fun awaitFeatureConfig(): BleFeatureConfig? {
        // Reuses an existing query. A pending one is awaited for up to 8 seconds; on timeout it is
        // dropped so the next call queries again.
        featureQuery?.let { pending ->
            if (!pending.isCompleted) {
                val pendingResult = withTimeoutOrNull(8_000) { pending.await() }
                if (pendingResult == null && !pending.isCompleted) {
                    featureQuery = null
                }
                return pendingResult
            }
            // A completed non-null result is reused as is; a completed null falls through and
            // triggers a new query.
            pending.getCompleted()?.let { return it }
        }
        if (!BluetoothDeviceManager.getInstance().isConnected) return null
        val deferred = CompletableDeferred<BleFeatureConfig?>()
        featureQuery = deferred
        BluetoothDeviceManager.getInstance().queryFeatureConfig()
        val result = withTimeoutOrNull(8_000) { deferred.await() }
        if (result == null && !deferred.isCompleted) {
            featureQuery = null
        }
        return result
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes the side and bottom insets while the top bar takes the top inset, so
            // the bar sits below the status bar and the content is not padded twice.
            view.updatePadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.updatePadding(bars.left, bars.top, bars.right, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("壁纸设置")
        binding.topbar.addRightTextButton("一键清空", View.generateViewId()).setOnClickListener {
            confirmClear()
        }
    }

    private fun initView() {
        binding.rvWallpaper.layoutManager = LinearLayoutManager(this)
        binding.rvWallpaper.adapter = wallpaperAdapter

        binding.ivAdd.setOnClickListener { openAdd() }
        // Selecting only moves the highlight; nothing is sent to the meter until tvApply is
        // tapped.
        wallpaperAdapter.onSelectClick = { item ->
            pendingPickId = item.id
            bindSelection()
        }
        // Default wallpapers cannot be replaced or deleted.
        wallpaperAdapter.onChangeClick = { item ->
            if (!item.isDefault) openAdd(replaceId = item.id)
        }
        wallpaperAdapter.onDeleteClick = { item ->
            if (!item.isDefault) confirmDelete(item)
        }
        binding.tvApply.setOnClickListener { applyToMeter() }
    }

    private fun loadWallpapers() {
        loadJob?.cancel()
        // The stored list is shown synchronously, and the loading tip is shown only when there is
        // nothing stored to display.
        val hasCache = showCachedWallpapers()
        loadJob = lifecycleScope.launch {
            if (!hasCache) showTipLoading()
            val list = model.loadWallpapers(themeId)
            // Stops here if a newer load cancelled this one while the request was running.
            if (!isActive) return@launch
            hideTipLoading()
            if (list == null) {
                // On failure, a list already on screen is kept; only an empty screen is reset to
                // an empty state.
                if (wallpapers.isEmpty()) {
                    appliedId = ""
                    wallpaperAdapter.setNewData(emptyList())
                    bindWallpaperCount()
                }
                showWallpaperLoadFailed()
                return@launch
            }
            if (model.meterCacheHint.isNotEmpty()) {
                showTips(model.meterCacheHint, QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
            bindWallpapers(list)
        }
    }

    /**
     * Returns true when stored items exist for this theme. Items with an empty theme are kept, and
     * each id is replaced by its cloud id so it matches server ids; for example, an item with id
     * "a" and cloudId "c1" is shown as "c1". The applied id comes from the stored selected flag.
     */
    private fun showCachedWallpapers(): Boolean {
        val cached = MeterWallpaperStore.displayList()
            .filter { themeId.isEmpty() || it.themeId.isEmpty() || it.themeId == themeId }
            .map { item ->
                val imageUrl = resolveDashboardImageUrl(item.imageUrl).orEmpty().ifEmpty { item.imageUrl }
                val cloudId = item.cloudId.ifEmpty { item.id }
                if (cloudId != item.id || imageUrl != item.imageUrl) {
                    item.copy(id = cloudId, imageUrl = imageUrl)
                } else {
                    item
                }
            }
        if (cached.isEmpty()) return false
        val applied = cached.firstOrNull { it.selected }?.id.orEmpty()
        publishWallpapers(cached, applied)
        return true
    }

    private fun bindWallpapers(papers: List<DashboardWallpaper>) {
        val cached = MeterWallpaperStore.load()
        val applied = papers.firstOrNull { it.isCurrent == 1 }?.id.orEmpty()
        // The local override is dropped once the server reports the same wallpaper as current.
        if (!localAppliedId.isNullOrEmpty() && localAppliedId == applied) {
            localAppliedId = null
        }
        // Items are ordered by parsed slot number, highest first.
        val ordered = papers.sortedByDescending { it.slotNo.parseSlotHex() }
        val mapped = ordered.map { dashboard ->
            val cloudId = dashboard.id.orEmpty()
            // The local record is matched by cloud id, then by id, to recover the local file path
            // and a missing md5.
            val local = cached.firstOrNull { it.cloudId == cloudId }
                ?: cached.firstOrNull { it.id == cloudId }
            MeterWallpaperItem(
                id = cloudId,
                path = local?.path.orEmpty(),
                isDefault = dashboard.isDefault == 1,
                cloudId = cloudId,
                slotNo = dashboard.slotNo.parseSlotHex(),
                imageUrl = resolveDashboardImageUrl(dashboard.imageUrl).orEmpty(),
                imageMd5 = dashboard.imageMd5.orEmpty().ifEmpty { local?.imageMd5.orEmpty() },
                synced = dashboard.isSynced == 1,
                themeId = dashboard.themeId.orEmpty().ifEmpty { themeId },
                featureId = dashboard.featureId.orEmpty()
            )
        }
        publishWallpapers(mapped, applied)
    }

    /**
     * Central merge step. The applied id is localAppliedId if set, otherwise nextApplied. The pick
     * survives only if it is still in the list; for example, a picked id that was deleted reverts
     * to the applied id.
     */
    private fun publishWallpapers(items: List<MeterWallpaperItem>, nextApplied: String) {
        val ids = items.map { it.id }.toSet()
        // An override absent from a non-empty list is dropped; an empty list keeps it for a later
        // publish.
        if (localAppliedId.orEmpty().isNotEmpty() && items.isNotEmpty() && localAppliedId !in ids) {
            localAppliedId = null
        }
        val resolvedApplied = localAppliedId?.takeIf { it.isNotEmpty() } ?: nextApplied
        if (pendingPickId == null || pendingPickId !in ids) {
            pendingPickId = resolvedApplied
        }
        val pick = pendingPickId ?: resolvedApplied
        val previousPick = wallpapers.firstOrNull { it.selected }?.id.orEmpty()
        val selectionChanged = previousPick != pick
        val previousApplied = appliedId
        val appliedChanged = appliedId != resolvedApplied
        // All change checks are computed before wallpapers and appliedId are overwritten.
        val listStructureChanged = !sameWallpaperSnapshot(wallpapers, items)

        appliedId = resolvedApplied
        wallpapers = items.map { it.copy(selected = it.id == pick) }
        wallpaperAdapter.appliedId = appliedId
        bindWallpaperCount()

        // A content change resets the whole adapter; otherwise only the selection and the rows
        // whose badge changed are notified.
        when {
            listStructureChanged -> wallpaperAdapter.setNewData(wallpapers)
            else -> {
                if (selectionChanged) {
                    wallpaperAdapter.applySelection(pick)
                }
                if (appliedChanged) {
                    refreshInUseBadges(previousApplied = previousApplied, currentApplied = resolvedApplied)
                }
            }
        }
    }

    /** 增量刷新「使用中」角标。 */
    private fun refreshInUseBadges(previousApplied: String, currentApplied: String) {
        // distinct avoids notifying the same row twice when the old and new applied ids are equal;
        // empty ids are skipped.
        listOf(previousApplied, currentApplied).distinct().forEach { appliedId ->
            if (appliedId.isEmpty()) return@forEach
            val position = wallpaperAdapter.data.indexOfFirst { it.id == appliedId }
            if (position >= 0) {
                wallpaperAdapter.refreshNotifyItemChanged(position, "in_use")
            }
        }
    }

    /**
     * Also makes the id the pick. With an empty list it only records the ids, which the next
     * publish then uses.
     */
    private fun markAppliedLocally(pickId: String) {
        if (pickId.isEmpty()) return
        localAppliedId = pickId
        pendingPickId = pickId
        if (wallpapers.isEmpty()) return
        publishWallpapers(wallpapers, pickId)
    }

    /**
     * Compares items position by position on content fields only; selected, themeId and featureId
     * are ignored, so a pick change alone does not force a full reset.
     */
    private fun sameWallpaperSnapshot(
        current: List<MeterWallpaperItem>,
        next: List<MeterWallpaperItem>
    ): Boolean {
        if (current.size != next.size) return false
        return current.indices.all { index ->
            val a = current[index]
            val b = next[index]
            a.id == b.id &&
                a.cloudId == b.cloudId &&
                a.path == b.path &&
                a.imageUrl == b.imageUrl &&
                a.imageMd5 == b.imageMd5 &&
                a.isDefault == b.isDefault &&
                a.synced == b.synced &&
                a.slotNo == b.slotNo
        }
    }

    private fun bindSelection() {
        // Republishing the same list turns the new pendingPickId into the visible selection.
        publishWallpapers(wallpapers, appliedId)
    }

    private fun applyToMeter() {
        if (!isVehiclePowerOn()) {
            showTips("车辆处于下电状态，无法设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        // The highlighted pick takes priority over the applied id.
        val id = pendingPickId ?: appliedId
        if (id.isEmpty()) {
            showTips("请选择壁纸", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        val feature = MeterWallpaperStore.loadFeature()
        if (!feature.enabled || feature.featureId.isEmpty() || themeId.isEmpty()) {
            showTips("当前仪表不支持自定义壁纸", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }

        val item = wallpapers.firstOrNull { it.id == id }
        if (item == null) {
            showTips("请选择壁纸", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }

        lifecycleScope.launch {
            showTipLoading()
            // Unsynced custom wallpapers must be uploaded. For a synced custom wallpaper in a user
            // slot, the meter is asked whether that slot still holds an image, and it is uploaded
            // again if not.
            var needsDeviceUpload = !item.isDefault && !item.synced
            if (!item.isDefault && item.synced && MeterWallpaperStore.isUserSlot(item.slotNo)) {
                val feature = awaitFeatureConfig()
                if (feature == null) {
                    hideTipLoading()
                    showTips("查询失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    return@launch
                }
                if (!feature.hasCustomWallpaper(item.slotNo)) {
                    needsDeviceUpload = true
                }
            }
            // An upload needs the local file, so a missing path or file stops here.
            if (needsDeviceUpload && (item.path.isEmpty() || !File(item.path).exists())) {
                hideTipLoading()
                showTips("壁纸文件不存在，请重新添加", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            // feature here is the stored feature loaded before the coroutine, not the Bluetooth
            // config queried inside the block above.
            val versionGate = model.awaitWallpaperVersion(feature.featureId)
            // A null version check is reported the same way as a meter without custom wallpaper
            // support.
            if (versionGate == null) {
                hideTipLoading()
                showTips("当前仪表不支持自定义壁纸", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }

            when (versionGate) {
                WallpaperVersionGate.Ok -> Unit
                WallpaperVersionGate.MissingVersion -> {
                    hideTipLoading()
                    showTips("未获取到设备版本信息", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    return@launch
                }
                is WallpaperVersionGate.Rejected -> {
                    hideTipLoading()
                    showTips(versionGate.message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    return@launch
                }
            }

            // The upload screen does the transfer; its returned pick_id is marked applied through
            // uploadLauncher.
            if (needsDeviceUpload) {
                hideTipLoading()
                val intent = Intent(this@MeterWallpaperSettingActivity, MeterWallpaperUploadActivity::class.java).apply {
                    putExtra("pick_id", id)
                }
                uploadLauncher.launch(intent)
                return@launch
            }

            applySyncedSelection(item, feature)
        }
    }

    private fun customCount(): Int = wallpapers.count { !it.isDefault }

    /**
     * Capacity is the number of default items plus the custom maximum; for example, 2 defaults and
     * a maximum of 5 give "(n/7)".
     */
    private fun bindWallpaperCount() {
        val defaultSlots = wallpapers.count { it.isDefault }
        val total = defaultSlots + MeterWallpaperStore.maxCustom()
        binding.tvCount.text = "我的壁纸 (${wallpapers.size}/$total)"
    }

    /**
     * The resource id must be non-negative and, for a custom wallpaper, a user slot; otherwise
     * nothing is sent.
     */
    private suspend fun applySyncedSelection(item: MeterWallpaperItem, feature: MeterFeatureCache) {
        val resourceId = item.resourceId()
        if (resourceId < 0 || (!item.isDefault && !MeterWallpaperStore.isUserSlot(resourceId))) {
            hideTipLoading()
            showTips("设置到仪表失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            return
        }
        if (!WallpaperBle.setCurrent(resourceId)) {
            hideTipLoading()
            showTips("设置到仪表失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            return
        }
        // The feature's theme is preferred and the activity's theme is used when it is empty.
        val themeId = feature.themeId.ifEmpty { this.themeId }
        val apiOk = model.saveSelection(
            feature.featureId,
            themeId,
            item.cloudId.ifEmpty { null }
        )
        // The device and local state are updated even if the cloud save failed, because the meter
        // has already switched; the message then reports the partial result.
        MeterWallpaperStore.deviceResourceId = resourceId
        // Falls back to the item id when the store has no record for it.
        val localId = MeterWallpaperStore.find(item.id)?.id ?: item.id
        MeterWallpaperStore.select(localId)
        markAppliedLocally(item.id)
        hideTipLoading()
        if (!apiOk) {
            showTips("已设置到仪表，云端写入失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        } else {
            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        }
    }

    private fun openAdd(replaceId: String? = null) {
        // The custom limit applies only to new additions; replacing is allowed at the limit.
        if (replaceId.isNullOrEmpty() && customCount() >= MeterWallpaperStore.maxCustom()) {
            showTips("最多添加${MeterWallpaperStore.maxCustom()}张壁纸", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        startActivity(
            Intent(this, MeterWallpaperAddActivity::class.java).apply {
                putExtra("replace_id", replaceId)
                putExtra("dial_image_url", dialImageUrl)
            }
        )
    }

    private fun confirmDelete(item: MeterWallpaperItem) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定删除这张壁纸吗？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("删除") { dialog, _ ->
                dialog.dismiss()
                deleteWallpaper(item)
            }
            .show()
    }

    /**
     * The cloud copy is deleted first, and the local copy only after that succeeds; items without
     * a cloud id are removed locally only. finally hides the loading tip on every exit path, early
     * returns included.
     */
    private fun deleteWallpaper(item: MeterWallpaperItem) {
        if (item.isDefault) return
        lifecycleScope.launch {
            showTipLoading()
            try {
                if (item.cloudId.isNotEmpty()) {
                    val ok = model.deleteWallpaper(item.cloudId)
                    if (!ok) {
                        showTips("云端删除失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        return@launch
                    }
                }
                MeterWallpaperStore.delete(item.id)
                val list = model.loadWallpapers(themeId)
                if (list == null) {
                    showWallpaperLoadFailed()
                    return@launch
                }
                bindWallpapers(list)
            } finally {
                hideTipLoading()
            }
        }
    }

    private fun confirmClear() {
        if (customCount() == 0) {
            showTips("暂无壁纸可清空", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        // The feature is captured now and its id is passed to the clear callback.
        val feature = MeterWallpaperStore.loadFeature()
        if (feature.featureId.isEmpty() || themeId.isEmpty()) {
            showTips("当前仪表不支持自定义壁纸", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定清空全部壁纸吗？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("清空") { dialog, _ ->
                dialog.dismiss()
                clearWallpapers(feature.featureId)
            }
            .show()
    }

    /**
     * The local custom wallpapers are cleared only after the cloud clear succeeds, and then the
     * list is reloaded.
     */
    private fun clearWallpapers(featureId: String) {
        lifecycleScope.launch {
            showTipLoading()
            try {
                val apiOk = model.clearWallpapers(featureId, themeId)
                if (!apiOk) {
                    showTips("清空失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    return@launch
                }
                MeterWallpaperStore.clearCustom()
                val list = model.loadWallpapers(themeId)
                if (list == null) {
                    showWallpaperLoadFailed()
                    return@launch
                }
                bindWallpapers(list)
            } finally {
                hideTipLoading()
            }
        }
    }

    private fun isVehiclePowerOn(): Boolean {
        val ble = BluetoothDeviceManager.getInstance()
        if (ble.isConnected) {
            // While connected, the Bluetooth engine flag decides; otherwise the cloud vehicle
            // status must report ignitionSwitchStatus 1.
            return ble.bleStatus?.engine == true
        }
        return App.vehicleDeviceStatus?.ignitionSwitchStatus == 1
    }

    private fun showWallpaperLoadFailed() {
        // A cache hint from the model is shown as information in place of the generic failure
        // message.
        val hint = model.meterCacheHint
        if (hint.isNotEmpty()) {
            showTips(hint, QMUITipDialog.Builder.ICON_TYPE_INFO)
        } else {
            showTips("壁纸列表获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    companion object
}
