package com.cmcc.iot.lvju.entity

import java.io.Serializable

class TBox : Serializable {
    var deviceId: String? = null
    var activationTime: String? = null
    var bindDeviceTime: String? = null
    var accessProtocol: String? = null
    var bluetoothMac: String? = null
    var imei: String? = null
    var bluetoothProtocol: String? = null
    var bluetoothName: String? = null
    var bluetoothKey: String? = null
    var inductionControl: Int? = null
    var noInductionControl: Int? = null

    // For the D22 protocol the pairing PIN is the last six digits of the IMEI
    val pairPin: String?
        get() = if (bluetoothProtocol != "D22") {
            // Any other protocol, null included, uses the whole IMEI as PIN.
            imei
        } else {
            // Keeps the last six characters, e.g. a 15-character IMEI keeps indices 9 to 14; six
            // or fewer, or null, passes through unchanged.
            if ((imei?.length ?: 0) > 6) imei?.substring((imei?.length ?: 6) - 6) else imei
        }


}
