/*
 * Runs tasks on a ThreadPoolExecutor whose waiting queue hands out the highest priority first.
 * Submitted Runnables are wrapped by newTaskFor in a PriorityFuture that records the priority, and
 * PriorityComparator reads that value, or asks a bare PriorityRunnable, and treats anything else
 * as 0.
 */
package com.core.util;

import java.util.Comparator;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: PriorityThreadPool
 * @Description: 线程池
 */

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        // The queue is unbounded (11 is only its starting capacity), so offers never fail and the
        // pool does not start extra threads for a full queue as it would with a bounded one; tasks
        // of equal priority have no guaranteed order.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
    }


    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {

        if (runnable instanceof PriorityRunnable) {

            // The priority is read once here and kept in the future, so changing it afterwards
            // does not move a queued task.
            return new PriorityFuture<T>(((PriorityRunnable) runnable).getPriority(), runnable, value);

        } else {

            return new PriorityFuture<T>(0, runnable, value);

        }

    }


    /**
     * 优先级 Runnable
     */
    public abstract static class PriorityRunnable implements Runnable {

        protected int getPriority() {
            return 0;
        }

    }

    private static class PriorityComparator implements Comparator<Runnable> {

        @Override
        public int compare(Runnable lhs, Runnable rhs) {

            // Tasks given to execute, or submitted as a Callable, are queued without newTaskFor's
            // PriorityFuture around them.
            return Integer.compare(priorityOf(rhs), priorityOf(lhs));

        }

        private static int priorityOf(Runnable runnable) {
            if (runnable instanceof PriorityFuture) {
                return ((PriorityFuture) runnable).priority;
            }
            return runnable instanceof PriorityRunnable ? ((PriorityRunnable) runnable).getPriority() : 0;
        }

    }

    private final static class PriorityFuture<T>
            extends FutureTask<T>
            implements Comparable<PriorityFuture<T>> {

        private final int priority;

        public PriorityFuture(int priority, Runnable runnable, T t) {
            super(runnable, t);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityFuture<T> another) {
            long diff = another.priority - this.priority;
            return (0 == diff) ? 0 : (0 > diff) ? -1 : 1;
        }

    }


}
