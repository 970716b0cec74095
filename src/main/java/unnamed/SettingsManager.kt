/*
 * Serves driver settings from one protobuf DataStore kept in the app's driver.pb file. The store
 * is created with a SharedPreferences migration that converts legacy string preferences into the
 * Settings message before data is first served. Each getter blocks its caller with runBlocking,
 * takes the first Settings snapshot from the store's flow and returns one field, with the language
 * code mapped to a tag.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import androidx.datastore.migrations.SharedPreferencesMigration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.Settings
import java.io.File

object SettingsManager {
    /**
     * Built when the object is first accessed, so AppClass.appInstance must already be set by
     * then.
     */
    val settingsStore: DataStore<Settings> = DataStoreFactory.create(
        serializer = SettingsSerializer,
        migrations = buildMigrations(AppClass.appInstance),
        produceFile = { settingsFile() },
    )

    private fun settingsFile(): File = AppClass.appInstance.dataStoreFile("driver.pb")

    private fun buildMigrations(ctx: Context): List<DataMigration<Settings>> {
        // One-time legacy importer (SharedPreferences -> Proto)
        val legacy  = SharedPreferencesMigration<Settings>(
            context = ctx,
            sharedPreferencesName = "ro.ixnenia.android.startaxi.taximetrist_preferences",
            keysToMigrate = setOf("brightness","volume","night_mode", "username", "password")
        ) { prefs, current ->
            fun parseSetting(text: String?, default: Int): Int {
                // A missing key gives null, which becomes an empty string that parseIntOrDefault
                // maps to the default, so an absent volume becomes 50.
                return parseIntOrDefault(
                    text ?: "",
                    default
                )
            }
            // Starting from the current message keeps every field not set here at its existing
            // value.
            current.toBuilder()
                .setBrightness(parseSetting(prefs.getString("brightness", null), 100))
                .setVolume(parseSetting(prefs.getString("volume", null), 50))
                .setNightMode(parseSetting(prefs.getString("night_mode", null), 0))
                .setUsername(prefs.getString("username", ""))
                .setPassword(prefs.getString("password", ""))
                .build()
        }

        return listOf(legacy)
    }

    /**
     * Any parse failure, such as "abc" or "99999999999" beyond Int range, falls back to the
     * default.
     */
    private fun parseIntOrDefault(s: String, default: Int): Int = try {
        if (s.isNotEmpty()) s.toInt() else default
    } catch (_: Throwable) {
        default
    }


    fun getLanguage(): String {
        return runBlocking {
            // first() reads one snapshot and stops collecting, so the call returns once the store
            // has loaded.
            val languageCode = settingsStore.data.map { it.language }.first()
            // Code 0 or any other unknown code yields an empty string.
            when (languageCode) {
                1 -> "en"
                2 -> "ro"
                else -> ""
            }
        }
    }

    fun getMaxRetries(): Int {
        return runBlocking {
            settingsStore.data.map { it.maxRetries }.first()
        }
    }

    fun getMapPitch(): Double {
        return runBlocking {
            settingsStore.data.map { it.mapPitch }.first()
        }
    }

    fun getBackgroundOrders(): Boolean {
        return runBlocking{
            settingsStore.data.map { it.backgroundOrders }.first()
        }
    }

    fun getNightMode(): Int {
        return runBlocking {
            settingsStore.data.map {  it.nightMode}.first()
        }
    }
}
