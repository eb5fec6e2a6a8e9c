/*
 * Reconciles the live channel list returned by LiveUtil.recommend with the per-category channel
 * rows stored through UserDBHelper. When the store is empty, insertAllRecommendChannels fills it
 * by converting each feed category and channel into database beans at state 0. The private helpers
 * regroup the stored rows by category id and split channel ids by state: state 0 ids go into the
 * plus sets and state 1 ids into the minus sets. filterChannel, pickNotFixedChannels and
 * getAddedLiveCategories apply these sets to a parsed ChannelResponse, changing its categories in
 * place.
 */
package com.quamevan.player.utils

import android.content.Context
import com.quamevan.player.live.Channel
import com.quamevan.player.live.ChannelCategory
import com.quamevan.player.live.ChannelResponse
import com.google.gson.Gson
import com.me.jpacg.jsload.utils.LiveUtil
import com.altevia.player.db.user.UserDBHelper
import com.altevia.player.db.user.bean.LiveCategory
import com.altevia.player.db.user.bean.LiveChannel

class LiveBaseHelper {
    companion object {
        /*
        所有的频道
         */
        private fun getUserSettingsChannel(): MutableMap<Long, MutableList<LiveChannel>> {
            // Groups every stored channel by its category id. If two stored categories share an
            // id, their channels are appended to one list. A null query result gives an empty map.
            val dbChannelCate = UserDBHelper.queryChannels()
            val dbChannel = mutableMapOf<Long, MutableList<LiveChannel>>()
            dbChannelCate?.forEach { cate ->
                val cateId = cate.id
                val channels = dbChannel[cate.id] ?: mutableListOf()
                cate.channels.forEach {
                    channels.add(it)
                }
                dbChannel[cateId] = channels
            }

            return dbChannel
        }

        /*
        用户删除的频道
         */
        private fun getMinusChannels(userSetting: Map<Long, List<LiveChannel>>): Map<Long, HashSet<String>> {
            // Seeds an empty set for every category first, so a category with no state 1 channel
            // still appears in the result with an empty set.
            val mapOf = mutableMapOf<Long, HashSet<String>>()
            userSetting.keys.forEach { cateId ->
                mapOf[cateId] = hashSetOf()
            }

            userSetting.forEach { entry: Map.Entry<Long, List<LiveChannel>> ->
                entry.value.filter { it.state == 1 }
                    .forEach {
                        mapOf[entry.key]?.add(it.id)
                    }
            }

            return mapOf
        }

        /*
        用户加入的频道
         */
        private fun getPlusChannels(
            userSetting: Map<Long, List<LiveChannel>>,
            minusChannels: Map<Long, HashSet<String>>
        ): Map<Long, HashSet<String>> {

            // Collects, per category id, the ids of channels whose state is 0. As in the minus
            // helper, every stored category gets an entry even when its set stays empty.
            val mapOf = mutableMapOf<Long, HashSet<String>>()

            userSetting.forEach { entry: Map.Entry<Long, List<LiveChannel>> ->
                val set = mapOf[entry.key] ?: hashSetOf()
                mapOf[entry.key] = set

                entry.value.filter { it.state == 0 }
                    .forEach {
                        mapOf[entry.key]?.add(it.id)
                    }
            }

            return mapOf
        }

        /**
         * Maps a feed category onto a database bean, storing its Chinese name as the name and
         * starting it at state 0. A null input gives null.
         */
        fun convert(channelCategory: ChannelCategory?): LiveCategory? {
            channelCategory ?: return null
            return LiveCategory().apply {
                id = channelCategory.id
                device_mask = channelCategory.deviceMask
                name = channelCategory.chineseName
                type = channelCategory.type
                state = 0
            }
        }

        /**
         * Builds the stored channel for a feed channel under the given category id. It returns
         * null when either argument is null, and otherwise starts the bean at state 0.
         */
        fun convert(channel: Channel?, categoryId: Long?): LiveChannel? {
            channel ?: return null
            categoryId ?: return null

            return LiveChannel().apply {
                id = channel.channelId
                icon = channel.icon
                name = channel.name
                num = channel.channelNum
                ad_image = channel.adImg
                ad_image_height = channel.adImgHeight
                ad_image_width = channel.adImgWidth
                area = channel.channelArea
                device_mask = channel.deviceMask
                this.categoryId = categoryId
                corner_image = channel.cornerImg
                delay_day = channel.delayDay
                is_time_shift = channel.isTimeShift
                is_vip = channel.isVip
                state = 0
            }
        }

        /**
         * Parses the recommendation payload into a ChannelResponse with Gson. Nothing is checked
         * against user settings here.
         */
        fun getRecommend(context: Context): ChannelResponse? {
            val res = LiveUtil.recommend(context)
            return Gson().fromJson<ChannelResponse>(res, ChannelResponse::class.java)
        }

        fun insertAllRecommendChannels(
            context: Context
        ) {
            // Seeding runs only while the channel table is empty. Once any channel is stored,
            // calls return without reading the feed or writing to the database.
            val channelsCount = UserDBHelper.queryChannelsCount()
            if (channelsCount != 0L) {
                return
            }

            val res = LiveUtil.recommend(context)
            val response = Gson().fromJson<ChannelResponse>(res, ChannelResponse::class.java)
            val liveCategories = mutableMapOf<LiveCategory, MutableList<LiveChannel>>()
            for (category in response.channelCategories) {
                // A null category ends the outer loop, and whatever was gathered before it is
                // still passed to addChannels. A null channel ends only the current category's
                // inner loop.
                val liveCate = convert(category) ?: break
                liveCategories[liveCate] = mutableListOf()
                for (item in category.channels) {
                    val channel = liveCategories[liveCate] ?: continue
                    val liveChannel: LiveChannel = convert(item, liveCate.id) ?: break
                    channel.add(liveChannel)
                }
            }
            UserDBHelper.addChannels(liveCategories)
        }

        /*
        按用户设置过滤频道,只保留含非固定频道的分类
         */
        fun filterChannel(context: Context, channelResponse: ChannelResponse?): ChannelResponse? {
            channelResponse ?: return null
            val allChannel: MutableMap<Long, MutableList<LiveChannel>> =
                getUserSettingsChannel()
            val minusChannels: Map<Long, HashSet<String>> = getMinusChannels(allChannel)
            val plusChannels: Map<Long, HashSet<String>>? = getPlusChannels(allChannel, minusChannels)

            // These remember the latest category, in feed order, that had fixed channels, together
            // with those fixed channels, for the fallback at the end.
            var lastCategory: ChannelCategory? = null
            val lastHideChannels = mutableListOf<Channel>()

            channelResponse.channelCategories.forEach forEachCategory@{ category ->
                val hideChannels = mutableListOf<Channel>()
                var showChannels: MutableList<Channel> = mutableListOf()
                category.channels.forEach forEachChannel@{ channel ->
                    val b = if (channel.fixed == 0) {
                        (plusChannels?.get(category.id)?.contains(channel.channelId) ?: false) == true
                    } else {
                        true
                    }
                    // A channel is shown when it is fixed, or when this category's plus set holds
                    // its id. Fixed channels are also tracked as hidden. Example: fixed A and B
                    // plus non-fixed C and D, with only C stored at state 0, gives show [A, B, C]
                    // and hide [A, B].
                    if (b) {
                        showChannels.add(channel)
                    }
                    if (channel.fixed != 0) {
                        hideChannels.add(channel)
                    }
                }

                if (hideChannels.size > 0) {
                    lastHideChannels.clear()
                    lastHideChannels.addAll(hideChannels)
                    lastCategory = category
                }
                // Every fixed channel sits in both lists, so show outnumbers hide only when some
                // non-fixed channel was added. In the example, 3 > 2 keeps the category; with no
                // added channel, 2 <= 2 empties it.
                if (showChannels.size <= hideChannels.size) {
                    showChannels = mutableListOf()
                }
                // Replaces the list on the category object itself, so the caller's ChannelResponse
                // changes too.
                category.channels = showChannels
            }
            // Keeps only categories that still hold a non-fixed channel. After the step above,
            // these are the categories where a stored state 0 channel matched.
            channelResponse.channelCategories = channelResponse.channelCategories.filter {
                if (!it.channels.isNullOrEmpty()) {
                    it.channels.any { channel ->
                        channel.fixed == 0
                    }
                } else {
                    false
                }
            }

            // Runs when the filter left no category with a non-fixed channel. If no category had
            // any fixed channel, lastCategory stays null and nothing is added to the list.
            if (channelResponse.channelCategories?.isNullOrEmpty() != false) {
                //没有推荐频道列表(默认频道)时,显示上次隐藏的全部频道
                channelResponse.channelCategories = channelResponse.channelCategories.toMutableList().also {
                    lastCategory?.let { category ->
                        category.channels.addAll(lastHideChannels)
                        it.add(category)
                    }
                }
            }
            return channelResponse
        }

        /**
         * Removes fixed channels from every category of the given response in place, then drops
         * categories left empty, and returns the same object.
         */
        fun pickNotFixedChannels(
            context: Context?,
            channelResponse: ChannelResponse
        ): ChannelResponse? {
            channelResponse.channelCategories.forEach { category ->
                category.channels = category.channels.filter {
                    it.fixed == 0
                }
            }

            // Runs after the per-category filter, so a category made up only of fixed channels
            // disappears from the response.
            channelResponse.channelCategories = channelResponse.channelCategories.filter {
                it.channels.size > 0
            }

            return channelResponse
        }

        /**
         * Lists, per feed category id, the ids of channels stored at state 0 under that same
         * category. Fixed channels count too when stored at state 0. Categories with no match get
         * no key, and ids keep the feed's order.
         */
        fun getAddedLiveCategories(response: ChannelResponse): Map<Long, List<String>>? {
            val map: MutableMap<Long, MutableList<String>> = mutableMapOf()
            val allChannel: MutableMap<Long, MutableList<LiveChannel>> =
                getUserSettingsChannel()
            val minusChannels: Map<Long, HashSet<String>> = getMinusChannels(allChannel)
            val plusChannels: Map<Long, HashSet<String>>? = getPlusChannels(allChannel, minusChannels)

            response.channelCategories.forEach{ category ->
                category.channels.filter { channel ->
                    (plusChannels?.get(category.id)?.contains(channel.channelId) ?: false) == true
                }.forEach{ channel ->
                    val list = map.get(category.id) ?: mutableListOf()
                    // On the first match for a category, the list comes from mutableListOf and is
                    // not yet in the map. Putting it back here keeps that list, and the ids added
                    // to it, in the result.
                    map.put(category.id, list)
                    list.add(channel.channelId)
                }
            }
            return map
        }
    }
}
