/*
 * Turns text into a one-way fingerprint that only the private-key holder can read back. encrypt
 * hashes the text with MD5 to 32 lowercase hex characters. It then encrypts those characters with
 * RSA under the embedded Base64 X.509 public key and returns the result as single-line Base64. The
 * original text is never encrypted, only its digest. Any exception is logged and the input is
 * returned unchanged.
 */
package com.cmcc.iot.lvju.util

import android.util.Base64

import com.cmcc.iot.lvju.log.Logs

import java.math.BigInteger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object EncryptUtil {
    @JvmField
    val rsaKey: String =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs6d1G0FsJvZt/xvuiTfXH3NRtJXV2Ee3\n" +
        "wavFDbxeo4/Da+kEaLxNGmyxkOmpwFfH+Y5wfWKiepJZlu2BLS6NnYwrPQX8rJCj61GLjmwaJ42F\n" +
        "cCxkbItsZEEwg5AAMPPt5gT06lwP0wJyLT4puUNHt3K3eAh9N83zZH0mwZ+VSdPRYatoadXIUvHb\n" +
        "HmxAgAuaAD+3zkwWb1tIfGXsdqew9g6byXa+4GjPapJln4Lc64seISm99ID749p0mMK4w1Y4Ead8\n" +
        "Gt4pwwn+6JGf3eJPShGwHHAyu/kGwemvGxz7qL+uhCYHiJB+2O/AHBVmtJzLKAu3XG5Rf4iZZUrR\n" +
        "f8RPwQIDAQAB/VkDABNQwmgz9sjCJEvIUiEdDULLRBmIdlHP3EW+SyEJ1/XngE3+QOQSiVE1GKZu\n" +
        "pyMIz8G9j64gFEUFrv27Ko1WqsQAwgFmEiPTfIXGfPZPYXxxiXQjvuRK5+nmH7vcxfbZOmwtapGS\n" +
        "leOr/5EUDn0orJqkyF62yp99LKSpzXDzSUzw3CPrwvFIEijfeA0HgO7i11B4D2w4tPLq7rfw88zw\n" +
        "zhHWkT5+QO4hcS/TxSjaJpXcf6Nkoy/GbWNUiDowNgkJGFsH5a2r/Nu+tyjNG26wy4LLXAWPy3qi\n" +
        "B29GwU7rQTQYpNbSy+HN3MKPQImBXc9QIDAQAB"

    /**
     * 先取 MD5 摘要，再用 RSA 公钥加密并 Base64 编码；失败时返回原文
     */
    fun encrypt(text: String):String? {
        try {
            // BigInteger with signum 1 reads the digest as positive, and %032x zero-pads it, so a
            // digest whose first byte is 0x0a still yields 32 characters beginning with 0a.
            val string = String.format(
                "%1\$032x",
                BigInteger(
                    1,
                    MessageDigest.getInstance("MD5").apply {
                        update(text.toByteArray(), 0, text.length)
                    }.digest()
                )
            )


            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey =
                keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))) as RSAPublicKey
            // PKCS#1 v1.5 encryption padding is randomized, so encrypting the same text twice
            // gives different Base64 output.
            val cipher = Cipher.getInstance("RSA/None/PKCS1Padding").apply {
                init(Cipher.ENCRYPT_MODE, publicKey)
            }
            return Base64.encodeToString(
                cipher.doFinal(string.toByteArray()),
                Base64.NO_WRAP
            )

        }catch (e:Exception){
            e.printStackTrace()
            Logs.e("RSA加密失败。${e.message}")
        }
        // This line is reached only after the catch block runs, so on failure the caller receives
        // the plain input rather than Base64 ciphertext.
        return text
    }

}
