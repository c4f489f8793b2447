// Stands in for the car-connection SDK's LAN debug config (net.fennora.sytaren.config.local.EcConfigData): the JSON a LAN server gives as <name>.json; only the two settings the modules read.
package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

public class EcConfigData {
    @SerializedName("anti_disconnection")
    public String antiDisconnection;
    @SerializedName("provider_amap_key")
    public Boolean providerAmapKey;
}
