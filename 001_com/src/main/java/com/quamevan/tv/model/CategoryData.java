package com.quamevan.tv.model;

import com.altevia.player.db.film.bean.Recommend;

import java.util.List;

//分类数据，如动作、科幻
public class CategoryData {
    //名称
    public String name;
    //推荐列表
    public List<Recommend> recommends;
}
