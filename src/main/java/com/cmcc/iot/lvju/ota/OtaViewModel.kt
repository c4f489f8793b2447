/*
 * Drives a firmware upgrade of a meter over its own WiFi hotspot: it checks phone permissions and
 * radios, asks the meter over Bluetooth to open the hotspot, joins that hotspot with the API that
 * fits the Android version, then hands the file to OtaManager and publishes state, progress and
 * error text through LiveData. connectWifi and startOta are fire-and-forget entry points started
 * under the task names "ota_wifi" and "ota_upgrade". cancelOta, disconnectWifi and the catch
 * blocks share the userCancelled flag, the stored SSID and passphrase, the specifier callback and
 * the legacy network id. startOta's coroutine joins the in-flight WiFi job before it reconnects.
 * The two top-level functions turn raw failure text into short user-facing phrases.
 */
package com.cmcc.iot.lvju.ota

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.PhoneWifi
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * OTA 固件升级 ViewModel
 *
 * 负责「连接仪表 WiFi → 执行 OTA 升级 → 断开 WiFi」的编排，
 * 异步任务通过 [LJBaseViewModel] 的 `launch` 启动，[cancelOta] 按任务名取消。
 *
 * UI 通过 [upgradeState]、[progressMessage]、[downloadProgress] 等 LiveData 观察状态。
 */
class OtaViewModel : LJBaseViewModel() {

    companion object

    /** OTA 升级状态流 */
    private val _upgradeState = MutableLiveData(OtaUpgradeState.Idle)

    /** OTA 升级状态（只读） */
    val upgradeState: LiveData<OtaUpgradeState> get() = _upgradeState

    /** 进度描述文本流 */
    private val _progressMessage = MutableLiveData<String>()

    /** 进度描述文本（只读） */
    val progressMessage: LiveData<String> get() = _progressMessage

    /** 错误信息流 */
    private val _errorMessage = MutableLiveData<String>()

    /** 错误信息（只读） */
    val errorMessage: LiveData<String> get() = _errorMessage

    /** WiFi 账号密码流 */
    private val _wifiCredentials = MutableLiveData<Pair<String, String>>()

    /** WiFi 账号密码（只读） */
    val wifiCredentials: LiveData<Pair<String, String>> get() = _wifiCredentials

    /** 下载进度流 (0~100) */
    private val _downloadProgress = MutableLiveData(0)

    /** 下载进度（只读） */
    val downloadProgress: LiveData<Int> get() = _downloadProgress

    /** OTA 通信管理器 */
    private val otaManager = OtaManager()

    /** 已连接设备 WiFi 名称 */
    private var connectedSsid: String? = null

    /**
     * Passphrase paired with connectedSsid; disconnectWifi rebuilds the suggestion from both to
     * remove it, and its finally block clears both.
     */
    private var connectedPassword: String? = null

    /** WifiNetworkSpecifier 回调引用，用于断开时释放 */
    @Volatile
    private var specifierCallback: ConnectivityManager.NetworkCallback? = null

    /** 用户是否主动取消（区分系统网络切换的自动断开） */
    @Volatile
    private var userCancelled = false

    /** 在途的 WiFi 连接任务 */
    @Volatile
    private var wifiConnectJob: Job? = null

    /**
     * Network id returned by addNetwork on the pre-Q path, or -1 when none was added;
     * disconnectWifi removes only a real id and then resets it to -1.
     */
    private var legacyNetId: Int = -1

    /**
     * 启动仪表 WiFi 连接
     *
     * 仅负责异步启动；通过 [wifiConnectJob] 确保连接任务同一时刻只在途一次。
     */
    fun connectWifi(bleDeviceNum: String) {
        // An empty device number cannot form the hotspot name, so nothing is started and no error
        // is shown.
        if (bleDeviceNum.isEmpty()) return
        // A null value counts as allowed here, so only a known busy state blocks a new connect.
        val state = _upgradeState.value
        // 仅在空闲、连接中或失败状态下允许发起连接，其余状态视为 WiFi 已连接或 OTA 进行中
        val wifiAlreadyBindingOrUpgrading = state != null &&
                state != OtaUpgradeState.Idle &&
                state != OtaUpgradeState.ConnectingWifi &&
                state != OtaUpgradeState.Failed
        // Example: state Upgrading or WaitingDownload lands here, so the OTA already holding the
        // network is left untouched.
        if (wifiAlreadyBindingOrUpgrading) {
            Logs.d("OTA固件升级：WiFi已连接且OTA进行中(state=$state)，跳过 connectWifi")
            return
        }
        // 已在 ConnectingWifi 且连接任务在途，避免重复启动 launch
        if (state == OtaUpgradeState.ConnectingWifi && wifiConnectJob?.isActive == true) {
            Logs.d("OTA固件升级：WiFi连接进行中(state=ConnectingWifi)，跳过重复 connectWifi")
            return
        }
        // Named so cancelOta can cancel this job through cancelLaunch("ota_wifi").
        launch("ota_wifi") {
            // Kept so ensureMeterWifi can join this attempt instead of starting a second connect
            // that would compete with it.
            wifiConnectJob = coroutineContext[Job]
            try {
                connectWifiAwait(bleDeviceNum)
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the job instead of showing up as a connection
                // error.
                throw e
            } catch (e: Exception) {
                Logs.d("OTA固件升级：连接WiFi失败 ${e.message}")
                // Only errorMessage is set here; the upgrade state stays whatever connectWifiAwait
                // last posted.
                _errorMessage.postValue("连接仪表 WiFi 失败: ${e.message}")
            }
        }
    }

