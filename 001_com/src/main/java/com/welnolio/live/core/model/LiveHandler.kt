package com.welnolio.live.core.model

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.welnolio.live.core.VipLiveAction
import com.welnolio.live.core.ui.main.VipLiveViewModel

/**
 * Joins the model to the actions for the owner's life: a new channel asks for its play URL; the
 * play state shows the loading, error and channel-info views.
 */
class LiveHandler(owner: LifecycleOwner, model: VipLiveViewModel?) {
    init {
        model?.currentTV?.observe(owner, Observer { tv ->
            tv?.also { LiveProvider.subject.onNext(VipLiveAction(LiveProvider.NEXT_PLAY_URL, it)) }
        })
        model?.playState?.observe(owner, Observer { state ->
            model.showLoading.value = state != LiveProvider.PLAY_STATE_PLAYING && state != LiveProvider.PLAY_STATE_ERROR
            model.showError.value = state == LiveProvider.PLAY_STATE_ERROR
            model.showChannelInfo.value = state != LiveProvider.PLAY_STATE_PLAYING
        })
    }
}
