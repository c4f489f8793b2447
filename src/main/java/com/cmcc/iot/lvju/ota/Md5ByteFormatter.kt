/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package com.cmcc.iot.lvju.ota

/** MD5 字节转十六进制（0–9a–f）。 */
internal object Md5ByteFormatter : Function1<Byte, CharSequence> {
    override fun invoke(b: Byte): CharSequence = String.format("%02x", b)
}
