package com.quamevan.tv.model.ranking;

import java.util.List;

/**
 * Plain holder for one ranking: title, header image URL, caption, ranking type, name and film
 * list, plus optional local image and placeholder resource ids. Fields are public and also have
 * getters and setters, so both paths read and write the same values.
 */
public class TvRankingData {
    public String title;
    public String top_image_url;
    public String caption;
    /**
     * top_type is a primitive int, so it is 0 when never set, unlike localImage and placeHolder,
     * which start null.
     */
    public int top_type;
    public String name;
    public List<TvRankingFilm> data_list;
    public Integer localImage;
    public Integer placeHolder;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop_type() {

        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    public String getTop_image_url() {

        return top_image_url;
    }

    public void setTop_image_url(String top_image_url) {
        this.top_image_url = top_image_url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<TvRankingFilm> getData_list() {
        return data_list;
    }

    public void setData_list(List<TvRankingFilm> data_list) {
        this.data_list = data_list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * localImage is an Integer, so this returns 0 when no local image was set.
     */
    public int getLocalImage() {
        return localImage == null ? 0 : localImage;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }

    /**
     * Unlike getLocalImage, this returns the raw Integer and can return null.
     */
    public Integer getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Integer placeHolder) {
        this.placeHolder = placeHolder;
    }


}
