/*
 * Keeps the login response in memory, writes every change through to an SpCache, and reloads from
 * that cache when the in-memory copy is empty.
 */
package com.mideto.group.core

import android.app.Application

import com.mideto.group.bean.http.LoginResponse

internal class MemoryCache {

    private lateinit var mFileCache: FileCache

    /**
     * Must be called before the other methods; until then, reading the lateinit mFileCache throws.
     */
    fun setApplication(application: Application) {
        mFileCache = SpCache()
        mFileCache.setApplication(application)
    }

    fun setLoginResponse(response: LoginResponse?) {
        mLoginResponse = response
        mFileCache.setLoginResponse(response)
    }

    fun getLoginResponse(): LoginResponse? {
        // A null value, whether never loaded or cleared, sends the read to the file cache on each
        // call until a value is found.
        if (mLoginResponse == null) {
            mLoginResponse = mFileCache.getLoginResponse()
        }
        return mLoginResponse
    }

    private var mLoginResponse: LoginResponse? = null
}
