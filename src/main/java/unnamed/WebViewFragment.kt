package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.activity.OnBackPressedCallback
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.fragments.ViewBindingFragment

/**
 * Provides common functionality for working with web pages inside
 * [android.webkit.WebView] and forwarding back presses to it
 */
abstract class WebViewFragment : ViewBindingFragment<WebFragmentBinding>() {

    private val bindingLazy = ViewBindingLazy(WebFragmentBinding::class.java, this)
    override fun getBinding(): WebFragmentBinding? = bindingLazy.value

    abstract val startUrl: String
    private val backCallback = BackPressCallback()
    private val webAppInterface = WebAppInterface()

    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // While the fragment is not ready, the press is consumed and does nothing.
            if (!isFragmentReady()) return
            if (navigateBackInWebView()) return

            activity?.let {
                //Disable this callback so the dispatcher does not call it again
                isEnabled = false

                //The web page has no history left, let the activity handle the back press
                it.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    inner class WebAppInterface {
        @JavascriptInterface
        fun close() {
            if (!isFragmentReady()) return

            //JavaScript interface methods are called off the main thread
            CoroutineScope(Dispatchers.Main).launch {
                binding?.webview?.clearHistory()

                activity?.let {
                    // Disabled first, so the re-dispatched press skips this callback instead of
                    // looping back into it.
                    backCallback.isEnabled = false
                    it.onBackPressedDispatcher.onBackPressed()
                    backCallback.isEnabled = true
                }
            }
        }

        @JavascriptInterface
        fun clearHistory() {
            CoroutineScope(Dispatchers.Main).launch { binding?.webview?.clearHistory() }
        }
    }

    /**
     * Sets up the WebView, restores its saved state or loads [startUrl],
     * and registers the back press callback for the view's lifetime
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            btnBack.setOnClickListener { onBackButtonClick(it) }

            // Setup WebView
            webview.apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = DefaultWebViewClient()
                webChromeClient = TitleWebChromeClient(titleView)
                // Pages reach WebAppInterface as window.StarDriver.
                addJavascriptInterface(webAppInterface, "StarDriver")
                // restoreState returns null when there is no saved bundle or restoring fails, and
                // in both cases the start page is loaded fresh.
                if (savedInstanceState?.getBundle(BUNDLE_KEY)?.let { state ->
                        restoreState(state)
                    } == null) {
                    DebugUtil.logInfo(screenTag, "loadUrl: $startUrl")
                    loadUrl(startUrl)
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // Re-enable, since an earlier back press may have disabled this callback.
        backCallback.isEnabled = true
    }

    private fun onBackButtonClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun urlsMatch(a: String?, b: String?) = try {
        val uriA = URI(a)
        val uriB = URI(b)
        uriA.authority == uriB.authority
                && uriA.path == uriB.path //Ignore query parameters
    } catch (ignored: Throwable) {
        a == b
    }

    /**
     * Try to navigate back in the WebView history
     */
    open fun navigateBackInWebView(): Boolean {
        if (!isFragmentReady()) return false
        if (binding?.webview?.canGoBack() == true) {
            // On the start page (same authority and path, query ignored), the back press goes to
            // the activity even if the WebView has history.
            if (!urlsMatch(binding?.webview?.url, startUrl)) {
                binding?.webview?.goBack()
                return true
            }
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is saved while the fragment has no view (detached, or on the back stack).
        view ?: return

        // Remember current WebView state, to preserve WebView history
        val webviewState = Bundle()
        binding?.webview?.saveState(webviewState)

        //Drop the WebView state if it cannot be stored
        try {
            outState.putBundle(
                BUNDLE_KEY,
                webviewState
            )
        } catch (t: Throwable) {
            outState.remove(BUNDLE_KEY)
        }
    }

    companion object {
        private const val BUNDLE_KEY = "webState"
    }
}
