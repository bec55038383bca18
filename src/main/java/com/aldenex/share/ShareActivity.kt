/*
 * Receives text shared from other apps and queues a parse job when the shared link is one the
 * parser supports. It then hands the link on to another activity and closes at once.
 */
package com.aldenex.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.app.core.Analytics
import com.app.core.BizObjectRegistry
import com.aldenex.util.AppStrategyManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.base.IGBaseActivity
import com.drasavik.lib_base.utils.AppUtils
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.ParsingEntity

class ShareActivity : IGBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The strategy flags are set on every launch, before the intent is read.
        AppUtils.setLocationChecked(AppStrategyManager.shouldUseStrategyB());
        AppUtils.setRegionRestricted(AppStrategyManager.shouldUseStrategyA());
        val intent: Intent? = getIntent()
        if (intent != null && TextUtils.equals("android.intent.action.SEND", intent.getAction())
                && TextUtils.equals("text/plain", intent.getType())) {
            // The link in the shared text ("Look at this https://…" gives "https://…"), else the text.
            val url: String? = intent.getStringExtra("android.intent.extra.TEXT")
                ?.let { Regex("https?://\\S+").find(it)?.value ?: it }
            if (!TextUtils.isEmpty(url)) {
                // A parse job is queued only when the link is non-empty and parsable and a parser
                // is created; otherwise only the hand-off below runs.
                if (ParserManager.isParsable(url!!)) {
                    val parser = ParserManager.createParser(url)
                    if (parser != null) {
                        val entity = ParsingEntity()
                        entity.timestamp = System.currentTimeMillis()
                        entity.title = parser.getSourceName()
                        entity.progress = ContextCompat.getColor(BaseApp.ctx(), parser.getBackgroundColor())
                        entity.url = url
                        ParserManager.enqueue(parser, entity)
                        Analytics.logEvent("url_by_share")
                    }
                }
            }
            val activityIntent = Intent()
            // The target activity is named by BizObjectRegistry.baseUrl, and !! throws if it is
            // null. The launch runs whether or not a job was queued, and the url extra may be
            // null.
            activityIntent.setClassName(this, BizObjectRegistry.baseUrl!!)
            activityIntent.putExtra("com.drasavik.extra.url", url)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(activityIntent)
        }
        // Runs for every intent, matching or not, so this activity never stays on screen.
        finish()
    }
}
