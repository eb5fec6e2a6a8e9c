/*
 * Turns action codes published on one shared RxJava subject into state changes on a
 * VipLiveViewModel for a live TV screen. The constructor subscribes five filtered pipelines to the
 * subject. Background pipelines load categories, fetch play URLs, query membership status and
 * build the pay image. Main-thread pipelines move between categories and channels and restore the
 * last saved choice. Handlers often chain by publishing a follow-up action: LOAD_ALL_CATEGORIES
 * leads to LOAD_ALL_SHOW_CGS or LOAD_ALL_CGS_ERR, and VIP_CHECK leads to VIP_PAY_QR. Background
 * results reach the model through postValue and main-thread ones through value, and the
 * subscriptions live until disposeAll is called.
 */
package com.welnolio.live.core.model

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.OnLifecycleEvent
import android.graphics.BitmapFactory

import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.SharedPreferencesUtil
import com.quamevan.player.common.TextUtil
import com.quamevan.player.common.ToastUtils
import com.quamevan.player.common.UtilBase
import com.zalvirix.sdk.VolManager
import com.welnolio.live.core.LiveClassList
import com.welnolio.live.core.LiveTv
import com.welnolio.live.core.R
import com.welnolio.live.core.VipLiveAction
import com.welnolio.live.core.VipLiveData
import com.welnolio.live.core.ui.main.VipLiveViewModel
import com.quamevan.tv.util.CodeUtils
import com.welnolio.live.core.util.LiveUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * 直播业务
 **/
