package com.quamevan.player.common

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Plain HTTP downloads to a file, checked against an MD5 when one is given. */
class DownloadUtils {
    companion object {
        const val CODE_NO_ERROR = 0
        const val CODE_NET_ERROR = 1
        const val CODE_MD5_ERROR = 2

        private val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

        /**
         * Downloads url to localPath on the calling thread, telling listener (done, length) as it
         * goes. A file whose MD5 differs from md5 is deleted.
         */
        @JvmStatic
        fun downloadFileSync(url: String, listener: ((Long, Long) -> Unit)?, localPath: String, md5: String?): Int =
                download(url, localPath, md5, 0L, listener)

        /** As downloadFileSync, resuming at byte from when the server allows it. */
        internal fun download(url: String, localPath: String, md5: String?, from: Long, listener: ((Long, Long) -> Unit)?): Int {
            val file = File(localPath)
            try {
                val request = Request.Builder().url(url)
                if (from > 0) request.header("Range", "bytes=$from-")
                client.newCall(request.build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return CODE_NET_ERROR
                    val start = if (response.code() == 206) from else 0L
                    val length = if (body.contentLength() >= 0) start + body.contentLength() else -1L
                    file.parentFile?.mkdirs()
                    FileOutputStream(file, start > 0).use { out ->
                        val input = body.byteStream()
                        val buf = ByteArray(16 * 1024)
                        var done = start
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            listener?.invoke(done, length)
                        }
                    }
                }
            } catch (e: IOException) {
                LogUtil.e(e)
                return CODE_NET_ERROR
            }
            if (!md5.isNullOrEmpty() && !md5.equals(FileFunction.MD5(localPath), ignoreCase = true)) {
                file.delete()
                return CODE_MD5_ERROR
            }
            return CODE_NO_ERROR
        }
    }
}
