/*
 * Wraps keyboard button models into list items for a list framework. convertData picks the item
 * class from the runtime type of the data object, stores the object in the item, and sets its type
 * and setBrId values. It returns null for null or unrecognised data. Letter and number buttons
 * share type 0, while delete buttons get type 1.
 */
package com.quamevan.tv.list.impl.keyboard;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.quamevan.tv.model.keyboard.KeyBoardLetterButton;
import com.quamevan.tv.model.keyboard.KeyBoardLetterListItem;
import com.quamevan.tv.model.keyboard.KeyBoardNumberButton;
import com.quamevan.tv.model.keyboard.KeyBoardNumberListItem;
import com.quamevan.tv.model.keyboard.KeyDeleteButton;
import com.quamevan.tv.model.keyboard.KeyDeleteItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * description  视图创建器
 */
public class DataLayoutConverterKeyBoard implements DataLayoutConverter {

    public SparseIntArray typeLayoutMap = new SparseIntArray();

    public SparseArray<OnItemSelectedListener> selectedListenerMap = new SparseArray<>();

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object o, int type) {
        // The instanceof checks run in order and the first match wins. A null argument fails every
        // check and falls through to the null return.
        if (o != null && o instanceof KeyBoardLetterButton) {
            // 返回创建的ListItem
            KeyBoardLetterListItem item = new KeyBoardLetterListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((KeyBoardLetterButton) o);
            item.setBrId(34);
            return item;
        } else if (o != null && o instanceof KeyBoardNumberButton) {
            // 返回创建的ListItem
            KeyBoardNumberListItem item = new KeyBoardNumberListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((KeyBoardNumberButton) o);
            item.setBrId(35);
            return item;
        } else if (o != null && o instanceof KeyDeleteButton) {
            // 返回创建的ListItem
            KeyDeleteItem item = new KeyDeleteItem();
            // 设置ListItem
            item.setType(1);
            item.setData((KeyDeleteButton) o);
            item.setBrId(36);
            return item;
        }
        // Callers get null for anything that is not one of the three keyboard button classes.
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
    }
}