    /**
     * 连接仪表 WiFi
     *
     * 由 [connectWifi] / [ensureMeterWifi] 顺序 `await` 执行，
     * 当前已连接仪表 WiFi 时直接跳过重连。
     *
     * @throws OtaException WiFi 连接失败
     * @throws kotlinx.coroutines.CancellationException 用户主动取消
     */
    suspend fun connectWifiAwait(bleDeviceNum: String, openDeviceHotspot: Boolean = true) {
        // Unlike connectWifi, which returns quietly, this path throws so that awaiting callers
        // learn of the failure.
        if (bleDeviceNum.isEmpty()) {
            throw OtaException("设备编号为空，无法连接仪表 WiFi")
        }
        // SSID and passphrase are both derived from the device number with fixed prefixes, so the
        // same number always maps to the same hotspot.
        val ssid = "lvjuA1$bleDeviceNum"
        val password = "lvju888$bleDeviceNum"
        // Stored before connecting so disconnectWifi can clean up a half-made connection under the
        // same name.
        connectedSsid = ssid
        connectedPassword = password
        _upgradeState.postValue(OtaUpgradeState.ConnectingWifi)
        _progressMessage.postValue("正在连接仪表 WiFi...")

        // Starts the timing reference that every elapsedMs value in the logs below is measured
        // from.
        OtaWifiTiming.ensureStarted()
        Logs.d("OTA固件升级：连接仪表WiFi ssid=$ssid sdk=${Build.VERSION.SDK_INT} elapsedMs=${OtaWifiTiming.elapsedMs()}")

        try {
            // 当前 WiFi 已绑定仪表热点时跳过重连
            if (isMeterWifiConnected(bleDeviceNum)) {
                Logs.d("OTA固件升级：已连接仪表WiFi，跳过重连 elapsedMs=${OtaWifiTiming.elapsedMs()}")
                _upgradeState.postValue(OtaUpgradeState.ConnectingWifiSuccess)
                _progressMessage.postValue("仪表 WiFi 连接成功")
                return
            }
            connectToDeviceWifi(ssid, password, openDeviceHotspot)
            Logs.d("OTA固件升级：仪表WiFi连接成功 elapsedMs=${OtaWifiTiming.elapsedMs()}")
            _upgradeState.postValue(OtaUpgradeState.ConnectingWifiSuccess)
            _progressMessage.postValue("仪表 WiFi 连接成功")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // userCancelled tells a real failure apart from errors caused by cancelOta tearing the
            // network down mid-connect.
            if (!userCancelled) {
                // 连接失败时回填账号密码，便于 UI 兜底展示「连接 WiFi」+ 账号密码
                _wifiCredentials.postValue(Pair(ssid, password))
                // Non-OTA exceptions are wrapped with the original as cause, so the callers' catch
                // blocks deal with a single exception type.
                throw if (e is OtaException) e else OtaException("连接仪表 WiFi 失败: ${e.message}", e)
            } else {
                // Turns the failure into a cancellation so startOta reports "用户取消升级" rather than a
                // connection error.
                throw CancellationException("用户取消升级")
            }
        }
    }

    /**
     * 发起 OTA 固件升级（异步入口）
     *
     * 启动协程后立即返回。连接 WiFi → 升级流程串行执行，异常统一映射成
     * [OtaUpgradeState.Failed] + 错误文案，取消按 [userCancelled] 区分。
     */
    fun startOta(localFile: File, fileMd5: String, bleDeviceNum: String) {
        // 避免重复触发
        val current = _upgradeState.value
        // Repeat taps are ignored while an upgrade is running or has succeeded; Failed and Idle
        // allow a fresh start.
        if (current == OtaUpgradeState.Upgrading ||
            current == OtaUpgradeState.WaitingDownload ||
            current == OtaUpgradeState.Success
        ) return
        // Cleared before launching so a cancel from an earlier run does not turn this run's errors
        // into cancellations.
        userCancelled = false
        launch("ota_upgrade") {
            try {
                ensureMeterWifi(bleDeviceNum)
                // cancelOta can flip the flag while ensureMeterWifi is waiting, so the upgrade is
                // not started after a cancel.
                if (userCancelled) return@launch
                startOtaAwait(localFile, fileMd5)
            } catch (e: CancellationException) {
                // A cancellation not caused by the user, for example the scope being cleared,
                // propagates unchanged.
                if (!userCancelled) throw e
                markCancelled()
            } catch (e: Exception) {
                // An error arriving after the user cancelled is the side effect of tearing things
                // down, so it is shown as a cancel.
                if (userCancelled) {
                    markCancelled()
                } else {
                    Logs.i("OTA 升级异常: ${e.message}")
                    Logs.d("OTA固件升级：升级异常：${e.message}")
                    // The message is set first: the screen reads it when it sees Failed.
                    _errorMessage.setValue(e.message ?: "升级失败")
                    _upgradeState.setValue(OtaUpgradeState.Failed)
                }
            }
        }
    }

    /**
     * 取消OTA固件升级
     * 仅在 [allowsUserCancel] 允许的状态下可取消。
     */
    fun cancelOta(): Boolean {
        // Returns true only when this call actually started a cancel, so the caller can tell
        // whether anything happened.
        val state = _upgradeState.value
        // A second call while the first cancel is still settling does nothing.
        if (userCancelled) return false
        // Nothing runs in Idle, Success or Failed, so there is nothing to cancel.
        if (state == null || state == OtaUpgradeState.Idle || state == OtaUpgradeState.Success || state == OtaUpgradeState.Failed) {
            return false
        }
        // The state's own allowsUserCancel check decides which running states may be cancelled.
        if (!state.allowsUserCancel()) return false
        // Set first so the catch blocks of the coroutines cancelled below treat their exceptions
        // as a user cancel.
        userCancelled = true
        // The meter session stops before the jobs are cancelled, so the device side is told to
        // stop as well.
        otaManager.stopSession()
        cancelLaunch("ota_wifi")
        cancelLaunch("ota_upgrade")
        markCancelled()
        // Releases the hotspot right away so the phone can return to its normal network.
        disconnectWifi()
        return true
    }

