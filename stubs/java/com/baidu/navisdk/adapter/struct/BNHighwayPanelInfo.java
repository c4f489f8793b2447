// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

public class BNHighwayPanelInfo {
    String name, remainDistStr, remainDistUnitKm; java.util.List<Integer> iconArray; int type, serviceAreaType;

    public String getName() { return name; }
    public java.util.List<Integer> getIconArray() { return iconArray; }
    public String getRemainDistStr() { return remainDistStr; }
    public int getType() { return type; }
    public String getRemainDistUnitKm() { return remainDistUnitKm; }
    public int getServiceAreaType() { return serviceAreaType; }
}
