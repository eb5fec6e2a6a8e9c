/*
 * Holds the update server endpoints; the first ends in a db_version parameter left open for a
 * version number.
 */
package com.quamevan.player.updatedb;

public class UpdateConstant {
    public final static String UPDATEDB_URL = "http://recommend.dbhost.example/gsbtools/get_scrapyversion?db_version=";

    // OSS链接
    public final static String UPDATEDB_URL_OSS = "http://storage.dbhost.example/api/scrapy_update.json";
}
