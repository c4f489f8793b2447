/*
 * SDK configuration for the "guangyang" talkie project, with groups enabled and every map channel
 * verified as 2 whatever its name.
 */
package net.fennora.sytaren.config

class EcSdkConfigGuangYang : EcSdkConfig() {

    override fun getTalkieProject(): String? {
        return "guangyang"
    }

    override fun supportGroup(): Boolean {
        return true
    }

    override fun verifyChannelForMap(channel: String): Int {
        return 2
    }
}
