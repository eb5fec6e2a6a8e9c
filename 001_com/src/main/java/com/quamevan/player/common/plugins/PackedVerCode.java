/*
 * Declares one integer constant, CODE, visible only within this package.
 */
package com.quamevan.player.common.plugins;

interface PackedVerCode {
    int CODE = 139;

}
