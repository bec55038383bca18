/*
 * Zero-argument function object that calls setupWebView with the event held in eventRef; both
 * fields must be set before invoke, or the non-null assertions throw.
 */
package com.drasavik.lib_parser.parser

import com.app.core.WebEvent
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class SetupWebViewTask protected constructor() : Lambda<Unit>(0), () -> Unit {
    var parser: FaceBookParser? = null
    var eventRef: Ref.ObjectRef<WebEvent>? = null

    override fun invoke() {
        parser!!.setupWebView(eventRef!!.element)
    }
}
