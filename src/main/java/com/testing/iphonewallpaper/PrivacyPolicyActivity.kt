package com.testing.iphonewallpaper

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.SplashBinding
import app.ui.BaseActivity
import app.ui.FragmentHost
import app.ui.SwitchingProvider

/** The privacy policy page (from the More screen): a WebView on the URL in R.string.privacy_policy_url. */
class PrivacyPolicyActivity : BaseActivity() {

    lateinit var binding: SplashBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = SwitchingProvider(FragmentHost(this), 1, 0).get() as SplashBinding
        setContentView(binding.root)
        setupViews()
    }

    override fun setupViews() {
        // The progress bar shows until the page has loaded.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.webViewProgress.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(getString(R.string.privacy_policy_url))
    }

    override fun releaseAds() {
        finish()
    }
}
