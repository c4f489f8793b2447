// Stands in for the car host's key config (net.fennora.sytaren.config.KeyConfig): holds the flavour config the host picked (plain EcSdkConfig until one is set).
package net.fennora.sytaren.config;

public class KeyConfig {
    private static volatile EcSdkConfig sSdkConfig = new EcSdkConfig();

    public static EcSdkConfig sdkConfig() {
        return sSdkConfig;
    }

    public static void setSdkConfig(EcSdkConfig config) {
        sSdkConfig = config;
    }
}
