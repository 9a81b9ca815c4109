/*
 * Runs submitted Runnables on one lazily created pool of five threads, shared through the enum
 * constant. stop() shuts the pool down with shutdownNow, which interrupts running tasks and
 * discards queued ones, then clears it so that the next submit() creates a new pool.
 */
package com.lanrelix.dvt.jieli.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 实现线程池操作 */
public enum TaskEngine {
    INSTANCE;
    private volatile Executor taskExecutor;

    public void submit(Runnable task){
        if(taskExecutor == null){
            taskExecutor = Executors.newFixedThreadPool(5);
        }
        ExecutorService executorService = (ExecutorService)taskExecutor;
        if(!executorService.isShutdown()) {
            executorService.execute(task);
        }
    }


    public void stop(){
        ExecutorService service = (ExecutorService)taskExecutor;
        if(service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
        taskExecutor = null;
    }
}
