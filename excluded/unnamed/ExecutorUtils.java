/*
 * Helpers for running work off the calling thread and reporting back. createNamedExecutor makes a
 * one-thread pool whose thread applies an Android process priority before running tasks.
 * createHandlerExecutor posts commands to a Handler. executeWithCallback runs a Callable on any
 * executor and posts its result to the main handler. submitWithTimeout blocks for a result up to a
 * millisecond limit.
 */
package unnamed;

import android.os.Handler;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ExecutorUtils {

  static ThreadPoolExecutor createNamedExecutor(final String name, final int priority, final int idleTimeout) {
    final ThreadFactory threadFactory = new NamedThreadFactory(name, priority);
    // Core size 0, maximum 1 and an unbounded deque mean at most one worker exists and extra tasks
    // wait in order; the pool still starts a thread when a task arrives and none is running.
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
        0, 1, idleTimeout, TimeUnit.MILLISECONDS,
        new LinkedBlockingDeque<Runnable>(), threadFactory);
    // idleTimeout must be positive, because allowCoreThreadTimeOut throws IllegalArgumentException
    // when the keep-alive is zero.
    threadPoolExecutor.allowCoreThreadTimeOut(true);
    return threadPoolExecutor;
  }

  static Executor createHandlerExecutor(final Handler handler) {
    return new HandlerExecutor(handler);
  }

  static <T> void executeWithCallback(final Executor executor, final Callable<T> callable,
      final ResultCallback<T> resultCallback) {
    // The main handler is fetched before the task is queued, so the result is posted to the main
    // thread whichever executor runs the call.
    final Handler handler = MainThreads.mainHandler();
    executor.execute(new CallbackTask<>(handler, callable, resultCallback));
  }

  static <T> T submitWithTimeout(ExecutorService executorService, Callable<T> callable, int timeout) throws InterruptedException {
    final Future<T> future = executorService.submit(callable);
    try {
      // A timeout surfaces as InterruptedException with the message "timeout", and an exception
      // thrown by the callable is rethrown as a RuntimeException wrapping the ExecutionException.
      return future.get(timeout, TimeUnit.MILLISECONDS);
    } catch (InterruptedException interruptedException) {
      throw interruptedException;
    } catch (ExecutionException executionException) {
      throw new RuntimeException(executionException);
    } catch (TimeoutException e) {
      throw new InterruptedException("timeout");
    }
  }

  private static class HandlerExecutor implements Executor {
    private final Handler handler;

    HandlerExecutor(final Handler handler) {
      this.handler = Preconditions.checkNotNull(handler);
    }

    @Override
    public void execute(@NonNull final Runnable command) {
      // Handler.post returns false when its looper is quitting; that case becomes the standard
      // Executor rejection instead of a silently dropped command.
      if (!handler.post(Preconditions.checkNotNull(command))) {
        throw new RejectedExecutionException(handler + " is shutting down");
      }
    }
  }

  private static class NamedThreadFactory implements ThreadFactory {

    private String threadName;
    private int priority;

    NamedThreadFactory(String name, int priority) {
      this.threadName = name;
      this.priority = priority;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
      // Every thread from one factory gets the same name and priority.
      return new PriorityThread(runnable, threadName, priority);
    }

    private static class PriorityThread extends Thread {

      private final int priority;

      PriorityThread(Runnable runnable, String string, int priority) {
        super(runnable, string);
        this.priority = priority;
      }

      @Override
      public void run() {
        // Set from inside run because Process.setThreadPriority applies to the calling thread,
        // which only exists once the thread has started.
        Process.setThreadPriority(priority);
        super.run();
      }
    }
  }

  private static class CallbackTask<T> implements Runnable {

    private Callable<T> callable;
    private ResultCallback<T> callback;
    private Handler handler;

    CallbackTask(Handler handler, Callable<T> callable, ResultCallback<T> resultCallback) {
      this.callable = callable;
      this.callback = resultCallback;
      this.handler = handler;
    }

    @Override
    public void run() {
      T result = null;
      try {
        result = callable.call();
      } catch (Exception e) {
        // a failed call delivers null to the callback
      }

      // Copied into finals so the anonymous runnable can capture them; onResult then runs on the
      // handler's thread, not the executor's.
      final ResultCallback<T> callback = this.callback;
      final T finalResult = result;
      handler.post(new Runnable() {
        @Override
        public void run() {
          callback.onResult(finalResult);
        }
      });
    }
  }
}
