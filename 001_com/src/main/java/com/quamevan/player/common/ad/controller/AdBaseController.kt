/*
 * Drives one ad placement through its lifecycle: it shows an ad container inside a view group,
 * falls back through reserved containers when one fails, closes the ad once, and reports each
 * outcome. showAd takes the current container or builds one from the per-instance reservedAdQueue.
 * It asks the subclass to build the view through createAdContainer and onAdCreated, and then
 * receives the container's events through doSomething. A failure event either starts the next
 * reserved container or goes through reportErr and doAdClosedAction, which push reportInfo into
 * reportSubject, whose subscriber sends it through RetrofitClient. Holders added to the
 * companion's shared reservedAdSettingQueue reach an instance only when its queue is copied, at
 * construction or on resetReservedAdQueue.
 */
package com.quamevan.player.common.ad.controller

import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.SharedPreferencesUtil
import com.quamevan.player.common.ToastUtils
import com.quamevan.player.common.UtilBase
import com.quamevan.player.common.ad.AdInfo
import com.quamevan.player.common.ad.util.AdContainer
import com.quamevan.player.common.ad.util.AdContainerHolder
import com.quamevan.player.common.ad.util.AdManager
import com.quamevan.player.common.ad.util.AdReportInfo
import com.quamevan.player.common.api.retrofit.RetrofitClient
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses supply adType and build the view in createAdContainer, and they react through
 * onAdCreated, onAdClosed, onAdFailed and onLayoutChanged; containers built here get this
 * controller as their listener, so their events arrive in doSomething.
 */
abstract class AdBaseController : InvocationHandler, OnAdDisplayListener {

    var adCallback: AdCallback? = null
    private var disposable: Disposable? = null
    var ad: AdContainer? = null
    private var contextWeakReference: WeakReference<Context>? = null
    private var adParent: WeakReference<ViewGroup>? = null
    var intervalSaveKey: String? = null
    private var extraOnAdDisplayListener: OnAdDisplayListener? = null

    /**
     * Makes onAdClosed run once per show; showAd clears it before each attempt and
     * doAdClosedAction sets it.
     */
    private var isClosed = false
    private var isFailed = false
    private var lastShowTime: Long = 0
    /**
     * Every report goes through this subject, so the distinct filter set up in init sees each push
     * from reportErr and doAdClosedAction.
     */
    private val reportSubject = PublishSubject.create<AdReportInfo>()
    private val defaultPreAdInterval = 600000
    private var reportDisposable: Disposable? = null

    abstract val adType: String

    var isUserCtrAdNotShowing = true
        private set

    /**
     * A fresh object is made only when showAd runs with reset true; otherwise the same one is
     * reused, with adResult set back to 0.
     */
    private var reportInfo = AdReportInfo()

    /**
     * This controller's own copy of the shared holder list; instanceAdContainer polls from it, so
     * its shrinking size marks how many fallbacks were used.
     */
    private val reservedAdQueue = LinkedBlockingDeque<AdContainerHolder>()

    fun isEnable(): Boolean {
        // adValidInterval is 0 and lastShowTime is only ever set to 0, so the time check holds for
        // any non-negative clock and the result follows AdManager.isEnable(adType).
        return System.currentTimeMillis() - lastShowTime >= adValidInterval && AdManager.isEnable(adType);
    }

    private val adValidInterval: Long
        get() = 0L

    /**
     * True until a failure; after a failure it stays true only while the container is still before
     * or in display, and it is false when there is no container.
     */
    val isNotComplete: Boolean
        get() = if (isFailed) (ad?.let { adContainer ->
            adContainer.isBeforeDisplaying || adContainer.isDisplaying
        } ?: false) else true

    val adInfo: AdInfo?
        get() = AdManager.getAdInfo(adType)

    fun callback(action: String, vararg arg: Any): Any? {
        return adCallback?.doSomething(action, *arg)
    }

    private fun reset(callback: AdCallback) {
        // With exactly one configured holder the same container is peeked and reused on every
        // show, so the old one is closed first.
        if(reservedAdQueue.size == 1
            && reservedAdSettingQueue.size == 1) {
            closeAd(0)
        }
        reportInfo = AdReportInfo().apply {
            showTime = System.currentTimeMillis()
        }
        lastShowTime = 0
        isFailed = false

        isUserCtrAdNotShowing = true
        adCallback = callback
        // Cancels any delayed close still pending from the previous show so it cannot close the
        // new one.
        disposable?.dispose()
    }

