/*
 * Stores and queries file-transfer records through the content resolver, sending every call to the
 * transfer content URI with a refresh=true query parameter. Callers add transfers, skipping any
 * that match a pending row by path and type. They then take the next NEW transfer from the queue
 * and write status, size, progress, name and fail count back by row _id. Recovery is a pair of
 * calls: getHungTransfers or getWifiOnlyTransfers selects rows by status, and the matching restore
 * or convert method resets each one to NEW with zero size and progress.
 */
package com.torrinor.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torrinor.models.Transfer;

import java.util.ArrayList;

public class TransferDbHelper {
    private ContentResolver mContentResolver;
    private Uri mUri;
    
    public TransferDbHelper(Context context) {
        // Every query, insert, update and delete goes through this one URI, so the refresh
        // parameter travels with all of them.
        mUri = Transfer.CONTENT_URI.buildUpon().appendQueryParameter("refresh", "true").build();
        mContentResolver = context.getContentResolver();
    }
    
    /**
     * Inserts, in one bulkInsert call, only those transfers that have no NEW or TRANSFERRING row
     * with the same path and type. Duplicates are checked against stored rows only, so two
     * matching entries in the same array are both inserted.
     */
    public void bulkAddTransfer(Transfer[] transfers) {
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        Transfer dup;
        for (Transfer transfer : transfers) {
            dup = findDuplicateTransfer(transfer);
            if (dup == null) {
                // Only insert if there is no pending duplicate transfer in db of same path and type
                valuesList.add(transfer.getContentValues());
            }
        }
        
        // Skips the provider call when every transfer was a duplicate or the array was empty.
        if(valuesList.size() > 0) {
            ContentValues [] valuesarr = valuesList.toArray(new ContentValues[valuesList.size()]);
            mContentResolver.bulkInsert(mUri, valuesarr);
        }
    }
    
    /**
     * Inserts one transfer unless a pending duplicate exists. On success the new row id, parsed
     * from the returned URI, is written into the passed object; on a duplicate it returns false
     * and leaves the object's id unchanged.
     */
    public boolean addTransfer(Transfer transfer) {
        Transfer dup;
        boolean success = true;
        dup = findDuplicateTransfer(transfer);
        if (dup == null) {
            ContentValues values = transfer.getContentValues();
            Uri uri = mContentResolver.insert(this.mUri, values);
            long id = ContentUris.parseId(uri);
            transfer.setId(id);
        } else {
            Uri.withAppendedPath(mUri, Long.toString(dup.getId()));
            success = false;
        }
        return success;
    }
    
    /**
     * Returns the first row with the same path and type whose status is NEW or TRANSFERRING, or
     * null; rows in any other status never count as duplicates.
     */
    public Transfer findDuplicateTransfer(Transfer transfer) {
        Transfer ret = null;
        String where = "path=? AND type=? AND status IN (?,?)";
        String [] selectionArgs = { transfer.getPath(), Integer.toString(transfer.getType()), Integer.toString(Transfer.STATUS_NEW), Integer.toString(Transfer.STATUS_TRANSFERRING)};
        Cursor cursor = mContentResolver.query(mUri, null, where, selectionArgs, null);
        // Only the first match is read, even when several rows qualify.
        if (cursor.moveToNext()) {
            ret = new Transfer(cursor);
        }
        cursor.close();
        return ret;
    }
    
    /**
     * Returns rows still marked TRANSFERRING; pass the result to restoreHungTransfers to requeue
     * them.
     */
    public ArrayList<Transfer> getHungTransfers() {
        ArrayList<Transfer> transfers = new ArrayList<Transfer>();
        
        String where = "status=?";
        String [] selectionArgs = { Integer.toString(Transfer.STATUS_TRANSFERRING) };
        
        Cursor cursor = mContentResolver.query(mUri, null, where, selectionArgs, null);
        while (cursor.moveToNext()) {
            transfers.add(new Transfer(cursor));
        }
        cursor.close();
        
        return transfers;
    }
    
    /**
     * Resets each transfer to NEW with size and progress 0, then rewrites the whole row from the
     * object's content values, matched by _id.
     */
    public void restoreHungTransfers(ArrayList<Transfer> hungTransfers) {
        for (Transfer transfer : hungTransfers) {
            transfer.setStatus(Transfer.STATUS_NEW);
            transfer.setSize(0);
            transfer.setProgress(0);
            mContentResolver.update(mUri, transfer.getContentValues(), "_id=?", new String[] { Long.toString(transfer.getId()) });
        }
    }
    
    /**
     * Collects rows held in STATUS_WIFI_ONLY, for convertWifiOnlyTransfers to requeue.
     */
    public ArrayList<Transfer> getWifiOnlyTransfers() {
        ArrayList<Transfer> transfers = new ArrayList<Transfer>();
        
        String where = "status=?";
        String [] selectionArgs = { Integer.toString(Transfer.STATUS_WIFI_ONLY) };
        
        Cursor cursor = mContentResolver.query(mUri, null, where, selectionArgs, null);
        while (cursor.moveToNext()) {
            transfers.add(new Transfer(cursor));
        }
        cursor.close();
        
        return transfers;
    }
    
