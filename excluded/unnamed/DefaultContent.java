/*
 * A BaseContent subclass that declares nothing of its own and cannot be subclassed.
 */
package unnamed;

public final class DefaultContent extends BaseContent {
}
