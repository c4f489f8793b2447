/*
 * Public meter fields set directly by callers; nfcList starts null and pwdEnable false.
 */
package com.cmcc.model.ble.model;

import java.util.List;

public class BleMeter {
    public int lastMeterAction;//0车身 2手机 3NFC卡
    public int handNum;
    public int lastBoundId;
    public int nfcNum;
    public boolean nfcEnable;
    public List<Integer> nfcList;
    public int faceNum;
    public boolean pwdEnable=false;
}
