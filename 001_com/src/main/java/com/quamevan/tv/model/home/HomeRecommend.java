/*
 * Plain holder for one home recommendation: its Recommend record with the matching film, channel
 * and category, plus a corner label. The label starts as empty text hidden with View.GONE. Setting
 * the text does not change visibility, so callers have to set both.
 */
package com.quamevan.tv.model.home;

import android.view.View;

import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.Recommend;

public class HomeRecommend {
    private Recommend recommend;
    private FilmMain filmMain;
    private Channel channel;
    private Category category;
    private String cornerText = "";
    /**
     * Any int is stored as given. Binding it as a visibility expects View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    private int cornerVisibility = View.GONE;

    public HomeRecommend() {
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public FilmMain getFilmMain() {
        return filmMain;
    }

    public void setFilmMain(FilmMain filmMain) {
        this.filmMain = filmMain;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public int getCornerVisibility() {
        return cornerVisibility;
    }

    public void setCornerVisibility(int cornerVisibility) {
        this.cornerVisibility = cornerVisibility;
    }
}
