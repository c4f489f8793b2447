/*
 * Sends user, phone-report and log requests from a view model, each one running its API call on
 * Dispatchers.IO and turning any thrown exception into an LJBaseBean with code -100. Each request
 * method then routes a code below 1 the same way: -100 goes to onServerError, -5 to
 * SessionEvents.notifyExpired, anything else to onRequestError. reportIfChanged keeps a cache
 * under the global key "report_log": buildReport makes the report, sameReport compares it, and
 * getReportList, parseDevices and saveReportList read and write it, so an unchanged report for the
 * same imei and vin is not sent again. reportlogupload is the only call that publishes a result,
 * through log.
 */
package com.cmcc.iot.lvju.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.ReportLog
import com.cmcc.iot.lvju.bean.ReportLogDevice
import com.cmcc.iot.lvju.bean.UploadLog
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.PhoneOs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.getMimeTypeFromFile
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class UserLJModel :LJBaseViewModel(){
    /**
     * Shared by the three JSON posts; it is created on first use and then reused.
     */
    val mediaType by lazy {
        "application/json".toMediaType()
    }

    /**
     * Written only by reportlogupload.
     */
    private val _log = MutableLiveData<BucketLog>()

    /**
     * No type is declared, so this is inferred as MutableLiveData, and observers get the same
     * writable instance as _log.
     */
    val log =_log

    /**
     * Posts with no arguments through retrofit_Sale; the result is used only to route errors, and
     * a successful bean is discarded.
     */
    fun updateuserinfo() {
        launch("api/forum/update_user_info",
            block = {
                val bean = withContext(Dispatchers.IO) {
                    try {
                        val lj = retrofit_Sale.create(API::class.java)
                        lj.updateuserinfo()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，" + e.message)
                        // Worked case: an exception with a null message becomes code -100 with the
                        // fallback text, which the check below sends to onServerError rather than
                        // onRequestError.
                        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                    }
                }
                if (bean.code < 1) {
                    // Codes of 1 and above count as success and skip this whole branch; 0 and any
                    // negative code other than -100 and -5 reach onRequestError with the bean.
                    if (bean.code == -100) {//其他异常
                        viewModelScope.launch { onServerError() }
                    } else if (bean.code == -5) {//token 无效
                        SessionEvents.notifyExpired()
                    } else {
                        viewModelScope.launch { onRequestError(bean) }
                    }
                }
            }
        )
    }

    /**
     * Cached entries are matched on imei plus vin, so the cache keeps one report per imei and
     * vehicle pair.
     */
    fun reportIfChanged(vehicle: VehicleInfo, devices: List<ReportLogDevice>) {
        val report = buildReport(vehicle, devices)
        // A missing or unreadable cache yields an empty list here, so the report is always
        // submitted; after a success the cache then holds only this one entry.
        val savedReports = getReportList("report_log")
        // Both keys are compared with ==, so a null imei matches a cached null imei.
        val cached = savedReports.firstOrNull { it.imei == report.imei && it.vin == report.vin }
        val body = toJson(report)
        //同一设备和车辆的上报内容未变化时不再提交
        if (cached != null && sameReport(cached, report)) {
            // A change only in phoneModel, isOwner or another field that sameReport does not
            // compare also ends here, without a submit.
            Logs.d("日志上报：不用提交 " + body)
            return
        }
        Logs.d("日志上报：提交参数 " + body)
        launch("api/log/client/report-log", false,
            block = {
                val bean = withContext(Dispatchers.IO) {
                    try {
                        val lj = retrofit_ota.create(API::class.java)
                        lj.reportlog(
                            body.toRequestBody(mediaType))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，" + e.message)
                        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                    }
                }
                if (bean.code < 1) {
                    if (bean.code == -100) {//其他异常
                        viewModelScope.launch { onServerError() }
                    } else if (bean.code == -5) {//token 无效
                        SessionEvents.notifyExpired()
                    } else {
                        viewModelScope.launch { onRequestError(bean) }
                    }
                }
                if (bean.code >= 1) {
                    //提交成功后替换缓存中同一设备和车辆的记录
                    val list = getReportList("report_log").filterNot { it.imei == report.imei && it.vin == report.vin }
                        .toMutableList()
                    // The cache is rewritten only after the server accepts the report, so a failed
                    // submit is retried on the next call. The new list starts from the cache as
                    // stored now and replaces just this imei and vin entry.
                    list.add(report)
                    // Stores the whole list as one JSON string, overwriting the previous value
                    // under the key.
                    saveReportList("report_log", list)
                    Logs.d("日志上报：已提交并写入缓存 vin=" + report.vin + " devices=" + report.devices.size)
                }
            })
    }

    /**
     * Fills the report from the vehicle and the phone; logValue is the literal text "null", not a
     * null value, and isOwner is "否" when isShare is "1" and "是" for any other value.
     */
    private fun buildReport(vehicle: VehicleInfo, devices: List<ReportLogDevice>): ReportLog {
        val os = PhoneOs
        return ReportLog(
            "手机型号上报",
            "null",
            "v" + App.APP_VERSION,
            "手机",
            vehicle.tbox?.imei,
            vehicle.vin,
            if (vehicle.isShare == "1") "否" else "是",
            os.osName(),
            os.deviceModel(),
            os.osVersion(),
            devices
        )
    }

    /**
     * Compares only softwareVersion, phoneType, phoneOsVersion and devices; devices use List
     * equality, so the same devices in a different order count as a change.
     */
    private fun sameReport(cached: ReportLog, report: ReportLog): Boolean {
        return cached.softwareVersion == report.softwareVersion
                && cached.phoneType == report.phoneType
                && cached.phoneOsVersion == report.phoneOsVersion
                && cached.devices == report.devices
    }

    /**
     * Mirrors saveReportList field for field; a key added to only one of them is lost on the round
     * trip through the store.
     */
    private fun getReportList(key: String, name: String = "global"): List<ReportLog> {
        // A missing entry and a stored value that is not a String both fall back to empty text,
        // and so to an empty list.
        val json = getGlobal(key, "", name) as? String ?: ""
        if (json.isEmpty()) {
            return emptyList()
        }
        // optString gives empty text for absent keys, so an entry with missing fields still loads;
        // a malformed array or element throws, and the whole cache is then treated as empty rather
        // than partly read.
        return try {
            val list = ArrayList<ReportLog>()
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                list.add(
                    ReportLog(
                        obj.optString("logKey"),
                        obj.optString("logValue"),
                        obj.optString("softwareVersion"),
                        obj.optString("type"),
                        obj.optString("imei").ifEmpty { null },
                        obj.optString("vin"),
                        obj.optString("isOwner"),
                        obj.optString("phoneType"),
                        obj.optString("phoneModel"),
                        obj.optString("phoneOsVersion"),
                        parseDevices(obj.optJSONArray("devices"))
                    )
                )
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Null means the stored entry had no devices array; elements that are not JSON objects are
     * skipped, and a missing hasFirmwareVersion reads as false.
     */
    private fun parseDevices(array: JSONArray?): List<ReportLogDevice> {
        if (array == null) {
            return emptyList()
        }
        val list = ArrayList<ReportLogDevice>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            if (obj != null) {
                list.add(
                    ReportLogDevice(
                        obj.optString("deviceType"),
                        obj.optString("manufacturer"),
                        obj.optString("version"),
                        obj.optBoolean("hasFirmwareVersion", false)
                    )
                )
            }
        }
        return list
    }

    private fun saveReportList(key: String, reports: List<ReportLog>, name: String = "global") {
        val array = JSONArray()
        for (report in reports) {
            val obj = JSONObject()
            obj.put("logKey", report.logKey)
            obj.put("logValue", report.logValue)
            obj.put("softwareVersion", report.softwareVersion)
            obj.put("type", report.type)
            // A null imei is stored as empty text, which getReportList reads back as null, so the
            // imei and vin match still works for vehicles without a tbox imei.
            obj.put("imei", report.imei ?: "")
            obj.put("vin", report.vin)
            obj.put("isOwner", report.isOwner)
            obj.put("phoneType", report.phoneType)
            obj.put("phoneModel", report.phoneModel)
            obj.put("phoneOsVersion", report.phoneOsVersion)
            val deviceArray = JSONArray()
            for (device in report.devices) {
                val deviceObj = JSONObject()
                deviceObj.put("deviceType", device.deviceType)
                deviceObj.put("manufacturer", device.manufacturer)
                deviceObj.put("version", device.version)
                deviceObj.put("hasFirmwareVersion", device.hasFirmwareVersion)
                deviceArray.put(deviceObj)
            }
            obj.put("devices", deviceArray)
            array.put(obj)
        }
        // Written under the same key and default store name that getReportList reads.
        storeGlobal(key, array.toString(), name)
    }

    /**
     * Sends a report built by the caller, with no cache lookup or change check.
     */
    fun reportlog(report: ReportLog) {

        // Skips every field named devices on any class, so the body carries the report without its
        // device list.
        val gson = GsonBuilder().addSerializationExclusionStrategy(object :
            ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.name == "devices"
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        }).create()
        // Serialised once, before launch, so the body reflects the report as it was at call time.
        val s = gson.toJson(report)
        launch("api/log/client/report-log",
            block = {
                val bean = withContext(Dispatchers.IO) {
                    try {
                        val lj = retrofit_ota.create(API::class.java)
                        lj.reportlog(
                            s.toRequestBody(mediaType))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，" + e.message)
                        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                    }
                }
                if (bean.code < 1) {
                    if (bean.code == -100) {//其他异常
                        viewModelScope.launch { onServerError() }
                    } else if (bean.code == -5) {//token 无效
                        SessionEvents.notifyExpired()
                    } else {
                        viewModelScope.launch { onRequestError(bean) }
                    }
                }
            })
    }

    /**
     * Passes "app_log" as the first argument of reportLogUpload, and the file as a multipart part
     * named "file" that carries the file's own name.
     */
    fun reportlogupload(file: File) {

        //Multipart的请求body
        val mimeTypeFromFile =
            file.getMimeTypeFromFile()
        // Built before launch and outside the try, so an error from getMimeTypeFromFile or
        // toMediaType reaches the caller instead of becoming a -100 bean.
        val requestBody = file.asRequestBody(mimeTypeFromFile.toMediaType())

        // log receives bean.data when the upload succeeded, null when it failed (the screens'
        // spinner closes either way).
        launch("api/file/upload",
            block = {
                val bean = withContext(Dispatchers.IO) {
                    try {
                        val lj = retrofit_file.create(API::class.java)
                        val filePart=MultipartBody.Part.createFormData("file", file.name, requestBody)
                        lj.reportLogUpload( "app_log",filePart)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，" + e.message)
                        LJBaseBean<BucketLog>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                    }
                }
                if (bean.code < 1) {
                    if (bean.code == -100) {//其他异常
                        viewModelScope.launch { onServerError() }
                    } else if (bean.code == -5) {//token 无效
                        SessionEvents.notifyExpired()
                    } else {
                        viewModelScope.launch { onRequestError(bean) }
                    }
                }
                _log.value=bean.data.takeIf { bean.code >= 1 }

            })
    }

    /**
     * Serialises the whole UploadLog with toJson and posts it through retrofit_ota; as in
     * updateuserinfo, a successful result is not kept.
     */
    fun clientlog(log: UploadLog) {

        launch("api/log/client/report-file-log",
            block = {
                val bean = withContext(Dispatchers.IO) {
                    try {
                        val lj = retrofit_ota.create(API::class.java)
                        lj.clientlog(
                            toJson(log).toRequestBody(mediaType))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，" + e.message)
                        LJBaseBean<Any>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                    }
                }
                if (bean.code < 1) {
                    if (bean.code == -100) {//其他异常
                        viewModelScope.launch { onServerError() }
                    } else if (bean.code == -5) {//token 无效
                        SessionEvents.notifyExpired()
                    } else {
                        viewModelScope.launch { onRequestError(bean) }
                    }
                }

            })
    }


}
