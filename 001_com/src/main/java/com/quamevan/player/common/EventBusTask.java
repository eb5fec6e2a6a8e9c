/*
 * Runs a subclass's doInBackground on a shared cached thread pool and posts a non-null result on
 * the default EventBus. Each task is a bus subscriber from construction until a null result,
 * onPostExecute or cancel unregisters it. The static counter and pool are created by the first
 * instance and shared by all later ones. Callers construct, then execute, then may cancel.
 */
package com.quamevan.player.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public abstract class EventBusTask<Params, Progress, EventBusResult> {
    private static AtomicInteger atomicInteger;
    public static ExecutorService executorService;
    private ExecutorTask executor;
    private AtomicBoolean cancel;
    private int identify;

    public int getIdentify() {
        return identify;
    }

    private class ExecutorTask extends FutureTask<Integer> {
        public ExecutorTask(Runnable runnable, Integer result) {
            super(runnable, result);
        }
    }

    public EventBusTask() {
        if(atomicInteger == null) {
            atomicInteger = new AtomicInteger(0);
        }
        // The first task gets 1, the second 2, and so on; the same value goes to doInBackground
        // and becomes the future's result.
        identify = atomicInteger.incrementAndGet();
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        cancel = new AtomicBoolean(false);
        EventBus.getDefault().register(this);
    }

    public static class VideoParserResult {
        private boolean isReturnDirectly;
        private Object object;

        public VideoParserResult(boolean isReturnDirectly, Object object) {
            this.isReturnDirectly = isReturnDirectly;
            this.object = object;
        }

        public boolean isReturnDirectly() {
            return isReturnDirectly;
        }

        public Object getResult() {
            return object;
        }
    }

    /**
     * Each call replaces executor, so cancel only reaches the most recently started run.
     */
    public void execute(final Params... params) {
        executor = new ExecutorTask((new Runnable() {
            @Override
            public void run() {
                VideoParserResult videoParserResult = doInBackground(getIdentify(), params);
                // A null result has nothing to deliver, so the task leaves the bus here instead of
                // waiting for onPostExecute.
                if(videoParserResult != null)
                    EventBus.getDefault().post(videoParserResult);
                else
                    EventBus.getDefault().unregister(EventBusTask.this);
            }
        }),identify);
        // The pool calls the Thread's run method, which runs the future on a pool thread; the
        // Thread itself is never started.
        executorService.execute(new Thread(executor));
    }

    public abstract VideoParserResult doInBackground(int identify, Params... params);

    public abstract void onProgress(Progress progress);

    public void onPostExecute(VideoParserResult result) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBusResult erases to Object, so this overload is distinct from the VideoParserResult
     * one; both only leave the bus.
     */
    public void onPostExecute(EventBusResult result) {
        EventBus.getDefault().unregister(this);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancel.set(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Returns false when execute was never called.
        return executor != null? executor.cancel(mayInterruptIfRunning):false;
    }

    public boolean isCanceled() {
        return cancel.get();
    }
}
