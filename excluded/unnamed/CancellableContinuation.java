/*
 * A continuation that can be cancelled, resumed with a cancellation handler, or resumed on a given
 * dispatcher. CancelDefaults supplies the default-argument form of cancel, in which a bit mask
 * records which arguments the caller left out.
 */
package unnamed;

public interface CancellableContinuation<T> extends Continuation<T> {

  <R extends T> Object tryResume(R value, Object idempotent,
      Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation);

  void invokeOnCancellation(Function1<? super Throwable, Unit> handler);

  <R extends T> void resume(R value,
      Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation);

  void resumeDispatched(CoroutineDispatcher dispatcher, T value);

  boolean cancel(Throwable cause);

  void completeResume(Object token);

  final class CancelDefaults {
    // Bit 0 of the mask means the cause was left out and defaults to null.
    public static boolean cancel(CancellableContinuation continuation, Throwable cause, int mask, Object marker) {
      // A non-null marker means a super call arrived through the defaults path, which this form
      // refuses with an exception.
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: cancel");
      }
      // With mask 1 this becomes cancel(null); with mask 0 the given cause passes through
      // unchanged.
      return continuation.cancel((mask & 1) != 0 ? null : cause);
    }
  }
}
