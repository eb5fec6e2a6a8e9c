/*
 * Carries an action code with an optional VIP list, sort and channel; every property is mutable
 * and nullable.
 */
package com.welnolio.live.core.ui.main.channel

import com.welnolio.live.core.LiveTv
import com.welnolio.live.core.LiveTvSort
import com.welnolio.live.core.VipLiveData

data class VipChannelDataEvent(var action: Int, var vipList: VipLiveData?, var currentSort: LiveTvSort?, var currentTV: LiveTv?) {


}
