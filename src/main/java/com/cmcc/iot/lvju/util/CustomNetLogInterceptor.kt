/*
 * Logs every HTTP call made through OkHttp: the request URL, a masked token, the request body text
 * and either the response status and body or the exception that ended the call. intercept copies a
 * non-multipart request body into a buffer. It then rebuilds the request from those bytes unless
 * the body is duplex or one-shot, and hands everything to proceedRequest. proceedRequest logs
 * through Logs and returns the response, or rethrows the exception. Both log paths use
 * truncateBody and maskToken so entries stay bounded and the token never appears whole.
 */
package com.cmcc.iot.lvju.util

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class CustomNetLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()

        val bodyBuffer = Buffer()
        // Multipart bodies are never written to the buffer and log as empty text. Other bodies are
        // read through a clone so that bodyBuffer still holds the bytes used to rebuild the
        // request.
        val bodyStr = request.body?.let { body ->
            if (body is MultipartBody) "" else {
                body.writeTo(bodyBuffer)
                bodyBuffer.clone().readUtf8()
            }
        } ?: ""

        // 双工或一次性请求体不重建，沿用原请求
        val newRequest = if (request.body == null || request.body is MultipartBody
            || request.body!!.isDuplex() || request.body!!.isOneShot()
        ) {
            request
        } else {
            // readByteString drains bodyBuffer, which is why the log text had to come from a clone
            // beforehand.
            request.newBuilder().method(
                request.method,
                RequestBody.create(request.body!!.contentType(), bodyBuffer.readByteString())
            ).build()
        }

        return proceedRequest(newRequest, url, bodyStr, chain)
    }

    fun proceedRequest(request: Request, url: String, reqBody: String, chain: Interceptor.Chain): Response {
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // 接口异常（超时/连接失败等）
            val exStr = buildString {
                append("【接口异常】请求失败").append('\n')
                append("【接口地址】$url").append('\n')
                append("【TOKEN】${maskToken()}").append('\n')
                append("【请求入参】${truncateBody(reqBody)}").append('\n')
                append("【异常信息】${e.javaClass.simpleName}: ${e.message}").append('\n')
            }
            Logs.printNetLog(exStr)
            Logs.e("接口请求失败，$url，${e.message}")
            // The original exception is rethrown after logging, so callers see the same failure as
            // without this interceptor.
            throw e
        }

        val respBodyStr = response.body?.source()?.let { source ->
            source.request(Long.MAX_VALUE)
            source.buffer.clone().readUtf8()
        } ?: ""

        val netFullLogStr = buildString {
            append("【接口地址】$url").append('\n')
            append("【HTTP状态】${response.code} ${response.message}").append('\n')
            append("【TOKEN】${maskToken()}").append('\n')
            append("【请求入参】${truncateBody(reqBody)}").append('\n')
            append("【响应出参】${respBodyStr.ifBlank { "无" }}").append('\n')
        }
        Logs.printNetLog(netFullLogStr)

        // 非2xx状态，打印单句错误描述
        if (!response.isSuccessful) {
            Logs.e("接口访问错误，${response.code} ${response.message}，$url")
        }

        return response
    }

    /** 控制输出，防止日志过大 */
    fun truncateBody(reqBody: String): String {
        val trimmed = reqBody.ifBlank { "无" }
        // For example, a 3000-character body is logged as its first 2048 characters plus the
        // truncation marker, and a blank body is logged as 无.
        return if (trimmed.length > 2048) {
            trimmed.substring(0, 2048) + "\n...【日志过长已截断】"
        } else {
            trimmed
        }
    }

    /** Token 部分字符脱敏（前后各保留4位，中间*）*/
    fun maskToken(): String {
        val token = App.TOKEN
        if (token.isNullOrEmpty()) return "无"
        // Tokens of 8 characters or fewer are hidden completely. A 12-character token such as
        // abcdefghijkl is logged as abcd***ijkl.
        if (token.length <= 8) return "***"
        return "${token.take(4)}***${token.takeLast(4)}"
    }
}
