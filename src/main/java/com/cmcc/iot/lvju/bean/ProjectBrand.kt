package com.cmcc.iot.lvju.bean

/**
 *
@DESC 项目品牌信息
 */
data class ProjectBrand(
    var id : String? = null,
    var brandName : String? = null,
    var logo : String? = null,

    var owner : Boolean = false,
    var selected : Boolean = false

)
