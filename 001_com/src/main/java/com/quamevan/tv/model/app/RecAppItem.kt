/*
 * List item for a RecAppInfo that adds bindable status text, an atomically updated state that
 * starts at STATE_NONE, and a target path that stays null until assigned.
 */
package com.quamevan.tv.model.app

import android.databinding.ObservableField

import com.quamevan.player.common.AppUtil
import com.quamevan.player.common.TextUtil
import com.quamevan.tv.R
import com.norbelio.fc.model.ListItem

import java.util.concurrent.atomic.AtomicReference

class RecAppItem : ListItem<RecAppInfo>() {
    val stateMsg = ObservableField<String>(TextUtil.getString(R.string.app_dl_none))
    val state = AtomicReference(AppUtil.STATE.STATE_NONE)
    var targetPath : String? = null
}
