/*
 * Callable that, while holding the DiskCache's lock, trims the cache to size and rebuilds its
 * journal when needed. It does nothing once journalWriter is null.
 */
package com.torrinor.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalCleanupTask implements Callable<Void> {

  final DiskCache journal;

  JournalCleanupTask(DiskCache journal) {
    this.journal = journal;
  }

  @Override
  public Void call() throws IOException {
    return cleanupJournal();
  }

  public Void cleanupJournal() throws IOException {
    synchronized (journal) {
      if (journal.journalWriter == null) {
        return null; // Closed.
      }
      journal.trimToSize();
      if (journal.journalRebuildRequired()) {
        journal.rebuildJournal();
        // Zeroed only after a rebuild.
        journal.redundantOpCount = 0;
      }
    }

    return null;
  }
}
