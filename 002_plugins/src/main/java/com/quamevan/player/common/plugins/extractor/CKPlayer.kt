/*
 * Parses a CKPlayer-style XML playlist into a CKPlayer holding the flashvars text and a flat list
 * of Video entries. The entries are built from the file, size and seconds elements inside each
 * video element. parseCkPlayerXml builds and fills each instance. Any parse error yields null,
 * while a document without usable video elements yields an empty list, which tianxianle treats as
 * no result.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log

import java.io.ByteArrayInputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Element

class CKPlayer {

    companion object{
        /**
         * Within each video element, the nth file, size and seconds are paired by position, and an
         * element whose three counts differ is skipped entirely. getElementsByTagName searches all
         * descendants, so nested elements are counted too.
         */
        fun parseCkPlayerXml(data:String): CKPlayer? {
            var result : CKPlayer? = null
            try {
                var dbf = DocumentBuilderFactory.newInstance()
                // keep external entities out of the remote document where the parser allows it
                try {
                    // A ParserConfigurationException from either call is swallowed, so parsing
                    // goes on with the factory's defaults.
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: ParserConfigurationException) {
                }
                var db = dbf.newDocumentBuilder()
                // The text is re-encoded to UTF-8 bytes, so an XML declaration naming another
                // encoding would not match the bytes the parser reads.
                var doc = db.parse(data.toByteArray().inputStream())
                var rootElement = doc.documentElement
                result = CKPlayer()

                // Only the first flashvars element is read.
                var flashvars = rootElement.getElementsByTagName("flashvars")
                if(flashvars.length>0){
                    var fv = flashvars.item(0)
                    val value = fv.textContent
                    result.flashvars = value
                }

                var videos = rootElement.getElementsByTagName("video")
                // When there are no video elements, this is -1, which makes 0..videos_len an empty
                // range.
                var videos_len = videos.length -1
                for (i in 0 .. videos_len) {
                    var video = videos.item(i) as Element

                    var files = video.getElementsByTagName("file")
                    var sizes = video.getElementsByTagName("size")
                    var secondss = video.getElementsByTagName("seconds")
                    if (files.length != sizes.length) {
                        continue
                    }
                    if (files.length != secondss.length) {
                        continue
                    }
                    var file_len = files.length - 1
                    for (n in 0 .. file_len) {
                        val file = files.item(n).textContent
                        val size = sizes.item(n).textContent
                        val seconds = secondss.item(n).textContent
                        result.video.add(Video(file,size,seconds))
                    }
                }
            } catch (e: Exception) {
                // The whole raw document is logged at debug level before null is returned.
                Log.d("CKPlayer",data)
                e.printStackTrace()
                result = null
            }
            return result
        }

    }


    var flashvars = ""
    var video = arrayListOf<Video>()
}
