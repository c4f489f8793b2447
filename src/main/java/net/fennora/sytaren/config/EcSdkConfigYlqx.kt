/*
 * SDK configuration for the "ylqx" talkie project, with group and TRTC support both switched on.
 */
package net.fennora.sytaren.config

class EcSdkConfigYlqx : EcSdkConfig() {

    override fun getTalkieProject(): String? {
        return "ylqx"
    }

    override fun supportGroup(): Boolean {
        return true
    }

    override fun supportTrtc(): Boolean {
        return true
    }
}
