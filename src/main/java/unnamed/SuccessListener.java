package unnamed;

/** Listener invoked with the result of a successful operation. */
public interface SuccessListener<T> {
    /**
     * Called with the value produced by the successful operation.
     */
    void onSuccess(T result);
}
