package com.welnolio.live.core.ui.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.KeyEvent
import com.quamevan.player.activity.BaseActivity
import com.welnolio.live.core.R
import com.welnolio.live.core.VipLiveAction
import com.welnolio.live.core.databinding.VipHomeBinding
import com.welnolio.live.core.model.LiveProvider
import com.welnolio.live.core.ui.main.channel.VipChannelDataEvent

/** VIP live player: the chosen category's channels, the VIP state and, unpaid, the pay QR code. */
class VipLiveActivity : BaseActivity() {
    private lateinit var binding: VipHomeBinding
    private lateinit var model: VipLiveViewModel
    private lateinit var provider: LiveProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VipLiveViewModel::class.java)
        provider = LiveProvider(lifecycle, model)
        binding = DataBindingUtil.setContentView(this, R.layout.fg_vip_live)
        binding.vipLive = model
        binding.setLifecycleOwner(this)
        binding.videoView.setOnPreparedListener { model.playState.value = LiveProvider.PLAY_STATE_PLAYING }
        binding.videoView.setOnErrorListener { _, _, _ -> model.playState.value = LiveProvider.PLAY_STATE_ERROR; true }
        binding.changePreTv.setOnClickListener { send(LiveProvider.PRE_TV) }
        binding.changeNextTv.setOnClickListener { send(LiveProvider.NEXT_TV) }
        binding.changePreCg.setOnClickListener { send(LiveProvider.PRE_CG) }
        binding.changeNextCg.setOnClickListener { send(LiveProvider.NEXT_CG) }
        binding.checkVip.setOnClickListener { send(LiveProvider.VIP_CHECK) }
        model.currentTV.observe(this, Observer {
            VipLiveChannelFragment.cfSubject.onNext(VipChannelDataEvent(1, model.vipList.value, model.currentSort.value, it))
        })
        send(LiveProvider.LOAD_ALL_CATEGORIES)
        send(LiveProvider.VIP_CHECK)
    }

    // The channel picker builds its lists only when its view is shown (VipLiveChannelFragment.initList): it is added once the window is.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (supportFragmentManager.findFragmentById(R.id.fl_channel_picker) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_channel_picker, VipLiveChannelFragment()).commit()
        }
    }

    private fun send(action: Int, data: Any? = null) = LiveProvider.subject.onNext(VipLiveAction(action, data))

    // With the channel picker hidden: up/down change the channel, OK opens the picker.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((model.showChannelPicker.value ?: 0) == 0) return super.onKeyDown(keyCode, event)
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> send(LiveProvider.PRE_TV)
            KeyEvent.KEYCODE_DPAD_DOWN -> send(LiveProvider.NEXT_TV)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> send(LiveProvider.CTR_CL_PICKER, 0)
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onDestroy() {
        provider.disposeAll()
        binding.videoView.stopPlayback()
        super.onDestroy()
    }
}
