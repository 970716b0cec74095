package ro.ixnenia.android.startaxi.taximetrist.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.AppState
import unnamed.Colors
import unnamed.DebugUtil
import unnamed.DeviceInfo
import unnamed.Fx0
import unnamed.Ku0
import unnamed.L4
import unnamed.P4
import unnamed.ServiceStateGate
import unnamed.SettingsManager
import unnamed.Strings
import unnamed.ViewIds
import unnamed.kb0
import unnamed.wq
import unnamed.zN

open class BaseActivity : L4() {
    protected var pendingJob: Job? = null
    private var snackbar: Snackbar? = null
    private val snackbarTextId = ViewIds.snackbarText
    private val logTag = lazy {
        javaClass.simpleName
    }
    private val presenter = lazy {
        DeviceInfo(this)
    }
    private val lifecycleObserver = lazy {
        ServiceStateGate(this)
    }

    protected fun getLogTag(): String = logTag.value

    protected fun getPresenter(): DeviceInfo = presenter.value

    private fun getLifecycleObserver(): ServiceStateGate = lifecycleObserver.value

    fun applySavedLocale() {
        val lang = SettingsManager.getInstance().language
        if (lang.isNotEmpty()) {
            P4.P(zN.a(Locale(lang)))
        }
    }

    fun applySavedTheme() = P4.T(SettingsManager.getInstance().nightMode)

    fun redirectTo(cls: Class<*>) {
        // Compares class names so a redirect to the activity already shown does nothing; without
        // this the driver observer would restart and finish the current screen on every emission.
        if (cls.name != (this::class.java).name) {
            startActivity(this, cls)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        wq.a(this)
        // Locale and theme are applied before super.onCreate so the first inflation already uses
        // them.
        applySavedLocale()
        applySavedTheme()
        super.onCreate(savedInstanceState)
        DebugUtil.instance.logInfo(getLogTag(), "onCreate ${System.identityHashCode(this)}")
        AppState.getDriver().f(this) {
            DebugUtil.instance.logInfo(getLogTag(), "driver observer: $it")
            // A finishing activity skips the redirect, so an activity that is closing starts no
            // second screen.
            if (!isFinishing) {
                if (it != null) {
                    redirectTo(MainActivity::class.java)
                } else redirectTo(LoginActivity::class.java)
            }
        }
        lifecycle.a(getLifecycleObserver())
        Ku0.B0(window.decorView) { v: View, insets: Fx0 ->
            val navigationBars = insets.f(Fx0.l.a())
            val imeBottom = insets.f(Fx0.l.d())
            // Apply the bottom inset as bottom margin of the content view
            findViewById<View>(android.R.id.content)?.let { container ->
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    if (navigationBars.d > 0) navigationBars.d else imeBottom.d
                )
                container.layoutParams = params
            }
            insets
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelled on pause so pending work does not finish against an activity that is no longer
        // in front.
        pendingJob?.cancel()
        pendingJob = null
        // Clears the reference only if it still points here, so a newer instance that registered
        // itself is kept.
        if (getCurrent() == this) {
            currentInstance = WeakReference(null)
        }
    }

    override fun onResume() {
        super.onResume()
        DebugUtil.instance.logInfo(getLogTag(), "onResume ${System.identityHashCode(this)}")
        currentInstance = WeakReference(this)
    }

    private fun showSnackbar(@StringRes resId: Int, txt: String, duration: Int) {
        var msg = getString(resId)
        if (txt.isNotEmpty()) {
            msg = msg + " ($txt)";
        }
        // Dismisses the previous snackbar so at most one is shown at a time.
        snackbar?.x()
        snackbar = Snackbar
            .make(findViewById(android.R.id.content), msg, duration)
            .q0(kb0.d(resources, Colors.snackbarBackground, null))
        snackbar?.let {
            if (duration == Snackbar.LENGTH_INDEFINITE)
                it.setAction(Strings.snackbarAction) { view -> onSnackbarActionClick(view) }

            val snackbarView: View = it.H()
            val lines: TextView = snackbarView.findViewById(snackbarTextId)
            // Allows up to ten lines so a message with appended detail text is not cut short.
            lines.maxLines = 10
            it.X()
        }
    }

    // The action only dismisses the snackbar
    private fun onSnackbarActionClick(v: View?) {

    }

    companion object {
        /**
         * Held weakly so this static field does not keep a destroyed activity alive.
         */
        private var currentInstance: WeakReference<BaseActivity?> = WeakReference(null)

        fun getCurrent(): BaseActivity? {
            return currentInstance.get()
        }
        fun refreshMain(tab: Int) {
            if (getCurrent() is MainActivity) {
                (getCurrent() as MainActivity).navigateTo(tab)
            }
        }
        fun indefiniteError(@StringRes resId: Int, txt: String) {
            // Posted to the main dispatcher so it may be called from any thread; if no activity is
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
            DebugUtil.instance.logInfo("ActivityCompanion", "startActivity $cls")
            val intent = Intent(context, cls)
            // NEW_TASK lets this be called with a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }

    }
}
