/*
 * Shows a two-column picker of live categories and the channels in the chosen category, each
 * column a child ListFragment driven by a ListControllerDefault. Channel state arrives through the
 * shared cfSubject. Action 1 events copy the current category and channel into fields, refill both
 * lists, and mark and focus the matching rows. Clicking a category swaps the channel column to
 * that category's channels, and clicking a channel posts two actions on LiveProvider.subject. Each
 * resume and each focus change restarts a 15-second timer that posts action 3309 when it runs out.
 */
package com.welnolio.live.core.ui.main

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quamevan.player.BaseFragment
import com.norbelio.fc.BR
import com.norbelio.fc.DataLayoutConverter
import com.norbelio.fc.DataLoader
import com.norbelio.fc.ListController
import com.norbelio.fc.ListControllerDefault
import com.norbelio.fc.ListFragment
import com.norbelio.fc.ListLoadStateListener
import com.norbelio.fc.OnItemSelectedListener
import com.norbelio.fc.TypeInfo
import com.norbelio.fc.model.ListItem
import com.welnolio.live.core.LiveTv
import com.welnolio.live.core.LiveTvSort
import com.welnolio.live.core.R
import com.welnolio.live.core.VipLiveAction
import com.welnolio.live.core.VipLiveData
import com.welnolio.live.core.databinding.VipChannelBinding
import com.welnolio.live.core.model.LiveProvider
import com.welnolio.live.core.ui.main.channel.VipChannelDataEvent
import com.welnolio.live.core.ui.main.channel.VipLiveCategoryData
import com.welnolio.live.core.ui.main.channel.VipLiveCategoryItem
import com.welnolio.live.core.ui.main.channel.VipLiveChannelData
import com.welnolio.live.core.ui.main.channel.VipLiveChannelItem
import com.welnolio.live.core.util.NotifySelectedColorUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.lang.ref.SoftReference

class VipLiveChannelFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var vCBinding: VipChannelBinding
    private var initChannelDisposable: Disposable? = null
    /**
     * Created with the looper of the thread that constructs the fragment; it only carries the
     * auto-hide timer.
     */
    private var autoHideHandler = Handler()
    companion object {
        // This is a ReplaySubject held in the companion object that keeps only the latest event,
        // which carries the whole channel state, so every fragment instance that subscribes
        // receives that one and the event outlives any single fragment.
        val cfSubject = ReplaySubject.createWithSize<VipChannelDataEvent>(1)
    }
    /**
     * These two lists are passed by reference to the data loaders, so initData maps whatever they
     * hold at load time. pickData clears and refills them in place so that those references stay
     * valid.
     */
    private var listCategories: MutableList<LiveTvSort> = mutableListOf()
    private var listChannels:MutableList<LiveTv> = mutableListOf()

    private var categoryFg: ListFragment? = null
    private var channelFg: ListFragment? = null
    /**
     * The current selection, matched by assortName and title when rows are marked, and updated
     * both by incoming events and by clicks.
     */
    private var currentSort: LiveTvSort? = null
    private var currentTV: LiveTv? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vCBinding = DataBindingUtil.inflate(inflater, R.layout.fg_vip_live_channel, container, false)
        return vCBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAction()
        initList()
    }

    override fun onResume() {
        super.onResume()
        hideDelay()
    }

    private fun initAction() {
        // observeOn posts each emission to the main looper, so the replayed event is delivered
        // after onViewCreated returns, by which time initList has already built the child
        // fragments.
        initChannelDisposable = cfSubject.toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only action 1 is handled; events with any other action are ignored.
                    when(it.action) {
                        1 -> {
                            this.currentSort = it.currentSort
                            this.currentTV = it.currentTV
                            pickData(it.vipList)
                        }
                    }
                })
    }

    private fun initList() {
        // Builds the child list fragments only when this fragment is attached;
        // otherwise both stay null and later data updates skip them.
        if (!isAdded) {
            return
        }
        vCBinding.fmm = childFragmentManager
        categoryFg = getCategoriesFragment(listCategories)
        channelFg = getChannelsFragment(listChannels)
        vCBinding.fmCategories = categoryFg
        vCBinding.fmChannels = channelFg
    }

    private fun pickData(vipList: VipLiveData?) {
        if (vipList == null) {
            return
        }
        // Returns early if liveClassList or its liveTvSort is null, leaving both lists and the
        // child fragments unchanged.
        val sortList = vipList.liveClassList?.liveTvSort ?: return

        listCategories.clear()
        listCategories.addAll(sortList)
        // Picks the category whose assortName equals currentSort's. For example, with currentSort
        // "News" and sortList [Sports, News], the News entry is picked and its channels fill
        // listChannels. With no match, or a null currentSort, listChannels keeps its previous
        // entries.
        var lTvSort = sortList.firstOrNull {
            if (currentSort != null) {
                it.assortName == currentSort?.assortName
            } else {
                false
            }
        }
        if (lTvSort != null) {
            listChannels.clear()
            listChannels.addAll(lTvSort.liveTv)
        }
        // setData gets freshly built items whose isSelected starts false, so the matching row is
        // marked again right after.
        categoryFg?.controller?.let {
            it.setData(getCatItemFromLiveTvSorts(listCategories))
            selectedCategory(it)
        }
        channelFg?.controller?.let {
            it.setData(getChaItemsFromLiveTvs(listChannels))
            focusedChannel(it)
        }
    }

    /**
     * Builds the category column. initData wraps each LiveTvSort in a VipLiveCategoryData with the
     * sort itself as the tag, which the click listener later reads back.
     */
    private fun getCategoriesFragment(listCategories: List<LiveTvSort>): ListFragment {
        val controller = ListControllerDefault(object :DataLoader {
            override fun initData(): List<*>? {
                return listCategories.map {
                    VipLiveCategoryData(R.color.transparent, it.assortName, false, it)
                }.toMutableList()
            }

            override fun loadMore(position: Int, lastItem: Any?): List<*>? {
                return null
            }

            override fun getSpanSize(): Int {
                return 1
            }
        }, object : DataLayoutConverter {
            override fun convertData(data: Any?, position: Int): ListItem<*>? {
                // Anything other than VipLiveCategoryData converts to null.
                return if (data !is VipLiveCategoryData) {
                    null
                } else VipLiveCategoryItem().apply {
                    // Type 0 matches the TypeInfo registered below, which pairs this row with its
                    // layout and the shared click listener.
                    type = 0
                    this.data = data
                    brId = BR.categoryItem
                }
            }

            override fun convert(position: Int, data: ListItem<*>, dataBinding: ViewDataBinding) {

            }
        })
        controller.orientation = RecyclerView.VERTICAL
        controller.setItemDivider(1,20,0)
        controller.addTypeInfo(TypeInfo(0, vipLCItemClickListener, R.layout.item_vip_live_category))
        controller.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // After the initial load, marks the current category, but only if at least one row was
        // loaded.
        controller.setListLoadStateListener( object : ListLoadStateListener {
            override fun onDataInitialized(list: MutableList<Any?>) {
                if (list.size > 0) {
                    selectedCategory(controller)
                }

            }
        })
        // Any focus movement in the list restarts the auto-hide timer.
        controller.setOnFocusedListener(object : ListController.OnFocusedListener {
            override fun OnFocused(view: View?, position: Int, isFocused: Boolean) {
                hideDelay()
            }
        })
        return ListFragment.newInstance(controller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Same setup as the category column, but rows carry a LiveTv as the tag and show its title.
     */
    private fun getChannelsFragment(listChannels: List<LiveTv>): ListFragment {
        val controller = ListControllerDefault(object :DataLoader {
            override fun initData(): List<*>? {
                return listChannels.map {
                    VipLiveChannelData(R.color.transparent, it.title, false, it)
                }.toMutableList()
            }

            override fun loadMore(position: Int, lastItem: Any?): List<*>? {
                return null
            }

            override fun getSpanSize(): Int {
                return 1
            }
        }, object : DataLayoutConverter {
            override fun convertData(data: Any?, position: Int): ListItem<*>? {
                return if (data !is VipLiveChannelData) {
                    null
                } else VipLiveChannelItem().apply {
                    type = 0
                    this.data = data
                    brId = BR.channelItem
                }
            }

            override fun convert(position: Int, data: ListItem<*>, dataBinding: ViewDataBinding) {

            }
        })
        controller.orientation = RecyclerView.VERTICAL
        controller.setItemDivider(1,20,0)
        // Both columns share vipLCItemClickListener, which tells them apart by the item's class.
        controller.addTypeInfo(TypeInfo(0, vipLCItemClickListener, R.layout.item_vip_live_channel))
        controller.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        controller.setListLoadStateListener( object : ListLoadStateListener {
            override fun onDataInitialized(list: MutableList<Any?>) {
                if (list.size > 0) {
                    focusedChannel(controller)
                }
            }
        })
        controller.setOnFocusedListener(object : ListController.OnFocusedListener {
            override fun OnFocused(view: View?, position: Int, isFocused: Boolean) {
                hideDelay()
            }
        })
        return ListFragment.newInstance(controller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Category clicks reload the channel column. Channel clicks resolve the channel inside
     * currentSort by title and publish it.
     */
    private val vipLCItemClickListener = object : OnItemSelectedListener {
        override fun onSelect(view: View?, item: ListItem<*>?, position: Int) {
            if (item is VipLiveCategoryItem) {
                categoryFg?.let {
                    NotifySelectedColorUtil.notifiFocusColor(SoftReference(it.controller), item)
                }
                channelFg?.controller?.let { clcItem ->
                    if (item.data.tag is LiveTvSort) {
                        val liveTvSort = item.data.tag as LiveTvSort
                        // Items are built straight from the clicked category, so listChannels is
                        // not updated here.
                        clcItem.setData(getChaItemsFromLiveTvSort(liveTvSort))
                        // Replaces the load listener installed in getChannelsFragment, so that
                        // after the new data loads, the channel matching currentTV's title is
                        // focused.
                        clcItem.setListLoadStateListener(object : ListLoadStateListener {
                            override fun onDataInitialized(list: MutableList<Any?>) {
                                if (list.size > 0) {
                                    focusedChannel(clcItem)
                                }
                            }
                        })
                        // currentSort changes only after setData, and focusing still matches on
                        // currentTV's title, so a channel keeps its focus only if the new category
                        // also holds it.
                        currentSort = item.data.tag as LiveTvSort
                    }
                }
            } else if (item is VipLiveChannelItem) {
                channelFg?.let {
                    NotifySelectedColorUtil.notifiFocusColor(SoftReference(it.controller), item)
                }
                if ( item.data.tag is LiveTv) {
                    currentTV  = item.data.tag as LiveTv
                }
                var liveTv = item.data.tag
                if (liveTv !is LiveTv) {
                    liveTv = null
                }
                if (liveTv != null) {
                    currentTV = liveTv as LiveTv
                }
                // Looks up the clicked channel in the current category by title. For example, if
                // currentSort holds A (tvId 5) and B (tvId 9), clicking B posts 3307 with
                // Pair(assortName, 9) and then 3309 with 1. If no title matches, nothing is
                // posted.
                if(currentSort != null && currentTV != null) {
                    val liveTv = currentSort!!.liveTv.firstOrNull {
                        it.title == currentTV!!.title
                    }
                    if (liveTv != null) {
                        LiveProvider.subject
                                .onNext(VipLiveAction(3307, Pair(currentSort!!.assortName, liveTv.tvId)))
                        LiveProvider.subject
                                .onNext(VipLiveAction(3309, 1))
                    }
                }
            }
        }
    }

    /**
     * Maps every LiveTv in the category to a channel row with isSelected false and the LiveTv as
     * its tag.
     */
    fun getChaItemsFromLiveTvSort(liveTvSort: LiveTvSort): List<VipLiveChannelItem> {
        return liveTvSort.liveTv.map { lTV ->
            VipLiveChannelItem().apply {
                type = 0
                this.data = VipLiveChannelData(R.color.transparent, lTV.title, false, lTV)
                brId = BR.channelItem
            }
        }
    }

    private fun getChaItemsFromLiveTvs(listLiveTv: List<LiveTv>): List<VipLiveChannelItem> {
        return listLiveTv.map { liveTv ->
            VipLiveChannelItem().apply {
                type = 0
                data = VipLiveChannelData(R.color.transparent, liveTv.title, false, liveTv)
                brId = BR.channelItem
            }
        }
    }

    private fun getCatItemFromLiveTvSorts(listLiveTvSort: List<LiveTvSort>): List<VipLiveCategoryItem> {
        return listLiveTvSort.map { liveTvSort ->
            VipLiveCategoryItem().apply {
                type = 0
                data = VipLiveCategoryData(R.color.transparent, liveTvSort.assortName, false, liveTvSort)
                brId = BR.categoryItem
            }
        }
    }

    private fun selectedCategory(controller: ListController) {
        // Matches a row's displayed text against currentSort's assortName, and the first match
        // wins. It only sets isSelected to true and never clears other rows.
        val categoryItem = controller.data.filter { it is VipLiveCategoryItem }
                .firstOrNull { currentSort != null && (it as VipLiveCategoryItem).data.text.get() == currentSort?.assortName } as VipLiveCategoryItem?
        categoryItem?.data?.isSelected?.set(true)
    }

    // Only focuses when exactly one channel matches the current title
    internal fun focusedChannel(controller: ListController) {
        // For example, if two rows share currentTV's title, singleOrNull returns null and no row
        // is marked.
        val liveTvItem = controller.data.filter { it is VipLiveChannelItem }
                .singleOrNull { currentTV != null && (it as VipLiveChannelItem).data.text.get() == currentTV?.title } as VipLiveChannelItem?
        if (liveTvItem != null) {
            liveTvItem.data.isSelected.set(true)
            // indexOf searches the full data list, not the filtered one, so the position lines up
            // with the RecyclerView's adapter positions; -1 becomes null and skips the scroll.
            val c1: Int? = controller.data.indexOf(liveTvItem).takeIf { it != -1 }
            c1?.let {
                controller.recyclerView?.scrollToPosition(it)
                controller.requestInitFocus(it)
            }
        }
    }

    private fun hideDelay() {
        // Removing the pending runnable first keeps at most one timer queued. For example, focus
        // changes at 0 s and 10 s make it fire at 25 s.
        autoHideHandler.removeCallbacks(autoHideRunnable)
        autoHideHandler.postDelayed(autoHideRunnable, 15000)
    }

    /**
     * Posts the same action 3309 with 1 that a channel click sends after choosing a channel.
     */
    private val autoHideRunnable = Runnable {
        LiveProvider.subject.onNext(VipLiveAction(3309, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops events reaching a destroyed view. cfSubject lives on in the companion object, so
        // the next onViewCreated resubscribes and receives the last event again.
        initChannelDisposable?.dispose()
    }
}