    /**
     * Requeues each transfer as a NEW upload with zero size and progress, whatever its previous
     * type was, and writes all its fields back by _id.
     */
    public void convertWifiOnlyTransfers(ArrayList<Transfer> wifiDeniedTransfers) {
        for (Transfer transfer : wifiDeniedTransfers) {
            transfer.setStatus(Transfer.STATUS_NEW);
            transfer.setType(Transfer.TYPE_UPLOAD);
            transfer.setSize(0);
            transfer.setProgress(0);
            mContentResolver.update(mUri, transfer.getContentValues(), "_id=?", new String[] { Long.toString(transfer.getId()) });
        }
    }
    
    /**
     * Counts NEW rows while fetching only the _id column; a null cursor yields 0.
     */
    public int getQueuedCount() {
        Cursor cursor = mContentResolver.query(mUri, new String[] { "_id" }, "status=?",
                new String[] { Integer.toString(Transfer.STATUS_NEW) }, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the NEW row with the lowest _id, or null when none is queued. The LIMIT is carried
     * in the sort-order string so that one row is requested.
     */
    public Transfer getNextTransferInQueue() {
        Transfer ret = null;
        String where = "status=?";
        String [] selectionArgs = { Integer.toString(Transfer.STATUS_NEW) };
        Cursor cursor = mContentResolver.query(mUri, null, where, selectionArgs, "_id ASC LIMIT 1");
        if (cursor.moveToNext()) {
            ret = new Transfer(cursor);
        }
        cursor.close();
        return ret;
    }
    
    /**
     * Deletes the first row whose path matches exactly, and does nothing when no row has that
     * path.
     */
    public void removeDeletedPhotoCopyTransfer(String path) {
        Transfer transfer = getTransferByPath(path);
        if (transfer != null) {
            removeTransfer(transfer);
        }
    }
    
    /**
     * Writes only the status column, plus end_time as the current epoch milliseconds when
     * setEndTime is true. The in-memory transfer's status is left unchanged.
     */
    public void updateStatus(Transfer transfer, final int status, boolean setEndTime) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if(setEndTime) {
            values.put("end_time", System.currentTimeMillis());
        }
        updateRow(transfer, values);
    }
    
    /**
     * The object's size changes only after the update touched at least one row, which keeps the
     * object and the row in step.
     */
    public void updateSize(Transfer transfer, final long size) {
        ContentValues values = new ContentValues();
        values.put("size", size);
        if(updateRow(transfer, values)) {
            transfer.setSize(size);
        }
    };
    
    /**
     * Like updateSize, the object's progress follows only a successful row update.
     */
    public void updateProgress(Transfer transfer, final long progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        if(updateRow(transfer, values)) {
            transfer.setProgress(progress);
        }
    }
    
    public boolean updateName(Transfer transfer, final String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        return updateRow(transfer, values);
    }
    
    /**
     * Shared by the single-column updates. Returns true when at least one row with the transfer's
     * _id changed, and false when no such row exists.
     */
    private boolean updateRow(Transfer transfer, ContentValues values) {
        int ret = mContentResolver.update(mUri, values, "_id=?", new String[] {Long.toString(transfer.getId())});
        return ret > 0;
    }
    
    /**
     * Returns true only if a row with this id was deleted.
     */
    public boolean removeTransfer(Transfer transfer) {
        int ret = mContentResolver.delete(mUri, "_id=?", new String[] { Long.toString(transfer.getId()) });
        return ret > 0;
    }
    
    public Transfer getTransferById(long id) {
        Cursor cursor = mContentResolver.query(mUri, null, "_id=?", new String[] { Long.toString(id) }, null);
        Transfer transfer = null;
        if(cursor.moveToNext()) {
            transfer = new Transfer(cursor);
        }
        
        cursor.close();
        return transfer;
    }
    
    /**
     * Reads just the status column. When the query returns null or no row has this id,
     * STATUS_FINISHED is returned instead.
     */
    public int getStatusById(long id) {
        int status = Transfer.STATUS_FINISHED;
        Cursor cursor = mContentResolver.query(mUri, new String[] { "status" }, "_id=?", new String[] { Long.toString(id) }, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    
    /**
     * Matches the path exactly and returns the first matching row, or null.
     */
    public Transfer getTransferByPath(String path) {
        Cursor cursor = mContentResolver.query(mUri, null, "path=?", new String[] { path }, null);
        Transfer transfer = null;
        if(cursor.moveToNext()) {
            transfer = new Transfer(cursor);
        }
        
        cursor.close();
        return transfer;
    }
    
    /**
     * Returns the stored fail_count, or -1 when the query returns null or no row has this id, so
     * callers can tell a missing row from zero failures.
     */
    public int getFailCount(Transfer transfer) {
        int fails = -1;
        Cursor cursor = mContentResolver.query(mUri, new String[] {"fail_count"}, "_id=?", new String[] {Long.toString(transfer.getId())}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    fails = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return fails;
    }
    
    /**
     * Reads the count, then writes it back plus one in a separate update (for example, 2 becomes
     * 3). A read of -1 means there is no row, so nothing is written and false is returned.
     */
    public boolean incrementFailCount(Transfer transfer) {
        boolean success = false;
        int fails = getFailCount(transfer);
        if (fails != -1) {
            ContentValues values = new ContentValues(1);
            values.put("fail_count", ++fails);
            int ret = mContentResolver.update(mUri, values, "_id=?", new String[] {Long.toString(transfer.getId())});
            if (ret > 0) {
                success = true;
            }
        }
        return success;
    }
}
