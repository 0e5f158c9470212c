/*
 * Runs every task on a new thread of its own, with no pool and no queue.
 */
package com.torrinor.pdf;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
	public void execute(Runnable r) {
		new Thread(r).start();
	}
}
