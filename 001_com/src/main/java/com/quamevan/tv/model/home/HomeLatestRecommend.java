/*
 * Holds the home screen's recommendation state: texts for two history buttons, a list of
 * HomeRecommend entries, a selection event listener and a ListFragment for the buttons. The
 * history texts start with fixed defaults that the setters replace. The static getRecommend gives
 * bindings an entry for any index without a null check.
 */
package com.quamevan.tv.model.home;

import com.norbelio.fc.ListFragment;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.film.bean.FilmMain;

import java.util.ArrayList;
import java.util.List;

public class HomeLatestRecommend {
    /**
     * These fields are package-private, so classes in this package can read or write them without
     * going through the accessors.
     */
    String buttonLastHistoryText = "战狼2: 票房新高度";
    String buttonLastHistoryTime = "观看至84分50秒";
    String buttonHistoryText = "全部观看历史";
    String buttonHistoryTime = "最近播放";
    List<HomeRecommend> recommends = new ArrayList<>();
    OnSelectedEventListener onSelectedEventListener;

    public HomeLatestRecommend() {
    }

    /**
     * An out-of-range lookup returns a new entry with empty FilmMain, Category and Channel
     * objects, so callers can read those three without null checks; that entry's Recommend stays
     * null. Example: with 3 entries, position 2 returns the third entry and position 3 a fallback.
     * A null list also returns a fallback, while a negative position reaches List.get and throws.
     */
    public static HomeRecommend getRecommend(List<HomeRecommend> channels, int position) {
        if (channels == null || channels.size() <= position) {
            HomeRecommend recommend = new HomeRecommend();
            recommend.setFilmMain(new FilmMain());
            recommend.setCategory(new Category());
            recommend.setChannel(new Channel());
            return recommend;
        }
        return channels.get(position);
    }

    public void addRecommend(HomeRecommend recommend) {
        recommends.add(recommend);
    }

    public String getButtonHistoryText() {
        return buttonHistoryText;
    }

    public void setButtonHistoryText(String buttonHistoryText) {
        this.buttonHistoryText = buttonHistoryText;
    }

    public String getButtonLastHistoryText() {
        return buttonLastHistoryText;
    }

    public void setButtonLastHistoryText(String buttonLastHistoryText) {
        this.buttonLastHistoryText = buttonLastHistoryText;
    }

    public List<HomeRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<HomeRecommend> recommends) {
        this.recommends = recommends;
    }

    public String getButtonLastHistoryTime() {
        return buttonLastHistoryTime;
    }

    public void setButtonLastHistoryTime(String buttonLastHistoryTime) {
        this.buttonLastHistoryTime = buttonLastHistoryTime;
    }

    public String getButtonHistoryTime() {
        return buttonHistoryTime;
    }

    public void setButtonHistoryTime(String buttonHistoryTime) {
        this.buttonHistoryTime = buttonHistoryTime;
    }

    public OnSelectedEventListener getOnSelectedEventListener() {
        return onSelectedEventListener;
    }

    public void setOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {
        this.onSelectedEventListener = onSelectedEventListener;
    }

    /**
     * Public, and it also has accessors; both paths read and write the same reference.
     */
    public ListFragment buttonListFragment;

    public ListFragment getButtonListFragment() {
        return buttonListFragment;
    }

    public void setButtonListFragment(ListFragment buttonListFragment) {
        this.buttonListFragment = buttonListFragment;
    }
}
