/*
 * Returns package info for the WebView implementation the system currently uses.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

public class WebViewInfo {
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

}
