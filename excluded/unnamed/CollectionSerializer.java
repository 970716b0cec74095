/*
 * Abstract base for serializers of collections: the public constructor ignores its marker and
 * delegates to the private one, and subclasses report element counts.
 */
package unnamed;

/**
 * Base for serializers of collections.
 */
public abstract class CollectionSerializer<Element, Collection, Builder> implements Serializer<Collection> {
    public CollectionSerializer(DefaultConstructorMarker marker) {
        this();
    }

    private CollectionSerializer() {}

    protected abstract int collectionSize(Collection collection);
}