    fun showAd(context: Context, viewGroup: ViewGroup, callback: AdCallback, vararg arg: Any) =
        showAd(context, viewGroup, true, callback, *arg)

    fun showAd(context: Context, viewGroup: ViewGroup, reset: Boolean, callback: AdCallback, vararg arg: Any): Any? {
        // Reuses the current container if there is one, then tries to build one from the reserved
        // queue; with neither, the caller gets "onAdClosed" and its return value.
        return ad?.let { adContainer ->
            showAd(context, viewGroup, reset, callback, adContainer, *arg)
        } ?: instanceAdContainer(this)?.let { adContainer ->
            showAd(context, viewGroup, reset, callback, adContainer, *arg)
        } ?: callback.doSomething("onAdClosed")
    }

    fun showAd(
        context: Context,
        viewGroup: ViewGroup,
        reset: Boolean,
        callback: AdCallback,
        ad: AdContainer,
        vararg arg: Any
    ): Any? {
        this.ad = ad
        this.contextWeakReference = WeakReference(context)
        this.adParent = WeakReference(viewGroup)

        // Silences a wrapped listener left on the container before the new attempt starts.
        resetAdDisplayListener();

        if (reset) {
            reset(callback)
        }

        isClosed = false
        reportInfo.adResult = 0
        ToastUtils.debugShow("try to show ad")
        // A plugin that fails to init goes straight to the failure path, which may start the next
        // reserved container.
        if (!ad.initPlugin()) {
            doSomething("onAdFailed", java.lang.IllegalStateException("Failed to create ad container!"))
            return ad
        }
        LogUtil.d("createAdContainer:", ad)

        // Any exception from building, attaching, opening or onAdCreated is turned into the same
        // failure event.
        try {
            if(createAdContainer(context, ad)) {
                ad.setParentView(viewGroup)
                ad.open()
                doAdCreatedAction(ad, viewGroup, *arg)
                // Exposure is reported here only when the container came from a fallback poll, see
                // isUsingReservedAd.
                if (isUsingReservedAd()) {
                    notifyAdExposure()
                }
            } else {
                doSomething("onAdFailed", java.lang.IllegalStateException("Failed to create ad container!"))
            }
        } catch (e: Exception) {
            doSomething("onAdFailed", java.lang.IllegalStateException("Failed to create ad container!"))
        }
        return ad
    }

    private fun isUsingReservedAd(): Boolean {
        // True once any holder has been polled: with 3 configured and 2 left, 3 != 2 holds. With a
        // single holder it is never true, because that holder is only peeked.
        return reservedAdSettingQueue.size> 1
                && reservedAdSettingQueue.size != reservedAdQueue.size
    }

    private fun hasUnusedReservedAd(): Boolean {
        // Fallback is possible only with more than one configured holder and at least one still
        // unpolled.
        return reservedAdSettingQueue.size > 1
                && !reservedAdQueue.isEmpty()
    }

    private fun resetAdDisplayListener() {
        ad?.listener?.takeIf { it is MOnAdDisplayListener }?.apply {
            (this as MOnAdDisplayListener).onAdDisplayListener = OnAdDisplayListener { _, _ -> }
        }
    }

    /**
     * Runs after the container is attached and opened, so the subclass sees a live view.
     */
    private fun doAdCreatedAction(ad: AdContainer, viewGroup: ViewGroup, vararg arg: Any) {
        onAdCreated(ad, viewGroup, *arg)
    }
    private fun doAdFailedAction(throwable: Throwable) {
        ToastUtils.debugShow(throwable.message)
        // isFailed must be set before onAdFailed so that isNotComplete already reflects the
        // failure there.
        isFailed = true
        onAdFailed(throwable)
    }

