/*
 * Groups nine non-null string lists with no defaults, so building one needs all nine, including
 * the one with a non-ASCII property name.
 */
package com.cmcc.iot.lvju.bean

data class FromKey(
    var http_store_inspection: List<String>,
    var http_after_sale: List<String>,
    var http_xiaojugo: List<String>,
    var http_file: List<String>,
    var http_img: List<String>,
    var http_ota: List<String>,
    var fault_type: List<String>,
    var phone: List<String>,
    var 工单状态: List<String>
)
