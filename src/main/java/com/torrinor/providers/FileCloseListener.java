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
	
	FileCloseListener(CloudStorageProvider provider2, String path2)
	{
		provider = provider2;
		path = path2;
	}
	
	@Override
	public void onClose(IOException e) {
		String encPath = CloudObjChecks.toCloudPath(path);
        CloudObj obj = CloudObjChecks.loadRootObj(encPath);
        if(obj != null)
        {
        	SettingsStore.getInstance().uploadFile(path, obj);
        }
	}
}
