/*
 * Builds a list of usable storage directories: the primary external storage path first, then every
 * readable and writable mount point from /proc/mounts that is backed by a vold block device or by
 * fuse. Each /proc/mounts line is parsed into a Mounts object, filtered by device prefix and
 * directory, and checked for access. A separate receiver, attached only when registerUsbReceiver
 * is called, just logs media mount and unmount broadcasts. Nothing here unregisters it.
 */
package com.quamevan.player.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

class USBDrive {
    //须在要监听广播的页面中注册广播
    fun registerUsbReceiver(context:Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)    // 注册广播
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)    // 注册广播
        intentFilter.priority = 1000
        // Media broadcasts carry a file: URI for the mount point, so without this data scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("file")
        context.registerReceiver(mReceiver, intentFilter)
    }
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_MEDIA_MOUNTED -> {  //监听到有设备插入
                    Log.d("TAG", "插入usb设备")
                }
                Intent.ACTION_MEDIA_UNMOUNTED -> {    //监听到设备拔出
                    Log.d("TAG", "拔出usb设备")
                }
            }
        }
    }
    companion object {
        /**
         * Both read and write access are required, so a read-only mount or a directory that
         * doesn't exist is rejected.
         */
        private fun canReadWrite(path: String):Boolean {
            var file = File(path)
            return file.canRead() && file.canWrite()
        }
        fun getPathList(context: Context): List<String>? {
            var strPathInner: String
            var strPathList: MutableList<String>? = null;
            try {
                strPathList = ArrayList()
                // The primary path is added first, so it always leads the list, and later mount
                // points equal to it are skipped.
                strPathInner = Environment.getExternalStorageDirectory().absolutePath
                strPathList.add(strPathInner)

                var mountList = ArrayList<Mounts>()
                val file = File("/proc/mounts")
                try {
                    val mountsReader = BufferedReader(InputStreamReader(FileInputStream(file)))
                    var line = mountsReader.readLine()
                    while (line != null) {
                        // A line that Mounts cannot parse throws something other than IOException,
                        // so it reaches the outer catch and the whole result becomes null.
                        val mount = Mounts(line)
                        mountList.add(mount)
                        line = mountsReader.readLine()
                    }
                    mountsReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                mountList.forEach { mt ->
                    var line = mt.line
                    var dev = mt.dev
                    var dir = mt.dir
                    // The match runs on the whole raw line, options included, so any mention of
                    // secure or asec drops the entry.
                    if (line.contains("secure") || line.contains("asec")) {
                        return@forEach
                    }
                    // For example, /dev/block/vold/179:65 mounted on /storage/sdcard1 is kept if
                    // it is writable. The same directory seen on two lines is added twice.
                    if (dev.startsWith("/dev/block/vold/")) {
                        // 跳过内置存储路径
                        if (dir != strPathInner && canReadWrite(dir)) {
                            strPathList?.add(dir)
                        }
                    } else if (dev.startsWith("/dev/fuse")) {
                        // 不是外置存储的模拟分区
                        if (!(dir.startsWith("/storage/emulated") || dir.startsWith("/mnt/shell/emulated") || dir.startsWith("/mnt/runtime/read") || dir.startsWith("/mnt/runtime/write") || dir.startsWith("/mnt/runtime/default"))) {
                            // 跳过内置存储路径
                            if (dir != strPathInner && canReadWrite(dir)) {
                                strPathList?.add(dir)
                            }
                        }
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                // A null result signals failure, distinct from a list that holds only the primary
                // path.
                strPathList = null
            }
            return strPathList
        }
    }
}
