package com.quamevan.player.common.plugins;

// Class name pattern: VersionCode_123, means version code is 123
// MUST NOT change this name, otherwise the plugin will not work !!!
interface VersionCode_23 {
}
