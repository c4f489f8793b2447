/*
 * Runs four track queries against a backend and exposes each typed result as read-only LiveData
 * that the track screens observe. Every query method builds a parameter map, serializes it to JSON
 * and calls requestBean on the IO dispatcher. It then re-parses the untyped detail of the response
 * into its own entity class. Result codes 10 or 2 while a token is held go to onTokenInvalid, and
 * other non-zero codes go to onRequestError; in both cases the matching LiveData keeps its
 * previous value. setCachedMonthStatistics lets a caller push stored month statistics through the
 * same LiveData a fresh query would use.
 */
package com.cmcc.iot.lvju.ui.map.track

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.QueryCalTrackInfo
import com.cmcc.iot.lvju.entity.QueryMonthTrackStatistics
import com.cmcc.iot.lvju.entity.QueryTrackList
import com.cmcc.iot.lvju.entity.QueryTrackSegmentListApp
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackModel : BaseViewModel() {

    /**
     * Each pair below keeps the mutable holder private, so only this model's methods set values,
     * and observers see only the read-only LiveData view.
     */
    private val _userTrackSegmentList: MutableLiveData<QueryTrackSegmentListApp> = MutableLiveData()
    val userTrackSegmentList: LiveData<QueryTrackSegmentListApp>
        get() = _userTrackSegmentList

    private val _queryMonthTrackStatistics: MutableLiveData<QueryMonthTrackStatistics> =
        MutableLiveData()
    val queryMonthTrackStatistics: LiveData<QueryMonthTrackStatistics>
        get() = _queryMonthTrackStatistics

    private val _queryCalTrackInfo: MutableLiveData<QueryCalTrackInfo> = MutableLiveData()
    val queryCalTrackInfo: LiveData<QueryCalTrackInfo>
        get() = _queryCalTrackInfo

    private val _queryTrackList: MutableLiveData<QueryTrackList> = MutableLiveData()
    val queryTrackList: LiveData<QueryTrackList>
        get() = _queryTrackList


    /**
     * Fetches the segments for one day. queryDate is sent exactly as given, and null arguments
     * stay in the map that is passed to toJson.
     */
    fun queryTrackSegmentListApp(deviceId: String?, queryDate: String?) = launch(
        "queryTrackSegmentListApp"
    ) {
        val param = mapOf(
            "deviceId" to deviceId,
            "queryDate" to queryDate
        )
        // The request runs on the IO dispatcher. Execution then resumes on the dispatcher that
        // started the block, which must be the main thread for the value assignment at the end,
        // because LiveData.setValue requires it.
        val bean = withContext(Dispatchers.IO) {
            requestBean("queryTrackSegmentListApp", this@TrackModel, param.toJson())
        }
        var result: QueryTrackSegmentListApp? = null
        // Codes 10 and 2 call onTokenInvalid only when App.TOKEN is non-empty. With no token they
        // fall into the else branch and, being non-zero, are reported through onRequestError.
        if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
            viewModelScope.launch {
                onTokenInvalid()
            }
        } else {
            // detail arrives in an untyped form, so it is serialized back to JSON and parsed into
            // the concrete class. A null detail gives a null result, and the LiveData is not
            // updated.
            result = bean.detail?.let {
                it.toJson()?.parseJson(QueryTrackSegmentListApp::class.java)
            }
            // The typed object is written back into bean, so onRequestError receives the parsed
            // detail instead of the raw one.
            bean.detail = result
            if (bean.result != 0) {
                viewModelScope.launch {
                    onRequestError(bean)
                }
                // Clearing result stops a failed response from reaching observers, even when it
                // carried a detail that could be parsed.
                result = null
            }
        }
        if (result != null) {
            _userTrackSegmentList.value = result!!
        }
    }

    /**
     * Same flow as queryTrackSegmentListApp, with only the device id as a parameter.
     */
    fun queryCalTrackInfo(deviceId: String?) = launch(
        "queryCalTrackInfo"
    ) {
        val param = mapOf(
            "deviceId" to deviceId
        )
        val bean = withContext(Dispatchers.IO) {
            requestBean("queryCalTrackInfo", this@TrackModel, param.toJson())
        }
        var result: QueryCalTrackInfo? = null
        if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
            viewModelScope.launch {
                onTokenInvalid()
            }
        } else {
            result = bean.detail?.let {
                it.toJson()?.parseJson(QueryCalTrackInfo::class.java)
            }
            bean.detail = result
            if (bean.result != 0) {
                viewModelScope.launch {
                    onRequestError(bean)
                }
                result = null
            }
        }
        if (result != null) {
            _queryCalTrackInfo.value = result!!
        }
    }

    /**
     * Same flow, for one month's statistics. queryMonth is sent as given; the activity passes a
     * four-digit year, a dash and a two-digit month.
     */
    fun queryMonthTrackStatistics(deviceId: String?, queryMonth: String?) = launch(
        "queryMonthTrackStatistics"
    ) {
        val param = mapOf(
            "deviceId" to deviceId,
            "queryMonth" to queryMonth
        )
        val bean = withContext(Dispatchers.IO) {
            requestBean("queryMonthTrackStatistics", this@TrackModel, param.toJson())
        }
        var result: QueryMonthTrackStatistics? = null
        if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
            viewModelScope.launch {
                onTokenInvalid()
            }
        } else {
            result = bean.detail?.let {
                it.toJson()?.parseJson(QueryMonthTrackStatistics::class.java)
            }
            bean.detail = result
            if (bean.result != 0) {
                viewModelScope.launch {
                    onRequestError(bean)
                }
                result = null
            }
        }
        if (result != null) {
            _queryMonthTrackStatistics.value = result!!
        }
    }

    /**
     * 设置缓存的月骑行统计数据
     */
    fun setCachedMonthStatistics(data: QueryMonthTrackStatistics) {
        // Sets the value directly, so this must be called on the main thread. Observers cannot
        // tell this value from a network result, so the activity tells the two apart with its own
        // flag.
        _queryMonthTrackStatistics.value = data
    }

    /**
     * Same flow, for the tracks between startTime and endTime, which are both sent as given.
     */
    fun queryTrackList(deviceId: String?, startTime: String?, endTime: String?) = launch(
        "queryTrackList"
    ) {
        val param = mapOf(
            "deviceId" to deviceId,
            "startTime" to startTime,
            "endTime" to endTime
        )
        val bean = withContext(Dispatchers.IO) {
            requestBean("queryTrackList", this@TrackModel, param.toJson())
        }
        var result: QueryTrackList? = null
        if ((bean.result == 10 || bean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
            viewModelScope.launch {
                onTokenInvalid()
            }
        } else {
            result = bean.detail?.let {
                it.toJson()?.parseJson(QueryTrackList::class.java)
            }
            bean.detail = result
            if (bean.result != 0) {
                viewModelScope.launch {
                    onRequestError(bean)
                }
                result = null
            }
        }
        if (result != null) {
            _queryTrackList.value = result!!
        }
    }

}
