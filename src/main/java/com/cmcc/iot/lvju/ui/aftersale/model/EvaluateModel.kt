/*
 * Loads, adds and deletes after-sale evaluations through the API interface built from
 * retrofit_Sale, and publishes the results as LiveData. Each public method runs its request on
 * Dispatchers.IO inside launch and turns any thrown exception into a bean with code -100 and the
 * exception message. A code below 1 is then routed: -100 to handleRetry, -5 to the session-expired
 * event, and anything else to handleError. After that routing, the bean's data (or, for deletion,
 * the whole bean) is still assigned to its LiveData, so observers also see failures.
 */
package com.cmcc.iot.lvju.ui.aftersale.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.Evaluate
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class EvaluateModel : LJBaseViewModel() {


    /**
     * Content type for the JSON request body built in addEvaluate; it is created on first use and
     * then reused.
     */
    val mediaType: MediaType by lazy { "application/json".toMediaType() }

    /**
     * Set by getEvaluate; it becomes null when the request threw an exception.
     */
    private val _evaluates = MutableLiveData<List<Evaluate>?>()
    val evaluates: LiveData<List<Evaluate>?> = _evaluates

    /**
     * Set by deleteEvaluate with the whole bean, so observers can read its code and message rather
     * than only its data.
     */
    private val _msg = MutableLiveData<LJBaseBean<String>>()
    val msg: LiveData<LJBaseBean<String>> = _msg

    //售后
    private val _evaluate = MutableLiveData<Evaluate>()
    val evaluate: LiveData<Evaluate> = _evaluate

    //售后
    private val _addevaluate = MutableLiveData<Evaluate>()
    val addevaluate: LiveData<Evaluate> = _addevaluate


    fun getEvaluate(store_no: String) {
        launch("api/comment/from_pl") {
            var bean = withContext(Dispatchers.IO) {
                try {
                    retrofit_Sale.create(API::class.java)
                        .getEvaluate(store_no)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    // Any exception becomes code -100 so the check below sends it to handleRetry;
                    // for example, a timeout yields (-100, timeout message, null).
                    LJBaseBean<List<Evaluate>?>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            // Codes of 1 or more count as success and skip this branch; for example, a server code
            // of 0 goes to handleError and -5 goes to SessionEvents.
            if (bean!!.code < 1) {
                if (bean!!.code == -100) {
                    viewModelScope.launch { handleRetry() }
                } else if (bean!!.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch { handleError(bean) }
                }
            }
            // Runs on success and failure alike, so a thrown exception replaces the previous list
            // with null.
            _evaluates.value = bean.data
        }
    }

    fun getEvaluateById(repair_no: String) {
        launch("api/comment/from_repair_no") {
            var bean = withContext(Dispatchers.IO) {
                try {
                    retrofit_Sale.create(API::class.java)
                        .getEvaluateById(repair_no)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean<Evaluate?>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (bean!!.code < 1) {
                if (bean!!.code == -100) {
                    viewModelScope.launch { handleRetry() }
                } else if (bean!!.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch { handleError(bean) }
                }
            }
            // As in getEvaluate, this is assigned even after an error branch has run.
            _evaluate.value = bean.data
        }
    }

    fun addEvaluate(evaluate: Evaluate) {
        launch("api/comment/add_pl") {
            var bean = withContext(Dispatchers.IO) {
                try {
                    retrofit_Sale.create(API::class.java)
                        .addEvaluate(evaluate.toJson().toRequestBody(mediaType))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean<Evaluate?>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (bean!!.code < 1) {
                if (bean!!.code == -100) {
                    viewModelScope.launch { handleRetry() }
                } else if (bean!!.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch { handleError(bean) }
                }
            }
            // Observers receive the Evaluate returned by the server, or null when the call threw
            // an exception.
            _addevaluate.value = bean.data
        }
    }

    fun deleteEvaluate(id: String) {
        launch("api/comment/from_pl") {
            var bean = withContext(Dispatchers.IO) {
                try {
                    retrofit_Sale.create(API::class.java)
                        .deleteEvaluate(id)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean<String>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (bean!!.code < 1) {
                if (bean!!.code == -100) {
                    viewModelScope.launch { handleRetry() }
                } else if (bean!!.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch { handleError(bean) }
                }
            }
            // The bean is posted even when its code is below 1, so observers must check its code
            // themselves.
            _msg.value = bean
        }
    }
}
