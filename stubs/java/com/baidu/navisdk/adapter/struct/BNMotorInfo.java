// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

public class BNMotorInfo {
    public String plate, displacement;
    public int plateType, motorType;

    public static class Builder {
        private final BNMotorInfo m = new BNMotorInfo();

        public Builder plate(String v) { m.plate = v; return this; }
        public Builder plateType(int v) { m.plateType = v; return this; }
        public Builder motorType(int v) { m.motorType = v; return this; }
        public Builder displacement(String v) { m.displacement = v; return this; }
        public BNMotorInfo build() { return m; }
    }
}