    /**
     * Posts Failed with the cancel text; it is used by both cancelOta and startOta's catch blocks,
     * so the same values may be posted twice.
     */
    private fun markCancelled() {
        _upgradeState.postValue(OtaUpgradeState.Failed)
        _errorMessage.postValue("用户取消升级")
    }

    /**
     * Two checks: a network bound by the specifier callback counts as connected, otherwise the
     * current WiFi must match the derived SSID and have a non-zero IPv4 address.
     */
    fun isMeterWifiConnected(bleDeviceNum: String): Boolean {
        if (bleDeviceNum.isEmpty()) return false
        if (otaManager.boundNetwork != null) return true
        val ssid = "lvjuA1$bleDeviceNum"
        return try {
            val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return false
            val info = wm.connectionInfo ?: return false
            // The platform reports the SSID in double quotes, so they are trimmed before
            // comparing.
            val current = info.ssid?.trim('"') ?: return false
            // An ipAddress of 0 means the link is up but DHCP has not yet given an address, which
            // is not ready for OTA traffic.
            current == ssid && info.ipAddress != 0
        } catch (e: Exception) {
            // Any read failure counts as not connected, which makes callers attempt a connect.
            Logs.d("OTA固件升级：检测仪表WiFi失败 ${e.message}")
            false
        }
    }

    /**
     * OTA文件下载前确保仪表WiFi已连接
     */
    private suspend fun ensureMeterWifi(bleDeviceNum: String) {
        // An empty device number skips the check entirely, so the upgrade then proceeds on
        // whatever network is current.
        if (bleDeviceNum.isEmpty()) return
        if (isMeterWifiConnected(bleDeviceNum)) {
            Logs.d("OTA固件升级：已连接仪表WiFi，跳过重连")
            return
        }
        // The job is read once into a local, so a change to the field during the check cannot swap
        // the job being joined.
        val pending = wifiConnectJob
        if (pending?.isActive == true) {
            Logs.d("OTA固件升级：WiFi连接进行中，等待在途结果 elapsedMs=${OtaWifiTiming.elapsedMs()}")
            // join 后在途任务无论成功/失败/取消都已结束；此处仅等它「结束」，成败一律以下方 isMeterWifiConnected 为准。
            // 若在途连接异常或未绑 network，下方一定会 connectWifiAwait，避免无条件 return 导致卡死。
            pending.join()
        }
        if (isMeterWifiConnected(bleDeviceNum)) {
            Logs.d("OTA固件升级：在途连接已连上仪表WiFi，跳过重连")
            return
        }
        Logs.d("OTA固件升级：无在途连接或已失败，重新连接 elapsedMs=${OtaWifiTiming.elapsedMs()}")
        // Runs inside the "ota_upgrade" coroutine, so a failure here reaches startOta's handlers
        // and becomes Failed.
        connectWifiAwait(bleDeviceNum)
    }

    /**
     * 串行执行 OTA 升级流程，直到 [OtaUpgradeState.Success] 或抛错。
     * 不调用 [ensurePhoneRadioReady] / [connectWifiWithConfiguration] 等 Android 系统 API。
     */
    suspend fun startOtaAwait(
        localFile: File,
        fileMd5: String,
        onStateChange: (OtaUpgradeState) -> Unit = {},
        onProgress: ((Int, String) -> Unit)? = null
    ) {
        // The callbacks let a caller follow state and progress alongside the LiveData updates made
        // by executeOtaFlow.
        executeOtaFlow(localFile, fileMd5, onStateChange, onProgress)
    }

    /** 当前本机 IP 地址 */
    fun currentLocalIp(): String? = otaManager.getLocalIpAddress()

    /** 结束与仪表的会话 */
    fun finishMeterSession() {
        // Ends the OtaManager session only; the WiFi connection stays up until disconnectWifi is
        // called.
        otaManager.stopSession()
    }

