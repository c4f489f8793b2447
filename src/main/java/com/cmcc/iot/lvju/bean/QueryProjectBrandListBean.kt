package com.cmcc.iot.lvju.bean

/**
 *
@DESC 项目品牌列表信息
 */
class QueryProjectBrandListBean {

    /**
     * 关联品牌列表
     */
    var relatedBrandList : List<ProjectBrand>? = null

    /**
     * 匹配品牌列表
     */
    var matchBrandList : List<ProjectBrand>? = null

    /**
     * 品牌列表
     */
    var dataList : List<ProjectBrand>? = null

}
