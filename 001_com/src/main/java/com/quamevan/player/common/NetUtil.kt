package com.quamevan.player.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Network state: whether a connection is up, and a listener told each time the connection
 * changes between Wi-Fi (or another non-mobile link), mobile data and none.
 */
class NetUtil {

    interface OnNetWorkStateChanged {
        fun onWifiConnected()
        fun onMobileNetworkConnected()
        fun onNetworkDisconnected()
    }

    private var receiver: BroadcastReceiver? = null

    fun registerNetworkListener(context: Context?, listener: OnNetWorkStateChanged) {
        val appContext = context?.applicationContext ?: return
        unregisterNetworkListener(appContext)
        var last = type(appContext)
        val r = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val now = type(ctx)
                if (now == last) return
                last = now
                when (now) {
                    TYPE_NONE -> listener.onNetworkDisconnected()
                    ConnectivityManager.TYPE_MOBILE -> listener.onMobileNetworkConnected()
                    else -> listener.onWifiConnected()
                }
            }
        }
        receiver = r
        appContext.registerReceiver(r, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregisterNetworkListener(context: Context?) {
        val r = receiver ?: return
        receiver = null
        context?.applicationContext?.unregisterReceiver(r)
    }

    companion object {
        private const val TYPE_NONE = -1

        private fun type(context: Context): Int {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = cm?.activeNetworkInfo
            return if (info != null && info.isConnected) info.type else TYPE_NONE
        }

        @JvmStatic
        @JvmOverloads
        fun isNetworkAvailable(context: Context = UtilBase.getAppContext()): Boolean = type(context) != TYPE_NONE
    }
}
