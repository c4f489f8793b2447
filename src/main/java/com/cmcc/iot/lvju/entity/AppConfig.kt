/*
 * Mutable holder of privacy and agreement settings: links to the privacy, user agreement and
 * personal-information list pages plus display text, each nullable and null until assigned.
 */
package com.cmcc.iot.lvju.entity

class AppConfig {
    //隐私政策概要
    var privacyDigest: String? = null

    //隐私协议路径
    var privacyUrl: String? = null

    //用户协议路径
    var userAgreementUrl: String? = null

    //文案
    var copywriting: String? = null

    //参数定义-个人信息收集清单总链接
    var collectPersonalInformationListsUrl: String? = null

    //参数定义-个人信息共享清单总链接
    var sharePersonalInformationListsUrl: String? = null

    //参数定义-隐私总链接
    var privacyCompleteUrl: String? = null
}
