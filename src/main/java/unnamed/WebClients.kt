package unnamed

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

/** Opens every link inside the web screen. */
class DefaultWebViewClient : WebViewClient()

/** Shows the page's title in the web screen's header. */
class TitleWebChromeClient(private val titleView: TextView) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String?) {
        titleView.text = title ?: ""
    }
}
