/*
 * Holds permission sets chosen by Android version, and a table that maps one-tap login result
 * codes to the Chinese messages shown to users. Callers pick a Bluetooth array by SDK level
 * themselves, while getLocationReadPermissions makes that choice internally; the arrays are plain
 * values passed to a permission request.
 */
package com.cmcc.iot.lvju.common

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi

object Constants {

    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * The annotation marks this set for API 31 and up, so lint expects callers to check SDK_INT
     * before reading it; BLE_PERMISSIONS_LOW is the set for older releases, and both sets add
     * coarse and fine location.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    val BLE_PERMISSIONS_HIGH = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    val BLE_PERMISSIONS_LOW = arrayOf(
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so requesting it matters only
     * on those releases.
     */
    val NOTIFICATION_PERMISSION = Manifest.permission.POST_NOTIFICATIONS

    /**
     * The newest level is checked first: on API 33 and up the media-audio, record-audio and nearby
     * Wi-Fi set is returned, and any lower level, such as 31, falls through to external storage,
     * record audio and fine location.
     */
    fun getLocationReadPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.NEARBY_WIFI_DEVICES,

                )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            else -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * A lookup with get returns null for a code that is not listed, such as 2015, and several
     * codes share one message, for example 1005, 1008 and 1011.
     */
    val QUICK_LOGIN_RESULT_CODE = mapOf(
        Pair(1000, "手机号验证一致"),
        Pair(1001, "手机号验证不一致"),
        Pair(1002, "未知结果"),
        Pair(1003, "token 失效"),
        Pair(1004, "认证未开启"),
        Pair(1005, "APP完整性异常"),
        Pair(1006, "频率过高，请使用账号密码登录"),
        Pair(1007, "额度不足，请使用账号密码登录"),
        Pair(1008, "APP完整性异常"),
        Pair(1009, "请升级SDK后尝试"),
        Pair(1010, "频率过高，请使用账号密码登录"),
        Pair(1011, "APP完整性异常"),
        Pair(2000, "获取 token 成功"),
        Pair(2001, "获取 token 失败"),
        Pair(2002, "初始化失败"),
        Pair(2003, "网络连接不通"),
        Pair(2004, "服务注册失败"),
        Pair(2005, "请求超时"),
        Pair(2006, "获取配置失败"),
        Pair(2007, "验证遇到代码异常"),
        Pair(2008, "正在请求中，稍后再试"),
        Pair(2009, "正在认证中，稍后再试"),
        Pair(2010, "未开启读取手机状态权限"),
        Pair(2011, "获取配置失败"),
        Pair(2012, "获取 token 失败"),
        Pair(2013, "网络发生异常"),
        Pair(2014, "请求 token 时发生内部错误"),
        Pair(2016, "当前网络环境不支持认证"),
        Pair(2017, "运营商配置错误"),
        Pair(2018, "不支持的运营商"),
        Pair(3000, "获取短信验证码成功"),
        Pair(3001, "没有初始化"),
        Pair(3002, "无效电话号码"),
        Pair(3003, "请求频率过高，请稍后尝试"),
        Pair(3004, "未知错误"),
        Pair(4001, "参数错误"),
        Pair(4014, "功能异常"),
        Pair(4018, "功能欠费"),
        Pair(4031, "用户异常"),
        Pair(4032, "获取配置失败"),
        Pair(4033, "一键登录异常"),
        Pair(5000, "服务器未知错误"),
        Pair(6000, "获取 loginToken 成功"),
        Pair(6001, "获取 loginToken 失败"),
        Pair(6002, "用户取消"),
        Pair(6003, "资源异常"),
        Pair(6004, "正在登录中，稍后再试"),
        Pair(6006, "预取号超时，请重试"),
        Pair(7000, "预取号成功"),
        Pair(7001, "预取号失败"),
        Pair(7002, "正在预取号中，稍后再试"),
        Pair(8000, "初始化成功"),
        Pair(8004, "初始化失败，详见日志"),
        Pair(8005, "初始化超时，稍后再试")
    )
}
