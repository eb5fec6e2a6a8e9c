/*
 * Turns a ChannelResponse into UI buttons and list items, maps server Channel and ChannelCategory
 * objects onto LiveCategory and LiveChannel database beans, and tracks which channel ids changed
 * in each category. getChannels makes one button per category and stores that ChannelCategory on
 * it, which is the input getCategorys takes to build per-channel buttons; categoryButtonsToItems
 * then wraps those buttons for a list. change and hasChanged share a caller-owned map from
 * category id to a set of channel ids: change never leaves an empty set behind, and hasChanged
 * also skips empty sets.
 */
package com.quamevan.tv.live

import com.quamevan.player.live.Channel
import com.quamevan.player.live.ChannelCategory
import com.quamevan.player.live.ChannelResponse
import com.quamevan.tv.R
import com.quamevan.tv.model.live.LiveCategoryButton
import com.quamevan.tv.model.live.LiveCategoryListItem
import com.quamevan.tv.model.live.LiveChannelButton
import com.norbelio.fc.OnItemSelectedListener
import com.norbelio.fc.model.ListItem
import com.altevia.player.db.user.bean.LiveCategory
import com.altevia.player.db.user.bean.LiveChannel

class ManageChannelUtil {
    companion object {
        /**
         * Builds one button per category, in the order of response.channelCategories, labelled
         * with the category's chineseName and holding that category so it can be read back from
         * the button.
         */
        fun getChannels(
            response: ChannelResponse,
            liveChannelItemListener: OnItemSelectedListener
        ): List<LiveChannelButton> {
            val ret = ArrayList<LiveChannelButton>()
            for (e in response.channelCategories) {
                val btn = LiveChannelButton(
                    R.color.transparent,
                    e.chineseName,
                    false,
                    liveChannelItemListener
                )
                btn.channelCategory = e
                ret.add(btn)
            }
            return ret
        }

        /**
         * Builds one button per channel of the given category, in list order; each shows the
         * channel name and its channelNum as text and holds the Channel itself.
         */
        fun getCategorys(
            channelCategory: ChannelCategory,
            liveChannelItemListener: OnItemSelectedListener
        ): List<LiveCategoryButton> {
            val ret = ArrayList<LiveCategoryButton>()
            for (e in channelCategory.channels) {
                val btn = LiveCategoryButton(
                    R.drawable.shape_live_choose_category_btn_bg_nor,
                    e.name,
                    false, e.channelNum.toString(),
                    liveChannelItemListener
                )
                btn.channel = e
                ret.add(btn)
            }
            return ret
        }

        fun categoryButtonsToItems(
            buttons: List<LiveCategoryButton>
        ): List<ListItem<*>> {
            val ret = ArrayList<ListItem<*>>()
            for (e in buttons) {
                ret.add(categoryButtonToItem(e))
            }
            return ret
        }

        /**
         * Wraps one button as a list item with fixed type and binding id values;
         * categoryButtonsToItems applies it to each button, keeping their order.
         */
        fun categoryButtonToItem(button: LiveCategoryButton): LiveCategoryListItem {
            val item = LiveCategoryListItem()
            item.type = 0
            item.data = button
            item.brId = 43
            return item
        }

        /**
         * Returns null for a null category; otherwise copies id, device mask, chineseName and
         * type, and always sets state to 0.
         */
        fun convert(channelCategory: ChannelCategory?): LiveCategory? {
            channelCategory?.let {
                val g = LiveCategory()
                g.id = it.id
                g.device_mask = it.deviceMask
                g.name = it.chineseName
                g.type = it.type
                g.state = 0
                return g
            } ?: return null
        }

        /**
         * Returns null if either argument is null; the category id comes from the argument, not
         * the channel, and state is always 0.
         */
        fun convert(channel: Channel?, categoryId: Long?): LiveChannel? {
            channel?.let { c ->
                categoryId?.let { g ->
                    val cc = LiveChannel()
                    cc.id = c.channelId
                    cc.icon = c.icon
                    cc.name = c.name
                    cc.num = c.channelNum
                    cc.ad_image = c.adImg
                    cc.ad_image_height = c.adImgHeight
                    cc.ad_image_width = c.adImgWidth
                    cc.area = c.channelArea
                    cc.device_mask = c.deviceMask
                    cc.categoryId = g
                    cc.corner_image = c.cornerImg
                    cc.delay_day = c.delayDay
                    cc.is_time_shift = c.isTimeShift
                    cc.is_vip = c.isVip
                    cc.state = 0
                    return cc
                } ?: return null
            } ?: return null
        }

        // Toggles channelId in the category's set; the category is dropped once its set is empty
        fun change(
            channelId: String,
            cgID: Long,
            changedMap: MutableMap<Long, HashSet<String>>
        ) {
            // Creating the set first means the lookups below always find one. Example: on an empty
            // map, change("7", 5, map) adds "7" and gives {5=[7]}; calling it again removes "7",
            // the set is empty, and key 5 is deleted.
            changedMap[cgID] = changedMap[cgID] ?: HashSet()
            var set: Any? = if (changedMap[cgID]?.contains(channelId) == true) channelId else null
            set?.let {
                changedMap[cgID]?.remove(channelId)
            } ?: let {
                changedMap[cgID]?.add(channelId)
            }
            changedMap[cgID]?.let {
                set = if (it.size == 0) cgID else null
                set?.let {
                    changedMap.remove(cgID)
                }
            }
        }

        /**
         * True only if at least one category has a non-empty set; for example, {5=[]} gives false
         * because empty sets are skipped.
         */
        fun hasChanged(
            changedMap: Map<Long, HashSet<String>>
        ): Boolean {
            val map = LinkedHashMap<Long, HashSet<String>>()
            changedMap.forEach { entry ->
                if (!entry.value.isEmpty()) {
                    map[entry.key] = entry.value
                }
            }
            return !map.isEmpty()
        }
    }
}
