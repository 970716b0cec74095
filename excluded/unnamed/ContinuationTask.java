/*
 * Bridges a task's outcome to a TaskCompletion. execute hands the finished task and this object to
 * the executor inside a ContinuationRunnable. The success, failure and cancel callbacks forward
 * straight to the completion source as a result, an exception or a cancellation.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, CanceledListener, TaskCallback {
    private final Executor executor;
    private final ContinuationFunction continuation;
    private final TaskCompletion completionSource;

    public ContinuationTask(Executor executor, ContinuationFunction continuation, TaskCompletion completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    /**
     * These static accessors give other code in the package the continuation and completion source
     * of a given task.
     */
    static ContinuationFunction getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    static TaskCompletion getCompletionSource(ContinuationTask task) {
        return task.completionSource;
    }

    @Override
    public final void cancel() {
        this.completionSource.setCanceled();
    }

    @Override
    public final void execute(TaskHandle task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void unsupportedRemove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.completionSource.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.completionSource.setResult(result);
    }

}
