// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

public class BNRoadCondition {
    public int type;
    public double progress;
}
