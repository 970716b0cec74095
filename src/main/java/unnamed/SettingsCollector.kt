/*
 * Copies the minimum and maximum cost from each emitted Settings value into its DialogCostChange,
 * which sets the range of amounts that dialog accepts.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import ro.ixnenia.android.startaxi.taximetrist.Settings

internal class SettingsCollector(
    private val dialog: DialogCostChange
) : FlowCollector<Settings> {


    suspend fun applySettings(settings: Settings) {
        dialog.minValue = settings.getMinCost()
        dialog.maxValue = settings.getMaxCost()
    }

    public override suspend fun emit(value: Settings) {
        this.applySettings(value)
    }
}
