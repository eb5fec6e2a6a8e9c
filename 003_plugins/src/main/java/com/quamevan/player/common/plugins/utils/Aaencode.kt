package com.quamevan.player.common.plugins.utils

/** Reads back the text that an aaencoded script evaluates. */
object Aaencode {
    // the encoder's terms for the digits, longest first so that none is read as part of another
    private val digits = listOf(
        "((ﾟｰﾟ)+(ﾟｰﾟ)+(ﾟΘﾟ))" to "9", "((ﾟｰﾟ)+(ﾟｰﾟ))" to "8", "((ﾟｰﾟ)+(o^_^o))" to "7", "((o^_^o)+(o^_^o))" to "6",
        "((ﾟｰﾟ)+(ﾟΘﾟ))" to "5", "((o^_^o)-(ﾟΘﾟ))" to "2", "(ﾟДﾟ).ﾟωﾟﾉ" to "a", "(ﾟДﾟ).ﾟΘﾟﾉ" to "b", "(ﾟДﾟ)['c']" to "c",
        "(ﾟДﾟ).ﾟｰﾟﾉ" to "d", "(ﾟДﾟ).ﾟДﾟﾉ" to "e", "(ﾟДﾟ)[ﾟΘﾟ]" to "f", "(c^_^o)" to "0", "(o^_^o)" to "3",
        "(ﾟｰﾟ)" to "4", "(ﾟΘﾟ)" to "1"
    )

    /** Each character is "\" plus octal digits, or "\u" plus four hex digits. */
    fun decode_aaencode(text: String): String {
        val body = text.replace(Regex("\\s"), "").substringAfter("(ﾟεﾟ+(ﾟДﾟ)[ﾟoﾟ]+").substringBeforeLast("(ﾟДﾟ)[ﾟoﾟ])")
        return body.split("(ﾟДﾟ)[ﾟεﾟ]+").filter { it.isNotEmpty() }.joinToString("") { part ->
            var s = part
            digits.forEach { (term, digit) -> s = s.replace(term, digit) }
            s = s.replace("+", "")
            (if (s.startsWith("(oﾟｰﾟo)")) s.removePrefix("(oﾟｰﾟo)").toInt(16) else s.toInt(8)).toChar().toString()
        }
    }

    /** Variants differ in spacing, which the decoder drops anyway. */
    fun decode_aaencode_variants(text: String) = decode_aaencode(text)
}
