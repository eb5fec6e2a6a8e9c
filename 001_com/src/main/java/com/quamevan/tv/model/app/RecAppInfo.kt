/*
 * Mutable data holder for one recommended app: its identity and package, a URL with an MD5 value,
 * version fields, an icon, and a description that defaults to null.
 */
package com.quamevan.tv.model.app

class RecAppInfo(var id: Int,
                 var name: String,
                 var pkg: String,
                 var startPage: String,
                 var url: String,
                 var md5: String,
                 var version: String,
                 var versionCode: Int,
                 var icon: String,
                 var desc: String? = null
)
