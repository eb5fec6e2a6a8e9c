/*
 * Initializes the VolManager SDK with the application and logs the state it reports back.
 */
package com.welnolio.live.core.ui.main

import android.app.Application
import com.quamevan.player.common.LogUtil
import com.zalvirix.sdk.VolManager

class VipLiveUtil {

    companion object {

        fun init(application: Application) {
            VolManager.getInstance().initSDK(application) { state ->
                LogUtil.d("VolManager init: $state")
            }
        }

    }
}