    /**
     * 断开WiFi连接
     * 清理WifiNetworkSpecifier回调，释放网络资源。
     */
    fun disconnectWifi() {
        // Unregistering the callback first withdraws the specifier request, so the system no
        // longer holds the meter network for this app.
        releaseSpecifierCallback()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Removes the process binding made in onAvailable, so sockets go back to the
                // default network.
                cm.bindProcessToNetwork(null)
                // 同时清理 WifiNetworkSuggestion 注册的网络
                connectedSsid?.let { ssid ->
                    val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    // Rebuilt from the stored SSID and passphrase so it matches the suggestion
                    // connectWifiViaSuggestion added.
                    val builder = WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                    connectedPassword?.let { builder.setWpa2Passphrase(it) }
                    wm?.removeNetworkSuggestions(listOf(builder.build()))
                    Logs.d("OTA固件升级：已清理 WifiNetworkSuggestion ssid=$ssid")
                }
            } else {
                val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                // Only acts when the pre-Q path actually added a network during this session.
                if (wm != null && legacyNetId != -1) {
                    wm.disableNetwork(legacyNetId)
                    wm.removeNetwork(legacyNetId)
                    wm.disconnect()
                    legacyNetId = -1
                }
            }
        } catch (e: Exception) {
            Logs.d("OTA固件升级：断开WiFi异常 ${e.message}")
        } finally {
            // Cleared in finally so a failed cleanup still leaves no stale name and
            // isMeterWifiConnected no longer sees a bound network.
            connectedSsid = null
            connectedPassword = null
            otaManager.boundNetwork = null
        }
    }

    /** 断开仪表热点，并等待系统真正切回原 WiFi/蜂窝网络 */
    suspend fun disconnectWifiAwait() {
        // Captured before disconnectWifi clears the field, because the polling below needs the
        // name.
        val ssid = connectedSsid
        disconnectWifi()
        // No SSID means nothing was connected, so there is nothing to wait for.
        if (ssid.isNullOrEmpty()) return
        // Polls every 500 ms for up to 5 seconds, about ten checks; a timeout is only logged, so
        // callers carry on regardless.
        val deadline = System.currentTimeMillis() + 5_000L
        while (System.currentTimeMillis() < deadline) {
            if (leftMeterWifi(ssid)) {
                Logs.d("OTA固件升级：已断开仪表WiFi ssid=$ssid")
                return
            }
            delay(500)
        }
        Logs.d("OTA固件升级：断开仪表WiFi超时 ssid=$ssid")
    }

    /** 释放 WifiNetworkSpecifier 回调 */
    private fun releaseSpecifierCallback() {
        val callback = specifierCallback ?: return
        specifierCallback = null
        try {
            val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(callback)
            Logs.d("OTA固件升级：已释放 WifiNetworkSpecifier")
        } catch (e: Exception) {
            Logs.d("OTA固件升级：释放 WifiNetworkSpecifier 异常 ${e.message}")
        }
    }

    /** 判断当前网络是否已脱离仪表热点 */
    private fun leftMeterWifi(ssid: String): Boolean {
        // The check runs in three stages: still on the meter SSID, then still bound to a
        // local-only WiFi, then what the active network looks like.
        val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val info = wm?.connectionInfo
        val current = info?.ssid?.trim('"').orEmpty()
        // Still associated to the meter with an address means the switch back has not happened.
        if (current == ssid && (info?.ipAddress ?: 0) != 0) return false

        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val boundNetwork = cm.boundNetworkForProcess
        // A process bound to an internet-less WiFi means traffic would still go to the hotspot.
        if (boundNetwork != null && isLocalOnlyWifi(cm, boundNetwork)) return false

        // No active network at all means the phone has already dropped the hotspot.
        val active = cm.activeNetwork ?: return true
        // Left if the phone reports another named WiFi, or the active network is not local-only
        // WiFi, for example cellular or a home WiFi with internet; "<unknown ssid>" is ignored
        // because it names nothing.
        return (current.isNotEmpty() && current != "<unknown ssid>" && current != ssid) ||
                !isLocalOnlyWifi(cm, active)
    }

    /** 仪表热点是局域网 WiFi：有 WIFI transport，且不是 INTERNET 网络。 */
    private fun isLocalOnlyWifi(cm: ConnectivityManager, network: Network): Boolean {
        // Missing capabilities, for example for a network already gone, count as not local-only.
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Uses setValue, so it must be called on the main thread; it returns every stream to its
     * starting value for a new attempt.
     */
    fun reset() {
        userCancelled = false
        _upgradeState.setValue(OtaUpgradeState.Idle)
        _progressMessage.setValue("")
        // Null rather than empty, so an observer can tell there is no error from an empty message.
        _errorMessage.setValue(null)
        _downloadProgress.setValue(0)
    }

    /**
     * 执行 OTA 升级流程
     *
     * @param localFile 本地升级文件
     * @param fileMd5 升级文件 MD5
     * @param extraOnState 外部状态回调
     * @param extraOnProgress 外部进度回调（可选，用于更新 UI）
     */
    private suspend fun executeOtaFlow(
        localFile: File,
        fileMd5: String,
        extraOnState: (OtaUpgradeState) -> Unit,
        extraOnProgress: ((Int, String) -> Unit)?
    ) {
        Logs.d("OTA固件升级：===== 开始 OTA 升级流程 =====")

        // Posted before the meter session begins, so the screen leaves the WiFi states as soon as
        // the upgrade starts.
        _upgradeState.postValue(OtaUpgradeState.WaitingDeviceConnect)
        extraOnState(OtaUpgradeState.WaitingDeviceConnect)
        _progressMessage.postValue("连接仪表...")
        Logs.d("OTA固件升级：[1] 连接仪表并开始OTA升级")

        // Each intermediate state from OtaManager goes to LiveData and to the caller's callback;
        // any exception it throws skips the Success steps below and reaches the caller.
        otaManager.connectAndPerformOta(localFile, fileMd5,
            { state ->
                emitUpgradeState(state)
                extraOnState(state)
            },
            { progress, msg ->
                _progressMessage.postValue(msg)
                // Progress values of 0 or below only change the text, so the bar keeps its last
                // value instead of dropping back.
                if (progress > 0) _downloadProgress.postValue(progress)
                extraOnProgress?.invoke(progress, msg)
            }
        )

        // Success is emitted only after connectAndPerformOta returns without throwing.
        emitUpgradeState(OtaUpgradeState.Success)
        extraOnState(OtaUpgradeState.Success)
        _progressMessage.postValue("仪表升级完成")
        Logs.d("OTA固件升级：===== OTA 升级完成 =====")
    }

    /**
     * setValue on the main thread delivers each state at once; postValue from other threads may
     * merge several quick posts so that only the last one is seen.
     */
    private fun emitUpgradeState(state: OtaUpgradeState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _upgradeState.setValue(state)
        } else {
            _upgradeState.postValue(state)
        }
    }

    /**
     * 连接设备WiFi
     *
     * Android版本适配：
     * - Android 10+: WifiNetworkSpecifier / WifiNetworkSuggestion
     * - Android 8/9: WifiManager.addNetwork + enableNetwork
     */
    private suspend fun connectToDeviceWifi(ssid: String, password: String, openDeviceHotspot: Boolean) {
        // All radio checks and connection waits run on IO; steps that need the main thread switch
        // over themselves.
        withContext(Dispatchers.IO) {
            // 确认权限、定位开关与 WiFi 开关
            ensurePhoneRadioReady()
            // 通过蓝牙开启仪表热点
            if (openDeviceHotspot) {
                // Skipped when the caller says the hotspot is already open, which saves the
                // Bluetooth round trip.
                awaitMeterHotspotEnabled()
            }
            // Q and newer cannot add networks through WifiConfiguration, so those versions use the
            // specifier and suggestion APIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectWifiWithSpecifier(ssid, password)
            } else {
                connectWifiWithConfiguration(ssid, password)
            }
        }
    }

    /**
     * 等待 WiFi 相关前置条件满足
     *
     * - 权限不足/定位开关关闭：直接抛错
     * - WiFi 开关关闭：请求打开并等待，仍未打开时抛错
     */
    private suspend fun ensurePhoneRadioReady() {
        // Order matters: permission, then location switch, then WiFi switch, so the user sees the
        // first blocker that needs their action.
        if (!hasWifiScanPermission()) {
            throw OtaException("缺少 WiFi 扫描权限，请允许定位和附近设备权限")
        }
        if (!isLocationEnabled()) {
            // 系统定位开关不能由普通应用强制打开，必须抛错等待用户手动打开
            throw OtaException("请打开手机定位开关后再连接仪表 WiFi")
        }
        // PhoneWifi.awaitEnabled decides how long to wait; false after the request means WiFi is
        // still off.
        if (PhoneWifi.isEnabled()) return
        // 请求打开手机 WiFi 并等待
        PhoneWifi.requestEnable()
        if (!PhoneWifi.awaitEnabled()) {
            throw OtaException("请先打开手机 WiFi")
        }
    }

    /** 检查 WiFi 扫描所需的定位/附近设备权限 */
    private fun hasWifiScanPermission(): Boolean {
        val context = App.context
        val fineLocation =
            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        val coarseLocation =
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        // Either fine or coarse location is enough here; on older versions that is the whole
        // check.
        if (!fineLocation && !coarseLocation) return false
        // On API 33 and above WiFi scanning also needs NEARBY_WIFI_DEVICES, so without it the
        // check fails even with location granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES) ==
                PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    private fun isLocationEnabled(): Boolean {
        val lm = App.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return try {
            // P and newer expose a single master switch; older versions count location as on if
            // GPS or the network provider is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lm.isLocationEnabled
            } else {
                lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            }
        } catch (e: Exception) {
            Logs.d("OTA固件升级：读取定位开关失败 ${e.message}")
            // An unreadable switch counts as off, so ensurePhoneRadioReady asks the user to turn
            // location on.
            false
        }
    }

    /**
     * 通过蓝牙请求仪表开启热点，并等待仪表回复。
     * 未回复或回复失败时抛 [OtaException]。
     */
    private suspend fun awaitMeterHotspotEnabled() {
        val bleManager = BluetoothDeviceManager.getInstance()
        // The hotspot can only be opened over an existing Bluetooth link, so it fails at once
        // without one.
        if (!bleManager.isConnected()) {
            throw OtaException("蓝牙未连接，无法开启仪表热点")
        }
        // The reply wait (code 29's downwardResult) runs on the main thread, where the BLE link
        // delivers it.
        val acked = withContext(Dispatchers.Main.immediate) { awaitMeterHotspotEnabledAcked(bleManager) }
        val elapsed = OtaWifiTiming.elapsedMs()
        Logs.d("OTA固件升级：仪表热点开启回复 acked=$acked elapsedMs=$elapsed")
        // Any reply other than true, including null, means the hotspot was not confirmed open.
        if (acked != true) {
            throw OtaException("仪表热点未开启，请确认蓝牙已连接后重试")
        }
    }

    /**
     * Android 8/9 连接 WiFi（WifiConfiguration + enableNetwork）
     */
    @Suppress("DEPRECATION")
    private suspend fun connectWifiWithConfiguration(ssid: String, password: String) {
        // A missing WifiManager throws here rather than falling back to another API.
        val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: throw OtaException("无法获取 WifiManager")

        // 连接时采用标准 WPA-PSK（WPA2），与 WifiNetworkSpecifier 路径保持一致
        val config = WifiConfiguration().apply {
            // WifiConfiguration expects a text SSID and PSK wrapped in double quotes; without the
            // quotes they would be read as hex.
            SSID = "\"$ssid\""
            preSharedKey = "\"$password\""
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            // A very high priority makes the system prefer this network over saved ones while it
            // is configured.
            priority = 9999
        }

        // 移除已存在的同名配置
        wm.configuredNetworks?.forEach { existing ->
            if (existing.SSID == "\"$ssid\"") wm.removeNetwork(existing.networkId)
        }

        val netId = wm.addNetwork(config)
        if (netId == -1) throw OtaException("添加 WiFi 配置失败")
        // Stored before enabling, so disconnectWifi can remove the entry even if the steps below
        // fail.
        legacyNetId = netId

        // Passing true disables other networks, which stops the phone from roaming back to its
        // usual WiFi.
        if (!wm.enableNetwork(netId, true)) {
            throw OtaException("连接仪表 WiFi 失败")
        }

        // 等待连接确认
        waitWifiConnected(ssid)
    }

    /**
     * Android 10+ 使用 WifiNetworkSpecifier 连接 WiFi
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun connectWifiWithSpecifier(ssid: String, password: String) {
        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Android 10（API 29）优先走 WifiNetworkSuggestion，失败后再尝试 Specifier
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            try {
                connectWifiViaSuggestion(ssid, password)
                Logs.d("OTA固件升级：Android 10 WifiNetworkSuggestion 连接成功 elapsedMs=${OtaWifiTiming.elapsedMs()}")
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logs.d("OTA固件升级：Android 10 Suggestion 失败: ${e.message}，fallback 到 Specifier elapsedMs=${OtaWifiTiming.elapsedMs()}")
                connectWifiViaSpecifier(cm, ssid, password)
                return
            }
        }

        try {
            connectWifiViaSpecifier(cm, ssid, password)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logs.d("OTA固件升级：Specifier 失败: ${e.message}，fallback 到 Suggestion elapsedMs=${OtaWifiTiming.elapsedMs()}")
            // The suggestion used as a fallback gets 30 seconds, since it is the last attempt for
            // this connect.
            connectWifiViaSuggestion(ssid, password, 30_000L)
            Logs.d("OTA固件升级：WifiNetworkSuggestion 连接成功 elapsedMs=${OtaWifiTiming.elapsedMs()}")
        }
    }

    /**
     * 使用 WifiNetworkSuggestion 建议系统接入仪表热点。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @Suppress("DEPRECATION")
    private suspend fun connectWifiViaSuggestion(
        ssid: String,
        password: String,
        timeoutMs: Long = 3_000L
    ) {
        // No app interaction is required, so the system may join the hotspot without a user
        // notification flow.
        val suggestion = WifiNetworkSuggestion.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .setIsAppInteractionRequired(false)
            .build()
        val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: throw OtaException("无法获取 WifiManager")
        val status = wm.addNetworkSuggestions(listOf(suggestion))
        Logs.d("OTA固件升级：addNetworkSuggestions 返回 status=$status elapsedMs=${OtaWifiTiming.elapsedMs()}")
        // A duplicate still counts as success because an earlier attempt may have left the same
        // suggestion registered.
        val ok = status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS ||
                status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE
        if (!ok) {
            // 避免留下不可用建议
            wm.removeNetworkSuggestions(listOf(suggestion))
            throw OtaException("WifiNetworkSuggestion 添加失败，status=$status")
        }
        try {
            waitWifiConnected(ssid, timeoutMs)
        } catch (e: CancellationException) {
            // Removal is wrapped so a failure during cleanup cannot replace the cancellation being
            // rethrown.
            try {
                wm.removeNetworkSuggestions(listOf(suggestion))
            } catch (_: Exception) {
            }
            throw e
        } catch (e: Exception) {
            // A timeout removes the suggestion so the phone does not keep auto-joining the hotspot
            // afterwards.
            wm.removeNetworkSuggestions(listOf(suggestion))
            throw e
        }
    }

    /**
     * Specifier 主路径等待系统接入仪表热点。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun connectWifiViaSpecifier(
        cm: ConnectivityManager,
        ssid: String,
        password: String
    ) {
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()
        // The INTERNET capability is removed because the meter hotspot has no internet; otherwise
        // the request could never be met.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        // 释放上一次回调
        releaseSpecifierCallback()
        runBlockingOnWifi(cm, request)
    }

    /**
     * 记录一条扫描结果快照，返回是否包含目标 SSID；读取扫描结果失败时返回 null。
     */
    private fun logScanSnapshot(wifiManager: WifiManager, expectedSsid: String): Boolean? {
        // Quotes are trimmed from the target so it compares with the same form scanResultSsid
        // returns.
        val expected = expectedSsid.trim('"')
        return try {
            val results = wifiManager.scanResults ?: emptyList()
            // Only the first eight names are logged to keep lines short, but the match below
            // checks every result.
            val ssids = results.take(8).map { scanResultSsid(it).ifEmpty { "<empty>" } }
            val matched = results.any { scanResultSsid(it) == expected }
            Logs.d(
                "OTA固件升级：扫描快照 size=${results.size} matched=$matched " +
                    "names=$ssids elapsedMs=${OtaWifiTiming.elapsedMs()}"
            )
            matched
        } catch (e: SecurityException) {
            Logs.d("OTA固件升级：读取扫描结果无权限 ${e.message} elapsedMs=${OtaWifiTiming.elapsedMs()}")
            // Null, not false, so callers can tell "cannot read results" apart from "hotspot not
            // listed".
            null
        } catch (e: Exception) {
            Logs.d("OTA固件升级：读取扫描结果异常 ${e.message} elapsedMs=${OtaWifiTiming.elapsedMs()}")
            null
        }
    }

    /**
     * 等待目标仪表热点进入系统扫描结果。
     * startScan 至少间隔 3 秒才再次调用，其余时间只轮询扫描结果。
     */
    private suspend fun waitUntilMeterSsidVisible(ssid: String): Boolean {
        val wifiManager = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (wifiManager == null) {
            Logs.d("OTA固件升级：无法获取 WifiManager，不能确认热点是否已广播 elapsedMs=${OtaWifiTiming.elapsedMs()}")
            return false
        }

        // Polls every 500 ms for 20 seconds, about 40 checks, with at most one startScan per 3
        // seconds, roughly seven requests.
        val deadline = System.currentTimeMillis() + 20_000L
        // Starting at 0 makes the first loop request a scan immediately.
        var lastStartScanAt = 0L
        while (System.currentTimeMillis() < deadline) {
            when (logScanSnapshot(wifiManager, ssid)) {
                true -> return true
                false -> Unit // 明确未找到：重试
                null -> Logs.d("OTA固件升级：当前读不到扫描结果，继续等待 elapsedMs=${OtaWifiTiming.elapsedMs()}")
            }
            val now = System.currentTimeMillis()
            if (now - lastStartScanAt >= 3_000L) {
                lastStartScanAt = now
                // 系统接受扫描请求不等于热点已出现；最终仍只根据扫描结果 matched 判定。
                val started = try {
                    @Suppress("DEPRECATION")
                    wifiManager.startScan()
                } catch (e: Exception) {
                    Logs.d("OTA固件升级：startScan 异常 ${e.message}")
                    false
                }
                Logs.d("OTA固件升级：startScan started=$started elapsedMs=${OtaWifiTiming.elapsedMs()}")
                if (!started) {
                    Logs.d("OTA固件升级：扫描被系统节流或失败，空结果只表示缓存，不代表热点不存在")
                }
            }
            delay(500)
        }
        // One final read after the deadline, so a result that arrived during the last delay still
        // counts.
        return logScanSnapshot(wifiManager, ssid) == true
    }

    private fun scanResultSsid(result: ScanResult): String {
        // On API 33 and newer wifiSsid is preferred and quotes are stripped; older versions, or an
        // empty value, fall back to the deprecated SSID field.
        val wifiSsid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.wifiSsid?.toString()?.trim('"').orEmpty()
        } else {
            ""
        }
        if (wifiSsid.isNotEmpty()) return wifiSsid
        @Suppress("DEPRECATION")
        return result.SSID?.trim('"').orEmpty()
    }

    /**
     * Android 8.0+ 请求特定 WiFi 并挂起等待回调（Main 用于 requestNetwork）
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun runBlockingOnWifi(cm: ConnectivityManager, request: NetworkRequest) {
        // The request is registered on the main thread; the continuation stays suspended until a
        // callback resumes it or the coroutine is cancelled, with no timeout of its own.
        withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
                val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Recording the network lets isMeterWifiConnected report connected, and
                        // binding the process sends all sockets over the internet-less hotspot.
                        otaManager.boundNetwork = network
                        cm.bindProcessToNetwork(network)
                        Logs.d("OTA固件升级：WifiNetworkSpecifier 回调触发 onAvailable elapsedMs=${OtaWifiTiming.elapsedMs()}")
                        // The isActive checks stop a callback that fires later from resuming the
                        // continuation a second time.
                        if (cont.isActive) cont.resume(Unit)
                    }

                    // A loss after onAvailable clears the stored network, because the continuation
                    // is no longer active. Only a loss while waiting fails the connect.
                    override fun onLost(network: Network) {
                        Logs.d("OTA固件升级：WifiNetworkSpecifier 回调触发 onLost elapsedMs=${OtaWifiTiming.elapsedMs()}")
                        if (otaManager.boundNetwork == network) otaManager.boundNetwork = null
                        if (cont.isActive) {
                            cont.resumeWithException(OtaException("设备热点连接断开"))
                        }
                    }

                    // Reported when the system cannot provide the requested network, and turned
                    // into an OtaException that can trigger the suggestion fallback.
                    override fun onUnavailable() {
                        val msg = "请求设备热点连接不可用"
                        Logs.d("OTA固件升级：WifiNetworkSpecifier 回调触发 onUnavailable elapsedMs=${OtaWifiTiming.elapsedMs()}")
                        if (cont.isActive) {
                            cont.resumeWithException(OtaException(msg))
                        }
                    }
                }
                // Kept after success so the request stays registered, which keeps the network up
                // until releaseSpecifierCallback unregisters it.
                specifierCallback = callback
                @Suppress("NewApi")
                cm.requestNetwork(request, callback)
                // On cancel the request is withdrawn, and the field is cleared only if a newer
                // attempt has not already replaced it.
                cont.invokeOnCancellation {
                    try { cm.unregisterNetworkCallback(callback) } catch (_: Exception) {}
                    if (specifierCallback === callback) specifierCallback = null
                }
            }
        }
    }

    /**
     * 轮询等待 WiFi 连接就绪（SSID 匹配且 IP 地址非 0）
     */
    private suspend fun waitWifiConnected(ssid: String, timeoutMs: Long = 30_000L) {
        val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: throw OtaException("无法获取 WifiManager")

        // With the 30-second default that is about 60 polls 500 ms apart; with the 3-second
        // suggestion timeout, about six.
        val deadline = System.currentTimeMillis() + timeoutMs
        var connected = false

        while (System.currentTimeMillis() < deadline) {
            val info = wm.connectionInfo
            if (info != null) {
                val currentSsid = info.ssid?.trim('"')
                // Both the trimmed SSID and a non-zero IPv4 address must match, the same rule as
                // isMeterWifiConnected.
                if (currentSsid == ssid && info.ipAddress != 0) {
                    connected = true
                    break
                }
            }
            delay(500)
        }

        Logs.d("OTA固件升级：waitWifiConnected 结果 connected=$connected elapsedMs=${OtaWifiTiming.elapsedMs()}")
        if (!connected) throw OtaException("连接仪表 WiFi 超时")
    }

    /**
     * Drops the hotspot and the process binding before the OTA resources are released, so a
     * cleared screen does not leave the phone on the meter network.
     */
    override fun onCleared() {
        super.onCleared()
        disconnectWifi()
        // 释放 OTA 通信资源
        otaManager.release()
        Logs.d("OTA固件升级：ViewModel 已清理")
    }
}


