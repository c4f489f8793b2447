/*
 * Keeps the meter wallpaper list and its feature settings as JSON in global storage under two
 * keys, and keeps the local image files in step with that list. List edits such as upsertLocal,
 * select and delete load the whole list, change it in memory and write it back whole, with no
 * locking between calls. Custom wallpapers use user slots 4 to 7, and the stored feature cache
 * limits how many of them are usable. mergeCloud rebuilds the list from a server response. The
 * upload helpers pick entries that have a cloud id and an existing file, and are either unsynced
 * or missing on the vehicle.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.reflect.TypeToken
import java.io.File

object MeterWallpaperStore {

    @Volatile
    var deviceResourceId: Int? = null

    /**
     * Clamps the stored limit, so a stored 0 gives 1 and a stored 9 gives 4.
     */
    fun maxCustom(): Int =
        loadFeature().maxWallpapers.coerceIn(1, 4)

    // Custom wallpapers occupy consecutive slots starting at 4.
    fun userSlots(max: Int = maxCustom()): List<Int> {
        // Clamped again because callers may pass any value; max 3 gives slots [4, 5, 6].
        val count = max.coerceIn(1, 4)
        return (0 until count).map { it + 4 }
    }

    fun loadFeature(): MeterFeatureCache {
        val raw = getGlobal("meter_wallpaper_feature", "").toString()
        // An empty stored value, or JSON that parses to null, falls back to a fresh
        // MeterFeatureCache.
        if (raw.isEmpty()) return MeterFeatureCache()
        return parseJson(raw, MeterFeatureCache::class.java) ?: MeterFeatureCache()
    }

    fun saveFeature(feature: MeterFeatureCache) {
        storeGlobal("meter_wallpaper_feature", feature.toJson())
    }

    fun load(): MutableList<MeterWallpaperItem> {
        val raw = getGlobal("meter_wallpapers", "[]").toString()
        // A TypeToken is needed because the element type of List is erased at runtime, and Gson
        // needs it to build MeterWallpaperItem objects.
        val type = object : TypeToken<List<MeterWallpaperItem>>() {}.type
        // Entries with id "default" are dropped here and again in save, so the built-in wallpaper
        // never lives in the stored list. A null parse result gives an empty list.
        return parseJson<List<MeterWallpaperItem>>(raw, type)
            ?.filter { it.id != "default" }
            ?.toMutableList()
            ?: mutableListOf()
    }

    /**
     * Highest slot first.
     */
    fun displayList(): List<MeterWallpaperItem> =
        load().sortedByDescending { it.slotNo }

    fun save(list: List<MeterWallpaperItem>) {
        storeGlobal("meter_wallpapers", list.filter { it.id != "default" }.toJson())
    }

    fun find(key: String?): MeterWallpaperItem? {
        val list = load()
        return list.indexOf(key).takeIf { it >= 0 }?.let { list[it] }
    }

    fun nextSlot(exceptId: String?): Int {
        val slots = userSlots()
        val usedSlots = load()
            .filter { !it.isDefault && !it.sameItem(exceptId) && it.cloudId.isNotEmpty() }
            .map { it.slotNo }
            .filter { it in slots }
            .toSet()
        // Slots held by other non-default entries with a cloud id count as taken. Excluding
        // exceptId lets a replaced entry keep its own slot. With max 2 and slot 4 taken, the
        // result is 5; with both taken, it is 0.
        return slots.firstOrNull { it !in usedSlots } ?: 0
    }

    fun List<MeterWallpaperItem>.indexOf(key: String?): Int {
        if (key.isNullOrEmpty()) return -1
        // A cloudId match wins over a local id match, even when another entry's id equals the key.
        // A null or empty key gives -1.
        val byCloud = indexOfFirst { it.cloudId.isNotEmpty() && it.cloudId == key }
        if (byCloud >= 0) return byCloud
        return indexOfFirst { it.id == key }
    }

    fun MeterWallpaperItem.sameItem(key: String?): Boolean =
        !key.isNullOrEmpty() && (id == key || (cloudId.isNotEmpty() && cloudId == key))

    fun upsertLocal(
        path: String,
        replaceId: String?,
        cloudId: String,
        imageUrl: String,
        imageMd5: String,
        synced: Boolean,
        slotNo: Int,
        themeId: String,
        featureId: String
    ): MeterWallpaperItem {
        val list = load()
        // Slot choice runs in order: a valid slotNo argument, then the slot of the entry being
        // replaced, then the next free slot. For example, slotNo 0 with a replaced entry in slot 5
        // gives 5. If every step fails, the entry is stored with slot 0.
        var target = slotNo.takeIf { isUserSlot(it) } ?: 0
        if (!isUserSlot(target)) {
            val idx = list.indexOf(replaceId)
            target = if (idx >= 0) list[idx].slotNo else 0
        }
        if (!isUserSlot(target)) target = nextSlot(replaceId)

        // With no replaceId, the new entry gets the current time in milliseconds as its id.
        val item = if (replaceId.isNullOrEmpty()) {
            MeterWallpaperItem(
                System.currentTimeMillis().toString(),
                path,
                cloudId = cloudId,
                slotNo = target,
                imageUrl = imageUrl,
                imageMd5 = imageMd5,
                synced = synced,
                themeId = themeId,
                featureId = featureId
            ).also { list.add(it) }
        } else {
            val idx = list.indexOf(replaceId)
            if (idx >= 0) {
                val old = list[idx]
                // The old image is deleted unless it is the very file now being stored.
                File(old.path).takeIf { it.exists() && it.absolutePath != path }?.delete()
                // Empty incoming strings keep the old values, while path, slot and synced are
                // always overwritten.
                old.copy(
                    path = path,
                    cloudId = cloudId.ifEmpty { old.cloudId },
                    slotNo = target,
                    imageUrl = imageUrl.ifEmpty { old.imageUrl },
                    imageMd5 = imageMd5.ifEmpty { old.imageMd5 },
                    synced = synced,
                    themeId = themeId.ifEmpty { old.themeId },
                    featureId = featureId.ifEmpty { old.featureId }
                ).also { list[idx] = it }
            } else {
                // A replaceId with no matching entry becomes the id of a new entry.
                MeterWallpaperItem(
                    replaceId,
                    path,
                    cloudId = cloudId,
                    slotNo = target,
                    imageUrl = imageUrl,
                    imageMd5 = imageMd5,
                    synced = synced,
                    themeId = themeId,
                    featureId = featureId
                ).also { list.add(it) }
            }
        }
        save(list)
        return item
    }

    fun mergeCloud(
        remote: List<DashboardWallpaper>,
        featureId: String,
        themeId: String,
        paths: Map<String, String>
    ) {
        val local = load()
        // The result holds only remote wallpapers, so local entries with no remote counterpart
        // drop out of the list.
        val merged = remote.map { wallpaper ->
            val cloudKey = wallpaper.id.orEmpty()
            // A local entry matches by cloud id first, then by image URL.
            val old = local.firstOrNull { it.cloudId.isNotEmpty() && it.cloudId == cloudKey }
                ?: local.firstOrNull { it.imageUrl.isNotEmpty() && it.imageUrl == wallpaper.imageUrl }
            // The path is the freshly supplied one, else the old path if that file still exists,
            // else empty.
            val path = paths[cloudKey]
                .takeUnless { it.isNullOrEmpty() }
                ?: old?.path.takeUnless { it.isNullOrEmpty() || !File(it).exists() }
                .orEmpty()
            val oldPath = old?.path.orEmpty()
            if (oldPath.isNotEmpty() && oldPath != path) {
                // The superseded file is removed only when DashboardFileCache.isReplacedCache
                // accepts it.
                File(oldPath).takeIf { it.exists() && DashboardFileCache.isReplacedCache(it) }?.delete()
            }
            MeterWallpaperItem(
                old?.id ?: cloudKey.ifEmpty { System.currentTimeMillis().toString() },
                path,
                cloudId = cloudKey,
                slotNo = wallpaper.slotNo.parseSlotHex(),
                imageUrl = wallpaper.imageUrl.orEmpty(),
                imageMd5 = wallpaper.imageMd5.orEmpty().ifEmpty { old?.imageMd5.orEmpty() },
                synced = wallpaper.isSynced == 1,
                themeId = themeId,
                featureId = featureId,
                isDefault = wallpaper.isDefault == 1
            )
        }
        val keepPaths = merged.map { it.path }.filter { it.isNotEmpty() }.toSet()
        // Files of local-only entries are deleted unless a merged entry now uses the same path.
        local.filter { it.cloudId.isEmpty() && it.path.isNotEmpty() && it.path !in keepPaths }
            .mapNotNull { File(it.path).takeIf { f -> f.exists() } }
            .forEach { it.delete() }
        // The first remote entry with isCurrent == 1 becomes selected. If there is none, or its id
        // is empty, nothing is selected.
        val current = remote.firstOrNull { it.isCurrent == 1 }?.id.takeIf { !it.isNullOrEmpty() }
        save(merged.map { it.copy(selected = current != null && it.cloudId == current) })
    }

    fun markSynced(ids: Set<String>) {
        // An empty set skips the load and save.
        if (ids.isEmpty()) return
        save(load().map { if (it.id in ids) it.copy(synced = true) else it })
    }

    fun select(id: String) {
        // Selecting "default" clears every selection, leaving the built-in wallpaper in effect.
        if (id == "default") {
            save(load().map { it.copy(selected = false) })
            return
        }
        save(load().map { it.copy(selected = it.id == id) })
    }

    fun delete(id: String) {
        if (id == "default") return
        val list = load()
        val item = list.firstOrNull { it.id == id } ?: return
        // Entries the server marks as default cannot be deleted.
        if (item.isDefault) return
        File(item.path).takeIf { it.exists() }?.delete()
        save(list.filter { it.id != id })
    }

    fun clearCustom() {
        // Only entries marked isDefault survive, and the image files of all other entries are
        // deleted.
        val list = load()
        list.filter { !it.isDefault && it.path.isNotEmpty() }
            .mapNotNull { File(it.path).takeIf { f -> f.exists() } }
            .forEach { it.delete() }
        save(list.filter { it.isDefault })
    }

    fun unsyncedWithFile(): List<MeterWallpaperItem> =
        load().filter { it.canUpload() && !it.synced }.sortedBy { it.slotNo }

    fun needsVehicleReupload(item: MeterWallpaperItem): Boolean {
        if (item.isDefault || !item.synced || !isUserSlot(item.slotNo)) return false
        // With no BLE status or feature config, nothing is requeued.
        val rsp = BluetoothDeviceManager.getInstance().bleStatus?.featureConfig ?: return false
        return !rsp.hasCustomWallpaper(item.slotNo)
    }

    fun uploadQueue(selectedId: String): List<MeterWallpaperItem> {
        val list = unsyncedWithFile().toMutableList()
        val selected = find(selectedId) ?: return list
        // The selected entry joins the queue even when synced if the vehicle lacks its slot, and
        // it is never added twice.
        if (needsVehicleReupload(selected) && selected.canUpload() && list.none { it.id == selected.id }) {
            list.add(selected)
        }
        return list.sortedBy { it.slotNo }
    }

    fun MeterWallpaperItem.canUpload(): Boolean =
        !isDefault && cloudId.isNotEmpty() && isUserSlot(slotNo) && path.isNotEmpty() && File(path).exists()

    fun isUserSlot(slotNo: Int): Boolean =
        slotNo in 4 until 8
}
