package com.quamevan.player.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/** Downloads, installs and opens recommended apps. */
class AppUtil {

    enum class STATE {
        STATE_NONE, STATE_WAITING, STATE_STARTED, STATE_DOWNLOADING, STATE_STOPPED,
        STATE_ERROR, STATE_COMPLETE, STATE_INSTALLED
    }

    class DownloadMsg(val state: STATE, val total: Long, val contentLength: Long, val targetFile: String)

    private var receiver: Consumer<DownloadMsg>? = null
    private var disposable: Disposable? = null

    /** The receiver gets this object's download messages on the main thread. */
    fun registerReceiver(receiver: Consumer<DownloadMsg>) {
        this.receiver = receiver
    }

    /**
     * Downloads url to target in the background from byte `from` on, sending a message at each
     * percent, then one with STATE_COMPLETE or, on a failure or a wrong MD5, STATE_ERROR.
     */
    fun downloadFile(url: String, target: String, md5: String?, from: Long) {
        disposable?.dispose()
        disposable = Observable.create<DownloadMsg> { emitter ->
            var lastPercent = -1L
            val code = DownloadUtils.download(url, target, md5, from) { done, length ->
                val percent = if (length > 0) done * 100 / length else -1L
                if (percent != lastPercent) {
                    lastPercent = percent
                    emitter.onNext(DownloadMsg(STATE.STATE_DOWNLOADING, done, length, target))
                }
            }
            val file = File(target)
            emitter.onNext(DownloadMsg(if (code == DownloadUtils.CODE_NO_ERROR) STATE.STATE_COMPLETE else STATE.STATE_ERROR,
                    file.length(), file.length(), target))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ receiver?.accept(it) }, { LogUtil.e(it) })
    }

    companion object {
        /** The folder downloaded APKs are saved in, readable by the package installer. */
        @JvmStatic
        fun getApkFolder(): String {
            val context = UtilBase.getAppContext()
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "apk")
            dir.mkdirs()
            return dir.absolutePath
        }

        @JvmStatic
        fun installApkByIntent(context: Context?, path: String?) {
            if (context == null || path == null) return
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(File(path)), "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Starts startPage of the package when given, else the package's launcher activity. */
        @JvmStatic
        fun openApp(context: Context?, pkg: String, startPage: String?) {
            if (context == null) return
            val intent = if (startPage.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(pkg)
            else Intent().setClassName(pkg, startPage)
            intent ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
