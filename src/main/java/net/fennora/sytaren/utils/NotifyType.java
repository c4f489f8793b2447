/*
 * Lists notification kinds, each bound to a string resource id for its text, readable through the
 * public field or the stringRes() accessor.
 */
package net.fennora.sytaren.utils;

import net.fennora.sytaren.carmanlib.R;

public enum NotifyType {
    TRUE_MIRROR_SERVICE_RUNNING(R.string.true_mirror_service_running),
    EC_RUNNING(R.string.foreground_notification_ec_running),
    PROJECTION_RUNNING(R.string.foreground_notification_projection_running),
    MICRO_PHONE_RUNNING(R.string.foreground_notification_micro_phone_running),
    REVERSING_CONTROL(R.string.reversing_control);

    NotifyType(int stringRes) {
        this.stringRes = stringRes;
    }

    public final int stringRes;

    public int stringRes() {
        return this.stringRes;
    }

}
