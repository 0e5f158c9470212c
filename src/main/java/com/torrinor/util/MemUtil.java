/*
 * Reads total memory once from the first line of /proc/meminfo and caches it in bytes in
 * sMaxMemory. getMaxMemory is synchronized, so concurrent first calls do not race on the cache.
 */
package com.torrinor.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MemUtil
{
    private static int sMaxMemory = -1;

    private MemUtil()
    {
    }

    public static synchronized int getMaxMemory()
    {
        if ( sMaxMemory < 0 )
        {
            RandomAccessFile reader = null;
            try
            {
                reader = new RandomAccessFile( "/proc/meminfo", "r" );
                String[] mem = reader.readLine().split( "\\s+" );
                if ( mem.length != 3 )
                    throw new Exception( "Error splitting memory string" );
                // A line such as "MemTotal: 2000000 kB" splits into three tokens. 2000000 kB ×
                // 1024 = 2,048,000,000 bytes, and larger totals are capped at Integer.MAX_VALUE.
                sMaxMemory = (int) Math.min( Long.parseLong( mem[ 1 ] ) * 1024L, Integer.MAX_VALUE );
            }
            catch ( Exception e )
            {
                // On any failure sMaxMemory stays -1, so this call returns -1 and the next call
                // reads the file again.
                e.printStackTrace();
            }
            finally
            {
                if ( reader != null )
                {
                    try
                    {
                        reader.close();
                    }
                    catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }

        }

        return sMaxMemory;
    }
}
