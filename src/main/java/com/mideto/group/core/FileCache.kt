/*
 * Stores the login response and string-keyed values for MemoryCache, which uses the SpCache
 * implementation of it.
 */
package com.mideto.group.core

import android.app.Application

import com.mideto.group.bean.http.LoginResponse

internal interface FileCache {

    fun setApplication(application: Application)
    fun setLoginResponse(response: LoginResponse?)
    fun getLoginResponse(): LoginResponse?
    fun put(key: String, any: Any, commit: Boolean = false)
    fun getString(key: String, defaultValue: String = ""): String
}
