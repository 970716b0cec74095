/*
 * Asks the serializer for an encoding strategy for the value and returns it; when none exists,
 * reports the value's runtime class and the serializer, then throws EncodingException.
 */
package unnamed;

public final class EncodeUtilsKt {
    public static final <T> EncodingStrategy<T> encodeOrThrow(AbstractSerializer<T> abstractSerializer, DataEncoder encoder, T obj) {
        EncodingStrategy<T> findEncodingStrategy = abstractSerializer.findEncodingStrategy(encoder, obj);
        if (findEncodingStrategy != null) {
            return findEncodingStrategy;
        }
        ErrorHelper.reportMissing(ClassReferences.of(obj.getClass()), abstractSerializer.getSerializer());
        throw new EncodingException();
    }
}
