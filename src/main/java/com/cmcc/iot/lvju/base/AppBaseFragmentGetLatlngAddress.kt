/*
 * Reverse-geocodes a query with the fragment's geocoderSearch on the IO dispatcher and passes the
 * result to the callback inside the fragment's lifecycle scope. The callback gets null when
 * geocoderSearch is null or the lookup throws.
 */
package com.cmcc.iot.lvju.base

import androidx.lifecycle.lifecycleScope

import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.cmcc.iot.lvju.log.Logs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
@desc : 获取经纬度对应地址
 */
fun AppBaseFragment.getLatlngAddress(
    query: RegeocodeQuery,
    invoke: (RegeocodeAddress?) -> Unit
) {
    lifecycleScope.launch {
        // reverse geocoding blocks, so it runs on the IO dispatcher
        var address: RegeocodeAddress? = withContext(Dispatchers.IO) {
            try {
                geocoderSearch?.getFromLocation(query)
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("反解析地址失败，" + e.message)
                return@withContext null
            }
        }
        // Runs back on the scope's dispatcher; it is skipped if the scope is cancelled first.
        invoke.invoke(address)
    }
}
