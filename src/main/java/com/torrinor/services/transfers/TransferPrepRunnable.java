package com.torrinor.services.transfers;

import android.content.Context;

import com.torrinor.database.TransferDbHelper;
import com.torrinor.util.DebugLog;

public abstract class TransferPrepRunnable implements Runnable {
    public static final String KEY_START_ID = "com.torrinor.services.transfers.TransferPrepRunnable.START_ID";

    private TransferService mService;
    private TransferDbHelper mTransferDbHelper;
    private int mStartId;

    public TransferPrepRunnable(TransferService service, int startId) {
        mService = service;
        mStartId = startId;

        mTransferDbHelper = new TransferDbHelper(mService);
    }

    @Override
    public void run() {
        synchronized (TransferService.DATABASE_LOCK) {
            DebugLog.i("TransferService2", "Preparing transfers");

            // if there are any transfers to execute
            if (prepareTransfers()) {//They are now ready for execution
                Runnable task = new TransferExecRunnable(mService, mStartId);
                //So pass this along to executor to carry out the actual transfers
                mService.mExecutionExecutor.execute(task);
            }
        }
    }

    /**
     * Prepare transfers set them up so that they can be executed one by one
     *
     * @return true if there are new transfers to carry out, false otherwise
     */
    public abstract boolean prepareTransfers();

    public Context getContext() {
        return mService;
    }

    public TransferDbHelper getDbHelper() {
        return mTransferDbHelper;
    }
}
