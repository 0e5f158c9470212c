/*
 * Tracks when the passcode was last checked, in a static Timestamp seeded from the stored passcode
 * timestamp. checkTimeout starts the tracker on demand, while refresh does nothing until it has
 * been started.
 */
package com.torrinor.menu;

import java.sql.Timestamp;

public class DataSync {

    private static DataSync instance;
    private static Timestamp lastCheck;

    private DataSync() {
    }

    public static DataSync start() {
        instance = new DataSync();
        lastCheck = new Timestamp(NetworkUtil.getPasscodeTimestamp());
        return instance;
    }

    public static boolean isActive() {
        return instance != null;
    }

    /**
     * Drops the tracker; the next checkTimeout starts it again from the stored timestamp.
     */
    public static void stop() {
        instance = null;
    }

    /**
     * Returns true when lastCheck is no older than the timeout, e.g. a 24000 ms timeout and a
     * check 10 s ago, and moves lastCheck to now; an older check returns false and leaves
     * lastCheck unchanged.
     */
    public static boolean checkTimeout() {
        final long timeout = NetworkUtil.getPasscodeTimeout();
        // If we don't have an active instance, create one.
        if (!isActive()) DataSync.start();

        // If lastCheck + timeout is still after now, refresh; otherwise the timeout has expired.
        final boolean arePasscodeAskedBack = new Timestamp(System.currentTimeMillis() - timeout)
                .after(lastCheck) ? false : true;
        if (arePasscodeAskedBack) {
            lastCheck.setTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Stores now as the time of the last passcode check, so that a tracker started next begins
     * from it.
     */
    public static void prepare() {
        NetworkUtil.setPasscodeTimestamp(System.currentTimeMillis());
    }

    /**
     * Writes the time both to preferences and to lastCheck, so a restarted tracker begins from it.
     */
    public static boolean refresh() {
        if (isActive()) {
            NetworkUtil.setPasscodeTimestamp(System.currentTimeMillis());
            lastCheck.setTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
