/*
 * Exposes a coroutine Job as a Guava ListenableFuture by delegating every future operation to an
 * underlying CompletableFuture. Values reach that future only through complete. A completion
 * handler registered in the constructor mirrors the job's end onto the future. Callers must
 * complete the future before the job finishes normally.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;

public final class JobBackedFuture<R> implements ListenableFuture<R> {
    private final Job job;
    private final CompletableFuture<R> underlying;

    public JobBackedFuture(Job job, CompletableFuture<R> underlying) {
        Intrinsics.checkNotNullParameter(job, "job");
        Intrinsics.checkNotNullParameter(underlying, "underlying");
        this.job = job;
        this.underlying = underlying;
        // Mirrors the job's completion onto the underlying future.
        final class CompletionHandler extends Lambda implements Function1 {
            CompletionHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object cause) {
                invoke((Throwable) cause);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable cause) {
                // Normal job completion requires that complete has already run; otherwise the
                // handler throws IllegalArgumentException.
                if (cause == null) {
                    if (!JobBackedFuture.this.underlying.isDone())
                        throw new IllegalArgumentException("Failed requirement.");
                } else if (cause instanceof CancellationException) {
                    // A cancelled job cancels the future with interruption allowed.
                    JobBackedFuture.this.underlying.cancel(true);
                } else {
                    // Other failures report the wrapped cause when there is one, so a wrapper
                    // exception is unwrapped by one level.
                    Throwable inner = cause.getCause();
                    JobBackedFuture.this.underlying.completeExceptionally(inner != null ? inner : cause);
                }
            }
        }
        // kotlinx.coroutines runs the handler at once if the job has already completed.
        job.invokeOnCompletion(new CompletionHandler());
    }

    // Creates the underlying future itself when bit 1 of the defaults mask is set.
    public JobBackedFuture(Job job, CompletableFuture underlying, int defaults, DefaultConstructorMarker marker) {
        this(job, (defaults & 2) != 0 ? CompletableFuture.create() : underlying);
    }

    public final void complete(R value) {
        this.underlying.complete(value);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation reaches the future only; the job itself is not cancelled here.
        return this.underlying.cancel(mayInterruptIfRunning);
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        return this.underlying.get();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.underlying.addListener(listener, executor);
    }

    @Override
    public boolean isCancelled() {
        return this.underlying.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.underlying.isDone();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.underlying.get(timeout, unit);
    }
}
