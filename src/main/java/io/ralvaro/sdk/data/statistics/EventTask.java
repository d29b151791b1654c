/*
 * Runs statistics work on a shared pool of three threads, either at once or after a delay in
 * milliseconds. When the executor refuses a task, the error is logged instead of thrown.
 */
package io.ralvaro.sdk.data.statistics;

import com.common.utils.DLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EventTask {

    private ScheduledExecutorService executor;

    private EventTask() {
        executor = Executors.newScheduledThreadPool(3);
    }

    public static EventTask getInstance() {
        return Singleton.instance;
    }
    
    public void submitTask(Runnable task) {
        try {
            executor.submit(task);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
    
    /**
     * Returns null when scheduling fails. A delay of zero or less runs the task as soon as a pool
     * thread is free.
     */
    public ScheduledFuture scheduleTask(Runnable task, long delay) {
        ScheduledFuture future = null;
        try {
            future = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DLog.e(e);
        }
        return future;
    }

    static class Singleton {
        static EventTask instance = new EventTask();
    }
}
