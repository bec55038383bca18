/*
 * Handles plain-text shares without a screen of its own. Text the parser accepts is turned into a
 * parsing record and parsing begins. The text is then passed to the main route, and the activity
 * finishes on every path.
 */
package com.drasavik.lib_parser.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.oO0o0Oo
import com.app.core.AnalyticsHelper
import com.app.core.ParseResult
import com.app.core.RouterHelper
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.base.IGBaseActivity
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.ParsingEntity

class ShareActivity : IGBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // Only ACTION_SEND with type text/plain is processed; any other intent goes straight to
        // finish().
        if (intent != null && TextUtils.equals(Intent.ACTION_SEND, intent.action)
            && TextUtils.equals("text/plain", intent.type)
        ) {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            // Empty or unsupported text, or a null parse result, skips the record but is still
            // forwarded below.
            if (!TextUtils.isEmpty(sharedText)
                && ParserManager.isSupportedUrl(sharedText)) {
                val model: ParseResult? = ParserManager.parseUrl(sharedText)
                if (model != null) {
                    val entity = ParsingEntity()
                    entity.setCreateTime(System.currentTimeMillis())
                    entity.setSourceType(model.getSourceType())
                    entity.setResourceValue(oO0o0Oo.oO0o0OoO(BaseApp.ctx(), model.getResourceId()))
                    entity.setUrl(sharedText)
                    ParserManager.startParsing(model, entity)

                    AnalyticsHelper.logEvent("url_by_share")
                }
            }

            // The main route gets a new task, and any navigation failure is swallowed so finish()
            // still runs.
            try {
                RouterHelper.getInstance().build("/home/main")
                    ?.withString("com.drasavik.extra.url", sharedText)
                    ?.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ?.navigation()
            } catch (e: Exception) {
                // 跳转失败时忽略
            }
        }
        finish()
    }
}