class LiveProvider(lifeRecycle: Lifecycle?, private val vipLiveModel: VipLiveViewModel?) :
    LifecycleObserver {

    companion object {
        /**
         * Shared by every LiveProvider instance, so each live instance handles every published
         * action. A PublishSubject replays nothing, so actions sent before the constructor
         * subscribes are lost.
         */
        val subject = PublishSubject.create<VipLiveAction>()

        /**
         * Action codes are offsets from 3000, e.g. LOAD_ALL_CATEGORIES is 3101 and NEXT_TV is
         * 3301. They are plain Ints matched by equality in the filters and when branches below, so
         * each action code must differ from every other.
         */
        private const val LIVE_ACT_BASE = 3000
        const val LOAD_ALL_CATEGORIES = LIVE_ACT_BASE + 101
        const val LOAD_ALL_SHOW_CGS = LIVE_ACT_BASE + 102
        const val LOAD_ALL_CGS_ERR = LIVE_ACT_BASE + 201
        const val SHOW_TV_INFO = LIVE_ACT_BASE + 501

        const val CTR_CL_PICKER = LIVE_ACT_BASE + 309

        const val NEXT_TV = LIVE_ACT_BASE + 301
        const val NEXT_CG = LIVE_ACT_BASE + 302
        const val NEXT_PLAY_URL = LIVE_ACT_BASE + 303
        const val RE_PLAY = LIVE_ACT_BASE + 304
        const val PRE_TV = LIVE_ACT_BASE + 305
        const val PRE_CG = LIVE_ACT_BASE + 306
        const val SPECIFY_TV = LIVE_ACT_BASE + 307


        const val VIP_PAY_QR = LIVE_ACT_BASE + 405
        const val VIP_CHECK = LIVE_ACT_BASE + 404
        const val TASTE_CHECK = LIVE_ACT_BASE + 406


        /**
         * Play states are written to the model's playState; the 4000 base keeps them apart from
         * action codes, e.g. PLAY_STATE_ERROR is 4101.
         */
        private const val PLAY_STATE_BASE = 4000
        const val PLAY_STATE_LOADING_INFO = PLAY_STATE_BASE + 1
        const val PLAY_STATE_PREPARING = PLAY_STATE_BASE + 2
        const val PLAY_STATE_PLAYING = PLAY_STATE_BASE + 3
        const val PLAY_STATE_BUFFERING = PLAY_STATE_BASE + 4

        const val PLAY_STATE_ERROR = PLAY_STATE_BASE + 101

        /**
         * VIP_LIVE_KEY names the preferences store. The other two keys hold the last channel's
         * tvId and the last category's assortName; they are written on NEXT_PLAY_URL and read on
         * LOAD_ALL_SHOW_CGS.
         */
        const val VIP_LIVE_KEY = "VIP_LIVE_KEY"
        const val VIP_LIVE_CL_KEY = "VIP_LIVE_CL_KEY"
        const val VIP_LIVE_CG_KEY = "VIP_LIVE_CG_KEY"
    }

    /**
     * Each handle owns one subscription to subject made in the constructor, and all five are
     * released only by disposeAll.
     */
    private val singleIoDisposable: Disposable
    private val singleMainDisposable: Disposable

    private val mutiIoDisposable: Disposable
    private val mutileMainDisposable: Disposable

    private val tasteIoDisposable: Disposable

    /**
     * Created on ON_CREATE with the lifecycle owner and the model; it stays null until that event
     * is delivered.
     */
    private var liveHandler: LiveHandler? = null

    private fun convert(liveClassList: LiveClassList) =
        MutableLiveData<LiveClassList>().apply {
            this.value = liveClassList
        }

    init {
        // Background pipeline for category loading and play-URL lookup. With
        // BackpressureStrategy.LATEST, if the io worker falls behind, only the newest pending
        // action is kept and earlier ones are dropped.
        singleIoDisposable = subject.unsubscribeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { it.action in listOf(LOAD_ALL_CATEGORIES,NEXT_PLAY_URL) }
            .observeOn(Schedulers.io())
            .subscribe({
                when {
                    it.action == LOAD_ALL_CATEGORIES -> {
                        // Runs on an io thread. A null result becomes LOAD_ALL_CGS_ERR with a
                        // localized message; otherwise the loaded data is republished as
                        // LOAD_ALL_SHOW_CGS for the main-thread pipeline.
                        val loadLiveCategories = LiveUtil.loadLiveCategories()

                        loadLiveCategories?.also {
                            subject.onNext(VipLiveAction(LOAD_ALL_SHOW_CGS, it))
                        } ?: run {
                            subject.onNext(
                                VipLiveAction(
                                    LOAD_ALL_CGS_ERR,
                                    TextUtil.getString(R.string.vl_failed_load_cgs)
                                )
                            )
                        }
                    }
                    it.action == NEXT_PLAY_URL -> {
                        // A payload that is not a LiveTv fails the safe cast and the action is
                        // ignored.
                        val tv = it.data as? LiveTv

                        tv?.also {

                            try {
                                // Saves the model's current channel and category, not the
                                // payload's, so the next LOAD_ALL_SHOW_CGS can restore them. The
                                // values are read from LiveData on an io thread.
                                vipLiveModel?.currentTV?.value?.also {
                                    SharedPreferencesUtil.instance(VIP_LIVE_KEY)
                                        .saveData(UtilBase.getAppContext(), VIP_LIVE_CL_KEY, it.tvId)

                                }

                                vipLiveModel?.currentSort?.value?.assortName?.also {
                                    SharedPreferencesUtil.instance(VIP_LIVE_KEY)
                                        .saveData(UtilBase.getAppContext(), VIP_LIVE_CG_KEY, it)

                                }
                                // Uses only the first media source of the requested channel; an
                                // empty source list or a failing lookup lands in the catch below.
                                val playUrl =
                                    VolManager.getInstance().getPlayUrl(it.mediaSources.source[0].resourceId)
                                vipLiveModel?.playUrl?.postValue(playUrl)
                            }catch (e:Exception){
                                // Any exception in this block, including one from saving
                                // preferences, reports an error text and PLAY_STATE_ERROR rather
                                // than ending the subscription.
                                vipLiveModel?.error?.postValue(TextUtil.getString(R.string.vip_failed_get_play_url))
                                vipLiveModel?.playState?.postValue(PLAY_STATE_ERROR)
                            }
                        }
                    }
                }
            }, {
                LogUtil.e(it)
            })

        // Main-thread pipeline for loading results and navigation, also with LATEST backpressure.
        // Every branch except the error branch sets playState to PLAY_STATE_LOADING_INFO before
        // changing currentSort or currentTV.
        singleMainDisposable = subject.filter {
            it.action in listOf(
                LOAD_ALL_SHOW_CGS,
                LOAD_ALL_CGS_ERR,
                NEXT_CG,
                NEXT_TV,
                PRE_TV,
                RE_PLAY,
                PRE_CG,
                SPECIFY_TV
            )
        }.unsubscribeOn(AndroidSchedulers.mainThread())
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action ->

                when {

                    // Shows the same message both as a toast and in the model's error field.
                    action.action == LOAD_ALL_CGS_ERR -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_ERROR
                        ToastUtils.show(action.data.toString())
                        vipLiveModel?.error?.value = action.data.toString()
                    }
                    action.action == LOAD_ALL_SHOW_CGS -> {

                        (action.data as? VipLiveData)?.also { data ->
                            vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO
                            vipLiveModel?.vipList?.value = data


                            // An empty saved category name is treated as no saved category.
                            val cg = (SharedPreferencesUtil.instance(VIP_LIVE_KEY)
                                .getData(
                                    UtilBase.getAppContext(),
                                    VIP_LIVE_CG_KEY,
                                    ""
                                ) as String).let {
                                if (it.isNotEmpty()) it else null
                            }


                            // The default -1, and any saved tvId of zero or below, mean no saved
                            // channel.
                            val cl = (SharedPreferencesUtil.instance(VIP_LIVE_KEY)
                                .getData(
                                    UtilBase.getAppContext(),
                                    VIP_LIVE_CL_KEY,
                                    -1
                                ) as Int).let {
                                if (it > 0) it else null
                            }

                            // restore the last played category and channel, otherwise start from the first category
                            val sort = if (vipLiveModel != null && cg != null) {
                                vipLiveModel.vipList?.value?.liveClassList?.liveTvSort?.firstOrNull { it.assortName == cg }
                            } else {
                                null
                            }

                            // If the saved category still exists, the saved channel is picked when
                            // found in it; otherwise the category's first channel is used.
                            // Example: the category holds tvIds 7 and 9 and the saved id is 9, so
                            // 9 is selected; a saved id of 12 falls back to 7.
                            if (vipLiveModel != null && sort != null) {
                                sort.liveTv.firstOrNull { cl != null && it.tvId == cl }
                                    ?.also { tv ->
                                        vipLiveModel.also {
                                            it.currentSort.value = sort
                                            it.currentTV.value = tv
                                        }
                                    }
                                    ?: vipLiveModel.also {
                                        it.currentSort.value = sort
                                        it.currentTV.value = sort.liveTv[0]
                                    }
                            } else {

                                // With no model or no matching saved category, playback starts at
                                // the first channel of the first category. An empty list at either
                                // level throws here, which ends this subscription through the
                                // error handler.
                                vipLiveModel?.also {


                                    it.currentSort.value = data.liveClassList.liveTvSort[0]
                                    it.currentTV.value = data.liveClassList.liveTvSort[0].liveTv[0]
                                }
                            }

                        }

                    }
                    action.action == NEXT_TV -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO

                        vipLiveModel?.vipList?.value?.liveClassList?.liveTvSort?.forEach {
                            val indexOf = it.liveTv.indexOf(vipLiveModel.currentTV.value)
                            if (indexOf != -1) {
                                // The current channel is looked up by equals in every category,
                                // and a match advances with wrap-around. For example, index 4 of 5
                                // channels gives (4+1) % 5 = 0, the first channel.
                                val liveTv = it.liveTv[(indexOf+1) % it.liveTv.size]
                                vipLiveModel.currentTV.value = liveTv
                            }

                        }

                    }
                    action.action == PRE_TV -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO

                        vipLiveModel?.vipList?.value?.liveClassList?.liveTvSort?.forEach {

                            val indexOf = it.liveTv.indexOf(vipLiveModel.currentTV.value)
                            if (indexOf != -1) {
                                // Steps back with wrap-around: index 0 of 5 channels goes to 4,
                                // and index 3 goes to 2.
                                val index =
                                    if (indexOf == 0) {
                                        it.liveTv.size - 1
                                    } else {
                                        indexOf - 1
                                    }
                                val liveTv = it.liveTv[index]
                                vipLiveModel.currentTV.value =liveTv
                            }
                        }
                    }
                    action.action == NEXT_CG -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO
                        vipLiveModel?.vipList?.value?.liveClassList?.also { cl ->
                            val indexOf =
                                cl.liveTvSort.indexOf(vipLiveModel.currentSort.value)
                            if (indexOf != -1) {
                                // Moves to the next category and always starts at its first
                                // channel; index 2 of 3 categories wraps to 0. If currentSort is
                                // not found in the list, nothing changes.
                                val sort = cl.liveTvSort[(indexOf + 1) % cl.liveTvSort.size]
                                vipLiveModel.also {
                                    it.currentSort.value = sort
                                    it.currentTV.value = sort.liveTv[0]
                                }
                            }
                        }


                    }
                    action.action == PRE_CG -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO
                        vipLiveModel?.vipList?.value?.liveClassList?.also { cl ->
                            val indexOf =
                                cl.liveTvSort.indexOf(vipLiveModel.currentSort.value)
                            if (indexOf != -1) {
                                // index holds one past the target. At 0 it becomes size, so index
                                // - 1 picks the last category, e.g. 0 of 4 gives 3; at 3 it gives
                                // 2.
                                val index =  if (indexOf == 0) {
                                    cl.liveTvSort.size
                                } else {
                                    indexOf
                                }
                                val sort = cl.liveTvSort[index - 1]
                                vipLiveModel.also {
                                    it.currentSort.value = sort
                                    it.currentTV.value = sort.liveTv[0]
                                }
                            }
                        }

                    }
                    action.action == SPECIFY_TV -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO

                        vipLiveModel?.vipList?.value?.liveClassList?.also { classList ->
                            (action.data as? Pair<*, *>)?.also { pair ->
                                classList.liveTvSort.firstOrNull {
                                    // The payload must be a Pair of a category name and a tvId.
                                    // The name is compared as text, and the second value is cast
                                    // to Int.
                                    it.assortName == pair.first.toString()
                                }?.also { sort ->
                                    vipLiveModel.also {
                                        it.currentSort.value = sort
                                        // If the tvId is not in that category, currentTV keeps its
                                        // previous channel even though currentSort has changed.
                                        it.currentTV.value =
                                            sort.liveTv.firstOrNull { it.tvId == pair.second as Int }
                                                ?: vipLiveModel.currentTV.value
                                    }
                                }
                            }


                        }
                    }
                    action.action == RE_PLAY -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO
                        // re-assign the same channel so observers restart playback
                        vipLiveModel?.currentTV?.run {
                            // Observers see null first and then the same channel again.
                            val value1 = this.value
                            this.value = null
                            this.value = value1
                        }

                    }
                }


            }, {
                LogUtil.e(it)
            })


        // Background pipeline for membership checks, image building and the channel picker. Unlike
        // the two pipelines above, it has no backpressure conversion, so no action is dropped.
        mutiIoDisposable = subject.filter {
            it.action in listOf(
                VIP_CHECK,
                VIP_PAY_QR,
                CTR_CL_PICKER
            )
        }.observeOn(Schedulers.io()).subscribe({
            when (it.action) {
                VIP_CHECK -> {
                  try {
                      // A status of 0 selects the uncharged text and publishes VIP_PAY_QR with the
                      // pay URL, which this same pipeline handles next. Any other status clears
                      // qrCode.
                      VolManager.getInstance().doProductQuery()?.also {
                          vipLiveModel?.vipState?.postValue(it.status)
                          vipLiveModel?.vipStateTxt?.postValue(
                              TextUtil.getString(
                                  if (it.status == 0) {
                                      R.string.uncharged
                                  } else {
                                      R.string.charged
                                  }
                              )
                          )
                          vipLiveModel?.vipStartTime?.postValue(it.startTime)
                          vipLiveModel?.vipStartEnd?.postValue(it.endTime)


                          if (it.status == 0) {
                              subject.onNext(VipLiveAction(VIP_PAY_QR, it.payUrl))
                          } else {
                              vipLiveModel?.qrCode?.postValue(null)
                          }
                      } ?: run {
                          // A null query result and any thrown Throwable both end with the same
                          // failure text, leaving the other VIP fields unchanged.
                          vipLiveModel?.vipStateTxt?.postValue(
                              TextUtil.getString(R.string.failed_check_vip)
                          )
                      }
                  }catch (th:Throwable){
                      vipLiveModel?.vipStateTxt?.postValue(
                          TextUtil.getString(R.string.failed_check_vip)
                      )
                  }
                }
                VIP_PAY_QR -> {

                    // Builds an 800 by 800 bitmap from the payload text, passing the decoded
                    // launcher icon as the last argument, and posts it to qrCode. The !! throws if
                    // getAppContext returns null.
                    val bitmap = CodeUtils.createImage(
                        it.data.toString(),
                        800,
                        800,
                        BitmapFactory.decodeResource(
                            UtilBase.getAppContext()!!.resources,
                            R.mipmap.ic_launcher
                        )
                    )
                    vipLiveModel?.qrCode?.postValue(bitmap)

                }

                CTR_CL_PICKER -> {
                    // The payload must be an Int. Any non-zero value also publishes a membership
                    // check before the picker value is posted, while 0 only posts the value.
                    val data = it.data as Int

                    if(data!=0) {
                        subject.onNext(VipLiveAction(VIP_CHECK))
                    }
                    vipLiveModel?.showChannelPicker?.postValue(data)
                }
                else -> {
                }

            }
        }, {
            LogUtil.e(it)
        })

        // Each TASTE_CHECK is handled one minute after it is published. delay without a scheduler
        // argument moves that work onto RxJava's computation scheduler, so model fields are posted
        // rather than set.
        tasteIoDisposable = subject.filter {it.action in listOf(TASTE_CHECK) }
            .observeOn(Schedulers.io()).delay(1,TimeUnit.MINUTES)
            .subscribe({
                val action = it.action
                if(action==TASTE_CHECK) {
                    val product = VolManager.getInstance().doProductQuery()
                    val value = vipLiveModel?.playState?.value
                    // While the query reports status 0 and playback is not in error, tasteState is
                    // 1 and the loop repeats once a minute. A non-zero status or the error state
                    // posts 0 and publishes no further check.
                    if (product.status == 0&&(value==null||value!=PLAY_STATE_ERROR) ) {

                        vipLiveModel?.tasteState?.postValue(1)
                        vipLiveModel?.tasteTime?.postValue(product.endTime)
                        // check again after the next delay
                        subject.onNext(VipLiveAction(TASTE_CHECK))

                    } else {
                        vipLiveModel?.tasteState?.postValue(0)
                    }
                }


            }, {
                LogUtil.e(it)
            })

        // Main-thread pipeline that only turns SHOW_TV_INFO into PLAY_STATE_LOADING_INFO.
        mutileMainDisposable = subject.filter {
            it.action in listOf(SHOW_TV_INFO)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.action) {
                    SHOW_TV_INFO -> {
                        vipLiveModel?.playState?.value = PLAY_STATE_LOADING_INFO
                    }
                    else -> {
                    }

                }
            }, {
                LogUtil.e(it)
            })

        // Registered after every subscription exists. With a null lifecycle, onCreate never runs
        // and liveHandler stays null.
        lifeRecycle?.addObserver(this)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Each ON_CREATE replaces any earlier handler with one bound to the new owner.
        liveHandler = LiveHandler(owner, vipLiveModel)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
    }

    /**
     * Stops all five pipelines. No lifecycle callback here calls this, so the owning code has to
     * call it to end the subscriptions.
     */
    fun disposeAll() {
        singleIoDisposable.dispose()
        singleMainDisposable.dispose()
        mutiIoDisposable.dispose()
        mutileMainDisposable.dispose()
        tasteIoDisposable.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
    }

}
