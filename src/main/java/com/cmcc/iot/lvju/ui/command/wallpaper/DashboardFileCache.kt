/*
 * Downloads remote dashboard files into a per-folder cache keyed by resource id and returns their
 * local paths. ensure walks the list on the IO dispatcher and calls ensureOne for each non-blank
 * id. ensureOne resolves the URL and reuses an existing file whose MD5 matches. Otherwise it
 * deletes that file and calls download, which writes a .part file and then moves it onto the
 * target. find locates a cached file by id whatever its extension, and extensionOf picks the
 * suffix for new files.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.os.Environment
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 仪表远程资源文件缓存（壁纸/铃声）。
 *
 * 后端返回 id、url 和 md5，客户端按 id 复用本地文件。
 * 本地文件名为 {id}.{扩展名}；下载先写 .part 文件，写完后再替换正式文件，避免中断后半文件被判定为已存在。
 */
object DashboardFileCache {
    /**
     * One client is shared by every download and built on first use; OkHttp applies the 120 s read
     * timeout to each read, not to the whole transfer.
     */
    val client by lazy { OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build() }

    /** true 表示文件位于按 id 缓存的仪表资源目录中 */
    fun isReplacedCache(file: File): Boolean = when (file.parentFile?.name) {
        "dashboard_wallpaper", "dashboard_sound", "dashboard_sounds" -> true
        else -> false
    }

    /** 按资源 ID 确保本地文件存在，返回 id 到本地路径的映射，每个 ID 最多占用一份缓存 */
    suspend fun ensure(folder: String, files: List<DashboardRemoteFile>, defaultExt: String): Map<String, String> = withContext(Dispatchers.IO) {
        val dir = directory(folder)
        // Keeps input order; a repeated id keeps its first position but takes the later path.
        val result = LinkedHashMap<String, String>()
        for (file in files) {
            val id = file.id?.trim().orEmpty()
            // Entries without an id get no result entry.
            if (id.isEmpty()) continue
            ensureOne(dir, id, file.url, file.md5, defaultExt)?.let { result[id] = it }
        }
        result
    }

    fun ensureOne(dir: File, id: String, relativeUrl: String?, expectedMd5: String?, defaultExt: String): String? {
        // A null or blank URL returns null before any cached file for this id is touched.
        val url = resolveDashboardImageUrl(relativeUrl)?.takeIf { it.isNotEmpty() } ?: return null
        val target = File(dir, "$id${extensionOf(url, defaultExt)}")
        // Rejects ids that escape or nest under dir, e.g. "../x" or "a/b" canonicalize to a parent
        // other than dir.
        if (!isDirectChild(dir, target)) {
            Logs.d("仪表资源 ID 无效 $id")
            return null
        }
        // Matching ignores the extension, so a cached "abc.png" is reused for a .jpg URL; with no
        // expected MD5 it always passes.
        find(dir, id)?.let { cached ->
            if (isMd5Valid(cached, expectedMd5)) {
                Logs.d("仪表资源已存在且校验通过 ${cached.absolutePath}")
                return cached.absolutePath
            }
            Logs.d("仪表资源已存在但 MD5 不匹配，重新下载 ${cached.absolutePath}")
            cached.delete()
        } ?: Logs.d("仪表资源开始下载 $url")
        if (download(url, target) && target.exists() && isMd5Valid(target, expectedMd5)) {
            // 删除同 ID 其他扩展名缓存，保证同资源不会出现多份文件
            find(dir, id)?.takeIf { it.absolutePath != target.absolutePath }?.delete()
            Logs.d("仪表资源下载完成 ${target.absolutePath}")
            return target.absolutePath
        }
        target.delete()
        Logs.d("仪表资源下载失败或 MD5 校验不通过 $url")
        return null
    }

    /** true 表示 file 规范化后直接位于 dir 目录下 */
    private fun isDirectChild(dir: File, file: File): Boolean = try {
        file.canonicalFile.parentFile == dir.canonicalFile
    } catch (e: Exception) {
        false
    }

    fun directory(folder: String): File {
        val root = App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: App.context.filesDir
        return File(root, folder).apply { if (!exists()) mkdirs() }
    }

    /**
     * Compares the name before its last dot, so id "v1.2" matches "v1.2.png"; empty files and
     * .part leftovers never count as cached.
     */
    fun find(dir: File, id: String): File? =
        dir.listFiles()?.firstOrNull { it.isFile && it.length() > 0 && !it.name.endsWith(".part") && it.name.substringBeforeLast('.') == id }

    fun download(url: String, target: File): Boolean {
        // 下载期间占位文件以 .part 结尾；如果进程退出留下它，下次不会误判为有效缓存
        val temp = File(target.parentFile, "${target.name}.part")
        return try {
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    Logs.d("仪表资源下载失败 HTTP ${response.code} $url")
                    return false
                }
                val body = response.body ?: return false
                body.byteStream().use { input -> temp.outputStream().use { output -> input.copyTo(output) } }
                // An empty body is treated as failure and leaves no file behind.
                if (temp.length() <= 0) {
                    temp.delete()
                    return false
                }
                // 先完全写完，再一次替换正式 ID 文件；替换失败时回退 copy，MD5 校验由调用方完成
                if (target.exists()) target.delete()
                // If renameTo returns false the bytes are copied instead, so success does not
                // depend on rename support.
                if (!temp.renameTo(target)) {
                    temp.copyTo(target, overwrite = true)
                    temp.delete()
                }
                true
            }
        } catch (e: Exception) {
            temp.delete()
            Logs.d("仪表资源下载异常 ${e.message}")
            false
        }
    }

    fun isMd5Valid(file: File, expectedMd5: String?): Boolean {
        // 未提供 MD5 时不校验，视为通过
        if (expectedMd5.isNullOrBlank()) return true
        return try {
            val actual = calculateMd5(file)
            val matched = actual.equals(expectedMd5.trim(), ignoreCase = true)
            if (!matched) Logs.d("仪表资源 MD5 不匹配 期望=$expectedMd5 实际=$actual")
            matched
        } catch (e: Exception) {
            Logs.d("仪表资源 MD5 计算异常 ${e.message}")
            false
        }
    }

    fun calculateMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Produces 32 lowercase hex characters, two per byte; the comparison above ignores case.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    fun extensionOf(url: String, defaultExt: String): String {
        val last = url.substringBefore('?').substringAfterLast('/')
        val dot = last.lastIndexOf('.')
        return if (dot <= 0 || dot == last.lastIndex) defaultExt else last.substring(dot).lowercase().takeIf { it.length in 2..8 && it.drop(1).all(Char::isLetterOrDigit) } ?: defaultExt
    }
}
