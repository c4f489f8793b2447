package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * 服务预订记录数据类
 */
data class ServiceRecord(
    val id: String, //ID
    val repair_no: String, //订单编号
    var vin: String, //VIN码
    var xcws_user_id: String, //用户ID
    var user_name: String, //用户名
    var user_phone: String, //用户电话
    var valid: Int, //有效
    val process_msg: String, //流程信息
    var flow_node: String, //当前节点
    var evaluate_state: Int, //评价状态
    val car_type: String, //车型
    val car_name: String,
    val fault_desc: String,
    val problem_type: String,
    val service_time: String, //服务时间
    val reserve_time: String, //预约服务时间
    val appoint_time: String, //预约时间
    val update_time: String, //更新时间
    val create_time: String, //创建时间
    val media_url: String, //照片或视频
    val service_finished: Int,
    var schedule: String,
    var city:String,
    var province: String,
    var checkStore_msg: StoreBeanRecord,
    var cancel_user: String,
    var cancel_permission: String
):Serializable
