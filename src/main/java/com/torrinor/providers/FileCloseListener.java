/*
 * Uploads a locally edited copy back to the cloud folder holding the document, after the
 * descriptor opened for writing is closed.
 */
package com.torrinor.providers;

import android.os.ParcelFileDescriptor;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.files.SettingsStore;
import com.torrinor.menu.CloudObjChecks;

import java.io.IOException;

class FileCloseListener implements ParcelFileDescriptor.OnCloseListener
{
	final CloudStorageProvider provider;
	final String path;
	final String documentId;
	
	FileCloseListener(CloudStorageProvider provider2, String path2, String documentId2)
	{
		provider = provider2;
		path = path2;
		documentId = documentId2;
	}
	
	@Override
	public void onClose(IOException e) {
		// A close that reports an error uploads nothing.
		if(e != null)
			return;
        // The target folder is the parent of the document ID path. If that folder cannot be
        // loaded, the edit is not uploaded.
        CloudObj folder = CloudObjChecks.loadRootObj(CloudObjChecks.getParentPath(documentId));
        if(folder != null)
        {
        	SettingsStore.getInstance().uploadFile(path, folder);
        }
	}
}
