package com.drasavik.lib_parser.download

import com.app.core.DownloadConnectionListener
import com.app.core.EmptyHolder2
import com.app.core.EventBusHelper

/**
 * Connect and disconnect post the same event, so it carries no state; read isDownloading for that.
 */
class DownloadStateListener internal constructor() : DownloadConnectionListener() {

    override fun onConnected() {
        EventBusHelper.postEvent(EmptyHolder2())
    }

    override fun onDisconnected() {
        EventBusHelper.postEvent(EmptyHolder2())
    }
}
