/*
 * One page of fences with paging counters and an error code.
 */
package com.cmcc.iot.lvju.entity

data class EfenceList(
    var pageNo: Int = 0,
    var pageSize: Int = 0,
    var pages: Int = 0,
    var records: Int = 0,
    var error: Int = 0,
    var detail: List<Efence>? = null
)