    /**
     * Zero or a negative delay closes at once; a positive delay replaces any pending timer and
     * closes on the main thread. The error branch still runs the close logic so a failed timer
     * cannot leave the ad open.
     */
    fun closeAd(delay: Int) {
        isUserCtrAdNotShowing = true
        if (delay <= 0) {
            ad?.close()
            doAdClosedAction()
        } else {
            disposable?.dispose()
            disposable = Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    ad?.close()
                    doAdClosedAction()
                }, Consumer {
                    doAdClosedAction()
                })
        }
    }

    val controllerVersion: Int
        get() = 0

    private fun doAdClosedAction() {
        // Double-checked on isClosed so concurrent close paths (timer, events, onDestroy) run
        // onAdClosed and push the report once.
        if(!isClosed) {
            synchronized(this) {
                if(!isClosed) {
                    isClosed = true
                    onAdClosed()
                    if(isEnable()) {
                        reportSubject.onNext(reportInfo)
                    }
                }
            }
        }
    }

    init {
        // distinct forwards an item only if it does not equal one already forwarded, and items
        // with a negative adResult are never sent.
        reportDisposable = reportSubject.subscribeOn(Schedulers.io())
            .distinct()
            .subscribe(
                Consumer { reportInfo ->
                    if (reportInfo.adResult >= 0) {
                        report(reportInfo)
                    }
                }
            )

        // This must stay after the declarations of reportSubject and reservedAdQueue, since Kotlin
        // runs initializers and init blocks in source order.
        resetReservedAdQueue()
    }

    private fun report(reportInfo: AdReportInfo) {
        reportInfo.run {
            // adDuration holds the report time as an absolute timestamp, in the same way as
            // showTime and the other duration fields.
            adDuration = System.currentTimeMillis()
            ad?.also {
                adSdkName = it.getSdkName()
                adSdkAppCode = it.getSdkAppCode()
                adPluginCode = it.getPluginAppCode()
                adSdkVer = it.getSdkVer()
            }
            // Inside run, adType names the report's field; the controller's placement name needs
            // the labelled this.
            adType = 0
            clientVer = UtilBase.getVersionName()
            // 43 is used when the version code lookup yields null.
            clientAppCode = UtilBase.getVersionCode() ?: 43
            clientPkgName = UtilBase.getPackageName()
            adLocation = getAdTypeCode(this@AdBaseController.adType)
            reportAdReportInfo(UtilBase.getAppContext(), reportInfo, null)
        }
    }

    fun onDestroy() {
        ad?.onDestroy()
        disposable?.dispose()
        // The report subscription is disposed before closeAd(0), so the close triggered here
        // pushes into a subject with no subscriber and sends nothing.
        reportDisposable?.dispose()
        closeAd(0)
    }

    fun onPause() {
        ad?.onPause()
    }

    fun onResume() {
        ad?.onResume()
    }

    abstract fun onLayoutChanged(view: ViewGroup, width: Int, height: Int)

    /**
     * Return values differ by path: false when a fallback container was started, true when a
     * failure was reported, Unit when it closed without a throwable, and null for all other
     * actions.
     */
    override fun doSomething(action: String, vararg args: Any): Any? {
        when (action) {
            "onAdFailed",
            "onFailed" -> {
                val msg: String
                val throwable: Throwable?
                when {
                    // A Throwable argument is used as is, a String argument is wrapped in a new
                    // Throwable, and anything else leaves both null.
                    args.isNotEmpty() && args[0] is Throwable -> {
                        throwable = (args[0] as Throwable).also {
                            msg = it.message ?: ""
                        }
                    }
                    args.isNotEmpty() && args[0] is String -> {
                        throwable = (args[0] as String).let {
                            Throwable(it).also { th ->
                                msg = th.message ?: ""
                            }
                        }
                    }
                    else -> {
                        msg = ""
                        throwable = null
                    }
                }
                ToastUtils.debugShow("onFailed: ", msg)

                // Fall back to the next reserved ad before reporting the failure
                if(contextWeakReference!!.get() != null
                    && adParent!!.get() != null && hasUnusedReservedAd()) {
                    // The current container's listener is muted so that its late events cannot
                    // reach this controller once the replacement is showing. contextWeakReference
                    // and adParent are set only by showAd, so a failure event before any show
                    // fails on the non-null assertions.
                    instanceAdContainer(this)?.let { ad ->
                        this.ad?.listener = OnAdDisplayListener { _, _ ->  }
                        showAd(
                            contextWeakReference!!.get()!!
                            , adParent!!.get()!!, true, adCallback ?: object : AdCallback {
                                override fun doSomething(action: String, vararg args: Any): Void? {
                                    return null
                                }
                            }, ad)

                        // false tells the caller that another container has taken over and no
                        // failure was reported.
                        return false
                    }
                    // This branch is reached only when the holder returns no container, even
                    // though unused holders remained.
                    throwable?.also {
                        doAdClosedAction()
                        reportErr(it)
                        return true
                    }
                    doAdClosedAction()
                    return Unit
                }

                // Without fallback the error is reported and the saved show time is removed, so
                // this failed attempt does not block the next one through the min-interval check.
                // A failure that came with no Throwable or String argument is reported with an
                // empty message.
                reportErr(throwable ?: Throwable(msg))
                doAdClosedAction()
                intervalSaveKey?.apply {
                    rmShowInterval(this)
                }
                return true
            }

            "onAdClosed",
            "onClosed" -> {
                doAdClosedAction()
                extraOnAdDisplayListener?.doSomething("onClosed")
            }

            "onTerminated" -> {
                closeAd(0)
                ToastUtils.debugShow("onTerminated")
            }

            "onSkipped" -> {
                ToastUtils.debugShow("onSkipped")
            }

            "onFinished" -> {
                ToastUtils.debugShow("onFinished")
                closeAd(0)
            }

            "onAdReceive" -> reportInfo.adRequestDuration = System.currentTimeMillis()
            "onTriggered" -> ToastUtils.debugShow("onTriggered")
            "onDisplaying" -> reportInfo.adStartDuration = System.currentTimeMillis()

            "onAdConfirm" -> {}
            "onAdCancel" -> {}
            "onAdClicked" -> {
                // Each click adds one tap to the report.
                reportInfo.addAdTapTimes(1)
            }
            "onAdExposure" -> reportInfo.adStartDuration = System.currentTimeMillis()
        }
        return null
    }

    /**
     * adResult 1 marks the report as a failure; the report is pushed after onAdFailed has run.
     */
    private fun reportErr(throwable: Throwable) {
        reportInfo.apply {
            adFailedMsg = throwable.message
            adResult = 1
            doAdFailedAction(throwable)
            reportSubject.onNext(this)
        }
    }

    private fun instanceAdContainer(listener: OnAdDisplayListener): AdContainer? {
        // Locked together with resetReservedAdQueue so a refill cannot interleave with a poll.
        synchronized(this) {
            return when {
                reservedAdSettingQueue.size == 0 -> {
                    null
                }
                // One holder is peeked and stays queued, so it serves every show. With more, each
                // poll consumes one: holders A, B and C give A first, then B and C as fallbacks,
                // then nothing.
                reservedAdSettingQueue.size == 1 -> {
                    (if (reservedAdQueue.isEmpty()) null else reservedAdQueue)
                        ?.peek()
                        ?.instanceAdContainer(listener, AdManager.getAdInfo(adType))
                }
                else -> {
                    (if (reservedAdQueue.isEmpty()) null else reservedAdQueue)
                        ?.poll()
                        ?.instanceAdContainer(listener, AdManager.getAdInfo(adType))
                }
            }
        }
    }

    /**
     * Maps a placement name to its numeric report code, for example "ad_pause_open" to 3; any
     * unknown name gives 999.
     */
    private fun getAdTypeCode(typeName: String): Int {
        return when (typeName) {
            "ad_flash_open" -> 1
            "ad_play_open" -> 2
            "ad_pause_open" -> 3
            "ad_filmlist_open" -> 4
            "ad_exit_open" -> 5
            "ad_search_open" -> 6
            "ad_related_open" -> 7
            else -> 999
        }
    }

    /**
     * The key is always remembered for rmShowInterval on failure, but a timestamp is saved only
     * when the placement has a positive interval.
     */
    fun saveMinShowInterval(key: String) {
        val adInfo = adInfo
        intervalSaveKey = key
        if (adInfo != null && adInfo.interval > 0) {
            SharedPreferencesUtil.instance("MinShowInterval").saveData(UtilBase.getAppContext(), key, System.currentTimeMillis())
        }
    }

    fun rmShowInterval(key: String) {
        val adInfo = adInfo
        if (adInfo != null && adInfo.interval > 0) {
            SharedPreferencesUtil.instance("MinShowInterval").removeKey(UtilBase.getAppContext(), key)
        }
    }

    /**
     * Without a saved time the ad may show. For example, with interval 60000 and a save at 100000,
     * it is blocked at 150000 (50000 > 60000 is false) and allowed at 170000. A saved time with no
     * adInfo blocks it.
     */
    fun isPassedMinShowInterval(key: String): Boolean {
        val adInfo = adInfo
        val lastTime = SharedPreferencesUtil.instance("MinShowInterval").getData(UtilBase.getAppContext(), key, 0L)
        if (lastTime == 0L) {
            return true
        }
        if (adInfo != null && lastTime!! > 0) {
            val now = System.currentTimeMillis()
            return now - lastTime > adInfo.interval
        }
        return false
    }

    abstract fun createAdContainer(context: Context, ad: AdContainer): Boolean
    protected abstract fun onAdCreated(ad: AdContainer, viewGroup: ViewGroup, vararg arg: Any)
    protected abstract fun onAdClosed()
    protected abstract fun onAdFailed(throwable: Throwable)

    fun notifyAdExposure() {
        ad?.notifyAdExposure()
    }

    fun setExtraOnAdDisplayListener(extraOnAdDisplayListener: OnAdDisplayListener) {
        this.extraOnAdDisplayListener = extraOnAdDisplayListener
    }

    /**
     * Wraps a listener behind a swappable delegate so it can be muted by replacing the delegate
     * without detaching the wrapper.
     */
    inner class MOnAdDisplayListener(
        onAdDisplayListener: OnAdDisplayListener
    ): OnAdDisplayListener {
        var onAdDisplayListener: OnAdDisplayListener? = onAdDisplayListener

        override fun doSomething(action: String, vararg args: Any): Any? {
            return onAdDisplayListener?.doSomething(action, *args);
        }
    }

    /**
     * Call this after changing the shared holders so this controller's fallback chain starts again
     * from the full list.
     */
    fun resetReservedAdQueue() {
        synchronized(this) {
            reservedAdQueue.clear()
            reservedAdSettingQueue.forEach { holder ->
                reservedAdQueue.offer(holder)
            }
        }
    }

    private fun reportAdReportInfo(context: Context, reportInfo: AdReportInfo, callback: Callback<String>?) {
        val weakReference = WeakReference(context)
        if(weakReference.get() == null) {
            return
        }

        // Nothing is sent when the report has no map; send failures are ignored by the default
        // callback, and thrown exceptions are logged and forwarded to MobclickAgent only in debug
        // builds.
        reportInfo.map?.let { map ->
            try {
                RetrofitClient.reportTj(
                    "ad",
                    map,
                    callback ?: object : Callback<String> {
                        override fun onResponse(call: Call<String>, response: Response<String>) {
                        }

                        override fun onFailure(call: Call<String>, t: Throwable) {
                        }
                    }
                )
            } catch (e: Exception) {
                LogUtil.e(e)
                if (UtilBase.isDebug() && null != weakReference.get()) {
                    MobclickAgent.reportError((weakReference.get() as Context), e)
                }
            }
        }
    }

    companion object {
        const val ADS_ALL_COMPLETE = "ADS_ALL_COMPLETE"

        /**
         * Shared by every controller; its size, compared with an instance's queue, decides peek or
         * poll and whether a fallback exists.
         */
        private var reservedAdSettingQueue: Queue<AdContainerHolder> = LinkedBlockingDeque()

        fun addReservedAdContainerHolder(reservedAdContainerHolder: AdContainerHolder) {
            reservedAdSettingQueue.offer(reservedAdContainerHolder)
        }

        fun clearReservedAdSetting() {
            reservedAdSettingQueue.clear()
        }

        /**
         * Each holder in AdManager.adMap is initialised separately, so a failing one is logged and
         * the rest still run.
         */
        fun init(application: Application) {
            AdManager.adMap.values.forEach { adContainerHolder ->
                try {
                    adContainerHolder.appInit(application)
                } catch (throwable: Throwable) {
                    LogUtil.e(throwable)
                }
            }
        }

        /**
         * Only holders in the shared reserved list get exit calls, not every holder in
         * AdManager.adMap.
         */
        fun exit() {
            reservedAdSettingQueue.forEach { adContainerHolder ->
                adContainerHolder.exit()
            }
        }
    }

    /**
     * Lets the container consume key events; without a container no key is blocked.
     */
    fun isFocusedBlocked(event: KeyEvent): Boolean {
        return ad?.isFocusedBlocked(event) ?: false
    }
}
