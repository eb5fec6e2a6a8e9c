/*
 * Describes the film-catalog SQLite schema for greenDAO and writes the generated entity and DAO
 * classes to disk. main creates the schema and has addEntity register every table with its columns
 * and relations. It then sets the DAO package and hands the finished schema to
 * DaoGenerator.generateAll, so every entity must be added before that last call. Inside addEntity
 * each relation takes the Entity object of its target, so a target table has to be declared
 * earlier than any table that links to it.
 */
package com.altevia.player.db;

import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Property;
import org.greenrobot.greendao.generator.Schema;

public class DBGenerator {
    /**
     * Schema version 1; the entities are generated into the bean package and the DAOs into
     * com.altevia.player.db.film.
     */
    public static void main(String []args)throws Exception {
        Schema schema = new Schema(1, "com.altevia.player.db.film.bean");
        // generateAll emits classes only for the entities present in the schema when it runs, so
        // this registration has to come first.
        addEntity(schema);
        //package where the DAOs are placed
        schema.setDefaultJavaPackageDao("com.altevia.player.db.film");
        // The $ markers become the platform separator, so with user.dir /work on Unix the output
        // root is /work/DB/src/main/java-gen; this directory is not created here.
        String dirs = System.getProperty("user.dir") + "$DB$src$main$java-gen".replace("$", File.separator);
        // Shows which working directory the output path was built from.
        System.out.println("DIR:"+System.getProperty("user.dir"));

        // Writes a class per entity into the bean package and a DAO per entity into the DAO
        // package, together with DaoMaster and DaoSession, all under dirs.
        new DaoGenerator().generateAll(schema, dirs);
    }

