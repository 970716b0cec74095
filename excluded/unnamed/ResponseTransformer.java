/*
 * Turns a backend request into a response and maps one metadata value to another.
 */
package unnamed;

public interface ResponseTransformer {
    BackendResponse apply(BackendRequest request);

    AutoValueMetadata normalize(AutoValueMetadata input);
}
