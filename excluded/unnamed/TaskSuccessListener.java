/*
 * Forwards a finished task's result to a success listener on the given executor. This happens only
 * when the task succeeded and was not canceled, and failed or canceled tasks are ignored.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskSuccessListener<TResult> implements TaskCompleteListener<TResult> {
    private Executor executor;
    private SuccessListener<TResult> listener;
    private final Object lock = new Object();

    TaskSuccessListener(Executor executor, SuccessListener<TResult> successListener) {
        this.listener = successListener;
        this.executor = executor;
    }

    @Override // unnamed.TaskCompleteListener
    public final void onComplete(final PendingTask<TResult> task) {
        if (task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // The lock is held across the null check and the call, so both see the same
                    // listener field. A null listener makes the posted run do nothing.
                    synchronized (TaskSuccessListener.this.lock) {
                        if (TaskSuccessListener.this.listener != null) {
                            TaskSuccessListener.this.listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }
}
