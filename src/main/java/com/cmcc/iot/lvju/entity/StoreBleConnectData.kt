/*
 * Records one Bluetooth connection: the device, where and when it connected, and the resulting
 * MAC, with every field defaulting to null.
 */
package com.cmcc.iot.lvju.entity

data class StoreBleConnectData(var deviceId: String? = null,
                               var connectLat: Double? = null,//当前设备连接的纬度
                               var connectLng: Double? = null,//当前设备连接的经度
                               var connectTime: String? = null,//当前设备连接记录的时间
                               var bleMac: String? = null//连接成功后的蓝牙mac地址
)
