/*
 * Holds the bindable state of one category row: colour resource, label, selection flag and a free
 * tag. Each is observable so bound views refresh on set, and NotifySelectedColorUtil flips the
 * flag.
 */
package com.welnolio.live.core.ui.main.channel

import android.databinding.ObservableField
import android.view.View
import com.quamevan.player.common.LogUtil
import com.norbelio.fc.OnItemSelectedListener
import com.norbelio.fc.model.ListItem
import com.welnolio.live.core.R

class VipLiveCategoryData(bgc: Int?, text: String, isSelected: Boolean?, tag: Any?) {
    var bgc = ObservableField<Int>(R.color.transparent)
    var text = ObservableField<String>("")
    var isSelected=ObservableField<Boolean>(false)
    var tag: Any? = null
    /**
     * The default handler only logs; the five-argument constructor replaces it.
     */
    var listener: OnItemSelectedListener? = object : OnItemSelectedListener {
        override fun onSelect(view: View, item: ListItem<Any>, position: Int) {
            LogUtil.e("Please add action when item is selected ",position,view,item);
        }
    }


    /**
     * Runs for both constructors and overwrites the field defaults, so a null bgc or isSelected
     * argument is stored as null.
     */
    init {
        this.bgc.set(bgc)
        this.text.set(text)
        this.isSelected.set(isSelected)
        this.tag = tag
    }


    constructor(bgc: Int?, text: String, isSelected: Boolean?, tag: Any?, listener: OnItemSelectedListener) : this(bgc, text, isSelected, tag) {
        this.listener = listener
    }

}
