/*
 * View model that loads a store list and a city list from the store service and exposes each
 * through read-only LiveData backed by a private mutable field. Each fetch runs the API call on
 * the IO dispatcher and turns any exception into a bean with code -100 and the exception message.
 * It then branches on the code: -5 calls SessionEvents.notifyExpired(), while -100 and other codes
 * below 1 launch request2 or request3 in viewModelScope. The bean's data is published whatever the
 * code.
 */
package com.cmcc.iot.lvju.ui.aftersale.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.Citys
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoresModel : LJBaseViewModel() {
    private val _stores = MutableLiveData<List<StoreBean>>()
    val stores: LiveData<List<StoreBean>> = _stores

    private val _citys = MutableLiveData<List<Citys>>()
    val citys: LiveData<List<Citys>> = _citys

    /**
     * City, coordinates and search may be null and are passed to the API unchanged; limit is
     * required.
     */
    fun getBasicList(city:String?, longitude:String?, latitude:String?, search:String?, limit: String) {
        launch("api/checkStore/basicList") {
            val bean = withContext(Dispatchers.IO) {
                return@withContext try {
                    retrofit_Store.create(API::class.java).getBasicList(city, longitude, latitude, search, limit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    // Returning a bean instead of rethrowing lets the code checks below handle a
                    // network failure the same way as a server reply.
                    LJBaseBean<List<StoreBean>>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            // -100: request failed, -5: session expired, other codes below 1: server error
            if (bean.code < 1) {
                if (bean.code == -100) {
                    viewModelScope.launch {
                        request2()
                    }
                } else if (bean.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        request3(bean)
                    }
                }
            }
            // This runs for every code, so after a caught exception observers receive null instead
            // of the previous list.
            _stores.value = bean.data
        }
    }
    /**
     * Same flow as getBasicList, with no parameters, writing to _citys.
     */
    fun getCityList() {
        launch("api/checkStore/cityList") {
            val bean = withContext(Dispatchers.IO) {
                return@withContext try {
                    retrofit_Store.create(API::class.java).getCityList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean<List<Citys>>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (bean.code < 1) {
                if (bean.code == -100) {
                    viewModelScope.launch {
                        request2()
                    }
                } else if (bean.code == -5) {
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        request3(bean)
                    }
                }
            }
            // Like _stores, this is assigned even when the code is below 1.
            _citys.value = bean.data
        }
    }
}
