/*
 * Turns raw loaded objects into ListItem rows, where a null result makes callers drop that object,
 * and fills a row's binding.
 */
package com.norbelio.fc;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norbelio.fc.model.ListItem;

/**
 * 数据类型和布局转换器
 * 1. 数据转换成layout对象
 * 2. 绑定到view上
 */

public interface DataLayoutConverter {
    @Nullable
    ListItem convertData(@Nullable Object data, int position);

    void convert(int position, @NonNull ListItem listItem, @NonNull ViewDataBinding binding);
}
