/*
 * Loads and publishes home-screen vehicle data through LiveData: the user's vehicle list, details
 * of one vehicle, its model's function list, and periodic status, location, last track and
 * mileage. Network calls run on Dispatchers.IO. Each reply is checked for token codes 10 and 2,
 * then for any non-zero result, before its detail is converted into a typed entity.
 * `_deviceStatus` is shared by three writers: the status poll, `downwardCmd` and `getBatteryData`;
 * `skipNextStatusUpdate` keeps a poll result from overwriting a command's optimistic update.
 * `queryUserVehicleList` should run before `queryUserVehicleInfoAppLj` so that `isShare` can be
 * filled. Vehicle commands can also go over Bluetooth, and a repeating job pushes weather data
 * while the Bluetooth link is up.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.bean.BaseBean
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.DeviceLocate
import com.cmcc.iot.lvju.entity.QueryUserVehicleList
import com.cmcc.iot.lvju.entity.TrackSegment
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.entity.VehicleMile
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.WeatherDataHelper
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.model.BleCmdStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeVehicleModel : BaseViewModel() {
    /**
     * Time in epoch milliseconds of the last vehicle list load, stamped by queryUserVehicleList
     * after it publishes the list.
     */
    var vehicleListCacheTime = 0L
    /**
     * Time in epoch milliseconds of the last published vehicle detail; queryUserVehicleInfoAppLj
     * skips a new request for the same vin within 30000 ms of it.
     */
    var vehicleInfoCacheTime = 0L

    @Volatile
    var pollingPaused = false
    /**
     * Set to true by downwardCmd while a command is in flight; the status poll drops exactly one
     * successful result while it is true and then resets it.
     */
    var skipNextStatusUpdate = false

    private val _userVehicleList = MutableLiveData<QueryUserVehicleList>()
    val userVehicleList: LiveData<QueryUserVehicleList> = _userVehicleList


    private val _vehicleLocation: MutableLiveData<DeviceLocate> = MutableLiveData<DeviceLocate>()
    val vehicleLocation: LiveData<DeviceLocate> = _vehicleLocation

    /**
     * Fetches the vehicle list once through the Retrofit API and publishes it, or publishes an
     * empty QueryUserVehicleList when the detail is null. The forceRefresh argument is not read
     * inside this method.
     */
    fun queryUserVehicleList(forceRefresh: Boolean = false) {
        launch("api/vehicle/list") {
            // A thrown exception becomes a BaseBean with result 1 and the exception message, so a
            // network failure goes down the same non-zero error path as a server error.
            var baseBean = withContext(Dispatchers.IO) {
                try {
                    val queryUserVehicleListLj =
                        retrofit.create(API::class.java).queryUserVehicleListLj()
                    queryUserVehicleListLj
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，" + e.message)
                    BaseBean<QueryUserVehicleList>(
                        "restful request",
                        1,
                        e.message ?: "网络出现了问题~",
                        null
                    )
                }
            }
            // Any non-zero result reaches handleResultError, including 10 and 2, which
            // additionally trigger handleTokenExpired below when a token is held.
            if (baseBean.result != 0){
                viewModelScope.launch {
                    handleResultError(baseBean)
                }
            }
            if (baseBean.result == 10 ||
                baseBean.result == 2 ) {
                if (!App.TOKEN.isNullOrEmpty()){
                    viewModelScope.launch { handleTokenExpired() }
                }
            }

            // With a non-empty list, the stored "current_vehicle" JSON is looked up by id; if it
            // is missing from the list, the mismatch is only logged and the stored value stays as
            // it is.
            val vehicleList = baseBean.detail
            if (!vehicleList?.dataList.isNullOrEmpty()) {
                val gson = getGlobal("current_vehicle", "").toString()
                val vehicleInfo = parseJson(gson, VehicleInfo::class.java)
                val currentVehicle = baseBean.detail?.dataList?.firstOrNull {
                    it.id == vehicleInfo?.id
                }
                if (currentVehicle == null) {
                    Logs.i("HomeVehicleModel: current vehicle id=${vehicleInfo?.id} not in list, keeping current")
                }
            } else {
                // An empty or null list clears the stored current vehicle, so later reads of
                // "current_vehicle" get an empty string.
                storeGlobal("current_vehicle", "")
            }
            // Runs even after an error, so observers always get a value: the detail if present,
            // otherwise an empty list object.
            _userVehicleList.value = baseBean.detail ?: QueryUserVehicleList()
            vehicleListCacheTime = System.currentTimeMillis()
        }
    }

    /**
     * 获取车辆定位
     */
    fun queryVehicleLocate(vehicleId: String?) {
        // Polls the location every 15 seconds until the coroutine is cancelled. It uses the same
        // launch name as the location poll in fetchOtherData, and it has no pollingPaused check.
        launch("queryVehicleLocationInfoApp") {
            while (isActive) {
                val baseBean = withContext(Dispatchers.IO) {
                    requestBean("queryVehicleLocationInfoApp", this@HomeVehicleModel,
                        toJson(mapOf("vehicleId" to vehicleId))
                    )
                }
                // Codes 10 or 2 with a non-empty App.TOKEN only trigger handleTokenInvalid and
                // yield null. Otherwise the detail is re-serialised and parsed as DeviceLocate,
                // written back into baseBean.detail, and kept only when result is 0.
                val deviceLocate = when {
                    // 处理需要登录的情况
                    (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                        viewModelScope.launch { handleTokenInvalid() }
                        null
                    }
                    else -> {
                        val processedData = baseBean.detail
                            ?.let { toJson(it) }
                            ?.let { parseJson(it, DeviceLocate::class.java) }
                            .also { baseBean.detail = it }

                        if (baseBean.result != 0) {
                            viewModelScope.launch { handleRequestError(baseBean) }
                            null
                        } else {
                            processedData
                        }
                    }
                }
                // A null result leaves the previous location on screen instead of clearing it.
                if (deviceLocate != null) {
                    _vehicleLocation.value = deviceLocate
                }

                // The delay comes after publishing, so the first request fires immediately and
                // later ones fire 15 s after the previous reply.
                delay(15000)
            }
        }
    }

    private val _userVehicleInfo = MutableLiveData<VehicleInfo>()
    val userVehicleInfo: LiveData<VehicleInfo> = _userVehicleInfo

    /**
     * Fetches details for one vin and then always requests its model's function list. getModelFunc
     * runs as soon as the detail request is launched, without waiting for it to finish.
     */
    fun queryUserVehicleInfoAppLj(vehicleInfo: VehicleInfo?, forceRefresh: Boolean = false) {
        // Cache check, for example: same vin, a published value exists, and the last fetch was
        // 20000 ms ago, so the method returns; at 31000 ms it refetches. Returning here also skips
        // getModelFunc.
        if (!forceRefresh && vehicleInfo?.vin == _userVehicleInfo.value?.vin &&
            System.currentTimeMillis() - vehicleInfoCacheTime < 30000 &&
            _userVehicleInfo.value != null) return
        launch("queryUserVehicleInfoAppLj") {
            val baseBean = withContext(Dispatchers.IO) {
                requestBean(
                    "queryUserVehicleInfoAppLj", this@HomeVehicleModel,
                    toJson(mapOf("vin" to vehicleInfo?.vin))
                )
            }
            val gsonData = when {
                // 处理需要登录的情况
                (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                    viewModelScope.launch { handleTokenInvalid() }  // viewModelScope 在主线程执行
                    null  // 返回null避免后续执行
                }
                else -> {
                    // 同时处理成功和错误情况
                    val processedData = baseBean.detail
                        ?.let { toJson(it) }
                        ?.let { parseJson(it, VehicleInfo::class.java) }
                        .also { baseBean.detail = it }  // 无论成功失败都更新detail

                    if (baseBean.result != 0) {
                        viewModelScope.launch { handleRequestError(baseBean) }  // 错误回调也在主线程
                        null
                    } else {
                        processedData
                    }
                }
            }
            // isShare comes from the matching vin in the already loaded vehicle list. It becomes
            // null if the list has not been loaded or holds no such vin.
            gsonData?.let {
                val userVehicleList = _userVehicleList.value
                val vehicle = userVehicleList?.dataList?.firstOrNull {
                    it.vin == gsonData.vin
                }
                gsonData.isShare = vehicle?.isShare

                // 检查协程是否已取消再更新LiveData
                if (isActive) {
                    // The cache time is stamped only when a value is actually published, so a
                    // failed or cancelled fetch leaves the previous 30-second window unchanged.
                    _userVehicleInfo.value = it
                    vehicleInfoCacheTime = System.currentTimeMillis()
                }
            }
        }
        // A null vehicle or vmModelId passes null through as the model id.
        getModelFunc(vehicleInfo?.vmModelId?.toString())
    }

    private val _vehicleFunc = MutableLiveData<GetFunctionBean>()
    val vehicleFunc: LiveData<GetFunctionBean> = _vehicleFunc

    /**
     * 获取车型功能开放列表
     */
    fun getModelFunc(modelId: String?) {
        // The same exception-to-result-1 wrapping and error dispatch as queryUserVehicleList, here
        // for the function list of one model id.
        launch("api/vehicle/model/app/functions/v2", false) {
            var baseBean = withContext(Dispatchers.IO) {
                try {
                    val queryUserVehicleListLj =
                        retrofit.create(API::class.java)
                            .getFunctions(modelId)
                    queryUserVehicleListLj
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，" + e.message)
                    BaseBean<GetFunctionBean>(
                        "restful request",
                        1,
                        e.message ?: "网络出现了问题~",
                        null
                    )
                }
            }
            if (baseBean.result != 0) {
                viewModelScope.launch {
                    handleResultError(baseBean)
                }
            }
            if (baseBean.result == 10 ||
                baseBean.result == 2) {
                if (!App.TOKEN.isNullOrEmpty()){
                    viewModelScope.launch { handleTokenExpired() }
                }
            }

            // A null detail leaves both App's stored function list and vehicleFunc unchanged.
            var data = baseBean.detail
            if (data!=null){
                // The function list is also stored globally through App.setFunction before
                // observers are notified.
                App.setFunction(data)
                _vehicleFunc.value = data
            }
        }
    }

    /** 暂停所有轮询 */
    fun pausePolling() { pollingPaused = true }

    /** 恢复所有轮询 */
    fun resumePolling() { pollingPaused = false }

    /**
     * The device id whose two poll loops fetchOtherData last started; it is reset to null by
     * clear.
     */
    private var pollingDeviceId: String? = null
    /**
     * True once fetchOtherData has started its loops; together with pollingDeviceId it decides
     * whether to skip, restart or start.
     */
    private var isFetchingOtherData = false

    private val _deviceStatus: MutableLiveData<VehicleDeviceStatus> =
        MutableLiveData<VehicleDeviceStatus>()
    val deviceStatus: LiveData<VehicleDeviceStatus> = _deviceStatus
    private val _lastTrack = MutableLiveData<TrackSegment>()
    val lastTrack: LiveData<TrackSegment> = _lastTrack
    private val _vehicleMile = MutableLiveData<VehicleMile>()
    val vehicleMile: LiveData<VehicleMile> = _vehicleMile

    /**
     * 启动所有轮询，防止重复调用导致多条 polling 协程并发
     * 两条独立协程：状态(10s)、定位+轨迹+公里数(15s)
     */
    fun fetchOtherData(deviceId: String?) {
        // Null or empty ids start nothing and leave any running polls untouched.
        if (deviceId.isNullOrEmpty()) return
        // 同一 deviceId 已在运行，跳过
        if (isFetchingOtherData && pollingDeviceId == deviceId) {
            Logs.i("HomeVehicleModel fetchOtherData: already running, skipping")
            return
        }
        // 不同 deviceId 或尚未启动，取消旧轮询
        if (isFetchingOtherData) {
            Logs.i("HomeVehicleModel fetchOtherData: deviceId changed from $pollingDeviceId to $deviceId, restarting")
            // clear() resets the flags and the weather job here and then delegates to the base
            // class before the new loops are launched.
            clear()
        }
        pollingDeviceId = deviceId
        isFetchingOtherData = true

        // 车机状态轮询
        launch("queryUserVehicleStatus", false) {
            // Status loop: a request every 10 s while not paused. Each reply gets the same token,
            // conversion and result-0 handling as the other requests.
            while (isActive) {
                if (!pollingPaused) {
                    val baseBean = withContext(Dispatchers.IO) {
                        requestBean(
                            "queryUserVehicleStatus",
                            this@HomeVehicleModel,
                            toJson(mapOf("vehicleId" to deviceId))
                        )
                    }
                    val deviceStatus = when {
                        (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                            viewModelScope.launch { handleTokenInvalid() }
                            null
                        }
                        else -> {
                            val processedData = baseBean.detail
                                ?.let { toJson(it) }
                                ?.let { parseJson(it, VehicleDeviceStatus::class.java) }
                                .also { baseBean.detail = it }
                            if (baseBean.result != 0) {
                                viewModelScope.launch { handleRequestError(baseBean) }
                                null
                            } else {
                                processedData
                            }
                        }
                    }
                    if (deviceStatus != null) {
                        // 发送命令后短暂跳过，防止轮询结果覆盖乐观更新
                        if (skipNextStatusUpdate) {
                            skipNextStatusUpdate = false
                        } else {
                            // Poll results clear isDownward and funcKey, which only downwardCmd
                            // sets, so observers can tell a command result from a routine refresh.
                            deviceStatus.isDownward = null
                            deviceStatus.funcKey = null
                            _deviceStatus.value = deviceStatus
                            App.setVehicleDeviceStatus(deviceStatus)
                        }
                    }
                }
                // 10s 间隔
                delay(10000)
            }
        }

        // 定位 + 轨迹 + 公里数轮询（15s间隔）
        launch("queryVehicleLocationInfoApp", false) {
            // Location, last track and mileage are requested one after another in each tick, so a
            // 15 s cycle is measured from the end of the third reply. A failure in one request
            // only drops that value; the other two are still fetched.
            while (isActive) {
                if (!pollingPaused) {
                    // 车辆定位
                    val baseBean = withContext(Dispatchers.IO) {
                        requestBean(
                            "queryVehicleLocationInfoApp",
                            this@HomeVehicleModel,
                            toJson(mapOf("vehicleId" to deviceId))
                        )
                    }
                    val deviceLocate = when {
                        (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                            viewModelScope.launch { handleTokenInvalid() }
                            null
                        }
                        else -> {
                            val processedData = baseBean.detail
                                ?.let { toJson(it) }
                                ?.let { parseJson(it, DeviceLocate::class.java) }
                                .also { baseBean.detail = it }
                            if (baseBean.result != 0) {
                                viewModelScope.launch { handleRequestError(baseBean) }
                                null
                            } else {
                                processedData
                            }
                        }
                    }
                    if (deviceLocate != null) {
                        _vehicleLocation.value = deviceLocate
                    }

                    // 最后一段轨迹
                    val trackBean = withContext(Dispatchers.IO) {
                        // The last track segment is converted to TrackSegment and published only
                        // when result is 0.
                        requestBean(
                            "queryLastTrackSegment",
                            this@HomeVehicleModel,
                            toJson(mapOf("vehicleId" to deviceId))
                        )
                    }
                    val lastTrack = when {
                        (trackBean.result == 10 || trackBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                            viewModelScope.launch { handleTokenInvalid() }
                            null
                        }
                        else -> {
                            val processedData = trackBean.detail
                                ?.let { toJson(it) }
                                ?.let { parseJson(it, TrackSegment::class.java) }
                                .also { trackBean.detail = it }
                            if (trackBean.result != 0) {
                                viewModelScope.launch { handleRequestError(trackBean) }
                                null
                            } else {
                                processedData
                            }
                        }
                    }
                    if (lastTrack != null) {
                        _lastTrack.value = lastTrack
                    }

                    // 当前公里数
                    val mileBean = withContext(Dispatchers.IO) {
                        // Current mileage is converted to VehicleMile and published only when
                        // result is 0.
                        requestBean(
                            "queryCurrentMileStatus",
                            this@HomeVehicleModel,
                            toJson(mapOf("vehicleId" to deviceId))
                        )
                    }
                    val vehicleMile = when {
                        (mileBean.result == 10 || mileBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                            viewModelScope.launch { handleTokenInvalid() }
                            null
                        }
                        else -> {
                            val processedData = mileBean.detail
                                ?.let { toJson(it) }
                                ?.let { parseJson(it, VehicleMile::class.java) }
                                .also { mileBean.detail = it }
                            if (mileBean.result != 0) {
                                viewModelScope.launch { handleRequestError(mileBean) }
                                null
                            } else {
                                processedData
                            }
                        }
                    }
                    if (vehicleMile != null) {
                        _vehicleMile.value = vehicleMile
                    }
                }

                // 15s 间隔
                delay(15000)
            }
        }
    }


    /**
     * Resets the polling state and pollingPaused, and cancels the weather job, before the base
     * class runs. After this, fetchOtherData with the same id starts fresh loops again.
     */
    override fun clear() {
        isFetchingOtherData = false
        pollingDeviceId = null
        pollingPaused = false
        weatherPushJob?.cancel()
        weatherPushJob = null
        super.clear()
    }

    /**
     * The running weather push coroutine, or null when none is running.
     */
    private var weatherPushJob: Job? = null

    /** 启动定时天气推送（请求天气 → 发送到蓝牙） */
    fun startWeatherPush() {
        // Cancelling any previous job first keeps at most one weather loop alive per call.
        stopWeatherPush()
        // The first fetchAndSendWeather runs before any Bluetooth check; the checks only apply to
        // repeats inside the loop.
        weatherPushJob = viewModelScope.launch {
            // 初始立即推送一次
            WeatherDataHelper.fetchAndSendWeather()


            // Each pass pushes only when Bluetooth is connected and bleStatus.direct is true. If
            // connected with direct not true, the job stops itself, and the following delay ends
            // the loop by cancellation.
            while (isActive) {
                //蓝牙是否连接
               if (!BluetoothDeviceManager.getInstance().isConnected){
                   Logs.i("天气推送: 蓝牙未连接，跳过")
               } else if (BluetoothDeviceManager.getInstance().bleStatus?.direct == true){
                    //感应解锁是否打开
                    Logs.i("天气推送: 感应解锁开启，启动定时推送")
                    WeatherDataHelper.fetchAndSendWeather()
                } else {
                    Logs.i("天气推送: 感应解锁关闭，停止推送")
                    stopWeatherPush()
                }

                //点火情况
                val engine =
                    BluetoothDeviceManager.getInstance().bleStatus?.engine == false

                // 熄火时 1 分钟后再检查，否则 60 分钟一次
                if (engine){
                    // engine is true when bleStatus reports the engine as false, giving a 60000 ms
                    // recheck. Engine on or unknown status waits 3600000 ms.
                    delay(60 * 1000L)
                } else {
                    delay(60 * 60 * 1000L)
                }
            }
        }
    }

    /** 停止定时天气推送 */
    fun stopWeatherPush() {
        weatherPushJob?.cancel()
        weatherPushJob = null

    }


    /**
     * 蓝牙命令下发
     */
    fun downwardCmdWithBle(key: String?, ble: BleCmdStatus?) {
        // Maps the key to a Bluetooth call. Power and fortify send the opposite of the given
        // BleCmdStatus flag; for example, engine true sends false, and engine false or null sends
        // true. Unknown keys do nothing.
        launch("bluetoothSendCmd", false) {
                when (key) {
                    "remotePowerOnOrOff" -> {
                        BluetoothDeviceManager.getInstance().fireVehicle(ble?.engine != true)
                    }
                    "fortifyDisarm" -> {
                        BluetoothDeviceManager.getInstance().openOrCloseSafety(ble?.fortify != true)
                    }
                    "bucketLock" -> {
                        BluetoothDeviceManager.getInstance().openSit()
                    }
                    "searchForVehicles" -> {
                        BluetoothDeviceManager.getInstance().lookupVehicle()
                    }
                }
        }
    }

    fun downwardCmd(key: String?) {
        // The status is captured before the request starts. The optimistic update below copies
        // this snapshot, not whatever the polls publish in the meantime.
        val currentStatus = _deviceStatus.value
        // Target value toggles the current one: guardStatus 1 gives 0 and anything else gives 1,
        // and the same for ignitionSwitchStatus. bucketLock always sends 1, and searchForVehicles
        // sends a null status.
        val status = when (key) {
            "fortifyDisarm" ->
                if (currentStatus?.guardStatus == 1) 0 else 1
            "remotePowerOnOrOff" ->
                if (currentStatus?.ignitionSwitchStatus == 1) 0 else 1
            "bucketLock" ->
                1
            else -> null
        }
        // Maps each key to its request name; any other key returns before anything is launched.
        val cmd = when (key) {
            "fortifyDisarm" -> "fortifyDisarm"
            "remotePowerOnOrOff" -> "remotePowerOnOrOff"
            "bucketLock" -> "openBucketLock"
            "searchForVehicles" -> "SearchForVehicles"
            else -> null
        }
        if (cmd == null) return

        launch(cmd, false) {
            // 发送命令前跳过一次状态更新，防止轮询结果覆盖乐观更新
            skipNextStatusUpdate = true
            // The device id comes from the published vehicle detail's tbox, so it is null until
            // queryUserVehicleInfoAppLj has published a value.
            val tbox = _userVehicleInfo.value?.tbox
            val deviceId = tbox?.deviceId
            val baseBean = withContext(Dispatchers.IO) {
                requestBean(cmd, this@HomeVehicleModel,
                    toJson(mapOf("deviceId" to deviceId, "status" to status))
                )
            }
            // data is non-null only when the reply's detail converts and result is 0; its content
            // is otherwise unused, and serves only as a success flag.
            val data = when {
                (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                    viewModelScope.launch { handleTokenInvalid() }
                    null
                }
                else -> {
                    val processedData = baseBean.detail
                        ?.let { toJson(it) }
                        ?.let { parseJson(it, Any::class.java) }
                        .also { baseBean.detail = it }
                    if (baseBean.result != 0) {
                        viewModelScope.launch { handleRequestError(baseBean) }
                        null
                    } else {
                        processedData
                    }
                }
            }
            // The skip flag is cleared once the reply arrives, whether it succeeded or not.
            skipNextStatusUpdate = false
            // No update is published if no status had been loaded when the command was issued.
            val vehicleStatus = currentStatus?.copy()
            if (vehicleStatus != null) {
                when (key) {
                    "remotePowerOnOrOff" -> {
                        if (data != null) {
                            // A successful power-on (status 1) also shows the vehicle as disarmed;
                            // power-off leaves guardStatus alone.
                            if (status == 1) vehicleStatus.guardStatus = 0
                            vehicleStatus.ignitionSwitchStatus = status
                        }
                    }
                    "fortifyDisarm" -> {
                        if (data != null) {
                            vehicleStatus.guardStatus = status
                        }
                    }
                }
                // isDownward and funcKey tell observers which command ran and whether it
                // succeeded; bucketLock and searchForVehicles only change these two fields.
                vehicleStatus.isDownward = data != null
                vehicleStatus.funcKey = key
                _deviceStatus.value = vehicleStatus
                App.setVehicleDeviceStatus(vehicleStatus)
            }
        }
    }

    /**
     * Returns the published status, or a new default VehicleDeviceStatus that is not stored when
     * none exists.
     */
    fun getDeviceStatus_2(): VehicleDeviceStatus {
        return _deviceStatus.value ?: VehicleDeviceStatus()
    }

    /**
     * One-shot status request, unlike the polling loop. It ignores skipNextStatusUpdate and keeps
     * whatever isDownward and funcKey the reply carries.
     */
    fun getBatteryData(deviceId: String?) {
        launch("queryUserVehicleStatus", true) {
            val baseBean = withContext(Dispatchers.IO) {
                requestBean("queryUserVehicleStatus",
                    this@HomeVehicleModel,
                    toJson(mapOf("vehicleId" to deviceId))
                )
            }
            val data = when {
                (baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty() -> {
                    viewModelScope.launch { handleTokenInvalid() }
                    null
                }
                else -> {
                    val processedData = baseBean.detail
                        ?.let { toJson(it) }
                        ?.let { parseJson(it, VehicleDeviceStatus::class.java) }
                        .also { baseBean.detail = it }
                    if (baseBean.result != 0) {
                        viewModelScope.launch { handleRequestError(baseBean) }
                        null
                    } else {
                        processedData
                    }
                }
            }
            // A successful result replaces the shared status and App's copy, just as a poll tick
            // would.
            if (data != null) {
                _deviceStatus.value = data
                App.setVehicleDeviceStatus(data)
            }
        }
    }
}
