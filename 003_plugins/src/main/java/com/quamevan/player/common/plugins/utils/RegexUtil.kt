package com.quamevan.player.common.plugins.utils

object RegexUtil {
    /** Group 1 of the first pattern that matches. */
    fun match1(text: String, vararg patterns: String) = patterns.firstNotNullOfOrNull { Regex(it).find(text)?.groups?.get(1)?.value }

    fun matchAll(text: String, pattern: String) = Regex(pattern).findAll(text).map { it.groupValues[1] }.toList()
}
