/*
 * Routes home-screen selections by data type: HomeButton and HomeLatestPlayButton forward to their
 * own listeners, while a HomeRecommend starts playback through PlayUtils. Null or unmatched data
 * does nothing.
 */
package com.quamevan.tv.list.impl.home;

import android.view.View;

import com.quamevan.tv.model.home.HomeButton;
import com.quamevan.tv.model.home.HomeLatestPlayButton;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.player.PlayUtils;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerHome  implements OnItemSelectedListener{
    @Override
    public void onSelect(View view,ListItem listItem, int pos) {
        if(listItem.getData()!=null && listItem.getData() instanceof HomeButton){
            ((HomeButton)listItem.getData()).getListener().onSelect(view,listItem,pos);
        }else if(listItem.getData()!=null && listItem.getData() instanceof HomeLatestPlayButton){
            ((HomeLatestPlayButton)listItem.getData()).getListener().onSelect(view,listItem,pos);
        }else if(listItem.getData()!=null && listItem.getData() instanceof HomeRecommend){
            // No listener is consulted for recommendations. The selected view supplies the
            // Context, so view must not be null on this path.
            PlayUtils.play(view.getContext(),(HomeRecommend)listItem.getData());
        }
    }
}
