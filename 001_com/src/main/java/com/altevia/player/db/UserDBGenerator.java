/*
 * Describes the user-data database for greenDAO and generates its entity and DAO classes:
 * playback, download, search and favourite records, plus live categories and channels. main
 * follows the same steps as the film generator but uses its own bean and DAO packages. That lets
 * both outputs share the java-gen root without overwriting each other's DaoMaster and DaoSession.
 * Only the live category and live channel tables are related; all the other tables stand alone.
 */
package com.altevia.player.db;

import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Index;
import org.greenrobot.greendao.generator.Property;
import org.greenrobot.greendao.generator.Schema;

public class UserDBGenerator {
    public static void main(String []args) throws Exception {
        // Schema version 3, separate from the film schema; the DAOs go into
        // com.altevia.player.db.user.
        Schema schema = new Schema(3, "com.altevia.player.db.user.bean");

        addEntity(schema);
        //package where the DAOs are placed
        schema.setDefaultJavaPackageDao("com.altevia.player.db.user");
        // Same output root as the film generator: user.dir followed by DB/src/main/java-gen with
        // the platform separator.
        String dirs = System.getProperty("user.dir") + "$DB$src$main$java-gen".replace("$", File.separator);
        System.out.println("DIR:"+System.getProperty("user.dir"));

        new DaoGenerator().generateAll(schema, dirs);
    }