/**
 * Returns true for text that looks like a raw system or socket message in English, which the UI
 * should not show as is; matching is case-insensitive. Example: "connect timed out" matches "timed
 * out".
 */
internal fun looksLikeSystemOtaError(text: String): Boolean {
    val n = text.lowercase()
    return n.contains("exception") ||
        n.contains("failed to") ||
        n.contains("econn") ||
        n.contains("errno") ||
        n.contains("socket") ||
        n.contains("timed out") ||
        (n.contains("timeout") && n.any { it in 'a'..'z' })
}

/** 将 OTA 失败文案映射到中文短语。 */
internal fun formatOtaErrorForUi(error: String): String {
    // Blank or whitespace-only input falls straight back to the generic "升级失败".
    val s = error.trim()
    if (s.isEmpty()) return "升级失败"

    // 忽略大小写，包含任一关键字即命中
    fun has(vararg keys: String): Boolean = keys.any { s.contains(it, ignoreCase = true) }

    // Branches are checked in order and the first match wins, so more specific phrases must stay
    // above general ones. Example: "连接仪表 WiFi 失败: timeout" matches the WiFi branch before any
    // timeout handling.
    val exact: String? = when {
        has("用户取消") -> "用户取消升级"
        has("下电") -> if (has("仪表")) "车辆处于下电状态，无法升级仪表" else "车辆处于下电状态，无法升级"
        has("升级包文件") -> "升级包文件不存在"
        has("设备编号为空", "WifiManager", "WifiNetwork", "绑定网络", "仪表 WiFi", "车辆 WiFi", "车辆WiFi", "连接仪表 WiFi", "连接车辆 WiFi") ->
            "连接车辆 WiFi 失败"
        (has("WiFi", "Wifi") && !has("192.168.169")) ->
            "连接车辆 WiFi 失败"
        has(
            "192.168.169", "port 8888", ":8888",
            "ECONNABORTED", "ECONNREFUSED",
            "isConnected failed", "failed to connect",
            "connection abort", "connection refused",
            "software caused", "连接已关闭", "发送帧失败", "读取帧超时"
        ) -> "连接仪表失败"

        has("等待 ACK", "等待帧", "等待设备回复", "等待保镖回复") -> "等待设备回复超时"
        has("设备不支持本次升级", "设备当前不支持本次升级") -> {
            // Takes the text after a full-width closing parenthesis and a colon. Example:
            // "设备不支持本次升级（x）：电量低" gives "设备不支持本次升级：电量低"; a reason of "不支持" or "未知" falls back to
            // the generic phrase.
            val reason = Regex("）[：:]\\s*(.+)$").find(s)?.groupValues?.get(1)?.trim()
            if (!reason.isNullOrEmpty() && reason != "不支持" && reason != "未知") "设备不支持本次升级：$reason"
            else "设备当前不支持 OTA 升级"
        }

        has("固件校验失败") -> {
            val reason = Regex("）[：:]\\s*(.+)$").find(s)?.groupValues?.get(1)?.trim()
            // Here the extracted reason replaces the whole message, unless it is empty or "未知".
            if (!reason.isNullOrEmpty() && reason != "未知") reason else "固件校验失败"
        }
        has("不支持 OTA", "暂不支持", "当前不支持", "不支持本次升级") ->
            if (has("仪表")) "仪表当前不支持 OTA 升级" else "当前不支持 OTA 升级"
        has("OTA 服务") -> "设备不支持该升级方式"
        has("OTA 通知") -> "无法进入升级通道"
        has("MTU") -> "蓝牙连接质量不足，请靠近车辆后重试"
        has("Start OTA") -> "开始升级失败"
        has("确认 URL") -> "仪表确认升级包失败"
        has("下载失败") -> "仪表下载升级包失败"

        has("percheck") -> "升级失败，预校验未通过"
        has("readback") -> "升级失败，回读校验未通过"

        has("MD5") -> "升级包校验信息无效"
        has("局域网 IP", "本地IP", "本地 IP") -> "无法获取手机网络地址"
        has("蓝牙重连", "中控OTA：重连") -> "蓝牙重连超时"
        has("查询目标基址") -> "查询升级地址失败"
        // The timeout and busy cases come before the general "扇区擦除" branch, which would otherwise
        // catch them.
        has("扇区擦除超时") -> "扇区擦除超时"
        has("扇区擦除设备忙") -> "扇区擦除设备忙"
        has("扇区擦除") -> "扇区擦除失败"
        has("固件传输超时", "分包传输超时") -> "固件传输超时"
        has("固件分包传输", "固件传输") -> "固件传输失败"
        has("版本校验未通过") -> "升级后版本校验未通过"
        has("OtaManager 已释放") -> "升级已中断"
        else -> null
    }
    exact?.let { return it }

    // Unmatched text is stripped of diagnostic fragments such as resultCode, ACK, addr, seq and
    // status values, then of separators and empty parentheses left behind. Example:
    // "扇区写入失败（resultCode=0x05）" becomes "扇区写入失败（）" and then "扇区写入失败". "最后 resultCode" is removed
    // first so its leading word goes with it.
    val t = s
        .replace(Regex("最后\\s*resultCode\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)?"), "")
        .replace(Regex("resultCode\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)?"), "")
        .replace(Regex("ACK\\s*=\\s*-?\\d+(\\([^)]*\\))?"), "")
        .replace(Regex("addr\\s*=\\s*0x[0-9a-fA-F]+"), "")
        .replace(Regex("seq\\s*=\\s*\\d+"), "")
        .replace(Regex("status\\s*=\\s*-?\\d+"), "")
        .replace(Regex("[，,;；]\\s*(?=[)）]|$)"), "")
        .replace(Regex("[（(]\\s*[)）]"), "")
        .replace(Regex("[：:]\\s*$"), "")
        .replace(Regex("\\s{2,}"), " ")
        .trim()

    // Cleaned text that is empty or still looks like a raw system error becomes the generic retry
    // message; otherwise the cleaned text is shown.
    return when {
        t.isEmpty() -> "升级失败，请重试"
        looksLikeSystemOtaError(t) -> "升级失败，请重试"
        else -> t
    }
}
