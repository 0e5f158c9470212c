/*
 * Callback invoked by the tracker when its count of started activities reaches zero.
 */
package com.cyroza.common.util;

public interface BackgroundListener {

    void onAllActivitiesStopped();
}
