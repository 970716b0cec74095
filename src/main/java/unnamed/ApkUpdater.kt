/*
 * setLastAppInfo stores the version code and download link the server announced. checkLastAppInfo
 * later compares that code with the installed version. When the announced code is higher, it shows
 * a dialog on the activity in front, with buttons to open the link or to close the dialog.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity

/** Offers the download of a newer app version that the server announced. */
object ApkUpdater {
    /**
     * This is 0 until setLastAppInfo runs, so a check made before then returns early, since a
     * positive installed version code is never below 0.
     */
    private var lastVersionCode = 0
    private var lastUrl = ""

    fun setLastAppInfo(versionCode: Int, url: String) {
        lastVersionCode = versionCode
        lastUrl = url
    }

    fun checkLastAppInfo() {
        val context = AppClass.appInstance
        // getLongVersionCode returns the code as a Long. The comparison below widens the Int
        // lastVersionCode to match.
        val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // With no activity in front, nothing is shown. The stored info stays for a later call.
        val activity = BaseActivity.getCurrent() ?: return
        if (lastVersionCode <= installed) return
        ErrorDialog.newInstance(activity.getString(R.string.update_title), activity.getString(R.string.update_message)).apply {
            setPositiveButton(activity.getString(R.string.update_download)) {
                dismissDialog()
                // ACTION_VIEW on the URL hands the download to whichever app handles the link.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(lastUrl)))
            }
            setNegativeButton(activity.getString(R.string.update_later)) { dismissDialog() }
        }.showDialog(activity, false)
    }
}
