/*
 * Stand-in for the MuPDF viewer's CancellableAsyncTask: runs a CancellableTaskDefinition on an
 * android.os.AsyncTask and can cancel it and wait until it has stopped.
 */
package com.torrinor.pdf;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class CancellableAsyncTask<Params, Result> {
    private final AsyncTask<Params, Void, Result> asyncTask;
    private final CancellableTaskDefinition<Params, Result> ourTask;

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public CancellableAsyncTask(final CancellableTaskDefinition<Params, Result> task) {
        if (task == null) {
            throw new IllegalArgumentException();
        }
        this.ourTask = task;
        asyncTask = new AsyncTask<Params, Void, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                return task.doInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                CancellableAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Result result) {
                CancellableAsyncTask.this.onPostExecute(result);
                task.doCleanup();
            }

            @Override
            protected void onCancelled(Result result) {
                task.doCleanup();
            }
        };
    }

    public void cancelAndWait() {
        asyncTask.cancel(false);
        ourTask.doCancel();
        try {
            asyncTask.get();
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        } catch (CancellationException e) {
        }
    }

    public void execute(Params... params) {
        asyncTask.execute(params);
    }
}
