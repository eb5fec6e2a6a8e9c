/*
 * Picks episodes (FilmStage rows) of a film by their stage_index. An instance keeps a stage list
 * and the current and previous selected index, and getNextStage() hands them to the static search
 * for the next higher index. The static helpers query FilmDBUtil, choose a starting stage, keep
 * one stage per index and order the result by channel. Channel id 3 runs from the highest index
 * down and shows date-style names, while any other channel runs upward and shows the index number.
 */
package com.quamevan.player.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.FilmStageDao;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EpisodeUtils {
    private List<FilmStage> filmStages;
    private Long selectedIndex;
    private Long lastSelectedIndex;

    /**
     * setFilmStages and setSelectedIndex must be called first, because the stored index is unboxed
     * to a long here.
     */
    public FilmStage getNextStage() {
        return getNextStage(filmStages, getSelectedIndex());
    }

    /**
     * Finds the nearest positive index beyond selectedIndex: above it when findMin is false, below
     * it when true, returning at once on an exact neighbour. For indices [7,5,9] with
     * selectedIndex 3 going forward, 7 is taken, 5 replaces it and 9 is skipped, so 5 is returned.
     * Returns null when no index qualifies; -1 is a safe "none yet" marker because every candidate
     * is above 0.
     */
    public static FilmStage getNextStage(List<FilmStage> filmStages, long selectedIndex,boolean findMin) {
        long nextStageIndex = -1;
        FilmStage nextStage = null;

        for (int i = 0; i < filmStages.size(); i++) {
            FilmStage stage = filmStages.get(i);
            long index = stage.getStage_index();
            if (!findMin && index > selectedIndex && index > 0) {
                if (index == (selectedIndex + 1)) {
                    return stage;
                } else if (nextStageIndex == -1) {
                    nextStage = stage;
                    nextStageIndex = index;
                } else if (nextStageIndex > index) {
                    nextStage = stage;
                    nextStageIndex = index;
                }
            } else if (findMin && index < selectedIndex && index > 0) {
                if (index == selectedIndex - 1) {
                    return stage;
                } else if (nextStageIndex == -1) {
                    nextStage = stage;
                    nextStageIndex = index;
                } else if (nextStageIndex < index) {
                    nextStage = stage;
                    nextStageIndex = index;
                }
            }
        }

        return nextStage;
    }

    public static FilmStage getNextStage(List<FilmStage> filmStages, long selectedIndex){
        return getNextStage(filmStages, selectedIndex, false);
    }

    public Long getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The previous index moves into lastSelectedIndex, so after the first call lastSelectedIndex
     * is still null.
     */
    public synchronized void setSelectedIndex(long selectedIndex) {
        lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
    }

    @Nullable
    public static FilmStage findOptimized(Context context, String filmId, boolean chooseSmallest, Long stageId, Long stageIndex) {
        FilmStage stage = null;
        if (stageId != null || stageIndex != null) {
            stage = findOptimized(context, filmId, stageId, stageIndex);
        } else {
            List<FilmStage> stages = FilmDBUtil.getFilmStages(context, filmId);
            chooseSmallest = stages.size() == 0 || stages.get(0).getFilmMain().getChannel_id() != 3;
            stage = findFirstStage(stages, chooseSmallest);
        }
        return stage;
    }



    /**
     * A stageId takes precedence and is matched against the primary key; otherwise the film and
     * index are queried. Only the first row is returned, or null when none match.
     */
    public static FilmStage findOptimized(Context context, String filmId, Long stageId, Long index) {
        FilmStage stage = null;

        List<FilmStage> stages = null;
        if (stageId != null){
            stages = FilmDBUtil.getSession(context).getFilmStageDao()
                    .queryBuilder()
                    .where(FilmStageDao.Properties.Id.eq(stageId))
                    .build()
                    .list();
        }
        else{
            stages = FilmDBUtil.getFilmStage(context, null, filmId, index);
        }

        if (stages.size() > 0) {

            stage = stages.get(0);
        }

        return stage;
    }

    /**
     * 根据stage_index选择最小（chooseSmallest）或最大的stage，
     * stage_index相同时优先选择source_flag不为1的stage
     */
    public static FilmStage findFirstStage(@NonNull List<FilmStage> stages, boolean chooseSmallest) {
        FilmStage selectedStage = null;
        if (stages.size() > 0) {
            selectedStage = stages.get(0);
            // The first element is compared with itself. On equal indices any stage whose
            // source_flag is not 1 replaces the current pick, so for [idx 2 flag 1, idx 1 flag 1,
            // idx 1 flag 0] with chooseSmallest the result is the idx 1, flag 0 stage.
            for (FilmStage stage : stages) {
                if (chooseSmallest) {
                    if (selectedStage.getStage_index().equals(stage.getStage_index())) {
                        selectedStage = stage.getFilmMain().getSource_flag() != 1 ? stage : selectedStage;
                    } else if (selectedStage.getStage_index() > stage.getStage_index()) {
                        selectedStage = stage;
                    }
                } else {
                    if (selectedStage.getStage_index().equals(stage.getStage_index())) {
                        selectedStage = stage.getFilmMain().getSource_flag() != 1 ? stage : selectedStage;
                    } else if (selectedStage.getStage_index() < stage.getStage_index()) {
                        selectedStage = stage;
                    }
                }
            }
        }

        return selectedStage;
    }

    public static Map<String, List<FilmStage>> getClassifyStage(String filmId){
        return FilmDBUtil.getClassifyStage(UtilBase.getAppContext(), filmId);
    }

    /**
     * Keeps one stage per stage_index across all groups. An entry in state "2" is replaced by any
     * later stage, and an entry with source_flag 1 is replaced by a later stage not in state "2".
     * For index 4 seen as A(state 2), B(state 1, flag 1), C(state 1), B replaces A and C replaces
     * B.
     */
    public static List<FilmStage> filterStage(Map<String, List<FilmStage>> stageMap){
        TreeMap<Long, FilmStage> map = new TreeMap<>();
        long channel_id = -1;

        for (List<FilmStage> stageList: stageMap.values()){
            for (FilmStage filmStage: stageList){
                FilmStage _filmStage = map.get(filmStage.getStage_index());
                channel_id = filmStage.getFilmMain().getChannel_id();
                if (_filmStage != null){
                    if (_filmStage.getState().equals("2")){
                        map.put(filmStage.getStage_index(), filmStage);
                    }
                    else if (_filmStage.getFilmMain().getSource_flag() == 1 && !filmStage.getState().equals("2")){
                        map.put(filmStage.getStage_index(), filmStage);
                    }
                }
                else {
                    map.put(filmStage.getStage_index(), filmStage);
                }
            }
        }

        Set<Long> set = null;
        // The channel comes from the last stage visited; an empty map leaves it at -1 and yields
        // an empty list.
        if (channel_id == 3){
            set = map.descendingKeySet();
        }
        else{
            set = map.keySet();
        }

        List<FilmStage> newList = new ArrayList<>();
        for (Long index: set){
            newList.add(map.get(index));
        }

        return newList;
    }

    /**
     * Returns null for a null or empty list. Because the scan starts from 0, a list whose indices
     * are all 0 or below returns its first element, and on ties the earliest stage wins.
     */
    public static FilmStage getMaxStage(List<FilmStage> filmStages){
        FilmStage stage = null;

        if (filmStages != null && filmStages.size() != 0) {
            stage = filmStages.get(0);

            long selectedIndex = 0;
            for (FilmStage filmStage : filmStages) {
                if (filmStage.getStage_index() > selectedIndex) {
                    stage = filmStage;
                    selectedIndex = filmStage.getStage_index();
                }
            }
        }

        return stage;
    }

    /**
     * Needs a non-empty list, because the first element seeds the minimum; on ties the earliest
     * stage is kept.
     */
    public static FilmStage getMinStage(List<FilmStage> filmStages) {
        FilmStage minStage = filmStages.get(0);

        long min = filmStages.get(0).getStage_index();
        for (FilmStage stage: filmStages){
            if (stage.getStage_index() < min){
                min = stage.getStage_index();
                minStage = stage;
            }
        }

        return  minStage;
    }

    /**
     * channel_id为3时从最大的一集开始播放，否则从最小的一集开始
     */
    public static FilmStage getFirstPlayStage(FilmMain fm, List<FilmStage> filmStages){
        // The min branch indexes the list directly, so an empty list is only handled when the
        // channel is 3.
        return fm.getChannel_id() == 3? getMaxStage(filmStages): getMinStage(filmStages);
    }


    public void setFilmStages(List<FilmStage> filmStages) {
        this.filmStages = filmStages;
    }

    public static String getStageDisplayName(long channelId, String stageName, Long stageIndex){
        // For channel 3 the name is passed to TextUtil.convertDateFormat with the yyyyMMdd and
        // MM-dd期 patterns; other channels show the index, so index 12 becomes "12".
        return channelId == 3 ? TextUtil.convertDateFormat("yyyyMMdd", "MM-dd期", stageName, stageName) : String.valueOf(stageIndex);
    }

    /**
     * Null until setSelectedIndex has been called at least twice.
     */
    public Long getLastSelectedIndex(){
        return lastSelectedIndex;
    }
}
