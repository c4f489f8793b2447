/*
 * Read-only nullable strings for app-wide links and a check key.
 */
package com.cmcc.iot.lvju.entity

/**
 * Each val starts as null and no constructor sets it, so values arrive only through reflective
 * setting, as JSON mappers do.
 */
class GetAppStaticUrl {
    /**
     * 效验码
     */
    val problemManageSecretKey: String? = null

    /**
     * 意见反馈
     */
    val feedbackUrl: String? = null

    /**
     * 使用帮助
     */
    val usingHelp: String? = null

    /**
     * 在线商城
     */
    val onlineMall: String? = null

    /**
     * 用户协议
     */
    val userAgreement: String? = null

    /**
     * 隐私条款
     */
    val privacyUrl: String? = null

    /**
     * 保险权益描述
     */
    val insuranceRightDescription: String? = null

    /**
     * 爱车指导
     */
    val carGuidance: String? = null

    /**
     * 理赔流程
     */
    val claimsProcess: String? = null
    val claimMaterialNotice: String? = null
    val afterSalesQuestion: String? = null
}
