/*
 * Supplies threads named SequentialTaskThread at Thread.MAX_PRIORITY; SequentialTask builds its
 * single-thread executor with this factory.
 */
package com.torrinor.files;

import java.util.concurrent.ThreadFactory;

/**
 * Produces threads with maximum priority for processing
 */
final class SequentialThreadFactory implements ThreadFactory{
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "SequentialTaskThread");
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
