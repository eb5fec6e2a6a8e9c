/*
 * Pairs an integer action code with optional data, extra and typed arguments.
 */
package com.welnolio.live.core

data class VipLiveAction(
    var action: Int = 0,
    var data: Any? = null,
    var extra: Any? = null,
    var boolArg: Boolean? = null,
    var intArg: Int? = null
)
