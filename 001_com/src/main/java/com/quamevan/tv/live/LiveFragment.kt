/*
 * Plays live TV channels in a video view and lets a remote control switch channels, open a channel
 * list and pick among a channel's streams. A shared PlayAction subject routes work between
 * threads: the main-thread subscriber plays parsed URLs, starts channel tasks and reloads the
 * list, while the io subscriber plays a chosen stream and sets list visibility. A channel task
 * saves the channel, loads its streams, then parses them in order and plays the first one that
 * yields a URL; player errors move on to the next stream. The current category, channel, stream
 * and stream list are held in atomic references because both threads read and replace them. A task
 * counter, the shown channel name and the hasErr flag keep late timers, stale parse results and
 * Enter-to-retry in step with the latest switch.
 */
package com.quamevan.tv.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.quamevan.player.BaseFragment
import com.quamevan.player.common.GlideUtils
import com.quamevan.player.common.NetUtil
import com.quamevan.player.common.SharedPreferencesUtil
import com.quamevan.player.common.TextUtil
import com.quamevan.player.common.ToastUtils
import com.quamevan.player.common.UtilBase
import com.quamevan.player.common.plugins.PluginMidWareManager
import com.quamevan.player.live.Channel
import com.quamevan.player.live.ChannelCategory
import com.quamevan.player.live.ChannelResponse
import com.quamevan.player.live.ChannelStreamsResponse
import com.quamevan.player.live.Stream
import com.quamevan.player.live.UrlParserResponse
import com.quamevan.player.utils.LiveBaseHelper
import com.quamevan.player.utils.VideoBaseInfoReportUtil
import com.quamevan.tv.R
import com.quamevan.tv.activity.TvLiveActivity
import com.quamevan.tv.databinding.TvLiveDataBinding
import com.quamevan.tv.model.live.LiveController
import com.quamevan.tv.model.live.LiveStreamItem
import com.google.gson.Gson
import com.norbelio.fc.DataLayoutConverter
import com.norbelio.fc.DataLoader
import com.norbelio.fc.ListControllerDefault
import com.norbelio.fc.ListFragment
import com.norbelio.fc.ListLoadStateListener
import com.norbelio.fc.TypeInfo
import com.norbelio.fc.model.ListItem
import com.norbelio.fc.util.KeyCodeUtil
import com.norbelio.fc.widget.KeyEventListener
import com.me.jpacg.jsload.utils.LiveUtil
import com.altevia.player.db.film.bean.FilmMain

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.widget.IjkVideoView

/**
 * Counts back presses so the activity finishes only on the second press within three seconds; it
 * holds the activity weakly so a delayed message does not keep it alive.
 */
private class BackPressHandler(var act: WeakReference<Activity>) : Handler() {
    /**
     * Back presses seen since the last reset; message 1 sets it to 0 and message 0 adds one.
     */
    internal var times: Int = 0


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Trace: the first back press sets times to 1, shows the exit hint and queues the reset; a
        // second press before the reset makes times 2 and finishes the activity.
        if (msg.what == 0) {
            times++;
            if (times == 2) {
                act.get()?.finish()
            } else {
                Toast.makeText(UtilBase.getAppContext(), TextUtil.getString(R.string.exit_after_one_more_back,TextUtil.getString(R.string.tv_live)), Toast.LENGTH_SHORT).show()
                // Queues message 1, which after 3000 ms puts the count back to zero so a lone
                // press does not count toward a later one.
                sendEmptyMessageDelayed(1, 3000)
            }
        } else {
            // Any message other than 0 (the delayed reset) clears the count.
            times = 0
        }
    }
}

/**
 * Receives network state callbacks after onViewCreated registers it and until onDestroyView
 * unregisters it.
 */
class LiveFragment : BaseFragment(), NetUtil.OnNetWorkStateChanged {

