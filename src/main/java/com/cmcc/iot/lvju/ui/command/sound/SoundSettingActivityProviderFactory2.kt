/*
 * Returns the activity's default ViewModelProvider.Factory, read from the activity at the moment
 * of each call.
 */
package com.cmcc.iot.lvju.ui.command.sound

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingActivityProviderFactory2(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
