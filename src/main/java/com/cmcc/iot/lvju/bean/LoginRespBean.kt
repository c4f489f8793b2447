/*
 * Login response holding an access token and a nullable Int flag, both optional.
 */
package com.cmcc.iot.lvju.bean

data class LoginRespBean(
    var access_token: String? = null,
    var needVerificationCode: Int? = null
)
