package com.quamevan.player.common.plugins;

/**
 * The plugin version is read from the number after '_' in this interface's name.
 */
interface VersionCode_62 {
}
