// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSettingManager {
    void setAvoidanceNotificationVisible(boolean visible);

    void setAvoidanceReminderVisible(boolean visible);

    int getVoiceMode(int vehicle);

    int getDayNightMode(int vehicle);
}
