/*
 * Holds an optional temporary token that is null by default and can be changed later.
 */
package com.cmcc.iot.lvju.bean

data class QueryTemporaryToken(
    /**
     * 临时token
     */
    var temporaryToken : String? =null

)
