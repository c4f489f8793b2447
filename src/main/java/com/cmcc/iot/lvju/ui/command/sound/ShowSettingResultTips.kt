package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.util.showTips

internal fun SoundSettingActivity.showSettingResultTips(result: Boolean) {
    // The loading tip is always cleared, whichever result tip follows.
    hideTipLoading()
    if (result) {
        showTips("设置成功", 2)
    } else {
        showTips("设置失败", 3)
    }
}
