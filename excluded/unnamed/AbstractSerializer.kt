/*
 * Writes a value as a two-element structure under this serializer's descriptor. Element 0 holds
 * the serial name of the serializer returned by encodeOrThrow, and element 1 holds the value
 * encoded with that serializer. Subclasses supply baseClass, which findSerializerOrNull uses for
 * polymorphic lookup.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder

public abstract class AbstractSerializer<T : Any>() : KSerializer<T> {

    public final override fun serialize(encoder: Encoder, value: T) {
        val actualSerializer = encodeOrThrow(this, encoder, value)
        val classDescriptor = descriptor
        val composite = encoder.beginStructure(classDescriptor)
        composite.encodeStringElement(descriptor, 0, actualSerializer.descriptor.serialName)
        composite.encodeSerializableElement(descriptor, 1, actualSerializer, value)
        composite.endStructure(classDescriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    public open fun findSerializerOrNull(encoder: Encoder, value: T): SerializationStrategy<T>? {
        // Returns null when the encoder's module has no polymorphic serializer registered under
        // baseClass for the value's runtime class.
        return encoder.serializersModule.getPolymorphic(baseClass, value)
    }

    public abstract val baseClass: KClass<T>
}
