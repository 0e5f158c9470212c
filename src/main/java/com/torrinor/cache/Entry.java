/*
 * Per-key record of a DiskCache: one length per value, a readable flag, the current Editor and a
 * sequence number. Its value files are named from the key.
 */
package com.torrinor.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {

  final DiskCache cache;
  final String key;

  /**
   * Lengths of this entry's files.
   */
  final long[] lengths;

  boolean readable;

  Editor currentEditor;

  long sequenceNumber;

  Entry(DiskCache cache, String key) {
    this.cache = cache;
    this.key = key;
    this.lengths = new long[cache.valueCount];
  }

  public String lengthsToString() {
    StringBuilder result = new StringBuilder();
    for (long size : lengths) {
      // Each length gets a leading space, so lengths 10 and 20 give " 10 20".
      result.append(' ').append(size);
    }
    return result.toString();
  }

  /**
   * Set lengths using decimal numbers like "10123".
   */
  private void setLengths(String[] strings) throws IOException {
    // A count other than valueCount, or any non-decimal field, raises an IOException naming the
    // fields.
    if (strings.length != cache.valueCount) {
      throw unexpectedLineError(strings);
    }

    try {
      for (int i = 0; i < strings.length; i++) {
        lengths[i] = Long.parseLong(strings[i]);
      }
    } catch (NumberFormatException e) {
      throw unexpectedLineError(strings);
    }
  }

  private IOException unexpectedLineError(String[] strings) throws IOException {
    // Throws rather than returns, so the callers' throw statements are never reached.
    throw new IOException("unexpected journal line: " + Arrays.toString(strings));
  }

  public File getCleanFile(int i) {
    // Value i of key "k" lives in "k.i", with "k.i.tmp" as its dirty copy.
    return new File(cache.directory, key + "." + i);
  }

  public File getDirtyFile(int i) {
    return new File(cache.directory, key + "." + i + ".tmp");
  }

}
