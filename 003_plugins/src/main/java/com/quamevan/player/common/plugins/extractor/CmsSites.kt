package com.quamevan.player.common.plugins.extractor

// The plain film sites: page, player, stream (see CmsBase).

/** 片搜网 */
class Pianso : CmsBase() { override fun parse(url: String) = play(url) }

/** 看看屋 */
class Kankanwu : CmsBase() { override fun parse(url: String) = play(url) }

/** 哔嘀影视 */
class BdDy : CmsBase() { override fun parse(url: String) = play(url) }

/** 面包网 */
class MianBao : CmsBase() { override fun parse(url: String) = play(url) }

/** 搜片片吧 */
class Sppba : CmsBase() { override fun parse(url: String) = play(url) }

/** 馍馍电影 */
class M1 : CmsBase() { override fun parse(url: String) = play(url) }

/** 云播影院 */
class JiSu : CmsBase() { override fun parse(url: String) = play(url) }

/** 麻辣视频 */
class Mahua : CmsBase() { override fun parse(url: String) = play(url) }

/** 影迷视频 */
class MovieFans : CmsBase() { override fun parse(url: String) = play(url) }
