/*
 * Runs tasks on one shared thread pool, which is created on the first call using double-checked
 * locking on the class.
 */
package app.animation;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public static ThreadPoolExecutor executor;

    public static void execute(Runnable r) {
        if (BackgroundExecutor.executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (BackgroundExecutor.executor == null) {
                    // The pool keeps 8 core threads and adds threads up to 16 only once 32 tasks
                    // are waiting in the queue; when both limits are reached, CallerRunsPolicy
                    // makes the calling thread run the task itself.
                    BackgroundExecutor.executor = new ThreadPoolExecutor(
                            8, 16, 60L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue(32),
                            new ThreadPoolExecutor.CallerRunsPolicy()
                    );
                }
            }
        }
        BackgroundExecutor.executor.execute(r);
    }
}
