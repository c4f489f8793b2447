// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

public class BikeSimpleMapInfo {
    int distToNextGP, paragraphLength; String nextRouteName; boolean nextStepTurnMsg;

    public int getDistToNextGP() { return distToNextGP; }
    public String getNextRouteName() { return nextRouteName; }
    public boolean isNextStepTurnMsg() { return nextStepTurnMsg; }
    public int getParagraphLength() { return paragraphLength; }
}
