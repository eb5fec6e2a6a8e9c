package com.quamevan.player.common.plugins;

/**
 * 类名中 "_" 后的数字即插件版本号
 */
interface VersionCode_107 {
}
