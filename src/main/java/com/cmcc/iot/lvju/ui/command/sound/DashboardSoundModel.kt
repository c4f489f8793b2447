/*
 * Calls the dashboard sound endpoints: listing sounds and tones, uploading an audio file,
 * registering it as a sound, deleting sounds, reporting synced sound ids, saving a tone's sound
 * choice, and keeping local audio copies. Each request method first reads the vehicle identifier
 * through currentVin, runs the call on the IO dispatcher, and turns any thrown exception into a
 * bean with code -100. It then branches on the code and maps the bean to a nullable or boolean
 * result. uploadFile must run before addSound, because addSound takes the URL and MD5 that the
 * upload returns. Failure handlers are launched in viewModelScope, so they do not delay the value
 * handed back to the caller.
 */
package com.cmcc.iot.lvju.ui.command.sound

import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardFileCache
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardRemoteFile
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardUploadedFile
import com.cmcc.iot.lvju.ui.command.wallpaper.toSlotHex
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.getMimeTypeFromFile
import com.cmcc.iot.lvju.util.parseJson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class DashboardSoundModel : LJBaseViewModel() {

    /**
     * Created on first use from retrofit_ota and reused by every method except uploadFile, which
     * builds its own API from retrofit_file on each call.
     */
    val soundApi: API by lazy { retrofit_ota.create(API::class.java) }


    // 音效列表
    suspend fun loadSounds(featureId: String): List<DashboardSound>? {
        // Empty feature ids and a missing vehicle return null without touching the network, the
        // same as a failed request.
        if (featureId.isEmpty()) return null
        val vin = currentVin() ?: return null
        val result = withContext(Dispatchers.IO) {
            try {
                soundApi.dashboardSoundList(SoundListRequest(featureId, true, vin))
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                // The caught exception becomes a bean with code -100 and a null payload, so the
                // code checks below treat network errors like server errors.
                LJBaseBean<List<DashboardSound>>(
                    -100,
                    e.message ?: "服务器异常，请稍后在试。。。",
                    null
                )
            }
        }
        when {
            // The when takes only the first matching branch: -100 launches request2, -5 reports an
            // expired session, and any other code below 1 launches request3 with the bean. The
            // first condition holds for -100 alone, so -100 never reaches the request3 branch.
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        // A successful call with a null payload yields an empty list, which lets callers tell "no
        // sounds" (empty) apart from failure (null).
        return if (result.code >= 1) result.data ?: emptyList() else null
    }

    // 铃声列表（按 featureId + vin 过滤）
    suspend fun loadTones(featureId: String): List<DashboardTone>? {
        if (featureId.isEmpty()) return null
        val vin = currentVin() ?: return null
        val result = withContext(Dispatchers.IO) {
            try {
                // Same flow as loadSounds, except that ToneListRequest is built with named
                // arguments and sends only featureId and vin.
                soundApi.dashboardToneList(ToneListRequest(featureId = featureId, vin = vin))
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<List<DashboardTone>>(
                    -100,
                    e.message ?: "服务器异常，请稍后在试。。。",
                    null
                )
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        return if (result.code >= 1) result.data ?: emptyList() else null
    }

    // 上传音频文件
    suspend fun uploadFile(file: File): DashboardUploadedFile? {
        // The MIME type comes from the file itself and becomes the part's media type. The form
        // field name is "file" and the file name is sent as it is. No vehicle identifier is needed
        // for this call.
        val mimeType = file.getMimeTypeFromFile()
        val requestFile = file.asRequestBody(mimeType.toMediaType())
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val result = withContext(Dispatchers.IO) {
            try {
                retrofit_file.create(API::class.java).reportLogUpload("dashboard_feature", part)
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<BucketLog>(
                    -100,
                    e.message ?: "服务器异常，请稍后在试。。。",
                    null
                )
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        if (result.code < 1) return null
        val data = result.data ?: return null
        // file_url is preferred and url is the fallback, each only if non-empty. For example,
        // file_url "" with url "a.mp3" gives "a.mp3", and both empty gives null. A missing md5 is
        // passed on as an empty string.
        val url = data.file_url?.takeIf { it.isNotEmpty() } ?: data.url?.takeIf { it.isNotEmpty() }
        if (url.isNullOrEmpty()) return null
        return DashboardUploadedFile(url, data.md5.orEmpty())
    }

    // 文件上传完成后登记音效
    suspend fun addSound(
        featureId: String,
        slotNo: Int,
        soundName: String,
        fileUrl: String,
        fileMd5: String
    ): SoundRegisterResult {
        // A missing vehicle returns a result carrying a message instead of null, so the caller
        // always has text to show.
        val vin = currentVin() ?: return SoundRegisterResult(message = "车架号不能为空")
        val result = withContext(Dispatchers.IO) {
            try {
                soundApi.addDashboardSound(
                    SoundUpsertRequest(
                        featureId = featureId,
                        slotNo = slotNo.toSlotHex(),
                        soundName = soundName,
                        fileUrl = fileUrl,
                        fileMd5 = fileMd5,
                        vin = vin
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<DashboardSound>(
                    -100,
                    e.message ?: "服务器异常，请稍后在试。。。",
                    null
                )
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        // The server's msg is used when it is non-empty; otherwise the fixed text says the audio
        // was uploaded but registration failed.
        if (result.code < 1) return SoundRegisterResult(message = result.msg?.takeIf { it.isNotEmpty() } ?: "音频已上传，音效登记失败")
        val sound = result.data
        // A success code alone is not enough: the returned sound must have a non-empty id, or
        // registration is reported as failed.
        if (sound?.id.isNullOrEmpty()) return SoundRegisterResult(message = "音频已上传，音效登记失败")
        return SoundRegisterResult(sound = sound)
    }

    // 删除音效
    suspend fun deleteSound(id: String): Boolean {
        // Returns true only when the server answers with code 1 or higher; blank input, a missing
        // vehicle or any error gives false.
        if (id.isEmpty()) return false
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) {
            try {
                soundApi.deleteDashboardSound(id = id, vin = vin)
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<Any>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        return result.code >= 1
    }

    // 上报车端已同步的音效 id
    suspend fun reportSynced(featureId: String, soundIds: List<String>): Boolean {
        // Drops blank ids and duplicates while keeping first-seen order, so ["a", "", "a", "b"] is
        // sent as ["a", "b"]. If nothing remains, no request is made.
        val ids = soundIds.filter { it.isNotEmpty() }.distinct()
        if (featureId.isEmpty() || ids.isEmpty()) return false
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) {
            try {
                soundApi.syncDashboardSound(SoundSyncRequest(featureId = featureId, ids = ids, vin = vin))
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<Any>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        return result.code >= 1
    }

    // 保存铃声与音效关联
    suspend fun saveToneSelection(
        featureId: String,
        toneId: String,
        soundId: String
    ): Boolean {
        if (featureId.isEmpty() || toneId.isEmpty()) return false
        val vin = currentVin() ?: return false
        val result = withContext(Dispatchers.IO) {
            try {
                soundApi.saveDashboardToneSelection(
                    ToneSelectionRequest(
                        featureId = featureId,
                        toneId = toneId,
                        soundId = soundId.takeIf { it.isNotEmpty() },
                        vin = vin
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("网络请求失败，${e.message}")
                LJBaseBean<DashboardTone>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
            }
        }
        when {
            result.code < 1 && result.code == -100 -> viewModelScope.launch { request2() }
            result.code == -5 -> SessionEvents.notifyExpired()
            result.code < 1 -> viewModelScope.launch { request3(result) }
        }
        return result.code >= 1
    }

    // 确保音频本地副本存在
    suspend fun downloadMissing(sounds: List<DashboardSound>): Map<String, String>? {
        // Only maps each sound's id, URL and MD5 into remote-file entries, with the
        // "dashboard_sound" key and the ".mp3" suffix; the download and the returned map come from
        // DashboardFileCache.ensure.
        return DashboardFileCache.ensure(
            "dashboard_sound",
            sounds.map { DashboardRemoteFile(it.id, it.fileUrl, it.fileMd5) },
            ".mp3"
        )
    }

    // 从当前车辆信息中读取车架号
    fun currentVin(): String? {
        // The current vehicle is stored globally as JSON; an absent value defaults to the empty
        // string and is logged at debug level before returning null.
        val json = getGlobal("current_vehicle", "").toString()
        if (json.isEmpty()) { Logs.d("音效接口：当前车辆为空"); return null }
        // The vin is trimmed before the emptiness check, so " LVX1 " becomes "LVX1", and a
        // whitespace-only or unparsable value returns null.
        val vin = parseJson(json, VehicleInfo::class.java)?.vin?.trim().orEmpty()
        if (vin.isEmpty()) { Logs.d("音效接口：当前车架号为空"); return null }
        return vin
    }
}
