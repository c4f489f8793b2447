/*
 * Holds one vehicle's identity, device, owner, insurance and battery fields as a serializable
 * record, with most fields nullable and null by default. Three computed properties build display
 * text from the brand and model fields. A brand id of -1 swaps the brand for a fixed label and
 * blanks the model, and brandModelName joins the two results.
 */
package com.cmcc.iot.lvju.entity

import android.text.TextUtils
import java.io.Serializable

open class VehicleInfo : Serializable {
    var vin: String? = null//车辆vin码
    var modelImage: String? = null
    var vehicleType: Int? = null
    var plateNum: String? = null//车牌号
    var vehicleShareId: Int? = null//车辆共享id
    var allowGrant: Boolean? = null
    /**
     * Unlike the other Int ids, id starts at 0 rather than null.
     */
    var id: Int? = 0//车辆id
    var deviceId: String? = null//设备ID
    var vehicleName: String? = null
    var vehicleColor: String? = null//车辆颜色
    var vmModelId: Int? = null//车型id
    var vmModelName: String? = null//车型名称
    var vmBrandName: String? = null//品牌名称
    var userMobile: String? = null//用户电话
    var vehicleOwnerName: String? = null//车主姓名
    var insuranceStartTime: String? = null//保险开始时间
    var idCard: String? = null//身份证号
    var isShare: String? = null
    var tbox: TBox? = null
    var vmBrandId: Int? = null//品牌id
    var vehicleImageMossUrl: String? = null
    var gnssBeidou: String? = null
    var purchaseTime: String? = null//购买日期
    var deviceCategory: Int? = null
    var onlineStatus: String? = null
    var voltagePercentage: Int? = null//电量百分比
    var auxiliaryBatteryPercent: Int? = null
    var mainBatteryHealthPercent: Int? = null//主电池健康度百分比
    var vehicleImageMossId: String? = null
    var chargingStatus: Int? = null//充电状态
    var externalVoltage: Double? = null//外部电压
    var soc: Int? = null//剩余电量百分比
    /**
     * These two battery fields are non-null and default to 0.
     */
    var batterySource: Int = 0//电量来源
    var batteryPercentage: Int = 0//车辆电量百分比，非空值，默认0
    var insuranceNo: String? = null//保险编号
    var bindTime: String? = null//车辆绑定时间


    val vmBrandNameDesc: String?
        get() {
            // Only a brand id of exactly -1 gives the fixed label; a null id falls through to
            // vmBrandName.
            if (vmBrandId != null && vmBrandId == -1) {
                return "其他"
            }
            return vmBrandName
        }

    val vmModelNameDesc: String?
        get() = if (vmBrandId != null && vmBrandId == -1) {
            ""
        } else vmModelName

    //返回带品牌的名字
    val brandModelName: String?
        get() {
            var modelName = vmBrandNameDesc
            // TextUtils.isEmpty treats both null and "" as empty, so a missing model leaves the
            // brand text unchanged.
            if (!TextUtils.isEmpty(vmModelNameDesc)) {
                // For example, brand "A" and model "B" give "A B", a null brand with "B" gives
                // "B", and brand id -1 gives the fixed label alone.
                modelName = if (modelName == null) vmModelNameDesc else modelName + " " + vmModelNameDesc
            }
            return modelName
        }


}
