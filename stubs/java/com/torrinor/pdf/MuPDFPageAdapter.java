/*
 * Stand-in for the MuPDF viewer's MuPDFPageAdapter: one view per page of a MuPDFCore document.
 * Each page is an ImageView holding what the stand-in core draws for it. The second constructor
 * argument (the viewer's file-picker hook) is kept for the call's shape and not used.
 */
package com.torrinor.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context c, Object filePickerSupport, MuPDFCore core) {
        this.context = c;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int w = parent != null && parent.getWidth() > 0 ? parent.getWidth() : 600;
        int h = parent != null && parent.getHeight() > 0 ? parent.getHeight() : 848;
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        core.drawPage(page, position, w, h, 0, 0, w, h);
        view.setImageBitmap(page);
        return view;
    }
}
