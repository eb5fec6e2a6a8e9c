/*
 * Plugin version constant returned by both plugin classes' getVersionCode.
 */
package com.quamevan.player.common.plugins;

interface VersionCode {
    int CODE = 139;
}
