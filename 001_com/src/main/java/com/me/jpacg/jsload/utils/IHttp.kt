package com.me.jpacg.jsload.utils

/**
 * The native side a script loader calls: HTTP requests described as JSON, and logging.
 */
interface IHttp {
    fun request(data: String): String
    fun print(data: Any)
}
