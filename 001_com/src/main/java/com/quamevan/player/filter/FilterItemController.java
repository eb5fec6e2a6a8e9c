package com.quamevan.player.filter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Lets a caller supply its own item layout and binding for FilteredFilmListAdapter; each item
 * holder gets its own copy from newInstance.
 */
public interface FilterItemController {
    int getLayoutId();

    FilterItemController newInstance();

    void bindView(View view);

    void update(Context context, List data, int position, FilteredFilmListAdapter.OnItemClickListener onItemClickListener);
}
