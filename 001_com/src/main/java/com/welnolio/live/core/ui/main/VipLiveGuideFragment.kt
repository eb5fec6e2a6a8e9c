/*
 * Shows the VIP live guide: the current VIP payment state with a payment QR code, plus a row of
 * live categories that open VipLiveActivity when picked. onViewCreated sets a placeholder state
 * text, starts an asynchronous category load whose result is posted to the UI thread into showCgs,
 * and wires the check button to checkVipState. checkVipState runs a product query on an IO thread,
 * renders the pay URL as an 800x800 QR bitmap and updates the state, date and QR views on the main
 * thread. One disposable holds the running query; it is disposed before each new query and on
 * pause, and onResume starts a fresh query.
 */
package com.welnolio.live.core.ui.main

import android.content.Intent
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.SharedPreferencesUtil
import com.quamevan.player.common.TextUtil
import com.quamevan.player.common.UtilBase
import com.norbelio.fc.BR
import com.norbelio.fc.ListController
import com.norbelio.fc.ListFragment
import com.norbelio.fc.OnItemSelectedListener
import com.norbelio.fc.TypeInfo
import com.norbelio.fc.model.ListItem
import com.zalvirix.sdk.VolManager
import com.zalvirix.sdk.model.ProductModel
import com.welnolio.live.core.LiveTvSort
import com.welnolio.live.core.R
import com.welnolio.live.core.VipLiveData
import com.quamevan.tv.util.CodeUtils
import com.welnolio.live.core.util.LiveUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class VipLiveGuideFragment : Fragment() {

    /**
     * Subscription of the latest VIP state query, kept so a newer query or onPause can cancel it.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_vip_live_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The placeholder stays until a query result from checkVipState replaces it.
        getView()!!.findViewById<TextView>(R.id.vip_pay_state)
                ?.text = TextUtil.getString(R.string.vip_state, TextUtil.getString(R.string.updating))
        LiveUtil.loadLiveCategories(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            // The list is built through view.post so the views are touched on the UI thread; if
            // getLiveData yields null, no category list is shown.
            override fun onResponse(call: Call, response: Response) {
                LiveUtil.getLiveData(response)?.also {
                    view.post { showCgs(it) }
                }
            }

        })

        view.findViewById<Button>(R.id.vl_check_btn)?.also {
            it.setOnClickListener {
                checkVipState()
            }
        }

        view.findViewById<Button>(R.id.vl_check_btn)?.also {
            // A global focus listener fires for focus changes anywhere in this view tree, not only
            // on the button, and here it only logs.
            it.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
                LogUtil.d("onGlobalFocusChangeListener")
            }
        }
    }

    private fun checkVipState() {
        // Cancelling the previous subscription first ensures only the newest query can update the
        // views.
        disposable?.dispose()
        disposable = Observable.create<Pair<Bitmap, ProductModel>> {
            try {
                // Blocking call, allowed here because the observable is subscribed on the IO
                // scheduler.
                val productQueryInfo = VolManager.getInstance().doProductQuery()
                if (productQueryInfo?.status == 0) {
                    // Emits the QR bitmap built from payUrl, with the launcher icon decoded as an
                    // extra bitmap argument, paired with the query result for the subscriber.
                    it.onNext(
                            CodeUtils.createImage(productQueryInfo!!.payUrl, 800, 800,
                                    BitmapFactory.decodeResource(
                                            UtilBase.getAppContext()!!.resources, R.mipmap.ic_launcher
                                    )
                            ) to productQueryInfo
                    )
                } else {
                    it.onNext(
                            CodeUtils.createImage(productQueryInfo!!.payUrl, 800, 800,
                                    BitmapFactory.decodeResource(
                                            UtilBase.getAppContext()!!.resources, R.mipmap.ic_launcher
                                    )
                            ) to productQueryInfo
                    )
                }
            } catch (err: Throwable) {
                // A thrown error is only logged here and nothing is emitted, so the views keep
                // their previous contents and the error consumer below is not reached.
                LogUtil.e(err)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Status 1 shows the date row and any other status hides it; for example,
                    // status 2 gives a hidden date but a state text of charged.
                    if (it.second.status == 1) {
                        getView()!!.findViewById<TextView>(R.id.vip_pay_date)?.also {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        getView()!!.findViewById<TextView>(R.id.vip_pay_date)?.also {
                            it.visibility = View.GONE
                        }
                    }
                    // The QR image is updated only when a bitmap was produced; otherwise the
                    // previous image stays.
                    it.first?.also {
                        getView()!!.findViewById<ImageView>(R.id.vip_pay_qr)?.also { ve ->
                            ve.setImageBitmap(it)
                        }
                    }
                    // Status 0 selects the uncharged guide text; every other status, including 1,
                    // selects the charged text.
                    getView()!!.findViewById<TextView>(R.id.vip_pay_state)?.also { tv ->
                        tv.text = TextUtil.getString(R.string.vip_state, TextUtil.getString(
                                if (it.second.status == 0) {
                                    R.string.uncharged_guide
                                } else {
                                    R.string.charged
                                }
                        ))
                    }
                    // The date text is filled in even when the row was hidden above, so it is
                    // ready if a later query shows it.
                    getView()!!.findViewById<TextView>(R.id.vip_pay_date)?.also { tv ->
                        tv.text = TextUtil.getString(R.string.vip_date,
                                it.second.startTime, it.second.endTime)
                    }
                }, {
                    // Receives errors raised after emission, such as from the view updates above.
                    LogUtil.e(it)
                })
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private fun showCgs(vipLiveData: VipLiveData) {
        // Single-type list controller: every position reports type 0, matching the only TypeInfo
        // registered below and the type set in convertData.
        val controller = object : ListController() {
            override fun loadMore(start: Int, end: Any?): List<GuideItem>? {
                return null
            }

            override fun getType(pos: Int): Int {
                return 0
            }

            override fun convert(pos: Int, item: ListItem<*>, dataBinding: ViewDataBinding) {
                // executePendingBindings applies the binding at once rather than on the next
                // frame, so the recycled view shows the new item immediately.
                dataBinding.setVariable(BR.guideItem, item)
                dataBinding.executePendingBindings()
            }

            override fun getSpanSize(): Int {
                return 2
            }

            // Each raw element is cast to LiveTvSort; an element of another type would throw
            // ClassCastException.
            override fun convertData(data: Any?, pos: Int): GuideItem {
                return GuideItem().also {
                    it.data = data as LiveTvSort
                    it.type = 0
                    it.brId = BR.guideItem
                }
            }

            override fun initData(): List<LiveTvSort>? {
                // Reads the categories from the vipLiveData captured by this closure.
                return vipLiveData.liveClassList.liveTvSort
            }

            override fun onDataInitialized(list: MutableList<Any?>?) {
                super.onDataInitialized(list)
            }
        }

        controller.setSelectedPos(0)
        controller.setUseDefaultBg(false)
        controller.setOrientation(0)
        controller.setItemDivider(0, 10, 10)
        controller.addTypeInfo(TypeInfo(0, object : OnItemSelectedListener {
                    override fun onSelect(view: View?, item: ListItem<*>?, pos: Int) {
                        // The stored category is replaced, and VIP_LIVE_CL_KEY removed, only when
                        // the picked name differs; picking the same category again keeps the
                        // stored entries.
                        val assort = (item?.data as LiveTvSort).assortName
                        if ((SharedPreferencesUtil.instance("VIP_LIVE_KEY")
                                        .getData(UtilBase.getAppContext(), "VIP_LIVE_CG_KEY", "")) != assort
                        ) {
                            //保存选中的分类
                            SharedPreferencesUtil.instance("VIP_LIVE_KEY")
                                    .saveData(UtilBase.getAppContext(), "VIP_LIVE_CG_KEY", assort)
                            //刷新频道缓存
                            SharedPreferencesUtil.instance("VIP_LIVE_KEY")
                                    .removeKey(UtilBase.getAppContext(), "VIP_LIVE_CL_KEY")
                        }
                        // The activity opens on every pick, whether or not the stored category
                        // changed.
                        startActivity(Intent(context, VipLiveActivity::class.java))
                    }
                }, R.layout.item_vip_live_guide))

        // A new list fragment is created from this controller on each call.
        val vipLiveList = ListFragment.newInstance(controller, -1, -2)
        vipLiveList.setStopFocusNextAtStart(true)
        vipLiveList.setStopFocusNextAtEnd(true)
        // Each successful category load replaces the list fragment in vip_live_cg. If
        // childFragmentManager is null, nothing is added.
        childFragmentManager?.beginTransaction()?.replace(R.id.vip_live_cg,
                vipLiveList as Fragment)?.commit()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new query, so the state is refreshed whenever the fragment becomes
        // active again.
        checkVipState()
    }

    override fun onPause() {
        // Disposing before pausing stops a late result from updating views while the fragment is
        // not active.
        disposable?.dispose()
        super.onPause()
    }

    /**
     * List item wrapping one LiveTvSort and carrying an icon chosen from its category name.
     */
    class GuideItem : ListItem<LiveTvSort>() {

        /**
         * Default icon, used until setData assigns one.
         */
        @DrawableRes
        var img = R.mipmap.vl_digital

        override fun setData(data: LiveTvSort?) {
            super.setData(data)
            // Known category names map to their own icons; a null or unknown name falls back to
            // vl_digital, the same as the default.
            img = when (data?.assortName) {
                "卫视频道" -> R.mipmap.vl_province
                "地方频道" -> R.mipmap.vl_city
                "央视频道" -> R.mipmap.vl_cctv
                "少儿动漫" -> R.mipmap.vl_children
                "探索财经" -> R.mipmap.vl_discovery
                "数字频道" -> R.mipmap.vl_digital
                "游戏体育" -> R.mipmap.vl_sport
                else -> R.mipmap.vl_digital
            }
        }
    }
}
