package com.torrinor.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LowPassBitrateEstimator
{
    Queue<d> samples;
    long startTime;
    long windowMillis;
    long lastWindowStart;
    double estimateValue;
    private double multiplier;
    private double alpha;

    public LowPassBitrateEstimator()
    {
        samples = new ConcurrentLinkedQueue<d>();
        startTime = System.currentTimeMillis();
        windowMillis = 250; // create 4 windows per second to calculate from
        multiplier = 1000 / windowMillis;
        alpha = .96;
        lastWindowStart = System.currentTimeMillis() - startTime;
        estimateValue = 0;
    }

    public double estimate()
    {
        long millisNow = System.currentTimeMillis() - startTime;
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
                d nextSample = new d();
                nextSample = samples.peek();
                // windows without data still decay the estimate
                while ( nextSample.a < millisNow - windowMillis )
                {
                    long currentTotalInWindow = 0;
                    while ( nextSample.a < lastWindowStart + windowMillis )
                    {
                        currentTotalInWindow += nextSample.b;
                        samples.remove();
                        if ( samples.size() == 0 )
                            break;
                        nextSample = samples.peek();
                    }
                    estimateValue = alpha * estimateValue + ( 1 - alpha )
                            * currentTotalInWindow;
                    lastWindowStart += windowMillis;
                    if ( samples.size() == 0 )
                        break;
                }
            }
            else
            {
                // no data for some windows.  
                if ( millisNow > windowMillis )
                {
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
        d newSample = new d();
        newSample.a = System.currentTimeMillis() - startTime;
        newSample.b = bytes;
        samples.add( newSample );
    }

    // One sample: a = milliseconds since the start, b = bytes.
    static class d
    {
        long a;
        int b;
    }
}
