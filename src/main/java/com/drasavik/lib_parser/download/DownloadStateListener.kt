/*
 * Posts the same EmptyHolder2 event when the download service connects or disconnects, so
 * subscribers can recheck the downloader's state.
 */
package com.drasavik.lib_parser.download

import com.app.core.EmptyHolder2
import com.app.core.EventBusHelper
import com.liulishuo.filedownloader.FileDownloadConnectListener

class DownloadStateListener internal constructor() : FileDownloadConnectListener() {

    override fun connected() {
        EventBusHelper.postEvent(EmptyHolder2())
    }

    override fun disconnected() {
        EventBusHelper.postEvent(EmptyHolder2())
    }
}
