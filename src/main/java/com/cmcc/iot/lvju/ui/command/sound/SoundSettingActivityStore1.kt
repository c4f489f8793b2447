/*
 * Hands back the activity's ViewModelStore, so ViewModels resolved through it are scoped to that
 * activity.
 */
package com.cmcc.iot.lvju.ui.command.sound

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingActivityStore1(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
