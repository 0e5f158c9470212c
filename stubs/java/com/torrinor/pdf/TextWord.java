/*
 * Stand-in for the MuPDF viewer's TextWord: the box of one word of a page's text, which TextSelector
 * tests against the selection box. Only the box is here.
 */
package com.torrinor.pdf;

import android.graphics.RectF;

public class TextWord extends RectF {
}
