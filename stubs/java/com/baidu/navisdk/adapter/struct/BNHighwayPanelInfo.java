// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

public class BNHighwayPanelInfo {
    String name, remainDistStr; int[] iconArray; int type, serviceAreaType; boolean remainDistUnitKm;

    public String getName() { return name; }
    public int[] getIconArray() { return iconArray; }
    public String getRemainDistStr() { return remainDistStr; }
    public int getType() { return type; }
    public boolean getRemainDistUnitKm() { return remainDistUnitKm; }
    public int getServiceAreaType() { return serviceAreaType; }
}
