/*
 * Static helpers that build a fresh DefaultDispatcher or UnconfinedDispatcher on every call.
 */
package unnamed;

public abstract class DispatcherFactory {
  static Dispatcher createDefault() {
    return new DefaultDispatcher();
  }

  static Dispatcher createUnconfined() {
    return new UnconfinedDispatcher();
  }
}
