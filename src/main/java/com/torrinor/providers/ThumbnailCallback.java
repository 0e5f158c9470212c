/*
 * Takes a thumbnail result, writes its bytes to the cache file the provider will open, and then
 * releases the provider's semaphore so the waiting thread can go on.
 */
package com.torrinor.providers;

import android.os.CancellationSignal;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.core.CallbackBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

class ThumbnailCallback extends CallbackBase
{
	final CloudStorageProvider provider;
	final CancellationSignal signal;
	final Semaphore semaphore;
	final File file;
	
	ThumbnailCallback(CloudStorageProvider provider2, CancellationSignal signal2, Semaphore semaphore2, File file2)
	{
		provider = provider2;
		signal = signal2;
		semaphore = semaphore2;
		file = file2;
	}

	@Override
	public void onResult(Object result) {
		ThumbnailInfo info = (ThumbnailInfo) result;
		writeThumbnail(info);
	}
	
	public void writeThumbnail(ThumbnailInfo resp)
	{
		// On cancellation nothing is written, but the permit is still released so the waiting
		// caller does not stay blocked.
		if(signal.isCanceled())
		{
			semaphore.release();
			return;
		}
		
		OutputStream os = null;
		try 
		{
			// The buffer length is the data size cast to int, and the bytes are copied into the
			// buffer in one call.
			byte[] data = new byte[(int) resp.getData().Size()];
			resp.getData().GetData(data);			
						
			os = new FileOutputStream(file);
			os.write(data, 0, data.length);
			os.close();				
		}
		catch (Exception e)
		{		
			// Any failure deletes the partly written file, so the provider's open throws
			// FileNotFoundException instead of returning truncated data.
			file.delete();
		}			
		finally
		{
			if (os != null)
			{
				try { os.close(); } catch (IOException ignored) { }
			}
		}
		// The release comes after the stream is closed, so the file is complete by the time the
		// provider opens it.
		semaphore.release();
	}
}
