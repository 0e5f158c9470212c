/*
 * Downloads one revision of a cloud file part by part into a local file beside the transfer's
 * destination path. It lists the object at the transfer's path and revision, sums the part sizes
 * into mMax to report the total, then writes each downloaded part at its own offset through a
 * RandomAccessFile. mCompleted holds the bytes already accounted for, and the inner listener adds
 * it to each part's progress, so it must grow after every part, whether the part was downloaded or
 * kept. A cancelled run deletes the local file after it is closed.
 */
package com.torrinor.runners;

import android.content.Context;

import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CloudApi.ListObjectsReply;
import com.torrinor.cloud.CloudApi.TransferStatusListener;
import com.torrinor.models.Part;
import com.torrinor.models.Transfer;
import com.torrinor.util.ExposedByteArrayOutputStream;
import com.torrinor.util.FileUtil;
import com.torrinor.util.LowPassBitrateEstimator;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class DownloadFileRunner2 extends Runner 
{
	private Transfer mTransfer;
	CloudApi.TransferStatusListener mListener;
	private LowPassBitrateEstimator mEstimator;

	public DownloadFileRunner2(Context context, Transfer transfer,
			CloudApi.TransferStatusListener listener, LowPassBitrateEstimator estimator) 
	{
		super(context);

		this.mTransfer = transfer;
		this.mListener = listener;
		mEstimator = estimator;
	}

	private long mMax =0;
	long mCompleted = 0;

	@Override
	public void RunInternal() throws Exception
	{
		File dir = new File(FileUtil.RemoveFileFromPath(mTransfer.getDestionationPath()));
		
		if(dir.exists()) {
			// If the path exists as a plain file, it is deleted; isDirectory() is then false, so
			// the next check recreates it as a directory. An existing directory is left as is.
			if(!dir.isDirectory() && !dir.delete()) {
				throw new Exception("Failed to delete non-dir file " + dir.getAbsolutePath());
			}
			if(!dir.isDirectory() && !dir.mkdirs()) {
				throw new Exception("Failed to create download path " + dir.getAbsolutePath());
			}

		} else {
			if(!dir.mkdirs()) {
				throw new Exception("Failed to create download path " + dir.getAbsolutePath());
			}
		}
		
		File lastPartial = new File(dir,FileUtil.GetFileFromPath(mTransfer.getName()));
		
		// Checked before the "rw" open below, because that open creates the file when it is
		// missing.
		boolean hasPartial = lastPartial.exists();
		
		CloudApi api = new CloudApi();
		
		CloudApi.ListObjectsReply obs = new CloudApi.ListObjectsReply();
		obs = api.listObjects(mTransfer.getPath(), true, obs.cursor, 1, obs.completed, true, mTransfer.getRevision());
		
		if(obs.children.size() == 0) {
			throw new Exception("File \"" + mTransfer.getName() + "\" no longer exists.");
		}
		
		if(obs.children.get(0).mRevisions.size() == 0)
		{
			throw new Exception("Unable to get part data for \"" + mTransfer.getName() + "\" from Copy.");
		}
		
		// Only the first child's first revision is used for the part list.
		ArrayList<Part> parts = obs.children.get(0).mRevisions.get(0).mParts;
				
		mMax = 0;
		mCompleted = 0;
		if(parts.size() > 0)
		{
			// The sum stops early on cancel, so mMax can be partial. For parts of 4 MiB, 4 MiB and
			// 1 MiB, mMax is 9 MiB.
			for(int i=0;i< parts.size() && !IsCancelled() ; ++i)
			{
				mMax += parts.get(i).mSize;
			}
		}
		
		mListener.onSizeKnown(mMax);
		
		RandomAccessFile fis = new RandomAccessFile(lastPartial,"rw");
		try {
		
		// Turns per-part progress into whole-file progress. With mCompleted at 8 MiB and the part
		// reporting 512 KiB, the outer listener gets 8.5 MiB. isStopped lets the API see
		// cancellation.
		CloudApi.TransferStatusListener partsListener = new CloudApi.TransferStatusListener() {
			
			@Override
			public void onSizeKnown(long size) {
				
			}
			
			@Override
			public void onProgress(long completed) {
				mListener.onProgress(mCompleted + completed);
			}
			
			@Override
			public boolean isStopped() {
				return IsCancelled();
			}
		};
		
		// Starts at 4096 * 256 = 1,048,576 bytes and is reused for every part, so it is reset
		// after each write.
		ExposedByteArrayOutputStream bais = new ExposedByteArrayOutputStream(4096 * 256);
		for(int i=0; i < parts.size() && !IsCancelled() ; i++)
		{
			boolean doDownload = true;
			Part p = parts.get(i);
			// Parts already present in a previous partial download are kept if their fingerprint matches
			if(hasPartial)
			{
				// Only parts that start inside the existing file are fingerprinted; parts past its
				// end are always downloaded.
				if(p.mOffset < lastPartial.length())
				{					
					doDownload = !FileUtil.calculatePartFingerprint(fis, p).equals(p.mFingerprint);					
				}
			}
			
			if(!doDownload)
			{
				mCompleted += p.mSize;
				continue;
			}
			
			api.getPartData(p, partsListener, (int)mCompleted, this, bais, mEstimator);
			// Stops before writing, so a partly fetched part never reaches the file.
			if(IsCancelled())
				break;
			
			fis.seek(p.mOffset);
			// Writes exactly the part's size from the start of the buffer, at the part's offset.
			fis.write(bais.toByteArray(), 0, (int)p.mSize);	
			bais.reset();
			
			mCompleted += p.mSize;
		}
		
		// Sets the file length to the total part size, which drops any trailing bytes left by a
		// longer earlier partial file.
		fis.setLength(mMax);			
		} finally {
		fis.close();
		}
		
		if(IsCancelled())
			lastPartial.delete();

	}
}
