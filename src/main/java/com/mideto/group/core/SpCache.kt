/*
 * Keeps the signed-in user's login in SharedPreferences as JSON so that it is still there after a
 * process restart. setApplication must run before any other method, because it is what opens the
 * preferences file. A login is written with put and read back with getString, with an empty string
 * standing for no login.
 */
package com.mideto.group.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.mideto.group.bean.http.LoginResponse

/** The login kept on file (SharedPreferences "mideto_group"), so it outlives the process. */
internal class SpCache : FileCache {

    /**
     * lateinit: a read or write before setApplication throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences
    private val gson = Gson()

    override fun setApplication(application: Application) {
        sp = application.getSharedPreferences("mideto_group", Context.MODE_PRIVATE)
    }

    override fun setLoginResponse(response: LoginResponse?) {
        // Clearing writes an empty string instead of removing the key, and getLoginResponse maps
        // that back to null. commit writes synchronously, so the change is on disk before the call
        // returns.
        put(KEY_LOGIN, if (response == null) "" else gson.toJson(response), true)
    }

    override fun getLoginResponse(): LoginResponse? {
        val json = getString(KEY_LOGIN)
        return if (json.isEmpty()) null else gson.fromJson(json, LoginResponse::class.java)
    }

    /**
     * Int, Long, Boolean and Float keep their own preference types; anything else is stored as its
     * toString text, and getString reads only that form back.
     */
    override fun put(key: String, any: Any, commit: Boolean) {
        val editor = sp.edit()
        when (any) {
            is Int -> editor.putInt(key, any)
            is Long -> editor.putLong(key, any)
            is Boolean -> editor.putBoolean(key, any)
            is Float -> editor.putFloat(key, any)
            else -> editor.putString(key, any.toString())
        }
        // commit blocks until the write is done, while apply returns at once and writes in the
        // background.
        if (commit) editor.commit() else editor.apply()
    }

    override fun getString(key: String, defaultValue: String): String {
        // The platform's getString is nullable in Kotlin's view, so a null falls back to the
        // default too.
        return sp.getString(key, defaultValue) ?: defaultValue
    }

    companion object {
        private const val KEY_LOGIN = "login_response"
    }
}
