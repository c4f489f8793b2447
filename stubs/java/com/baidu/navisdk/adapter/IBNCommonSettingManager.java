// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNMotorInfo;

public interface IBNCommonSettingManager {
    void setCarNum(String carNum);

    void setCarNum(String carNum, int powerType);

    void setMotorInfo(BNMotorInfo info);

    void setMultiRouteEnable(boolean enable);
}
