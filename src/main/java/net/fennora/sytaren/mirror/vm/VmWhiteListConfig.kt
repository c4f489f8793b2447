package net.fennora.sytaren.mirror.vm

/** A car model's default twin-space app lists as JSON (written from its three subclasses). */
abstract class VmWhiteListConfig {
    abstract val tag: String

    abstract fun getDefaultWhiteAppJson(): String

    abstract fun getDefaultPreInstallAppJson(): String
}
