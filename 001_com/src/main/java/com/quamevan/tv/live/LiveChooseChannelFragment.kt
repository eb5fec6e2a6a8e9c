package com.quamevan.tv.live

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.altevia.player.db.user.UserDBHelper
import com.altevia.player.db.user.bean.LiveCategory
import com.altevia.player.db.user.bean.LiveChannel
import com.google.gson.Gson
import com.me.jpacg.jsload.utils.LiveUtil
import com.norbelio.fc.DataLoader
import com.norbelio.fc.ListControllerDefault
import com.norbelio.fc.ListFragment
import com.norbelio.fc.ListLoadStateListener
import com.norbelio.fc.OnItemSelectedListener
import com.norbelio.fc.TypeInfo
import com.norbelio.fc.util.KeyCodeUtil
import com.quamevan.player.BaseFragment
import com.quamevan.player.common.TextUtil
import com.quamevan.player.live.ChannelCategory
import com.quamevan.player.live.ChannelResponse
import com.quamevan.player.utils.LiveBaseHelper
import com.quamevan.tv.R
import com.quamevan.tv.databinding.BindingChooseCha
import com.quamevan.tv.list.impl.NotifySelectedColor
import com.quamevan.tv.list.impl.live.DataLayoutConverterLive
import com.quamevan.tv.list.impl.live.OnItemSelectedLinstenerLive
import com.quamevan.tv.model.live.LiveCategoryButton
import com.quamevan.tv.model.live.LiveChannelButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Channel manager: the groups, and the channels of the chosen group marked when the user keeps
 * them. OK on a channel adds or removes it, MENU offers the whole group (DelOrSelectDialog:
 * 1 add all, 3 remove all, 2 nothing). Changes go to the user database when the screen closes,
 * and the live screen then reloads its list.
 */
class LiveChooseChannelFragment : BaseFragment() {
    private lateinit var binding: BindingChooseCha
    private val disposables = CompositeDisposable()
    private var response: ChannelResponse? = null
    private var added: Map<Long, List<String>> = emptyMap()
    private val changedMap = mutableMapOf<Long, HashSet<String>>()
    private var category: ChannelCategory? = null
    private var groupList: ListFragment? = null
    private var channelList: ListFragment? = null
    private val channelButtons = ArrayList<LiveCategoryButton>()

    private val groupListener = OnItemSelectedListener { _, item, _ ->
        (item.data as LiveChannelButton).channelCategory?.let { showGroup(it) }
        NotifySelectedColor.notifiFocusColor(groupList?.controller, item)
    }
    private val channelListener = OnItemSelectedListener { _, item, _ -> toggle(item.data as LiveCategoryButton) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_choose_channel, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(manageChannelSub.observeOn(AndroidSchedulers.mainThread()).subscribe { a ->
            channelButtons.filter { (a.action == 1 && it.isSelected.get() != true) || (a.action == 3 && it.isSelected.get() == true) }
                    .forEach { toggle(it) }
        })
        val ctx = requireContext().applicationContext
        disposables.add(Observable.fromCallable {
            val r = LiveUtil.load(ctx)?.let { Gson().fromJson(it, ChannelResponse::class.java) }?.takeIf { it.errCode == 0 }
                    ?.let { LiveBaseHelper.pickNotFixedChannels(ctx, it) }
            if (r != null) added = LiveBaseHelper.getAddedLiveCategories(r) ?: emptyMap()
            listOfNotNull(r)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { show(it.firstOrNull()) })
    }

    private fun show(resp: ChannelResponse?) {
        binding.liveChooseChannelLoading.visibility = View.GONE
        val current = arguments?.getString("currentChannelId")
        val start = resp?.channelCategories?.let { cs -> cs.firstOrNull { c -> c.channels.any { it.channelId == current } } ?: cs.firstOrNull() }
        if (resp == null || start == null) {
            binding.tvTips.text = TextUtil.getString(R.string.failed_get_channels)
            return
        }
        response = resp
        val groups = ManageChannelUtil.getChannels(resp, groupListener)
        val index = groups.indexOfFirst { it.channelCategory === start }
        groups[index].isSelected.set(true)
        groupList = listFragment(groups, R.layout.item_live_choose_channel_list, index)
        binding.fragmentManager = childFragmentManager
        binding.choChannelFragment = groupList
        showGroup(start, current)
    }

    private fun showGroup(cg: ChannelCategory, focusId: String? = null) {
        category = cg
        val buttons = ManageChannelUtil.getCategorys(cg, channelListener)
        buttons.forEach {
            val id = it.channel.channelId
            it.isSelected.set((added[cg.id]?.contains(id) == true) != (changedMap[cg.id]?.contains(id) == true))
        }
        channelButtons.clear()
        channelButtons.addAll(buttons)
        val list = channelList
        if (list == null) {
            channelList = listFragment(buttons, R.layout.item_live_choose_category_list, maxOf(0, buttons.indexOfFirst { it.channel.channelId == focusId }))
            binding.choCategoryFragment = channelList
        } else {
            list.controller.setData(ManageChannelUtil.categoryButtonsToItems(buttons))
        }
    }

    private fun toggle(button: LiveCategoryButton) {
        val cg = category ?: return
        button.isSelected.set(button.isSelected.get() != true)
        ManageChannelUtil.change(button.channel.channelId, cg.id, changedMap)
    }

    private fun listFragment(data: List<*>, layout: Int, focus: Int): ListFragment {
        val lc = ListControllerDefault(object : DataLoader {
            override fun initData(): List<*>? = data
            override fun loadMore(startPos: Int, item: Any?): List<*>? = null
            override fun getSpanSize(): Int = 1
        }, DataLayoutConverterLive())
        lc.setOrientation(RecyclerView.VERTICAL)
        lc.setItemDivider(1, 20, 0)
        lc.addTypeInfo(TypeInfo(0, OnItemSelectedLinstenerLive(), layout))
        lc.setListLoadStateListener { lc.requestInitFocus(focus) }
        return ListFragment.newInstance(lc, -1, -1)
    }

    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val cg = category
        if (event.keyCode != KeyEvent.KEYCODE_MENU || cg == null) return false
        if (KeyCodeUtil.isDownAction(event)) {
            DelOrSelectDialog().also { it.setTitles(cg.chineseName, "", "", "") }.show(childFragmentManager, "manage")
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        val resp = response ?: return
        if (!ManageChannelUtil.hasChanged(changedMap)) return
        val rows = mutableMapOf<LiveCategory, List<LiveChannel>>()
        for ((cgId, ids) in changedMap) {
            val cg = resp.channelCategories.firstOrNull { it.id == cgId } ?: continue
            rows[ManageChannelUtil.convert(cg)!!] = cg.channels.filter { it.channelId in ids }.map { c ->
                ManageChannelUtil.convert(c, cgId)!!.also { it.state = if (added[cgId]?.contains(c.channelId) == true) 1 else 0 }
            }
        }
        UserDBHelper.addChannels(rows)
        LiveFragment.playSub.onNext(LiveFragment.PlayAction(4))
    }

    companion object {
        val manageChannelSub: PublishSubject<InitLiveDataAction> = PublishSubject.create()
    }
}
