package unnamed;

/**
 * A flow that can be fused with a coroutine context, a channel capacity and a buffer overflow strategy.
 *
 * @param <T> the type of the values emitted by this flow.
 */
public interface Fuseable<T> extends Flow<T> {
    /**
     * Fuses this flow with the specified context, capacity and onBufferOverflow.
     *
     * @param context the coroutine context to fuse with.
     * @param capacity the channel capacity to fuse with.
     * @param onBufferOverflow the strategy of sending an element that does not fit into the buffer.
     */
    Flow<T> fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    /** Applies the default arguments of {@link #fuse} selected by the bit mask. */
    final class DefaultImpls {
        /**
         * Each set bit in mask swaps one argument for its default: bit 1 the context, bit 2 the
         * capacity (-3), bit 4 the overflow strategy. A mask of 6 keeps only the given context.
         */
        public static Flow fuse$default(Fuseable flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object handler) {
            // Any non-null handler is rejected before fuse is called.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            return flow.fuse(
                    (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                    (mask & 2) != 0 ? -3 : capacity,
                    (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        }
    }
}
