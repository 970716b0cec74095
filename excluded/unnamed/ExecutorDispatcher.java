/*
 * Wraps a plain Executor as a coroutine dispatcher that also handles delays. dispatch hands each
 * runnable to the executor. If the executor rejects it, the coroutine's job is cancelled with a
 * CancellationException and the runnable still runs on the fallback dispatcher. Timeouts and
 * delayed resumes use the executor's own scheduling when it is a ScheduledExecutorService that
 * accepts the task, and go to DefaultDelayExecutor otherwise. Two instances are equal exactly when
 * they wrap the same executor object.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements Delay {
    private final Executor executor;
    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // With remove-on-cancel enabled, a cancelled delayed task is taken out of the pool's queue
        // at once instead of waiting there until its delay ends.
        if (getExecutor() instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) getExecutor()).setRemoveOnCancelPolicy(true);
        }
    }
    @Override
    public final Executor getExecutor() {
        return executor;
    }
    private final void reportRejection(CoroutineContext context, RejectedExecutionException rejectedExecutionException) {
        JobCancellation.cancel(context, CancellationExceptions.create("The task was rejected", rejectedExecutionException));
    }
    /**
     * On rejection this cancels the job and returns null, which callers read as the signal to fall
     * back to DefaultDelayExecutor.
     */
    private final ScheduledFuture<?> scheduleOnExecutor(ScheduledExecutorService scheduledExecutorService, Runnable runnable, CoroutineContext coroutineContext, long jScheduleInMillis) {
        try {
            return scheduledExecutorService.schedule(runnable, jScheduleInMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException rejectedExecutionException) {
            reportRejection(coroutineContext, rejectedExecutionException);
            return null;
        }
    }
    @Override
    public DisposableHandle invokeOnTimeout(long jScheduleInMillis,
                                   Runnable runnable, CoroutineContext coroutineContext) {
        Executor executor = getExecutor();
        ScheduledFuture<?> scheduledFutureScheduleOnExecutor = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            scheduledFutureScheduleOnExecutor = scheduleOnExecutor(scheduledExecutorService, runnable, coroutineContext, jScheduleInMillis);
        }
        // For example, with a plain Executor or a rejected schedule the future is null, so the
        // timeout goes to DefaultDelayExecutor and that executor's handle is returned instead.
        return scheduledFutureScheduleOnExecutor != null ? new DisposableFutureHandle(scheduledFutureScheduleOnExecutor) : DefaultDelayExecutor.instance.invokeOnTimeout(jScheduleInMillis, runnable, coroutineContext);
    }
    @Override
    public void close() {
        Executor executor = getExecutor();
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            // Only an ExecutorService can be shut down; for any other executor, close does
            // nothing.
            executorService.shutdown();
        }
    }
    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            Executor executor = getExecutor();
            TimeSourceHolder.getTimeSource();
            executor.execute(runnable);
        } catch (RejectedExecutionException rejectedExecutionException) {
            TimeSourceHolder.getTimeSource();
            reportRejection(coroutineContext, rejectedExecutionException);
            // The job was just cancelled, but the runnable is still handed to the fallback
            // dispatcher, so it runs anyway.
            DispatcherHolder.getFallbackDispatcher().dispatch(coroutineContext, runnable);
        }
    }
    @Override
    public void scheduleResumeAfterDelay(long jScheduleInMillis,
                                              CancellableContinuation<? super Unit> cancellableContinuation) {
        Executor executor = getExecutor();
        ScheduledFuture<?> scheduledFutureScheduleOnExecutor = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            scheduledFutureScheduleOnExecutor = scheduleOnExecutor(scheduledExecutorService, new ResumeUndispatchedRunnable(this, cancellableContinuation), cancellableContinuation.getContext(), jScheduleInMillis);
        }
        if (scheduledFutureScheduleOnExecutor != null) {
            // Registers the scheduled future with the continuation's cancellation handler, so a
            // cancelled wait can reach the pending resume task.
            CancellableContinuations.invokeOnCancellation(cancellableContinuation, new CancelFutureOnCancel(scheduledFutureScheduleOnExecutor));
        } else {
            DefaultDelayExecutor.instance.scheduleResumeAfterDelay(jScheduleInMillis, cancellableContinuation);
        }
    }
    @Override
    public boolean equals(Object object) {
        return (object instanceof ExecutorDispatcher) && ((ExecutorDispatcher) object).getExecutor() == getExecutor();
    }
    @Override
    public int hashCode() {
        // The identity hash of the executor agrees with equals, which compares executors by
        // reference.
        return System.identityHashCode(getExecutor());
    }
    @Override
    public String toString() {
        return getExecutor().toString();
    }
}
