/*
 * Base for the app's activities: before super.onCreate it turns on edge-to-edge drawing and
 * applies the saved locale and night mode. It then watches AppState.session and routes to
 * MainActivity when a session exists, or to LoginActivity when it is null. A companion-held weak
 * reference tracks the resumed activity. onResume sets it and onPause clears it, so the static
 * helpers can show snackbars or switch MainActivity tabs without being given a context. A
 * window-insets listener keeps the content view above the navigation bar or the keyboard.
 */
package ro.ixnenia.android.startaxi.taximetrist.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import unnamed.DebugUtil
import unnamed.DeviceInfo
import unnamed.ServiceStateGate
import unnamed.SettingsManager

open class BaseActivity : AppCompatActivity() {
    /**
     * Cancelled and cleared in onPause, so work a subclass stores here does not run past the point
     * the screen stops being in front.
     */
    protected var pendingJob: Job? = null
    private var snackbar: Snackbar? = null
    private val snackbarTextId = com.google.android.material.R.id.snackbar_text
    /**
     * Resolves to the concrete subclass's simple name, such as MainActivity, and is computed only
     * once.
     */
    private val logTag = lazy {
        javaClass.simpleName
    }
    private val presenter = lazy {
        DeviceInfo(this)
    }
    /**
     * Created on first use; getLifecycleObserver first runs in onCreate, after super.onCreate, so
     * the gate is built with a created activity.
     */
    private val lifecycleObserver = lazy {
        ServiceStateGate(this)
    }

    protected fun getLogTag(): String = logTag.value

    protected fun getPresenter(): DeviceInfo = presenter.value

    private fun getLifecycleObserver(): ServiceStateGate = lifecycleObserver.value

    fun applySavedLocale() {
        val lang = SettingsManager.getLanguage()
        // An empty language (Auto) applies the empty list, the system's language.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
    }

    fun applySavedTheme() = AppCompatDelegate.setDefaultNightMode(SettingsManager.getNightMode())

    /**
     * Names are compared so an activity never restarts itself: a non-null session seen by
     * MainActivity does nothing, while the same session seen by LoginActivity starts MainActivity
     * and finishes the login screen.
     */
    fun redirectTo(cls: Class<*>) {
        if (cls.name != (this::class.java).name) {
            startActivity(this, cls)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Locale and night mode are set before super.onCreate, so AppCompat's setup there already
        // uses them.
        applySavedLocale()
        applySavedTheme()
        super.onCreate(savedInstanceState)
        DebugUtil.logInfo(getLogTag(), "onCreate ${System.identityHashCode(this)}")
        AppState.session.observe(this) {
            DebugUtil.logInfo(getLogTag(), "driver observer: $it")
            // An activity that is already leaving after a redirect does not start a second one.
            if (!isFinishing) {
                if (it != null) {
                    redirectTo(MainActivity::class.java)
                } else redirectTo(LoginActivity::class.java)
            }
        }
        lifecycle.addObserver(getLifecycleObserver())
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v: View, insets: WindowInsetsCompat ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Apply the bottom inset as bottom margin of the content view
            findViewById<View>(android.R.id.content)?.let { container ->
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                // For example, with a 48 px navigation bar and the keyboard closed (ime 0), the
                // margin is 48; with the keyboard open at 800, it is 800.
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    // The open keyboard's inset already spans the navigation bar below it.
                    maxOf(navigationBars.bottom, imeBottom.bottom)
                )
                container.layoutParams = params
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun onPause() {
        super.onPause()
        pendingJob?.cancel()
        pendingJob = null
        // Only this activity's own entry is cleared, so a reference that another activity has
        // already set is never dropped.
        if (getCurrent() == this) {
            currentInstance = WeakReference(null)
        }
    }

    override fun onResume() {
        super.onResume()
        DebugUtil.logInfo(getLogTag(), "onResume ${System.identityHashCode(this)}")
        // A weak reference, so a destroyed activity is not kept in memory by the companion.
        currentInstance = WeakReference(this)
    }

    private fun showSnackbar(@StringRes resId: Int, txt: String, duration: Int) {
        var msg = getString(resId)
        // A non-empty detail is appended in brackets; for example, "404" adds " (404)" after the
        // resource text.
        if (txt.isNotEmpty()) {
            msg = msg + " ($txt)";
        }
        // Dismissing the previous snackbar keeps at most one snackbar visible.
        snackbar?.dismiss()
        snackbar = Snackbar
            .make(findViewById(android.R.id.content), msg, duration)
            .setBackgroundTint(ResourcesCompat.getColor(resources, R.color.snackbarBackground, null))
        snackbar?.let {
            // Only the indefinite snackbar gets an action button, because it otherwise stays on
            // screen until it is replaced.
            if (duration == Snackbar.LENGTH_INDEFINITE)
                it.setAction(R.string.snackbarAction) { view -> onSnackbarActionClick(view) }

            val snackbarView: View = it.view
            val lines: TextView = snackbarView.findViewById(snackbarTextId)
            // Allows up to ten lines, so a long message with details is not cut short.
            lines.maxLines = 10
            it.show()
        }
    }

    // The action only dismisses the snackbar
    private fun onSnackbarActionClick(v: View?) {

    }

    companion object {
        private var currentInstance: WeakReference<BaseActivity?> = WeakReference(null)

        fun getCurrent(): BaseActivity? {
            return currentInstance.get()
        }
        /**
         * Does nothing when no activity is resumed or the resumed one is not MainActivity.
         */
        fun refreshMain(tab: Int) {
            if (getCurrent() is MainActivity) {
                (getCurrent() as MainActivity).navigateTo(tab)
            }
        }
        fun indefiniteError(@StringRes resId: Int, txt: String) {
            // Runs on the main dispatcher because the snackbar touches views; if no activity is
            // resumed, the message is dropped.
            CoroutineScope(Dispatchers.Main).launch {
                getCurrent()?.showSnackbar(resId, txt, Snackbar.LENGTH_INDEFINITE)
            }
        }

        fun shortError(@StringRes resId: Int, txt: String) {
            CoroutineScope(Dispatchers.Main).launch {
                getCurrent()?.showSnackbar(resId, txt, Snackbar.LENGTH_SHORT)
            }
        }

        fun startActivity(context: Context, cls: Class<*>) {
            DebugUtil.logInfo("ActivityCompanion", "startActivity $cls")
            val intent = Intent(context, cls)
            // NEW_TASK allows a non-activity context to start the activity, and SINGLE_TOP reuses
            // the instance if it is already on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }

    }
}
