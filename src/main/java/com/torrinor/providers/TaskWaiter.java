package com.torrinor.providers;

import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YCloudTaskCallback;
import com.torrinor.copyswig.YError;

import java.util.concurrent.Semaphore;

class TaskWaiter extends YCloudTaskCallback
{
    final Semaphore semaphore;

	TaskWaiter(YCloudTaskBase task, Semaphore semaphore2){
		super(task);
		semaphore = semaphore2;
	}

	@Override
	public void Callback(YError error) {
		/* Release the waiting caller once the task has finished */
		semaphore.release();
	}
}