    /**
     * setDbName fixes the SQLite table name; without it greenDAO would derive the name from the
     * entity name.
     */
    private static void addEntity(Schema schema) {
        //table actor
        Entity actor = schema.addEntity("Actor");
        actor.setDbName("actor");
        // A boxed Long primary key with autoincrement, so an entity whose id is still null gets
        // its key assigned by SQLite on insert.
        actor.addLongProperty("id").primaryKey().autoincrement();
        actor.addStringProperty("name");
        actor.addStringProperty("memo");
        //table channel
        Entity channel = schema.addEntity("Channel");
        channel.setDbName("channel");
        channel.addLongProperty("id").primaryKey().autoincrement();
        channel.addStringProperty("name");
        channel.addIntProperty("weight");
        //table category
        Entity category = schema.addEntity("Category");
        category.setDbName("category");
        category.addLongProperty("id").primaryKey().autoincrement().getProperty();
        category.addStringProperty("name");
        // channel_id is kept as a Property because it is the foreign key for the
        // Category-to-Channel link below.
        Property r_channel_id = category.addLongProperty("channel_id").getProperty();
        category.addIntProperty("weight");
        // Gives the generated Category a lazily loaded Channel reference, found by looking up the
        // Channel whose id equals channel_id.
        category.addToOne(channel,r_channel_id);
        //table film_actor
        Entity filmActor = schema.addEntity("FilmActor");
        filmActor.setDbName("film_actor");
        filmActor.addLongProperty("id").primaryKey().autoincrement();
        // film_id is a String here and takes part in no relation, so nothing ties a FilmActor to a
        // FilmMain row in the generated code.
        filmActor.addStringProperty("film_id");
        Property r_actor_id= filmActor.addLongProperty("actor_id").getProperty();
        // Links each FilmActor to the Actor whose id equals actor_id.
        filmActor.addToOne(actor,r_actor_id);

        //table film_main
        Entity filmMain = schema.addEntity("FilmMain");
        filmMain.setDbName("film_main");
        filmMain.addLongProperty("id").primaryKey().autoincrement().getProperty();
        // The string film_id is kept because FilmCategory joins on it instead of on the numeric
        // id.
        Property p = filmMain.addStringProperty("film_id").getProperty();
        filmMain.addStringProperty("url");
        filmMain.addLongProperty("stage_count");
        filmMain.addStringProperty("region");
        filmMain.addStringProperty("issue_time");
        filmMain.addStringProperty("issue_state");
        filmMain.addStringProperty("state");
        filmMain.addStringProperty("director");
        filmMain.addStringProperty("name");
        filmMain.addStringProperty("source");
        filmMain.addStringProperty("quality");
        filmMain.addDoubleProperty("score");
        Property r_film_main_channel_id= filmMain.addLongProperty("channel_id").getProperty();
        filmMain.addStringProperty("roundup");
        filmMain.addStringProperty("detail");
        filmMain.addStringProperty("imageurl");
        filmMain.addStringProperty("screenshot"); //截图
        filmMain.addStringProperty("language"); //语言
        filmMain.addStringProperty("film_length"); //时长
        filmMain.addStringProperty("format"); //格式
        filmMain.addStringProperty("dpi"); //分辨率
        filmMain.addStringProperty("file_size"); //文件大小
        filmMain.addStringProperty("alias"); //别名
        filmMain.addStringProperty("award"); //奖项
        filmMain.addStringProperty("subtitle"); //字幕
        filmMain.addLongProperty("playcount");
        filmMain.addIntProperty("source_flag");
        // Date properties map to java.util.Date in the entity and are stored by greenDAO as a
        // millisecond count in an integer column.
        filmMain.addDateProperty("create_time");
        filmMain.addDateProperty("update_time");
        filmMain.addToOne(channel,r_film_main_channel_id);

        //表关系，用于记录影片属于那些分类，一个影片可以属于多个分类
        Entity filmCategory = schema.addEntity("FilmCategory");
        filmCategory.setDbName("film_category");
        filmCategory.addLongProperty("id").primaryKey().autoincrement();
        // Holds the same string value as FilmMain.film_id, not the numeric FilmMain id.
        Property r_film_id = filmCategory.addStringProperty("film_id").getProperty();
        Property category_id=filmCategory.addLongProperty("category_id").getProperty();
        filmCategory.addToOne(category,category_id);
        // A to-many join on two non-key columns: a FilmCategory whose film_id is "A" lists every
        // film_main row whose film_id is also "A". If several FilmMain rows share that film_id,
        // all of them appear in the list.
        filmCategory.addToMany(r_film_id,filmMain,p);
        //表信息，与主表film_main从表 film_stage一对多
        Entity filmStage = schema.addEntity("FilmStage");
        filmStage.setDbName("film_stage");
        filmStage.addLongProperty("id").primaryKey().autoincrement();
        filmStage.addStringProperty("name");
        // real_film_id holds the numeric FilmMain id, not the string film_id that FilmCategory
        // uses.
        Property s_real_film_id= filmStage.addLongProperty("real_film_id").getProperty();
        filmStage.addLongProperty("stage_index");   //第几集
        filmStage.addStringProperty("description");
        filmStage.addStringProperty("state");
        filmStage.addStringProperty("url");
        filmStage.addStringProperty("imageurl");
        filmStage.addStringProperty("issue_time");
        // The link points from stage to film only; this schema gives FilmMain no list of its
        // stages.
        filmStage.addToOne(filmMain, s_real_film_id);

        //推荐信息
        Entity recommend = schema.addEntity("Recommend");
        recommend.setDbName("recommend");
        recommend.addLongProperty("id").primaryKey().autoincrement();
        recommend.addStringProperty("kind");
        recommend.addStringProperty("film_id");
        // Despite its name, film_category holds a Category id and is the key for the Category link
        // below.
        Property film_category = recommend.addLongProperty("film_category").getProperty();
        Property r_real_film_id = recommend.addLongProperty("real_film_id").getProperty();
        Property r_recommend_channel_id = recommend.addLongProperty("channel_id").getProperty();
        recommend.addStringProperty("caption");
        recommend.addStringProperty("banner_image");
        recommend.addStringProperty("subtitle");
        recommend.addIntProperty("weight");
        recommend.addIntProperty("reserve1");
        recommend.addStringProperty("reserve2");
        // Each of the three to-one links uses its own key column and a different target, so the
        // generated getters do not clash.
        recommend.addToOne(filmMain, r_real_film_id);
        recommend.addToOne(channel, r_recommend_channel_id);
        recommend.addToOne(category, film_category);

        //地区表
        Entity region = schema.addEntity("Region");
        region.setDbName("region");
        // A String primary key with no autoincrement, so the caller must set id before inserting.
        region.addStringProperty("id").primaryKey();
        region.addStringProperty("name");
        //屏蔽关键字表
        Entity mask_keyword = schema.addEntity("MaskKeyWrod");
        mask_keyword.setDbName("mask_keyword");
        // An int key without autoincrement, so ids come from whoever fills the table.
        mask_keyword.addIntProperty("id").primaryKey();
        mask_keyword.addStringProperty("keyword");
        mask_keyword.addIntProperty("state");
        //影片名搜索关键字表
        Entity filmNameKeywords = schema.addEntity("FilmNameKeyWords");
        filmNameKeywords.setDbName("film_name_keywords");
        filmNameKeywords.addIntProperty("id").primaryKey();
        filmNameKeywords.addStringProperty("film_name");
        filmNameKeywords.addStringProperty("film_py_short");
        filmNameKeywords.addStringProperty("film_py_long");
        //本地发现分类表
        Entity discoverGroup = schema.addEntity("DiscoverGroup");
        discoverGroup.setDbName("discover_group");
        discoverGroup.addLongProperty("id").primaryKey().autoincrement();
        discoverGroup.addStringProperty("name");
        discoverGroup.addIntProperty("weight");
        discoverGroup.addStringProperty("memo");
        discoverGroup.addIntProperty("type");
        discoverGroup.addIntProperty("reserved1");
        discoverGroup.addStringProperty("reserved2");
        //发现专辑
        Entity discoverAlbum = schema.addEntity("DiscoverAlbum");
        discoverAlbum.setDbName("discover_album");
        discoverAlbum.addLongProperty("id").primaryKey().autoincrement();
        discoverAlbum.addStringProperty("sname");
        discoverAlbum.addStringProperty("caption");
        discoverAlbum.addIntProperty("weight");
        discoverAlbum.addIntProperty("click_times");
        discoverAlbum.addIntProperty("nvalues");
        discoverAlbum.addIntProperty("film_count");
        Property group_id = discoverAlbum.addLongProperty("group_id").getProperty();
        discoverAlbum.addStringProperty("image_url");
        discoverAlbum.addStringProperty("icon_url");
        discoverAlbum.addIntProperty("type");
        discoverAlbum.addIntProperty("reserved1");
        discoverAlbum.addFloatProperty("reserved2");
        discoverAlbum.addStringProperty("reserved3");
        discoverAlbum.addStringProperty("memo");
        discoverAlbum.addToOne(discoverGroup, group_id);
        //发现分集
        Entity discoverFilm = schema.addEntity("DiscoverAlbumFilm");
        discoverFilm.setDbName("discover_album_film");
        Property id = discoverFilm.addLongProperty("id").primaryKey().autoincrement().getProperty();
        Property album_id = discoverFilm.addLongProperty("album_id").getProperty();
        Property d_real_film_id = discoverFilm.addLongProperty("real_film_id").getProperty();
        discoverFilm.addStringProperty("film_id");
        discoverFilm.addStringProperty("memo");
        discoverFilm.addIntProperty("reserved1");
        discoverFilm.addStringProperty("reserved2");
        // The to-one link uses real_film_id as the key into FilmMain.
        discoverFilm.addToOne(filmMain, d_real_film_id);
        // Links each album film to its DiscoverAlbum through album_id, alongside the FilmMain link
        // above.
        discoverFilm.addToOne(discoverAlbum, album_id);

        //表信息,离线影片信息
        Entity offline_film = schema.addEntity("OfflineFilm");
        // The table name differs from the entity name. channel_id below is a plain column with no
        // link to Channel, and createtime is text rather than a Date as in film_main.
        offline_film.setDbName("zzz_film_offline");
        offline_film.addLongProperty("id").primaryKey().autoincrement();
        offline_film.addStringProperty("film_name");
        offline_film.addStringProperty("director");
        offline_film.addLongProperty("channel_id");
        offline_film.addStringProperty("channel_name");
        offline_film.addStringProperty("issue_year");
        offline_film.addIntProperty("state");
        offline_film.addStringProperty("createtime");

    }
}
