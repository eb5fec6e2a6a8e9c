/*
 * Reads a film catalogue from a local SQLite database through one cached greenDAO session,
 * returning channels, categories, recommendations, film rows, episode stages and per-source
 * variants of a film. Most query methods first call getSession, which opens the database lazily
 * and keeps the session in a static field; resetSession and resetIfSessionError drop that field so
 * the next call reopens it. Many lookups run raw SQL whose selected columns are laid out so that
 * DAO readEntity calls, FilmInfo.read or TvRelatedFilmInfo.read can consume them by position, so
 * the column order in each SQL string is part of the contract. Errors from running and reading a
 * raw query are logged and swallowed, and the caller gets what was collected, an empty list or
 * null.
 */
package com.altevia.player.db.film;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.film.bean.DiscoverAlbum;
import com.altevia.player.db.film.bean.DiscoverGroup;
import com.altevia.player.db.film.bean.FilmCategory;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.film.bean.Recommend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class FilmDBUtil {

    /**
     * Pages through film_category rows for one category id. The inner join to Category keeps only
     * rows whose category row exists, and offset start with limit picks the page: for example
     * start 20 and limit 10 give rows 21 to 30. No ordering is applied, so the page follows
     * whatever order SQLite returns.
     */
    public static List<FilmCategory> getCategoryFilms(Context context, long categoryId, String category, int start, int limit) {
        DaoSession session = FilmDBUtil.getSession(context);
        QueryBuilder<FilmCategory> builder = session.getFilmCategoryDao().queryBuilder();
        // The category argument is not used by this query.
        builder.join(FilmCategoryDao.Properties.Category_id, Category.class, CategoryDao.Properties.Id);
        builder.where(FilmCategoryDao.Properties.Category_id.eq(categoryId)).limit(limit).offset(start);
        return builder.build().list();
    }

    /**
     * Mutable holder for one film_main row plus its joined actor and category names, filled in
     * place by read. category and actor hold '$'-joined names as produced by group_concat, and
     * their getters turn them into comma lists without duplicates.
     */
    public static class FilmInfo {
        private String filmId;

        public String getFilmId() {
            return filmId;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public long real_film_id;
        public String name;
        public String url;
        public String issueTime;
        public String imageUrl;
        public Double score;

        public long getReal_film_id() {
            return real_film_id;
        }

        public void setReal_film_id(long real_film_id) {
            this.real_film_id = real_film_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Long getChannelId() {
            return channelId;
        }

        public void setChannelId(Long channelId) {
            this.channelId = channelId;
        }

        private Long channelId;
        private String des;
        private String region;
        protected String category;
        protected String actor;

        public String getDes() {
            return des;
        }

        public String getRegion() {
            return region;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public String source;
        public int stage_count;
        public long sourceFlag;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getStage_count() {
            return stage_count;
        }

        public void setStage_count(int stage_count) {
            this.stage_count = stage_count;
        }

        public long getSourceFlag() {
            return sourceFlag;
        }

        public void setSourceFlag(long sourceFlag) {
            this.sourceFlag = sourceFlag;
        }

        public long getRealFilmId() {

            return real_film_id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public String getName() {
            return name;
        }

        public Double getScore() {
            return score;
        }

        /**
         * The same category name can appear more than once in the concatenated column, so
         * duplicates are collapsed on every read.
         */
        public String getCategory() {
            return removeDuplicate(category, "\\$");

        }

        public String getActor() {
            return removeDuplicate(actor, "\\$");
        }

        /**
         * Splits on the regex separator, collects the parts in a HashSet and joins them with
         * commas, dropping the last comma. For example "A$B$A" becomes "A,B" or "B,A", because a
         * HashSet does not keep the input order. Null gives "", and so does an empty string: it
         * splits into one empty part, which yields "," and then "".
         */
        private String removeDuplicate(String str, String split) {
            String newStr = "";
            HashSet<String> categories = null;
            if (str != null) {
                categories = new HashSet<>(Arrays.<String>asList(str.split(split)));
                for (String s : categories) {
                    newStr += s + ",";
                }
                return newStr.substring(0, newStr.length() - 1);
            } else {
                return "";
            }
        }

        /**
         * Builds the select list that read consumes. The six base columns always come first, and
         * optional columns follow in a fixed order when their flag is true. For example, alias
         * "fm" with {url=true} gives "fm.id, fm.name, fm.issue_time, fm.score, fm.imageurl,
         * fm.region, fm.url ".
         */
        public static String getFilmMainSelectingColumn(String tableAlias, Map<String, Boolean> mediaProperties) {
            StringBuilder builder = new StringBuilder();
            builder.append("Alias.id, Alias.name, Alias.issue_time, Alias.score, Alias.imageurl, Alias.region");


            // A null or empty map selects only the six base columns. read uses the same test, so
            // both sides agree on the layout in that case.
            if (mediaProperties != null && mediaProperties.size() > 0) {
                if ((Boolean) UtilBase.getValue(mediaProperties, "detail", false)) {
                    builder.append(", Alias.detail ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "url", false)) {
                    builder.append(", Alias.url ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "source_flag", false)) {
                    builder.append(", Alias.source_flag ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "stage_count", false)) {
                    builder.append(", Alias.stage_count ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "source", false)) {
                    builder.append(", Alias.source ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "film_id", false)) {
                    builder.append(", Alias.film_id ");
                }
                if ((Boolean) UtilBase.getValue(mediaProperties, "channel_id", false)) {
                    builder.append(", Alias.channel_id ");
                }
            }

            // The placeholder prefix is swapped for the real alias plus a dot, or removed when the
            // alias is empty, so the same list works with or without a table alias.
            return builder.toString().replace("Alias.", TextUtil.isEmpty(tableAlias) ? "" : tableAlias + ".");
        }

        public String getUrl() {
            return url;
        }

        /**
         * Fills this instance from the cursor, starting at offset and advancing one column per
         * field. It returns this so callers can chain it on a new instance. The cursor must hold
         * the columns from getFilmMainSelectingColumn with the same map, followed by the actor
         * column and then the category column.
         */
        public FilmInfo read(Cursor cursor, int offset, Map<String, Boolean> mediaProperties) {
            int start = offset;

            real_film_id = cursor.getLong(start++);
            name = cursor.getString(start++);
            issueTime = cursor.getString(start++);
            score = cursor.getDouble(start++);
            imageUrl = cursor.getString(start++);
            region = cursor.getString(start++);
            // The optional fields must be checked in exactly the order getFilmMainSelectingColumn
            // appends them. Otherwise every later index shifts. For example, with detail and
            // channel_id enabled, detail is column 6, channel_id is column 7, actor is 8 and
            // category is 9.
            if (mediaProperties != null && mediaProperties.size() > 0) {
                if (isSpecified(mediaProperties, "detail")) {

                    des = cursor.getString(start++);
                }
                if (isSpecified(mediaProperties, "url")) {

                    url = cursor.getString(start++);
                }

                // source_flag is read as an int and widened into the long field.
                if (isSpecified(mediaProperties, "source_flag")) {
                    sourceFlag = cursor.getInt(start++);
                }

                if (isSpecified(mediaProperties, "stage_count")) {
                    stage_count = cursor.getInt(start++);
                }
                if (isSpecified(mediaProperties, "source")) {
                    source = cursor.getString(start++);
                }
                if (isSpecified(mediaProperties, "film_id")) {
                    filmId = cursor.getString(start++);
                }
                if (isSpecified(mediaProperties, "channel_id")) {
                    channelId = cursor.getLong(start++);
                }
            } else {
                // Only a null or empty map resets these to empty strings. A non-empty map with the
                // detail or url flag off leaves that field untouched, which is null on a new
                // instance.
                des = "";
                url = "";
            }


            // actor and category sit right after the optional columns. Every caller's SQL appends
            // list_actor and then list_category, so with no properties they are columns 6 and 7.
            actor = cursor.getString(start++);

            category = cursor.getString(start++);
            return this;
        }

    }


    /**
     * This is both the database file name and the monitor object that guards daoSession in
     * getSession and in the reset methods.
     */
    public static final String FILM_DB_NAME = "filmscrapy";
    /**
     * Shared by all static methods. getVideoInfo, getOriginInfoList and readRecommend read it
     * directly, so they rely on getSession having already filled it.
     */
    private static DaoSession daoSession;

    /**
     * Double-checked lazy creation: the unsynchronized test skips locking once the session exists,
     * and the second test inside the lock stops two threads from both opening the database.
     */
    public static DaoSession getSession(Context context) {
        if (daoSession == null) {
            synchronized (FILM_DB_NAME) {
                if (daoSession == null) {
                    // greenDAO's DevOpenHelper drops and recreates all tables when the schema
                    // version changes. The writable database it opens backs the session for the
                    // rest of the process, until a reset.
                    DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, FILM_DB_NAME);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(db);
                    daoSession = daoMaster.newSession();
                }
            }
        }

        return daoSession;
    }

    /**
     * 无法读取到任何推荐数据时，丢弃当前 DaoSession 并重新加载
     */
    public static DaoSession resetIfSessionError(Context context) {
        DaoSession session = getSession(context);

        // Loads every recommend row only to test whether the table is empty. If it is, the cached
        // field is cleared without calling clear, so the getSession call below opens a new helper
        // and session.
        List list = session.getRecommendDao().queryBuilder().build().list();

        if (list.size() == 0) {
            synchronized (FILM_DB_NAME) {
                daoSession = null;
            }
        }
        return getSession(context);
    }

    public static DaoSession resetSession(Context context) {
        // Clears the old session's identity scopes before dropping it, so entities cached in that
        // session are not handed out again. The session returned is a new one built by getSession.
        synchronized (FILM_DB_NAME) {
            if (daoSession != null) {
                daoSession.clear();
            }
            daoSession = null;
        }
        return getSession(context);
    }

    /**
     * Returns channels with a positive weight, highest weight first. Channels with weight 0 or
     * below are left out.
     */
    public static List<Channel> getChannelTabs(Context context) {
        DaoSession session = getSession(context);
        List<Channel> channels = session.getChannelDao()
                .queryBuilder()
                .orderDesc(ChannelDao.Properties.Weight)
                .where(ChannelDao.Properties.Weight.gt(0))
                .build()
                .list();

        return channels;
    }

    /**
     * 获取依附于特定频道视频分类
     *
     * @param vid      频道id
     * @param includes 二级频道
     */
    public static List getCategories(Context context, Long vid, Long[] includes) {
        // Builds an extra filter for the four-argument overload by inlining the channel ids.
        // includes must not be null, because the loop dereferences it.
        StringBuilder where = new StringBuilder(" and c.channel_id in (");
        for (Long channel : includes) {
            where.append(channel).append(", ");
        }
        // Removes only the last comma of the trailing ", ". For example {4, 7} gives " and
        // c.channel_id in (4, 7 ) ". An empty array skips this step and produces " and
        // c.channel_id in () ".
        if (includes.length > 0) {
            where.deleteCharAt(where.lastIndexOf(","));
        }

        where.append(") ");

        // -1 makes the four-argument overload leave out the limit clause.
        List categories = getCategories(context, vid, where.toString(), -1);

        return categories;
    }

    /**
     * 获取依附于特定频道视频分类
     *
     * @param vid     频道id
     */
    public static List getCategories(Context context, Long vid) {
        // A limit of -1 means all matching categories are returned.
        List categories = getCategories(context, vid, -1);

        return categories;
    }

    public static List getCategories(Context context, Long vid, int nLimit) {
        // An empty filter adds nothing to the WHERE clause.
        List categories = getCategories(context, vid, "", nLimit);

        return categories;
    }

    /**
     * 获取依附于特定频道视频分类
     *
     * @param vid     频道id
     * @param filter  过滤语句
     */
    public static List getCategories(Context context, Long vid, String filter, int nLimit) {
        // Only categories with positive weight are returned, highest weight first. A null vid
        // drops the channel condition, and nLimit of 0 or below drops the limit. For example vid
        // 2, filter "" and nLimit 5 give "... where c.weight>0  and channel_id=2  order by weight
        // desc  limit 5".
        String sql = String.format(Locale.getDefault(), "select c.id, c.name, c.channel_id, c.weight from category c where c.weight>0 %s %s order by weight desc %s",
                vid == null ? "" : " and channel_id=" + vid + "",
                filter == null ? "" : filter,
                nLimit > 0 ? " limit " + nLimit : "");
        DaoSession session = getSession(context);
        List ret = new ArrayList();
        Cursor cursor = null;
        long begin = System.currentTimeMillis();
        try {
            cursor = session.getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    // The DAO reads from column 0, so the four selected columns must match the
                    // order CategoryDao expects for a Category.
                    Object category = session.getCategoryDao().readEntity(cursor, 0);
                    ret.add(category);
                } while (cursor.moveToNext());
            } else {
                // This early return skips the timing log, but the finally block still closes the
                // cursor.
                return ret;
            }
        } catch (Exception e) {
            // If reading fails partway, the rows gathered so far are still returned.
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Elapsed milliseconds are divided by 1000 to log seconds.
        LogUtil.d("Cost to get categories:", (System.currentTimeMillis() - begin) / 1000.0F);
        return ret;
    }

    @Nullable
    public static Recommend getRecommend(Context context, Long recommendId) {
        List<Recommend> recommend = getSession(context).getRecommendDao()
                .queryBuilder()
                .where(RecommendDao.Properties.Id.eq(recommendId))
                .build()
                .list();

        // Returns the first match, or null when no recommend row has that id.
        return recommend.size() > 0 ? recommend.get(0) : null;
    }

    public static long getRecommendCount() {
        long count = 0;
        try {
            // Uses the application context from UtilBase rather than a caller's context. Any
            // failure returns 0.
            count = FilmDBUtil.getSession(UtilBase.getAppContext()).getRecommendDao().queryBuilder().count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    public static long getFilmMaxStageIndex(String filmId) {
        long stageCount = 0;
        // Takes the largest stage_index over every film_main row sharing the film id, so all
        // sources of that film are covered at once. The parameter is bound, not inlined.
        String sql = "select  max(fs.stage_index ) as max_index" +
                " from film_main fm" +
                " INNER JOIN film_stage fs on fm.id = fs.real_film_id" +
                " where fm.film_id = ?";
        Cursor cursor = null;
        try {
            cursor = FilmDBUtil.getSession(UtilBase.getAppContext()).getDatabase().rawQuery(sql, new String[]{filmId});

            // An aggregate query always returns one row. When no stage matches, that row's value
            // is NULL rather than the row being missing.
            if (cursor.moveToFirst()) {
                stageCount = cursor.getLong(
                        0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stageCount;
    }


    public static CategoryRecommend getCategoryRecommend(Context context, long categoryId) {
        // Locale.US keeps %d in ASCII digits. Grouping by film_category collapses the rows to one
        // group, and SQLite takes the column values of one of its rows. fm.name is null when the
        // left join finds no film.
        String sql = String.format(Locale.US, "select r.*, fm.name from recommend r left join film_main fm on fm.id=r.real_film_id where r.film_category=%d group by r.film_category", categoryId);


        Cursor cursor = null;
        try {
            cursor = FilmDBUtil.getSession(context).getDatabase().rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                CategoryRecommend entity = new CategoryRecommend();
                entity.recommend = getSession(context).getRecommendDao().readEntity(cursor, 0);
                // r.* comes first, so the film name sits at the index equal to the recommend
                // column count. This assumes the recommend table has exactly the DAO's columns in
                // the DAO's order.
                entity.name = cursor.getString(getSession(context).getRecommendDao().getAllColumns().length);
                // Only the first row is used. No row, or an exception, leads to the null at the
                // end.
                return entity;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static List<CategoryRecommend> getCategoryRecommends(Context context, long categoryId) {
        // The value passed as categoryId is matched against r.channel_id, so the result has one
        // entry per film category within that channel. The name column is located the same way as
        // in getCategoryRecommend.
        String sql = String.format(Locale.US, "select r.*, fm.name from recommend r left join film_main fm on fm.id=r.real_film_id where r.channel_id=%d group by r.film_category", categoryId);


        Cursor cursor = null;
        List<CategoryRecommend> recommends = new ArrayList<>();
        try {
            cursor = FilmDBUtil.getSession(context).getDatabase().rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    CategoryRecommend entity = new CategoryRecommend();
                    entity.recommend = getSession(context).getRecommendDao().readEntity(cursor, 0);
                    entity.name = cursor.getString(getSession(context).getRecommendDao().getAllColumns().length);
                    recommends.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recommends;
    }


    public static List<Recommend> getRecommends(Context context, Long channelId,
                                                String typeToInclude, String typeToExclude, Integer start, Integer limit) {
        // Passes the single exclusion kind on as a one-element varargs array. A null exclusion is
        // skipped later.
        return getRecommends(context, channelId, typeToInclude, start, limit, typeToExclude);
    }

    /**
     * Loads recommendations joined with their film, category and channel, filtered by channel and
     * kind. Each row is split into four entities by readRecommend. start and limit page the result
     * only when both are given.
     */
    public static List<Recommend> getRecommends(Context context, Long channelId,
                                                String typeToInclude, Integer start, Integer limit, String... excludes) {
        List<Recommend> filmRecommends = new ArrayList<>();

        // The column layout is r.*, then thirty explicit film_main columns, then c.* and cl.*.
        // readRecommend slices the row at each DAO's column count, so the explicit film_main list
        // must match FilmMainDao's columns in number and order. The first %s receives the WHERE
        // clause.
        String sql = "select r.*, fm.id, fm.film_id, fm.url, fm.stage_count, fm.region, fm.issue_time, fm.issue_state, fm.state, fm.director, fm.name, fm.source, fm.quality, fm.score, fm.channel_id, fm.roundup, fm.detail, fm.imageurl, fm.screenshot, fm.language, fm.film_length, fm.format, fm.dpi, fm.file_size, fm.alias, fm.award, fm.subtitle, fm.playcount, fm.source_flag, fm.create_time, fm.update_time, c.*, cl.* from recommend r left join channel cl on cl.id=r.channel_id left join category c on c.id=r.film_category left join film_main fm on fm.id=r.real_film_id %s ";
        // Without a channel filter, rows are ordered by reserve1 first. With one, the weights
        // alone decide the order.
        sql += channelId == null ? " order by reserve1 desc, " : "order by ";
        // For the one kind literal tested here, recommendation weight ranks first. Any other kind,
        // or null, ranks channel weight, then category weight, then recommendation weight.
        sql = typeToInclude != null && typeToInclude.equals("滚动") ? sql + " r.weight desc, cl.weight desc, c.weight desc" : sql + " cl.weight desc, c.weight desc, r.weight desc";
        sql += " %s;";

        StringBuilder whereS = new StringBuilder();

        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // The channel id is inlined as a number, while kinds go through placeholders. Because the
        // channel condition has no placeholder, args stays in the same order as the ? marks.
        if (channelId != null) {
            conditions.add("r.channel_id=" + channelId);
        }

        if (typeToInclude != null) {
            conditions.add("r.kind=?");
            args.add(typeToInclude);
        }

        // Each non-null exclusion adds its own r.kind!=? condition and argument, so several kinds
        // can be excluded at once.
        for (String exclude : excludes) {
            if (exclude != null) {
                conditions.add("r.kind!=?");
                args.add(exclude);
            }
        }
        // Joins the conditions with " where " before the first and " and " between the rest. For
        // example channelId 5, include "A" and exclude "B" give " where r.channel_id=5 and
        // r.kind=? and r.kind!=? " with args ["A", "B"]. With no conditions the clause is a single
        // space.
        for (int i = 0; i < conditions.size(); i++) {
            if (i == 0) {
                whereS.append(" where ").append(conditions.get(i));
            } else {
                whereS.append(" and ").append(conditions.get(i));

            }
        }
        whereS.append(" ");

        String limitS = "";
        // Pagination needs both values. If either is null, all rows are returned.
        if (start != null && limit != null) {
            limitS = " limit " + limit + " offset " + start;
        }
        // Fills the WHERE placeholder and the trailing limit placeholder. The SQL up to this point
        // contains no other format specifiers.
        sql = String.format(sql, whereS.toString(), limitS);
        DaoSession session = getSession(context);
        Cursor cursor = null;

        try {
            cursor = session.getDatabase().rawQuery(sql, args.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                do {
                    filmRecommends.add(readRecommend(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filmRecommends;
    }

    /**
     * Slices one joined row into Recommend, FilmMain, Category and Channel by adding each DAO's
     * column count to a running offset, then links the three related entities to the
     * recommendation.
     */
    private static Recommend readRecommend(Cursor cursor) {
        int columnOffset = 0;
        // Reads the static field directly. getRecommends has already called getSession, which
        // guarantees it is set on that path.
        Recommend recommend = daoSession.getRecommendDao().readEntity(cursor, columnOffset);
        columnOffset += daoSession.getRecommendDao().getAllColumns().length;
        FilmMain filmMain = daoSession.getFilmMainDao().readEntity(cursor, columnOffset);
        columnOffset += daoSession.getFilmMainDao().getAllColumns().length;
        Category category = daoSession.getCategoryDao().readEntity(cursor, columnOffset);
        columnOffset += daoSession.getCategoryDao().getAllColumns().length;
        Channel channel = daoSession.getChannelDao().readEntity(cursor, columnOffset);

        recommend.setFilmMain(filmMain);
        recommend.setCategory(category);
        recommend.setChannel(channel);

        return recommend;
    }

    /**
     * Lists the stages of every film_main row with the given film id, across all sources, through
     * a greenDAO join. The first film_main row decides the ordering.
     */
    public static List<FilmStage> getFilmStages(Context context, String filmId) {
        DaoSession session = getSession(context);
        List<FilmMain> filmMain = session.getFilmMainDao().queryBuilder()
                .where(FilmMainDao.Properties.Film_id.eq(filmId))
                .build()
                .list();

        QueryBuilder<FilmStage> builder = session.getFilmStageDao().queryBuilder();
        // LOG_SQL and LOG_VALUES are static flags on greenDAO's QueryBuilder. Setting them here
        // turns on SQL and value logging for every query builder in the process, not just this
        // one.
        builder.LOG_SQL = true;
        builder.LOG_VALUES = true;
        builder.join(FilmStageDao.Properties.Real_film_id, FilmMain.class, FilmMainDao.Properties.Id)
                .where(FilmMainDao.Properties.Film_id.eq(filmId));
        // When the first matching film_main row has channel id 3, stages come newest index first.
        // Otherwise, and when no film row exists, they are ascending.
        if (filmMain != null && filmMain.size() > 0 && filmMain.get(0).getChannel_id() == 3) {
            return builder.orderDesc(FilmStageDao.Properties.Stage_index).build().list();
        }
        return builder.orderAsc(FilmStageDao.Properties.Stage_index).build().list();
    }

    /**
     * Same as the film-id overload, but it filters by the film_main primary id column. That covers
     * only one row's stages rather than every source.
     */
    public static List<FilmStage> getFilmStages(Context context, long real_film_id) {
        DaoSession session = getSession(context);
        List<FilmMain> filmMain = session.getFilmMainDao().queryBuilder()
                .where(FilmMainDao.Properties.Id.eq(real_film_id))
                .build()
                .list();

        QueryBuilder<FilmStage> builder = session.getFilmStageDao().queryBuilder();

        builder.LOG_SQL = true;
        builder.LOG_VALUES = true;
        builder.join(FilmStageDao.Properties.Real_film_id, FilmMain.class, FilmMainDao.Properties.Id)
                .where(FilmMainDao.Properties.Id.eq(real_film_id));
        if (filmMain != null && filmMain.size() > 0 && filmMain.get(0).getChannel_id() == 3) {
            return builder.orderDesc(FilmStageDao.Properties.Stage_index).build().list();
        }
        return builder.orderAsc(FilmStageDao.Properties.Stage_index).build().list();
    }

    public static int IsFilmOffline(Context context, String filmId) {
        // Returns how many film_main rows carry the film id, one per stored variant, or 0 for a
        // null id. It does not return a boolean.
        int filmCount = 0;
        if (filmId != null) {
            filmCount = FilmDBUtil.getSession(context).getFilmMainDao()
                    .queryBuilder()
                    .where(FilmMainDao.Properties.Film_id.eq(filmId))
                    .build().list().size();
        }
        return filmCount;
    }

    public static List<FilmMain> getFilm(Context context, @NonNull String filmId) {
        DaoSession session = getSession(context);
        // The thirty columns are listed in the order FilmMainDao reads them from column 0. Results
        // are sorted by ascending source_flag, and the film id is bound as a parameter.
        String sql = "select fm.id, fm.film_id, fm.url, fm.stage_count, fm.region, fm.issue_time, fm.issue_state, fm.state, fm.director, fm.name, fm.source, fm.quality, fm.score, fm.channel_id, fm.roundup, fm.detail, fm.imageurl, fm.screenshot, fm.language, fm.film_length, fm.format, fm.dpi, fm.file_size, fm.alias, fm.award, fm.subtitle, fm.playcount, fm.source_flag, fm.create_time, fm.update_time from film_main fm where fm.film_id=? order by fm.source_flag asc";
        List<FilmMain> filmMains = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = session.getDatabase().rawQuery(sql, new String[]{filmId});
            if (cursor.moveToFirst()) {
                do {
                    FilmMain filmMain = session.getFilmMainDao().readEntity(cursor, 0);
                    filmMains.add(filmMain);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filmMains;
    }

    public static List<FilmMain> getFilm(Context context, long real_film_id) {
        DaoSession session = getSession(context);
        // The numeric id is inlined into the SQL, so no arguments are bound.
        String sql = String.format("select fm.id, fm.film_id, fm.url, fm.stage_count, fm.region, fm.issue_time, fm.issue_state, fm.state, fm.director, fm.name, fm.source, fm.quality, fm.score, fm.channel_id, fm.roundup, fm.detail, fm.imageurl, fm.screenshot, fm.language, fm.film_length, fm.format, fm.dpi, fm.file_size, fm.alias, fm.award, fm.subtitle, fm.playcount, fm.source_flag, fm.create_time, fm.update_time from film_main fm where fm.id=%s order by fm.source_flag asc", real_film_id + "");
        List<FilmMain> filmMains = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = session.getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    FilmMain filmMain = session.getFilmMainDao().readEntity(cursor, 0);
                    filmMains.add(filmMain);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filmMains;
    }

    /**
     * Returns the first film_main row with the id, or null if none is found or the query fails.
     */
    public static FilmMain getFilmMain(Context context, long real_film_id) {
        DaoSession session = getSession(context);
        String sql = String.format("select fm.id, fm.film_id, fm.url, fm.stage_count, fm.region, fm.issue_time, fm.issue_state, fm.state, fm.director, fm.name, fm.source, fm.quality, fm.score, fm.channel_id, fm.roundup, fm.detail, fm.imageurl, fm.screenshot, fm.language, fm.film_length, fm.format, fm.dpi, fm.file_size, fm.alias, fm.award, fm.subtitle, fm.playcount, fm.source_flag, fm.create_time, fm.update_time from film_main fm where fm.id=%s order by fm.source_flag asc", real_film_id + "");
        Cursor cursor = null;
        try {
            cursor = session.getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return session.getFilmMainDao().readEntity(cursor, 0);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    public static List<FilmMain> getFilms(Context context, long real_film_id) {
        DaoSession session = getSession(context);
        // Returns every film_main row that shares the film id of the row with the given id. If no
        // row has that id, the subquery yields NULL, "= NULL" matches nothing, and the list is
        // empty.
        String sql = String.format("select fm.id, fm.film_id, fm.url, fm.stage_count, fm.region, fm.issue_time, fm.issue_state, fm.state, fm.director, fm.name, fm.source, fm.quality, fm.score, fm.channel_id, fm.roundup, fm.detail, fm.imageurl, fm.screenshot, fm.language, fm.film_length, fm.format, fm.dpi, fm.file_size, fm.alias, fm.award, fm.subtitle, fm.playcount, fm.source_flag, fm.create_time, fm.update_time from film_main fm where fm.film_id=(select fm1.film_id from film_main fm1 where fm1.id=%s ) ", real_film_id + "");
        List<FilmMain> filmMains = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = session.getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    FilmMain filmMain = session.getFilmMainDao().readEntity(cursor, 0);
                    filmMains.add(filmMain);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filmMains;
    }


    public static List<FilmStage> getFilmStage(Context context, Long real_id, Long real_film_id, String filmId, Long stageIndex) {
        // Delegates without a stage map, so only the returned list is filled.
        return getFilmStage(context, real_id, real_film_id, filmId, stageIndex, null);

    }

    /**
     * Returns the stage at one index for one film id and one source, or null. Every where call on
     * the builder adds conditions that are ANDed with the join's conditions.
     */
    public static FilmStage getFilmStage(Context context, String filmId, Long stageIndex, String source) {
        DaoSession session = getSession(context);

        QueryBuilder<FilmStage> builder = session.getFilmStageDao().queryBuilder();


        builder.join(FilmStageDao.Properties.Real_film_id, FilmMain.class, FilmMainDao.Properties.Id).where(FilmMainDao.Properties.Film_id.eq(filmId), FilmMainDao.Properties.Source.eq(source));

        List<FilmStage> list = builder.where(FilmStageDao.Properties.Stage_index.eq(stageIndex)).build().list();

        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Loads stages joined with their film row, filtered by whichever of the four identifiers are
     * non-null. It can also group the results into stages, keyed by stage index and then by
     * source.
     */
    public static List<FilmStage> getFilmStage(Context context, Long real_id, Long real_film_id, String filmId, Long stageIndex, LongSparseArray<Map<String, FilmStage>> stages) {
        DaoSession session = getSession(context);
        StringBuilder where = new StringBuilder();

        where.append(String.format(Locale.getDefault(), "%s %s %s %s", real_film_id == null ? "" : "and fm.id=" + real_film_id, filmId == null ? "" : "and fm.film_id=?", real_id == null ? "" : "and fs.id=" + real_id, stageIndex == null ? "" : "and fs.stage_index=" + stageIndex));
        where = new StringBuilder(where.toString().replaceFirst("and", ""));
        // Each non-null filter contributes "and ...", and replaceFirst removes the leading "and".
        // For example filmId "x" and stageIndex 2 give "fm.film_id=?  and fs.stage_index=2". With
        // all four null the WHERE clause is empty, the query fails, and the catch returns an empty
        // list.
        String SQL = String.format("select fs.*, fm.* from film_main fm inner join film_stage fs on fm.id=fs.real_film_id where %s order by fm.source_flag asc, fs.stage_index", where);

        Cursor cursor = null;
        List<FilmStage> list = new ArrayList<>();

        long begin = System.currentTimeMillis();
        try {
            // Only filmId is bound as a parameter; the numeric filters are inlined by the format
            // above.
            cursor = session.getDatabase().rawQuery(SQL, filmId == null ? null : new String[]{filmId});


            LogUtil.d("Execute sql(", (System.currentTimeMillis() - begin) / 1000.0F, ")" + SQL);

            if (cursor.moveToFirst()) {
                do {
                    FilmStage filmStage = session.getFilmStageDao().readEntity(cursor, 0);

                    // fs.* comes first, so the FilmMain starts right after the stage table's
                    // column count.
                    FilmMain filmMain = session.getFilmMainDao().readEntity(cursor, session.getFilmStageDao().getAllColumns().length);
                    filmStage.setFilmMain(filmMain);
                    list.add(filmStage);

                    // Rows arrive ordered by source_flag and then stage_index. When two rows share
                    // both an index and a source, the later row, the one with the higher
                    // source_flag, replaces the earlier entry in the inner map.
                    if (stages != null) {
                        long index = filmStage.getStage_index();
                        Map<String, FilmStage> value = stages.get(index);
                        if (value != null) {
                            value.put(filmStage.getFilmMain().getSource(), filmStage);
                        } else {
                            value = new HashMap<>();
                            value.put(filmStage.getFilmMain().getSource(), filmStage);
                            stages.put(filmStage.getStage_index(), value);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return list;
    }

    public static List<FilmStage> getFilmStage(Context context, Long real_id, String filmId, Long stage_index) {
        // No film primary id filter is applied; only the stage id, film id and index are used.
        return getFilmStage(context, real_id, null, filmId, stage_index);
    }

    public static List<FilmStage> getFilmStage(Context context, Long real_id, String filmId, Long stage_index, LongSparseArray<Map<String, FilmStage>> stages) {
        // Same as the overload above, but it also fills the caller's index-to-source map.
        return getFilmStage(context, real_id, null, filmId, stage_index, stages);
    }


    /**
     * Pages through the films of one category, newest issue time first and then by score. filter
     * adds source_flag!=0, which keeps only films whose source_flag is non-zero.
     */
    public static List<FilmInfo> loadFilteredVideoInfo(Context context, long categoryId, int start, int count, boolean filter) {
        DaoSession session = getSession(context);
        // The select list is the six base columns, then list_actor, list_category and fc_fm_id.
        // read with a null map consumes the first eight columns and ignores fc_fm_id. Grouping by
        // fc_fm_id returns one row per film id even when film_main holds several source rows for
        // it.
        String limitStatement = "select " + FilmInfo.getFilmMainSelectingColumn("fm", null) + ", " +
                "(select group_concat(a.name, '$') from film_actor fa " +
                "left join actor a on a.id=fa.actor_id " +
                "where fa.film_id=fm.film_id and (a.memo is null or a.memo='演员') group by fa.film_id limit 3) list_actor, " +
                "(select group_concat(c.name, '$') from film_category fc " +
                "left join category c on c.id=fc.category_id " +
                "where fc.film_id=fm.film_id group by fc.film_id limit 3) list_category, fc.film_id fc_fm_id  " +
                " from film_category fc " +
                "left join film_main fm on fc.film_id=fm.film_id " +

                "where fc.category_id=%d " + (filter ? " and fm.source_flag!=0 " : "") + "group by fc_fm_id order by fm.issue_time desc, fm.score desc limit %d offset %d ";

        // Locale.US keeps the category id, count and offset in ASCII digits.
        String sql = String.format(Locale.US, limitStatement, categoryId, count, start);

        Cursor cursor = null;
        List<FilmInfo> list = new ArrayList<>();
        long begin = System.currentTimeMillis();
        try {
            cursor = session.getDatabase().rawQuery(sql, null);


            LogUtil.d("Execute sql(", (System.currentTimeMillis() - begin) / 1000.0F, ")" + sql);
            if (cursor.moveToFirst()) {
                do {
                    // A null map matches the base-only column list built above.
                    list.add(new FilmInfo().read(cursor, 0, null));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static List<FilmInfo> loadFilteredVideoInfo(Context context, long categoryId, int start, int count) {
        // The default leaves films with a source_flag of 0 in the results.
        return loadFilteredVideoInfo(context, categoryId, start, count, false);
    }

    public static FilmInfo getVideoInfo(Context context, String filmId, Map<String, Boolean> mediaProperties) {
        // Passing a null source leaves out the source condition and uses one bound argument.
        return getVideoInfo(context, filmId, mediaProperties, null);

    }

    /**
     * Returns the first row of the grouped query, one row per film_main id sorted by ascending
     * source_flag, so the lowest source_flag variant wins. The optional source narrows it to one
     * variant.
     */
    public static FilmInfo getVideoInfo(Context context, String filmId, Map<String, Boolean> mediaProperties, String source) {
        String sql = "select " + FilmInfo.getFilmMainSelectingColumn("fm", mediaProperties) + ", " +
                "(select group_concat(a.name, '$') from film_actor fa " +
                "left join actor a on a.id=fa.actor_id " +
                "where (a.memo is null or a.memo='演员') and fa.film_id=fm.film_id group by fa.film_id limit 3) list_actor, \n" +
                "(select group_concat(c.name, '$') from film_category fc " +
                "left join category c on c.id=fc.category_id " +
                "where fc.film_id=fm.film_id group by fc.film_id limit 3) list_category " +
                "from film_main fm " +
                "left join film_actor fa on fm.film_id=fa.film_id " +
                "where fm.film_id = ? " + (source == null ? "" : " and fm.source=? ") +
                "group by fm.id order by fm.source_flag asc";
        // The argument order follows the placeholders: the film id first, then the source when
        // present.
        String[] args = source == null ? new String[]{filmId} : new String[]{filmId, source};

        Cursor cursor = null;
        FilmInfo info = null;
        try {
            // The context is not used. The cached static session is read directly, so getSession
            // must have run before. If it has not, the null dereference is caught in the block
            // below and null is returned.
            cursor = FilmDBUtil.daoSession.getDatabase().rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                info = new FilmInfo().read(cursor, 0, mediaProperties);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * The query starts from film_main, so a film with no actor rows still returns its source rows.
     */
    public static List<FilmInfo> getOriginInfoList(Context context, String filmId, Map<String, Boolean> mediaProperties) {
        String sql = "select "
                + "" + FilmInfo.getFilmMainSelectingColumn("fm", mediaProperties) + ", " +
                "(select group_concat(a.name, '$') from film_actor fa " +
                "left join actor a on a.id=fa.actor_id " +
                "where (a.memo is null or a.memo='演员') and fa.film_id=fm.film_id group by fa.film_id limit 3) list_actor, " +
                "(select group_concat(c.name, '$') from film_category fc " +
                "left join category c on c.id=fc.category_id " +
                "where fc.film_id=fm.film_id group by fc.film_id limit 3) list_category " +
                "from film_main fm " +

                "left join film_actor fa on fm.film_id=fa.film_id " +

                "where fm.film_id = ? group by fm.id order by fm.source_flag asc";

        Cursor cursor = null;
        List<FilmInfo> infos = new ArrayList<>();
        try {
            // Like getVideoInfo, this reads the cached session directly. Each grouped row is one
            // film_main variant, and all of them are returned in source_flag order.
            cursor = FilmDBUtil.daoSession.getDatabase().rawQuery(sql, new String[]{filmId});
            if (cursor.moveToFirst()) {
                do {
                    FilmInfo info = new FilmInfo().read(cursor, 0, mediaProperties);
                    infos.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }


    /**
     * Lists other films that share an actor with filmId, newest issue time first, one row per film
     * id. Only actors whose memo equals the literal count as links.
     */
    public static List<FilmInfo> loadFilteredVideoInfo(Context context, String filmId, int start, int count) {

        DaoSession session = getSession(context);
        String limitStatement = "select " + FilmInfo.getFilmMainSelectingColumn("fm", null) + ", " +

                "(select group_concat(a.name, '$') from film_actor fa " +
                "left join actor a on a.id=fa.actor_id " +
                "where (a.memo is null or a.memo='演员') and fa.film_id=fm.film_id group by fa.film_id limit 3) list_actor, " +
                "(select group_concat(c.name, '$') from film_category fc " +
                "left join category c on c.id=fc.category_id " +
                "where fc.film_id=fm.film_id group by fc.film_id limit 3) list_category " +
                "from film_actor fa " +
                "left join film_main fm on fm.film_id=fa.film_id " +


                "where fa.actor_id in (select fa.actor_id from film_actor fa left join actor a1 on a1.id=fa.actor_id where a1.memo='演员' and fa.film_id=?) and fa.film_id<>? " +
                "group by fm.film_id order by fm.issue_time desc limit %d offset %d ";

        String sql = String.format(Locale.US, limitStatement, count, start);

        Cursor cursor = null;
        List<FilmInfo> list = new ArrayList<>();
        try {
            // filmId is bound twice: once for the actor subquery and once to exclude the film
            // itself through fa.film_id<>?.
            cursor = session.getDatabase().rawQuery(sql, new String[]{filmId, filmId});
            if (cursor.moveToFirst()) {
                do {
                    list.add(new FilmInfo().read(cursor, 0, null));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns a list that is empty or holds the channels with that id.
     */
    public static List<Channel> getChannel(Context context, long channelId) {
        DaoSession session = getSession(context);
        List<Channel> channels = session.getChannelDao()
                .queryBuilder()
                .where(ChannelDao.Properties.Id.eq(channelId))
                .build()
                .list();

        return channels;
    }


    public static List<TvRelatedFilmInfo> getActorRelated(Context context, String filmId, Integer start, Integer limit) {
        // The selected columns are in the order TvRelatedFilmInfo.read expects. Here the names are
        // joined with ", ". A null limit removes pagination, and start is only used when a limit
        // is given.
        String sql = String.format("select fa1.actor_id, fa1.film_id, fm.name, fm.imageurl, fm.detail, fm.region, fm.score, " +
                        "(select group_concat(a.name, ', ') from film_actor fa " +
                        "left join actor a on a.id=fa.actor_id " +
                        "where fa.film_id=fm.film_id and (a.memo is null or a.memo='演员') group by fa.film_id limit 3) list_actor, " +
                        "(select group_concat(c.name, ', ') from film_category fc " +
                        "left join category c on c.id=fc.category_id " +
                        "where fc.film_id=fm.film_id group by fc.film_id limit 3) list_category " +
                        " from film_actor fa " +
                        "left join film_actor fa1 on fa1.actor_id=fa.actor_id " +
                        "left join film_main fm on fm.film_id=fa1.film_id " +
                        "where fa.film_id=? and fm.film_id!=? group by fa1.film_id %s",
                limit == null ? "" : "limit " + limit + " offset " + start);

        Cursor cursor = null;
        List<TvRelatedFilmInfo> filmInfos = new ArrayList<>();
        try {
            cursor = getSession(context).getDatabase().rawQuery(sql, new String[]{filmId, filmId});


            if (cursor.moveToFirst()) {
                do {
                    TvRelatedFilmInfo filmInfo = TvRelatedFilmInfo.read(cursor);
                    filmInfos.add(filmInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filmInfos;
    }

    public static List<DiscoverGroup> getDiscoverGroups(Context context, Integer start, Integer limit) {

        QueryBuilder<DiscoverGroup> builder = getSession(context).getDiscoverGroupDao().queryBuilder();
        // Pagination applies only for a positive limit. Otherwise all groups with positive weight
        // are returned, highest weight first.
        if (limit != null && limit > 0) {
            builder.limit(limit).offset(start);
        }
        List<DiscoverGroup> groups = builder
                .where(DiscoverGroupDao.Properties.Weight.gt(0))
                .orderDesc(DiscoverGroupDao.Properties.Weight)
                .list();
        return groups;
    }

    public static List<DiscoverAlbum> getDiscoverAlbums(Context context, Long groupId, Integer start, Integer limit) {

        QueryBuilder<DiscoverAlbum> builder = getSession(context).getDiscoverAlbumDao().queryBuilder();
        // Albums are filtered by group and positive weight but sorted by nvalues, not by weight.
        if (limit != null && limit > 0) {
            builder.limit(limit).offset(start);
        }
        List<DiscoverAlbum> albums = builder
                .where(DiscoverAlbumDao.Properties.Group_id.eq(groupId), DiscoverAlbumDao.Properties.Weight.gt(0))
                .orderDesc(DiscoverAlbumDao.Properties.Nvalues)
                .list();
        return albums;
    }


    /**
     * Row holder for getActorRelated. Fields are filled through the setters in read, and score is
     * stored as display text rather than as a number.
     */
    public static class TvRelatedFilmInfo {

        private Long actorId;
        private String filmId;
        private String name;
        private String imageUrl;
        private String detail;
        private String region;
        private String score;
        private String category;
        private String actor;

        public Long getActorId() {
            return actorId;
        }

        public void setActorId(Long actorId) {
            this.actorId = actorId;
        }

        public String getFilmId() {
            return filmId;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getScore() {
            return score;
        }

        public void setScore(Double score) {
            // A null or non-positive score becomes the fixed placeholder text. Any other value is
            // kept as text, for example 7.5 becomes "7.5".
            this.score = score == null || score <= 0.0 ? "暂无评分" : String.valueOf(score);
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        /**
         * Reads columns 0 to 8 in the order of getActorRelated's select list: actor_id, film_id,
         * name, imageurl, detail, region, score, list_actor and list_category.
         */
        public static TvRelatedFilmInfo read(Cursor cursor) {
            int i = 0;
            TvRelatedFilmInfo filmInfo = new TvRelatedFilmInfo();
            filmInfo.setActorId(cursor.getLong(i++));
            filmInfo.setFilmId(cursor.getString(i++));
            filmInfo.setName(cursor.getString(i++));
            filmInfo.setImageUrl(cursor.getString(i++));
            filmInfo.setDetail(cursor.getString(i++));
            filmInfo.setRegion(cursor.getString(i++));
            // getDouble returns a primitive, so the null case in setScore is never reached from
            // here. Only a value of 0 or below gets the placeholder.
            filmInfo.setScore(cursor.getDouble(i++));
            filmInfo.setActor(cursor.getString(i++));
            filmInfo.setCategory(cursor.getString(i++));
            return filmInfo;
        }
    }

    private static boolean isSpecified(Map<String, Boolean> mediaProperties, String key) {
        // True only when the key is present and its value is true.
        return mediaProperties.containsKey(key) && mediaProperties.get(key);
    }

    public static List<SourceInfo> getDiffOriginFilm(Context context, String filmId) {
        // -1 selects the branch that lists whole film rows without stages.
        return getDiffOriginFilmStages(context, filmId, -1L);
    }

    /**
     * Returns one SourceInfo per distinct source of a film. With a positive stageIndex, each entry
     * carries that stage and its URL. stageIndex must not be null, because it is unboxed before
     * the try block.
     */
    public static List<SourceInfo> getDiffOriginFilmStages(Context context, String filmId, Long stageIndex) {

        DaoSession session = getSession(context);

        // The positive branch selects fm.* and then fs.*, which is the layout readEntity expects
        // when hasStage is true. The other format string has no %d, so the unused argument is
        // ignored.
        String sql = String.format(Locale.US, stageIndex > 0 ? "select fm.*, fs.* from film_main fm left join film_stage fs on fm.id=fs.real_film_id where fm.film_id=? and fs.stage_index=%d group by fm.source" : "select fm.* from film_main fm where fm.film_id=? group by fm.source", stageIndex);

        Cursor cursor = null;

        List<SourceInfo> infos = new ArrayList<>();
        try {
            cursor = session.getDatabase().rawQuery(sql, new String[]{filmId});
            if (cursor.moveToFirst()) {
                do {
                    infos.add(SourceInfo.readEntity(context, cursor, stageIndex > 0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return infos;
    }


    public static Map<String, List<FilmStage>> getClassifyStage(Context context, String filmId) {
        // Groups the stages returned by getFilmStages, keeping that method's index order within
        // each source.
        return classifyStages(getFilmStages(context, filmId));
    }

    /**
     * Groups stages by their film row's source. The LinkedHashMap keeps sources in first-seen
     * order, and each list keeps input order. Every stage must have a non-null FilmMain, because
     * its source is read for the key.
     */
    public static Map<String, List<FilmStage>> classifyStages(List<FilmStage> stages) {
        Map<String, List<FilmStage>> map = new LinkedHashMap<>();
        for (FilmStage ls : stages) {
            String key = ls.getFilmMain().getSource();
            if (map.containsKey(key)) {
                map.get(key).add(ls);
            } else {
                List<FilmStage> firstList = new ArrayList<>();
                firstList.add(ls);
                map.put(key, firstList);
            }
        }
        return map;
    }

    /**
     * Pairs a recommendation with the name of its joined film, which is null when no film row
     * matched.
     */
    public static class CategoryRecommend {
        public Recommend recommend;
        public String name;
    }


    /**
     * One source variant of a film. url comes from the stage when one was read, and from the film
     * row otherwise.
     */
    public static class SourceInfo {
        FilmMain filmMain;
        FilmStage filmStage;
        String url;

        public String getUrl() {
            return url;
        }

        public FilmStage getFilmStage() {
            return filmStage;
        }

        public FilmMain getFilmMain() {
            return filmMain;
        }

        /**
         * With hasStage, the FilmMain is read at 0 and the FilmStage right after FilmMain's column
         * count, and the stage's URL is used. Otherwise only the film row is read and filmStage
         * stays null.
         */
        public static SourceInfo readEntity(Context context, Cursor cursor, boolean hasStage) {
            SourceInfo srcinfo = new SourceInfo();

            DaoSession session = getSession(context);
            if (hasStage) {
                srcinfo.filmMain = session.getFilmMainDao().readEntity(cursor, 0);
                srcinfo.filmStage = session.getFilmStageDao().readEntity(cursor, session.getFilmMainDao().getAllColumns().length);
                srcinfo.url = srcinfo.filmStage.getUrl();
            } else {
                srcinfo.filmMain = session.getFilmMainDao().readEntity(cursor, 0);
                srcinfo.url = srcinfo.filmMain.getUrl();
            }
            return srcinfo;
        }
    }
}
