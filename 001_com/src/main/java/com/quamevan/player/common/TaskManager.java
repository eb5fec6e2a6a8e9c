/*
 * Runs Runnables in one of two modes chosen by poolSize. Above 1, each task goes straight to a
 * fixed thread pool. At 1 or below, tasks wait in taskQueue, and a Looper thread's handler checks
 * it every 100 ms, submitting the head to a single-thread executor only once the previous task is
 * done. Every task gets an id from a counter shared by all instances, and its Future is kept in
 * futureMap for cancel(id) and cancelAll. singleExecuteLock serializes the handler's polling with
 * trySingleExecute and cancelAll, so a queue clear and its replacement task are never split by a
 * poll.
 */
package com.quamevan.player.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskManager {

    private ExecutorService executorService;
    private String key;
    private Map<Integer, Future> futureMap;
    /**
     * Static, so ids come from one sequence across all managers in the process.
     */
    private static AtomicInteger atomicInteger;
    private Lock singleExecuteLock = new ReentrantLock();
    private TaskQueueHandler taskQueueHandler;
    private Queue<Pair<Integer, Runnable>> taskQueue = new LinkedBlockingDeque<>();
    private static Map<String, TaskManager> taskManagerInstanceMap = new ConcurrentHashMap<>();
    private int poolSize;

    public TaskManager() {
        this(5, "DEFAULT");
    }

    /**
     * The poolSize argument only matters the first time a key is seen; later calls return the
     * cached manager as it is.
     */
    public static TaskManager getInstance(String key, int poolSize) {
        if (!taskManagerInstanceMap.containsKey(key)) {
            TaskManager result = new TaskManager(poolSize, key);
            taskManagerInstanceMap.put(key, result);
        }
        return taskManagerInstanceMap.get(key);
    }

    public TaskManager(int poolSize, String key) {
        this.key = key;
        if (atomicInteger == null) {
            atomicInteger = new AtomicInteger(0);
        }
        futureMap = new ConcurrentHashMap<>();
        // Single mode needs its own Looper thread; the handler is built on that thread so
        // handleMessage runs there, and its first poll comes after 100 ms.
        if (poolSize <= 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    taskQueueHandler = new TaskQueueHandler(TaskManager.this);
                    taskQueueHandler.sendEmptyMessageDelayed(0, 100);
                    Looper.loop();
                }
            }).start();
        }
        if (executorService == null) {
            this.poolSize = poolSize;
            if (poolSize > 1) {
                executorService = Executors.newFixedThreadPool(poolSize);
            } else if (poolSize == Integer.MAX_VALUE) {
                executorService = Executors.newCachedThreadPool();
            } else {
                executorService = Executors.newSingleThreadExecutor();
            }
        }
    }

    /**
     * Static nested class holding an explicit manager reference instead of an implicit outer one.
     */
    private static class TaskQueueHandler extends Handler {
        private TaskManager taskManager;
        /**
         * Future of the last submitted task; in single mode the next queued task waits until it
         * reports done.
         */
        private Future lastStartedTask;

        TaskQueueHandler(TaskManager taskManager) {
            this.taskManager = taskManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            taskManager.singleExecuteLock.lock();
            try {
                // When isShutdown is true, the handler does not post itself again, which ends the
                // polling loop.
                if (!taskManager.isShutdown) {
                    Pair<Integer, Runnable> task = taskManager.taskQueue.peek();
                    if (task != null) {
                        LogUtil.d("Add new task", task.first);
                        // In single mode a new task starts only after the previous one is done;
                        // otherwise the task stays queued for a later poll.
                        if ((lastStartedTask != null && lastStartedTask.isDone()) || lastStartedTask == null || taskManager.poolSize > 1) {
                            // Peek and poll happen under the same lock, so the head removed here
                            // is the one just checked.
                            taskManager.taskQueue.poll();
                            lastStartedTask = taskManager.executorService.submit(task.second);
                            taskManager.futureMap.put(task.first, lastStartedTask);
                        }
                    }
                    // The next poll is posted even when the queue is empty, keeping a steady 100
                    // ms cycle.
                    sendEmptyMessageDelayed(0, 100);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                taskManager.singleExecuteLock.unlock();
            }
        }
    }

    private boolean isShutdown;
    private boolean isCanceling;

    /**
     * Returns -1 when shut down. In single mode the Future is stored only when the handler submits
     * the task, so cancel(id) before then finds nothing.
     */
    public int execute(Runnable command) {
        int result = -1;
        if (!isShutdown) {
            result = atomicInteger.incrementAndGet();
            if (poolSize <= 1) {
                taskQueue.add(new Pair<Integer, Runnable>(result, command));
            } else {
                Future future = executorService.submit(command);
                futureMap.put(result, future);
            }
        }
        return result;
    }

    /**
     * Delegates directly on the calling thread.
     */
    public void trySingleExecuteInBackGround(final CancelAbleThreadTask r) {
        trySingleExecute(r);
    }

    public int trySingleExecute(CancelAbleThreadTask r) {
        int result = 0;
        singleExecuteLock.lock();
        try {
            // Queued tasks are dropped; those that are CancelAbleThreadTask also get their flag
            // set, which their own run code has to check.
            while (taskQueue.peek() != null) {
                Pair<Integer, Runnable> pair = taskQueue.poll();
                Runnable cr = pair.second;
                if (cr instanceof CancelAbleThreadTask) {
                    ((CancelAbleThreadTask) cr).cancel();
                }
            }
            for (Future f : futureMap.values()) {
                // cancel(false) does not interrupt tasks already running; the new task is queued
                // only after this clearing, so it is the only pending one. Returns its id, or 0 if
                // an exception occurred.
                f.cancel(false);
            }
            futureMap.clear();
            result = execute(r);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            singleExecuteLock.unlock();
        }
        return result;
    }

    public void cancel(int id) {
        if (futureMap.containsKey(id)) {
            Future future = futureMap.get(id);
            // A cancel that fails (task already done or cancelled) leaves the entry in the map.
            if (future.cancel(false)) {
                futureMap.remove(id);
            } else {
                LogUtil.d("Failed to cancel task");
            }
        }
    }

    public void cancelAll() {
        singleExecuteLock.lock();
        try {
            // Only submitted futures are cancelled; tasks still waiting in taskQueue stay queued
            // and will later be submitted.
            for (Future f : futureMap.values()) {
                f.cancel(false);
            }
            futureMap.clear();
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            singleExecuteLock.unlock();
        }
    }

    /**
     * Although it extends Thread, it is passed to the executor as a Runnable; cancel only sets a
     * flag and does not stop run.
     */
    public abstract static class CancelAbleThreadTask extends Thread {
        private boolean isCanceled;

        @Override
        public abstract void run();

        public void cancel() {
            isCanceled = true;
        }

        public boolean isCanceled() {
            return isCanceled;
        }
    }
}
