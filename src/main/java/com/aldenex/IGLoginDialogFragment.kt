/*
 * Shows the Instagram login page in a dialog that holds a BrowserWebView. When the page navigates
 * to a URL listed in ParserSupport.redirectUrls, the dialog starts parsing the ParsingEntity from
 * its arguments, posts ParsingStartedEvent, closes itself and opens DownLoadActivity unless that
 * activity is already on top. A chrome client animates a progress bar as pages load. Callers must
 * put the entity in the arguments under the parsing_entity extra key.
 */
package com.aldenex

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.app.core.Analytics
import com.app.core.EventBusHelper
import com.app.core.Logger3
import com.app.core.ParsingStartedEvent
import com.app.core.ParserSupport
import com.app.core.ThreadUtils
import com.aldenex.download.ui.DownLoadActivity
import com.aldenex.webview_checkmode.BrowserWebView
import com.aldenex.webview_checkmode.BrowserWebViewFactory
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.ParsingEntity

class IGLoginDialogFragment : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.IGLoginDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_login_ig, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is null only when there is no view; if the view exists but lacks the id, it throws.
        val mainProgressBar = view?.let {
            it.findViewById<ProgressBar>(R.id.main_progress_bar)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.ProgressBar")
        }
        val integer = resources.getInteger(android.R.integer.config_shortAnimTime)
        val bWebView = view?.let {
            it.findViewById<BrowserWebView>(R.id.webview)
                ?: throw NullPointerException("null cannot be cast to non-null type com.aldenex.webview_checkmode.BrowserWebView")
        } ?: return
        BrowserWebViewFactory(requireActivity()).attach(requireActivity(), bWebView)
        bWebView.webViewClient = object : WebViewClient() {
            // The request-based callback forwards to the String overload, so both WebView callback
            // paths run the same check.
            override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(webView, webResourceRequest.url.toString())
            }
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                Logger3.log("shouldOverrideUrlLoading:$url")
                // The match is an exact string comparison, so a redirect that has extra query
                // parameters does not trigger parsing.
                if (ParserSupport.redirectUrls.contains(url)) {
                    ThreadUtils.executeAsync {
                        // Both !! operators throw on the worker thread if the caller did not
                        // supply the entity.
                        val parcelable = arguments!!.getParcelable<ParsingEntity>("com.drasavik.extra.parsing_entity")!!
                        ParserManager.startParsing(parcelable)
                        EventBusHelper.postEvent(ParsingStartedEvent())
                        // dismissAllowingStateLoss does not throw if the host's state has already
                        // been saved, which can happen because this runs asynchronously.
                        dismissAllowingStateLoss()
                        if (BaseApp.topActivity() !is DownLoadActivity) {
                            val id = Intent(BaseApp.ctx(), DownLoadActivity::class.java)
                            // NEW_TASK is needed because the activity is started from the
                            // application context rather than from an activity.
                            id.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            BaseApp.ctx().startActivity(id)
                        }
                    }
                }
                // The event is logged for every URL, whether or not it matched.
                Analytics.logEvent("ig_login_redirect") { putString("url", url) }
                // The default result lets the WebView keep loading the URL itself, including a
                // matched redirect.
                return super.shouldOverrideUrlLoading(webView, url)
            }
        }
        bWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, i: Int) {
                super.onProgressChanged(webView, i)
                mainProgressBar?.let {
                    // When progress moves forward, the bar animates from its current value, for
                    // example from 30 to 60.
                    if (i > it.progress) {
                        val duration = ObjectAnimator.ofInt(it, "progress", i).setDuration(integer.toLong())
                        duration.interpolator = DecelerateInterpolator()
                        duration.start()
                    } else if (i < it.progress) {
                        // When progress drops, as it does when a new page starts, the bar restarts
                        // from zero, for example 0 to 10 after it had reached 80.
                        val duration2 = ObjectAnimator.ofInt(it, "progress", 0, i).setDuration(integer.toLong())
                        duration2.interpolator = DecelerateInterpolator()
                        duration2.start()
                    }
                    // The bar hides at 100 and reappears at any lower value.
                    it.visibility = if (i < 100) View.VISIBLE else View.GONE
                }
            }
        }
        // The page loads only after both clients are set, so the very first navigation goes
        // through the checks above.
        bWebView.loadUrl("https://www.instagram.com/accounts/login/")
    }
}
