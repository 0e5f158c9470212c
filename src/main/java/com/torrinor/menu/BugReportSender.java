/*
 * Collects recent warning-level logcat output into a file in the app's external files directory,
 * then hands it, together with a second fixed trace-file path, to a mail app as a multi-attachment
 * send intent. sendBugReport runs the steps in order: captureLogcat writes the report file, and
 * sendReportEmail attaches it only if that file exists and is readable. Both steps reach the file
 * through getReportFile, so writer and sender agree on one location. The shared application
 * context serves both the storage path and the activity start.
 */
package com.torrinor.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torrinor.core.CopyApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class BugReportSender {
    /**
     * Read once when the class is first loaded and reused for every storage lookup and activity
     * start.
     */
    private static final Context appContext = CopyApplication.getAppContext();

    private static void captureLogcat() {
        Process process = null;
        BufferedReader bufferedReader = null;
        FileWriter fw = null;
        try {
            // -d dumps the current log buffer and exits, so the read loop below reaches end of
            // stream; the W filter keeps warnings and higher priorities.
            process = Runtime.getRuntime().exec("logcat -d W");
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            File fileName = getReportFile();
            fw = new FileWriter(fileName);
            String line;
            while (( line = bufferedReader.readLine() ) != null) {
                fw.append(line).append('\n');
            }

            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fw);
            // A read or write failure removes the partial file, so the existence check in
            // sendReportEmail then skips sending.
            getReportFile().delete();
        } finally {
            closeQuietly(fw);
            closeQuietly(bufferedReader);
            // Ends the logcat process whether or not reading finished.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendBugReport() {
        captureLogcat();
        String subject = "Android Bug Report " + getAdjustedDate().toString();
        sendReportEmail(getReportFile(), subject);
    }

    private static File getReportFile() {
        return new File(appContext.getExternalFilesDir(null), "Copy_Error.txt");
    }

    public static void sendReportEmail(File file, String subject) {
        Intent emailIntent = createReportIntent(subject);

        if (file.exists() && file.canRead()) {
            // Both attachments are plain file URIs; the trace URI is added without checking that
            // its file exists.
            Uri uri = Uri.parse("file://" + file);
            Uri trace = Uri.parse("file:///storage/emulated/0/Android/data/com.torrinor/files/log/trace.txt");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(uri);
            uris.add(trace);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            try{
                // Starting from the application context rather than an activity needs the
                // FLAG_ACTIVITY_NEW_TASK set in createReportIntent; if no app handles the intent,
                // nothing is shown.
                appContext.startActivity(emailIntent);
            } catch(ActivityNotFoundException e){
            }
        }
    }

    private static Intent createReportIntent(String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String[] recipient = new String[]{ "support@vendor.example" };
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        return emailIntent;
    }

    /**
     * Shifts the instant back by the zone offset so that Date.toString, which prints in the
     * default zone, shows the UTC wall clock. Example: raw offset +1h with a DST saving of 1h, now
     * 12:00 UTC; adjusted becomes 11:00 UTC, which falls in daylight time, so it becomes 10:00
     * UTC, printed locally at UTC+2 as 12:00.
     */
    private static Date getAdjustedDate(){
        Date now = new Date(new Date().getTime());
        TimeZone zone = TimeZone.getDefault();

        Date adjusted = new Date(now.getTime() - zone.getRawOffset());

        if(zone.inDaylightTime(adjusted)){
            Date dstAdjusted = new Date(adjusted.getTime() - zone.getDSTSavings());

            if(zone.inDaylightTime(dstAdjusted))
                adjusted = dstAdjusted;
        }

        return adjusted;
    }
}
