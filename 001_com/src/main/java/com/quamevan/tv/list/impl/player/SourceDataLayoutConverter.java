/*
 * Wraps each playback source record into a list item of type 0. It flags the item as selected when
 * the record's film source string equals the one given to the constructor, and returns null for
 * any other data.
 */
package com.quamevan.tv.list.impl.player;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.player.TvInfoSourceItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

import org.jetbrains.annotations.NotNull;

/**
 * description 数据 -> Item  将播放源列表的Data数据创建为Item
 */
public class SourceDataLayoutConverter implements DataLayoutConverter {

    /**
     * 传入的当前选中的源
     */
    private String source;

    /**
     * The source is kept for the converter's lifetime and compared against every record converted.
     */
    public SourceDataLayoutConverter(String source){
        this.source=source;
    }


    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int type) {
        if(data instanceof FilmDBUtil.SourceInfo){
            TvInfoSourceItem item = new TvInfoSourceItem();
            FilmDBUtil.SourceInfo sourceInfo = (FilmDBUtil.SourceInfo) data;
            item.setData(sourceInfo);
            item.setType(0);
            item.setBrId(33);
            // 判断是否是选中的播放源
            if(source!=null&&source.equals(sourceInfo.getFilmMain().getSource())){
                item.setIsSelected(true);
            }else{
                item.setIsSelected(false);
            }
            return item;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {

    }
}
