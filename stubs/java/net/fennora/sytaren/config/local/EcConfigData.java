// Stands in for the car-connection SDK's LAN debug config (net.fennora.sytaren.config.local.EcConfigData): the JSON a LAN server gives as <name>.json; only the anti-disconnection setting the modules read (none that would pass a licence check).
package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

public class EcConfigData {
    @SerializedName("anti_disconnection")
    public String antiDisconnection;
}
