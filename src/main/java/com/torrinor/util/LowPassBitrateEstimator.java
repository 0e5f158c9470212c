/*
 * Estimates a transfer rate in bytes per second from timestamped byte counts. push records each
 * count with its time since construction. estimate groups the queued samples into fixed 250 ms
 * windows and updates an exponential moving average once per window, new = 0.96·old + 0.04·window
 * bytes, then scales the result by four windows per second. The queue is a ConcurrentLinkedQueue,
 * and only estimate removes samples from it.
 */
package com.torrinor.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LowPassBitrateEstimator
{
    Queue<Sample> samples;
    long startTime;
    long windowMillis;
    /**
     * Start of the next window not yet folded into estimateValue, in ms since startTime. It
     * advances by windowMillis for each window folded.
     */
    long lastWindowStart;
    /**
     * Smoothed bytes per window, not per second.
     */
    double estimateValue;
    private double multiplier;
    private double alpha;

    public LowPassBitrateEstimator()
    {
        samples = new ConcurrentLinkedQueue<Sample>();
        startTime = System.currentTimeMillis();
        windowMillis = 250; // create 4 windows per second to calculate from
        // Integer division: 1000 / 250 = 4, stored as 4.0. A window length that does not divide
        // 1000 would be truncated here.
        multiplier = 1000 / windowMillis;
        alpha = .96;
        lastWindowStart = System.currentTimeMillis() - startTime;
        estimateValue = 0;
    }

    public double estimate()
    {
        long millisNow = System.currentTimeMillis() - startTime;
        // Within one window of the last fold, the stored value is returned without reading the
        // queue.
        if ( millisNow - lastWindowStart < windowMillis )
        {
            // last calculated window data is still valid  
            return estimateValue * multiplier;
        }
        else
        {
            if ( samples.size() != 0 )
            {
                // calculate using samples up to last fully completed window  
                Sample nextSample = samples.peek();
                // windows without data still decay the estimate
                while ( nextSample.millis < millisNow - windowMillis )
                {
                    long currentTotalInWindow = 0;
                    // Adds up every sample stamped before the end of the current window. For a
                    // 0–250 ms window with 500 bytes at 100 ms and 500 bytes at 200 ms, the total
                    // is 1000.
                    while ( nextSample.millis < lastWindowStart + windowMillis )
                    {
                        currentTotalInWindow += nextSample.bytes;
                        samples.remove();
                        if ( samples.size() == 0 )
                            break;
                        nextSample = samples.peek();
                    }
                    // Starting from 0 with 1000 bytes in the window gives 0.04 × 1000 = 40 per
                    // window, which estimate reports as 160 bytes/s.
                    estimateValue = alpha * estimateValue + ( 1 - alpha )
                            * currentTotalInWindow;
                    lastWindowStart += windowMillis;
                    // Folding stops once the queue is empty. Any later windows with no data are
                    // decayed by the else branch on a later call.
                    if ( samples.size() == 0 )
                        break;
                }
            }
            else
            {
                // no data for some windows.  
                if ( millisNow > windowMillis )
                {
                    // Folds one zero-byte window for each whole window elapsed. 600 ms past
                    // lastWindowStart gives 2 folds, each multiplying the estimate by 0.96.
                    for ( int i = 0; i < ( millisNow - lastWindowStart )
                            / windowMillis; i++ )
                    {
                        estimateValue = alpha * estimateValue + ( 1 - alpha )
                                * 0;
                        lastWindowStart += windowMillis;
                    }
                }
            }
            return estimateValue * multiplier;
        }
    }

    public void push( int bytes )
    {
        Sample newSample = new Sample();
        // The timestamp is taken when push runs, so the bytes count toward the window that
        // contains the call.
        newSample.millis = System.currentTimeMillis() - startTime;
        newSample.bytes = bytes;
        samples.add( newSample );
    }

    static class Sample
    {
        long millis;
        int bytes;
    }
}
