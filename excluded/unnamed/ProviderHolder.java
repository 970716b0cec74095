/*
 * Delegates each getProvider call to ProviderFactory.create, keeping no state of its own.
 */
package unnamed;

public final class ProviderHolder {

  public static final Provider getProvider() {
    return ProviderFactory.create();
  }
}