    var tipDisposable: Disposable? = null
    private var playDisposable: Disposable? = null
    private var playChannelDisposable: Disposable? = null
    private var playStreamDisposable: Disposable? = null
    private var visibleDisposable: Disposable? = null
    private lateinit var liveController: LiveController
    private lateinit var liveDataBinding: TvLiveDataBinding
    /**
     * Category holding the current channel; up/down channel switching steps through its channel
     * list.
     */
    private val currentChannelCategory = AtomicReference<ChannelCategory>()
    /**
     * Read and replaced from both main-thread and io-thread code, so it is held in an atomic
     * reference like the fields that follow.
     */
    val currentChannel = AtomicReference<Channel>()
    val currentStream = AtomicReference<Stream>()
    /**
     * Stream list of the channel being played, kept in the order the server returned it; its
     * indexes are the numbers shown in stream labels.
     */
    val currentStreams = AtomicReference<List<Stream>>()
    /**
     * Created fresh for each channel task so its timer measures play time from that task's start;
     * reportPlay sends nothing while it is null.
     */
    private var durationExt: LiveDurationExt? = null
    /**
     * Changes with every channel task, so a timer that captured an older value can tell it is
     * stale and skip its UI change.
     */
    val taskId = AtomicInteger(0)
    private val networkUtil = NetUtil()
    /**
     * Set by showErr and cleared whenever a play attempt starts; while set, Enter retries the
     * channel instead of toggling the list.
     */
    private val hasErr = AtomicBoolean(false)
    private var backPressHandler: BackPressHandler? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        liveDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false)
        return liveDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        networkUtil.registerNetworkListener(context, this)

        liveController = LiveController()
        addKeyEventListener()
        liveController.fm = fragmentManager
        liveController.lcFragment.set(LiveChannelFragment())
        liveDataBinding.controller = liveController
        // Main-thread consumer of the shared subject, handling actions 0, 1, 4 and 5; with the
        // LATEST strategy a slow consumer keeps only the newest pending action.
        playDisposable = playSub.unsubscribeOn(AndroidSchedulers.mainThread()).toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread()).subscribe { t ->
            when (t.action) {
                // play a parsed url
                0 -> {
                    val url = t.data?.toString()
                    if (url != null) {
                        play(url)
                    }
                }
                // data is a Pair of category and channel
                1 -> {
                    val pair = t.data as? Pair<*, *>
                    val channelCategory = pair?.first as? ChannelCategory
                    val channel = pair?.second as? Channel
                    if (channel != null) {
                        startPlayChannelTask(channel, channelCategory)
                    }
                }
                // reload the channel list
                4 -> {
                    initChannelData(true)
                }
                // data is a ready channel response
                5 -> {
                    val needVisible = t.data as? ChannelResponse
                    if (needVisible != null) {
                        initChannelData(true, needVisible)
                    }
                }
            }
        }
        // Second consumer on an io thread for actions 2 and 3; each consumer receives every action
        // and ignores the codes it does not handle.
        visibleDisposable = playSub.unsubscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.LATEST).observeOn(Schedulers.io()).subscribe { t ->
            when (t.action) {
                // play the chosen stream of the current channel
                2 -> {
                    val stream = t.data as Stream
                    tryPlay(stream, currentChannel.get())
                }
                // data is the channel list visibility
                3 -> {
                    val needVisible = t.data
                    if (needVisible != null) {
                        liveController.lcVisibility.set(needVisible as Int)
                    }
                }
            }
        }
        // Error code -10005 restarts playback; any other error moves to the next stream, or shows
        // the error when the channel has no streams. Returning true marks the error as handled.
        liveDataBinding.videoView.setOnErrorListener { _, what, extra ->
            if (what == -10005) {
                liveDataBinding.videoView.start(true)
            } else {
                // The next attempt starts after the stream that failed: if the current stream has
                // index 1 of 4, attempts begin at index 2; if it is the last one, the start index
                // equals the size and only the error is shown.
                val streams = currentStreams.get()
                if (streams != null && streams.isNotEmpty()) {
                    tryPlayDisposable?.dispose()
                    // Stream parsing runs on io; a new error cancels a retry chain that has not
                    // finished yet.
                    tryPlayDisposable = Observable.just("").observeOn(Schedulers.io()).subscribe {
                        tryPlayAllStreams(streams, currentChannel.get(), TextUtil.getString(R.string.live_play_err, "${what}_$extra"), streams.indexOf(currentStream.get()) + 1)
                    }
                } else {
                    showErr(TextUtil.getString(R.string.live_play_err, "${what}_$extra"))
                }
            }
            true
        }
        // Shows the loading overlay while the player buffers and hides it (4 is View.INVISIBLE)
        // when buffering ends.
        liveDataBinding.videoView.setOnInfoListener { mp, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    liveController.lcLoadingVisibility.set(0)
                    liveController.lcLoadingMsg.set(TextUtil.getString(R.string.loading))
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    liveController.lcLoadingVisibility.set(4)
                }
            }
            true
        }
        liveDataBinding.videoView.setOnPreparedListener {
           val curChannel = currentChannel.get();
            if (curChannel != null) {
                // Shows the channel's ad image only when its URL is non-empty, otherwise hides the
                // image view.
                curChannel.adImg?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    view?.findViewById<ImageView?>(R.id.live_channel_ad_img)?.visibility = View.VISIBLE
                    GlideUtils.load(context, curChannel.adImg, this@LiveFragment.requireView().findViewById<ImageView>(R.id.live_channel_ad_img),null);
                }?: kotlin.run {
                    view?.findViewById<ImageView?>(R.id.live_channel_ad_img)?.visibility = View.GONE
                }
            }
            liveDataBinding.videoView.start(true)
            tipDisposable?.dispose()
            // Captures the task counter so the tip hide below is skipped when the user has
            // switched channel within the three seconds.
            val tk = taskId.get()
            liveController.lcLoadingVisibility.set(4)
            tipDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (tk == taskId.get()) {
                    liveController.lcTipVisibility.set(4)
                }
            }
        }
        // A live stream that ends is reopened on the same stream unless the fragment is paused.
        liveDataBinding.videoView.setOnCompletionListener {
            if (!isPaused) {
                replay()
            }
        }
        initChannelData()
    }
    var tryPlayDisposable: Disposable? = null

    /**
     * Overload that hands a parsed URL to the player; it only starts playback while the fragment
     * is not paused.
     */
    private fun play(url: String) {
        hasErr.set(false)
        liveDataBinding.videoView.setUseAndroidMediaPlayer(false)
        liveDataBinding.videoView.setVideoPath(url)
        liveDataBinding.videoView.start(!isPaused)
    }

    /**
     * Registers the remote-control handler; returning false leaves the key to other listeners,
     * true consumes it.
     */
    private fun addKeyEventListener() {
        liveController.keyEventListeners.add(object : KeyEventListener {

            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                // While the stream panel is showing, only MENU is handled here so the panel keeps
                // the other keys.
                if (liveController.lcStreamVisibility.get() != null && liveController.lcStreamVisibility.get() == View.VISIBLE) {
                    if (KeyEvent.KEYCODE_MENU != event.keyCode) {
                        return false
                    }
                }
                // While the channel list is showing, no key is handled here.
                if (liveController.lcVisibility.get() != null && liveController.lcVisibility.get() == View.VISIBLE) {
                    return false
                }
                when (event.keyCode) {
                    // Each branch below acts on ACTION_DOWN only, yet still returns true for the
                    // matching up event.
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // After an error, Enter restarts the whole channel (stream list
                            // reload) rather than the failed stream; otherwise it toggles the
                            // channel list.
                            if (hasErr.get()) {
                                hasErr.set(false)
                                replay(false)
                            } else {
                                handleChannelAction()
                            }
                        }
                        return true
                    }
                    // MENU toggles the stream panel; the panel is rebuilt each time it opens so
                    // the current stream is marked and focused.
                    KeyEvent.KEYCODE_MENU -> {
                        if (KeyCodeUtil.isDownAction(event)) {
                            if (currentStream.get() != null) {
                                // A null visibility counts as showing, so the first MENU press
                                // sets the panel to invisible instead of opening it.
                                if (liveController.lcStreamVisibility.get() == null || liveController.lcStreamVisibility.get() != View.INVISIBLE) {
                                    liveController.lcStreamVisibility.set(View.INVISIBLE)
                                } else {
                                    liveController.lcStreamFragment.set(getSourcesFragment(currentStream.get()))
                                    liveController.lcStreamVisibility.set(View.VISIBLE)
                                }
                            } else {
                                ToastUtils.show(TextUtil.getString(R.string.sources_not_ready))
                            }
                        }
                        return true
                    }
                    // Up goes to the previous channel of the current category, wrapping from the
                    // first to the last; the tip is shown so the new channel name is seen.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            val channelResponse = liveController.channelResponse
                            val channel = currentChannel.get()
                            if (channelResponse != null && channel != null) {
                                val preChannel = choosePreChannel(channelResponse, channel)
                                if (preChannel != null) {
                                    liveController.lcTipVisibility.set(android.view.View.VISIBLE)
                                    startPlayChannelTask(preChannel.second, preChannel.first)
                                } else {
                                    ToastUtils.show(TextUtil.getString(R.string.failed_find_pre_channel))
                                }
                            } else {
                                ToastUtils.show(TextUtil.getString(R.string.pre_channel_not_ready))
                            }
                        };
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            val channelResponse = liveController.channelResponse
                            val channel = currentChannel.get()
                            if (channelResponse != null && channel != null) {
                                val nextChannel = chooseNextChannel(channelResponse, channel)
                                if (nextChannel != null) {
                                    liveController.lcTipVisibility.set(android.view.View.VISIBLE)
                                    startPlayChannelTask(nextChannel.second, nextChannel.first)
                                } else {
                                    ToastUtils.show(TextUtil.getString(R.string.failed_find_next_channel))
                                }
                            } else {
                                ToastUtils.show(TextUtil.getString(R.string.next_channel_not_ready))
                            }
                        };
                        return true
                    }
                    // Left and right toggle the channel list just as Enter does when there is no
                    // error.
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            handleChannelAction()
                        }
                        return true
                    }
                    else -> {
                        // Any other key only triggers a debug toast showing the key code and is
                        // left unhandled.
                        ToastUtils.debugShow("你按了${event.keyCode}键！")
                    }
                }
                return false
            }
        })
    }

    /**
     * Toggles the channel list. A null visibility counts as shown, so the first call hides the
     * list and shows the tip, which a 5-second timer hides again. Opening the list re-sends
     * categories and focus to the list fragment and hides the tip.
     */
    private fun handleChannelAction() {
        if (liveController.lcVisibility.get() == null || liveController.lcVisibility.get() != View.INVISIBLE) {
            liveController.lcVisibility.set(View.INVISIBLE)
            liveController.lcTipVisibility.set(android.view.View.VISIBLE)
            // This timer does not check the task counter, so it hides the tip even after a later
            // channel switch.
            Observable.timer(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
                liveController.lcTipVisibility.set(android.view.View.INVISIBLE)
            };
        } else {
            liveController.lcVisibility.set(View.VISIBLE)
            postChannelChangedEvent();
            liveController.lcTipVisibility.set(android.view.View.INVISIBLE)
        }
    }

    /**
     * Pushes the categories and a focus provider to the list fragment's subject; the provider
     * reads the atomic references at call time, so it reports whatever is current when the list
     * asks.
     */
    private fun postChannelChangedEvent() {
        // 3: channel categories, 4: focus position
        LiveChannelFragment.behaviorSubject.onNext(InitLiveDataAction(3,liveController.channelResponse?.channelCategories))
        LiveChannelFragment.behaviorSubject.onNext(InitLiveDataAction(4,object : LiveChannelFragment.FocusInPosInterface {
            override fun getFocusChannel(): ChannelCategory? {
                return currentChannelCategory.get()
            }

            override fun getFocusCategory(): Channel? {
                return currentChannel.get()
            }
        }))
    }

    /**
     * Back handling runs in this order: an open channel list is closed first, then an open stream
     * panel, and only with both closed does the press go to the double-press exit counter. It
     * always returns false.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) {
            ToastUtils.debugShow("你按了${event.keyCode}键！")
        } else {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (liveController.lcVisibility.get() == null || liveController.lcVisibility.get() != View.VISIBLE) {
                    if (liveController.lcStreamVisibility.get() == null || liveController.lcStreamVisibility.get() != View.VISIBLE) {
                        // The handler is created once and reused so its press count survives
                        // between presses; without an activity the method returns false and
                        // creates nothing.
                        backPressHandler = backPressHandler ?: BackPressHandler(WeakReference<Activity>(activity
                                ?: return false))
                        backPressHandler?.sendEmptyMessage(0)
                    } else {
                        liveController.lcStreamVisibility.set(android.view.View.INVISIBLE)
                    }
                } else {
                    handleChannelAction()
                }
            }
        }
        return false
    }

    /**
     * Builds a horizontal list of the current channel's streams, with the selected stream marked
     * and focused; choosing a different stream asks the io consumer to play it.
     */
    private fun getSourcesFragment(selectedStream: Stream): ListFragment {
        val converter = object : DataLayoutConverter {
            override fun convertData(entity: Any?, position: Int): ListItem<*> {
                if (entity is Stream) {
                    val liveStreamItem = LiveStreamItem()
                    liveStreamItem.data = entity
                    liveStreamItem.type = 0
                    liveStreamItem.brId = 33;
                    // Selection is matched by stream id, not by object identity.
                    liveStreamItem.isSelected.set(selectedStream.id == entity.id);
                    return liveStreamItem
                }
                return LiveStreamItem()
            }

            override fun convert(position: Int, data: ListItem<*>, dataBinding: ViewDataBinding) {
            }
        }
        // Position of the selected stream, used to request initial focus once the list data is
        // ready; it stays 0 when the stream is not found.
        var index = 0;
        for ((i, s) in currentStreams.get().withIndex()) {
            if (s.id == selectedStream.id) {
                index = i
                break
            }
        }
        val loader = object : DataLoader {
            override fun initData(): List<*>? {
                currentStreams.get().forEachIndexed { index, stream ->
                    if (!stream.definition.contains("源")) {
                        // Prefixes each definition in place with its 1-based number, such as "HD"
                        // at index 1 becoming "源2:HD". Definitions that already contain "源" are
                        // left as they are, so opening the panel again does not stack prefixes.
                        stream.definition = "源${index + 1}:${stream.definition}"
                    }
                }

                return currentStreams.get()
            }

            override fun loadMore(page: Int, lastData: Any): MutableList<*>? {
                return null
            }

            override fun getSpanSize(): Int {
                return 1;
            }
        }
        val lcd = ListControllerDefault(loader, converter)
        // horizontal
        lcd.setOrientation(0)
        val margin = (context?.resources?.getDimension(R.dimen.ranking_category_card_margion)?.toInt()
                ?: 0)
        lcd.setItemDivider(0, 0, margin);
        lcd.addTypeInfo(TypeInfo(0, {
            v: View, entity: ListItem<*>?, position: Int ->
            val liveStream = entity?.data as? Stream
            // Choosing the stream that is already playing does nothing; any other stream shows the
            // loading message, hides the ad image and closes the panel.
            if (liveStream != null && liveStream.id != selectedStream.id) {
                liveController.lcLoadingMsg.set(TextUtil.getString(R.string.live_loading_stream, liveStream.definition))
                liveController.lcLoadingVisibility.set(android.view.View.VISIBLE)
                view?.findViewById<ImageView?>(R.id.live_channel_ad_img)?.visibility = View.GONE

                // Action 2 goes to the io consumer, which parses and plays this stream for the
                // current channel.
                playSub.onNext(PlayAction(2, liveStream));
                liveController.lcStreamVisibility.set(android.view.View.INVISIBLE)
            }
        }, R.layout.item_live_stream));
        lcd.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1;
            }
        }
        // Focus is requested only after the list has its data, because before that the index has
        // no item to land on.
        lcd.setListLoadStateListener(object : ListLoadStateListener {
            override fun onDataInitialized(data: MutableList<Any?>?) {
                lcd.requestInitFocus(index)
            }
        })
        return ListFragment.newInstance(lcd, -1, -2);
    }

    /**
     * Loads the channel list on io, from the given response or else by loading and parsing JSON.
     * With hasErr false it picks the saved or first channel and starts playing it. With hasErr
     * true it only replaces the list, sets the current channel and refreshes the list fragment
     * without starting playback.
     */
    private fun initChannelData(hasErr: Boolean = false, nerChannelResponse: ChannelResponse? = null) {
        context?.let { ctx ->
            Observable.just("Load").observeOn(Schedulers.io()).subscribe {
                // These steps run on the io thread the work was moved to above.
                LiveBaseHelper.insertAllRecommendChannels(ctx)
                this@LiveFragment.hasErr.set(false)
                liveController.lcLoadingMsg.set(TextUtil.getString(R.string.loading_channels))
                // A response passed by the caller skips the load and JSON parse.
                var channelResponse = nerChannelResponse
                if (channelResponse == null) {
                    val channelData = LiveUtil.load(ctx)
                    channelResponse = channelData?.let { cd -> Gson().fromJson(cd, ChannelResponse::class.java) }
                }
                // Filtering runs before errCode is checked; only errCode 0 replaces the
                // controller's channel list.
                LiveBaseHelper.filterChannel(ctx, channelResponse)
                if (channelResponse != null && channelResponse.errCode == 0) {
                    liveController.channelResponse = channelResponse
                    // This flag is the parameter, not the field of the same name cleared just
                    // above.
                    if (hasErr) {
                        val chosChannel = chooseChannel(channelResponse)
                        if (chosChannel != null) {
                            currentChannel.set(chosChannel.second)
                        }
                        postChannelChangedEvent()
                    } else {
                        // A channel picked with no channels in its category (second element null)
                        // leads to no playback.
                        if (liveController.channelResponse != null && liveController.channelResponse?.errCode == 0) {
                            chooseChannel(liveController.channelResponse!!)?.let {
                                if (it.second != null) {
                                    startPlayChannelTask(it.second!!, it.first);
                                }
                            }
                        }
                    }
                } else {
                    showErr(TextUtil.getString(R.string.failed_get_channels))
                }
            }
        }
    }

    /**
     * Starts playback of a channel: it reports the previous play, makes the channel current,
     * resolves its category and hands stream loading to an io task. The category passed in is
     * matched by id; when none matches, the first category listing the channel id is used.
     */
    private fun startPlayChannelTask(channel: Channel, channelCategory: ChannelCategory?) {
        hasErr.set(false)
        // Runs before the current channel changes, so the report covers the channel and stream
        // being left.
        reportPlay()
        chooseCurrentChannel(channel)
        liveController.lcLoadingMsg.set(TextUtil.getString(R.string.loading))
        liveController.lcLoadingVisibility.set(android.view.View.VISIBLE)
        var hasFind = false;
        if (channelCategory != null) {
            liveController.channelResponse?.channelCategories?.firstOrNull { cc -> cc.id == channelCategory.id }?.let { cc ->
                hasFind = true
                chooseCategory(cc)
            }
        }
        // The non-local return ends the search at the first category that contains the channel.
        if (!hasFind) {
            "".let {
                liveController.channelResponse?.channelCategories?.forEach { cc ->
                    if (cc.channels.any { c -> c.channelId == channel.channelId }) {
                        hasFind = true
                        chooseCategory(cc)
                        return@let
                    }
                }
            }
        }

        // Invalidates tip timers started by the previous task.
        taskId.incrementAndGet();
        // Dispose-and-replace of the task subscriptions happens under the fragment's lock, so two
        // callers on different threads cannot each leave a live task behind.
        synchronized(this)
        {
            playChannelDisposable?.dispose()
            tryPlayDisposable?.dispose()
            // Posted to the view because this method can run on an io thread, for example from
            // channel list loading.
            view?.findViewById<ImageView?>(R.id.live_channel_ad_img)?.let { img -> img.post { img.visibility = View.GONE } }

            // Cancels any earlier channel task before starting this one, so only the newest
            // channel's streams load.
            playChannelDisposable = Observable.just(channel).observeOn(Schedulers.io()).subscribe {
                doBackgroundPlayAction(it)
            }
        }
    }

    /**
     * Runs on io. It pauses any current playback, saves the channel id, fetches and parses the
     * channel's streams, then tries them from the first. It does nothing when the fragment has no
     * context.
     */
    private fun doBackgroundPlayAction(_channel: Channel) {
        context?.let {
            hasErr.set(false)
            if (requireView().findViewById<IjkVideoView>(R.id.video_view)!!.isInPlaybackState) {
                requireView().findViewById<IjkVideoView>(R.id.video_view)!!.pause(false)
            }
            // The saved id is what chooseChannel looks for when the list next loads.
            SharedPreferencesUtil.instance("LiveChannel").saveData(it, "LastChannel", _channel.channelId)
            val channelStreams = LiveUtil.loadStreams(it, _channel.channelId)
            val channelStreamResponse = Gson().fromJson(channelStreams, ChannelStreamsResponse::class.java)
            if (channelStreamResponse != null && channelStreamResponse.code == 0) {
                // Replacing the stream list makes any older retry chain stop at its membership
                // check.
                currentStreams.set(channelStreamResponse.data.channelStream);
                liveController.lcTipVisibility.set(View.VISIBLE)
                // Starts the play-duration timer for this channel.
                durationExt = LiveDurationExt()
                tryPlayAllStreams(currentStreams.get(), _channel, TextUtil.getString(R.string.failed_parser_url))
            } else {
                showErr(TextUtil.getString(R.string.failed_get_streams));
            }
        }
    }

    private fun showMsg(msg: String) {
        liveController.lcLoadingMsg.set(msg)
        liveController.lcLoadingVisibility.set(android.view.View.VISIBLE)
    }

    /**
     * Tries streams from startIndex in order and sends the first URL that parses to the
     * main-thread consumer. The error is shown only after all remaining streams fail, or straight
     * away when startIndex is at or past the end. If the stream list is replaced partway, it
     * returns quietly.
     */
    fun tryPlayAllStreams(liveStreams: List<Stream>, channel: Channel, errMsg: String, startIndex: Int = 0) {
        if (startIndex < liveStreams.size) {
            val subList = liveStreams.subList(startIndex, liveStreams.size)
            for (l in subList) {
                // A stream missing from the current list means another channel has started, so
                // this chain stops without showing an error.
                if (currentStreams.get().contains(l)) {
                    // The loading message names the stream being tried: with startIndex 0 it
                    // starts from the second stream, since the first try is a normal load. With
                    // startIndex 2 of 4 it names both the third and the fourth streams.
                    if ((startIndex == 0 && liveStreams.indexOf(l) > 0) || (startIndex > 0 && liveStreams.indexOf(l) >= startIndex)) {
                        showMsg(TextUtil.getString(R.string.err_loading_stream, "源${liveStreams.indexOf(l) + 1}: ${l.definition}"))
                    }
                    // Parsing blocks this io thread and returns null when parsing fails or the
                    // channel is no longer the one shown.
                    val url = play(l, channel)
                    if (url != null) {
                        playSub.onNext(PlayAction(0, url));
                        return;
                    }
                } else {
                    return;
                }
            }
        }
        // Reached when startIndex is at or past the end, or when every stream from it returned no
        // URL.
        showErr(errMsg)

    }

    /**
     * Plays one chosen stream without falling back to others, showing a parse error when no URL
     * comes back.
     */
    private fun tryPlay(stream: Stream, channel: Channel) {
        val url = play(stream, channel)
        if (url != null) {
            playSub.onNext(PlayAction(0, url));
        } else {
            showErr(TextUtil.getString(R.string.failed_parser_url));
        }
    }

    /**
     * Makes the stream current and parses its URL on the calling thread. It returns null when
     * there is no context or stream, or when the shown name no longer matches the channel.
     */
    private fun play(_s: Stream?, channel: Channel): String? {
        hasErr.set(false)
        context?.let {
            if (_s != null) {
                currentStream.set(_s)
                val parser = LiveUtil.parser(it, _s.url)
                // A URL is returned only while the displayed channel name is still this
                // channel's name or its labelled form. After a switch to another channel, the name no longer matches
                // and the stale result is dropped as null.
                val shownName = liveController.currentChannelName.get()
                if (shownName == channel.name || shownName?.startsWith(channel.name + "-源1:") == true) {
                    // Example: channel "A" with stream definition "HD" is labelled "A-源1:HD". A
                    // later stream "SD" of the same channel still passes the check above and is
                    // relabelled "A-源1:SD".
                    liveController.currentChannelName.set(channel.name + "-源1:" + _s.definition)
                    val p = Gson().fromJson(parser, UrlParserResponse::class.java)
                    return p?.data?.url
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Sets the error flag that makes Enter retry, and shows the loading overlay with the error
     * text, or a no-network text when no network is available.
     */
    fun showErr(err: String) {
        hasErr.set(true)
        liveController.lcLoadingVisibility.set(android.view.View.VISIBLE)
        if (NetUtil.isNetworkAvailable()) {
            liveController.lcLoadingMsg.set(TextUtil.getString(R.string.retry_after_err, err))
        } else {
            liveController.lcLoadingMsg.set(TextUtil.getString(R.string.no_network))
        }
    }

    /**
     * Resets the shown channel name to the plain name, which the stream parse check in play
     * compares against.
     */
    private fun chooseCurrentChannel(channel: Channel) {
        currentChannel.set(channel);
        liveController.currentChannelName.set(channel.name)
        liveController.currentChannelId.set(channel.channelNum.toString())
    }

    /**
     * Finds the channel in the current category first. When it is not there, it uses the first
     * category containing an equal channel object, which then supplies the previous channel. It
     * returns null when no category holds it.
     */
    private fun choosePreChannel(channelResponse: ChannelResponse, channel: Channel): Pair<ChannelCategory, Channel>? {
        var remidx = -1
        // Matched by channel id here, but by equality in the fallback search below.
        for ((i, c) in currentChannelCategory.get().channels.withIndex()) {
            if (channel.channelId == c.channelId) {
                remidx = i
                break
            }
        }
        if (remidx >= 0) {
            return Pair<ChannelCategory, Channel>(currentChannelCategory.get(), currentChannelCategory.get().channels[choosePreIndex(remidx, currentChannelCategory.get().channels.size)])
        } else {
            for (cc in channelResponse.channelCategories) {
                val idx = cc.channels.indexOf(channel);
                if (idx >= 0) {
                    return Pair<ChannelCategory, Channel>(cc, cc.channels[choosePreIndex(idx, cc.channels.size)])
                }
            }
        }
        return null
    }

    /**
     * Wraps backwards: index 0 of 5 gives 4, index 3 gives 2.
     */
    private fun choosePreIndex(remidx: Int, size: Int): Int {
        return if (remidx == 0) size - 1 else remidx - 1
    }

    /**
     * Same search as choosePreChannel, returning the following channel instead.
     */
    private fun chooseNextChannel(channelResponse: ChannelResponse, channel: Channel): Pair<ChannelCategory, Channel>? {
        var remidx = -1
        for ((i, c) in currentChannelCategory.get().channels.withIndex()) {
            if (channel.channelId == c.channelId) {
                remidx = i
                break
            }
        }
        if (remidx >= 0) {
            // Wraps forwards: index 4 of 5 gives (4 + 1) % 5 = 0.
            return Pair<ChannelCategory, Channel>(currentChannelCategory.get(), currentChannelCategory.get().channels[(remidx + 1) % currentChannelCategory.get().channels.size])
        } else {
            for (cc in channelResponse.channelCategories) {
                val idx = cc.channels.indexOf(channel);
                if (idx >= 0) {
                    return Pair<ChannelCategory, Channel>(cc, cc.channels[(idx + 1) % cc.channels.size])
                }
            }
        }
        return null
    }

    /**
     * Returns the category and channel whose id was last saved, and makes that category current.
     * Otherwise it falls back to the first category and its first channel. It returns null only
     * when there are no categories.
     */
    private fun chooseChannel(channelResponse: ChannelResponse): Pair<ChannelCategory, Channel?>? {
        val lastChannelId = SharedPreferencesUtil.instance("LiveChannel").getData(context, "LastChannel", "")
        // With a saved id that is absent from the list, the fallback after the loops applies.
        if (lastChannelId.isNotEmpty()) {
            for (cc in channelResponse.channelCategories) {
                for (c in cc.channels) {
                    if (lastChannelId == c.channelId) {
                        chooseCategory(cc);
                        return Pair(cc, c);
                    }
                }
            }
            val firstCc = channelResponse.channelCategories.firstOrNull();
            return chooseFirstChannel(firstCc)
        } else {
            val firstCc = channelResponse.channelCategories.firstOrNull();
            return chooseFirstChannel(firstCc)
        }
    }

    private fun chooseFirstChannel(firstCc: ChannelCategory?): Pair<ChannelCategory, Channel?>? {
        if (firstCc != null) {
            chooseCategory(firstCc);
            // The channel is null when the category's channel list is empty or null.
            return Pair(firstCc, firstCc.channels?.firstOrNull());
        } else {
            return null;
        }
    }

    /**
     * Stores the category and publishes its display name to the controller for the UI.
     */
    private fun chooseCategory(cc: ChannelCategory) {
        currentChannelCategory.set(cc)
        liveController.currentChannelCategory.set(cc.chineseName);
    }

    /**
     * Releases the loader and player and cancels task and tip subscriptions. It then reports the
     * last played channel and stops network callbacks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LiveUtil.release()
        requireView().findViewById<IjkVideoView>(R.id.video_view)!!.release(true);
        playDisposable?.dispose()
        tipDisposable?.dispose()
        playChannelDisposable?.dispose()
        visibleDisposable?.dispose()
        reportPlay()
        networkUtil.unregisterNetworkListener(context)
    }

    /**
     * Sends one play record for the current channel and stream. It sends nothing until a stream
     * has been set, or while no duration tracker exists.
     */
    private fun reportPlay() {
        val stream = currentStream.get()
        if (stream != null) {
            val channel = currentChannel.get()
            if (channel != null) {
                val main = FilmMain()
                // The report id is the channel number offset by 100000000, such as channel 12
                // becoming 100000012.
                main.id = (channel.channelNum.toLong() + 100000000)
                main.channel_id = 0
                main.create_time = Date()
                main.film_id = channel.channelId;
                main.url = stream.url;
                main.name = channel.name;
                main.source = stream.definition;
                main.source_flag = 0;

                durationExt?.let {
                    VideoBaseInfoReportUtil.setEnable(true);
                    VideoBaseInfoReportUtil.reportTj(context, main, null, channel.name, durationExt, null, null)
                }
            }
        }
    }

    /**
     * Report payload for live play that measures elapsed time from its own construction.
     */
    class LiveDurationExt : VideoBaseInfoReportUtil.PlayExt() {
        /**
         * Set when the tracker is created, which is when a channel's streams have loaded.
         */
        private val beginTime = System.currentTimeMillis()
        private var pluginVersion = 0L

        override fun getReportPath(): String {
            return "playurl";
        }

        override fun toMap(tjEvent: VideoBaseInfoReportUtil.TjEvent): MutableMap<String, Any> {
            // Elapsed milliseconds from construction to the moment the report is built.
            val playDuration = System.currentTimeMillis() - beginTime
            val map = getBaseMap(tjEvent)

            map["play_duration"] = playDuration;
            // Joins the plugin version code and the three formatted times with "|" into one field.
            map["vMemo"] = "${PluginMidWareManager.pluginVersionCode}|${TextUtil.formatPlayTime(videoDuration)}|${TextUtil.formatPlayTime(videoCurrentPos)}|${TextUtil.formatPlayTime(initPos)}";
            map["isLive"] = "1"
            return map;
        }

        var initPos = 0L
        var videoDuration = 0L
        var videoCurrentPos = 0L
    }
    /**
     * Reconnecting over Wi-Fi replays the current stream unless the fragment is paused; a mobile
     * connection triggers nothing.
     */
    override fun onWifiConnected() {
        if (!isPaused) {
            replay()
        }
    }
    override fun onMobileNetworkConnected() {

    }
    override fun onNetworkDisconnected() {
        ToastUtils.show(TextUtil.getString(R.string.net_disconnect))

    }
    /**
     * With useSameStream, it replays the current stream. Otherwise, or with no stream set, it
     * restarts the current channel. With no channel either, it reloads the list only when that
     * list is missing or empty.
     */
    private fun replay(useSameStream: Boolean = true) {
        val curStream = if (useSameStream) currentStream.get() else null
        if (curStream != null) {
            startPlayStreamTask(curStream,currentChannel.get());

        } else {
            val curChannel = currentChannel.get();
            if (curChannel != null) {
                startPlayChannelTask(curChannel, currentChannelCategory.get())
            } else {
                // Is true both when the category list is null and when it is empty.
                if (liveController.channelResponse?.channelCategories?.isEmpty() != false) {
                    initChannelData();
                }
            }
        }
    }
    /**
     * Parses and plays the stream on io, cancelling any earlier single-stream task first.
     */
    private fun startPlayStreamTask(stream: Stream, channel: Channel) {
        playStreamDisposable?.dispose()
        playStreamDisposable = Observable.just(stream).observeOn(Schedulers.io()).subscribe {
            tryPlay(it, channel)
        }
    }

    /**
     * Checks isPaused before calling super.onResume and replays when it is set.
     */
    override fun onResume() {
        if (isPaused) {
            replay()
        }
        super.onResume()
    }

    /**
     * Pauses the player when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        liveDataBinding.videoView.pause(true)
    }

    companion object {
        /**
         * Shared across instances, so the channel list fragment can post actions that this
         * fragment's two consumers handle.
         */
        val playSub: PublishSubject<PlayAction> = PublishSubject.create<PlayAction>()
        fun openLive(context: Context, extra: Any? = null) {
            context.startActivity(Intent(context, TvLiveActivity::class.java))
        }
    }

    /**
     * Action codes: 0 plays a URL, 1 plays a category and channel pair, 2 plays a stream, 3 sets
     * list visibility, 4 reloads the list, and 5 applies a given channel response.
     */
    data class PlayAction(var action: Int, var data: Any? = null, var identify: Int = 0)


}
