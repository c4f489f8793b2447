// Stands in for the car-connection SDK's flavour config base (net.fennora.sytaren.config.EcSdkConfig): defaults off; a LAN debug config, once fetched, overrides the settings it names; none passes a licence check.
package net.fennora.sytaren.config;

import net.fennora.sytaren.config.local.EcConfigData;

public class EcSdkConfig {
    private EcConfigData privateEcConfig;

    public String getTalkieProject() {
        return null;
    }

    public boolean supportGroup() {
        return false;
    }

    public boolean supportTrtc() {
        return false;
    }

    /** 0 = channel not verified for the map. */
    public int verifyChannelForMap(String channel) {
        return 0;
    }

    public EcConfigData getPrivateEcConfig() {
        return privateEcConfig;
    }

    public void setPrivateEcConfig(EcConfigData data) {
        privateEcConfig = data;
    }

    public String getAntiDisconnection() {
        return privateEcConfig != null ? privateEcConfig.antiDisconnection : null;
    }

    public boolean isProviderAmapKey() {
        return false;
    }
}
