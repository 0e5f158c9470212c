/*
 * Edit handle tying a DiskCache to one Entry; commit calls completeEdit with false.
 */
package com.torrinor.cache;

import java.io.IOException;

public final class Editor {

  final DiskCache cache;
  final Entry entry;

  Editor(DiskCache cache, Entry entry) {
    this.cache = cache;
    this.entry = entry;
  }

  public void commit() throws IOException {
    cache.completeEdit(this, false);
  }

}
