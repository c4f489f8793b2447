/*
 * Fetches the live weather for the app's city through the AMap weather search and pushes it to the
 * Bluetooth device as an environment-info record. fetchAndSendWeather checks the app's function
 * items for the "envWeather" key. It then starts one asynchronous live-weather query, and its
 * listener passes the parsed fields to sendToDevice. sendToDevice turns the weather text and wind
 * direction into codes with the two lookup tables and clamps wind level and temperature. It adds
 * today's lunar date from buildLunarBcdBytes before calling the device manager. onComplete
 * receives true only after that push has been made.
 */
package com.cmcc.iot.lvju.util

import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import com.tyme.solar.SolarDay

/**
 * 天气数据获取与蓝牙推送（无 UI 依赖）
 *
 * 中文天气描述 → 协议码(0x03环境信息) 映射
 */
object WeatherDataHelper {

    // 天气描述 → 协议码（0x03环境信息）
    val weatherCodeMap = mapOf(
        "晴" to 0x00,
        "少云" to 0x01,
        "晴间多云" to 0x02,
        "多云" to 0x03,
        "阴" to 0x04,
        "有风" to 0x05,
        "平静" to 0x06,
        "微风" to 0x07,
        "和风" to 0x08,
        "轻风" to 0x09,
        "清风" to 0x0A,
        "强风" to 0x0B,
        "疾风" to 0x0C,
        "烈风" to 0x0D,
        "风暴" to 0x0E,
        "狂暴风" to 0x0F,
        "飓风" to 0x10,
        "热带风暴" to 0x11,
        "霾" to 0x12,
        "中度霾" to 0x13,
        "重度霾" to 0x14,
        "严重霾" to 0x15,
        "阵雨" to 0x20,
        "雷阵雨" to 0x21,
        "雷阵雨并伴有冰雹" to 0x22,
        "小雨" to 0x23,
        "中雨" to 0x24,
        "大雨" to 0x25,
        "暴雨" to 0x26,
        "大暴雨" to 0x27,
        "特大暴雨" to 0x28,
        "强阵雨" to 0x29,
        "强雷阵雨" to 0x2A,
        "极端阵雨" to 0x2B,
        "毛毛雨" to 0x2C,
        "雨" to 0x2D,
        "小雨-中雨" to 0x2E,
        "中雨-大雨" to 0x2F,
        "大雨-暴雨" to 0x30,
        "暴雨-大暴雨" to 0x31,
        "大暴雨-特大暴雨" to 0x32,
        "雨雪天气" to 0x33,
        "雨夹雪" to 0x34,
        "阵雨夹雪" to 0x35,
        "冻雨" to 0x36,
        "雪" to 0x40,
        "阵雪" to 0x41,
        "小雪" to 0x42,
        "中雪" to 0x43,
        "大雪" to 0x44,
        "暴雪" to 0x45,
        "小雪-中雪" to 0x46,
        "中雪-大雪" to 0x47,
        "大雪-暴雪" to 0x48,
        "浮尘" to 0x49,
        "扬沙" to 0x4A,
        "沙尘暴" to 0x4B,
        "强沙尘暴" to 0x4C,
        "龙卷风" to 0x4D,
        "雾" to 0x4E,
        "浓雾" to 0x4F,
        "强浓雾" to 0x50,
        "轻雾" to 0x51,
        "大雾" to 0x52,
        "特强浓雾" to 0x53,
        "热" to 0x54,
        "冷" to 0x55,
        "未知" to 0xFF
    )

    // 风向 → 协议码(0x03环境信息) 映射
    // 协议编码：0=无风, 1=东北风, 2=正东, 3=东南风, 4=南风,
    //           5=西南风, 6=正西, 7=西北风, 8=正北, 9=旋转不定
    // 按顺序取第一个包含的键：两字方向在单字方向之前，"东南"/"东南风" 不会落到 "东"
    val windDirCodeMap = mapOf(
        "无风" to 0x00,
        "东北" to 0x01,
        "东南" to 0x03,
        "西南" to 0x05,
        "西北" to 0x07,
        "东" to 0x02,
        "南" to 0x04,
        "西" to 0x06,
        "北" to 0x08,
        "旋转不定" to 0x09
    )

