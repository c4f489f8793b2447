/*
 * Lazily supplies CreationExtras for ViewModel creation on a ComponentActivity, preferring the
 * caller's producer over the activity's defaults.
 */
package com.cmcc.iot.lvju.ui.command.sound

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingActivityExtras1(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        val result: CreationExtras
        if (extrasProducer != null) {
            // If the producer hands back null, the activity's default extras are used, the same as
            // having no producer.
            result = extrasProducer.invoke() ?: activity.defaultViewModelCreationExtras
        } else {
            result = activity.defaultViewModelCreationExtras
        }
        return result
    }
}
