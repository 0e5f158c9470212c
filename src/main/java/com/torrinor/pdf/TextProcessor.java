/*
 * Receives selected text in order: line start, each word, line end.
 */
package com.torrinor.pdf;

interface TextProcessor {
	void onStartLine();
	void onWord(TextWord word);
	void onEndLine();
}