    /**
     * 获取天气并推送到蓝牙设备
     * @param onComplete 完成回调，true=天气已推送，false=未配置/失败
     */
    fun fetchAndSendWeather(onComplete: ((Boolean) -> Unit)? = null) {
        // Keys from control and settings items are merged into one set, and a null function gives
        // an empty set. An empty set ends the call at once with false.
        val dataNames = ((App.function?.controlItems ?: emptyList<FunctionItems>())
            + (App.function?.settingsItems ?: emptyList<FunctionItems>()))
            .map { it.key }.toSet()
        if (dataNames.isEmpty()) {
            Logs.i("天气推送: 天气配置未开启")
            onComplete?.invoke(false)
            return
        }
        // Only the name "envWeather" triggers a query. The first match starts the search and
        // returns, so at most one search runs per call.
        for (name in dataNames) {
            if (name !in setOf("envWeather")) continue
            // A null or blank city falls back to a fixed default city.
            val city = App.city?.takeIf { it.isNotBlank() } ?: "台州市"
            Logs.i("天气推送: 城市：$city")
            val mQuery = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)
            val mWeatherSearch = WeatherSearch(App.context)
            mWeatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
                override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, rCode: Int) {
                    // Only result code 1000 counts as success. Any other code, or a missing live
                    // result, reports false.
                    if (rCode == 1000) {
                        val live = result?.liveResult
                        if (live != null) {
                            val weather = live.weather ?: "未知"
                            // A temperature that is not an integer becomes 25. A wind power string
                            // that is not an integer, such as a range, becomes level 0.
                            val temperature = live.temperature?.toIntOrNull() ?: 25
                            val windDirection = live.windDirection ?: "无风"
                            val windPower = live.windPower?.toIntOrNull() ?: 0
                            sendToDevice(weather, temperature, windDirection, windPower)
                            Logs.i("天气推送: weather=$weather temp=$temperature wind=$windDirection level=$windPower")
                            onComplete?.invoke(true)
                        } else {
                            Logs.i("天气推送: 获取天气失败，result=null")
                            onComplete?.invoke(false)
                        }
                    } else {
                        Logs.e("天气查询失败，错误码: $rCode")
                        onComplete?.invoke(false)
                    }
                }
                // The query is built as a live-weather query, so this forecast callback is left
                // empty.
                override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, rCode: Int) {}
            })
            mWeatherSearch.setQuery(mQuery)
            // The search is asynchronous, so onComplete runs later from the listener, not before
            // this method returns.
            mWeatherSearch.searchWeatherAsyn()
            return
        }
        // Reached when function items exist but none has the "envWeather" key.
        Logs.i("天气推送: 天气配置未开启")
        onComplete?.invoke(false)
    }

    /**
     * The longest map key that occurs in the description wins, so "晴间多云" yields 0x02 rather
     * than the 0x00 of "晴". Wind direction takes the first entry whose key occurs, in listed
     * order.
     */
    fun sendToDevice(weather: String, temperature: Int, windDir: String, windLevel: Int) {
        // 天气描述 → 协议码，未匹配时默认 0x2F
        val weatherCode = weatherCodeMap.entries.filter { weather.contains(it.key) }
            .maxByOrNull { it.key.length }?.value ?: 0x2F
        // 风向 → 协议码
        val windDirCode = windDirCodeMap.entries.firstOrNull { windDir.contains(it.key) }?.value ?: 0x00
        // 风力等级限制 0~17 级
        val windLevelClamped = windLevel.coerceIn(0, 17)
        // 温度限制 -63~63
        val temp = temperature.coerceIn(-63, 63)
        // Temperature goes out as a magnitude plus a sign flag. For example, -5 gives tempAbs 5
        // and sign 1, and 70 is clamped to 63, giving 63 and sign 0.
        val tempSign = if (temp < 0) 1 else 0
        val tempAbs = Math.abs(temp)
        // 阴历日期（固定3字节）：
        //   农历年2位转BCD + 农历月(闰月加12)BCD + 农历日BCD
        val lunarBytes = buildLunarBcdBytes()
        // 显示控制 0x0F
        val displayControl = 0x0F

        // The weather text "小雨-中雨" contains "雨", "小雨", "中雨" and "小雨-中雨", so the longest key wins
        // and the code is 0x2E. A wind direction of "西北风" first contains "西北", because it is
        // listed before "西" and "北", so it becomes 0x07.
        BluetoothDeviceManager.getInstance().sendWeatherEnv(
            weatherCode, windDirCode, windLevelClamped,
            tempAbs, tempSign, lunarBytes, displayControl)
        // Each byte is masked with 0xFF so a negative byte prints as two hex digits; a byte of -1
        // appears as FF.
        Logs.i("环境信息协议编码: weather=0x%02X windDir=0x%02X windLevel=0x%02X temp=%d sign=%d lunar=%02X%02X%02X display=0x%02X"
            .format(weatherCode, windDirCode, windLevelClamped, tempAbs, tempSign,
                lunarBytes[0].toInt() and 0xFF, lunarBytes[1].toInt() and 0xFF,
                lunarBytes[2].toInt() and 0xFF, displayControl))
    }

    /**
     * 构建阴历日期BCD字节：
     * [0] lunarYearBcd  — 农历年后2位转BCD (如2026→0x26)
     * [1] lunarMonthBcd — 农历月BCD，闰月加12 (如闰七月→7+12=19→0x19)
     * [2] lunarDayBcd   — 农历日BCD (如16日→0x16)
     * 转换失败时返回 FF FF FF
     */
    fun buildLunarBcdBytes(): ByteArray {
        // Any exception thrown during the conversion is caught, and the method returns FF FF FF
        // instead.
        return try {
            // The solar date is today's date in the default calendar and time zone.
            val cal = java.util.Calendar.getInstance()
            val solarYear = cal.get(java.util.Calendar.YEAR)
            val solarMonth = cal.get(java.util.Calendar.MONTH) + 1
            val solarDay = cal.get(java.util.Calendar.DAY_OF_MONTH)
            val solar = SolarDay.fromYmd(solarYear, solarMonth, solarDay)
            val lunarDay = solar.lunarDay
            // Only the last two digits of the lunar year are kept. For example, 2026 gives 26, and
            // 26 packs into BCD as (2 shl 4) or 6 = 0x26.
            val rawYear = lunarDay.year % 100
            // tyme4j gives a leap month as a negative month (-7); its LunarMonth has the plain one.
            val rawMonth = lunarDay.lunarMonth.month
            // Lunar days run from 1 to 30, so each one fits in two BCD digits.
            val rawDay = lunarDay.day
            val isLeap = lunarDay.lunarMonth.isLeap
            // A leap month is shifted by 12 so it differs from the normal month. A leap seventh
            // month gives 19, which packs to (1 shl 4) or 9 = 0x19.
            val lunarMonth = if (isLeap && rawMonth <= 12) rawMonth + 12 else rawMonth
            Logs.i("农历转换: 公历${solarYear}年${solarMonth}月${solarDay}日 → 农历年=${lunarDay.year} 月=${rawMonth}${if (isLeap) "(闰)" else ""} 日=${rawDay}")
            // 固定3字节BCD
            return byteArrayOf(
                (((rawYear / 10) shl 4) or (rawYear % 10)).toByte(),
                (((lunarMonth / 10) shl 4) or (lunarMonth % 10)).toByte(),
                (((rawDay / 10) shl 4) or (rawDay % 10)).toByte()
            )
        } catch (e: Exception) {
            Logs.e("农历转换失败: ${e.message}")
            byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
        }
    }
}
