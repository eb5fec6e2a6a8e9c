/*
 * Rebuilds a script from a call that passes a payload string, a radix, a word count and a
 * pipe-separated symbol table. _filterargs pulls those four values out with regexes. unpack swaps
 * each word of the payload for the table entry at the word's value read in that radix. unbaser
 * does that conversion, using its own 62-character alphabet above radix 36.
 */
package com.quamevan.player.common.plugins.utils

class Unpack {
    companion object {
        fun unbaser(str: String, radix: Int): Int {
            if (radix <= 36) return str.toInt(radix)
            val alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            var result = 0
            // A character not in the alphabet adds -1; with radix 62, "aB" gives 10*62+37 = 657.
            for (c in str) result = result * radix + alphabet.indexOf(c)
            return result
        }

        fun unpack(source: String): String {
            val args = _filterargs(source)
            val payload = args[0] as String
            val symtab = args[1] as List<String>
            val radix = args[2] as Int
            val count = args[3] as Int
            if (count != symtab.size) {
                return ""
            }
            // Maps an encoded word to its symbol table entry, keeping the word when the entry is empty
            val unpacker = { pay: MatchResult ->
                val word = pay.value
                val symbol = symtab[unbaser(word, radix)]
                if (symbol.isEmpty()) word else symbol
            }
            var outStr = payload
            // len is how far later text has shifted, since match ranges refer to the unchanged
            // payload; swapping "a" for "foo" adds 2.
            var len = 0
            val regex = "\\b\\w+\\b".toRegex()
            regex.findAll(payload).forEach { pay ->
                val real = unpacker(pay)
                outStr = outStr.substring(0, pay.range.start + len) + real +
                        outStr.substring(pay.range.endInclusive + len + 1, outStr.count())
                len += real.count() - pay.value.count()
            }
            return outStr
        }

        fun _filterargs(source: String): List<Any> {
            val juicers = listOf(
                "\\}\\('(.*)', *(\\d+), *(\\d+), *'(.*)'\\.split\\('\\|'\\), *(\\d+), *(.*)\\)\\)",
                "\\}\\('(.*)', *(\\d+), *(\\d+), *'(.*)'\\.split\\('\\|'\\)"
            )
            juicers.forEach {
                it.toRegex().find(source)?.let { pretties ->
                    val array = pretties.groupValues.slice(1 until pretties.groupValues.size)
                    return listOf(
                        array[0],
                        array[3].split("|"),
                        array[1].toInt(),
                        array[2].toInt()
                    )
                }
            }
            // Reached only when neither pattern matches.
            return emptyList()
        }
    }
}
