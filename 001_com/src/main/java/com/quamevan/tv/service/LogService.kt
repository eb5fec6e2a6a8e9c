/*
 * Android service that, on each start command, makes sure a LogServer is listening on port 8909.
 * It then publishes the plain-text and zip log addresses, each carrying the server's key, in
 * companion fields that other code reads. Binding is not supported.
 */
package com.quamevan.tv.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

class LogService : Service() {
    /**
     * Created with the service and started only in onStartCommand.
     */
    private val logServer = LogServer(8909)

    // First non-loopback IPv4 address of this device.
    private fun getIP(): String? {
        try {
            val enNetI = NetworkInterface
                    .getNetworkInterfaces()
            while (enNetI.hasMoreElements()) {
                val netI = enNetI
                        .nextElement()
                val enumIpAddr = netI.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        // The search returns the first match, so on devices with several
                        // interfaces the enumeration order decides which address is used.
                        return inetAddress.getHostAddress().toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        // Null is also returned after a SocketException, and the string concatenation in
        // onStartCommand then writes "null" as the host.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Holding the lock keeps two start commands from both seeing the server not alive and
        // starting it twice.
        synchronized(this) {
            try {
                if (!logServer.isAlive) {
                    logServer.start()
                }
                // The addresses are rebuilt on every start command, so they pick up the device's
                // current IP.
                serverDebugLogUrl = "http://" + getIP() + ":${logServer.listeningPort}/log/debug?key=${logServer.key}"
                serverDlDebugLogUrl = "http://" + getIP() + ":${logServer.listeningPort}/log/dl_debug?key=${logServer.key}"
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // If the process is killed, the system restarts the service and redelivers the intent,
        // which starts the server again.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        /**
         * Stays null until onStartCommand has run without an IOException.
         */
        var serverDebugLogUrl: String? = null
        var serverDlDebugLogUrl: String? = null
    }
}
