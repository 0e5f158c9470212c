/*
 * Turns an Apache HttpClient response body into bytes or a String. It inflates the body with
 * GZIPInputStream when the Content-Encoding header is "gzip" in any letter case, and passes it
 * through otherwise. Both public methods read the whole entity into memory, and any exception
 * raised along the way is rethrown unchanged through sneakyThrow. Checked IO errors therefore
 * reach callers even though neither method declares them.
 */
package com.torrinor.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class GZIPUtil {

    /**
     * When out is null, a private ExposedByteArrayOutputStream with an initial capacity of 1 MiB
     * collects the inflated bytes. toByteArray copies them out, and the stream is reset before it
     * is closed. In the non-gzip branch, out is never written to.
     */
    public static byte[] decodeBytes(HttpResponse response, OutputStream out){
        byte[] decodedBytes ;
        
        try{
            final byte[] receivedBytes = EntityUtils.toByteArray(response.getEntity() );
            //we use provided output stream for writing the data
            boolean shouldClose = true;
            
            if( out == null ){
                //if we don't have any stream provided from outside 
                //we create our own to return the data
                out = new ExposedByteArrayOutputStream(1024 * 1024);
                shouldClose = false;
            }
            
            Header encodingHeader = response.getFirstHeader("Content-Encoding");
            boolean gzipped = ( encodingHeader != null &&  encodingHeader.getValue().equalsIgnoreCase("gzip") );
    
            if(gzipped){
                final ByteArrayInputStream arr=new ByteArrayInputStream(receivedBytes);
                final GZIPInputStream gzip=new GZIPInputStream(arr);
                
                // Inflates one byte per read() call until -1. write(int) keeps only the low 8
                // bits, so the (char) cast leaves each value from 0 to 255 unchanged.
                for(;;){
                    int c=gzip.read();
                    if(c==-1) break;
                    out.write( (char)c );
                }
                decodedBytes = ((ExposedByteArrayOutputStream)out).toByteArray();
                ((ExposedByteArrayOutputStream)out).reset();
            }else{
                //not encoded, the received bytes are returned as they are
                decodedBytes = receivedBytes;
            }
            
            if( !shouldClose ){
                out.close();
            }
        }catch(Exception e){
            throw sneakyThrow(e);
        }

        return decodedBytes;
    }

    /**
     * Gzip bodies are read line by line through an InputStreamReader with the platform default
     * charset. The lines are joined with no separator, so line breaks do not appear in the result,
     * and an empty body gives null. Other bodies go through EntityUtils.toString, and a null
     * entity also gives null.
     */
    public static String decodeString(final HttpResponse response){
        String result = null;
        try{
            //we first check, whether the response is gzip encoded
            Header encodingHeader = response.getFirstHeader("Content-Encoding");
            boolean gzipped = ( encodingHeader != null &&  encodingHeader.getValue().equalsIgnoreCase("gzip") );

            if( gzipped ){
                String line;
                byte[] receivedBytes = EntityUtils.toByteArray(response.getEntity() );
                ByteArrayInputStream arr = new ByteArrayInputStream(receivedBytes);
                GZIPInputStream gzip = new GZIPInputStream(arr);
                InputStreamReader isr = new InputStreamReader(gzip);
                BufferedReader buffer = new BufferedReader(isr);

                while( ( line = buffer.readLine()) != null  ){
                    if (result == null) {
                        result = line;
                    } else {
                        result += line;
                    }
                }
            }else{
                HttpEntity ent = response.getEntity();
                if (ent != null) {
                    result = EntityUtils.toString(ent);
                }
            }
        }catch( Exception ex ){
            throw sneakyThrow( ex );
        }
        return result;
    }

    // rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. At each
        // call site T is inferred as RuntimeException, which lets callers write "throw
        // sneakyThrow(e)" with no throws clause; the method never returns normally.
        throw (T) thrown;
    }
}
