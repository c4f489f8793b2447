/*
 * Saves and reads back a device's monthly track statistics as JSON text in the named global
 * bucket. Both saveCache and getCache build their key with generateKey, so a read finds a saved
 * value only when the device, year and month all match.
 */
package com.cmcc.iot.lvju.ui.map.track

import com.cmcc.iot.lvju.entity.QueryMonthTrackStatistics
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson

object MonthTrackCacheManager {
    private const val MMKV_BUCKET = "month_track_cache"
    
    /**
     * 构造缓存key: track_month_{deviceId}_{year}_{month}
     */
    fun generateKey(deviceId: String?, year: Int, month: Int): String {
        // A null deviceId turns into the text null inside the key, so every call with a null
        // device shares one key for each month.
        return "track_month_${deviceId}_${year}_${month}"
    }
    
    fun saveCache(deviceId: String?, year: Int, month: Int, data: QueryMonthTrackStatistics) {
        val key = generateKey(deviceId, year, month)
        key.storeGlobal(data.toJson(), mmap = MMKV_BUCKET)
    }
    
    fun getCache(deviceId: String?, year: Int, month: Int): QueryMonthTrackStatistics? {
        val key = generateKey(deviceId, year, month)
        // The safe cast makes any stored value that is not a String give null instead of throwing.
        val str = key.getGlobal(mmap = MMKV_BUCKET) as? String
        return str?.parseJson(QueryMonthTrackStatistics::class.java)
    }
}