    /**
     * Tables built with addIdProperty get a Long column named id as autoincrement primary key; the
     * two live tables declare their keys explicitly instead.
     */
    private static void addEntity(Schema schema) {
        //表信息，播放历史
        Entity play_history = schema.addEntity("PlayHistory");
        play_history.setDbName("play_history");
        play_history.addIdProperty().autoincrement().primaryKey();
        play_history.addLongProperty("film_auto_id");  //电影id
        play_history.addStringProperty("film_id");
        play_history.addStringProperty("name");
        play_history.addLongProperty("film_stage_id"); //分集id
        play_history.addStringProperty("film_stage_name"); //分集名称
        play_history.addLongProperty("film_stage_index"); //分集序号
        play_history.addLongProperty("play_seconds"); //播放的位置，以秒为单位
        play_history.addLongProperty("film_seconds"); //影片长度，以秒为单位
        play_history.addStringProperty("imageurl");    //播放界面的首页图
        play_history.addLongProperty("play_time");//播放时间记录
        play_history.addStringProperty("local_path");//下载保存位置
        play_history.addStringProperty("download_url");  //原始地址
        play_history.addIntProperty("film_group_flag"); //分组标记
        play_history.addStringProperty("memo");       //备注
        play_history.addLongProperty("reserve1");
        play_history.addStringProperty("reserve2");
        //我的收藏表
        Entity collection  = schema.addEntity("Collection");
        collection.setDbName("collection");
        collection.addIdProperty().autoincrement().primaryKey();
        // film_id is a Long in this table, while the other tables here store film_id as a String.
        collection.addLongProperty("film_id"); //电影id
        // Unlike film_id, the movie name is stored as text here.
        collection.addStringProperty("name"); //电影名
        collection.addLongProperty("film_stage_id");    //分集id
        collection.addStringProperty("memo");       //备注
        //下载历史表
        Entity download_history = schema.addEntity("DownloadHistory");
        // The SQLite table name is exactly this mixed-case string, unlike play_history or
        // search_history; the same holds for MyFavorite and LiveCategory below.
        download_history.setDbName("DownloadHistory");
        download_history.addIdProperty().autoincrement().primaryKey();
        download_history.addLongProperty("film_auto_id");  //电影id
        download_history.addStringProperty("film_id");
        download_history.addStringProperty("source");
        download_history.addStringProperty("name");
        download_history.addLongProperty("film_stage_id"); //分集id
        download_history.addStringProperty("film_stage_name"); //分集名称
        download_history.addStringProperty("image_url");
        download_history.addStringProperty("download_path");  //原始地址
        download_history.addStringProperty("local_path");//下载保存位置
        download_history.addLongProperty("download_size"); //下载大小
        download_history.addIntProperty("download_mode");
        download_history.addIntProperty("sub_file_count");
        download_history.addIntProperty("download_file_index");
        download_history.addLongProperty("total_size");
        // These times are plain longs rather than Date properties, so their unit is whatever the
        // writing code puts in.
        download_history.addLongProperty("create_time");
        download_history.addLongProperty("done_time");
        download_history.addIntProperty("status");
        download_history.addStringProperty("init_url");
        download_history.addLongProperty("reserve1");
        download_history.addStringProperty("reserve2");
        //搜索历史表
        Entity search_history = schema.addEntity("SearchHistory");
        search_history.setDbName("search_history");
        search_history.addIdProperty().autoincrement().primaryKey();
        search_history.addStringProperty("search_words");  //搜索内容
        search_history.addIntProperty("search_times"); //搜索次数
        // The latest search time is kept as text, not as a number.
        search_history.addStringProperty("search_time");//最近搜索时间

        //我的收藏功能
        Entity myfavorite = schema.addEntity("MyFavorite");
        myfavorite.setDbName("MyFavorite");
        myfavorite.addIdProperty().autoincrement().primaryKey();
        myfavorite.addLongProperty("film_auto_id");
        myfavorite.addStringProperty("film_id");
        myfavorite.addStringProperty("name");
        myfavorite.addLongProperty("play_stage_id");
        myfavorite.addIntProperty("film_group_flag"); //分组标记
        myfavorite.addStringProperty("init_url");
        myfavorite.addStringProperty("imageurl");
        myfavorite.addStringProperty("source");
        myfavorite.addIntProperty("status");
        myfavorite.addLongProperty("create_time");
        myfavorite.addLongProperty("reserve1");
        myfavorite.addStringProperty("reserve2");

        //直播类别分组
        Entity live_category = schema.addEntity("LiveCategory");
        live_category.setDbName("LiveCategory");
        // A Long primary key without autoincrement, so category ids come from the caller; the
        // to-many link below matches channels against this value.
        live_category.addLongProperty("id").primaryKey();
        live_category.addStringProperty("name");
        live_category.addIntProperty("type");
        live_category.addIntProperty("device_mask");    //"按设备分发"属性，取 位信息
        live_category.addIntProperty("state");
        live_category.addStringProperty("reserve1");
        live_category.addStringProperty("reserve2");
        live_category.addStringProperty("reserve3");

        //直播表
        Entity live_channel = schema.addEntity("LiveChannel");
        live_channel.setDbName("liveChannel");
        // longID is the row key; the string id below is a separate column.
        live_channel.addLongProperty("longID").primaryKey().autoincrement();
        Property p_id = live_channel.addStringProperty("id").index().getProperty();
        // notNull makes categoryId a NOT NULL column, and it serves as the key for both directions
        // of the category link at the end.
        Property p_category_id = live_channel.addLongProperty("categoryId").index().notNull().getProperty();
        live_channel.addIntProperty("num");
        live_channel.addStringProperty("name");
        live_channel.addStringProperty("area");
        live_channel.addStringProperty("icon");
        live_channel.addStringProperty("corner_image");   //角标图
        live_channel.addStringProperty("ad_image");     //广告全图
        live_channel.addIntProperty("ad_image_width");
        live_channel.addIntProperty("ad_image_height");
        live_channel.addIntProperty("device_mask");    //"按设备分发"属性，取 位信息
        live_channel.addBooleanProperty("is_time_shift");
        live_channel.addBooleanProperty("is_vip");
        live_channel.addIntProperty("delay_day");
        live_channel.addIntProperty("state");
        live_channel.addIntProperty("fixed");
        live_channel.addStringProperty("reserve1");
        live_channel.addStringProperty("reserve2");
        live_channel.addStringProperty("reserve3");
        // A unique index named CH_CG over (id, categoryId) lets one channel id appear in several
        // categories, but each pair only once. With ("a", 1) stored, ("a", 2) can be inserted,
        // while a second ("a", 1) fails the constraint.
        Index index = new Index();
        index.setName("CH_CG");
        index.addProperty(p_id);
        index.addProperty(p_category_id);
        index.makeUnique();
        live_channel.getIndexes().add(index);

        // LiveCategory gets a list field named channels holding every LiveChannel whose categoryId
        // equals the category id; greenDAO loads it on first access and keeps it until it is
        // reset.
        live_category.addToMany(live_channel, p_category_id, "channels"); //子表List容器字段名
        // The reverse to-one side uses the same key, so a channel can reach its category and a
        // category its channels.
        live_channel.addToOne(live_category, p_category_id);
    }
}
