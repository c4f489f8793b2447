package com.cmcc.model.ble;

import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForIOT;

/** Command bytes the OTA code writes itself through BluetoothDeviceManager.writeData. */
public class BluetoothCmdUtils {

    /** The meter Wi-Fi switch (code 29, 0x1D), framed as the IOT packet builder frames it. */
    public static byte[] getWifiOpenOrClose(boolean open) {
        return new BluetoothGeneratePacketForIOT().getDeviceWifiPacket(1, open ? 1 : 0);
    }
}
