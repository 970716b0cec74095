package unnamed;

/**
 * A channel that accepts the error keeps it from being reported.
 */
final class ErrorAwareSubscriber<E> extends AbstractSubscriber<E> implements Subscriber<E> {
    public ErrorAwareSubscriber(CoroutineContext context, Channel<E> channel) {
        super(context, channel, true, true);
    }

    // The error is reported only when the channel did not take it and it was not already handled.
    @Override
    protected void onError(Throwable th, boolean dispose) {
        if (getChannel().close(th) || dispose) {
            return;
        }
        ErrorReporter.report(getContext(), th);
    }

    @Override
    protected void onComplete(Unit value) {
        // Normal completion closes the channel without a cause, so buffered items are still read.
        getChannel().close(null);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive();
    }
}
