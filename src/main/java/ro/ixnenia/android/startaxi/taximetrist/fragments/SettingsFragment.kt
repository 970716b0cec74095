/*
 * Shows the app's settings screen and keeps its buttons in step with a persisted settings store.
 * onViewCreated wires each button to write its choice into the store from a coroutine on
 * lifecycleScope and repaints the icon tints and dividers at once, without waiting for the write.
 * onStart reads one snapshot of the store and paints the saved choices. onStart and onResume also
 * write background orders as off whenever SettingsManager.getBackgroundOrders() returns false.
 * Every lifecycle method checks the binding for null before touching views.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.R
import unnamed.SettingsBinding
import unnamed.SettingsManager
import unnamed.ViewBindingLazy

class SettingsFragment : ViewBindingFragment<SettingsBinding>() {

    override fun isStatusBarOverride() = true

    /**
     * Assigned only inside getNightModeSetting; reading it before that call has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiModeManager: UiModeManager

    private val bindingProperty = ViewBindingLazy(SettingsBinding::class.java, this)

    /**
     * May return null, which is why onViewCreated returns early and onStart and onResume skip
     * their work when it does.
     */
    override fun getBinding(): SettingsBinding? = bindingProperty.value

    /**
     * Every write copies the current settings through toBuilder, so changing one field keeps the
     * others. updateData suspends, so each write is launched on lifecycleScope and is cancelled if
     * the fragment's lifecycle is destroyed first.
     */
    private val settingsStore = SettingsManager.settingsStore
    /**
     * Codes follow the onStart mapping: 0 auto, 1 English, 2 Romanian.
     */
    private fun setLanguage(language: Int){
        lifecycleScope.launch {
            settingsStore.updateData { it.toBuilder().setLanguage(language).build() }
        }
    }

    private fun requestOverlayPermission(){
        // Without overlay permission, this opens the system page that grants it to this package
        // and writes nothing to the store. Only when permission is already held is true stored.
        if (!Settings.canDrawOverlays(requireContext())){
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:ro.ixnenia.android.startaxi.taximetrist"))
            // The flag starts the settings page as a new task rather than inside this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            enableBackgroundOrders(true)
        }
    }

    private fun enableBackgroundOrders(enabled: Boolean){
        lifecycleScope.launch {
            settingsStore.updateData { it.toBuilder().setBackgroundOrders(enabled).build() }
        }
    }


    /**
     * Also runs when the user returns from the overlay permission page. If getBackgroundOrders()
     * is false, false is written to the store again.
     */
    override fun onResume() {
        super.onResume()
        if (binding != null && !SettingsManager.getBackgroundOrders()) {
            enableBackgroundOrders(false)
        }
    }


    /**
     * Reads only the first emitted value, so later store changes do not repaint the screen; the
     * click handlers repaint their own views. Only the saved choice's icon is tinted here, and
     * other icons keep their existing tint. A code outside the listed cases, for example nightMode
     * 3, leaves every divider in that group unchanged.
     */
    override fun onStart() {
        super.onStart()
        binding?.let { b ->
            lifecycleScope.launch {
                val settings = settingsStore.data.first()

                // Plain R.color.selected, whereas onViewCreated resolves its active colour from
                // the iconTint state list.
                val activeColor = ContextCompat.getColor(requireContext(), R.color.selected)
                // night mode: 0 = auto, 1 = day, 2 = night
                when(settings.nightMode){
                    0 -> {
                        b.btnAuto1.iconTint = ColorStateList.valueOf(activeColor)
                        b.dividerAuto.setBackgroundResource(R.color.selected)
                        b.dividerDay.setBackgroundResource(R.color.unselected)
                        b.dividerNight.setBackgroundResource(R.color.unselected)
                    }
                    1 -> {
                        b.btnDay.iconTint = ColorStateList.valueOf(activeColor)
                        b.dividerAuto.setBackgroundResource(R.color.unselected)
                        b.dividerDay.setBackgroundResource(R.color.selected)
                        b.dividerNight.setBackgroundResource(R.color.unselected)
                    }
                    2 -> {
                        b.btnNight.iconTint = ColorStateList.valueOf(activeColor)
                        b.dividerAuto.setBackgroundResource(R.color.unselected)
                        b.dividerDay.setBackgroundResource(R.color.unselected)
                        b.dividerNight.setBackgroundResource(R.color.selected)
                    }
                }
                // language: 0 = auto, 1 = English, 2 = Romanian
                when(settings.language){
                    0 -> {
                        b.btnAuto2.iconTint = ColorStateList.valueOf(activeColor)
                        b.dividerAuto2.setBackgroundResource(R.color.selected)
                        b.dividerRo.setBackgroundResource(R.color.unselected)
                        b.dividerEng.setBackgroundResource(R.color.unselected)
                    }
                    // The English and Romanian cases recolour only the dividers and tint no icon.
                    1 -> {
                        b.dividerEng.setBackgroundResource(R.color.selected)
                        b.dividerRo.setBackgroundResource(R.color.unselected)
                        b.dividerAuto2.setBackgroundResource(R.color.unselected)
                    }
                    2 -> {
                        b.dividerRo.setBackgroundResource(R.color.selected)
                        b.dividerEng.setBackgroundResource(R.color.unselected)
                        b.dividerAuto2.setBackgroundResource(R.color.unselected)
                    }
                }
                // Exact Double comparison: only 45.0 and 0.0 match, the two values written by the
                // 3D and 2D buttons. Any other pitch highlights neither button.
                when (settings.mapPitch){
                    45.0 -> {
                        b.btn3d.iconTint = ColorStateList.valueOf(activeColor)
                        b.divider3D.setBackgroundResource(R.color.selected)
                        b.divider2D.setBackgroundResource(R.color.unselected)
                    }
                    0.0 -> {
                        b.btn2d.iconTint = ColorStateList.valueOf(activeColor)
                        b.divider2D.setBackgroundResource(R.color.selected)
                        b.divider3D.setBackgroundResource(R.color.unselected)
                    }
                }
                // listMode 0 means checked, matching the btnLista listener, which stores 0 when
                // checked and 1 when not.
                b.btnLista.isChecked = settings.listMode == 0

                // The switch mirrors SettingsManager, not the store snapshot. When it is off, the
                // store is written false so the two agree.
                b.btnBackground.isChecked = SettingsManager.getBackgroundOrders()
                if (!b.btnBackground.isChecked) enableBackgroundOrders(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return


        val iconTints = AppCompatResources.getColorStateList(requireContext(), R.color.iconTint)
        // getColorForState returns the given default, R.color.selected, when no entry in the list
        // matches state_enabled.
        val activeColor = iconTints.getColorForState(
            intArrayOf(android.R.attr.state_enabled),
            ContextCompat.getColor(requireContext(), R.color.selected))
        // Falls back to R.color.inactive when no entry matches.
        val inactiveColor = iconTints.getColorForState(
            intArrayOf(android.R.attr.state_empty),
            ContextCompat.getColor(requireContext(), R.color.inactive))


        b.btnBack.setOnClickListener {
            // Does nothing if the fragment is no longer attached, because activity is then null.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        b.btnAuto1.setOnClickListener {
            // Stores 0, the code that onStart highlights as auto, whatever mode the system is
            // fixed to.
            applyAutoMode(0)
            // The repaint runs right after the write is launched, not after it completes.
            b.btnAuto1.iconTint = ColorStateList.valueOf(activeColor)
            b.dividerAuto.setBackgroundResource(R.color.selected)
            b.btnDay.iconTint = ColorStateList.valueOf(inactiveColor)
            b.btnNight.iconTint = ColorStateList.valueOf(inactiveColor)
            b.dividerDay.setBackgroundResource(R.color.unselected)
            b.dividerNight.setBackgroundResource(R.color.unselected)
        }
        b.btnDay.setOnClickListener {
            applyLightMode()
            b.btnDay.iconTint = ColorStateList.valueOf(activeColor)
            b.dividerDay.setBackgroundResource(R.color.selected)
            b.btnAuto1.iconTint = ColorStateList.valueOf(inactiveColor)
            b.btnNight.iconTint = ColorStateList.valueOf(inactiveColor)
            b.dividerNight.setBackgroundResource(R.color.unselected)
            b.dividerAuto.setBackgroundResource(R.color.unselected)
        }

        b.btnNight.setOnClickListener {
            applyDarkMode()
            b.btnNight.iconTint = ColorStateList.valueOf(activeColor)
            b.dividerNight.setBackgroundResource(R.color.selected)
            b.btnDay.iconTint = ColorStateList.valueOf(inactiveColor)
            b.btnAuto1.iconTint = ColorStateList.valueOf(inactiveColor)
            b.dividerDay.setBackgroundResource(R.color.unselected)
            b.dividerAuto.setBackgroundResource(R.color.unselected)
        }

        b.btnAuto2.setOnClickListener {
            setLanguage(0)
            b.btnAuto2.iconTint = ColorStateList.valueOf(activeColor)
            b.dividerAuto2.setBackgroundResource(R.color.selected)
            b.dividerRo.setBackgroundResource(R.color.unselected)
            b.dividerEng.setBackgroundResource(R.color.unselected)
        }

        // Romanian and English reset the auto icon to inactive but tint neither of their own
        // icons.
        b.btnRo.setOnClickListener {
            setLanguage(2)
            b.btnAuto2.iconTint = ColorStateList.valueOf(inactiveColor)
            b.dividerRo.setBackgroundResource(R.color.selected)
            b.dividerEng.setBackgroundResource(R.color.unselected)
            b.dividerAuto2.setBackgroundResource(R.color.unselected)
        }
        b.btnEng.setOnClickListener {
            setLanguage(1)
            b.btnAuto2.iconTint = ColorStateList.valueOf(inactiveColor)
            b.dividerRo.setBackgroundResource(R.color.unselected)
            b.dividerAuto2.setBackgroundResource(R.color.unselected)
            b.dividerEng.setBackgroundResource(R.color.selected)

        }

        // Stores pitch 0.0; the 3D button stores 45.0. onStart matches exactly these two values.
        b.btn2d.setOnClickListener {
            lifecycleScope.launch {
                settingsStore.updateData { it.toBuilder().setMapPitch(0.0).build() }
            }
            b.btn2d.iconTint = ColorStateList.valueOf(activeColor)
            b.btn3d.iconTint = ColorStateList.valueOf(inactiveColor)
            b.divider2D.setBackgroundResource(R.color.selected)
            b.divider3D.setBackgroundResource(R.color.unselected)
        }
        b.btn3d.setOnClickListener{
            lifecycleScope.launch {
                settingsStore.updateData { it.toBuilder().setMapPitch(45.0).build() }
            }
            b.btn3d.iconTint = ColorStateList.valueOf(activeColor)
            b.btn2d.iconTint = ColorStateList.valueOf(inactiveColor)
            b.divider3D.setBackgroundResource(R.color.selected)
            b.divider2D.setBackgroundResource(R.color.unselected)
        }

        // This fires on programmatic changes as well, so onStart setting isChecked to a different
        // state rewrites the same listMode and updates the label. The label text is set only after
        // updateData returns.
        b.btnLista.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launch {
                if (!isChecked) {
                    settingsStore.updateData { it.toBuilder().setListMode(1).build() }
                    b.list.text = getString(R.string.list_text_off)
                } else {
                    settingsStore.updateData { it.toBuilder().setListMode(0).build() }
                    b.list.text = getString(R.string.list_text_on)
                }
            }
        }

        // A click toggles the switch before this listener runs, so isChecked is already the new
        // state. When it is on, the status text shows on even if only the permission page was
        // opened and nothing was stored.
        b.btnBackground.setOnClickListener{
            if (b.btnBackground.isChecked) {
                requestOverlayPermission()
                b.status.text = getString(R.string.status_background_on)
            }
            else {
                enableBackgroundOrders(false)
                b.status.text = getString(R.string.status_background_off)
            }
        }
    }

    // Maps the system night mode to the stored setting: 1 = day, 2 = night, otherwise 0
    private fun getNightModeSetting(): Int{
        // Reassigns the field on every call.
        uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val currentMode = uiModeManager.nightMode
        // Any mode other than NO or YES, such as automatic, maps to 0.
        return when (currentMode) {
            UiModeManager.MODE_NIGHT_NO -> 1
            UiModeManager.MODE_NIGHT_YES -> 2
            else -> 0
        }
    }

    /**
     * Stores 2 for night and 1 for day, the codes onStart highlights as night and day.
     */
    private fun applyNightMode(night: Boolean){
        lifecycleScope.launch {
            settingsStore.updateData {
                it.toBuilder().setNightMode(
                    when(night){
                        true -> 2
                        false -> 1
                    }).build()
            }
        }
    }

    private fun applyDarkMode(){
        applyNightMode(true)
    }

    private fun applyLightMode(){
        applyNightMode(false)
    }

    /**
     * Writes the given code unchanged; the only shown caller passes 0.
     */
    private fun applyAutoMode(autoOption: Int){
        lifecycleScope.launch {
            settingsStore.updateData { it.toBuilder().setNightMode(autoOption).build() }
        }
    }
}
