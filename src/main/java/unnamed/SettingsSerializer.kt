/*
 * Converts the DataStore's Settings protobuf to and from bytes. The default instance is what
 * DataStore supplies when no file exists yet. A file that cannot be parsed is reported as corrupt.
 */
package unnamed

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import ro.ixnenia.android.startaxi.taximetrist.Settings

/** Reads and writes the Settings message of SettingsManager's DataStore file. */
object SettingsSerializer : Serializer<Settings> {
    override val defaultValue: Settings = Settings.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): Settings = try {
        Settings.parseFrom(input)
    } catch (e: InvalidProtocolBufferException) {
        // DataStore can only handle corruption in the form of CorruptionException, so the protobuf
        // parse error is wrapped in one.
        throw CorruptionException("Cannot read settings", e)
    }

    override suspend fun writeTo(t: Settings, output: OutputStream) = t.writeTo(output)
}
