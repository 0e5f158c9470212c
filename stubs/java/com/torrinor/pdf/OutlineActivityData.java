/*
 * Stand-in for the MuPDF viewer's OutlineActivityData: the shared holder of a document's outline
 * (table of contents) state. Only the static holder the preview screen resets is here.
 */
package com.torrinor.pdf;

public class OutlineActivityData {
    private static OutlineActivityData singleton;

    public static void set(OutlineActivityData d) {
        singleton = d;
    }
}
