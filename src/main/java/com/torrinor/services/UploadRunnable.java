/*
 * The body of PhotoCopyService's low-priority upload thread: one pass over the pending photos.
 */
package com.torrinor.services;

class UploadRunnable implements Runnable
{
	private final PhotoCopyService service;

	UploadRunnable(PhotoCopyService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		service.uploadPendingPhotos();
	}
}
