// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi;

public class CommonInfo {
    public final String deviceId;

    CommonInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public static final class Builder {
        private String deviceId;

        public Builder shareDeviceId(String id) {
            deviceId = id;
            return this;
        }

        public CommonInfo build() {
            return new CommonInfo(deviceId);
        }
    }
}
