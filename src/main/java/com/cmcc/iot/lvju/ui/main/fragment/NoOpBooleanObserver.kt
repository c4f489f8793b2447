/*
 * Accepts a nullable Boolean and ignores it, including null values.
 */
package com.cmcc.iot.lvju.ui.main.fragment

object NoOpBooleanObserver : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
    }
}
