/*
 * Passes a selection in the search list on to the listener held by the selected history,
 * hot-search or match-result button.
 */
package com.quamevan.tv.list.impl.matchresult;

import android.view.View;

import com.quamevan.tv.model.search.MatchResButton;
import com.quamevan.tv.model.search.SearchHisButton;
import com.quamevan.tv.model.search.SearchHotButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerMatchResult implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // The same view, item and position i reach the button's own listener. Items whose data is
        // null or of another class get no callback.
        if (listItem.getData()!=null&&listItem.getData() instanceof SearchHisButton){
            ((SearchHisButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof SearchHotButton) {
            ((SearchHotButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof MatchResButton) {
            ((MatchResButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }
    }
}
