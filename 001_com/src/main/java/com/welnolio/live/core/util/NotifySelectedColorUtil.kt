/*
 * Moves the selection highlight within a list. It first clears the selected flag on a category or
 * channel item in the controller's data, then sets the flag on the chosen item. Views follow
 * through the observable fields. The controller is held softly, and once it has been cleared no
 * change is made.
 */
package com.welnolio.live.core.util

import com.norbelio.fc.ListController
import com.norbelio.fc.model.ListItem
import com.welnolio.live.core.ui.main.channel.VipLiveCategoryItem
import com.welnolio.live.core.ui.main.channel.VipLiveChannelItem
import java.lang.ref.SoftReference

object NotifySelectedColorUtil {



    /**
     * Clearing must happen before setting, or the scan could hit the new item first and unselect
     * it.
     */
    fun notifiFocusColor(referenceController: SoftReference<ListController>, item:ListItem<*>) {
        if(referenceController.get()!=null){
            resetSelect(referenceController.get()!!)
            setSeletedItem(item)
        }
    }

    /**
     * Scans in order and clears only the first category or channel item found selected, then
     * stops. Any later selected items keep their flag, and items of other types, null data or a
     * null flag are skipped.
     */
    fun resetSelect(controller: ListController) {
            controller.data.run {
                 loop@for(listItem in this){
                     when(listItem){
                         is VipLiveCategoryItem ->{
                             val data = listItem.data ?: continue@loop
                             if(data.isSelected.get()?:continue@loop){
                                 data.isSelected.set(false)
                                 break@loop
                             }

                         }
                         is VipLiveChannelItem->{
                             val data = listItem.data ?: continue@loop
                             if(data.isSelected.get()?:continue@loop){
                                 data.isSelected.set(false)
                                 break@loop
                             }
                         }
                     }
                 }

            }
    }

    /**
     * Item types other than category and channel items are ignored, and the item is left
     * unselected.
     */
    fun setSeletedItem(item: ListItem<*>) {
        when(item){
            is VipLiveCategoryItem ->{
                item.data.isSelected.set(true)

            }
            is VipLiveChannelItem->{
                item.data.isSelected.set(true)

            }
        }
        }
}
