/*
 * Holds one vehicle fault and repair record: the plate, the diagnosis, the replaced part, the
 * repair order and dates, the mileage and the engineer. Every field is a nullable var that
 * defaults to null, so an instance can start empty and be filled one field at a time. Serializable
 * lets the whole record go through Java serialization.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy use all 22 constructor fields, including id. Times,
 * mileage and flags stay unparsed strings; only valid and sum are Int.
 */
data class FaultDetail(
        // 车牌号
        var car_plate: String ?= null,
        // 创建时间
        var create_time: String ?= null,
        // 创建用户
        var create_user: String ?= null,
        // 诊断原因
        var diagnosis_reason: String ?= null,
        // 故障诊断结果
        var diagnosis_result: String ?= null,
        // 主键
        var id: String ?= null,
        // 配件是否原装
        var is_original: String ?= null,
        // 配件编码
        var part_code: String ?= null,
        // 配件型号
        var part_model: String ?= null,
        // 配件名称
        var part_name: String ?= null,
        // 维修项目
        var repair_item: String ?= null,
        // 维修单号
        var repair_no: String ?= null,
        // 维修日期
        var repair_time: String ?= null,
        var replace_info: String ?= null,
        // 总里程
        var total_mileage: String ?= null,
        var update_time: String ?= null,
        var valid: Int ?= null,
        // 故障码
        var fault_config: String ?= null,
        // 配件质量
        var is_quality: String ?= null,
        // 数量
        var sum: Int ?= null,
        // 旧件是否留店
        var old_part_keep_in_store: String ?= null,
        // 工程师
        var engineer_name: String ?= null
) : Serializable
