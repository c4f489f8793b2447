package com.cmcc.iot.lvju.entity

/**
 * 应用信息实体类，用于存储应用的基本信息
 */
data class AppInfo(
    // 应用ID
    var id: String? = null,
    // 应用名称
    var appName: String? = null,
    // 应用Logo的URL地址
    var appLogoUrl: String? = null,
    // 项目ID
    var projectId: String? = null,
    // 应用描述或备注信息
    var appNote: String? = null,
    // 应用创建时间
    var createTime: String? = null
)
