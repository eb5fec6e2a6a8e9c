/*
 * Observable state for a live-TV screen, used by data binding: four visibility fields that hold
 * View constants, a loading message, the current channel's id, name and category, and two
 * observable fragment slots. When created, only the loading visibility is VISIBLE, with the
 * loading text; the other visibilities start INVISIBLE and the remaining fields start empty or
 * null. Key listeners sit in a mutable list that callers fill.
 */
package com.quamevan.tv.model.live

import android.databinding.ObservableField
import android.support.v4.app.FragmentManager
import android.view.View

import com.quamevan.player.common.TextUtil
import com.quamevan.player.live.ChannelResponse
import com.quamevan.tv.R
import com.quamevan.tv.live.LiveChannelFragment
import com.norbelio.fc.ListFragment
import com.norbelio.fc.widget.KeyEventListener

class LiveController {
    val lcVisibility = ObservableField<Int>(View.INVISIBLE)
    val lcStreamVisibility = ObservableField<Int>(View.INVISIBLE)
    val lcTipVisibility = ObservableField<Int>(View.INVISIBLE)
    val lcLoadingVisibility = ObservableField<Int>(View.VISIBLE)
    val lcLoadingMsg = ObservableField<String>(TextUtil.getString(R.string.loading))
    val currentChannelId = ObservableField<String?>()
    val currentChannelName = ObservableField<String?>()
    val currentChannelCategory = ObservableField<String?>()
    var fm : FragmentManager? = null
    var channelResponse : ChannelResponse? = null
    val keyEventListeners: MutableList<KeyEventListener> = ArrayList()
    var lcFragment: ObservableField<LiveChannelFragment?> = ObservableField()
    var lcStreamFragment: ObservableField<ListFragment?> = ObservableField()
}
