/*
 * Runs the meter feature, theme and wallpaper requests for the screens and turns each reply into
 * the value a screen reads. Each suspend method reads the current vehicle's VIN from the global
 * store and runs its request on the IO dispatcher. It then passes the reply to handle and maps it
 * to a Boolean, a list, a nullable value or a result object. A reply code below 1 counts as
 * failure throughout. refreshFeature combines the meter manufacturer and firmware code, taken from
 * MeterFirmwareCache or the BLE link, with the feature and theme replies and saves them in
 * MeterWallpaperStore. loadWallpapers always calls it first, then caches the theme's wallpaper
 * files and merges them into the store.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.ota.BaoBiaoOtaVersion
import com.cmcc.iot.lvju.ota.MeterFirmwareCache
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.getMimeTypeFromFile
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The dashboard (meter) feature, skin and wallpaper calls. The one-call pieces are the extension
 * files beside this one (queryFeature, loadThemes, ...); this class holds the client and the forms
 * the screens call, which add the current VIN and turn a reply into the value a screen reads.
 */
class DashboardWallpaperModel : LJBaseViewModel() {

    /**
     * Built on first access from the base class's retrofit_ota; api() hands out this same
     * instance.
     */
    private val dashboardApi: API by lazy { retrofit_ota.create(API::class.java) }

    fun api(): API = dashboardApi

    /** The last meter-information hint of [loadWallpapers]; empty when the meter was known. */
    var meterCacheHint: String = ""
        /**
         * Only loadWallpapers writes it, copying the message that refreshFeature returned.
         */
        private set

    /**
     * Asks the backend for the meter's feature (by meter manufacturer, meter code and vehicle model)
     * and the current theme, and keeps them in [MeterWallpaperStore]. Without a reply the stored
     * feature comes back with fromNetwork false.
     */
    suspend fun refreshFeature(): FeatureRefresh {
        // The stored feature is what every early return below hands back.
        val cached = MeterWallpaperStore.loadFeature()
        val vehicle = currentVehicle()
        // A VIN of only spaces trims to empty and counts as no vehicle.
        val vin = vehicle?.vin?.trim().orEmpty()
        if (vin.isEmpty()) return FeatureRefresh(cached, false, "未获取到车辆信息")
        // The per-VIN firmware cache comes first. The BLE link is asked only when the cache has no
        // manufacturer and the link is connected.
        var manufacturer = MeterFirmwareCache.readManufacturer(vin)
        val ble = BluetoothDeviceManager.getInstance()
        if (manufacturer.isEmpty() && ble.isConnected) {
            manufacturer = ble.queryMeterVersionCacheManufacturer(vin).orEmpty()
        }
        if (manufacturer.isEmpty()) {
            // The hint is returned only when no feature id is stored; with a stored feature the
            // caller gets it and an empty message. For example, with no stored id and BLE
            // disconnected, the caller gets the connect-Bluetooth hint.
            val hint = if (ble.isConnected) "未获取到仪表信息" else "未获取到仪表信息，请先连接蓝牙"
            return FeatureRefresh(cached, false, if (cached.featureId.isEmpty()) hint else "")
        }
        // The meter code is parsed from the cached firmware version. A version that does not parse
        // leaves it null, and the null is passed on to the query.
        val meterCode = BaoBiaoOtaVersion.parse(MeterFirmwareCache.readVersion(vin))?.code
        val result = withContext(Dispatchers.IO) { queryFeature(manufacturer, meterCode, vehicle?.vmModelName) }
        handle(result)
        // On a failed reply nothing is saved and the stored feature comes back with fromNetwork
        // false.
        if (result.code < 1) return FeatureRefresh(cached, false)
        // A successful reply without data becomes a default DashboardFeature.
        val feature = result.data ?: DashboardFeature()
        val featureId = feature.featureId.orEmpty()
        // The theme id is kept only when the feature id is unchanged, and maxWallpapers stays the
        // stored value until a theme supplies one. maxCustomSounds falls back to the stored value
        // when the reply's string is missing or not an integer: "8" gives 8, "abc" keeps the
        // stored count.
        var cache = MeterFeatureCache(
            enabled = feature.enabled,
            featureId = featureId,
            themeId = cached.themeId.takeIf { cached.featureId == featureId }.orEmpty(),
            width = feature.width,
            height = feature.height,
            maxWallpapers = cached.maxWallpapers,
            maxCustomSounds = feature.maxCustomSounds?.toIntOrNull() ?: cached.maxCustomSounds,
        )
        // Themes are read only for an enabled feature with an id; a failed theme reply leaves the
        // cache as built above.
        if (feature.enabled && featureId.isNotEmpty()) {
            val themes = withContext(Dispatchers.IO) { loadThemes(featureId, vin) }
            handle(themes)
            // The theme flagged current wins, then the one flagged default; with neither, the
            // carried-over theme id and maxWallpapers stay.
            val current = themes.data?.firstOrNull { it.isCurrent == 1 } ?: themes.data?.firstOrNull { it.isDefault == 1 }
            if (current != null) {
                cache = cache.copy(themeId = current.id.orEmpty(), maxWallpapers = current.maxWallpapersPerTheme)
            }
        }
        // Saved on every successful feature reply, a disabled one included, so a disabled reply
        // replaces an earlier enabled feature.
        MeterWallpaperStore.saveFeature(cache)
        return FeatureRefresh(cache, true)
    }

