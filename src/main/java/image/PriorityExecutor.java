/*
 * Fixed pool of three worker threads fed from a priority queue, so waiting tasks run in
 * PriorityFutureTask order rather than arrival order.
 */
package image;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import enums.PriorityOrder;

public class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor() {
        super(3, 3, 0L,
                TimeUnit.MILLISECONDS , new PriorityBlockingQueue<>(),
                new SyncRequest.WorkerThreadFactory());
    }

    @Override public Future<?> submit(Runnable task) {
        // Because of the cast, only OooO0OO_2 tasks can be submitted; any other Runnable throws
        // ClassCastException.
        PriorityFutureTask ftask = new PriorityFutureTask((com.squareup.picasso.OooO0OO_2) task);
        execute(ftask);
        return ftask;
    }


    public static final class PriorityFutureTask extends FutureTask<com.squareup.picasso.OooO0OO_2>
            implements Comparable<PriorityFutureTask> {
        public final com.squareup.picasso.OooO0OO_2 task;

        public PriorityFutureTask(com.squareup.picasso.OooO0OO_2 task) {
            super(task, null);
            this.task = task;
        }

        /**
         * Different OooOoo values put the higher PriorityOrder.rank first: ranks 2 for this task
         * and 1 for the other give 1 − 2 = −1, so this task heads the queue. Equal values fall
         * back to ascending OooOO0O.
         */
        @Override public int compareTo(PriorityFutureTask other) {
            com.squareup.picasso.OooO0OO_2 left = this.task;
            com.squareup.picasso.OooO0OO_2 right = other.task;
            int firstQueue = left.OooOoo;
            int secondQueue = right.OooOoo;

            return firstQueue == secondQueue ? left.OooOO0O - right.OooOO0O
                    : PriorityOrder.rank(secondQueue) - PriorityOrder.rank(firstQueue);
        }
    }
}
