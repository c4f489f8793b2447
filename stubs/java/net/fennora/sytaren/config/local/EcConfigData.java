// Stands in for the car-connection SDK's LAN debug config (net.fennora.sytaren.config.local.EcConfigData): the JSON a LAN server gives as <name>.json; only the setting the modules read.
package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

public class EcConfigData {
    @SerializedName("anti_disconnection")
    public String antiDisconnection;
}
