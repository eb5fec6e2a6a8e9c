/*
 * Serves this app's log over HTTP, but only to requests whose "key" query parameter matches this
 * instance's random key; any other request gets 403. serve checks the key, then handleUri reads
 * the first two path segments and passes "/log/<name>" to handleLogFunc. handleLogFunc rebuilds
 * the server log file from the last and the current log files, then returns it as plain text or as
 * a zip. Every other path gets 404.
 */
package com.quamevan.tv.service

import android.net.Uri
import com.quamevan.player.common.FileUtils
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.ZipUtil
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.util.UUID

class LogServer(port: Int) : NanoHTTPD(port) {
    // A request must carry this run's key, which only the addresses that LogService hands out hold.
    val key = UUID.randomUUID().toString()

    override fun serve(session: IHTTPSession?): Response {
        if (session?.parameters?.get("key")?.firstOrNull() != key) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "Forbidden")
        }
        // A session with no URI goes to NanoHTTPD's default serve.
        return session?.uri?.let { handleUri(Uri.parse(it)) } ?: super.serve(session)
    }

    private fun handleUri(uri: Uri?): Response {
        // "/log/debug" splits into ["log", "debug"]. A single segment such as "/log" falls through
        // to 404, and segments after the second are ignored.
        return uri?.pathSegments?.takeIf { it.size >= 2 }?.let {
            val act = it[0]
            val funName = it[1]

            when (act) {
                "log" -> {
                    handleLogFunc(funName)
                }
                else -> {
                    newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found")
                }
            }
        } ?: newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found")
    }

    private fun handleLogFunc(act: String): Response {
        return when (act) {
            "debug", "dl_debug" -> {
                // Deleting first makes the two appends below build a fresh copy, so the file does
                // not grow with each request.
                File(LogUtil.getServerLogFile()).delete()
                // The last log's text goes in before the current log's text, so older entries come
                // first.
                FileUtils.appendStrToFile(FileUtils.readFile(LogUtil.getLastLogfile()), LogUtil.getServerLogFile())
                FileUtils.appendStrToFile(FileUtils.readFile(LogUtil.getLogfile()), LogUtil.getServerLogFile())
                val logFile = File(LogUtil.getServerLogFile())
                if (act == "debug") {
                    // NanoHTTPD streams the open file and uses the file length as the content
                    // length.
                    newFixedLengthResponse(Response.Status.OK, "text/plain;charset=UTF-8", FileInputStream(logFile), logFile.length())
                } else {
                    // The zip is written next to the log file and always has the same name.
                    val zipFile = logFile.parent + File.separator + "log.zip"
                    // deleteOnExit removes the zip only when the JVM exits, not after this
                    // response.
                    File(zipFile).deleteOnExit()
                    ZipUtil.zip(logFile.absolutePath, logFile.parent, "log.zip")
                    newFixedLengthResponse(Response.Status.OK, "application/x-zip-compressed", FileInputStream(zipFile), File(zipFile).length())
                }
            }
            else -> {
                newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found")
            }
        }
    }
}
