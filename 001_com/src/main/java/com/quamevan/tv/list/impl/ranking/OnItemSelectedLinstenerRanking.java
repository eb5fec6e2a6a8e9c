/*
 * Forwards a ranking list selection to the listener owned by the selected category or ranking
 * entry button, keeping the view, item and position unchanged.
 */
package com.quamevan.tv.list.impl.ranking;

import android.view.View;

import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.model.ranking.RankingListButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedLinstenerRanking implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // Any other data, including RankingListNoDataButton objects and null, produces no
        // callback.
        if (listItem.getData()!=null&&listItem.getData() instanceof RankingCategoryButton){
            ((RankingCategoryButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof RankingListButton) {
            ((RankingListButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }
    }
}
