/*
 * Finds storage directories the app can use and gathers mount diagnostics. getPathList first picks
 * a primary directory: the app's private files dir in debug builds or when a write-then-read probe
 * of external storage fails, and external storage otherwise. It then adds directories from
 * /proc/mounts that sit on vold block devices, or on fuse outside the emulated and runtime views.
 * getMountList parses the mount lines into Mounts objects, and reportStorageLog posts the raw
 * lines with each found path and its access checks through ReportPathLogUtil.
 */
package com.quamevan.player.common

import android.content.Context
import android.os.Environment
import android.util.Log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Scanner

import kotlin.io.readText

class StorageUtil {
    /**
     * Parses one /proc/mounts line into its six whitespace-separated fields and keeps the raw line
     * for substring checks. A line with fewer fields, or whose last two fields are not integers,
     * makes the Scanner throw from this constructor.
     */
    class Mounts(var line: String) {
        var dev   = "" //device
        var dir   = "" //directory
        var type  = "" //type
        var opts  = "" //options
        var freq  = 0  //frequency flags
        var passno = 0 //pass number on parallel fsck

        init{
            val s = Scanner(line)
            dev = s.next()
            dir = s.next()
            type = s.next()
            opts = s.next()
            freq = s.nextInt()
            passno = s.nextInt()
            s.close()
        }
    }

    companion object {
        /**
         * Probes a directory by writing a fixed string to a hidden .verity file, reading back the
         * same number of bytes, deleting the file and comparing. Returns true only if the round
         * trip matches, and false on any exception, such as a missing or read-only directory.
         */
        fun canReadWrite(path: String): Boolean {
            val tmpFile = File(path, ".verity")
            try {
                //  测试写
                val writeStream = BufferedOutputStream(FileOutputStream(tmpFile))
                writeStream.write("aldnoah zero".toByteArray())
                writeStream.close()
                //  测试读
                val readStream = BufferedInputStream(FileInputStream(tmpFile))
                val buffer = ByteArray("aldnoah zero".length)
                readStream.read(buffer)
                readStream.close()
                //  删除测试文件
                tmpFile.delete()

                val checkStr = String(buffer)
                if ("aldnoah zero" == checkStr) {
                    return true
                } else {
                    LogUtil.d("SettingConfirmFragment->StorageUtil:", "Check str: $checkStr")
                }
            } catch (e: Exception) {
                LogUtil.d("SettingConfirmFragment->StorageUtil:", Log.getStackTraceString(e))
                e.printStackTrace()
            }

            return false
        }

        /**
         * Resolves symlinks and relative parts so that mounts reaching one directory collapse to
         * the same string in getPathList's set. On IOException it returns the path as given.
         */
        private fun getCanonicalPath(path: String): String {
            try {
                val f = File(path)
                return f.canonicalPath
            } catch (e: IOException) {
                e.printStackTrace()
                return path
            }
        }

        /**
         * Reads lines until readLine returns null. An IOException stops reading and returns what
         * was parsed so far, but a parse exception from Mounts is not caught here. getPathList
         * turns it into a null result.
         */
        private fun getMountList(): List<Mounts> {
            val rsl = arrayListOf<Mounts>()
            try {
                val f = File("/proc/mounts")
                val read = BufferedReader(InputStreamReader(FileInputStream(f)))
                do {
                    val line = read.readLine() ?: break
                    rsl.add(Mounts(line))
                } while (true)
                read.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return rsl
        }

        fun exportMountsLog() {
            val f = File("/proc/mounts")
            try {
                val read = BufferedReader(InputStreamReader(FileInputStream(f)))
                val text = read.readText()
                read.close()
                // Replaces States.savePath with the full mount table text plus a trailing space
                // and newline.
                States.savePath = text + " \n"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getPathList(context: Context): List<String>? {
            try {
                // The set drops duplicate paths, and mutableSetOf keeps insertion order, so the
                // primary directory stays first in the returned list.
                val rsl: MutableSet<String> = mutableSetOf()
                val sdcard = Environment.getExternalStorageDirectory()
                val sdcardPath = sdcard.absolutePath

                if (UtilBase.isDebug()) {
                    rsl.add(context.filesDir.absolutePath)
                } else {
                    if (!canReadWrite(sdcardPath)) {
                        rsl.add(context.filesDir.absolutePath)
                    } else {
                        rsl.add(sdcardPath)
                    }
                }

                //  按linux 硬盘挂载分区
                val mounts = getMountList()
                for (i in 0 until mounts.size) {
                    val ms = mounts[i]
                    val line = ms.line
                    val dev = ms.dev
                    val dir = ms.dir
                    // Lines mentioning secure or asec anywhere are skipped before the device
                    // checks. Example: "/dev/fuse /storage/emulated fuse rw 0 0" passes this test
                    // but is then dropped as internal storage, while a /dev/block/vold/ device
                    // mounted at /mnt/media_rw/X is added as its canonical path.
                    if (line.contains("secure") || line.contains("asec")) {
                        // 忽略
                    } else if (dev.startsWith("/dev/block/vold/")) { // 挂载的硬盘直接可以add
                        rsl.add(getCanonicalPath(dir))
                    } else if (dev.startsWith("/dev/fuse")) {
                        // 排除内部存储
                        if (!dir.startsWith("/storage/emulated")
                            && !dir.startsWith("/mnt/shell/emulated")
                            && !dir.startsWith("/mnt/runtime/read")
                            && !dir.startsWith("/mnt/runtime/write")
                            && !dir.startsWith("/mnt/runtime/default")
                        ) {
                            rsl.add(getCanonicalPath(dir))
                        }
                    }
                }

                val list = arrayListOf<String>()
                list.addAll(rsl)
                // Each successful call also refreshes States.savePath with the mount table.
                exportMountsLog()
                return list
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun reportStorageLog(context: Context) {
            try {
                val msg = StringBuilder()
                msg.append("MountList:\n")
                for (ms in getMountList()) {
                    msg.append(ms.line + "\n")
                }
                msg.append("\n")
                msg.append("PathList:\n")
                val pathList = getPathList(context)
                if (pathList != null) {
                    for (p in pathList) {
                        val f = File(p)
                        // Each path line shows File's own writable and readable flags beside the
                        // real probe result, which creates and deletes a test file in that
                        // directory.
                        msg.append("path: $p \t w: ${f.canWrite()} \t r: ${f.canRead()} \t rw: ${canReadWrite(
                            p)}\n")
                    }
                }
                val mapOf = mapOf("tag" to "reportStorageLog", "msg" to msg.trimEnd().toString())
                val url = "https://mounts-report.example/v1/log/report_mounts"
                ReportPathLogUtil.post(url, mapOf)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
