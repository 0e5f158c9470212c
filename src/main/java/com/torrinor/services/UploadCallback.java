/*
 * Completion of a folder that PhotoCopyService creates for its uploads: once the folder exists the
 * upload thread starts again to send the photos waiting for it.
 */
package com.torrinor.services;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class UploadCallback extends CallbackBase
{
	private final PhotoCopyService service;

	UploadCallback(PhotoCopyService service)
	{
		this.service = service;
	}

	@Override
	public void onResult(Object result)
	{
		service.startWorkerThread();
	}

	@Override
	public void onError(CopyException error)
	{
		super.onError(error);
		LogUtils.warn("PhotoCopy folder create failed: " + error.getMessage());
	}
}
