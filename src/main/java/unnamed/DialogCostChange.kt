/*
 * Shows a keypad dialog in which a cost is typed for the current ride, kept as a whole count of
 * hundredths in typedDigits. Each digit button shifts the count one decimal place left and
 * backspace drops the last digit. updateDisplay shows the count as a decimal and enables the
 * positive button only inside the minValue to maxValue range. While the dialog is resumed, a
 * SettingsCollector updates those bounds from the settings store. Confirming sets the driver cost
 * on the ride, passes the ride to RideController and dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.models.Ride

public class DialogCostChange() : BaseDialog() {
    private val binding: DialogCostChangeBinding by lazy { inflateBinding() }
    /**
     * Typed amount in hundredths, so 1234 stands for 12.34.
     */
    private var typedDigits = 0

    init {
        setCancelable(true)
    }

    private fun inflateBinding(): DialogCostChangeBinding {
        return DialogCostChangeBinding.inflate(layoutInflater)
    }

    /**
     * Bounds are in whole units while typedDigits is in hundredths, so updateDisplay multiplies
     * them by 100.
     */
    public var minValue: Int = 1

    public var maxValue: Int = 100

    private fun appendDigit(digit: Int) {
        // A digit is accepted only while the count is below 10000, so at most five digits fit:
        // 9999 becomes 99999 (999.99), and later digits are ignored.
        if (typedDigits < 10000) {
            typedDigits = typedDigits * 10 + digit
            updateDisplay()
        }
    }

    private fun removeLastDigit() {
        // Integer division drops the last typed digit, and a count of zero stays zero.
        typedDigits /= 10
        updateDisplay()
    }

    private fun updateDisplay() {
        // Dividing by 100 gives units, so 1250 is shown as 12.5 through the cost_format resource;
        // Locale.US makes the number formatting independent of the device locale.
        val text = String.format(Locale.US, getString(R.string.cost_format), (typedDigits / 100.0f))
        binding.cost.setText(text)
        // With minValue 1 and maxValue 100, the button is enabled for counts 100 to 10000, that is
        // 1.00 to 100.00.
        binding.btnPositive
                .setEnabled(typedDigits >= minValue * 100 && typedDigits <= maxValue * 100)
    }

    private fun onDigit0Click(it: View) {
        appendDigit(0)
    }

    private fun onDigit9Click(it: View) {
        appendDigit(9)
    }

    private fun onBackspaceClick(it: View) {
        removeLastDigit()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    private fun onCancelClick(it: View) {
        // Clears the typed amount but leaves the dialog open, unlike the close button.
        typedDigits = 0
        updateDisplay()
    }

    private fun onPositiveClick(ride: Ride, it: View) {
        // Disabling the button before the update stops repeated taps from submitting the ride
        // again before the dialog goes away.
        it.setEnabled(false);
        // Division by a Double gives the decimal cost, so 2350 becomes 23.5.
        ride.setDriverCost((typedDigits / 100.0))
        RideController.instance.updateRide(ride)
        dismissDialog()
    }

    private fun onDigit1Click(it: View) {
        appendDigit(1)
    }

    private fun onDigit2Click(it: View) {
        appendDigit(2)
    }

    private fun onDigit3Click(it: View) {
        appendDigit(3)
    }

    private fun onDigit4Click(it: View) {
        appendDigit(4)
    }

    private fun onDigit5Click(it: View) {
        appendDigit(5)
    }

    private fun onDigit6Click(it: View) {
        appendDigit(6)
    }

    private fun onDigit7Click(it: View) {
        appendDigit(7)
    }

    private fun onDigit8Click(it: View) {
        appendDigit(8)
    }

    public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return binding.getRoot()
    }

    public override fun onResume() {
        super.onResume()
        // Runs in the lifecycle scope, and each emitted Settings value replaces minValue and
        // maxValue; the job is stored in pendingJob.
        pendingJob = lifecycleScope.launch { SettingsManager.settingsStore.data
            .collect (SettingsCollector(this@DialogCostChange)) }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a current ride, no buttons are wired and the dialog dismisses itself.
        val currentRide = AppState.ride.value
        if (currentRide != null) {
            with(binding) {
                btn0.setOnClickListener({ it: View ->
                    onDigit0Click(it)
                })
                btn1.setOnClickListener({ it: View ->
                    onDigit1Click(it)
                })
                btn2.setOnClickListener({ it: View ->
                    onDigit2Click(it)
                })
                btn3.setOnClickListener({ it: View ->
                    onDigit3Click(it)
                })
                btn4.setOnClickListener({ it: View ->
                    onDigit4Click(it)
                })
                btn5.setOnClickListener({ it: View ->
                    onDigit5Click(it)
                })
                btn6.setOnClickListener({ it: View ->
                    onDigit6Click(it)
                })
                btn7.setOnClickListener({ it: View ->
                    onDigit7Click(it)
                })
                btn8.setOnClickListener({ it: View ->
                    onDigit8Click(it)
                })
                btn9.setOnClickListener({ it: View ->
                    onDigit9Click(it)
                })
                btnBackspace.setOnClickListener({ it: View ->
                    onBackspaceClick(it)
                })
                btnClose.setOnClickListener({ it: View ->
                    onCloseClick(it)
                })
                val cancelButton = btnCancel
                // btnCancel is nullable, so its listener is attached only when the view exists.
                if (cancelButton != null) {
                    cancelButton.setOnClickListener({ it: View ->
                        onCancelClick(it)
                    })
                }

                // Resetting before the first render makes the dialog open with a zero amount and a
                // positive button state that matches the bounds.
                typedDigits = 0
                updateDisplay()
                // The ride read at view creation is the one updated on confirm, even if
                // AppState.ride changes later.
                btnPositive.setOnClickListener({ it: View ->
                    onPositiveClick(
                            currentRide,
                            it
                    )
                })
            }
        } else {
            dismissDialog()
        }
    }
}
