package com.quamevan.tv.model;

import java.util.List;

//频道信息（包含名称及该频道的分类列表）
public class ChannelData {
    /**
     * Plain private fields with no accessors are shown here.
     */
    private Long id;//id
    private String name;//名称
    private List<CategoryData> filmInfoList;//该频道的各分类数据列表
}
