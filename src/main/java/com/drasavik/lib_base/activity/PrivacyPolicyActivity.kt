/*
 * Shows the privacy policy page in a WebView under a toolbar whose back arrow closes the screen.
 */
package com.drasavik.lib_base.activity

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.core.PrivacyPolicyBinding
import com.drasavik.lib_base.base.IGImmersiveActivity

class PrivacyPolicyActivity : IGImmersiveActivity() {
    private lateinit var binding: PrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Both overloads, the string one for older API levels and the request one for newer
        // levels, call loadUrl on the same WebView and return false, so links open inside this
        // screen.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                binding.webView?.loadUrl(url)
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let { binding.webView?.loadUrl(it.url.toString()) }
                return false
            }
        }
        // The page is loaded after the client is set, so links on the first page already go
        // through it.
        binding.webView.loadUrl("http://www.policy-host.example/privacy_policy_ig.html")
    }
}
