/*
 * Runs tasks one at a time on a single shared background thread and hands each result back through
 * a shared Handler. execute records the params, calls onPreExecute on the caller's thread and
 * submits the task to the static executor. The executor calls call, which runs runInBackground;
 * that calls doInBackground and then posts this object to the handler, whose run passes the result
 * to onPostExecute. The volatile cancelled flag is checked before the work, after it and again
 * when the post runs, so a cancel at any of these stages suppresses onPostExecute.
 */
package com.torrinor.files;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Posts the result to the main handler if it was not cancelled (onPostExecute will be
 * called on the main thread.)
 * Guaranteed to run sequentially on a single-thread ExecutorService.
 */
public abstract class SequentialTask implements Runnable, Callable{

    private static final Handler mainHandler = new Handler();
    /**
     * Every task shares this one-thread executor, so a slow doInBackground delays every task
     * submitted after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new SequentialThreadFactory());
    /** Flags and tasks */
    private volatile boolean cancelled;
    private Object[] params;
    private Object result;
    private Future future;
    /** Runs runInBackground() on the executor thread */
    @Override
    public Object call(){
        return runInBackground();
    }

    public abstract Object doInBackground(Object... params);
    public abstract void onPostExecute(Object result);
    public abstract void onCancelled();
    protected void onPreExecute(){/* CLASS WIDE NO-OP - PREPARE YOUR TASKS HERE */}

    /**
     * Submits the SequentialTask to this class's static executor so that it is processed
     * sequentially in the background.
     * @param params - Any parameters you need pass to the doInBackground method
     */
    @SuppressWarnings("unchecked")
    public SequentialTask execute(Object... params){
        // Resetting the flag lets a task that was cancelled be executed again.
        cancelled = false;
        onPreExecute();
        this.params = params;
        // The Future is kept only so that cancel can pass its interrupt choice on to the executor.
        future = executor.submit((Callable) this);
        return this;
    }
    /** Call this to cancel the SequentialTask. Note that this will not
     * notify the main-thread. */
    @SuppressWarnings("unchecked")
    public void cancel(boolean mayInterruptIfRunning){
        cancelled = true;
        if (future != null) future.cancel(mayInterruptIfRunning);
        onCancelled();
    }
    /**
     * @return - A flag representing if the task has been cancelled or not.
     */
    public boolean isCancelled(){
        return cancelled;
    }

    /** Executes on executor thread */
    public Void runInBackground(){
        if (!cancelled){
            //noinspection unchecked
            result = doInBackground(params);
            if (!cancelled) mainHandler.post(this);
        }
        return null;
    }

    /** Executes on main-thread */
    @Override
    public void run() {
        /** So, while this seems inconsequential frankly speaking it is very important. doInBackground
         * could take a really long time to finish and thus post result to main thread long AFTER it
         * has been cancelled. */
        if (!cancelled) onPostExecute(result);
    }
}
