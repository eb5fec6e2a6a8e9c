/*
 * List item holding VipLiveChannelData, matched by type in NotifySelectedColorUtil.
 */
package com.welnolio.live.core.ui.main.channel

import com.norbelio.fc.model.ListItem

class VipLiveChannelItem : ListItem<VipLiveChannelData>() {

}
