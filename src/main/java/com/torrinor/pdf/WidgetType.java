/*
 * Kinds of form widget, with NONE meaning no widget.
 */
package com.torrinor.pdf;

public enum WidgetType {
	NONE, TEXT, LISTBOX, COMBOBOX, SIGNATURE,
}
