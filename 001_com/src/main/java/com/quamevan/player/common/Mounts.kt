/*
 * Parses one whitespace-separated line in the /proc/mounts format into device, mount directory,
 * filesystem type and options, plus the two trailing integer fields, keeping the raw line as well.
 */
package com.quamevan.player.common

import java.util.Scanner

class Mounts(line: String) {
    var line = ""
    var dev = ""
    var dir = ""
    var type = ""
    var opts = ""
    var freq = 0
    var passno = 0

    //	/dev/fuse /mnt/runtime/default/emulated fuse rw,nosuid,nodev,noexec,noatime,user_id=1023,group_id=1024,default_permissions,allow_other 0 0
    //	/dev/block/vold/179:65 /storage/sdcard1 vfat rw,dirsync,nosuid,nodev,noexec,noatime,uid=1000,gid=9997,fmask=0702,dmask=0702,allow_utime=0020,codepage=437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0
    //	/dev/block/vold/179:65 /mnt/media_rw/5F4F-FCD7 fuse rw,nosuid,nodev,relatime,user_id=1023,group_id=1023,default_permissions,allow_other 0 0
    init {
        this.line = line
        // The Scanner throws if the line has fewer than six tokens or if the last two are not
        // integers, so one malformed line aborts construction.
        val s = Scanner(line)
        dev = s.next()
        dir = s.next()
        type = s.next()
        opts = s.next()
        freq = s.nextInt()
        passno = s.nextInt()
        s.close()
    }
}
