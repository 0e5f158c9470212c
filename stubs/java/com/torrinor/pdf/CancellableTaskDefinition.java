/*
 * Stand-in for the MuPDF viewer's CancellableTaskDefinition: the work a CancellableAsyncTask runs,
 * with hooks to cancel it and to clean up after it.
 */
package com.torrinor.pdf;

public interface CancellableTaskDefinition<Params, Result> {
    Result doInBackground(Params... params);

    void doCancel();

    void doCleanup();
}
