/*
 * Helpers for running code on Android Handler threads and for blocking waits that survive
 * interruption. Each waiting method loops on InterruptedException, remembers it, and sets the
 * interrupt flag again before returning. The timed waits measure against a fixed end time taken
 * from SystemClock.elapsedRealtime, so retries never extend the total wait. callOnHandler builds
 * on awaitUninterruptibly to run a Callable on a handler's thread and hand back its result or
 * exception, while runOrPost and runDelayed dispatch without waiting.
 */
package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    private static final Object lock = new Object();
    /**
     * Created lazily under lock on first use, so all callers share one Handler bound to the main
     * Looper.
     */
    private static Handler mainHandler = null;

    public static Handler getMainHandler() {
        synchronized (lock) {
            if (null == mainHandler) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public static void postDelayedMain(Runnable command) {
        // Always uses a fixed 2000 ms delay.
        getMainHandler().postDelayed(command, 2000);
    }

    public static String threadInfo() {
        final StringBuilder info = new StringBuilder();
        info.append("@[name=");
        info.append(Thread.currentThread().getName());
        info.append(", id=");
        info.append(Thread.currentThread().getId());
        info.append("]");
        return info.toString();
    }

    public static void checkUiThread() {
        // Only logs an error; the caller keeps running on its current thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Log.e("ThreadUtils", "Not on ui thread!");
        }
    }

    /**
     * Waits up to 500 ms for the thread to finish; returns true if it is no longer alive.
     */
    public static boolean joinThread(Thread thread) {
        long remainingDelayMillis = 500;
        long JOIN_TIMEOUT = 500;

        long startTime = SystemClock.elapsedRealtime();
        long endTime = startTime + JOIN_TIMEOUT;
        boolean wasInterrupted = false;
        // After an interruption the remaining time is recomputed from the fixed end time;
        // interrupted 200 ms in, the next join waits 300 ms. The loop stops once this reaches
        // zero, so join(0), which would wait forever, is never called.
        while (remainingDelayMillis > 0) {
            try {
                thread.join(remainingDelayMillis);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                long now = SystemClock.elapsedRealtime();
                remainingDelayMillis = endTime - now;
            }
        }
        if (wasInterrupted) {
            // Re-interrupt the thread so that caller can see it.
            Thread.currentThread().interrupt();
        }
        // Reports whether the thread has ended, not whether the wait was interrupted.
        return !thread.isAlive();
    }

    public static void awaitUninterruptibly(final CountDownLatch barrier) {
        BlockingAction blockable = new BlockingAction() {
            @Override
            public void execute() throws InterruptedException {
                barrier.await();
            }
        };
        boolean wasInterrupted = false;
        // Keeps waiting with no timeout until the latch reaches zero.
        while (true) {
            try {
                blockable.execute();
                break;
            } catch (InterruptedException e) {
                // Remember the interruption and keep waiting.
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            // Re-interrupt the thread so that caller can see it.
            Thread.currentThread().interrupt();
        }
    }

    public static boolean awaitTimeout(CountDownLatch barrier, long timeoutMillis) {
        boolean wasInterrupted = false;
        boolean result = false;
        long remainingDelayMillis = timeoutMillis;
        long startTime = SystemClock.elapsedRealtime();
        long endTime = startTime + timeoutMillis;
        // The do-while makes at least one await even when timeoutMillis is zero or negative, which
        // then only reports whether the latch is already open. If interruptions use up the whole
        // time, result stays false.
        do {
            try {
                result = barrier.await(remainingDelayMillis, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                long now = SystemClock.elapsedRealtime();
                remainingDelayMillis = endTime - now;
            }
        } while (remainingDelayMillis > 0);
        if (wasInterrupted) {
            // Re-interrupt the thread so that caller can see it.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    /**
     * Runs callable on the handler's thread and blocks the caller until it has run. When already
     * on that thread it runs inline, because posting to itself and waiting would never finish. Any
     * exception, checked or not, reaches the caller wrapped in RuntimeException. The handler's
     * looper must be processing messages, or the caller waits indefinitely.
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
        V result = null;
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                result = callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            class ResultHolder {
                public V value = null;
            }
            final ResultHolder holder = new ResultHolder();
            class ErrorHolder {
                Exception exception = null;
            }
            final ErrorHolder error = new ErrorHolder();
            // countDown runs only after the value or exception is stored, so once the await
            // returns, both holders are visible to the calling thread.
            final CountDownLatch barrier = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.value = callable.call();
                    } catch (Exception e) {
                        error.exception = e;
                    }
                    barrier.countDown();
                }
            });
            awaitUninterruptibly(barrier);
            if (error.exception != null) {
                RuntimeException newError = new RuntimeException(error.exception);
                // Update the stacktrace so it has the top frame of the
                // calling thread and then re-throw.
                StackTraceElement[] newStack = error.exception.getStackTrace();
                StackTraceElement[] callerStack =  newError.getStackTrace();
                // The worker's frames come first, then the caller's; 5 and 3 frames give an
                // 8-frame trace.
                StackTraceElement[] combinedStack = new StackTraceElement[newStack.length + callerStack.length];
                System.arraycopy(newStack, 0, combinedStack, 0, newStack.length);
                System.arraycopy(callerStack, 0, combinedStack, newStack.length, callerStack.length);
                newError.setStackTrace(combinedStack);
                throw newError;
            }
            result = holder.value;
        }
        return result;
    }

    public static void runOnHandler(Handler handler, final Runnable runnable) {
        callOnHandler(handler, new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    public static void runOrPost(Handler handler, final Runnable runnable) {
        // Unlike callOnHandler, the posted path returns at once without waiting for the runnable.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                runnable.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            handler.post(runnable);
        }
    }

    public static void runDelayed(Handler handler, Runnable runnable, long delay) {
        // A delay of zero or less can run the runnable synchronously on the current thread through
        // runOrPost.
        if (delay <= 0) {
            runOrPost(handler, runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Handler handler, Runnable runnable) {
        // Removes only pending posts of this exact runnable; one already running is not stopped.
        handler.removeCallbacks(runnable);
    }

    interface BlockingAction {
        void execute() throws InterruptedException;
    }
}
