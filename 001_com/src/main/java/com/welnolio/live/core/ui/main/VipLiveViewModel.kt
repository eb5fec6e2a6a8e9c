/*
 * Groups the VIP live screen's state into MutableLiveData fields, each empty until something sets
 * or posts a value, so observers receive updates tied to their lifecycle. As a ViewModel, the
 * instance outlives configuration changes, and each field keeps its last value across them.
 */
package com.welnolio.live.core.ui.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.Bitmap
import com.welnolio.live.core.LiveTv
import com.welnolio.live.core.LiveTvSort
import com.welnolio.live.core.VipLiveData

class VipLiveViewModel : ViewModel() {

    val vipList = MutableLiveData<VipLiveData>()

    val name = MutableLiveData<String>()

    val currentTV = MutableLiveData<LiveTv>()

    val currentSort = MutableLiveData<LiveTvSort>()

    val playUrl = MutableLiveData<String>()

    val qrCode = MutableLiveData<Bitmap>()

    val vipState = MutableLiveData<Int>()

    val vipStateTxt = MutableLiveData<String>()

    val vipStartTime = MutableLiveData<String>()

    val vipStartEnd = MutableLiveData<String>()

    val vipDesc = MutableLiveData<String>()

    val playState = MutableLiveData<Int>()

    val tasteState = MutableLiveData<Int>()

    val tasteTime = MutableLiveData<String>()

    val showChannelPicker = MutableLiveData<Int>()

    val showLoading = MutableLiveData<Boolean>()

    val showMsg = MutableLiveData<Boolean>()

    val showChannelInfo = MutableLiveData<Boolean>()

    val showError = MutableLiveData<Boolean>()

    val speed = MutableLiveData<Long>()

    val loadMsg = MutableLiveData<String>()

    val error = MutableLiveData<String>()

    /**
     * A plain field, not LiveData, so changing it notifies no observer.
     */
    var enableRetry: Boolean = false


}
