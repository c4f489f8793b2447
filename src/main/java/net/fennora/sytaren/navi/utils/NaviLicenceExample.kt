package net.fennora.sytaren.navi.utils

import android.content.Context
import net.fennora.sytaren.utils.SpUtil

/**
 * Example of the host's part (named in docs/mirror-example.md): the host saves the connected car's id,
 * then asks for the AMap moto-navigation licence of the given type. The licence server is a setting
 * (system property lvju.backend).
 */
object NaviLicenceExample {
    fun bind(context: Context, carHuid: String, bindType: Int, callback: AMapMotoLicenseUtil.OnBindingCallBack): AMapMotoLicenseUtil {
        SpUtil.put(context, SpUtil.KEY_CAR_HUID, carHuid)
        return AMapMotoLicenseUtil().apply { setupBinding(bindType, callback) }
    }
}