    suspend fun loadThemes(featureId: String): List<DashboardTheme> {
        // Both a missing VIN and a reply without data give an empty list.
        val vin = currentVin() ?: return emptyList()
        val result = withContext(Dispatchers.IO) { loadThemes(featureId, vin) }
        handle(result)
        return result.data.orEmpty()
    }

    suspend fun saveSelection(featureId: String?, themeId: String, wallpaperId: String?): Boolean {
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) { saveSelection(featureId, themeId, wallpaperId, vin) }
        handle(result)
        // True only for a reply code of 1 or more; without a VIN no request is made and the result
        // is false.
        return result.code >= 1
    }

    suspend fun cloudWallpapers(featureId: String?, themeId: String?): List<DashboardWallpaper>? {
        val vin = currentVin() ?: return null
        val result = withContext(Dispatchers.IO) { cloudWallpapers(featureId, themeId, vin) }
        handle(result)
        // Null means no VIN or a failed reply; an empty list means the request succeeded with no
        // wallpapers.
        return if (result.code >= 1) result.data.orEmpty() else null
    }

    /**
     * The theme's wallpapers, with their files fetched into the local cache and merged into
     * [MeterWallpaperStore]; null when the meter or the list is not available.
     */
    suspend fun loadWallpapers(themeId: String): List<DashboardWallpaper>? {
        // Every call refreshes the feature and theme first, so loading wallpapers can also rewrite
        // the stored feature.
        val refresh = refreshFeature()
        meterCacheHint = refresh.message
        val feature = refresh.cache
        if (!feature.enabled || feature.featureId.isEmpty()) return null
        // An empty themeId stands for the theme that refreshFeature stored as current.
        val theme = themeId.ifEmpty { feature.themeId }
        val vin = currentVin() ?: return null
        val result = withContext(Dispatchers.IO) { queryWallpapers(feature.featureId, theme, vin) }
        handle(result)
        if (result.code < 1) return null
        val list = result.data.orEmpty()
        // Each wallpaper is passed to the file cache by id, URL and MD5 under the
        // dashboard_wallpaper name with a .png suffix. The paths it returns are merged into the
        // store along with the list.
        val paths = DashboardFileCache.ensure(
            "dashboard_wallpaper",
            list.map { DashboardRemoteFile(it.id, it.imageUrl, it.imageMd5) },
            ".png",
        )
        MeterWallpaperStore.mergeCloud(list, feature.featureId, theme, paths)
        return list
    }

    suspend fun uploadFile(file: File): DashboardUploadedFile? {
        val body = file.asRequestBody(file.getMimeTypeFromFile().toMediaType())
        // The multipart field is named "file" and carries the file's own name and MIME type.
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val result = withContext(Dispatchers.IO) { uploadFile(part) }
        handle(result)
        // Null for a failed code or for missing data.
        val data = result.data?.takeIf { result.code >= 1 } ?: return null
        // file_url is preferred when non-empty, then url; with neither the upload counts as
        // failed. A missing MD5 becomes empty.
        val url = data.file_url?.takeIf { it.isNotEmpty() } ?: data.url?.takeIf { it.isNotEmpty() } ?: return null
        return DashboardUploadedFile(url, data.md5.orEmpty())
    }

    /** Adds a wallpaper in [slot], or edits [existingId] when it is given. */
    suspend fun registerWallpaper(
        featureId: String,
        themeId: String,
        slot: Int,
        url: String,
        md5: String,
        existingId: String?,
    ): WallpaperRegisterResult {
        // Without a VIN only a message result is returned and no request is made.
        val vin = currentVin() ?: return WallpaperRegisterResult(message = "车架号不能为空")
        val body = WallpaperUpsertRequest(existingId, themeId, featureId, slot.toSlotHex(), url, md5, vin)
        val result = withContext(Dispatchers.IO) {
            // A null or empty existingId registers a new wallpaper; any other value edits the
            // wallpaper with that id.
            if (existingId.isNullOrEmpty()) registerWallpaper(body) else editWallpaper(body)
        }
        handle(result)
        // Success needs both a code of 1 or more and a non-empty returned id. Otherwise the
        // backend's message is used, or the default failure text when that message is empty.
        val id = result.data?.id?.takeIf { result.code >= 1 && it.isNotEmpty() }
            ?: return WallpaperRegisterResult(message = result.msg?.takeIf { it.isNotEmpty() } ?: "壁纸登记失败")
        return WallpaperRegisterResult(id = id)
    }

    suspend fun deleteWallpaper(cloudId: String): Boolean {
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) { deleteWallpaper(cloudId, vin) }
        handle(result)
        return result.code >= 1
    }

    suspend fun clearWallpapers(featureId: String?, themeId: String?): Boolean {
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) { clearWallpapers(featureId, themeId, vin) }
        handle(result)
        return result.code >= 1
    }

    suspend fun reportSynced(featureId: String?, themeId: String?, ids: List<String>): Boolean {
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) { reportSynced(featureId, themeId, ids, vin) }
        handle(result)
        return result.code >= 1
    }

    /** Null when there is no feature id to check; otherwise the backend's answer for this meter. */
    internal suspend fun awaitWallpaperVersion(featureId: String): WallpaperVersionGate? {
        // An empty feature id gives null, meaning no check was made; checkSoundVersion returns a
        // rejection for the same case instead.
        if (featureId.isEmpty()) return null
        return checkVersions(featureId)
    }

    internal suspend fun checkSoundVersion(featureId: String): WallpaperVersionGate =
        if (featureId.isEmpty()) WallpaperVersionGate.Rejected("当前仪表不支持自定义音效") else checkVersions(featureId)

    private suspend fun checkVersions(featureId: String): WallpaperVersionGate {
        // A missing VIN is reported as MissingVersion, the same as missing firmware versions.
        val vin = currentVin() ?: return WallpaperVersionGate.MissingVersion
        val bleVersion = BluetoothDeviceManager.getInstance().bleStatus?.bleDeviceVersion
        // The dashboard version prefers the per-VIN firmware cache and falls back to the meter
        // version in the BLE status. It and the BLE software version must both be non-empty before
        // the backend is asked.
        val dashboard = MeterFirmwareCache.readVersion(vin).ifEmpty { bleVersion?.meterVersion?.trim().orEmpty() }
        val ble = bleVersion?.softwareVersion?.trim().orEmpty()
        if (dashboard.isEmpty() || ble.isEmpty()) return WallpaperVersionGate.MissingVersion
        // The console version may be empty and is sent as it is.
        val modem = bleVersion?.centerConsoleVersion?.trim().orEmpty()
        val result = withContext(Dispatchers.IO) { checkFeatureVersion(featureId, dashboard, modem, ble) }
        handle(result)
        // A failed reply is rejected with the backend's message or a default. A success passes
        // only when data.matched is exactly true, so null data or a null flag is rejected too.
        return when {
            result.code < 1 -> WallpaperVersionGate.Rejected(result.msg?.takeIf { it.isNotEmpty() } ?: "版本校验失败")
            result.data?.matched != true -> WallpaperVersionGate.Rejected("当前仪表版本不支持该功能，请先升级固件")
            else -> WallpaperVersionGate.Ok
        }
    }

    private fun handle(result: LJBaseBean<*>) {
        // The branch order matters: -100 and -5 are matched before the general failure branch, so
        // those codes do not also launch request3.
        when {
            result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
    }

    private fun currentVehicle(): VehicleInfo? {
        // The current vehicle is kept as JSON under "current_vehicle"; an empty value means none
        // is stored.
        val json = getGlobal("current_vehicle", "").toString()
        if (json.isEmpty()) return null
        return parseJson(json, VehicleInfo::class.java)
    }

    fun currentVin(): String? {
        // This is the single VIN rule used by every request here: trimmed, and null with a log
        // line when blank.
        val vin = currentVehicle()?.vin?.trim().orEmpty()
        if (vin.isEmpty()) {
            Logs.d("仪表接口：当前车架号为空")
            return null
        }
        return vin
    }
}
