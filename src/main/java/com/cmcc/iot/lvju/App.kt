/*
 * Starts the app process and keeps the values its screens share. onCreate fills the companion's
 * fields from the package info, the backend setting and stored preferences, points both loggers at
 * one folder and applies the saved night mode. initSDK is kept apart from onCreate and starts the
 * location, search, push and Bluetooth libraries. The companion's vars are plain process-wide
 * fields with no locking, read and written by any caller. Derived fields such as HTTP_AFTER_SALE
 * keep their empty defaults until onCreate has run.
 */
package com.cmcc.iot.lvju

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.log.BleLogs
import java.io.File

/**
 * The application: holds the globals the screens share and performs the start-up duties.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // instance and context are lateinit, so code that reads them before this point throws
        // UninitializedPropertyAccessException.
        instance = this
        context = applicationContext
        APP_VERSION = packageManager.getPackageInfo(packageName, 0).versionName
        // AppBaseActivity passes this authority to FileProvider.getUriForFile, so it has to equal
        // the authority the app's provider is declared with.
        PROVIDER_AUTH = "$packageName.provider"
        // The backend's base addresses are a setting (res/values/config.xml); the system property
        // lvju.backend overrides it.
        APP_REQUEST_PREFIX = System.getProperty("lvju.backend") ?: getString(R.string.backend_base_url)
        // This must come after APP_REQUEST_PREFIX is set. No slash is inserted, so the prefix has
        // to end with "/" for this to form a path segment.
        HTTP_AFTER_SALE = APP_REQUEST_PREFIX + "after-sale/"
        // getExternalFilesDir returns null when shared storage is unavailable, and then the logs
        // go under internal filesDir instead.
        val logDir = File(getExternalFilesDir(null) ?: filesDir, "Logs")
        Logs.LOG_CACHE_PATH = logDir
        BleLogs.LOG_CACHE_PATH = logDir
        // The stored "token" is read back at start. AppBaseActivity.onSessionExpiredEvent clears
        // both this field and the stored value.
        TOKEN = getGlobal("token", "") as String?
        PRO_ID = (getGlobal("project", "", "project") as String?)?.ifEmpty { null }
        ConfigApiModel.restoreFromCache()
        val night = getGlobal("app_model_night", false) as Boolean
        // Applied before any Activity is created, so the first screen already uses the saved mode.
        // A stored false (the default) gives MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(
            if (night) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    /** SDK set-up, run once the user has agreed to the privacy policy. */
    fun initSDK() {
        // AMap's location and search SDKs require the privacy show and agree flags before their
        // clients are constructed, so these calls must run before any AMapLocationClient or
        // GeocodeSearch is built.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        JPushInterface.init(this)
        BluetoothDeviceManager.getInstance().initialize(this)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var instance: App

        var TOKEN: String? = null
        var SESSIONID: String? = null
        var APP_REQUEST_PREFIX: String = ""
        var APP_VERSION: String? = null
        const val APP_BuildTime = BuildConfig.BUILD_TIME
        var PRO_ID: String? = null
        var PROVIDER_AUTH: String = ""
        var HTTP_OTA: String = ""
        var HTTP_FILE: String = ""
        var HTTP_STORE_INSPECTION: String = ""
        var HTTP_AFTER_SALE: String = ""
        var phone: String? = null
        val FAULT_TYPE: MutableList<String> = mutableListOf()

        /** The work-order states; read as Form_TYPE and form_TYPE. */
        val Form_TYPE: MutableList<String> = mutableListOf()
        /**
         * The getter returns the same list object, so additions made through either name are seen
         * through both.
         */
        val form_TYPE: MutableList<String> @JvmName("formTypeAlias") get() = Form_TYPE
        var city: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var cvBellNum: String? = null

        /**
         * Renaming the JVM accessors to function() keeps the explicit setFunction below from
         * clashing with the setter Kotlin would otherwise generate under that name.
         */
        @get:JvmName("function")
        @set:JvmName("function")
        var function: GetFunctionBean? = null
        fun setFunction(value: GetFunctionBean?) { function = value }

        @get:JvmName("vehicleDeviceStatus")
        @set:JvmName("vehicleDeviceStatus")
        var vehicleDeviceStatus: VehicleDeviceStatus? = null
        fun setVehicleDeviceStatus(value: VehicleDeviceStatus?) { vehicleDeviceStatus = value }
        fun getVehicleDeviceStatus(): VehicleDeviceStatus? = vehicleDeviceStatus

        /** Whether the BLE state was cleaned (clearGlobal), so MainActivity initialises it again; read as cleanBlueState and CleanBlueState. */
        var cleanBlueState: Boolean = false
        /**
         * Both accessors forward to cleanBlueState, so the two names always read and write one
         * value.
         */
        var CleanBlueState: Boolean
            @JvmName("cleanBlueStateAliasGet") get() = cleanBlueState
            @JvmName("cleanBlueStateAliasSet") set(value) { cleanBlueState = value }
    }
}
