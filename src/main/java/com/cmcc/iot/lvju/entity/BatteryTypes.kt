package com.cmcc.iot.lvju.entity

/** One battery choice of the battery setting screen (BatterySettingActivity, BatterTypeV2Adapter). */
data class BatteryTypes(var batteryType: String?, var batteryCapacity: String?, var position: Int)
