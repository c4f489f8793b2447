/*
 * Compresses a fault image or video for after-sale service and uploads it as a multipart part
 * named "file" under the "after_sale" category, then publishes the returned BucketLog through
 * fileRes. The upload request runs on the IO dispatcher inside a coroutine started by the base
 * class's launch. The request body carries the MIME type of the source file. Result codes below 1
 * pick a retry, a session expiry or an error message before the result is posted.
 */
package com.cmcc.iot.lvju.ui.aftersale.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.CompressedFileUtils
import com.cmcc.iot.lvju.util.getMimeTypeFromFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileModel : LJBaseViewModel() {
    /**
     * Backing holder for fileRes; it is written only at the end of each upload flow.
     */
    private val _fileRes = MutableLiveData<BucketLog>()

    val fileRes: LiveData<BucketLog> = _fileRes

    private val _error = MutableLiveData<String>()

    val error: LiveData<String> = _error

    /**
     * type 0 takes the image path, where compression runs on the IO dispatcher inside the coroutine; any
     * other value takes the video path, which continues in a callback.
     */
    fun uploadFaultFile(type: Int, file: File) {
        // Taken from the original file, not the compressed output, and used as the body's media
        // type on both paths.
        val mimeType = file.getMimeTypeFromFile()
        if (type == 0) {
            launch("api/file/upload") {
                val filePath = withContext(Dispatchers.IO) {
                    CompressedFileUtils.compressImage(App.context, file)
                }
                val compressedFile: RequestBody? = if (filePath != null) {
                    filePath.asRequestBody(mimeType.toMediaType())
                } else {
                    null
                }
                // When image compression yields nothing, the coroutine ends silently and fileRes
                // is not updated.
                if (compressedFile == null) return@launch
                val bean: LJBaseBean<BucketLog> = withContext(Dispatchers.IO) {
                    try {
                        val api = retrofit_file.create(API::class.java)
                        val file2 = MultipartBody.Part.createFormData(
                            name = "file",
                            filename = filePath!!.name,
                            body = compressedFile
                        )

                        api.reportLogUpload("after_sale", file2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，${e.message}")
                        LJBaseBean<BucketLog>(
                            -100,
                            e.message ?: "服务器异常，请稍后在试。。。",
                            null
                        )
                    }
                }
                // For example, a dropped connection gives -100, which starts retryRequest; -5
                // reports an expired session; any other code below 1 shows the bean's message.
                if (bean.code < 1) {
                    when (bean.code) {
                        -100 -> {
                            viewModelScope.launch { retryRequest() }
                        }

                        -5 -> {
                            SessionEvents.notifyExpired()
                        }

                        else -> {
                            viewModelScope.launch { showRequestError(bean) }
                        }
                    }
                }
                // Posted even after a failure code, so on the exception path observers receive the
                // bean's data, which is null.
                _fileRes.value = bean.data
            }
        } else {
            CompressedFileUtils.compressVideo(App.context, file) {
                // A null compression result drops the upload without touching fileRes.
                it ?: return@compressVideo
                val compressedFile = it.asRequestBody(mimeType.toMediaType())
                launch("api/file/upload") {
                    val bean: LJBaseBean<BucketLog> = withContext(Dispatchers.IO) {
                        try {
                            val api = retrofit_file.create(API::class.java)
                            val file2 = MultipartBody.Part.createFormData(
                                name = "file",
                                filename = it.name,
                                body = compressedFile
                            )
                            api.reportLogUpload("after_sale", file2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logs.e("网络请求失败，${e.message}")
                            LJBaseBean<BucketLog>(
                                -100,
                                e.message ?: "服务器异常，请稍后在试。。。",
                                null
                            )
                        }
                    }
                    if (bean.code < 1) {
                        when (bean.code) {
                            -100 -> {
                                viewModelScope.launch { retryRequest() }
                            }

                            -5 -> {
                                SessionEvents.notifyExpired()
                            }

                            else -> {
                                viewModelScope.launch { showRequestError(bean) }
                            }
                        }
                    }
                    // Posted even after a failure code, so on the exception path observers receive
                    // the bean's data, which is null.
                    _fileRes.value = bean.data
                }
            }
        }
    }

}
