/*
 * Delayed runnable posted by MediaChangeObserver.scheduleSweep; when it fires it asks the observer
 * to queue a media sweep on its sweep thread.
 */
package com.torrinor.services;

class SweepStarter
    implements Runnable
{
    final MediaChangeObserver observer;
    final PhotoBackupService service;

    SweepStarter(MediaChangeObserver mediachangeobserver, PhotoBackupService photobackupservice)
    {
        observer = mediachangeobserver;
        service = photobackupservice;
    }

    public void run()
    {
        observer.runSweepOnThread();
    }
}
