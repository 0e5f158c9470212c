/*
 * Executes transfer commands delivered as intents, one at a time on the IntentService worker
 * thread. Each action reads its extras, wraps native object pointers (longs) in CloudObj instances
 * via createFromPtr, and hands a collection or path vector to the API session to upload, download,
 * cancel, pause or resume. Uploads and downloads first ask CopyService to reset the transfer
 * notifications.
 */
package com.torrinor.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.YPath;
import com.torrinor.copyswig.YPathVector;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;

import java.io.File;
import java.util.ArrayList;

public class WorkerService extends IntentService
{

    public WorkerService()
    {
        // The name labels the IntentService worker thread.
        super("WorkerService");
    }

    /**
     * Zero pointers are skipped, so a list holding only zeros still sends an empty collection to
     * cancelTransfer.
     */
    private void cancelTransfers(ArrayList arraylist)
    {
        CloudObjCollection CloudObjcollection = new CloudObjCollection();
        CloudObjService CloudObjservice = CopyApplication.getApiSession();
        for (Long long1 : (ArrayList<Long>)arraylist)
        {
            // Unboxing here means a null element in the list throws NullPointerException.
            long l = long1;
            if (l != 0L)
                CloudObjcollection.Add(CloudObj.createFromPtr(l));
        }

        CloudObjservice.cancelTransfer(CloudObjcollection);
    }

    /**
     * al holds native object pointers, s is passed on as the download destination, and flag
     * selects FLAG_QUIET over FLAG_NONE; unlike the other helpers, zero pointers are not filtered
     * out.
     */
    private void downloadFiles(long al[], String s, boolean flag)
    {
        Intent intent = new Intent(this, CopyService.class);
        intent.setAction("com.torrinor.ACTION_RESET_TRANSFERS_NOTIFICATION");
        // CopyService clears the transfer notifications only if nothing is active, before the new
        // transfer is queued.
        startService(intent);
        CloudObjService CloudObjservice = CopyApplication.getApiSession();
        CloudObjCollection CloudObjcollection = new CloudObjCollection();
        long al1[] = al;
        int i = al1.length;
        for (int j = 0; j < i; j++)
        {
            long l = al1[j];
            CloudObjcollection.Add(CloudObj.createFromPtr(l));
        }

        CloudObjservice.enqueueDownload(CloudObjcollection, s, flag ? TransferFlags.FLAG_QUIET : TransferFlags.FLAG_NONE);
    }

    /**
     * Same zero filtering as cancelTransfers, but the collection goes to pauseTransfer.
     */
    private void pauseTransfers(ArrayList arraylist)
    {
        CloudObjCollection CloudObjcollection = new CloudObjCollection();
        CloudObjService CloudObjservice = CopyApplication.getApiSession();
        for (Long long1 : (ArrayList<Long>)arraylist)
        {
            if (long1.longValue() != 0L)
                CloudObjcollection.Add(CloudObj.createFromPtr(long1));
        }

        CloudObjservice.pauseTransfer(CloudObjcollection);
    }

    /**
     * Same zero filtering as cancelTransfers, but the collection goes to resumeTransfer.
     */
    private void resumeTransfers(ArrayList arraylist)
    {
        CloudObjCollection CloudObjcollection = new CloudObjCollection();
        CloudObjService CloudObjservice = CopyApplication.getApiSession();
        for (Long long1 : (ArrayList<Long>)arraylist)
        {
            if (long1.longValue() != 0L)
                CloudObjcollection.Add(CloudObj.createFromPtr(long1));
        }

        CloudObjservice.resumeTransfer(CloudObjcollection);
    }

    /**
     * Null entries and directories are skipped, while paths that do not exist are kept because
     * isDirectory is false for them; any exception from enqueueUpload is logged.
     */
    private void uploadFiles(ArrayList arraylist, CloudObj cloudobj)
    {
        Intent intent = new Intent(this, CopyService.class);
        intent.setAction("com.torrinor.ACTION_RESET_TRANSFERS_NOTIFICATION");
        startService(intent);
        CloudObjService CloudObjservice = CopyApplication.getApiSession();
        YPathVector ypathvector = new YPathVector();
        for (String s : (ArrayList<String>)arraylist)
        {
            if (s != null && !(new File(s)).isDirectory())
                ypathvector.add(new YPath(s));
        }

        try
        {
            CloudObjservice.enqueueUpload(ypathvector, cloudobj);
        }
        catch (Exception exception)
        {
            Log.e("WorkerService", "enqueueUpload failed", exception);
        }
    }


    /**
     * Intents with no action or an unrecognised action are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        if ((intent == null) || (intent.getAction() == null))
            return;
        String s = intent.getAction();
        if (s.equals("com.torrinor.ACTION_UPLOAD"))
        {
            ArrayList arraylist2 = (ArrayList)intent.getSerializableExtra("com.torrinor.EXTRA_FILES");
            // A missing destination extra defaults to pointer 0, which is still passed to
            // createFromPtr.
            uploadFiles(arraylist2, CloudObj.createFromPtr(intent.getLongExtra("com.torrinor.EXTRA_DESTINATION", 0L)));
            return;
        }
        if (s.equals("com.torrinor.ACTION_DOWNLOAD"))
        {
            // For downloads EXTRA_FILES must be a long array of pointers, while the other actions
            // read it as a serialized ArrayList.
            long al[] = intent.getLongArrayExtra("com.torrinor.EXTRA_FILES");
            String s1 = intent.getStringExtra("com.torrinor.EXTRA_DESTINATION");
            // Transfers are not quiet unless the extra is explicitly true.
            boolean flag = intent.getBooleanExtra("com.torrinor.EXTRA_QUIET_TRANSFER", false);
            downloadFiles(al, s1, flag);
            return;
        }
        if (s.equals("com.torrinor.ACTION_CANCEL"))
        {
            ArrayList arraylist1 = (ArrayList)intent.getSerializableExtra("com.torrinor.EXTRA_FILES");
            cancelTransfers(arraylist1);
            return;
        }
        if (s.equals("com.torrinor.ACTION_PAUSE"))
        {
            ArrayList arraylist = (ArrayList)intent.getSerializableExtra("com.torrinor.EXTRA_FILES");
            pauseTransfers(arraylist);
            return;
        }
        if (s.equals("com.torrinor.ACTION_RESUME"))
        {
            ArrayList arraylist3 = (ArrayList)intent.getSerializableExtra("com.torrinor.EXTRA_FILES");
            resumeTransfers(arraylist3);
            return;
        } else
        {
            return;
        }
    }
}
