package com.cmcc.iot.lvju.ui.command.sound

/** 铃声注册结果。 */
data class SoundRegisterResult(
    val sound: DashboardSound? = null,
    val message: String = ""
)
