/*
 * SDK configuration for the "motofun" talkie project, with group and TRTC support both switched
 * on.
 */
package net.fennora.sytaren.config

class EcSdkConfigMoto : EcSdkConfig() {

    override fun getTalkieProject(): String? {
        return "motofun"
    }

    override fun supportGroup(): Boolean {
        return true
    }

    override fun supportTrtc(): Boolean {
        return true
    }
}
