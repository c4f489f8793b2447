/*
 * Retrofit callback for loading a named EcConfigData over the local network: success stores the
 * body as the SDK config's privateEcConfig, while any failure toasts and removes the
 * KEY_FAKE_SDK_CONFIG preference.
 */
package net.fennora.sytaren.config

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import net.fennora.sytaren.config.local.EcConfigData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EcSdkConfigPreInitCallback(val configName: String, val sdkConfig: EcSdkConfig) : Callback<EcConfigData> {

    override fun onResponse(call: Call<EcConfigData>, response: Response<EcConfigData>) {
        // Only an exact 200 counts; other 2xx codes take the failure path even with a body.
        if (response.code() == 200) {
            ToastUtils.showShort("读取局域网网络配置 $configName.json 成功")
            sdkConfig.privateEcConfig = response.body()
        } else {
            ToastUtils.showShort("读取局域网网络配置失败")
            SPUtils.getInstance().remove("KEY_FAKE_SDK_CONFIG")
        }
    }

    override fun onFailure(call: Call<EcConfigData>, throwable: Throwable) {
        ToastUtils.showShort("读取局域网网络配置失败，原因: ${throwable.message}")
        SPUtils.getInstance().remove("KEY_FAKE_SDK_CONFIG")
    }
}
