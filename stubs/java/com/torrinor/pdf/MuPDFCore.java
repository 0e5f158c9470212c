/*
 * Stand-in for the MuPDF renderer's MuPDFCore (the native PDF engine of the MuPDF Android viewer).
 * It renders nothing: it opens the file, checks that it is a PDF, counts its page objects and
 * draws a blank page with its number. Only the members the preview screen reaches are here.
 */
package com.torrinor.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final int pageCount;

    public MuPDFCore(Context context, String filename) throws Exception {
        String text = readAll(filename);
        if (!text.startsWith("%PDF")) {
            throw new Exception("Cannot open document: " + filename);
        }
        int pages = 0;
        Matcher m = PAGE_OBJECT.matcher(text);
        while (m.find()) {
            pages++;
        }
        pageCount = Math.max(pages, 1);
    }

    private static String readAll(String filename) throws IOException {
        InputStream in = new FileInputStream(filename);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), "ISO-8859-1");
        } finally {
            in.close();
        }
    }

    /** Frees the native document; the stand-in holds none. */
    public synchronized void onDestroy() {
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * Draws the patch of page {@code page} (scaled to pageW x pageH) into the bitmap: a white sheet
     * with the one-based page number in its middle.
     */
    public synchronized void drawPage(Bitmap bm, int page, int pageW, int pageH,
                                      int patchX, int patchY, int patchW, int patchH) {
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, Math.min(pageW, pageH) / 8));
        canvas.drawText(Integer.toString(page + 1), pageW / 2f - patchX, pageH / 2f - patchY, paint);
    }
}
