package app.binding

import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

/** The privacy page: a WebView and its progress bar. */
class SplashBinding(val root: RelativeLayout, val webViewProgress: ProgressBar, val webView: WebView)
