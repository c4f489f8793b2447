/*
 * Stores the accepted privacy-policy and terms values under the "policy" group and decides whether
 * they must be shown again.
 */
package com.cmcc.iot.lvju.util

import android.text.TextUtils

class PrivacyPolicy {

    /**
     * Returns false only when both stored values are non-empty and equal the given ones. For
     * example, a stored privacy value of "v2" against a given "v3" returns true.
     */
    fun isShowPrivacyPolicy(privacy: String, service: String): Boolean {
        val lastPrivacy = getPrivacyPolicy()
        val lastService = getServiceRule()
        if (
            !TextUtils.isEmpty(lastPrivacy)
            && !TextUtils.isEmpty(lastService)
            && lastPrivacy == privacy
            && lastService == service
        ) {
            return false
        }
        return true
    }


    fun savePrivacyPolicy(privacyPolicy: String) {
        storeGlobal("policy_privacy",privacyPolicy,"policy")
    }


    fun getPrivacyPolicy(): String? = getGlobal("policy_privacy","","policy")?.toString()


    fun saveServiceRule(serviceRule: String) {
        storeGlobal("policy_terms",serviceRule,"policy")
    }

    fun getServiceRule(): String? = getGlobal("policy_terms","","policy")?.toString()
}
