/*
 * Closes the progress dialog held by the callback that posted this runnable.
 */
package com.torrinor.core;

class DismissRunnable implements Runnable {
    final DialogDismissCallback owner;

    DismissRunnable(DialogDismissCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.dismiss();
    }
}
