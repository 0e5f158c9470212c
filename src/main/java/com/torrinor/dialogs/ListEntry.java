/*
 * Label and value pair for one row of the photo backup location list, with no setters;
 * EntryListAdapter shows the label.
 */
package com.torrinor.dialogs;

class ListEntry {
  final PhotoBackupLocationDialog dialog;
  private String label;
  private String value;

  public ListEntry(PhotoBackupLocationDialog dialog, String label, String value) {
    this.dialog = dialog;
    this.label = label;
    this.value = value;
  }

  public String getLabel() {
    return this.label;
  }

  public String getValue() {
    return this.value;
  }
}
