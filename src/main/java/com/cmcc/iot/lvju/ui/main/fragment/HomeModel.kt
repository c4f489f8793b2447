/*
 * Loads a vehicle model style per VIN into vehicleStyle, deduplicating calls with requestedVin,
 * the VIN whose result is wanted, and requestingVin, the VIN whose request is in flight.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.ota.VehicleModelStyle
import com.cmcc.iot.lvju.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeModel : LJBaseViewModel() {
  private var requestedVin: String? = null
  private var requestingVin: String? = null

  private val _vehicleStyle = MutableLiveData<VehicleModelStyle?>()
  val vehicleStyle: LiveData<VehicleModelStyle?> = _vehicleStyle

  fun getStylesByVin(vin: String) {
    // An empty VIN resets both fields and the published style.
    if (vin.isEmpty()) {
      requestedVin = null
      requestingVin = null
      _vehicleStyle.value = null
      return
    }
    // Repeat calls return early while their VIN is loaded or loading.
    if (vin == requestedVin && _vehicleStyle.value != null) {
      return
    }
    if (vin == requestingVin) {
      return
    }
    // Switching VIN clears the old style so a previous vehicle's data is not shown.
    if (vin != requestedVin) {
      requestedVin = vin
      _vehicleStyle.value = null
    }
    requestingVin = vin
    launch("api/ota/vehicleModelStyle/getStylesByVin", false) {
      try {
        val bean = withContext(Dispatchers.IO) {
          try {
            retrofit_ota.create(API::class.java).run {
              this.getStylesByVin(vin)
            }
          } catch (e: Exception) {
            e.printStackTrace()
            Logs.e("网络请求失败，${e.message}")
            // Failures map to code -100, which triggers the network toast below.
            LJBaseBean<VehicleModelStyle>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
          }
        }
        // Codes below 1 are errors; -5 reports an expired session.
        if (bean.code < 1) {
          if (bean.code == -100) {
            viewModelScope.launch {
              toast("网络请求失败，请重试")
            }
          } else {
            if (bean.code == -5) {
              SessionEvents.notifyExpired()
            } else {
              viewModelScope.launch {
                toast("${bean.msg}")
              }
            }
          }
        }
        // Responses for a VIN no longer requested are dropped.
        if (vin == requestedVin) {
          _vehicleStyle.value = bean.data
        }
      } finally {
        // Keeps the marker when a newer VIN's request replaced it.
        if (requestingVin == vin) {
          requestingVin = null
        }
      }
    }
  }
}
