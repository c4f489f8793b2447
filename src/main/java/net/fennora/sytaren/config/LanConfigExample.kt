package net.fennora.sytaren.config

import net.fennora.sytaren.config.local.EcConfigData
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Example of the host's part (named in docs/mirror-example.md): pick a flavour config and read its LAN
 * debug config <name>.json from lanBaseUrl (a setting; a run points it at this machine).
 */
object LanConfigExample {
    interface LanConfigApi {
        @GET("{file}")
        fun get(@Path("file") file: String): Call<EcConfigData>
    }

    fun fetch(lanBaseUrl: String, name: String, config: EcSdkConfig) {
        KeyConfig.setSdkConfig(config)
        Retrofit.Builder().baseUrl(lanBaseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(LanConfigApi::class.java).get("$name.json").enqueue(EcSdkConfigPreInitCallback(name, config))
    }
}
