/*
 * Sends parser failures to Firestore. A single handler on the main looper is registered under the
 * class hash codes of InstagramParser and IgStoriesParser. It receives a parser instance as the
 * message object and reads that parser's error cache. It then writes the entry keyed by the
 * parser's own hashCode as one new document.
 */
package com.drasavik.lib_parser.parser

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.app.core.ResourceConfig
import com.app.core.ThreadUtils
import com.google.firebase.firestore.FirebaseFirestore

object IGErrorSender {

    /**
     * Keyed by parser class hashCode; callers look up a handler here and post a Message whose obj
     * is the parser instance itself.
     */
    val handlers =  mutableMapOf<Int, Handler>()

    private fun sentError(map: Map<Int, Map<String, Any?>>, hashCode: Int) {
        ThreadUtils.runInBackground {
            val data1 = map[hashCode]
            // When the cache has no entry for this hash, nothing is written.
            if (data1 != null) {
                val firestore = FirebaseFirestore.getInstance()
                firestore.collection(
                    "${ResourceConfig.resourceVersion}_ParseException" + if (ResourceConfig.debugEnabled) "_dev" else ""
                )
                    .add(data1)
            }
        }
    }


    init {
        //instagram
        val igHandler: Handler =
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.obj is InstagramParser) {
                        sentError((msg.obj as InstagramParser).getMediaCache(), msg.obj.hashCode());
                    } else if (msg.obj is IgStoriesParser) {
                        sentError((msg.obj as IgStoriesParser).cache, msg.obj.hashCode());
                    }
                }
            }
        handlers[InstagramParser::class.java.hashCode()] = igHandler
        handlers[IgStoriesParser::class.java.hashCode()] = igHandler

    }
}
